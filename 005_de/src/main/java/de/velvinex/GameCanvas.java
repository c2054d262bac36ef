package de.velvinex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The game canvas forwards paint and key events to the screen manager. */

public class GameCanvas extends Canvas implements CommandListener {

    public void paint( Graphics g ) {
	// Painting happens only while the active flag is set; otherwise the frame is skipped.
	if ( !ScreenManager.active ) return;

	g.setClip( 0, 0, getWidth(), getHeight() );
        // Resets any translation left by the platform so screens draw from the canvas origin.
        g.translate( -g.getTranslateX(), -g.getTranslateY() );
	ScreenManager.paintCurrent( g );
    }

    public void keyPressed( int keyCode ) {
        ScreenManager.dispatchKeyPressed( keyCode );
    }

    public void keyRepeated( int keyCode ) {
        ScreenManager.dispatchKeyRepeated( keyCode );
    }

    public void keyReleased( int keyCode ) {
        ScreenManager.dispatchKeyReleased( keyCode );
    }

    /** We don't use pointer handling here. */

    public void pointerPressed( int x, int y ) {}

    /** We don't use pointer handling here. */

    public void pointerDragged( int x, int y ) {}

    /** We don't use pointer handling here. */

    public void pointerReleased( int x, int y ) {}

    /** Size changes are ignored. */

    public void sizeChanged( int w, int h ) {}

    /** Pauses the game when the canvas is hidden. */

    public void hideNotify() { ScreenManager.pauseGame(); }

    /** Resumes the game when the canvas is shown again. */

    public void showNotify() { ScreenManager.resumeGame(); }

    /** Empty command handler. */

    public void commandAction( Command c, Displayable d ) {}

    /** Create the main interface canvas and loads the key map and fonts. */

    public GameCanvas() {
	setFullScreenMode( true );
	// Full-screen mode is set before the key map loads, so key and size queries see the final
	// canvas.
	Handset.loadKeys( 0x36B7, this );
	
	// Plain fonts are requested without keeping them, only so they are created up front; the bold
	// variants are the ones stored.
	Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE );
	// The bold and large font slots share the same large bold font.
	Handset.fontBold  = Handset.fontLarge = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE );
	Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
	Handset.fontTitle = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
	Handset.fontText = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
	Handset.fontSmallBold = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL );
	Handset.fontLabel = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED|Font.STYLE_BOLD, Font.SIZE_SMALL );
	Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL );
	Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE );
    }
}
