package de.brironor;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Holds at most one player at a time; every load goes through stop() first, and all media failures
 * are swallowed so a missing codec only leaves the sound silent.
 */
public final class SoundPlayer
{
	// current audio
	private static Player player;

// volume control of current audio
	private static VolumeControl volumeControl;

// is audio available?
	private static boolean enabled = true;

// are volume controls available?
	private static boolean volumeSupported = false;

// current volume
	private static int volume = 100;

	/**
	 * Loads a sound and prepares it for playback.
	 * @param source Local path to source audio.
	 * @param type Audio type string.
	 */
	public static void play(String source, String type)
	{
		// exit if disabled
		if (!enabled)
			return;

		// Frees any previous player so two players never hold the audio device at once.
		stop();

		try
		{
			// load audio source
			player = Manager.createPlayer(
				Utility.getResource(source), type);
			// realize() may return before the state changes on some handsets, so the loop below
			// spins until the state reads REALIZED.
			player.realize();

			// wait until loaded
			while (player.getState() != Player.REALIZED)
				Thread.yield();

			// set volume if supported
			if (volumeSupported)
			{
				// The control is looked up per player because each new player has its own control;
				// the cached volume is reapplied to it.
				volumeControl = (VolumeControl)
					player.getControl("VolumeControl");
				if (volumeControl != null)
					volumeControl.setLevel(volume);
			}

			// start decompressing audio
			player.prefetch();
		}
		catch (Exception ex) { }
	}

	/**
	 * Starts looped playback of loaded sound.
	 * @param times Amount of times to loop audio.
	 */
	public static void loop(int times)
	{
		// exit if disabled
		if (!enabled)
			return;

		// Does nothing while already started, so a repeated call never resets the loop count
		// mid-play; -1 loops until stopped.
		if (isLoaded())
			if (!isPlaying())
			{
				player.setLoopCount(times);

				try
				{
					player.start();
				}
				catch (MediaException ex) { }
			}
	}

	/**
	 * Resumes playback of loaded sound.
	 */
	public static void resume()
	{
		// exit if disabled
		if (!enabled)
			return;

		if (isLoaded())
			if (!isPlaying())
			{
				try
				{
					player.start();
				}
				catch (MediaException ex) { }
			}
	}

	/**
	 * Starts looped playback of sound.
	 * @param source Source URI of sound.
	 * @param times Amount of times to loop audio.
	 */
	public static void playLooped(String source, String type, int times)
	{
		// exit if disabled
		if (!enabled)
			return;

		// play() already calls stop(); loop() only starts if play() left a player, so a failed
		// load plays nothing.
		stop();
		play(source, type);
		loop(times);
	}

	/**
	 * Stops playback and frees audio.
	 */
	public static void stop()
	{
		if (player != null)
		{
			try
			{
				// stop playing
				player.stop();

				// wait until completely stopped
				while (isPlaying())
					Thread.yield();

				// free resources
				player.close();
				// Cleared only when stop and close succeed; if either throws, the old player stays
				// referenced.
				player = null;
			}
			catch (Exception ex) { }
		}
	}

	/**
	 * Stops playback until new request.
	 */
	public static void halt()
	{
		try
		{
			// stop playing until done
			while (isPlaying())
			{
				// stop() is repeated each pass because a single call may not leave the STARTED
				// state at once; the player stays loaded for resume().
				player.stop();
				Thread.yield();
			}
		}
		catch (MediaException ex) { }
	}

	/**
	 * @return Whether sound is playing.
	 */
	public static boolean isPlaying()
	{
		if (player != null)
			if (player.getState() == Player.STARTED)
				return true;

		return false;
	}

	/**
	 * @return Whether sound is loaded.
	 */
	public static boolean isLoaded()
	{
		if (player != null)
			return true;

		return false;
	}

	/**
	 * Determines audio playback and volume control availability.
	 */
	public static void probeVolume(String source, String type)
	{
		try
		{
			// load audio source
			player = Manager.createPlayer(
				Utility.getResource(source), type);
			// Leaves the probe player set when no volume control is found or loading fails, so
			// later isLoaded() calls return true for it.
			player.realize();

			// wait until loaded
			while (player.getState() != Player.REALIZED)
				Thread.yield();

			// check volume support
			volumeControl = (VolumeControl)
				player.getControl("VolumeControl");
			if (volumeControl != null)
			{
				// Only the support flag is kept; the control and player are released because the
				// probed sound is not meant to be played.
				volumeSupported = true;
				volumeControl = null;

				// free player
				player.close();
				player = null;

				return;
			}
		}
		catch (Exception ex) { }

		volumeSupported = false;
	}

	/**
	 * @return Whether volume controlling is supported.
	 */
	public static boolean isVolumeSupported()
	{
		return volumeSupported;
	}

	/**
	 * Sets the volume level if volume control is supported.
	 * @param v New volume level in range [0, 100].
	 */
	public static void setVolume(int v)
	{
		// Out-of-range values are ignored rather than clamped, and the new level only takes effect
		// on the next play().
		if (v < 0 || v > 100)
			return;

		volume = v;
	}

	/**
	 * Enables or disables audio playback.
	 * @param value New setting value.
	 */
	public static void setEnabled(boolean value)
	{
		enabled = value;
	}
}
