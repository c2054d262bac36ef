package de.fenridex;

import de.ui.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This screen is displayed on game startup.
 */
public final class VolumeScreen extends GameState implements KeyHandler, ItemListener, ResizeListener
{
	/// The volume icons.
	public Vector icons = null;

	/// The icon for the current volume level
	public Image icon = null;

	/// Menu object for the volume control
	public ScrollableList menu = null;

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
	public final void init()
	{
		// Any failure leaves the screen partly set up; paint and key handling assume menu or
		// messageBlock exist.
		try
		{
			// Looking for enable sound mode
			if (AudioManager.isVolumeControlAvailable())
			{
				// Icons are named after the volume labels, for example "/50%.png".
				loadIcons("/");
				menu = new ScrollableList(contentHeight);
				menu.alignment = Graphics.HCENTER | Graphics.VCENTER;

				setScrollTarget(menu);

				// The first icon's width, plus the width of the widest label "100%" plus 4, gives
				// the x offset of every item, so all labels line up.
				icon = ((Image)icons.elementAt(0));
				int width = TextItem.defaultFocusedSkin.stringWidth(VOLUMES[4]);

				Frame.initPressedBorderColor = focusColor;

				for (int i = 0; i < VOLUMES.length; ++i)
				{
					// Create option menu item
					TextItem item = new TextItem(VOLUMES[i]);
					item.data = VOLUMES[i];
					item.setListener(this, 1);

					// Create image content
					CompositeItem view = new CompositeItem(new ImageWidget((Image)icons.elementAt(i)), item, 4);

					// Place view at position
					PaddedItem placed = new PaddedItem(view, 4 + icon.getWidth() + width, 0);

					// Add item to menu
					menu.addItem(new Frame(placed));
				}

				// On first start the 50% entry (index 2) is preselected; later the last choice is
				// restored.
				menu.setCursor(started ? selectedIndex : 2);

				leftLabel = Localization.translate("SELECT");
				// Without a right label on first start, the right soft key does nothing on this
				// screen.
				rightLabel = started ? Localization.translate("BACK") : null;
			}
			else
			{
				leftLabel = Localization.translate("YES");
				rightLabel = Localization.translate("NO");
				// Without volume control the screen becomes a yes/no question; the left soft key
				// means yes.
				messageBlock = new TextBlock(Localization.translate("LIKE_SOUND"), getFont("menu_message"), canvas.getWidth()*8/10, Graphics.HCENTER);
			}

			lastFrameTime = System.currentTimeMillis();
		}
		catch (Throwable ex) {
		}
	}

	/**
	 * Releases all resources claimed in #init().
	 */
	public final void dispose()
	{
		menu = null;
		icons = null;
		icon = null;
		// logoImage is cleared here but not set in init().
		logoImage = null;
	}

	/**
	 * Paints the screen.
	 * @param	g	Graphics context to draw upon.
	 */
	public final void paint(Graphics g)
	{
		drawLogo(g);

		if (AudioManager.isVolumeControlAvailable())
		{
			menu.paintAt(g, canvas.getWidth()/2, centerY, Graphics.HCENTER | Graphics.VCENTER);
			drawArrows(g);
		}
		else
		{
			messageBlock.paintAt(g, canvas.getWidth()/2, centerY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Handles key press.
	 * @param	keyCode	The key code of the pressed key.
	 */
	public final void handleKey(int keyCode)
	{
		if (AudioManager.isVolumeControlAvailable())
		{
			if (keyCode != DeviceKeys.softRight)
			{
				menu.handleKey(keyCode);
			}
			else if (started)
			{
				switchTo("settings");
			}
		}
		else
		{
			if (keyCode == DeviceKeys.softLeft)
			{
				AudioManager.setEnabled(true);
				if (started)
				{
					if (!AudioManager.isPlaying("/theme.mid"))
					{
						AudioManager.play("/theme.mid", -1, true);
					}

					switchTo("settings");
				}
				else
				{
					setState(new SplashScreen());
				}
			}
			else if (keyCode == DeviceKeys.softRight)
			{
				AudioManager.setEnabled(false);
				AudioManager.stopAll();

				if (started)
				{
					switchTo("settings");
				}
				else
				{
					setState(new SplashScreen());
				}
			}
		}
	}

	/**
	 * Handles key repeat.
	 * @param	keyCode	The key code of the repeated key.
	 */
	public final void handleRepeat(int keyCode)
	{
		// Without volume control there is no menu, and a held key does nothing.
		if (AudioManager.isVolumeControlAvailable())
		{
			menu.handleRepeat(keyCode);
		}
	}

	/// Called when a menu item is selected.
	public final void onItemSelected(MenuItem source)
	{
		// The menu index matches the VOLUMES index, so 0 is "0%".
		selectedIndex = menu.getCursor();

		// A volume of 0% turns the sound off
		if (selectedIndex == 0)
		{
			AudioManager.setEnabled(false);
			AudioManager.setVolume(0);
			AudioManager.stopAll();
		}
		else
		{
			AudioManager.setEnabled(true);

			// Extract numeric volume
			StringBuffer label = new StringBuffer(VOLUMES[selectedIndex]);
			// Strips the trailing '%', for example "75%" becomes 75.
			label.deleteCharAt(label.length() - 1);

			// Set to player and play
			AudioManager.setVolume(Integer.parseInt(label.toString()));

			if (started)
			{
				AudioManager.play("/theme.mid", -1, true);
			}
		}

		// Return to the settings, or go on to the splash screen on startup.
		if (started)
		{
			switchTo("settings");
		}
		else
		{
			setState(new SplashScreen());
		}
	}

	/// Called when the canvas size changes.
	public final void sizeChanged(int width, int height)
	{
		int index = menu.getCursor();
		// Showing the screen again may reset the menu, so the selection is saved before and
		// restored after.
		setState(this);
		menu.setCursor(index);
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
