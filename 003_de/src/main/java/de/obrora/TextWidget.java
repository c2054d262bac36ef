/*
 * Keeps a translation key and re-resolves its displayed text through Strings.translate on each
 * update.
 */
package de.obrora;

public abstract class TextWidget extends FocusableItem {
	public String text;
	public String key;

	private TextWidget() {
	}
	
	public TextWidget(String key) {
		this.key = key;
		this.text = Strings.translate(this.key);
	}
	
	public void update() {
		text = Strings.translate(this.key);
	}
}
