package de.dravorio;

/**
 * Receives the outcome of a dialog or other delegated action.
 */
public interface ResultListener {
    public void onResult(int originType, int result);
}
