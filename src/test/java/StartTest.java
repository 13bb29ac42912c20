import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsOnTheRaceAndAKeySwitchesToTheRing() throws Exception {
        GameCore core = Start.core();
        // (120, 1): the sky on the race screen, the ring's background on the ring screen.
        assertEquals(Start.color(core.race.skyImage), Start.at(Start.paint(core::paint), 120, 1));
        core.keyPressed(0);
        assertEquals(Start.color(core.ring.background), Start.at(Start.paint(core::paint), 120, 1));
        core.keyPressed(0);
        assertEquals(Start.color(core.race.skyImage), Start.at(Start.paint(core::paint), 120, 1));
    }
}
