/*
 * Checks RaceScreen through the single core that Start shares. race(level) sets the level and runs
 * setup again. Each test then either reads fields or paints offscreen, comparing pixels with the
 * flat colours of the placeholder images. The screen is shared across tests, so every test begins
 * by calling race().
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class RaceScreenTest {
    /**
     * The same screen object is returned on every call, so fields set earlier keep their values
     * unless setup rewrites them.
     */
    private static RaceScreen race(int level) throws Exception {
        RaceScreen race = Start.core().race;
        race.levelIndex = level;
        race.setup();
        return race;
    }

    @Test
    public void setupReadsTheLevelRowAndGrowsTheLengthPastLevel4() throws Exception {
        RaceScreen race = race(0);
        // Level 0 is LevelTable's first row, {3, 2, 600, 2}.
        assertArrayEquals(new int[] {3, 2, 600}, new int[] {race.racerCount, race.totalLaps, race.raceLength});
        race = race(4);
        assertArrayEquals(new int[] {5, 5, 1000}, new int[] {race.racerCount, race.totalLaps, race.raceLength});
        // Past the last row the length grows by a quarter per level while racers and laps stay
        // fixed: 1000 * 1.25 = 1250, then 1562.5 is cut to 1562.
        race = race(5);
        assertEquals(1250, race.raceLength);
        race = race(6);
        assertArrayEquals(new int[] {5, 5, 1562}, new int[] {race.racerCount, race.totalLaps, race.raceLength});
        // laneOrder must hold each of 0 to 3 exactly once.
        int[] order = race.laneOrder.clone();
        Arrays.sort(order);
        assertArrayEquals(new int[] {0, 1, 2, 3}, order);
        for (int i = 0; i < race.racerCount; i++) {
            assertTrue(race.laneData[i][0] < 4);
            // The start offsets step by 30: -24, -54, -84 and so on.
            assertEquals(-24 - 30 * i, race.laneData[i][2]);
        }
        assertEquals(0, race.rivalPosition.x >> 8);
        assertEquals(4, race.resultState);
    }

    @Test
    public void bannerFuelGaugeAndGrass() throws Exception {
        RaceScreen race = race(0);
        int half = race.textRenderer.halfHeight;
        int[] rgb = Start.paint(race);
        // state 4: the banner's fill inset one pixel in its black box
        assertEquals(0, Start.at(rgb, 60, 120));
        assertEquals(9069416, Start.at(rgb, 61, 120));
        assertEquals(0, Start.at(rgb, 179, 120));
        assertEquals(9069416, Start.at(rgb, 178, 120));
        assertEquals(0, Start.at(rgb, 65, 120 - half));
        assertEquals(9069416, Start.at(rgb, 65, 121 - half));
        // 2 of 5 racers fill 24 of the gauge's 60 pixels; the wheel shows beyond
        race.resultState = 5;
        race.racerCount = 5;
        race.fuelUsed = 2;
        rgb = Start.paint(race);
        assertEquals(Start.color(race.fuelGauge), Start.at(rgb, 23, 230));
        assertEquals(Start.color(race.wheelImage), Start.at(rgb, 24, 230));
        // grass under the score box: none with 2 lanes, half width with 3, full width with 4
        int box = Start.color(race.scoreBox), grass = Start.color(race.grassImage);
        int[][] seen = new int[3][];
        for (int level = 0; level < 3; level++) {
            // Levels 0, 1 and 2 have 2, 3 and 4 lanes. race(level) returns the same object, so
            // race still refers to it.
            race(level).resultState = 5;
            rgb = Start.paint(race);
            seen[level] = new int[] {Start.at(rgb, 10, 90), Start.at(rgb, 60, 90)};
        }
        assertArrayEquals(new int[] {box, box}, seen[0]);
        assertArrayEquals(new int[] {grass, box}, seen[1]);
        assertArrayEquals(new int[] {grass, grass}, seen[2]);
    }

    @Test
    public void helpDialogAndResultBox() throws Exception {
        RaceScreen race = race(0);
        race.resultState = 0;
        Start.paint(race);
        int[] rgb = Start.paint(race);
        // The help dialog is checked on the second of two paints, using strings[95].
        Start.assertDialog(rgb, race.game, race.resultBanner, race.game.strings[95]);
        race.resultState = 6;
        Start.assertResultBox(Start.paint(race));
    }
}
