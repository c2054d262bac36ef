package de.brironor;

/**
 * Content that can be scrolled, with its view position and sizes.
 */
public interface Scrollable {
 /**
  * Current view offset into the content, in pixels; zero means the top left corner is showing.
  */
 public int getScrollX();
 public int getScrollY();
 public int getContentWidth();
 public int getContentHeight();
 public int getWidth();
 public int getHeight();
}
