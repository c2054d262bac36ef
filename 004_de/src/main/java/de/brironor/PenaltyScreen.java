package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class PenaltyScreen extends GameScreen
                                 implements  KeyListener
{
    /**
     * Loads the menu bar and the wrapped penalty text, then starts a one-shot sound. Any failure
     * in this block is swallowed, so wrappedLines may stay null while the soft key labels are
     * still set.
     */
    public final void onEnter()
    {
        try
        {
            loadMenuBar();

            buffer = new StringBuffer("PENALTY_");

            // When penalty is 6 the key suffix is a random value from 0 to 5; Math.abs is
            // needed because nextInt() % 6 can be negative. Otherwise the count itself is used,
            // for example "PENALTY_3".
            if (penalty == 6)
            {
                buffer.append(Math.abs(random.nextInt() % 6));
            }
            else
            {
                buffer.append(penalty);
            }

            wrappedLines = Utility.wrapText(Localizer.localize(buffer.toString()), Theme.getTextFont(), 8 * canvas.getWidth() / 10);
            // Integer division rounds the line count down first: with 5 lines of height 20 the
            // block starts 2*20 = 40 pixels above the centre.
            textTop          = canvas.getHeight() / 2 - wrappedLines.size() / 2 * Theme.getTextFont().getHeight();

            SoundPlayer.playLooped("/boom.amr", "audio/amr", 1);
        }
        catch (Exception e)
        {
        }

        leftLabel     = Localizer.localize("OK");
        rightLabel  = Localizer.localize("MENU");
    }

    public final void onExit()
    {
        buffer          = null;
        wrappedLines   = null;

        SoundPlayer.stop();
    }

    public final void paint(Graphics g)
    {
        paintBackground(g);

        if (menuBar != null)
        {
            g.drawImage(menuBar, canvas.getWidth() / 2, marginY, Graphics.TOP | Graphics.HCENTER);
        }

        g.setFont(Theme.getTextFont());
        drawLines(g, wrappedLines, canvas.getWidth() / 2, textTop, Graphics.TOP | Graphics.HCENTER, Theme.accentColor, Theme.textColor);
    }

    public final void keyPressed(int command)
    {
        String  targetScreenName;

        // The right soft key is tested first, which matters when it shares a code with another
        // key.
        if (command == Handset.softRightKey)
        {
            resumeScreen          = this;

            targetScreenName    = "mainmenu";
        }
        else if (command == Handset.softLeftKey || command == Handset.keyFire || command == Handset.keyDigit5)
        {
            DiceScreen.setState(0);

            targetScreenName    = "dice";
        }
        else return;
        
        setScreenByName(targetScreenName);
    }
    public final void keyRepeated(int command)
    {

    }

    public final void keyReleased(int command)
    {

    }
}
