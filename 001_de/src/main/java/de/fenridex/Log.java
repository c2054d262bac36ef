package de.fenridex;

/**
 * Error log of the string storage: prints each message to the standard error stream.
 */
public final class Log
{
	private Log() {}

	/**
	 * Prints an error message.
	 * @param	message	The message to print.
	 */
	public static void error(String message)
	{
		// Nothing is kept, and each message only goes to the standard error stream.
		System.err.println(message);
	}
}
