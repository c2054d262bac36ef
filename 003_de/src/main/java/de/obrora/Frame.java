package de.obrora;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Frame extends FocusableItem implements KeyHandler {
	public Component content;
	
	public static int normalBackgroundColor = -1;
	public static int normalBorderColor = -1;
	public static Image normalBackgroundImage = null;
	public static int enabledBackgroundColor = -1;
	public static int enabledBorderColor = -1;
	public static Image enabledBackgroundImage = null;
	public static int focusedBackgroundColor = -1;
	public static int focusedBorderColor = -1;
	public static Image focusedBackgroundImage = null;
	
	public int backgroundColor = normalBackgroundColor;
	public int borderColor = normalBorderColor;
	public Image backgroundImage = normalBackgroundImage;
	public int enabledBackgroundColorInstance = enabledBackgroundColor;
	public int enabledBorderColorInstance = enabledBorderColor;
	public Image enabledBackgroundImageInstance = enabledBackgroundImage;
	public int focusedBackgroundColorInstance = focusedBackgroundColor;
	public int focusedBorderColorInstance = focusedBorderColor;
	public Image focusedBackgroundImageInstance = focusedBackgroundImage;
	
	private Frame() {
		// no public instance created this way
	}
	
	public Frame(Component content) {
		if (content == null) throw new IllegalArgumentException("Frame(...): content must not be null.");
		this.content = content;
		update();
	}
	
	public final void onKey(int key) {
		if(content instanceof KeyHandler) ((KeyHandler)content).onKey(key);
	}
	
	public final void onKeyRepeat(int key) {
		if(content instanceof KeyHandler) ((KeyHandler)content).onKeyRepeat(key);
	}
	
	public final void activate() {
		super.activate();
		if (content instanceof FocusableItem) ((FocusableItem)content).activate();
	}
	
	public final void setFocused(boolean hasFocus) {
		super.setFocused(hasFocus);
		if (content instanceof FocusableItem) ((FocusableItem)content).setFocused(hasFocus);
	}
	
	/**
	 * Enabled frames use the focused colors when focused and the enabled colors otherwise; -1 or
	 * null skips that layer.
	 */
	public final void paint(Graphics g) {
		int backgroundColor, borderColor;
		Image backgroundImage;
		if(enabled) {
			if(focused) {
				backgroundColor = focusedBackgroundColorInstance;
				borderColor = focusedBorderColorInstance;
				backgroundImage = focusedBackgroundImageInstance;
			} else {
				backgroundColor = enabledBackgroundColorInstance;
				borderColor = enabledBorderColorInstance;
				backgroundImage = enabledBackgroundImageInstance;
			}
		} else {
			backgroundColor = this.backgroundColor;
			borderColor = this.borderColor;
			backgroundImage = this.backgroundImage;
		}
		// filled background
		if (backgroundColor != -1) {
			g.setColor(backgroundColor);
			// The background color fills the whole frame first, one pixel short of the bottom, so
			// content and outline are drawn over it.
			g.fillRect(0,0,width,height - 1);
		}
		
		// draw background overlay
		if (backgroundImage != null) {
			// save the current clip
			int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
			// The clip is saved and restored because tiling clips to the frame; the tiles from 0
			// to width inclusive cover the last partial column and row.
			int imageWidth = backgroundImage.getWidth();
			int imageHeight = backgroundImage.getHeight();
			// clip to the frame
			g.setClip(0,0,width,height);
			// tile the image over the frame's width  
			for (int i = 0; i <= width; i += imageWidth) {
				// and over the frame's height
				for (int j = 0; j <= height; j += imageHeight) {
					g.drawImage(backgroundImage,i,j, Graphics.TOP | Graphics.LEFT);
				}
			}
			g.setClip(cx,cy,cw,ch);
		}
			
		// Content is centred, then the outline is drawn on top so it is never covered.
		content.render(g,width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
		// draw border rect
		if(borderColor != -1) {
			g.setColor(borderColor);
			g.drawRect(0,0,width-1,height-1);
		}
	}

	public final void update() {
		content.update();
		// Two pixels of padding on every side leave room for the one pixel outline.
		width = content.width + 4;
		height = content.height + 4;
	}
}
