/*
 * Shows a volume settings screen that has two modes, chosen by SoundManager.isVolumeSupported().
 * With volume support, enter() builds a menu of five levels, each an icon paired with its label
 * inside a Frame, and activating a level sets the sound flags and volume. Without it, the screen
 * shows a yes/no prompt on whether to enable sound. paint(), keyPressed() and keyRepeated() branch
 * on the same flag. When startupDone is false, the screen leaves by creating a SplashScreen rather
 * than going to "settings".
 */
package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Volume settings screen.
 */
public final class VolumeScreen extends Screen implements KeyListener, ActivationListener,
		SizeChangeListener
{
	/** Icons of the volume levels. */
	public Vector icons = null;
	/**
	 * Holds the first icon; its width sizes every menu cell, on the assumption that all icons
	 * share one width.
	 */
	public Image logo = null;
	/** Volume menu. */
	public MenuList menu = null;
	private TextBlock message;
	/**
	 * Static, so the last chosen level outlives this screen instance and is reselected on later
	 * visits once startup is done.
	 */
	public static int selectedIndex = 0;
	public static final String[] volumeLabels = new String[]
	{ "0%", "25%", "50%", "75%", "100%" };

	public final void enter()
	{
		try
		{
			// Load background and menu-bar.
			loadBackground();
			loadMenubar();

			// Supported?
			if (SoundManager.isVolumeSupported())
			{
				// Load volume icons.
				loadIcons("/");
				// Create >content< panel.
				menu = new MenuList(contentHeight);
				menu.alignment = Graphics.HCENTER | Graphics.VCENTER;
				setScrollTarget(menu);

				// Add items.
				MenuItem volumeLabel;
				Pad label;
				Frame cell;
				logo = (Image)icons.elementAt(0);
				// Width of the widest label in the focused style, reserved for the label in every
				// row so all cells line up.
				int volumeMaxWidth = MenuItem.focusedStyle.getStringWidth("100%");
				// Items
				Frame.highlightBorderColor = 0xE8508B;
				// The static highlight colour is set before the loop because each Frame copies the
				// static colours into its own fields when it is constructed.
				for (int i = 0; i < volumeLabels.length; i++)
				{
					volumeLabel = new MenuItem(volumeLabels[i]);
					volumeLabel.tag = volumeLabels[i];
					volumeLabel.setListener(this, 1);
					PairLayout labelWithLogo = new PairLayout(new SpriteWidget((Image)icons
							.elementAt(i)), volumeLabel, 4);
					labelWithLogo.alignment = Graphics.VCENTER;
					// Cell width is the gap of 4 plus the icon width plus the widest label; for
					// example, a 16-pixel icon and a 30-pixel label give 50 for every row.
					label = new Pad(labelWithLogo, 4 + logo.getWidth() + volumeMaxWidth, 0);
					cell = new Frame(label);
					menu.addItem(cell);
				}
				// During startup, index 2 ("50%") is preselected instead of the stored choice.
				menu.setSelected(startupDone ? selectedIndex : 2);

				// Set softkey labels; the right one only when opened from the settings.
				leftLabel = Localizer.localize("SELECT");
				rightLabel = startupDone ? Localizer.localize("BACK") : null;
			}
			else
			{
				leftLabel = Localizer.localize("YES");
				rightLabel = Localizer.localize("NO");
				// The prompt wraps to 80% of the canvas width; for example, a 240-pixel canvas
				// gives 192.
				message = new TextBlock(Localizer.localize("PROMPT_SOUND"), getRenderer("menu_message"),
						8 * canvas.getWidth() / 10, Graphics.HCENTER);
			}
		}
		catch (Throwable error)
		{
		}
	}

	public final void exit()
	{
		menu = null;
		icons = null;
		logo = null;

		// These are shared static images, so clearing them here affects every screen that relies
		// on them.
		Screen.background = null;
		Screen.menubarImage = null;
	}

	public final void paint(Graphics g)
	{
		paintBackground(g);
		paintMenubar(g);

		if (SoundManager.isVolumeSupported())
		{
			menu.drawAt(g, canvas.getWidth() / 2, contentCenterY, Graphics.HCENTER | Graphics.VCENTER);
			paintSoftkeys(g);
		}
		else
		{
			message.drawAt(g, canvas.getWidth() / 2, contentCenterY, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public final void keyPressed(int keyCode)
	{
		if (SoundManager.isVolumeSupported())
		{
			// Right softkey returns to the settings.
			if (keyCode == Handset.keyRightSoft)
			{
				if (startupDone)
				{
					goTo("settings");
				}
			}
			else
			{
				// Forward other keys to the menu.
				menu.keyPressed(keyCode);
			}
		}
		else
		{
			// Either ok or cancel the dialog. Update screen accordingly. Set sound manager flags to
			// new values.
			if (keyCode == Handset.keyLeftSoft)
			{
				SoundManager.setEnabled(true);
				if (startupDone)
				{
					if (!SoundManager.isPlaying("/theme.mid"))
						SoundManager.play("/theme.mid", -1, true);
					goTo("settings");
				}
				else
				{
					// During startup, either answer continues to a fresh splash screen.
					setCurrent(new SplashScreen());
				}
			}
			else if (keyCode == Handset.keyRightSoft)
			{
				SoundManager.setEnabled(false);
				SoundManager.stopAll();
				if (startupDone)
				{
					goTo("settings");
				}
				else
				{
					setCurrent(new SplashScreen());
				}
			}
		}
	}

	public final void keyRepeated(int keyCode)
	{
		if (SoundManager.isVolumeSupported())
			menu.keyRepeated(keyCode);
	}

	public final void onItemActivated(Widget widget)
	{
		// The stored index doubles as a position in volumeLabels.
		selectedIndex = menu.getSelected();

		if (selectedIndex == 0)
		{
			SoundManager.setEnabled(false);
			SoundManager.setVolume(0);
			SoundManager.stopAll();
		}
		else
		{
			SoundManager.setEnabled(true);
			// For example, "75%" loses its last character to give "75", which is parsed to a
			// volume of 75.
			StringBuffer percentage = new StringBuffer(volumeLabels[selectedIndex]);
			// Strip the trailing '%'.
			percentage.deleteCharAt(percentage.length() - 1);
			SoundManager.setVolume(Integer.parseInt(percentage.toString()));
			if (startupDone)
			{
				SoundManager.play("/theme.mid", -1, true);
			}
		}

		// Go to option screen from where the volume screen has been called.
		if (startupDone)
			goTo("settings");
		else
			setCurrent(new SplashScreen());
	}

	public final void sizeChanged(int width, int height)
	{
		int sel = menu.getSelected();
		// The selection is read before setCurrent(this) and applied to menu again afterwards, so
		// the highlighted level survives the call.
		setCurrent(this);
		menu.setSelected(sel);
	}

	/**
	 * Loads one PNG image per volume label, using the given path prefix.
	 */
	private void loadIcons(final String id)
	{
		try
		{
			this.icons = new Vector();
			Image image = null;
			for (int i = 0; i < VolumeScreen.volumeLabels.length; i++)
			{
				// Each path is the prefix plus the label plus ".png", for example "/" and "25%"
				// give "/25%.png". A failed load ends the loop and leaves only the earlier icons
				// in the vector.
				StringBuffer buffer = new StringBuffer(id);
				buffer.append(VolumeScreen.volumeLabels[i]);
				buffer.append(".png");
				image = Image.createImage(buffer.toString());
				this.icons.addElement(image);
			}
		}
		catch (Throwable error)
		{
		}
	}
}
