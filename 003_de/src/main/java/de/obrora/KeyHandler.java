/*
 * Receives key codes; onKeyRepeat is meant for keys held down long enough to repeat.
 */
package de.obrora;

public interface KeyHandler {

  public abstract void onKey( int key );

  public abstract void onKeyRepeat( int key );

}
