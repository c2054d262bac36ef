package de.dravorio;

/**
 * Marker interface; it declares no members.
 */
public interface Constants {
}
