/*
 * Full-screen red error scene with a title just above the middle and a quit hint four pixels below
 * it; it reacts only to the star key, which calls the midlet's stop so the main loop ends and the
 * application is destroyed.
 */
package de.obrora;

import javax.microedition.lcdui.Graphics;

public final class FatalErrorScreen extends Scene implements KeyHandler {

    public FatalErrorScreen() {
    }

    public final void enter() {
        canvas.repaint();
    }

    public final void render(Graphics g) {
        g.setColor(0xCC0000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setFont(Handset.largeBoldFont);
        g.setColor(0xFFFFFF);
        g.drawString("Fatal Error", canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
        g.setColor(0xCCCCCC);
        g.setFont(Handset.smallFont);
        g.drawString("Press * (STAR) to quit.", canvas.getWidth() / 2, canvas.getHeight() / 2 + 4, Graphics.TOP | Graphics.HCENTER);


    }

    public final void onKey(int keyCode) {
        if (keyCode == Handset.keyStar) {
            midlet.stop();
        }
    }

    public final void onKeyRepeat(int keyCode) {
    }

    public final void exit() {
    }

}
