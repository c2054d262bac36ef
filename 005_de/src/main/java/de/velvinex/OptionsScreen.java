/*
 * Reuses the manual's layout but fills the list with four selectable text entries instead of
 * paragraphs. Picking an entry passes its tag to showScreen, so the last entry goes back to the
 * menu.
 */
package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * Options: sound, language and player; each entry's tag names the screen it opens.
 */
public final class OptionsScreen extends ManualScreen implements MenuListener {
	/**
	 * Paired with keys by index, and each tag is the name of the screen to show.
	 */
	private static final String[] tags = { "sound", "language", "player", "menu" };
	private static final String[] keys = { "options-sound", "options-language", "options-player", "options-back" };

	public final void onItemSelected(Widget item) {
		showScreen((String) item.tag);
	}

	protected final void addItems() {
		for (int j = 0; j < tags.length; j++) {
			TextItem item = new TextItem(keys[j]);
			item.tag = tags[j];
			// Mask bit 1 makes activate() call onItemSelected on this screen.
			item.setListener(this, 1);
			menu.addItem(new Pad(item, 0, item.getHeight() + 4, Graphics.VCENTER));
		}
		setLeftLabel("command-ok");
	}
}
