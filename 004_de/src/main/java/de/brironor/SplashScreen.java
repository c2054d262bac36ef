package de.brironor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends GameScreen implements KeyListener {

    private Image copyrightImage;
    private Image splashImage;

    public final void onEnter() {
        try {
            // A failure here skips the remaining loads and the layout update, but splashDone and
            // the looping call below still run.
            SoundPlayer.play("/menu_loop.mid", "audio/midi");

            // Images load only when absent; onExit drops them, so each visit loads them again.
            if (copyrightImage == null) {
                copyrightImage = Image.createImage("/copyright.png");
            }
            if (splashImage == null) {
                splashImage = Image.createImage("/splash.png");
            }

            loadMenuBar();
            updateLayout();
        } catch (Exception ex) {
        }
        splashDone = true;
        SoundPlayer.loop(-1);
    }

    public final void paint(Graphics g) {
        try {
            paintBackground(g);

            if (splashImage != null) {
                g.drawImage(splashImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

            if (menuBar != null) {
                g.drawImage(menuBar, centerX, marginY, Graphics.HCENTER | Graphics.TOP);
            }

            if (copyrightImage != null) {
                g.drawImage(copyrightImage, canvas.getWidth() / 2, canvas.getHeight() - 1, Graphics.HCENTER | Graphics.BOTTOM);
            }
        } catch (Exception ex) {
        }
    }

    public final void onExit() {
        copyrightImage = null;
        splashImage = null;
    }

    public final void keyPressed(int keyCode) {
        // Every key code leads to the main menu; release and repeat are ignored.
        setScreenByName("mainmenu");
    }

    public final void keyReleased(int keyCode) {
    }

    public final void keyRepeated(int keyCode) {
    }
}
