package de.velvinex;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Lists the languages of /locales.properties. A choice loads its strings and is kept in
 * OptionsStore; on the first run it leads on to the first screen, later back.
 */
public final class LanguageScreen extends ScreenManager implements KeyHandler, MenuListener, Task {
	/** Set while no language has been chosen yet: no back key then. */
	public static boolean firstRun;

	private MenuList menu;
	private String firstScreen;
	private String backScreen;

	public LanguageScreen(String firstScreen, String backScreen) {
		this.firstScreen = firstScreen;
		this.backScreen = backScreen;
	}

	/**
	 * Example: locale "de" gives "/de/strings.properties".
	 */
	private static String strings(Object locale) {
		return "/" + locale + "/strings.properties";
	}

	public final void onItemSelected(Widget item) {
		try {
			Localization.load(strings(item.tag));
		} catch (IOException e) {
			// If the table cannot be loaded, the screen stays open and the earlier choice is
			// neither replaced nor saved.
			return;
		}
		OptionsStore.locale = (String) item.tag;
		OptionsStore.save();
		String id = firstRun ? firstScreen : backScreen;
		// Cleared before leaving, so later visits show the back key and return to backScreen.
		firstRun = false;
		showScreen(id);
	}

	public final void enter() throws IOException {
		menu = new MenuList(menuHeightWide);
		menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
		PropertyMap locales = PropertyMap.loadResource("/locales.properties");
		// Preselects the kept language, else the device's, else the first.
		String current = OptionsStore.locale != null ? OptionsStore.locale : System.getProperty("microedition.locale");
		int id = 0;
		String locale;
		// Pairs locale.i with language.i, counting from 0; the first missing locale index ends the
		// list.
		for (int i = 0; (locale = locales.getString("locale." + i)) != null; i++) {
			TextItem item = new TextItem(locales.getString("language." + i));
			item.tag = locale;
			item.setListener(this, 1);
			menu.addItem(new Pad(item, 0, item.getHeight() + 4, Graphics.VCENTER));
			// Prefix match: a device locale "de-DE" matches "de". The last match wins, and with no
			// match the first entry stays.
			if (current != null && current.toLowerCase().startsWith(locale)) {
				id = i;
			}
		}
		menu.setSelected(id);
		if (firstRun) {
			// The labels and the next screens speak the preselected language.
			Localization.load(strings(locales.getString("locale." + id)));
		} else {
			setRightLabel("command-back");
		}
		setScrollArrows(menu);
		setLeftLabel("command-ok");
	}

	public final void paint(Graphics g) {
		backdrop.paint(g);
		if (titleImage != null) {
			g.drawImage(titleImage, canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
		}
		menu.draw(g, canvas.getWidth() / 2, menuCenterYWide, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void exit() {
		menu = null;
	}

	public final void keyPressed(int key) {
		// During the first run the right soft key is passed to the menu like any other key.
		if (!firstRun && key == Handset.codeSoftRight) {
			showScreen(backScreen);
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
