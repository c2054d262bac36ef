package de.fenridex;

import de.ui.*;

/**
 * A UI control for retrieving its text from a localization table.
 */
public abstract class LocalizedText extends MenuItem
{
	/**
	 * Class constructor should always be called with a valid key.
	 */
	private LocalizedText()
	{
	}

	/// The key identifying the string to display.
	public String key;

	/// Cached string.
	public String text;

	/**
	 * Creates a new instance of a Text object with text contained by localization table.
	 * @param	key	Key to the string to display.
	 */
	public LocalizedText(String key)
	{
		this.key = key;
		// The text is cached and only changes when refresh() is called.
		this.text = Localization.translate(this.key);
	}

	/**
	 * Refreshes the cached string in case locale has been changed.
	 */
	public void refresh()
	{
		// Subclasses compare the new reference with the old one to find out whether the text
		// changed.
		text = Localization.translate(key);
	}
}
