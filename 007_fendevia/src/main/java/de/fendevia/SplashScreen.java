/*
 * Splash screen that does one loading step per refresh call and advances a progress bar. Steps 1
 * to 9 pass sound URLs to SoundPlayer.play, which only prefetches them. Steps 10 and 11 register
 * the main and info screens. Step 12 waits until at least one second has passed since onShow, then
 * loads the final splash and footer images. From then on the bar is hidden and any key switches to
 * "main".
 */
package de.fendevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends ScreenManager implements Drawable, KeyHandler {

    private Image poweredImage;
    private Image footerImage;
    private ProgressBar progressBar;
    /**
     * Counts completed steps from 0 to 12; 12 means loading is finished.
     */
    private int step = 0;
    private long deadline;

    public SplashScreen() {
        // The second argument is 8/10 of the canvas width, for example 140 on a 176-pixel canvas.
        this.progressBar = new ProgressBar(12, ScreenManager.canvas.getWidth() * 8 / 10, 16);
        this.poweredImage = ImageLoader.loadImage("/powered.png");
    }

    public final void onShow() {
        // An absolute time one second after showing; step 12 turns it into the milliseconds still
        // left.
        this.deadline = System.currentTimeMillis() + 1000L;
        ScreenManager.canvas.repaint();
    }

    public final void draw(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, ScreenManager.canvas.getWidth(), ScreenManager.canvas.getHeight());
        if (this.step < 12) {
            this.progressBar.draw(g, ScreenManager.canvas.getWidth() / 2, ScreenManager.canvas.getHeight() - 8, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (this.poweredImage != null) {
            g.drawImage(this.poweredImage, ScreenManager.canvas.getWidth() / 2, ScreenManager.canvas.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (this.footerImage != null) {
            g.drawImage(this.footerImage, ScreenManager.canvas.getWidth() / 2, ScreenManager.canvas.getHeight() - 1, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public final void releaseImages() {
        this.poweredImage = null;
        this.footerImage = null;
    }

    public final void handleKey(int key) {
        // Keys are ignored until every loading step has run.
        if (this.step == 12) {
            ScreenManager.showScreen("main");
        }
    }

    public final void onTick(int dt) {
    }

    public final void refresh() {
        if (this.step < 12) {
            // The pre-increment makes the first call record progress 1 and do step 1.
            this.progressBar.setProgress(++this.step);
            switch (this.step) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    SoundPlayer.play("/sound" + this.step + ".amr");
                    break;
                case 10:
                    ScreenManager.addScreen("main", new MenuScreen());
                    break;
                case 11:
                    ScreenManager.addScreen("info", new InfoScreen());
                    break;
                case 12:
                    // wait out the rest of the minimum splash time
                    this.deadline -= System.currentTimeMillis();
                    if (this.deadline > 0L) {
                        try {
                            Thread.sleep(this.deadline);
                        } catch (InterruptedException e) {
                        }
                    }
                    this.poweredImage = ImageLoader.loadImage("/splash.png");
                    this.footerImage = ImageLoader.loadImage("/footer.png");
            }
        }

        ScreenManager.canvas.repaint();
    }
}
