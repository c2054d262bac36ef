package de.dravorio;

/**
 * Implemented by anything that can recompute its size on request.
 */
public interface Layoutable
{
	/**
	 * Requests that this item performs a layout.
	 */
	public void layout();
}
