/*
 * Holds one shared audio player that works on deferred requests. play, playLoop, stop and
 * releaseAll only set static fields. update, called in each pass of the main loop, applies them in
 * order: stop and rewind the running player, switch to the player for the requested URL, then set
 * the volume and loop count and start it. Players are cached per URL and reused. Exceptions in
 * update are caught and discarded.
 */
package de.fendevia;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

    private static Player player;
    private static VolumeControl volumeControl;
    private static boolean playPending;
    private static String pendingUrl;
    private static String currentUrl;
    private static int loopCount;
    private static Hashtable cache;
    /**
     * Level passed to VolumeControl.setLevel each time a player starts; it is 0 until MenuScreen
     * changes it.
     */
    public static int volume;

    static {
        player = null;
        volumeControl = null;
        playPending = false;
        pendingUrl = null;
        currentUrl = null;
        loopCount = 0;
        cache = new Hashtable();
    }

    public static void update() {
        try {
            if (playPending) {
                // Only a running player is stopped and rewound, so the next start plays from the
                // beginning.
                if ((player != null) && (player.getState() == Player.STARTED)) {
                    player.stop();
                    player.setMediaTime(0L);
                }
                playPending = false;
            }
            if (pendingUrl != null) {
                // Switching to another URL drops the current player and its volume control, but
                // the player stays in the cache for later reuse.
                if ((currentUrl != null) && (!currentUrl.equals(pendingUrl))) {
                    player = null;
                    volumeControl = null;
                    currentUrl = null;
                }
                if ((currentUrl == null) || (!currentUrl.equals(pendingUrl))) {
                    player = (Player) cache.get(pendingUrl);
                }
                // A missing or closed player is rebuilt from the resource and stored again under
                // its URL.
                if ((player == null) || (player.getState() == Player.CLOSED)) {
                    // The AMR stream is loaded as a resource through the current thread's class,
                    // prefetched, and then cached.
                    player = Manager.createPlayer(Thread.currentThread().getClass().getResourceAsStream(pendingUrl), "audio/amr");
                    player.prefetch();
                    cache.put(pendingUrl, player);
                }
                currentUrl = pendingUrl;
                pendingUrl = null;
            }
            // Only playLoop sets loopCount, so play() just prepares and prefetches a player
            // without starting it. The volume control is looked up once per player, because a URL
            // switch clears it.
            if (loopCount > 0) {
                if (volumeControl == null) {
                    volumeControl = (VolumeControl) player.getControl("VolumeControl");
                }
                if (volumeControl != null) {
                    volumeControl.setLevel(volume);
                }
                player.setLoopCount(loopCount);
                player.start();
                // Clearing loopCount keeps the following update calls from restarting the sound.
                loopCount = 0;
            }
        } catch (Exception exc) {
        }
    }

    public static void play(String url) {
        pendingUrl = url;
    }

    public static void playLoop(String url, int count) {
        // Marks any running sound to be stopped and rewound before the new one starts.
        playPending = true;
        pendingUrl = url;
        loopCount = count;
    }

    public static void stop() {
        // Clearing the URL and loop count means the next update only stops and rewinds the running
        // player.
        pendingUrl = null;
        loopCount = 0;
        playPending = true;
    }

    public static void releaseAll() {
        pendingUrl = null;
        loopCount = 0;
        playPending = false;
        // Closed players stay in the cache, and update rebuilds any player it finds in the CLOSED
        // state.
        Enumeration e = cache.elements();
        while (e.hasMoreElements()) {
            ((Player) e.nextElement()).close();
        }
    }
}
