package de.ui;

import de.fenridex.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lets the user choose the language: one row per locale of /config.properties, with its flag.
 */
public final class LocaleSelectScreen extends GameState implements KeyHandler, ItemListener, ResizeListener
{
	/** Codes of the locales, from the configuration keys locale0, locale1, ... */
	public static Vector localeNames = null;

	/** Menu of the locales. */
	public ScrollableList menu = null;

	public final void init()
	{
		try
		{
			if (logoImage == null)
			{
				logoImage = ResourceLoader.loadImage("/background");
			}
			menu = new ScrollableList(contentHeight);
			menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
			setScrollTarget(menu);
			Frame.initPressedBorderColor = focusColor;

			// Every row is padded to the first flag plus the widest name, so the rows line up.
			Vector flags = new Vector();
			int width = 0;
			for (int i = 0; i < localeNames.size(); ++i)
			{
				// Flags are named after the locale code, so code xx loads /xx.png.
				flags.addElement(Image.createImage("/" + localeNames.elementAt(i) + ".png"));
				// Measured in the focused menu font.
				width = Math.max(width, getFont("menu_main_focused").stringWidth(localeName(i)));
			}
			for (int i = 0; i < localeNames.size(); ++i)
			{
				TextItem entry = new TextItem(localeName(i));
				// The code is read back in onItemSelected to build the name of the texts file.
				entry.data = localeNames.elementAt(i);
				entry.setListener(this, 1);
				CompositeItem choice = new CompositeItem(new ImageWidget((Image) flags.elementAt(i)), entry, 4);
				choice.alignment = Graphics.VCENTER;
				// The padded width is 4, plus the first flag's width, plus the widest name; a 16px
				// flag and a 60px widest name give 80.
				menu.addItem(new Frame(new PaddedItem(choice, 4 + ((Image) flags.elementAt(0)).getWidth() + width, 0)));
			}
			menu.setCursor(0);
		}
		catch (Exception ex)
		{
		}
		// Once the game has started, the screen is reached from the settings and can go back.
		rightLabel = started ? Localization.translate("BACK") : null;
	}

	/** The name of a locale, as the configuration gives it. */
	private static String localeName(int index)
	{
		return DeviceKeys.properties.getProperty((String) localeNames.elementAt(index));
	}

	public final void dispose()
	{
		menu = null;
		logoImage = null;
	}

	public final void paint(Graphics g)
	{
		drawLogo(g);
		menu.paintAt(g, canvas.getWidth() / 2, centerY, Graphics.HCENTER | Graphics.VCENTER);
		drawArrows(g);
		// The select label follows the focused locale, in its own language.
		leftLabel = DeviceKeys.properties.getProperty("select_" + localeNames.elementAt(menu.getCursor()));
	}

	public final void handleKey(int keyCode)
	{
		// Before the game has started, the right soft key does nothing and never reaches the menu.
		if (keyCode == DeviceKeys.softRight)
		{
			if (started)
			{
				switchTo("settings");
			}
			return;
		}
		menu.handleKey(keyCode);
	}

	public final void handleRepeat(int keyCode)
	{
		menu.handleRepeat(keyCode);
	}

	/** Loads the texts of the chosen locale; the first start goes on to the sound screen. */
	public final void onItemSelected(MenuItem item)
	{
		try
		{
			// Whether or not the file loads, the screen moves on below.
			Localization.load("/locale_" + item.data + ".properties");
		}
		catch (Exception noLocale)
		{
		}
		switchTo(started ? "settings" : "sound");
	}

	public final void sizeChanged(int width, int height)
	{
		// init puts the cursor on row 0, so it is saved before the rebuild and set again after it.
		int cursor = menu.getCursor();
		setState(this);
		menu.setCursor(cursor);
	}

	/** Reads the locale codes from the configuration, up to the first missing number. */
	public static void loadLocaleNames()
	{
		localeNames = new Vector();
		String name;
		// The numbers must run without a gap: with locale0, locale1 and locale3, only two codes
		// are read.
		for (int i = 0; (name = DeviceKeys.properties.getProperty("locale" + i)) != null; ++i)
		{
			localeNames.addElement(name);
		}
	}
}
