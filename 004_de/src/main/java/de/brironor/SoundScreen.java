/*
 * Lets the player choose sound settings. Where SoundPlayer reports volume support, it shows a
 * five-row slider of volume levels; otherwise it asks a yes/no question that turns sound on or
 * off. splashDone decides where each choice leads: after the splash it returns to the "settings"
 * screen, before it a new SplashScreen is shown. The chosen slider index is kept in the static
 * selectedLevel and restored on the next visit after the splash.
 */
package de.brironor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundScreen extends GameScreen
                               implements   KeyListener, SelectListener
{
    /**
     * textLines is used only without volume support; icons holds one image per volume label, in
     * label order.
     */
    public Vector           textLines = null,
                            icons     = null;

    public Image            barImage = null;

    public MenuList         slider     = null;

    public ScrollArrow      upArrow      = null,
                            downArrow    = null;

    /**
     * Index into volumeLabels, 0 to 4; static, so it outlives onExit and each new instance.
     */
    public static int   selectedLevel   = 0;

    /**
     * Each label is shown as text, names its icon file and, without its '%', gives the volume
     * number, so the order must match the slider index.
     */
    public static final String[]   volumeLabels    =
    {
        "0%",
        "25%",
        "50%",
        "75%",
        "100%"
    };

    public final void onEnter()
    {
        if (SoundPlayer.isVolumeSupported())
        {
            try
            {
                // With path "/" this loads /0%.png, /25%.png and so on up to /100%.png.
                loadIcons("/");

                if (splashDone)
                {
                    loadMenuBar();

                    // areaHeight holds the height available below the menu bar and margin; paint
                    // centres the slider in it.
                    areaHeight = (menuBar != null) ? (canvas.getHeight() - menuBar.getHeight()) : canvas.getHeight();

                    areaHeight -= marginY;
                }
                else
                    areaHeight = canvas.getHeight();

                upArrow             = new ScrollArrow(null, 0);
                downArrow           = new ScrollArrow(null, 1);

                // The slider height leaves room for one secondary-font line, both arrows and two
                // gaps, e.g. 280 - 15 - 10 - 10 - 8 = 237 with spacing 4.
                slider              = new MenuList(areaHeight - Theme.getSecondaryFont().getHeight() - upArrow.height - downArrow.height - 2 * spacing);
                slider.alignment    = Graphics.VCENTER | Graphics.LEFT;

                upArrow.target      = slider;
                downArrow.target    = slider;

                FocusableItem   text;
                ImageSprite     image;

                // The first icon is used only for its width in the row sizing below.
                barImage    = (Image) icons.elementAt(0);

                // The widest label fixes one padded width for every row: its width, plus the bar
                // image width, plus 4.
                final int   textWidth   = OutlinedText.defaultFont.stringWidth("100%");

                // Set through the class, so it applies to every BorderFrame, not only these rows.
                BorderFrame.selectedBorderColor = Theme.selectedColor;

                TwoPane     pair;
                PaddedItem  padded;
                BorderFrame container;

                for (int i=0; i < volumeLabels.length; i++)
                {
                    text        = new OutlinedText(volumeLabels[i]);
                    text.tag    = volumeLabels[i];
                    text.setListener(this, 1);

                    image   = new ImageSprite((Image) icons.elementAt(i));

                    pair = new TwoPane(image, text, 4);

                    padded = new PaddedItem(pair, textWidth + barImage.getWidth() + 4, 0);
                    container = new BorderFrame(padded);

                    slider.addItem(container);
                }

                // Before the splash the slider starts at index 2, "50%"; afterwards it shows the
                // level chosen last.
                if (splashDone)
                {
                    slider.setSelected(selectedLevel);
                }
                else
                {
                    slider.setSelected(2);
                }
            }
            catch (Exception e)
            {
            }

            if (splashDone)
            {
                leftLabel = Localizer.localize("SELECT");

                rightLabel = Localizer.localize("BACK");
            }
            else
            {
                // There is no right label before the splash, matching keyPressed, where the right
                // soft key then does nothing on the slider.
                leftLabel     = Localizer.localize("SELECT");
                rightLabel  = null;
            }
        }
        else
        {
            leftLabel     = Localizer.localize("YES");
            rightLabel  = Localizer.localize("NO");

            textLines = Utility.wrapText(Localizer.localize("LIKE_SOUND"), Theme.getPrimaryFont(), canvas.getWidth());
        }

        startTime   = System.currentTimeMillis();
    }

    public final void onExit()
    {
        upArrow     = null;
        downArrow   = null;

        slider        = null;
        icons         = null;

        barImage      = null;
    }

    public final void paint(Graphics g)
    {
        paintBackground(g);

        if (SoundPlayer.isVolumeSupported())
        {
            if (menuBar != null)
            {
                g.drawImage(menuBar, centerX, marginY, Graphics.TOP | Graphics.HCENTER);

                // Centres the slider in the area under the bar: with height 320 and areaHeight
                // 280, y is 320 - 140 = 180.
                slider.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() - areaHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

                upArrow.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() - areaHeight / 2 - slider.height / 2 - spacing, Graphics.BOTTOM | Graphics.HCENTER);
                downArrow.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() - areaHeight / 2 + slider.height / 2 + spacing, Graphics.TOP | Graphics.HCENTER);
            }
            else
            {
                slider.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

                upArrow.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() / 2 - slider.height / 2 - spacing, Graphics.BOTTOM | Graphics.HCENTER);
                downArrow.paintAligned(g, canvas.getWidth() / 2, canvas.getHeight() / 2 + slider.height / 2 + spacing, Graphics.TOP | Graphics.HCENTER);
            }
        }
        else
        {
            // setPrimaryFont also updates Theme's font height, which the y formula below then
            // reads; with 3 lines of height 20 on a 320 screen, the text starts at 160 - 60 = 100.
            Theme.setPrimaryFont(g);
            drawLines(g, textLines, canvas.getWidth() / 2, canvas.getHeight() / 2 - textLines.size() * Theme.getFontHeight(),
                      Graphics.TOP | Graphics.HCENTER, Theme.accentColor, Theme.textColor);
        }
    }

    public final void keyPressed(int command)
    {
        final GameScreen   targetScreen;

        if (SoundPlayer.isVolumeSupported())
        {
            // With a slider, the right soft key is the only key this screen handles itself, and
            // only after the splash.
            if (command != Handset.softRightKey)
            {
                slider.keyPressed(command);
                return;
            }
            else if (splashDone)
            {
                setScreenByName("settings");
            }
        }
        else
        {
            if (command == Handset.softLeftKey)
            {
                SoundPlayer.setEnabled(true);

                if (splashDone)
                {
                    SoundPlayer.playLooped("/menu_loop.mid", "audio/midi", -1);

                    setScreenByName("settings");
                    return;
                }
                else
                {
                    // Before the splash, a fresh SplashScreen is created and set directly rather
                    // than looked up by name.
                    targetScreen = new SplashScreen();
                }
            }
            else if (command == Handset.softRightKey)
            {
                // Declining both disables sound and stops anything already playing.
                SoundPlayer.setEnabled(false);
                SoundPlayer.stop();

                if (splashDone)
                {
                    setScreenByName("settings");
                    return;
                }
                else
                {
                    targetScreen = new SplashScreen();
                }
            }
            else return;

            setScreen(targetScreen);
        }
    }

    public final void keyReleased(int command)
    {
    }

    public final void keyRepeated(int command)
    {
    }

    public final void onSelect(FocusableItem item)
    {
        final GameScreen    targetScreen;

        // The level comes from the slider's selected index, not from the item passed in.
        selectedLevel   = slider.getSelected();

        // Level 0 turns sound off and stops playback as well as setting volume 0.
        if (selectedLevel == 0)
        {
            SoundPlayer.setEnabled(false);
            SoundPlayer.setVolume(0);
            SoundPlayer.stop();
        }
        else
        {
            SoundPlayer.setEnabled(true);

            StringBuffer    percent;
            
            percent = new StringBuffer(volumeLabels[selectedLevel]);

            // strip the trailing '%'
            percent.deleteCharAt(percent.length() - 1);

            // For "75%" the buffer becomes "75" and the volume is set to 75.
            SoundPlayer.setVolume(Integer.parseInt(percent.toString()));
            
            if (splashDone)
            {
                SoundPlayer.playLooped("/menu_loop.mid", "audio/midi", -1);
            }
        }

        if (splashDone)
        {
            setScreenByName("settings");
            return;
        }
        else
        {
            targetScreen = new SplashScreen();
        }
        setScreen(targetScreen);
    }

    /**
     * Any failure stops loading without an error, so icons may hold fewer than five images;
     * onEnter's catch then ends its setup at the first missing one.
     */
    private void loadIcons(String path)
    {
        try
        {
            icons   = new Vector();
            
            StringBuffer fullPath;

            for (int i=0; i < volumeLabels.length; i++)
            {
                fullPath = new StringBuffer(path);

                fullPath.append(volumeLabels[i]);
                fullPath.append(".png");

                icons.addElement(Image.createImage(fullPath.toString()));
            }
        }
        catch (Exception e)
        {
        }
    }
}
