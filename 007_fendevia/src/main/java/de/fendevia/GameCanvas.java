/*
 * Serves as the app's full-screen canvas and forwards painting and key presses to the static
 * methods of ScreenManager. It stops sound and skips painting while hidden. Pointer and command
 * callbacks are empty. The constructor calls UiConstants.bindKeys and fills the UiConstants font
 * fields, which StateMIDlet.run later reads, so the canvas must be built before that thread
 * starts.
 */
package de.fendevia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements CommandListener {

    /**
     * Cleared in hideNotify and set again in showNotify; while false, paint draws nothing.
     */
    private boolean visible = true;

    public final void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        // Resets the clip to the whole canvas. Translation is cumulative, so translating by its
        // own negative returns the origin to (0,0): a translate of 5 becomes 0.
        // ScreenManager.paintScreen can then draw in absolute canvas coordinates.
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        ScreenManager.paintScreen(g);
    }

    public final void keyPressed(int keyCode) {
        ScreenManager.keyPressed(keyCode);
    }

    public final void keyRepeated(int keyCode) {
        ScreenManager.keyRepeated(keyCode);
    }

    public final void keyReleased(int keyCode) {
        ScreenManager.keyReleased(keyCode);
    }

    public final synchronized void pointerPressed(int x, int y) {
    }

    public final synchronized void pointerDragged(int x, int y) {
    }

    public final synchronized void pointerReleased(int x, int y) {
    }

    public final void hideNotify() {
        // SoundPlayer.stop only queues the stop; the player actually halts on the next
        // SoundPlayer.update in the main loop.
        SoundPlayer.stop();
        this.visible = false;
        super.hideNotify();
    }

    public final void showNotify() {
        this.visible = true;
    }

    public final void commandAction(Command command, Displayable displayable) {
    }

    public GameCanvas() {
        this.setFullScreenMode(true);
        // Full-screen mode is set first, then keys are bound with this canvas. The fonts stored
        // below are the ones other screens use for text.
        UiConstants.bindKeys(11104, this);
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        UiConstants.fontLargeBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        UiConstants.fontMedium = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        UiConstants.fontMediumBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        UiConstants.fontSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        UiConstants.fontSmallBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        UiConstants.fontSmallBoldUnderlined = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }
}
