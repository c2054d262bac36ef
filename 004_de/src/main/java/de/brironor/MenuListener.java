package de.brironor;

/**
 * Callback interface for menu events.
 */
public interface MenuListener {
	/**
	 * Called when a menu item is selected.
	 * @param index the index of the item
	 */
	void onSelect(int index);

	/**
	 * Called when the menu is cancelled.
	 * @param index the index of the item
	 */
	void onCancel(int index);

	/**
	 * Called when the menu focus changes.
	 * @param index the index of the item
	 */
	void onChange(int index);
}
