package de.brironor;

/**
 *  A menu item whose text may change with the language selected. Translations are looked up using the Localizer.
 *
 *  The item is defined by a key.
 */
public abstract class LocalizedItem extends FocusableItem
{
    public String    text;

    public String    key;

    private LocalizedItem()
    {
    }

    public LocalizedItem(String key)
    {
        this.key    = key;
        
        this.text   = Localizer.localize(this.key);
    }

    /**
     * Looks the text up again, so a language change shows after the next layout.
     */
    public void layout()
    {
        text  = Localizer.localize(key);
    }
}
