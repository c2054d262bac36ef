/*
 * Something that can request a redraw; the screens here pass the request on to the shared canvas.
 */
package de.obrora;

public interface Repaintable {

  public abstract void repaint() throws Exception;

}
