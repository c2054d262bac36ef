/*
 * Per-frame callback; GalleryScreen uses it to advance its animations.
 */
package de.dravorio;

public interface Updatable {
    public void update();
}
