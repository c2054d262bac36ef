/*
 * Guides one dice throw through a static state shared by every instance. State 0 invites a throw,
 * state 1 follows the shake and shows the cup while the device is passed on, and state 2 shows the
 * cup with an OK label. onEnter picks the headline, wrapped text and left label for the current
 * state. keyPressed advances the state and switches to "shake", "query", "meier" or "mainmenu".
 * run updates the cup and jumps to "meier" on its own when a settled total of three appears in
 * state 1. Other screens can set the state through setState.
 */
package de.brironor;

import javax.microedition.lcdui.Graphics;

/**
 * This screen guides the player through throwing the dice.
 */
public final class DiceScreen extends GameScreen implements KeyListener, Runnable {
  
  /**
   * The state of the game.
   */
  private static int state = 0;
  
  /**
   * Set when leaving for the main menu, so the roll sound is not replayed on return.
   */
  private boolean soundPlayed = false;
  
  /**
   * Set up the subframes here.
   */
  public final void onEnter() {
    loadMenuBar();
    // Without a menu bar the text starts a sixteenth of the canvas height down; for example, 320
    // px gives 20.
    textTop = (menuBar != null) ? (marginY + menuBar.getHeight() + canvas.getHeight() / 16) : (canvas.getHeight() / 16);
    
    if (state == 0) {
      diceCup.shown = false;
      buffer = new StringBuffer(Localizer.localize("THROW_DICE"));
      buffer.append('!');
      wrappedLines = Utility.wrapText(Localizer.localize("THROW_DICE_TEXT"), Theme.getSecondaryFont(), 8*canvas.getWidth()/10);
      leftLabel = Localizer.localize("THROW_DICE");
    }
    else if (state == 1) {
      buffer = new StringBuffer(Localizer.localize("PASS_DEVICE"));
      buffer.append('!');
      wrappedLines = Utility.wrapText(Localizer.localize("PASS_DEVICE_TEXT"), Theme.getSecondaryFont(), 8*canvas.getWidth()/10);
      diceCup.shown = true;
      // soundPlayed is true only when coming back from the main menu in state 1. In that case the
      // cup keeps its dice and the roll sound is not replayed.
      if (!soundPlayed) {
        diceCup.reset();
        SoundPlayer.playLooped("/roll.amr", "audio/amr", 1);
      }
      leftLabel = Localizer.localize("HIDE");
    }
    else if (state == 2) {
      diceCup.shown = true;
      leftLabel = Localizer.localize("OK");
    }
    // Clearing the flag here makes the next ordinary entry play the sound again.
    soundPlayed = false;
    rightLabel = Localizer.localize("MENU");
  }
  
  /**
   * Draw the screen.
   */
  public final void paint(Graphics g) {
    paintBackground(g);
    if (menuBar != null) {
      g.drawImage(menuBar, canvas.getWidth() / 2, marginY, Graphics.TOP | Graphics.HCENTER);
    }
    // In state 1 the headline and text stay hidden until the dice have come to rest.
    if ((state == 0) || (state == 1 && diceCup.isAtRest())) {
      g.setFont(Theme.getLabelFont());
      drawOutlinedString(g, buffer.toString(), canvas.getWidth() / 2, textTop, Graphics.TOP | Graphics.HCENTER, Theme.accentColor, Theme.textColor);
      
      Theme.setSecondaryFont(g);
      drawLines(g, wrappedLines, canvas.getWidth() / 2, textTop + Theme.getLabelFont().getHeight(), Graphics.TOP | Graphics.HCENTER, Theme.shadowColor, Theme.dimColor);
    }
    if (diceCup.shown) {
      diceCup.paint(g);
    }
  }
  
  /**
   * Release resources here.
   */
  public final void onExit() {
    buffer = null;
    wrappedLines = null;
    menuBar = null;
  }
  
  /**
   * Listen for input
   */
  public final void keyPressed(int c)  {
    if (c == Handset.softRightKey) {
      // The menu key is ignored while the dice are still moving.
      if (!diceCup.isAtRest()) return;
      if (state == 1) {
        soundPlayed = true;
      }
      // This screen is stored as resumeScreen and the sound is stopped before the main menu opens.
      resumeScreen = this;
      SoundPlayer.stop();
      setScreenByName("mainmenu");
    }
    else if (c == Handset.softLeftKey || c == Handset.keyFire || c == Handset.keyDigit5) {
      if (state == 0) {
        state = 1;
        // The held-key count starts at one for the key still down as the shake screen opens; each
        // keyReleased lowers it by one.
        heldKeys = 1;
        setScreenByName("shake");
      } 
      else if (state == 1) {
        if (!diceCup.isAtRest()) return;
        setScreenByName("query");
      } 
      else if (state == 2) {
        state = 0;
        // Re-entering this screen with state 0 makes onEnter rebuild the throw prompt.
        setScreen(this);
      }
    }
    else if (c == Handset.keyDigit0 && state == 1) {
      // Digit 0 in state 1 plays the shake sound, vibrates for 256 ms and rerolls. A total of
      // three goes straight to "meier"; any other total goes to "query".
      SoundPlayer.playLooped("/shake.amr", "audio/amr", 1);
      display.vibrate(256);
      diceCup.reroll();
      if (diceCup.isTotalThree()) {
        setScreenByName("meier");
      }
      else {
        setScreenByName("query");
      }
    }
  }
  
  public final void keyRepeated(int c) {}
  
  public final void keyReleased(int c) {
    // Every key release counts one held key less, whatever the value of c.
    heldKeys = heldKeys - 1;
  }
  
  public final void run() {
    diceCup.update();
    // The jump only happens while this screen is current, so a cup settling behind another screen
    // does not switch away.
    if (GameScreen.current() == this && state == 1 && diceCup.isAtRest() && diceCup.isTotalThree()) {
      setScreenByName("meier");
    }
  }
  
  /**
   * Set the dice screen state.
   */
  public static void setState(int i) {
    state = i;
  }
  
}
