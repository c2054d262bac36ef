package de.obrora;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full screen canvas that forwards painting and key input to the current Scene.
 */
public final class GameCanvas extends Canvas implements CommandListener {
	private boolean visible = true;
	
	/**
	 * Painting starts from a full-screen clip and zero translation, so every scene renders in
	 * absolute screen coordinates regardless of what the Graphics object carried in.
	 */
	public final void paint(Graphics g) {
		// nothing is painted while the canvas is hidden
		if (!visible) return; 
		// Setup Graphics's state.
		g.setClip(0, 0, getWidth(), getHeight());
		// reset any translation left on the Graphics object
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// Now it's up to the Scene to implement the "painter's algorithm" correctly.
		Scene.paintScene(g);
	}
	
	// Forward key events to the current scene.
	public final void keyPressed(int keyCode) {
		Scene.keyPressed(keyCode);
	}
	public final void keyRepeated(int keyCode) {
		Scene.keyRepeated(keyCode);
	}
	public final void keyReleased(int keyCode) {
		Scene.keyReleased(keyCode);
	}
	
	public final synchronized void pointerPressed(int x, int y) {
		
	}
	
	public final synchronized void pointerDragged(int x, int y) {
		
	}
	
	public final synchronized void pointerReleased(int x, int y) {
		
	}
	
	public final void hideNotify() {
		// make sure the music stops when visibility stops
		SoundPlayer.stop(); 
		// The flag is cleared only after the sound is stopped; showNotify sets it back so painting
		// resumes when the canvas returns.
		visible = false;
		super.hideNotify();
	}

	public final void showNotify() {
		visible = true;
	}
	
	public final void commandAction(Command command, Displayable displayable) {

	}
	
	/**
	 * Full screen mode is set before the key codes are loaded, and the fonts are created here
	 * because the scenes read them from Handset when they are constructed.
	 */
	public GameCanvas() {
		setFullScreenMode(true);
		// key codes for platform 11002
		Handset.loadKeys(11002, this);
		// The result of this lookup and of the last two is never stored.
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		Handset.largeBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		Handset.plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Handset.boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		Handset.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Handset.smallBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		Handset.underlinedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	}
	
}
