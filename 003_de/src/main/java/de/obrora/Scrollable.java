package de.obrora;

/**
 * What a ScrollBar reads from the view it scrolls: the scroll position, with the whole content
 * as maximum and the visible part as minimum
 */

public interface Scrollable {

	/**
	 * @return horizontal scroll position
	 */
	public abstract int getScrollX();
	/**
	 * @return vertical scroll position
	 */
	public abstract int getScrollY();
	
	
	/**
	 * @return maximum possible width of an item
	 */
	
	public abstract int getMaxWidth();
	/**
	 * @return maximum possible height of an item
	 */
	public abstract int getMaxHeight();
	
	
	/**
	 * @return smallest acceptable width of an item
	 */
	public abstract int getMinWidth();
	/**
	 * @return smallest acceptable height of an item
	 */
	public abstract int getMinHeight();
}
