package de.velvinex;

/**
 * Content that can be scrolled, with its view position and sizes.
 */
public interface Scrollable {
	/**
	 * Current view offset into the content; zero means the top left corner is showing.
	 */
	public int getOffsetX();
	public int getOffsetY();
	public int getTotalWidth();
	public int getTotalHeight();
	public int getViewWidth();
	public int getViewHeight();
}
