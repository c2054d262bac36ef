/*
 * Runs the MusicPlayer setup steps in a fixed order on its own thread: create, realize, prefetch,
 * volume, media time, loop, and play. cancel clears the flag that is checked before each step, and
 * any throwable stops the player.
 */
package de.dravorio;

public final class LoadThread extends Thread {

    private boolean running;

    public MusicPlayer player;

    public LoadThread(MusicPlayer player) {
        this.player = player;
        running = true;
    }

    public final void run() {
        try {
            if (running) {
                player.createPlayer();
                yield();
            }
            if (running) {
                player.realize();
            }
            if (running) {
                player.prefetch();
            }
            if (running) {
                player.applyVolume();
                yield();
            }
            if (running) {
                player.restoreMediaTime();
            }
            if (running) {
                player.setLoop();
            }
            if (running) {
                player.playNow();
            }
        } catch (Throwable ex) {
            if (player != null) {
                player.stop();
            }
        }
    }

    /**
     * A step that has already started still finishes; the flag is read only at the next check.
     */
    public final void cancel() {
        running = false;
    }

}
