package de.dravorio;

/**
 * ActivationListener interface for handling item activation events.
 */
public interface ActivationListener {
    /**
     * Called when the user fires a widget that registered this listener.
     */
    void onItemActivated(Widget item);
}
