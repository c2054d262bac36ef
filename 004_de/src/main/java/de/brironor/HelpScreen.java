package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends GameScreen
                               implements   KeyListener
{
    public BorderFrame   helpScroller = null;
    public ScrollList    helpText     = null;

    public ScrollArrow   upArrow      = null,
                         downArrow    = null;

    public int           frameTop = 0;

    /**
     * areaHeight is the height left under the menu bar, and frameTop the top y of the text
     * frame: below the bar, the up arrow and two gaps.
     */
    public final void onEnter()
    {
        try
        {
            loadMenuBar();

            upArrow     = new ScrollArrow(null, 0);
            downArrow   = new ScrollArrow(null, 1);

            if (menuBar != null)
            {
                areaHeight = canvas.getHeight() - menuBar.getHeight() - marginY;

                frameTop = menuBar.getHeight() + upArrow.height + 2 * spacing + marginY;
            }
            else
            {
                areaHeight = canvas.getHeight();

                frameTop = upArrow.height + 2 * spacing;
            }

            // The list height is the free height minus one secondary font line, both arrows and
            // four gaps, so the arrows fit above and below the frame.
            helpText = new ScrollList(8 * canvas.getWidth() / 10, areaHeight - Theme.getSecondaryFont().getHeight() - upArrow.height - downArrow.height - 4 * spacing);

            upArrow.target      = helpText;
            downArrow.target    = helpText;

            helpText.add(new TextBlock(Localizer.localize("HELP_TEXT"), Theme.getSecondaryFont(), 8 * canvas.getWidth() / 10, 0));

            final ScrollBar scrollBar   = new ScrollBar(helpText, canvas.getWidth() / 40, helpText.height, 0);

            // A scroll bar is added only when the text is at least as tall as the visible area;
            // shorter text is framed alone.
            if (helpText.contentHeight >= helpText.height)
            {
                helpScroller    = new BorderFrame(new TwoPane(helpText, scrollBar));
            }
            else
            {
                helpScroller    = new BorderFrame(helpText);
            }

            helpScroller.currentFocusFillColor      = Theme.unselectedColor;
            helpScroller.currentFocusBorderColor    = 0;
        }
        catch (Exception e)
        {
        }
        
        rightLabel = Localizer.localize("BACK");
    }

    public final void onExit()
    {
        upArrow     = null;
        downArrow   = null;

        helpScroller    = null;
        helpText        = null;
    }

    /**
     * helpScroller is locked both here and in keyPressed so that scrolling and painting don't
     * overlap. If onEnter failed before creating it, only the background and the back label are
     * drawn.
     */
    public final synchronized void paint(Graphics g)
    {
        paintBackground(g);

        if (menuBar != null)
        {
            g.drawImage(menuBar, centerX, marginY, Graphics.TOP | Graphics.HCENTER);
        }

        if (helpScroller == null)
        {
            return;
        }

        synchronized (helpScroller)
        {
            helpScroller.paintAt(g, canvas.getWidth() / 10, frameTop);
        }

        // The up arrow sits spacing above the frame and the down arrow spacing below it, each drawn only
        // when there is hidden content in its direction.
        upArrow.paintAligned(g, canvas.getWidth() / 2, frameTop - spacing, Graphics.BOTTOM | Graphics.HCENTER);
        downArrow.paintAligned(g, canvas.getWidth() / 2, frameTop + helpScroller.height + spacing, Graphics.TOP | Graphics.HCENTER);
    }

    public final void keyPressed(int command)
    {
        if (command == Handset.softRightKey)
        {
            setScreenByName("mainmenu");
        }
        else
        {
            synchronized (helpScroller)
            {
                helpScroller.keyPressed(command);
            }
        }
    }
    /**
     * A repeated key is handled like a press, so the right soft key still leaves the screen.
     */
    public final void keyRepeated(int command)
    {
        keyPressed(command);
    }

    public final void keyReleased(int command)
    {
        
    }
}
