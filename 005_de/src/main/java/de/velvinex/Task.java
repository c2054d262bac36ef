package de.velvinex;

/**
 * A screen's work for one tick of the main loop.
 */
public interface Task {

	/**
	 * Declared to throw Exception, so implementations need not catch their own checked exceptions.
	 */
	public void execute() throws Exception;
}
