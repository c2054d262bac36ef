/*
 * Exercises the dice cup's scoring and resting, the seeded random numbers, colour blending and the
 * property and localizer loading by direct calls through the host, with no keys pressed. One host
 * and the game screen's cup are shared by every test in the class. Tests that set cup fields
 * therefore leave the cup changed for the tests after them.
 */
package de.brironor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import de.fendevia.testkit.Host;

/** The dice rules, the random numbers and the PROP reader, in the program's own classes as the host loads them. */
public class RulesTest {
    private static Host host;
    private static Object cup;

    @BeforeClass
    public static void start() throws Exception {
        host = Host.start();
        // until hands back the value found, here the cup once the game screen has built it.
        cup = Host.until("the dice cup exists", () -> host.get("de.brironor.GameScreen", "diceCup"));
    }

    @Test
    public void theTotalCountsThePipsAndOnlyOneAndTwoIsMeier() throws Exception {
        // faceIndex is 0-based, so faces a and b show a+1 and b+1 pips; for example, 0 and 1 give
        // 1+2, a total of 3.
        for (int a = 0; a < 6; a++) {
            for (int b = 0; b < 6; b++) {
                host.set(cup, "faceIndex", new int[] {a, b});
                assertEquals(a + b + 2, host.call(cup, "totalValue"));
                // Only a+b == 1, that is faces 0,1 or 1,0, counts as Meier; 0,2 also totals 4 and
                // 1,1 totals 4, and neither is Meier.
                assertEquals(a + b == 1, host.call(cup, "isTotalThree"));
            }
        }
    }

    @Test
    public void rerollsLandOnEveryFaceAndTheDiceRestOnlyStillOnTheBottom() throws Exception {
        boolean[] seen = new boolean[6];
        // 200 rerolls of two dice give 400 faces, plenty for each of the six to turn up.
        for (int i = 0; i < 200; i++) {
            host.call(cup, "reroll");
            for (int face : (int[]) host.get(cup, "faceIndex")) {
                seen[face] = true;
            }
        }
        assertArrayEquals(new boolean[] {true, true, true, true, true, true}, seen);
        // reset must leave the cup not at rest.
        host.call(cup, "reset");
        assertFalse((Boolean) host.call(cup, "isAtRest"));
        int bottom = (Integer) host.get(cup, "boundsHeight");
        host.set(cup, "velocityX", new int[2]);
        host.set(cup, "velocityY", new int[2]);
        // With zero velocities, one die a pixel above boundsHeight still keeps the cup from
        // resting; both must lie on the bottom.
        host.set(cup, "positionY", new int[] {bottom, bottom - 1});
        assertFalse((Boolean) host.call(cup, "isAtRest"));
        host.set(cup, "positionY", new int[] {bottom, bottom});
        assertTrue((Boolean) host.call(cup, "isAtRest"));
    }

    @Test
    public void seedRandomSpansTheIntRangeAndRepeatsItsSequenceForASeed() throws Exception {
        // Two generators with the same seed must give the same 1000 values.
        Object a = host.type("de.brironor.SeedRandom").getConstructor().newInstance();
        Object b = host.type("de.brironor.SeedRandom").getConstructor().newInstance();
        host.set(a, "seed", 42L);
        host.set(b, "seed", 42L);
        int min = 0, max = 0;
        for (int i = 0; i < 1000; i++) {
            int x = (Integer) host.call(a, "nextInt");
            assertEquals(x, host.call(b, "nextInt"));
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        // Values past half of each int limit show that nextInt reaches both signs over most of the
        // range, not just a narrow or non-negative band.
        assertTrue(min < Integer.MIN_VALUE / 2 && max > Integer.MAX_VALUE / 2);
    }

    @Test
    public void blendingTowardADarkerColourKeepsEveryChannelInItsOwnByte() throws Exception {
        // Weight 128 is half: per channel, 0xCC (204) and 0x40 (64) meet at 0x86 (134), so each
        // byte holds its own result without spilling into its neighbour.
        assertEquals(0x868686, host.call("de.brironor.Utility", "blendColor", 0xCCCCCC, 0x404040, 128));
    }

    @Test
    public void propReaderTakesKeyValuePairsAndRefusesOtherData() throws Exception {
        // The stream has the header the reader accepts and three pairs. The key OK appears twice
        // and keeps its last value, Gut, so the table ends up with two entries.
        Hashtable<?, ?> table = (Hashtable<?, ?>) host.call("de.brironor.Properties", "load",
                new ByteArrayInputStream(Host.prop(0x50524F50, "PENALTY_1", "Ein Lied singen", "OK", "OK", "OK", "Gut")));
        assertEquals(2, table.size());
        assertEquals("Gut", host.call(table, "getProperty", "OK"));
        // A null stream gives an empty table rather than an error.
        assertEquals(0, ((Hashtable<?, ?>) host.call("de.brironor.Properties", "load", (Object) null)).size());
        // A header one off from the accepted value is refused with IOException.
        assertTrue(host.thrown("de.brironor.Properties", "load", new ByteArrayInputStream(Host.prop(0x50524F51))) instanceof IOException);
        // A resource that does not exist is reported as IOException.
        assertTrue(host.thrown("de.brironor.Properties", "loadResource", "/locale_fr.properties") instanceof IOException);

        host.call("de.brironor.Localizer", "load", "/locale_de.properties");
        assertEquals("Zurück", host.call("de.brironor.Localizer", "localize", "BACK"));
        // A key the German texts lack comes back unchanged as the key itself.
        assertEquals("PENALTY_7", host.call("de.brironor.Localizer", "localize", "PENALTY_7"));
    }
}
