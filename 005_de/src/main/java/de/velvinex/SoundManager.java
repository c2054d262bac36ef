package de.velvinex;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's music and sound effects.
 */
public final class SoundManager implements Runnable
{
	private static String[] trackPaths =
	{
		/* 0, */ "/mobi.mid",
		/* 1, */ "/explosion.wav",
		/* 2, */ "/dissolve.wav",
		/* 3, */ "/extra.wav",
		/* 4, */ "/gameover.mid",
		/* 5, */ "/solved.mid",
		/* 6, */ "/theme.mid"
	};
	
	/**
	 * Sound stays off until setEnabled or setVolume switches it on.
	 */
	private static boolean enabled = false;
	private static int volumeLevel = 50;
	private static boolean volumeSupported = false;
	
	private static Player player;
	private static VolumeControl volume;
	private static int requestedTrack = -1;
	private static boolean paused;
	
	private static int trackIndex = 0;
	
	private static Object lock = new Object();
	
	/**
	 * Starts a background probe when the class loads, so that volume support is known before any
	 * option screen asks for it.
	 */
	static
	{
		// launch thread
		new Thread(new SoundManager()).start();
	}
	
	public static void yieldCpu()
	{
		Thread.yield();
	}
	
	private SoundManager()
	{
	}
	
	// loads the first track once to find out whether volume control is supported
	public final void run()
	{
		synchronized(lock)
		{
			loadTrack(trackIndex ++);
			
			if(player != null)
			{
				player.close();
			}
			
			// notify all waiting threads we're finished initializing
			lock.notifyAll();
			
			lock = null;
		}
		
		// Runs outside the lock. If play() has assigned a player by this point, this overwrites
		// it.
		player = null;
	}
	
	/**
	 * Blocks until the startup probe finishes. It returns at once if the probe is already done.
	 */
	private static void awaitPlayer()
	{
		if(lock == null)
		{
			return;
		}
		
		try
		{
			synchronized(lock)
			{
				lock.wait();
			}
		}
		catch(Exception e)
		{
		}
	}
	
	static private void loadTrack(int track)
	{
		try
		{
			Class myClass;
			InputStream is;
			String mime, path;
			
			path = trackPaths[track];
			// Uses the running thread's class to resolve the resource path.
			myClass = Thread.currentThread().getClass();
			is = myClass.getResourceAsStream(path);
			
			// WAV effects fall back to an .amr file with the same base name. Any missing file
			// leaves player unchanged and returns silently.
			if(path.toLowerCase().endsWith(".wav"))
			{
				if(is == null)
				{
					// no regular WAV available, try to load an AMR instead
					is = myClass.getResourceAsStream(path.substring(0, path.length() - 3) + "amr");
					
					if(is == null)
					{
						return;
					}
					
					mime = "audio/amr";
				}
				else
				{
					mime = "audio/x-wav";
				}
			}
			else
			{
				if(is == null)
				{
					return;
				}
				
				mime = "audio/midi";
			}
			
			// Collects garbage before building the player, presumably to free heap for decoding on
			// small devices.
			System.gc();
			
			player = Manager.createPlayer(is, mime);
			player.prefetch();
			// Only track 6 loops forever. All other tracks play once.
			player.setLoopCount(track == 6 ? -1 : 1);
			
			if((volume = (VolumeControl)player.getControl("VolumeControl")) != null)
			{
				volumeSupported = true;
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public static void play(int track)
	{
		if(!enabled)
		{
			return;
		}
		
		// we need to stop playing first
		stop();
		
		try
		{
			loadTrack(track);
			
			if(volume != null)
			{
				volume.setLevel(volumeLevel);
			}
			if(player != null)
			{
				player.start();
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public static void resume()
	{
		if(!paused)
		{
			return;
		}
		
		try
		{
			player.start();
			paused = false;
		}
		catch(Exception e)
		{
		}
	}
	
	public static void pause()
	{
		if(player == null)
		{
			return;
		}
		
		// Only a STARTED player is stopped and marked paused, so resume() never starts a player
		// that was already idle.
		if(player.getState() != Player.STARTED)
		{
			return;
		}
		
		try
		{
			player.stop();
			paused = true;
		}
		catch(Exception e)
		{
		}
	}
	
	public static void stop()
	{
		if(!enabled)
		{
			return;
		}
		
		requestedTrack = -1;
		
		if(player == null)
		{
			return;
		}
		
		try
		{
			closePlayer(player);
		}
		catch(Exception e)
		{
		}
		
		// finally, player is going away
		volume = null;
		player = null;
		paused = false;
	}
	
	private static void closePlayer(Player player)
	{
		try
		{
			player.close();
		}
		catch(Exception e)
		{
		}
	}
	
	public static void release()
	{
		stop();
	}
	
	public static void requestTrack(int track)
	{
		if(!enabled)
		{
			return;
		}
		
		// Among the requests made before playRequested, the highest track index wins. stop()
		// resets the request to -1.
		if(track > requestedTrack)
		{
			requestedTrack = track;
		}
	}
	
	public static void playRequested()
	{
		if(!enabled)
		{
			return;
		}
		
		if(requestedTrack >= 0)
		{
			play(requestedTrack);
		}
	}
	
	public static boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Enables/disables all sound output, possibly interrupting current playback.
	 *
	 * @param enable whether sound output should be enabled or not
	 * @return <code>true</code> if sound was enabled by this call, <code>false</code> otherwise
	 */
	public static boolean setEnabled(boolean enable)
	{
		if(enabled == enable)
		{
			return false;
		}
		
		// stop current output (if any)
		stop();
		
		return enabled = enable;
	}
	
	/**
	 * Returns the currently set volume. This is in the range <code>[0, 100]</code>.
	 *
	 * @return current volume
	 */
	public static int getVolume()
	{
		if(!enabled)
		{
			return 0;
		}
		
		// wait for player
		awaitPlayer();
		
		if(!volumeSupported)
		{
			return 100;
		}
		
		return volumeLevel;
	}
	
	/**
	 * Sets the volume. This must be in the range <code>[0, 100]</code>.
	 *
	 * @param vol volume to set
	 * @return <code>true</code> if sound is enabled and status or volume changed, <code>false</code> otherwise
	 */
	public static boolean setVolume(int vol)
	{
		awaitPlayer();
		
		if(!volumeSupported)
		{
			// Without volume control, any positive level simply means on.
			return setEnabled(vol > 0);
		}
		
		// Returns false when nothing would change: either sound is off and stays off, or it is on
		// at the same level.
		if(enabled == (vol > 0) && (vol <= 0 || volumeLevel == vol))
		{
			return false;
		}
		
		// stop current output
		stop();
		
		if(!(enabled = vol > 0))
		{
			return false;
		}
		
		volumeLevel = vol;
		
		return true;
	}
	
	/**
	 * Returns whether this device supports volume configuration or not.
	 *
	 * @return <code>true</code> if volume is supported, <code>false</code> otherwise
	 */
	public static boolean supportsVolume()
	{
		awaitPlayer();
		
		return volumeSupported;
	}
}
