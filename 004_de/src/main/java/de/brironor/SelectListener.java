package de.brironor;

/**
 * Interface representing item-specific selection listeners.
 */
public interface SelectListener
{
	/**
	 * Called with the item that fired, so one listener can serve several items.
	 */
	public void onSelect(FocusableItem sender);
}
