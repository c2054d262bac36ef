package de.dravorio;

/**
 * Models a scrollable widget. User input takes effect on the scroll position of the widget.
 */
public interface Scrollable
{
	/** Gets the left border of the view window. */
	public int getScrollLeft();

	/** Gets the upper border of the view window. */
	public int getScrollUp();

	/** Gets the right border of the view window. */
	public int getScrollRight();

	/** Gets the lower border of the view window. */
	public int getScrollDown();

	/** Gets the view width. */
	public int getViewWidth();

	/** Gets the view height. */
	public int getViewHeight();

	/** Gets the scroll step. */
	public int getScrollStep();

	/** Sets the scroll step. */
	public void setScrollStep(final int step);

	/** Attaches a scroll reactive component to the scrollable. */
	public void attach(final Component component);
}
