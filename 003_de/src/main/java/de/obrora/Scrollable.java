package de.obrora;

/**
 * Visual components have minimum/maximum/preferred widths and heights, they
 * are called Metrics
 */

public interface Scrollable {

	/**
	 * @return width of an item
	 */
	public abstract int getWidth();
	/**
	 * @return height of an item
	 */
	public abstract int getHeight();
	
	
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
