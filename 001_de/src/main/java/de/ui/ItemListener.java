package de.ui;

/**
 * Listener for the selection of menu items.
 */
public interface ItemListener
{
	/**
	 * Called with the item that was activated; the screens read the item's data field to pick the
	 * next state.
	 */
	void onItemSelected(MenuItem item);
}
