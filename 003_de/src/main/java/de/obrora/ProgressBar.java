package de.obrora;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar extends Component {

    private int progress;

    private int max;

    private int backColor;

    private int borderColor;

    private int barColor;

    /**
     * @param max    The value where progress is reported as 100%. If set to a value not greater than zero the progressbar will become an infinity bar
     * @param width  Width of the progress bar
     * @param height Height of the progress bar
     */
    public ProgressBar(int max, int width, int height) {
        super();
        this.max = max;
        this.height = height;
        this.width = width;
        setColors(0xC0C0C0, 0xFFFFFF, 0xF82424);
    }

    private ProgressBar() {
    }

    private void setColors(int border, int back, int bar) {
        borderColor = border;
        backColor = back;
        barColor = bar;
    }

    public final void paint(Graphics g) {
        // A back color of -1 skips the fill and leaves whatever is beneath the bar visible.
        if (backColor != -1) {
            g.setColor(backColor);
            g.fillRect(0, 0, width, height);
        }
        g.setColor(barColor);
        if (max > 0) {
            // Scaling through 1000 keeps the percentage before multiplying by width, so progress
            // 50 of max 200 on a width of 120 gives 250 * 120 / 1000 = 30 pixels.
            g.fillRect(0, 0, ((1000 * progress / max) * width) / 1000, height);
        } else {
            final int stripWidth = 20;
            final int speed = 75;
            // The strips shift by one pixel every 75 ms and repeat every 40 pixels, so the pattern
            // moves only when paint is called again.
            int offset = (int) ((System.currentTimeMillis() / speed) % (stripWidth * 2));
            int ch = g.getClipHeight();
            int cw = g.getClipWidth();
            int cx = g.getClipX();
            int cy = g.getClipY();
            for (int i = -stripWidth + offset; i <= width; i += stripWidth * 2) {
                // Clipping to the bar keeps the strips that start left of zero or run past the
                // width from drawing outside it.
                g.setClip(0, 0, width, height);
                g.fillRect(i, 0, stripWidth, height);
            }
            // Restores the caller's clip, which the strip loop replaced.
            g.setClip(cx, cy, cw, ch);
        }
        g.setColor(borderColor);
        g.drawRect(0, 0, width - 1, height - 1);
    }

    public final void update() {
    }

    /**
     * Clamps to the range 0 to max; with max not above zero the result is always 0.
     */
    public final void setProgress(int progress) {
        this.progress = Math.min(progress, max);
        this.progress = Math.max(this.progress, 0);
    }

}
