package de.fenridex;

/**
 * Interface to be implemented by components that can be scrolled.
 */
public interface Scrollable
{
	/**
	 * Asks for horizontal scroll offset.
	 * @return	Returns the x position of the left edge of the screen.
	 */
	public abstract int getOffsetX();

	/**
	 * Asks for vertical scroll offset.
	 * @return	Returns the y position of the upper edge of the screen.
	 */
	public abstract int getOffsetY();

	/**
	 * Asks for the content width.
	 * @return	Returns the full width of the scroll area.
	 */
	public abstract int getContentWidth();

	/**
	 * Asks for the content height.
	 * @return	Returns the full height of the scroll area.
	 */
	public abstract int getContentHeight();

	/**
	 * Asks for the view width.
	 * @return	Returns the visible (displayed) part of the scroll area.
	 */
	public abstract int getViewWidth();

	/**
	 * Asks for the view height.
	 * @return	Returns the visible (displayed) part of the scroll area.
	 */
	public abstract int getViewHeight();

	/**
	 * Asks for the scroll step.
	 * @return	Returns a scroll step.
	 */
	public abstract int getScale();
}
