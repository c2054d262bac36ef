/*
 * Walks through the options. The language entry opens a screen labelled Back and switches to
 * German with DOWN and FIRE. Two new players are then spelled on the name grid, and the player
 * list selects one of them.
 */
package de.velvinex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.fendevia.testkit.Host;

public class OptionsTest extends FallingBlocksTest {
    private void option(int downs, String screen) throws Exception {
        for (int i = 0; i < downs; i++) {
            host.press(Host.DOWN);
        }
        host.press(Host.FIRE);
        until(screen);
    }

    /** A new player by the name grid: the first letter, OK. */
    private void newPlayer(int right) throws Exception {
        option(2, "NameEntryScreen");
        host.press(Host.FIRE);
        for (int i = 0; i < right; i++) {
            // Each '6' moves one letter right and '5' takes the letter, so newPlayer(1) makes B
            // and newPlayer(0) makes A.
            host.press('6');
        }
        host.press('5', Host.SOFT_LEFT);
        until("OptionsScreen");
    }

    @Test
    public void optionsSwitchTheLanguageAndSetOrChooseThePlayer() throws Exception {
        toMenu();
        option(2, "OptionsScreen");
        option(1, "LanguageScreen");
        assertEquals("Back", host.get(SCREENS, "rightLabel"));
        option(1, "OptionsScreen");
        assertEquals("de", host.get("de.velvinex.OptionsStore", "locale"));
        assertEquals("Sprache", translate("options-language"));

        newPlayer(1);
        newPlayer(0);
        assertEquals("A", host.call("de.velvinex.PlayerStore", "getPlayer"));
        option(2, "NameEntryScreen");
        // DOWN and FIRE open the list, and DOWN and FIRE again take its second name. Since the
        // store sorts names, A comes before B, so that name is B.
        host.press(Host.DOWN, Host.FIRE, Host.DOWN, Host.FIRE);
        until("OptionsScreen");
        assertEquals("B", host.call("de.velvinex.PlayerStore", "getPlayer"));

        host.press(Host.SOFT_RIGHT);
        until("MainMenuScreen");
    }
}
