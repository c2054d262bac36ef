package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * This component is just a rectangular
 * placeholder, with a set width and height
 * and without any visible content.
 * It may be used to format the layout of
 * screen widgets.
 */
public final class Spacer extends Widget
  {
        
        /**
         * Creates a new spacer with the specified
         * height.
         * 
         * @param   minHeight       the height for the spacer
         */
	public Spacer(int minHeight)
          {
		// Zero width, so only the height counts in layouts.
		width = 0;
		height = minHeight;
		// Invisible and disabled, so it only takes up space.
		visible = false;
		enabled = false;
	  }

        public final void paint(Graphics g)
          {
          }
        
        public final void layout()
          {
          }
  }
