/*
 * Shows a fatal error as a red panel over the whole canvas, with a white bold heading just above
 * the vertical center and a grey hint just below it. enter and exit do nothing, and the only key
 * that does anything is the star key in keyPressed.
 */
package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * A fatal error screen.
 */
public final class ErrorScreen
  extends ScreenManager
  implements KeyHandler
  {
        
        public final void enter()
          {
	  }
	
        public final void paint(Graphics g)
          {
		g.setColor(0xCC0000);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.setFont(Handset.fontBold);
		g.setColor(0xFFFFFF);
		// The heading is anchored at its bottom and the hint at its top plus 4 pixels, so the two
		// lines sit on either side of the center.
		g.drawString("Fatal Error", canvas.getWidth() / 2,
                                canvas.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0xCCCCCC);
		g.setFont(Handset.fontText);
		g.drawString("Press * (STAR) to quit.", canvas.getWidth() / 2,
                                canvas.getHeight() / 2 + 4, Graphics.HCENTER | Graphics.TOP);
	  }

        /**
         * No specific action on exit.
         */
        public final void exit()
          {
          }
        
	/**
         * Quits the MIDlet.
         */
	public final void keyPressed(int keyCode)
          {
		if (keyCode == Handset.keyStar)
                  {
                    setScreen(null);
                  }
	  }

        public final void keyReleased(int keyCode)
          {
	  }
	
        public final void keyRepeated(int keyCode)
          {
	  }
  }
