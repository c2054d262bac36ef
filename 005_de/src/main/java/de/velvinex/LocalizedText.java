package de.velvinex;

/** Simple display element that shows localized text. */

public abstract class LocalizedText extends Widget {

    public String displayText;
    public String sourceText;

    private LocalizedText() {}

    public LocalizedText( String text ) { setText( text ); }

    /** Sets the source text and localizes it. */

    public final void setText( String text ) {

	// The source is kept so layout can translate again, e.g. after a language switch.
	displayText = Localization.translate( sourceText = text );
    }

    public void layout() {
	displayText = Localization.translate( sourceText );
    }
}
