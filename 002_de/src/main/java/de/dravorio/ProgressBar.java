/*
 * Draws a bordered bar over an optional background: filled to value's share of max when max is
 * positive, otherwise as stripes moving with the system clock. advance steps value by one within 0
 * to max.
 */
package de.dravorio;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar extends Component {

	public int value;
	
	private int max;
	
	private int borderColor;

	private int backColor;
	
	private int barColor;
	
	public ProgressBar(int max, int width, int height) {
		this.max = max;
		this.height = height;
		this.width = width;
		
		setColors(0x00C0C0C0, 0x00FFFFFF, 0x00F82424);
	}
	
	private ProgressBar() {
		
	}
	
	/* a back color of -1 leaves the background unpainted */
	public final void setColors(int border, int back, int bar) {
		borderColor = border;
		backColor = back;
		barColor = bar;
	}
	
	public final void paint(Graphics g) {
		
		if(backColor!=-1) {
			g.setColor(backColor);
			g.fillRect(0, 0, width, height);
		}
		
		g.setColor(barColor);
		// Scaling by 1000 keeps some precision: value 3, max 8, width 100 gives 3000/8 = 375, then
		// 37500/1000 = 37 pixels.
		if(max > 0) {
			/*
			 * Draws progress bar as fraction of max
			 */
			g.fillRect(0, 0, (value*1000/max*width/1000), height);
		} else {

			/*
			 * draw progress bar as moving stripes
			 */
			int offset = (int)((System.currentTimeMillis()/75)%40);

			// The caller's clip is saved, narrowed to the bar for the stripes, and restored
			// afterwards.
			int clipHeight = g.getClipHeight();
			int clipWidth = g.getClipWidth();
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			g.setClip(0, 0, width, height);
			
			// 20-pixel stripes repeat every 40 pixels and shift one pixel per 75 ms, wrapping
			// after 40.
			for (int h = -20; h+offset<=width; h+=40) {
				g.fillRect(h + offset, 0, 20, height);
			}
			
			g.setClip(clipX,clipY,clipWidth,clipHeight);
		}
		
		g.setColor(borderColor);
		g.drawRect(0, 0, width-1, height-1);
	}

	public final void layout() {
	}
	
	/*
	 * Increases progressbar's count
	 */
	public final int advance(){
		// With max 0 or below, value always ends at 0.
		value++;
		if(value > max) {
			value = max;
		}
		if(value < 0){
			value = 0;
		}
		
		return value;
	}
	
}
