package de.brironor;

import de.fendevia.testkit.GameTest;
import de.fendevia.testkit.Host;

/** Starts the dice game in the host and walks it to the screen a job needs. */
public abstract class DiceTest extends GameTest {
    protected static final String SCREEN = "de.brironor.GameScreen";

    protected DiceTest() {
        // Before each test the host waits until GameScreen.currentScreen is a LanguageScreen.
        super(SCREEN, "currentScreen", "LanguageScreen");
    }

    /** Waits out the one-second input lock of the main menu and the query. */
    protected void unlocked() throws Exception {
        Host.until("input is unlocked", () -> !(Boolean) host.get(SCREEN, "inputLocked"));
    }

    /** English, 50 %, a key on the title splash, then the main menu once it takes input. */
    protected void toMenu() throws Exception {
        // FIRE takes the first language, English, which is selected by default.
        host.press(Host.FIRE);
        until("SoundScreen");
        // On the first start the slider begins at "50%", so FIRE picks that level.
        host.press(Host.FIRE);
        until("SplashScreen");
        host.press(Host.FIRE);
        until("TitleScreen");
        unlocked();
    }

    /** START, then the first penalty: the dice screen asks for a throw. */
    protected void toDice() throws Exception {
        toMenu();
        host.press(Host.FIRE);
        until("ChoosePenaltyScreen");
        host.press(Host.FIRE);
        until("DiceScreen");
    }

    protected boolean atRest(Object cup) throws Exception {
        return (Boolean) host.call(cup, "isAtRest");
    }

    /**
     * Holds FIRE to shake the cup, releases it, and returns the cup once the dice rest on the dice
     * screen; a 1+2 (Meier) goes through its penalty to a new throw.
     */
    protected Object throwDice() throws Exception {
        Object cup = host.get(SCREEN, "diceCup");
        // This repeats for as long as a throw ends in 1+2, because that throw leads to the penalty
        // screen and not back to the dice.
        while (true) {
            host.down(Host.FIRE);
            until("ShakeScreen");
            host.up(Host.FIRE);
            until("DiceScreen");
            Host.until("the dice rest", () -> atRest(cup));
            // The sync lets the screen change after the dice rest be seen by the check below.
            host.sync();
            if (screen().getClass().getSimpleName().equals("DiceScreen")) {
                return cup;
            }
            until("PenaltyScreen");
            host.press(Host.FIRE);
            until("DiceScreen");
        }
    }
}
