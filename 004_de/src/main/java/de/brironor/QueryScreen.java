/*
 * Asks a yes/no question and passes the answer to DiceScreen. Yes (left soft key, fire or 5) plays
 * one sound and sets dice state 0, no (right soft key) plays another and sets state 2, and both
 * then switch to the "dice" screen. Keys are ignored until run() has unlocked input, and run()
 * only clears the lock, never sets it.
 */
package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class QueryScreen extends GameScreen
                               implements   KeyListener,
                                            Runnable
{
    /**
     * inputLocked starts true so that input is ignored until run() sees more than one second
     * since entry; this guards against a key press carried over from the previous screen.
     */
    public final void onEnter()
    {
        inputLocked = true;

        try
        {
            loadMenuBar();

            wrappedLines   = Utility.wrapText(Localizer.localize("QUERY"), Theme.getPrimaryFont(), 8 * canvas.getWidth() / 10);

            // Integer division puts the middle of the text block near the screen centre: with
            // height 320, 3 lines and font height 20, 3/2 is 1 and textTop is 160 - 20 = 140.
            textTop            = canvas.getHeight() / 2 - wrappedLines.size() / 2 * Theme.getFontHeight();
        }
        catch (Exception e)
        {
        }

        leftLabel             = Localizer.localize("YES");
        rightLabel          = Localizer.localize("NO");

        enterTime         = System.currentTimeMillis();
    }

    public final void onExit()
    {
        wrappedLines   = null;
        menuBar         = null;
    }

    public final void paint(Graphics g)
    {
        paintBackground(g);

        if (menuBar != null)
        {
            g.drawImage(menuBar, canvas.getWidth() / 2, marginY, Graphics.TOP | Graphics.HCENTER);
        }

        g.setFont(Theme.getPrimaryFont());
        drawLines(g, wrappedLines, canvas.getWidth() / 2, textTop, Graphics.TOP | Graphics.HCENTER, Theme.accentColor, Theme.textColor);
    }

    public final void keyPressed(int command)
    {
        if (inputLocked) return;

        int     diceState;

        if (command == Handset.softLeftKey || command == Handset.keyFire || command == Handset.keyDigit5)
        {
            SoundPlayer.playLooped("/yes.mid", "audio/midi", 1);

            diceState    = 0;
        }
        else if (command == Handset.softRightKey)
        {
            SoundPlayer.playLooped("/no.mid", "audio/midi", 1);

            diceState    = 2;
        }
        else return;
        
        // The state is set before the switch so it is already in place when the dice screen takes
        // over.
        DiceScreen.setState(diceState);

        setScreenByName("dice");
    }
    public final void keyRepeated(int command)
    {
    }

    public final void keyReleased(int command)
    {
    }

    public final void run()
    {
        // Strictly more than 1000 ms must have passed since onEnter stamped enterTime.
        if (System.currentTimeMillis() - enterTime > 1000)
        {
            inputLocked = false;
        }
    }
}
