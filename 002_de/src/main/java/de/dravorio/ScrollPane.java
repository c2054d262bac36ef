package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * ScrollPane stacks its children vertically and shows a scrollable
 * window onto them.
 */


public final class ScrollPane extends Component implements Layoutable, Scrollable, KeyListener, Updatable {

	private Vector children;
	
	private Vector updatables;
	
	/* content size */
	public int contentHeight;
	public int contentWidth;
	

	public int scrollX;
	
	public int scrollY;
	
	/**
	 * Index of the first child whose bottom lies below scrollY; visibleTop is that child's top in
	 * content coordinates.
	 */
	private int firstVisible;
	
	/**
	 * Exclusive end index of the children to paint.
	 */
	private int lastVisible;
	
	private int visibleTop;

	public int scrollStep = defaultScrollStep;
	
	public int alignFlags;
	
	/** default scroll step **/
	public static int defaultScrollStep = 12;


	private int dirX, dirY;
	private int velX, velY;
	
	public ScrollPane( int width, int height ) {
		this.width = width;
		this.height = height;
		this.children = new Vector(32,32);
		// This overrides defaultScrollStep with a fixed 12.
		this.scrollStep = 12;
		alignFlags = Graphics.TOP | Graphics.LEFT;
	}

	/** computes the range of children that intersect the view **/
	private void computeVisibleRange() {

		int y = firstVisible = 0;
		lastVisible = children.size();
		
		int i;
		for (i=0; i<children.size(); ++i) {
			visibleTop = y;
			y += ((Component)children.elementAt(i)).height;
			if (y>scrollY) {
				firstVisible = i;
				break;
			}
		}

		/* continue after the first visible child */
		y = 0;
		// Heights are summed from the child after the first visible one; once they exceed the pane
		// height, lastVisible ends one child later, so a partly shown last child is still painted.
		for (++i; i<children.size(); ++i) {
			y += ((Component)children.elementAt(i)).height;
			if (y>height) {
				lastVisible = i+1;
				break;
			}	
		}
	}
	
	
	/** computes the total dimension **/
	private void computeSize() {
		
		contentHeight = 0;
		contentWidth = 0;
		
		for (int i=0; i<children.size(); ++i) {
			Component c = (Component)children.elementAt(i);
			if (contentWidth < c.getWidth())
				contentWidth = c.getWidth();
			contentHeight += c.height;
		}
	}

	/**
	 * Add a child to the end of the chain. This is middle expensive method
	 * as this calculates the total pane dimensions.
	 */
	public final void addChild(Component c) {
		// A null child is skipped, but size, range and listeners are still recomputed.
		if (c!=null)
			children.addElement(c);
		
		computeSize();
		computeVisibleRange();
		notifyUpdatables();
	}

	/**
	 * Scrolls the pane for the direction keys and the number keys 2, 4, 6 and 8.
	 */
	public final void keyPressed(int keyCode) {

		if (keyCode==Handset.keyLeft||keyCode==Handset.keyNum4)
			scrollByFlags( 4 ); // west
		if (keyCode==Handset.keyRight||keyCode==Handset.keyNum6)
			scrollByFlags( 8 ); // east
		if (keyCode==Handset.keyUp||keyCode==Handset.keyNum2)
			scrollByFlags( 2 ); // north
		if (keyCode==Handset.keyDown||keyCode==Handset.keyNum8)
			scrollByFlags( 1 ); // south
	}

	/** a repeated key scrolls like a key press **/
	public final void keyRepeated(int keyCode) {
		
		// Each repeat scrolls one more step, like another press.
		keyPressed(keyCode);
	}

	/** set the absolute scroll position and do integrity checking **/
	private void setScroll(int x, int y) {

		this.scrollX = x;
		this.scrollY = y;

		// When the content is smaller than the view, the upper limit is negative and the following
		// check pins the scroll to 0.
		if (scrollX > contentWidth-width)
			scrollX = contentWidth-width;
		
		if (scrollX < 0)
			scrollX = 0;
		
		if (scrollY > contentHeight-height)
			scrollY = contentHeight-height;
		
		if (scrollY < 0)
			scrollY = 0;

		computeVisibleRange();
	}
	
	/** set the the scroll fraction **/
	public final void scrollToFraction(int x, int y) {

		// Percent-based restore, e.g. content 500 and view 200 give 300/100=3, so 50 percent
		// becomes scrollY 150; the result is clamped like setScroll.
		this.scrollX = x * (Math.max(1,(contentWidth-getViewWidth()) / 100));
		this.scrollY = y * (Math.max(1,(contentHeight-getViewHeight()) / 100));

		if (scrollX > contentWidth-width)
			scrollX = contentWidth-width;
		
		if (scrollX < 0)
			scrollX = 0;
		
		if (scrollY > contentHeight-height)
			scrollY = contentHeight-height;
		
		if (scrollY < 0)
			scrollY = 0;

		computeVisibleRange();
	}	


	public final void layout() {

		for (int i=0; i<children.size(); ++i) {
			((Component)children.elementAt(i)).layout();
		}
		
		// reset scrolling.
		setScroll(0,0);
		
		computeSize();
		computeVisibleRange();
		notifyUpdatables();
	}
	
	/**
	 * @see Component#paint(Graphics)
	 */
	public final void paint(Graphics g) {
		// Children are drawn from the top of the first visible one, in content coordinates shifted
		// by the scroll.
		int y = this.visibleTop;

		int x = 0;

		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();
		
		g.setClip(0, 0, width, height);
		
		g.translate( -scrollX, -scrollY );
		
		for (int i=firstVisible;i<lastVisible;++i) {
			Component c = (Component)children.elementAt(i);
			if ((alignFlags&Graphics.HCENTER)!=0)
				c.drawAt( g, width/2, y, Graphics.HCENTER|Graphics.TOP );
			else if ((alignFlags&Graphics.RIGHT)!=0)
				c.drawAt( g, width, y, Graphics.RIGHT|Graphics.TOP );
			else
				c.drawAt( g, x, y, Graphics.LEFT|Graphics.TOP );
			y += c.height;
		}

		g.translate( scrollX, scrollY );
		
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	
		if (showBounds) {
			g.setFont(Handset.smallFont);
			g.setColor(0x00ffff00);
			g.drawString( new StringBuffer().append(firstVisible).append(" - ").append(lastVisible).toString(), width/2, height/2, Graphics.HCENTER|Graphics.TOP);
		}
	}

	/** get the current scroll step **/
	public final int getScrollStep() {
		return scrollStep;
	}
	
	/** set the scroll step in pixels **/
	public final void setScrollStep(int scrollStep) {
		this.scrollStep = scrollStep;
	}
	
	/** get the left hand side position of the scroll window **/
	public final int getScrollLeft() {
		return scrollX;
	}
	
	/** get the upper position of the scroll window **/
	public final int getScrollUp() {
		return scrollY;
	}
	
	/** get the scroll fraction **/
	public final int getScrollFractionX() {
		// Returns a percentage in steps of ten; content 500 and view 200 give divisor 300/10=30,
		// and scrollY 150 gives 10*(150/30)=50.
		return 10*((getScrollLeft() / Math.max( 1, (getScrollRight()-this.getViewWidth()) / 10 )));
	}

	/** get the scroll fraction **/
	public final int getScrollFractionY() {
		return 10*((getScrollUp() / Math.max( 1, (getScrollDown()-this.getViewHeight()) / 10 )));
	}
	
	/** get the content width **/
	public final int getScrollRight() {
		return contentWidth;
	}
	
	/** get the content height **/
	public final int getScrollDown() {
		return contentHeight;
	}
	
	/** get the scroll pane width **/
	public final int getViewWidth() {
		return this.width;
	}

	/** get the scroll pane height **/
	public final int getViewHeight() {
		return this.height;
	}

	/** scroll the view port by a couple of pixels in the indicated
	    directions **/

	private void scrollByFlags(int flags) {

		if ((flags&4)!=0) //WEST
			scrollX -= scrollStep;
		if ((flags&8)!=0) //EAST
			scrollX += scrollStep;
		if ((flags&1)!=0) //SOUTH
			scrollY += scrollStep;
		if ((flags&2)!=0) //NORTH
			scrollY -= scrollStep;

		if (scrollX > contentWidth-width)
			scrollX = contentWidth-width;
		
		if (scrollX < 0)
			scrollX = 0;
		
		if (scrollY > contentHeight-height)
			scrollY = contentHeight-height;
		
		if (scrollY < 0)
			scrollY = 0;	

		computeVisibleRange();
		
	}

	
	/**
	 * registers a component that is refreshed whenever the pane changes
	 */
	public final void attach(Component c) {
		// Attached components are refreshed on every addChild and layout call.
		if (updatables==null)
			updatables = new Vector();
		
		updatables.addElement(c);		
	}
	
	private void notifyUpdatables() {
		if (updatables!=null) {
			for (int i=0; i<updatables.size(); ++i) {
				// Only elements that are Layoutable get refreshed.
				if (updatables.elementAt(i) instanceof Layoutable)
					((Layoutable) updatables.elementAt(i)).layout();
			}
		}
	}

	/** applies and decays the scroll velocity **/
	public final void update() {

		// Velocity is in 1/128 pixel units and drops to an eighth each update; velX 1024 scrolls 8
		// pixels, then 128 gives 1, then 16 gives 0.
		if (velX>0) {
			if (dirX==4) // west
				setScroll(scrollX - (velX/128), scrollY);
			else
				setScroll(scrollX + (velX/128), scrollY);
			velX/=8;
		}

		if (velY>0) {
			// Any direction other than north scrolls down.
			if (dirY==2) // north
				setScroll(scrollX, scrollY - (velY/128));
			else
				setScroll(scrollX, scrollY + (velY/128));
			velY/=8;
		}
	}	
}
