package de.fenridex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This screen is displayed on game startup.
 */
public final class VolumeScreen extends GameContext implements KeyListener, ItemListener, Screen
{
	/// The volume icons.
	public Vector icons = null;

	/// The icon for the current volume level
	public Image icon = null;

	/// Menu object for the volume control
	public Menu menu = null;

	/// Text used when volume control is not available
	private TextBlock messageBlock;

	/// Currently selected menu index.
	public static int selectedIndex = 0;

	/// The different volume levels that can be selected.
	public final static String[] VOLUMES =
	{
		"0%", "25%", "50%", "75%", "100%"
	};

///////////////////////////////////////////////////////////////////////////////////////////////
// Volume screen public members
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads any assets used by the screen.
	 */
	public final void initialize()
	{
		// Any failure leaves the screen partly set up; paint and key handling assume menu or
		// messageBlock exist.
		try
		{
			// Looking for enable sound mode
			if (SoundManager.isVolumeControlAvailable())
			{
				// Icons are named after the volume labels, for example "/50%.png".
				loadIcons("/");
				menu = new Menu(menuFont);
				menu.anchor = Graphics.HCENTER | Graphics.VCENTER;

				show(menu);

				// The first icon's width, plus the width of the widest label "100%" plus 4, gives
				// the x offset of every item, so all labels line up.
				icon = ((Image)icons.elementAt(0));
				int width = MenuItem.font.stringWidth(VOLUMES[4]);

				BorderFrame.initPressedBorderColor = pressedFillColor;

				for (int i = 0; i < VOLUMES.length; ++i)
				{
					// Create option menu item
					MenuItem item = new MenuItem(VOLUMES[i]);
					item.value = VOLUMES[i];
					item.setListener(this, 1);

					// Create image content
					ItemView view = new ItemView(new ImageContent((Image)icons.elementAt(i)), item, Graphics.LEFT);

					// Place view at position
					PlacedItem placed = new PlacedItem(view, 4 + icon.getWidth() + width, 0);

					// Add item to menu
					menu.add(new BorderFrame(placed));
				}

				// On first start the 50% entry (index 2) is preselected; later the last choice is
				// restored.
				menu.setSelected(started ? selectedIndex : 2);

				leftLabel = Texts.get("SELECT");
				// Without a right label on first start, the right soft key does nothing on this
				// screen.
				rightLabel = started ? Texts.get("BACK") : null;
			}
			else
			{
				leftLabel = Texts.get("YES");
				rightLabel = Texts.get("NO");
				// Without volume control the screen becomes a yes/no question; the left soft key
				// means yes.
				messageBlock = new TextBlock(Texts.get("LIKE_SOUND"), getStyle("menu_message"), display.getWidth()*8/10, Graphics.HCENTER);
			}

			menuTime = System.currentTimeMillis();
		}
		catch (Throwable ex) {
		}
	}

	/**
	 * Releases all resources claimed in #initialize().
	 */
	public final void release()
	{
		menu = null;
		icons = null;
		icon = null;
		// menuHandler is cleared here but not set in initialize().
		menuHandler = null;
	}

	/**
	 * Paints the screen.
	 * @param	g	Graphics context to draw upon.
	 */
	public final void paint(Graphics g)
	{
		beginPaint(g);

		if (SoundManager.isVolumeControlAvailable())
		{
			menu.paint(g, display.getWidth()/2, menuY, Graphics.HCENTER | Graphics.VCENTER);
			endPaint(g);
		}
		else
		{
			messageBlock.paintAt(g, display.getWidth()/2, menuY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Handles key press.
	 * @param	keyCode	The key code of the pressed key.
	 */
	public final void handleKeyPress(int keyCode)
	{
		if (SoundManager.isVolumeControlAvailable())
		{
			if (keyCode != Keys.RIGHT_SOFT_KEY)
			{
				menu.handleKeyPress(keyCode);
			}
			else if (started)
			{
				show("settings");
			}
		}
		else
		{
			if (keyCode == Keys.LEFT_SOFT_KEY)
			{
				SoundManager.setEnabled(true);
				if (started)
				{
					if (!SoundManager.isPlaying("/theme.mid"))
					{
						SoundManager.play("/theme.mid", -1, true);
					}

					show("settings");
				}
				else
				{
					show(new SplashScreen());
				}
			}
			else if (keyCode == Keys.RIGHT_SOFT_KEY)
			{
				SoundManager.setEnabled(false);
				SoundManager.stopAll();

				if (started)
				{
					show("settings");
				}
				else
				{
					show(new SplashScreen());
				}
			}
		}
	}

	/**
	 * Handles key release.
	 * @param	keyCode	The key code of the released key.
	 */
	public final void handleKeyRelease(int keyCode)
	{
		// Without volume control menu is null; this relies on no key release arriving in that
		// mode.
		menu.handleKeyRelease(keyCode);
	}

	/// Called when a menu item is selected.
	public final void onItemSelected(Widget source)
	{
		// The menu index matches the VOLUMES index, so 0 is "0%".
		selectedIndex = menu.getSelected();

		// A volume of 0% turns the sound off
		if (selectedIndex == 0)
		{
			SoundManager.setEnabled(false);
			SoundManager.setVolume(0);
			SoundManager.stopAll();
		}
		else
		{
			SoundManager.setEnabled(true);

			// Extract numeric volume
			StringBuffer label = new StringBuffer(VOLUMES[selectedIndex]);
			// Strips the trailing '%', for example "75%" becomes 75.
			label.deleteCharAt(label.length() - 1);

			// Set to player and play
			SoundManager.setVolume(Integer.parseInt(label.toString()));

			if (started)
			{
				SoundManager.play("/theme.mid", -1, true);
			}
		}

		// Return to the settings, or go on to the splash screen on startup.
		if (started)
		{
			show("settings");
		}
		else
		{
			show(new SplashScreen());
		}
	}

	/// Called when an item has been performed.
	public final void onItemAction(int itemIndex, int position)
	{
		int index = menu.getSelected();
		// Showing the screen again may reset the menu, so the selection is saved before and
		// restored after.
		show(this);
		menu.setSelected(index);
	}

///////////////////////////////////////////////////////////////////////////////////////////////
// Volume screen private members
///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads the volume icons.
	 * @param	basePath	The base path under which the volume icons are stored.
	 */
	private void loadIcons(String basePath)
	{
		try
		{
			icons = new Vector();

			// Load icons one after another, concatenate base path and volume level to form icon name
			Image icon = null;
			StringBuffer name;

			for (int level = 0; level < VOLUMES.length; ++level)
			{
					name = new StringBuffer(basePath);
					name.append(VOLUMES[level]);
					name.append(".png");
					icons.addElement(Image.createImage(name.toString()));
			}
		}
		catch (Throwable ex) {
		}
	}
}
