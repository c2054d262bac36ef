package de.dravorio;

import javax.microedition.lcdui.Graphics;

/**
 * Component is the abstract base class for all drawable UI elements.
 * It is drawn at an anchored position by translating the graphics context.
 */
 
public abstract class Component implements Layoutable {

	private int x = 0;
	
	private int y = 0;
	
	private int anchor = Graphics.TOP | Graphics.LEFT;
	
	/** set true to render developer hints such as center lines and bounds **/ 
	public static boolean showBounds = false;
	
	/** height in pixels */
	public int height;
	
	/** width in pixels */
	public int width;
	
	/** switch this to false to exclude this component from drawing, default is true */
	public boolean visible = true;
	
	/** translation applied while the component is painted */
	private int offsetX;
	private int offsetY;

	/** apply the rendering context translation depending on the actual width and height and the anchor */
	private final void applyAlignment(Graphics g, int x, int y, int anchor) {

		/* skip if the translation is already applied */
		if (this.offsetY!=0 || this.offsetX!=0)
			return;
		else {
			this.offsetX = GraphicsUtil.anchorX(x, width, anchor);
			this.offsetY = GraphicsUtil.anchorY(y, height, anchor);
			g.translate(offsetX, offsetY);
		}
	}

	/**
	 * Undoes the translation from applyAlignment and clears the offsets, so the next draw computes
	 * them again.
	 */
	private final void drawDebugAndResetOffset(Graphics g) {

		/* optionally draw center lines and bounds **/
		if (showBounds) {

			g.setColor(this instanceof Widget ? 0x80 : 0xff);
			g.setStrokeStyle(Graphics.DOTTED);

			g.drawLine(0, height/2, getWidth(), height/2);
			g.drawLine(getWidth()/2, 0, getWidth()/2, height);

			g.setColor(this instanceof Widget ? 0x800000 : 0xff0000);
			g.setStrokeStyle(Graphics.SOLID);
			g.drawRect(0, 0, getWidth()-1, height-1);
		}

		/* revert the context to its base */
		g.translate(-offsetX, -offsetY);
		offsetX = 0;
		offsetY = 0;
	}
	
	/** recomputes the component's layout state */
	public abstract void layout();
	public abstract void paint(Graphics g);
	
	/** draw with the stored position and alignment */
	public final void draw(Graphics g) {
		if (visible) {

			applyAlignment(g, x, y, anchor);
			paint(g);
			drawDebugAndResetOffset(g);
		}
	}
	
	/** draw with the given alignment and position */
	public final void drawAt(Graphics g, int x, int y, int anchor) {

		// The position is stored even when the component is invisible.
		setPosition(x, y, anchor);

		if (visible) {

			applyAlignment(g, x, y, anchor);
			paint(g);
			drawDebugAndResetOffset(g);
		}
	}
	
	/**
	 * sets the position and alignment of subsequent calls to draw()
	 * @param x x-position
	 * @param y y-position
	 * @param anchor the alignment used for drawing at a particular (x, y) position
	 */
	public final void setPosition(int x, int y, int anchor) {
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}
	
	/** set the width of the component. */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * The width used for layout. Per default this returns the width
	 * attribute; subclasses may override it.
	 *
	 * @return layout width
	 */
	public int getWidth() {
		return this.width;
	}

	/** The layout width; returns getWidth() unless a subclass overrides it. */
	public int getLayoutWidth() {
		return getWidth();
	}
}
