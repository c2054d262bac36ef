package de.obrora;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Static sound state; play, playLooped and stop only record a request, and refreshPlayback carries
 * it out.
 */
public final class SoundPlayer {

  private static Player player = null;
  private static VolumeControl volumeControl = null;
  private static boolean stopRequested = false;
  private static String pendingSound = null, currentSound = null;
  private static int loopCount = 0;
  public static int volume;


  /**
   * Order matters: stop the running sound, swap the player if the path changed, then start if
   * loops were requested.
   */
  public static void refreshPlayback() {
    try {
      if ( stopRequested ) {
        if ( player != null && player.getState() == Player.STARTED ) {
          player.deallocate();
        }
        stopRequested = false;
      }

      // update sound source (reload)
      if ( pendingSound != null ) {
        // close old player if it's playing another sound
        if ( currentSound != null && !currentSound.equals( pendingSound ) ) {
          player.close();
          player = null;
          volumeControl = null;
          currentSound = null;
        }

        // create new player if necessary
        if ( player == null || player.getState() == Player.CLOSED ) {
          // The stream is always decoded as AMR audio.
          player = Manager.createPlayer( Thread.currentThread().getClass().getResourceAsStream( pendingSound ), "audio/amr" );
        }

        // update current sound
        currentSound = pendingSound;
        pendingSound = null;
      }

      // potentially start playback
      if ( loopCount > 0 ) {
        if ( volumeControl == null ) {
          // get volume control
          player.prefetch();
          // Prefetch comes first; the control is looked up once per player and may be null.
          volumeControl = (VolumeControl) player.getControl( "VolumeControl" );
        }
        // set volume
        if ( volumeControl != null ) {
          volumeControl.setLevel( volume );
        }

        // play
        player.setLoopCount( loopCount );
        player.start();
        // Resetting loopCount stops the next refresh from restarting playback.
        loopCount = 0;
      }
    } catch ( Exception e ) {
      return;
    }
  }


  public static void play( String resourceFilePath ) {
    // set play parameter
    pendingSound = resourceFilePath;
  }


  public static void playLooped( String resourceFilePath, int loopCount ) {
    stopRequested = true;

    // set play parameters
    pendingSound = resourceFilePath;
    SoundPlayer.loopCount = loopCount;
  }


  public static void stop() {
    pendingSound = null;
    loopCount = 0;
    // Setting stopRequested makes the next refresh deallocate a started player.
    stopRequested = true;
  }


  public static void release() {
    // discard pending playback
    pendingSound = null;
    loopCount = 0;
    stopRequested = false;

    // close player
    if ( player != null ) {
      player.close();
    }
  }

}
