package de.fenridex;

import de.ui.*;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The game's sound system.
 */
public final class AudioManager
{
	/// The hash table that maps file extensions to mime types.
	private static Hashtable mimeTypes = new Hashtable();

	/// All previously loaded players, indexed by file name.
	private static Hashtable players = new Hashtable();

	/// All sound sources that have been opened properly.
	private static Vector activePlayers = new Vector();

	/// Member controlling if the sound engine is working.
	private static boolean enabled = true;

	/// Member controlling if the volume control is used.
	private static boolean volumeControlAvailable = false;

	/// Member hosting the current volume.
	private static int volume = 100;

///////////////////////////////////////////////////////////////////////////////////////////////
// Public methods
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Plays the given sound file.
	 * If there already is a source on the same file, that source is used.
	 * Otherwise, a new sound source is opened.
	 * @param	name		The name of the sound file to open.
	 * @param	loopCount	The loop count for a newly created source.
	 * @param	restart		Determines if a sound already playing shall be restarted.
	 */
	public static void play(String name, int loopCount, boolean restart)
	{
		// Players created here are not put into the players table, so every call for an unloaded
		// name creates a new SoundPlayer.
		SoundPlayer player;
		// Only runtime exceptions are swallowed here, so a missing or broken sound file never
		// reaches the caller. A failed sound stays silent.
		try
		{
			// The check comes before any lookup, so a disabled engine never creates a SoundPlayer.
			if (!enabled)
			{
				return;
			}

			// If the desired sound has been loaded previously, use the previous source object.
			if (players.containsKey(name))
			{
				// A reused player keeps the loop count it was created with, and loopCount is
				// ignored for it.
				player = (SoundPlayer)players.get(name);
			}
			else
			{
				// Create a new player
				player = new SoundPlayer(name, loopCount);
			}

			// Lookup is by name, so another player on the same file also counts as playing.
			if (isPlaying(player.url) && !restart)
			{
				// If the requested player is already running, return.
				return;
			}

			// Stop all other players.
			stopAll();
			// Play this sound.
			player.play();
		}
		catch (RuntimeException ex) {
		}
	}

	/**
	 * Pauses all active sound sources (e.g. when leaving the MIDlet's interactive state).
	 */
	public static void pauseAll()
	{
		// Unlike resumeAll, this does not check enabled, so players are paused even while the
		// engine is disabled.
		if (!activePlayers.isEmpty())
		{
			try
			{
				// A Throwable from one player ends the loop, so the players after it are not
				// paused.
				for (int i = 0; i < activePlayers.size(); ++i)
				{
					((SoundPlayer)activePlayers.elementAt(i)).pause();
				}
			}
			catch (Throwable ex) {
			}
		}
	}

	/**
	 * Resumes all previously paused sound sources (e.g. when entering the MIDlet's interactive state).
	 */
	public static void resumeAll()
	{
		// A disabled engine leaves paused players paused. pauseAll and stopAll act regardless of
		// this flag.
		if (!enabled)
		{
			return;
		}

		if (!activePlayers.isEmpty())
		{
			try
			{
				// Iterates by index; if a callback removes players from the list during the loop,
				// elements may be skipped.
				for (int i = 0; i < activePlayers.size(); ++i)
				{
					((SoundPlayer)activePlayers.elementAt(i)).restart();
				}
			}
			catch (Throwable ex) {
			}
		}
	}

	/**
	 * Stops all active sound sources (e.g. when exiting the MIDlet).
	 */
	public static void stopAll()
	{
		if (!activePlayers.isEmpty())
		{
			try
			{
				// If one player throws, the loop ends and the players after it keep running.
				for (int i = 0; i < activePlayers.size(); ++i)
				{
					((SoundPlayer)activePlayers.elementAt(i)).stop();
				}
			}
			catch (Throwable ex) {
			}
		}
	}

	/**
	 * Adds a player to the active sound source list.
	 * @param	src	Sound source to add.
	 */
	public static void addPlayer(SoundPlayer src)
	{
		// Called by players once they start; removePlayer is called when they stop.
		activePlayers.addElement(src);
	}

	/**
	 * Removes a player from the active sound source list.
	 * This is called whenever a player stopped.
	 * @param	src	Sound source to remove.
	 */
	public static void removePlayer(SoundPlayer src)
	{
		if (!activePlayers.isEmpty())
		{
			// removeElement compares with equals, so an unknown player is a no-op.
			activePlayers.removeElement(src);
		}

		players.contains(src);
	}

	/**
	 * Keeps a sound player under its file name, so that play() reuses it.
	 * @param	player	Sound player to keep.
	 */
	public static void addSound(SoundPlayer player)
	{
		// A later player with the same url replaces the earlier one in the table.
		players.put(player.url, player);
	}

	/**
	 * Asks if a given sound file is being played.
	 * @param	name	The file to check for.
	 * @return	Returns true if a source of <i>file</i> is active.
	 */
	public static boolean isPlaying(String name)
	{
		if (!activePlayers.isEmpty())
		{
			for (int i = 0; i < activePlayers.size(); ++i)
			{
				SoundPlayer contestant = (SoundPlayer)activePlayers.elementAt(i);

				// Players are matched by file name, not by identity, so any active player on that
				// file counts.
				if (contestant.url.equals(name))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Determines if a given sound file has already been loaded.
	 * @param	name	The file to check for.
	 * @return	Returns true if the desired file exists.
	 */
	public static boolean isLoaded(String name)
	{
		return players.containsKey(name);
	}

	/**
	 * Unloads a sound player.
	 * @param	player	Player to unload.
	 */
	public static void unload(SoundPlayer player)
	{
		if (players != null && !players.isEmpty())
		{
			// players is keyed by file name, so removing by player object only matches if the
			// player is itself used as a key.
			players.remove(player);
		}
	}

	/**
	 * Clears all previously loaded sounds.
	 * You probably want to call this only while shutting down the application.
	 */
	public static void clearLoaded()
	{
		if (players != null)
		{
			players.clear();
		}
	}

	/**
	 * Sets the activation member, thus controlling if the sound engine is working
	 * @param	on	True if the sound engine shall be activated.
	 */
	public static void setEnabled(boolean on)
	{
		enabled = on;
	}

	/**
	 * Probes the sound system to see if the volume can be controlled by the underlying player.
	 * @param	splashMidi	Name of the sound file used for the check.
	 */
	public static void probeVolumeControl(final String splashMidi)
	{
		Player player = null;
		VolumeControl control = null;
		// Any exception ends at the assignment after the try, so a failed probe reports no volume
		// control.
		try
		{
			// The MIME type is looked up from the extension, for example "theme.mid" gives
			// "audio/midi"; an unknown extension gives null.
			player = Manager.createPlayer(Utility.openResource(splashMidi), getMimeType(splashMidi));
			// realize() is skipped when the player is already realized, because controls are only
			// available from the realized state on.
			if (player.getState() != Player.REALIZED)
			{
				player.realize();
				// Gives other threads a chance to run after realize(); realize() itself blocks
				// until done.
				Thread.yield();
			}

			// MMAPI resolves a name without a package against javax.microedition.media.control, so
			// this asks for the standard VolumeControl.
			control = (VolumeControl)player.getControl("VolumeControl");
			if (control != null)
			{
				// The player is only closed when a control is found; on the other paths it is left
				// open.
				volumeControlAvailable = true;
				player.close();
				return;
			}
		}
		catch (Exception ex) {
		}
		volumeControlAvailable = false;
	}

	/**
	 * Asks if the volume control is available or not.
	 * @return	Returns true if the volume control is available, false otherwise.
	 */
	public static boolean isVolumeControlAvailable()
	{
		return volumeControlAvailable;
	}

	/**
	 * Sets the volume for the sound system, given in percentage (0 - 100).
	 * @param	vol	Volume, given in percent.
	 */
	public static void setVolume(int vol)
	{
		// Out-of-range values are ignored and the previous volume stays.
		if (vol < 0 || vol > 100)
		{
			return;
		}

		// The value is only stored, and no player volume is changed by this method.
		volume = vol;
	}

	/**
	 * Obtains the current volume of the sound system.
	 * @return	Returns the current volume.
	 */
	public static int getVolume()
	{
		return volume;
	}

///////////////////////////////////////////////////////////////////////////////////////////////
// Private methods
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Inits the mime types table with the most common file extensions.
	 */
	private static void initMimeTypes()
	{
		if (mimeTypes == null)
		{
			// Init new lookup
			mimeTypes = new Hashtable();
		}
		// Keys must be lower case, because getMimeType lowercases the extension before the lookup.
		mimeTypes.put("mid", "audio/midi");
		mimeTypes.put("amr", "audio/amr");
		mimeTypes.put("wav", "audio/wav");
		mimeTypes.put("mp3", "audio/mp3");
	}

	/**
	 * Returns the mime type mapping to a given file name.
	 * @param	name	The name of the file for which the MIME type shall be returned.
	 */
	public static String getMimeType(String name)
	{
		// Uses the text after the first dot, so "a.b.mid" yields "b.mid" and finds no type; a name
		// without a dot uses the whole name.
		String ext = name.substring(name.indexOf(".") + 1);
		// Because of the lowercasing, "THEME.MID" finds the same type as "theme.mid".
		return (String)mimeTypes.get(ext.toLowerCase());
	}

///////////////////////////////////////////////////////////////////////////////////////////////
// Static startup
///////////////////////////////////////////////////////////////////////////////////////////////
	static
	{
		// Runs at class load, after the static field initialisers, so mimeTypes already exists.
		initMimeTypes();
	}
}
