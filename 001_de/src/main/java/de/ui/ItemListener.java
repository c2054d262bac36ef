package de.ui;

/**
 * Eventlistener für Menupunkt-Selektion.
 */
public interface ItemListener
{
	/**
	 * Called with the item that was activated; the screens read the item's data field to pick the
	 * next state.
	 */
	void onItemSelected(MenuItem item);
}
