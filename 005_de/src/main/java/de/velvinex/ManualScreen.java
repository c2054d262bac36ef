package de.velvinex;

import javax.microedition.lcdui.Graphics;

/**
 * The manual: paragraphs in the current language, scrolled by UP and DOWN. The options and about
 * screens share its shape, a list under the title with the right soft key back to the menu.
 */
public class ManualScreen extends ScreenManager implements KeyHandler, Task {
	protected MenuList menu;

	/** Adds the list's entries and any further labels. */
	protected void addItems() {
		// Paragraph keys run from manual-1 to manual-6; another paragraph needs this bound raised.
		for (int i = 1; i <= 6; i++) {
			menu.addItem(new TextBlock("manual-" + i, Handset.fontText, canvas.getWidth() - 16, 0xCCCCCC, Graphics.HCENTER));
		}
	}

	public final void enter() {
		menu = new MenuList(menuHeightWide);
		menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
		// Subclasses fill the list here, after it is created and before the scroll arrows are
		// attached to it.
		addItems();
		setScrollArrows(menu);
		setRightLabel("command-back");
	}

	public final void paint(Graphics g) {
		backdrop.paint(g);
		g.drawImage(titleImage, canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
		menu.draw(g, canvas.getWidth() / 2, menuCenterYWide, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void exit() {
		menu = null;
	}

	public final void keyPressed(int key) {
		if (key == Handset.codeSoftRight) {
			// Always back to the main menu, also from the options and about screens.
			showScreen("menu");
		} else {
			menu.keyPressed(key);
		}
	}

	public final void keyRepeated(int key) {
		menu.keyRepeated(key);
	}

	public final void keyReleased(int key) {
		menu.keyReleased(key);
	}

	public final void execute() {
		canvas.repaint();
	}
}
