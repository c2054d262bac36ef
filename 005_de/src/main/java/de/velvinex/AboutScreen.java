package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * The program's name and version from its descriptor, with the about text and copyright.
 */
public final class AboutScreen extends ManualScreen {

	/**
	 * Null text, such as a property the descriptor lacks, adds no entry.
	 */
	private void addText(String text) {
		if (text != null) {
			menu.addItem(new TextBlock(text, canvas.getWidth() - 16, Graphics.HCENTER));
		}
	}

	protected final void addItems() {
		addText(midlet.getAppProperty("MIDlet-Name"));
		String version = midlet.getAppProperty("MIDlet-Version");
		// Without a version no line is added, rather than "v. null".
		addText(version == null ? null : "v. " + version);
		addText("about-text");
		addText("about-copyright");
	}
}
