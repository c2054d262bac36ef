/*
 * Shows a jittering "SHAKE" text over a randomly nudged background and menu bar while a sound
 * plays, and moves to the "dice" screen once 768 ms have passed and no key is held. While a key is
 * held, run() vibrates instead; leaving the screen stops the sound and gives a short vibration.
 */
package de.brironor;

import javax.microedition.lcdui.Graphics;

public final class ShakeScreen extends GameScreen
                               implements   KeyListener, Runnable
{
    public int shakeX, shakeY;

    /**
     * startTime paces the text jitter and enterTime is the reference for the 768 ms
     * auto-advance; both start at entry.
     */
    public final void onEnter()
    {
        loadMenuBar();

        shakeX = canvas.getWidth() / 2;
        shakeY = canvas.getHeight() / 2 - Theme.getFontHeight() / 2;

        SoundPlayer.playLooped("/shake.amr", "audio/amr", -1);

        startTime   = System.currentTimeMillis();
        enterTime = System.currentTimeMillis();
    }

    public final void onExit()
    {
        SoundPlayer.stop();

        menuBar = null;

        display.vibrate(2);
    }

    public final void paint(Graphics g)
    {
        fillBackground(g, Theme.backgroundColor);
        
        if (backgroundImage != null)
        {
            // The abs of (random % height) / 64 lifts the background by up to height/64 pixels:
            // for height 320, by 0 to 4.
            g.drawImage(backgroundImage, canvas.getWidth() / 2, canvas.getHeight() / 2 - Math.abs(random.nextInt() % canvas.getHeight() / 64), Graphics.VCENTER | Graphics.HCENTER);
        }

        if (menuBar != null)
        {
            g.drawImage(menuBar, centerX + random.nextInt() % canvas.getWidth() / 64, marginY + random.nextInt() % marginY, Graphics.TOP | Graphics.HCENTER);
        }

        g.setFont(Theme.getPrimaryFont());
        drawOutlinedString(g, Localizer.localize("SHAKE"), shakeX, shakeY, Graphics.TOP| Graphics.HCENTER, Theme.accentColor, Theme.textColor);
    }

    /**
     * heldKeys counts key presses minus key releases; while it is positive the phone
     * vibrates rather than moving on.
     */
    public final void keyPressed(int command)
    {
        heldKeys++;
    }

    public final void keyReleased(int command)
    {
        heldKeys--;
    }

    public final void keyRepeated(int command)
    {
    }

    public final void run()
    {
        if (System.currentTimeMillis() - startTime > 64)
        {
            // A new jitter is picked every 64 ms: for width 240, (random % 240) / 8 lies in
            // -29..29, so shakeX stays within 91..149.
            shakeX = canvas.getWidth() / 2 - random.nextInt() % canvas.getWidth() / 8;
            shakeY = canvas.getHeight() / 2 - random.nextInt() % canvas.getHeight() / 8;

            startTime = System.currentTimeMillis();
        }

        // Guards against switching or vibrating when this screen is no longer the current one.
        if (current() == this)
        {
            if (heldKeys <= 0)
            {
                if (System.currentTimeMillis() - enterTime > 768)
                {
                    setScreenByName("dice");
                }
            }
            else
            {
                // Holding keys doesn't reset enterTime, so once all keys are released the 768 ms
                // test passes at once if that time has already gone by.
                display.vibrate(256);
            }
        }
    }
}
