package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * A container that gives its content a
 * minimum size and aligns the content
 * within it.
 */
public final class Pad extends Widget
  {
        
        /**
         * The alignment of the content.
         * This is a combination of horizontal
         * and vertical anchors.
         */
        private int align = Graphics.TOP | Graphics.LEFT;

        private int minWidth;
        private int minHeight;
	private Component content;
        
        /**
         * Creates a pad with the specified contents.
         * Top left alignment is assumed.
         * 
         * @param   comp            the contents of the pad
         * @param   minWidth        the minimum width
         * @param   minHeight       the minimum height
         */
	public Pad(Component comp, int minWidth, int minHeight)
          {
		// Null content is rejected here because layout and paint dereference it.
		if (comp == null)
                  {
                    throw new IllegalArgumentException("Pad(...): content must not be null");
                  }
		this.content = comp;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		layout();
	  }
        
        /**
         * Creates a pad with the specified contents.
         * Parameter
         * <CODE>align</CODE> must be a combination
         * of horizontal and vertical alignment
         * anchors.
         * The default is
         * <CODE>TOP | LEFT</CODE>.
         * 
         * @param   comp            the contents of the pad
         * @param   minWidth        the minimum width
         * @param   minHeight       the minimum height
         * @param   align           alignment mode
         */
	public Pad(Component comp, int minWidth, int minHeight, int align)
          {
		// layout runs in the delegated constructor before align is set; the size does not depend
		// on align.
		this(comp, minWidth, minHeight);
		this.align = align;
	  }
	
        public final void paint(Graphics g)
          {
		int hgap = 0;
                int vgap = 0;
		if ((align & Graphics.VCENTER) == Graphics.VCENTER)
                  {
                    vgap = height / 2;
                  }
		// BOTTOM and RIGHT are tested after the centre checks, so they win if both bits are set.
		if ((align & Graphics.BOTTOM) == Graphics.BOTTOM)
                  {
                    vgap = height;
                  }
		if ((align & Graphics.HCENTER) == Graphics.HCENTER)
                  {
                    hgap = width / 2;
                  }
		if ((align & Graphics.RIGHT) == Graphics.RIGHT)
                  {
                    hgap = width;
                  }
		// The same anchor is passed on, so the content's own anchor point lands on the gap
		// position.
		content.draw(g, hgap, vgap, align);
	  }
	
        public final void layout()
          {
                // The content is laid out first, so a Layoutable is measured at its new size.
                if (content instanceof Layoutable)
                  {
                    content.layout();
                  }
		// The pad grows past the minimum when the content is larger.
		width = Math.max(minWidth, content.getWidth());
		height = Math.max(minHeight, content.getHeight());
	  }

        public final void activate()
          {
		super.activate();
		if (content instanceof Widget)
                  {
                    ((Widget) content).activate();
                  }
	  }
	
	/**
         * Applies the state to the content.
         */
	public final void setSelected(boolean state)
          {
		super.setSelected(state);
		if (content instanceof Widget)
                  {
                    ((Widget) content).setSelected(state);
                  }
	  }
  }
