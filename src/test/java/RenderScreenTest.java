/*
 * Checks RenderScreen through the shared core. ring() puts it in phase 6, sets every time, the
 * cursor and the angle to 0, and gives it new zeroed slot and ring arrays, so each test starts
 * from the same state. Tests then paint offscreen and compare pixels with placeholder colours.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class RenderScreenTest {
    private static RenderScreen ring() throws Exception {
        RenderScreen ring = Start.core().ring;
        ring.phase = 6;
        ring.currentTime = ring.frameDeadline = ring.timerEnd = ring.endTime = 0;
        ring.ringCursor = 0;
        ring.ringAngle.x = 0;
        // There are 4 slots and 16 ring pieces, with two values each.
        ring.slotState = new int[4][2];
        ring.ringState = new int[16][2];
        return ring;
    }

    @Test
    public void slotsSpinUntilFrameDeadlineThenShowTheirFaces() throws Exception {
        RenderScreen ring = ring();
        Set<Integer> faces = new HashSet<Integer>();
        for (int i = 0; i < 4; i++) {
            faces.add(Start.color(ring.slotImages[i]));
            // Slot i is given face 3 - i, so once they stop, slot 0 shows slotImages[3].
            ring.slotState[i][0] = 3 - i;
        }
        ring.frameDeadline = 1000;
        Set<Integer> seen = new HashSet<Integer>();
        // While currentTime (0) is before frameDeadline (1000), the slot at x 56 must change
        // between paints and show only real faces, and marker 1 is shown.
        for (int n = 0; n < 40; n++) {
            int[] rgb = Start.paint(ring);
            seen.add(Start.at(rgb, 56, 200));
            assertEquals(Start.color(ring.markerImages[1]), Start.at(rgb, 120, 225));
        }
        assertTrue(seen.size() > 1);
        assertTrue(faces.containsAll(seen));
        // Once past the deadline, marker 0 is shown and the slots at x 56, 99, 142 and 185 show
        // faces 3 to 0.
        ring.currentTime = 2000;
        int[] rgb = Start.paint(ring);
        assertEquals(Start.color(ring.markerImages[0]), Start.at(rgb, 120, 225));
        for (int i = 0; i < 4; i++) {
            assertEquals(Start.color(ring.slotImages[3 - i]), Start.at(rgb, 56 + 43 * i, 200));
        }
    }

    @Test
    public void bigRingDrawsOnlyPiecesBelowRingCursorPlus8() throws Exception {
        RenderScreen ring = ring();
        int[] shown = new int[4];
        for (int lit = 0; lit < 2; lit++) {
            for (int piece = 7; piece < 9; piece++) {
                ring.ringState = new int[16][2];
                ring.ringState[piece][0] = 1;
                // The second value picks the lit piece image over the dim one.
                ring.ringState[piece][1] = lit;
                // turns the ring so that this piece sits at its lowest point, inside the wheel band
                ring.ringAngle.x = (16 * piece) << 8;
                // shown holds lit 0 for pieces 7 and 8, then lit 1. With ringCursor 0, piece 7 is
                // drawn and piece 8 is not.
                shown[lit * 2 + piece - 7] = Start.at(Start.paint(ring), 120, 126);
            }
        }
        int background = Start.color(ring.background);
        assertArrayEquals(new int[] {Start.color(ring.dimPieceImages[1]), background, Start.color(ring.pieceImages[1]), background}, shown);
    }

    @Test
    public void countdownShowsWholeSecondsLeft() throws Exception {
        RenderScreen ring = ring();
        // Phase 4 shows the countdown to endTime, with currentTime at 0.
        ring.phase = 4;
        int[][] shown = new int[5][];
        long[] left = {4500, 4000, -4500, 3999, 5000};
        for (int i = 0; i < 5; i++) {
            ring.endTime = left[i];
            shown[i] = Start.paint(ring);
        }
        // 4500 and 4000 are both 4 whole seconds and paint the same, and the test expects -4500 to
        // match them. 3999 (3 seconds) and 5000 (5 seconds) differ.
        assertArrayEquals(shown[0], shown[1]);
        assertArrayEquals(shown[0], shown[2]);
        assertFalse(Arrays.equals(shown[0], shown[3]));
        assertFalse(Arrays.equals(shown[0], shown[4]));
    }

    @Test
    public void helpDialogAndResultBox() throws Exception {
        RenderScreen ring = ring();
        ring.phase = 0;
        Start.paint(ring);
        // Phase 0 shows the help dialog with strings[94], and phase 5 shows the result box.
        Start.assertDialog(Start.paint(ring), ring.game, ring.dialogImage, ring.game.strings[94]);
        ring.phase = 5;
        Start.assertResultBox(Start.paint(ring));
    }
}
