/*
 * Wraps one MMAPI Player for a media path and a loop count. play and start record the request and
 * hand loading to a new LoadThread. pause saves the position and releases the player, and stop
 * drops the position and unregisters from SoundManager. The preparation steps are public, and each
 * catches its own failure.
 */
package de.dravorio;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * MusicPlayer - Wrapper class for an MMAPI Player instance.
 * Playback is prepared and started on a LoadThread.
 */
public final class MusicPlayer implements PlayerListener {
	private LoadThread thread;
	private Player player;

	public String path;
	private int loopCount;

	private long mediaTime;
	
	/**
	 * Set to 4 by play and start, 2 by pause and 1 by stop. Each of these returns at once when the
	 * state already matches, so repeated calls do nothing.
	 */
	private int state;

	public MusicPlayer(String url, int loop) {
		this.path = url;
		this.loopCount = loop;
	}

	public final void play() {
		if (state == 4) return;
		try {
			state = 4;
			SoundManager.register(this);
			startThread();
		} catch (Throwable e) {}
	}

	public final void stop() {
		if (state == 1) return;
		try {
			state = 1;
			mediaTime = 0;
			releasePlayer();
			SoundManager.unregister(this);
		} catch (Throwable e) {}
	}

	public final void pause() {
		if (state == 2) return;
		try {
			state = 2;
			if (player != null && player.getState() == Player.STARTED) {
				mediaTime = Math.max(0, player.getMediaTime());
			}
		} catch (Throwable e) {}
		releasePlayer();
	}

	public final void start() {
		if (state == 4) return;
		state = 4;
		startThread();
	}

	private void startThread() {
		thread = new LoadThread(this);
		thread.start();
	}

	/**
	 * Cancels any running load thread, then stops, deallocates and closes the player. If
	 * SoundManager still reports the path as loaded, a new unrealized player is created at once.
	 */
	private void releasePlayer() {
		try {
			if (thread != null) {
				thread.cancel();
				thread = null;
			}
			if (player != null) {
				player.stop();
				if (player.getState() == Player.PREFETCHED) player.deallocate();
				if (player.getState() == Player.REALIZED) player.deallocate();
				player.close();
				player = null;
				if (SoundManager.isLoaded(path)) createPlayer();
			}
		} catch (Throwable e) {}
	}

	public final boolean createPlayer() {
		try {
			if (player == null) {
				player = Manager.createPlayer(ResourceLoader.openResource(path), SoundManager.mimeFor(path));
				if (player != null) player.addPlayerListener(this);
			}
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Only moves the player forward, so calling this on a player that is already realized does
	 * nothing. prefetch works the same way.
	 */
	public final boolean realize() {
		try {
			if (player.getState() < Player.REALIZED) player.realize();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public final boolean prefetch() {
		try {
			if (player.getState() < Player.PREFETCHED) player.prefetch();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public final void applyVolume() {
		if (SoundManager.isVolumeSupported()) {
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) control.setLevel(SoundManager.getVolume());
		}
	}

	/**
	 * Resumes from the position saved by pause. stop sets it back to 0.
	 */
	public final void restoreMediaTime() {
		try {
			if (mediaTime >= 0) player.setMediaTime(mediaTime);
		} catch (Throwable e) {}
	}

	public final void setLoop() {
		player.setLoopCount(loopCount);
	}

	public final void playNow() {
		try {
			player.start();
		} catch (Throwable e) {
			pause();
		}
	}

	/**
	 * With a loop count of 1, playback stops at the end of the media. Losing the audio device
	 * pauses and keeps the position, and regaining it starts again.
	 */
	public final void playerUpdate(Player p, String event, Object data) {
		if (event.equals(PlayerListener.END_OF_MEDIA)) {
			if (loopCount == 1) stop();
		} else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
			pause();
		} else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
			start();
		}
	}
}
