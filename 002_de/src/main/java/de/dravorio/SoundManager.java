package de.dravorio;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Manages all music playback.
 */
public final class SoundManager
{
	/**
	 * Maps file extensions to MIME types.
	 */
	private static Hashtable cache = new Hashtable();

	/**
	 * All preloaded players mapped to their corresponding path.
	 */
	private static Hashtable players = new Hashtable();
	/** Playing players. */
	private static Vector activePlayers = new Vector();

	/** Global sound flag for whether sound is disabled overall. */
	private static boolean enabled = true;

	/**
	 * Whether the player supports volume control. Set by probeVolume().
	 */
	private static boolean volumeSupported = false;

	/** Current sound level in percent. Default to 100 percent. */
	private static int volume = 100;

	public static final void play(String path, int loops, boolean restart)
	{
		// Precondition: General sound enabled?
		if (!enabled)
			return;

		// Take the player from the cache or create a new one.
		MusicPlayer mplayer = null;

		try
		{
			// A new player is not put into the players cache here.
			mplayer = (players.containsKey(path)) ? (MusicPlayer)players.get(path)
					: new MusicPlayer(path, loops);

			// Precondition: restart requested or player not playing?
			if (restart || !isPlaying(mplayer.path))
			{
				// Everything else is stopped first, so only one player is active at a time.
				stopAll();

				// Wait for deregistering all players.
				while (!activePlayers.isEmpty())
					Thread.yield();

				// Start playback.
				mplayer.play();
			}
		}
		catch (final Throwable e)
		{
		}
	}

	/** Pauses playback of all players. */
	public static final void pauseAll()
	{
		if (!activePlayers.isEmpty())
		{
			try
			{
				for (int i = 0; i < activePlayers.size(); i++)
					((MusicPlayer)activePlayers.elementAt(i)).pause();
			}
			catch (final Throwable e)
			{
			}
		}
	}

	public static final void resumeAll()
	{
		// Precondition: Sound globally on?
		if (!enabled)
			return;

		if (!activePlayers.isEmpty())
		{
			try
			{
				for (int i = 0; i < activePlayers.size(); i++)
					((MusicPlayer)activePlayers.elementAt(i)).start();
			}
			catch (final Throwable e)
			{
			}
		}
	}

	/** Stops playback of all players. */
	public static final void stopAll()
	{
		if (!activePlayers.isEmpty())
		{
			try
			{
				for (int i = 0; i < activePlayers.size(); i++)
					((MusicPlayer)activePlayers.elementAt(i)).stop();
			}
			catch (final Throwable e)
			{
			}
		}
	}

	/** Registers a player as active. */
	public static final void register(MusicPlayer musicplayer)
	{
		activePlayers.addElement(musicplayer);
	}

	/** Deregisters a player as active. */
	public static final void unregister(MusicPlayer mplayer)
	{
		if (!activePlayers.isEmpty())
			activePlayers.removeElement(mplayer);
	}

	/** Gets true if the demanded player is playing. */
	public static final boolean isPlaying(String playable)
	{
		if (!activePlayers.isEmpty())
		{
			for (int i = 0; i < activePlayers.size(); i++)
			{
				if (((MusicPlayer)activePlayers.elementAt(i)).path.equals(playable))
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if the audio file has been loaded, if it is in the current cache of players.
	 */
	public static final boolean isLoaded(String path)
	{
		return players.containsKey(path);
	}

	/** Removes all music objects in the internal cache. */
	public static final void clearCache()
	{
		if (players != null)
		{
			players.clear();
		}
	}

	public static final void setEnabled(boolean bool)
	{
		enabled = bool;
	}

	/**
	 * Probes for availability of volume control. The underlying variable volumeSupported defaults
	 * to <i>false</i>.
	 * 
	 * @param audio
	 *            Path to an audio object. Used for checking volume control.
	 */
	public static void probeVolume(String audio)
	{
		try
		{
			Player player = Manager.createPlayer(ResourceLoader.openResource(audio),
					mimeFor(audio));

			// Realize the player if it is not realized yet.
			if (player.getState() != Player.REALIZED)
			{
				player.realize();
				Thread.yield();
			}

			VolumeControl volumeControl = (VolumeControl)player
					.getControl("VolumeControl");

			// Is volume control supported?
			if (volumeControl != null)
			{
				volumeSupported = true;
				// The player is only closed when volume control is found; the other paths leave it
				// open.
				player.close();
				return;
			}
		}
		catch (Exception ex)
		{
		}

		// Must be non-supported at this point...
		volumeSupported = false;
	}

	/** Returns true if the volume is supported. */
	public static boolean isVolumeSupported()
	{
		return volumeSupported;
	}

	/** Sets the volume scale in percent. */
	public static void setVolume(int value)
	{
		// Values outside 0..100 are ignored and the previous volume is kept.
		if (value < 0 || value > 100)
			return;

		volume = value;
	}

	/** Returns the volume scale in percent. */
	public static int getVolume()
	{
		return volume;
	}

	/**
	 * Initializes MIME type cache for fast access to MIME types.
	 */
	private static void initMimeTypes()
	{
		if (cache == null)
		{
			cache = new Hashtable();
		}
		cache.put("mid", "audio/midi");
		cache.put("amr", "audio/amr");
		cache.put("wav", "audio/wav");
		cache.put("mp3", "audio/mp3");
	}

	public static String mimeFor(String path)
	{
		// The extension is taken from the first '.' in the path, case-insensitively; an unknown
		// extension gives null.
		return ((String)cache.get(path.substring(path.indexOf(".") + 1).toLowerCase()));
	}

	static
	{
		initMimeTypes();
	}
}
