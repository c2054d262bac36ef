package de.brironor;

/**
 * Entity class that extends Widget.<br>
 * It keeps its text synchronized with the current language.
 * @see Localizer
 */
public abstract class LocalizedLabel extends Widget {
    
    /**
     * The current language version of the localized text.
     * @see Localizer
     * 
     */
    public String text;
    
    /**
     * The key in the appropriate language file that is used to identify the
     * text.
     * @see Localizer
     * 
     */
    public String key;
    
    private LocalizedLabel() {
    }
    
    /**
     * Constructs anew <code>LocalizedLabel</code> with its key set to the
     * specified <code>key</code>
     * and retrieves its localized text.
     * 
     * @param key
     *            The key that is used to retrieve the localized text.
     * @see Localizer
     * 
     */
    public LocalizedLabel(String key) {
        this.key = key;
        // The text is looked up once here; layout() looks it up again so a language change takes
        // effect.
        this.text = Localizer.localize(this.key);
    }
    
    /**
     * Retrieves the localized text for the <code>key</code>.
     * @see Localizer
     * 
     */
    public void layout() {
        this.text = Localizer.localize(this.key);
    }
}
