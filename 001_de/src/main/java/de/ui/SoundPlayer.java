package de.ui;

import de.fenridex.*;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements Runnable, PlayerListener {

	private Player player;
	public String url;
	private int loopCount;

	// Playback position kept by pause() for restart()
	private long mediaTime;

	// Set by run(), cleared by release()
	private volatile boolean ready;

	// Guards the creation of the player
	private volatile Object lock = new Object();

	public SoundPlayer(String url, int repeatCount) {
		this.url = url;
		this.loopCount = repeatCount;
	}

	public final void play() {
		try {
			AudioManager.addPlayer(this);
			new Thread(this).start();
		} catch (Throwable e) {}
	}

	public final void run() {
		// Creates and prepares the player, then plays it, yielding to other threads between the steps.

		try {
			// Set first so a release() called during setup can clear it, and later steps stop.
			this.ready = true;

			createPlayer();
			Thread.yield();

			// Each step checks ready again, since another thread may have released the player in
			// between.
			if (this.ready && player.getState() != Player.REALIZED) {
				this.player.realize();
				Thread.yield();
			}

			if (this.ready && player.getState() != Player.PREFETCHED) {
				this.player.prefetch();
				Thread.yield();
			}

			if (this.ready) {
				if (AudioManager.isVolumeControlAvailable()) {
					VolumeControl vc = (VolumeControl)this.player.getControl("VolumeControl");
					if (vc != null) vc.setLevel(AudioManager.getVolume());
				}

				Thread.yield();

				if (mediaTime != 0) {
					this.player.setMediaTime(mediaTime);
				}

				this.player.setLoopCount(loopCount);

				this.player.addPlayerListener(this);
			}

			if (this.ready) this.player.start();
		} catch (Throwable thrown) {
			stop();
		}
	}

	public final void stop() {
		try {
			release();
			mediaTime = 0;
			AudioManager.removePlayer(this);
		} catch (Throwable e) {}
	}

	public final void pause() {
		try {
			if (player != null && player.getState() == Player.STARTED) {
				mediaTime = player.getMediaTime();
			}

			release();
		} catch (Throwable e) {}
	}

	public final void restart() {
		// Plays on from the position saved by pause()
		new Thread(this).start();
	}

	private void release() {
		try {
			// Only the first release after run() does the work; later calls return at once.
			if (!this.ready) return;
			this.ready = false;

			// createPlayer runs on this thread, so no notify is left to wait for; if no player can be
			// made, player.stop() throws and the catch ends the release.
			synchronized(lock) {
				if (player == null) {
					createPlayer();
				}
			}

			player.stop();

			// Players for cached URLs are stopped but kept open for reuse.
			if (AudioManager.isLoaded(url)) {
				if (player.getState() == Player.CLOSED) {
					AudioManager.unload(this);
				}
				return;
			}

			player.close();
			player = null;
		} catch (Throwable e) {}
	}

	public final void createPlayer() {
		try {
			synchronized(lock) {
				if (player == null) {
					player = Manager.createPlayer(Utility.openResource(url),
							AudioManager.getMimeType(url));
				}
			}
		} catch (Throwable e) {}
	}

	public final void playerUpdate(Player source, String event, Object eventData) {
		if (event.equals(PlayerListener.END_OF_MEDIA) && loopCount == 1) stop();
	}

}
