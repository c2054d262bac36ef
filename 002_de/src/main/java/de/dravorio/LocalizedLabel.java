package de.dravorio;

/**
 * Base for GUI components whose text is looked up by key in the localization table.
 */
public abstract class LocalizedLabel extends Widget
{
	/** Id of the string for the component in the language settings. */
	public String key;
	/** Text for the label, computed from language table. */
	public String text;

	public void layout()
	{
		// The text is looked up again on every update, so a change of language takes effect.
		text = Localizer.localize(key);
	}

	private LocalizedLabel()
	{
		super();
	}

	public LocalizedLabel(String s)
	{
		super();
		key = s;
		text = Localizer.localize(key);
	}
}
