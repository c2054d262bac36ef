package de.obrora;

/**
 * Implemented by anything that recalculates its state or size on demand.
 */
public interface Updatable {

  public abstract void update();

}
