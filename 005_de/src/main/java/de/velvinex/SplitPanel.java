package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * A panel showing two components side by side,
 * the first aligned to the left and the second
 * to the right, with a given gap. The panel is
 * sized to fit both components and the gap.
 */
public final class SplitPanel extends Widget implements KeyHandler
  {
        
        /**
         * The horizontal gap between the components.
         */
        public int gap;
        
        /**
         * The first and second components.
         */
        public Component first;
        public Component second;
        
        /**
         * The vertical alignment of the components.
         * The default is
         * <CODE>TOP</CODE>.
         */
        public int alignment;

        /**
         * Creates a new split panel
         * with no horizontal gap.
         * 
         * @param   left      the first component
         * @param   right     the second component
         */
        public SplitPanel(Component left, Component right)
          {
                this(left, right, 0);
          }

        /**
         * Creates a new split panel.
         * 
         * @param   left      the first component
         * @param   right     the second component
         * @param   gap       horizontal gap between the components
         */
	public SplitPanel(Component left, Component right, int gap)
          {
		this.gap = gap;
                this.first = left;
                this.second = right;
                layout();
	  }

        public final void paint(Graphics g)
          {
                // Only the vertical bits are tested; anything else draws at the top.
                switch (alignment
                        & (Graphics.BOTTOM | Graphics.TOP | Graphics.VCENTER))
                {
		case Graphics.VCENTER:
                        first.draw(g, 0, height / 2,
                                   Graphics.VCENTER | Graphics.LEFT);
                        second.draw(g, width, height / 2,
                                    Graphics.VCENTER | Graphics.RIGHT);
			break;

		case Graphics.BOTTOM:
                        first.draw(g, 0, height,
                                   Graphics.BOTTOM | Graphics.LEFT);
                        second.draw(g, width, height,
                                    Graphics.BOTTOM | Graphics.RIGHT);
			break;
		
		default:
                        first.draw(g, 0, 0,
                                   Graphics.TOP | Graphics.LEFT);
                        second.draw(g, width, 0,
                                    Graphics.TOP | Graphics.RIGHT);
			break;
		}
	  }
        
        /**
         * Both components get every key, with the first one handled before the second.
         */
        public final void keyPressed(int keyCode)
          {
                if (first != null && first instanceof KeyHandler)
                  {
                    ((KeyHandler) first).keyPressed(keyCode);
                  }
                if (second != null && second instanceof KeyHandler)
                  {
                    ((KeyHandler) second).keyPressed(keyCode);
                  }
          }

        public final void keyReleased(int keyCode)
          {
                if (first != null && first instanceof KeyHandler)
                  {
                    ((KeyHandler) first).keyReleased(keyCode);
                  }
                if (second != null && second instanceof KeyHandler)
                  {
                    ((KeyHandler) second).keyReleased(keyCode);
                  }
          }

        public final void keyRepeated(int keyCode)
          {
                if (first != null && first instanceof KeyHandler)
                  {
                    ((KeyHandler) first).keyRepeated(keyCode);
                  }
                if (second != null && second instanceof KeyHandler)
                  {
                    ((KeyHandler) second).keyRepeated(keyCode);
                  }
          }

	/**
	 * Unlike the key handlers, this assumes both components are non-null.
	 */
	public final void layout()
          {
		first.layout();
		second.layout();
		// For example, widths 40 and 30 with gap 6 give 76.
		width = first.getWidth() + second.getWidth() + gap;
		height = Math.max(first.getHeight(), second.getHeight());
	  }

        public final void activate()
          {
		super.activate();
		if (first instanceof Widget)
                  {
                    ((Widget) first).activate();
                  }
		if (second instanceof Widget)
                  {
                    ((Widget) second).activate();
                  }
	  }

        public final void setSelected(boolean state)
          {
		super.setSelected(state);
		if (first instanceof Widget)
                  {
                    ((Widget) first).setSelected(state);
                  }
		if (second instanceof Widget)
                  {
                    ((Widget) second).setSelected(state);
                  }
          }
  }
