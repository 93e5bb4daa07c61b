/*
 * Tests the game rules in Def. Combat and artillery results are drawn at random from tables, so
 * they are sampled 1000 times and the set of distinct results is compared with every entry of the
 * column the odds select. Fixed cases pin the results for zero or negative factors. The remaining
 * tests pin terrain factors, unit speed and protection, ranges, force names, retreat bases and
 * blocked properties. ReferenceHolder.err is swapped out and restored around the one case that
 * reports an error and ends the program through ExitStatus.of.
 */
package talderix.game.dke;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import talderix.ExitStatus;
import talderix.server.core.ReferenceHolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The game's rules. */
class DefTest {

    /** The results that many combats with these factors give. */
    static Set<String> combats(int attack, int defence) {
        // Equality with a whole column assumes that 1000 draws reach every row pair of that
        // column; a column whose pairs were not all drawn would make the sets differ.
        Set<String> results = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            // r[0] is compared with an even row and r[1] with the row after it, so one draw yields
            // a pair from a single row pair, not two independent picks.
            int[] r = Def.getResutltOfCombat(attack, defence);
            results.add(r[0] + "/" + r[1]);
        }
        return results;
    }

    /** The attacker/defender pairs of one column of the combat table. */
    static Set<String> combatColumn(int column) {
        Set<String> pairs = new HashSet<>();
        // Rows come in pairs: the even row holds the first value and the next row the second,
        // which is why the step is 2.
        for (int row = 0; row < Def.COMBAT_RESULT_TABLE.length; row += 2)
            pairs.add(Def.COMBAT_RESULT_TABLE[row][column] + "/" + Def.COMBAT_RESULT_TABLE[row + 1][column]);
        return pairs;
    }

    @Test
    void combatTakesTheColumnOfTheOddsAndARowPair() {
        // The test pins which column each ratio selects: 1 to 5 gives column 0, 6 to 25 gives
        // column 1, 3 to 2 gives column 5 and 10 to 1 gives column 14.
        assertEquals(combatColumn(0), combats(1, 5));
        assertEquals(combatColumn(1), combats(6, 25));
        assertEquals(combatColumn(5), combats(3, 2));
        assertEquals(combatColumn(14), combats(10, 1));
        // A defence factor of 0 gives the fixed result {0, ELIMINATED}, and an attack factor of 0
        // against defence -1 gives ELIMINATED for both, so these cases are checked once, not
        // sampled.
        assertArrayEquals(new int[] {0, Def.ELIMINATED}, Def.getResutltOfCombat(5, 0));
        assertArrayEquals(new int[] {Def.ELIMINATED, Def.ELIMINATED}, Def.getResutltOfCombat(0, -1));
    }

    /**
     * The same sampling as combats, but each artillery table row holds single values, so
     * artilleryColumn gathers one value from every row.
     */
    static Set<Integer> artillery(int fire, int protection) {
        Set<Integer> results = new HashSet<>();
        for (int i = 0; i < 1000; i++)
            results.add(Def.getResultOfArtilleryFire(fire, protection));
        return results;
    }

    static Set<Integer> artilleryColumn(int column) {
        Set<Integer> values = new HashSet<>();
        for (int[] row : Def.ARTILLERY_RESULT_TABLE)
            values.add(row[column]);
        return values;
    }

    @Test
    void artilleryTakesTheColumnOfTheOdds() {
        // A fire factor of 0 always gives 0, whatever the table holds.
        assertEquals(Set.of(0), artillery(0, 3));
        // Fire 1 against protection 1 selects column 0, 12 against 3 selects column 2, and 17
        // against 1 selects column 7.
        assertEquals(artilleryColumn(0), artillery(1, 1));
        assertEquals(artilleryColumn(2), artillery(12, 3));
        assertEquals(artilleryColumn(7), artillery(17, 1));
    }

    @Test
    void badArtilleryInputIsReportedAndEndsTheProgram() {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // The original stream is saved and restored in the finally block, so later tests print
        // normally even when ExitStatus.of throws; autoflush makes the message reach the buffer at
        // once.
        PrintStream before = ReferenceHolder.err;
        ReferenceHolder.err = new PrintStream(err, true);
        int status;
        try {
            status = ExitStatus.of(() -> Def.getResultOfArtilleryFire(4, -1));
        } finally {
            ReferenceHolder.err = before;
        }
        // A negative protection factor is expected to end with status 1 and a message naming both
        // inputs.
        assertEquals(1, status);
        assertTrue(err.toString().contains("fireFactor = 4  protectionFactor = -1"));
    }

    @Test
    void terrainAndUnitFactors() {
        // Large roads halve the speed denominator to 0.5, while hills fall back to
        // DEFAULT_SPEED_DENOMINATOR.
        assertEquals(0.5, Def.getTerrainSpeedDenominator(Def.ROAD_LARGE));
        assertEquals(Def.DEFAULT_SPEED_DENOMINATOR, Def.getTerrainSpeedDenominator(Def.HILL));
        assertEquals(2.0, Def.getTerrainAttackProtectionFactor(Def.FOREST));
        assertEquals(Def.DEFAULT_ATTACK_PROTECTION_FACTOR, Def.getTerrainAttackProtectionFactor(Def.ROAD_FOREST));
        assertEquals(2.0, Def.getTerrainIndirectFireProtectionFactor(Def.VILLAGE));
        assertEquals(Def.B_SPEED, Def.getSpeed("B"));
        assertEquals(Def.DEF_PROTECT, Def.getProtection("X"));
        // The converter maps 4 to SPEED_FACTOR_FOUR and 9 to SPEED_FACTOR_ONE.
        assertEquals(Def.SPEED_FACTOR_FOUR, Def.speedFactorConverter(4));
        assertEquals(Def.SPEED_FACTOR_ONE, Def.speedFactorConverter(9));
    }

    @Test
    void rangesInMapUnits() {
        // The attack radius is 2000 / 150, about 13.33 map units.
        assertEquals(2000.0 / 150, Def.getAttackRadius());
        assertEquals(80.0, Def.getIndirectFireMaxRadius());
        // The indirect fire range is open at both ends: 20.0 is out, 20.1 is in, and the maximum
        // itself, 80.0, is out.
        assertFalse(Def.isWhithinIndirectFireRange(20.0));
        assertTrue(Def.isWhithinIndirectFireRange(20.1));
        assertFalse(Def.isWhithinIndirectFireRange(80.0));
    }

    @Test
    void forcesAndBlockedProperties() {
        assertEquals("Blue", Def.getForceName(Def.BLUE_FORCE));
        assertEquals("Red", Def.getForceName(Def.RED_FORCE));
        // UNDEFINED_FORCE is named "None", and NO_FORCE gets the retreat base {500, 500}.
        assertEquals("None", Def.getForceName(Def.UNDEFINED_FORCE));
        assertArrayEquals(new int[] {131, 358}, Def.getRetreatBase(Def.RED_FORCE));
        assertArrayEquals(new int[] {500, 500}, Def.getRetreatBase(Def.NO_FORCE));
        assertTrue(Def.isPropertyBlocked(Def.FUEL_PROPERTY_STRING));
        assertFalse(Def.isPropertyBlocked(Def.STATUS_PROPERTY_STRING));
    }
}
