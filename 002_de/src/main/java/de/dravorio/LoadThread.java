package de.dravorio;

/**
 * Runs the player setup steps in order, checking before each so cancel stops it between steps.
 */
public final class LoadThread extends Thread {

    /**
     * Not volatile, so cancel from another thread may not be seen immediately.
     */
    private boolean running;

    public MusicPlayer loader;

    public LoadThread(MusicPlayer loader) {
        this.loader = loader;
        running = true;
    }

    public final void run() {
        try {
            if (running) {
                loader.createPlayer();
                yield();
            }
            if (running) {
                loader.realize();
            }
            if (running) {
                loader.prefetch();
            }
            if (running) {
                loader.applyVolume();
                yield();
            }
            if (running) {
                loader.restoreMediaTime();
            }
            if (running) {
                loader.setLoop();
            }
            if (running) {
                loader.playNow();
            }
        } catch (Throwable ex) {
            if (loader != null) {
                // On any failure the player is stopped instead of left half prepared.
                loader.stop();
            }
        }
    }

    public final void cancel() {
        running = false;
    }

}
