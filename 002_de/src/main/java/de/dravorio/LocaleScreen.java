package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lets the user choose the language.
 */
public final class LocaleScreen extends Screen implements KeyListener, ActivationListener, SizeChangeListener
{
    /** List of locale names. */
    public static Vector localeNames = null;

    /** List of locale flag images. */
    public static Vector localeFlags = null;
    
    /** Current displayed flag image. */
    private Image flagImage = null;
    
    /** Menu list. */
    private MenuList localeMenu = null;


    /**
     * Sets up the screen.
     */
    public void enter()
    {
        // Create content
        try
        {
            // Any failure in this block leaves the menu partly built or null. If localeMenu stays
            // null, paint() will fail.
            loadBackground();
            loadMenubar();
    
            loadFlags("/");
            localeMenu = new MenuList(contentHeight);
            localeMenu.alignment = Graphics.VCENTER | Graphics.HCENTER;
            setScrollTarget(localeMenu);
    
            // Restore state
            findState(localeMenu);
            Frame.highlightBorderColor = 0xE8508B;

            // Find longest entry
            flagImage = (Image)localeFlags.elementAt(0);
            int width = 0;
            // Measures the widest locale name so that every row can be padded to the same width.
            for (int i = 0; i < localeNames.size(); ++i)
            {
                int localeWidth = getRenderer("menu_main_focused").getStringWidth(Handset.properties.getString((String)localeNames.elementAt(i)));
                if (width < localeWidth)
                {
                    width = localeWidth;
                }
            }

            // Initialize menu
            for (int i = 0; i < localeNames.size(); ++i)
            {
                // Prepare item
                Widget entry;
                entry = new MenuItem(Handset.properties.getString((String)localeNames.elementAt(i)));
                entry.tag = localeNames.elementAt(i);
                entry.setListener(this, 1);
                PairLayout choice = new PairLayout(new SpriteWidget((Image)localeFlags.elementAt(i)), entry, 4);
                choice.alignment = Graphics.VCENTER;
                // Every row is padded to the width of the first flag plus the widest name, so the
                // rows line up.
                Pad container = new Pad(choice, 4 + flagImage.getWidth() + width, 0);

                // Pad choice
                localeMenu.addItem(new Frame(container));
            }

            // Set current locale
            localeMenu.setSelected(findLocaleIndex());
        }

        // Ignore missing locale data
        catch (Exception e)
        {
        }

        // Opened from the settings
        if (startupDone)
        {
            rightLabel = Localizer.localize("BACK");
        }
    }


    /**
     * Exit screen.
     */
    public void exit()
    {
        localeMenu = null;
        flagImage = null;
        // The flag list is cleared so the flags are reloaded on the next enter().
        localeFlags = null;
        background = null;
    }


    /**
     * Paint screen.
     * @param g Graphics reference used to paint this Canvas 
     */
    public void paint(Graphics g)
    {
        paintBackground(g);
        paintMenubar(g);

        // Draw menu items
        localeMenu.drawAt(g, canvas.getWidth() / 2, contentCenterY, Graphics.VCENTER | Graphics.HCENTER);

        // Draw hints
        paintSoftkeys(g);
        // The select label is refreshed on each paint, so it follows the focused locale; it takes
        // effect on the next frame.
        leftLabel = Handset.properties.getString(new StringBuffer().append("select_").append(localeNames.elementAt(localeMenu.getSelected())).toString());
    }
    
    
    /**
     * Triggered when a widget is activated.
     * @param source Widget that was activated; assumed to be non-null
     */
    public void onItemActivated(Widget source)
    {
        // Fetch locale
        String newLocale = (String)source.tag;

        // Load locale file
        try
        {
            Localizer.loadLocale(new StringBuffer().append("/locale_").append(newLocale).append(".properties").toString());
            Localizer.mergeLocaleFile("/locale_common.properties");
        }
        catch (Exception noLocale) { }

        // Return to settings
        goTo((startupDone) ? "settings" : "sound");
    }
    
    
    public void keyPressed(int keyCode)
    {
        // Return to settings
        if (keyCode == Handset.keyRightSoft)
        {
            if (startupDone)
            {
                goTo("settings");
                return;
            }
        }
        else
        {
            // Process keys
            localeMenu.handleKey(keyCode);
        }
    }


    public void keyRepeated(int keyCode)
    {
        // Scroll repeated keys
        localeMenu.handleKeyRepeat(keyCode);
    }

    public void sizeChanged(int width, int height)
    {
        // Save selection
        int backup = localeMenu.getSelected();

        // Restore focus
        setCurrent(this);
        localeMenu.setSelected(backup);
    }


    /**
     * Loads available locales.
     */
    public static void loadLocales()
    {
        localeNames = new Vector();
        int localeIndex = 0;
        try
        {
            // Load available locales
    		String localeName;
            // Reads keys locale0, locale1 and so on, stopping at the first one missing, so a gap
            // in the numbering ends the list.
            while ((localeName = Handset.properties.getString(new StringBuffer().append("locale").append(localeIndex).toString())) != null)
            {
                localeNames.addElement(localeName);
                ++localeIndex;
            }
        }
        catch (Exception fileNotFound) { }
    }


    /**
     * Loads the flag images of all locales.
     * @param path Base path
     */
    private static void loadFlags(String path)
    {
        // Runs only once until exit() clears localeFlags. If a flag fails to load, the loop stops
        // and the list stays shorter than localeNames.
        if (localeFlags == null)
        {
            try
            {
                localeFlags = new Vector();
                String localeName;

                // Assign localeNames if not already existing
                if (localeNames == null)
                {
                    loadLocales();
                }
    
                // Get flag image names
                for (int i = 0; i < localeNames.size(); ++i)
                {
                    // Load image
                    localeName = (String)localeNames.elementAt(i);
                    localeFlags.addElement(Image.createImage(new StringBuffer().append(path).append(localeName).append(".png").toString()));
                }
            }
            catch (Exception er)
            {
            }
        }
    }


    /**
     * Matches the current device locale with the
     * available localeNames table.
     * @return Matching locale position, otherwise zero
     */
    private static int findLocaleIndex()
    {
        String deviceLocale = System.getProperty("microedition.locale");
        if (deviceLocale != null)
        {
            for (int i = 0; i < localeNames.size(); ++i)
            {
                // Prefix match, so a device locale such as "de-DE" matches an entry "de". The
                // first entry that matches wins.
                if (deviceLocale.startsWith((String)localeNames.elementAt(i)))
                {
                    return i;
                }
            }
        }

        return 0;
    }

}
