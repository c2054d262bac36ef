package de.ui;

public interface Listener {
    /**
     * The callback takes an item id and its new value.
     */
    void onItemChanged(int itemId, int value);
}
