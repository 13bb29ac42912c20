import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMIDlet once, as MicroEmulator runs it headless, and paints screens offscreen. */
final class Start {
    private static GameCore core;

    static synchronized GameCore core() throws Exception {
        if (core == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "GameMIDlet"});
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            for (int i = 0; i < 200 && Display.getDisplay(midlet).getCurrent() == null; i++) Thread.sleep(25);
            core = (GameCore) Display.getDisplay(midlet).getCurrent();
        }
        return core;
    }

    /** Renders the screen into a 240x320 image; returns its pixels as 0xRRGGBB, row by row. */
    static int[] paint(Renderable screen) {
        Image image = Image.createImage(240, 320);
        screen.render(image.getGraphics());
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++) rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    static int at(int[] rgb, int x, int y) {
        return rgb[y * 240 + x];
    }

    /** The colour of a flat placeholder. */
    static int color(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * The state 0 dialog: the scene shaded on every other line, the dialog's image at the centre
     * and the help text in lines no wider than 222, more than one of them drawn below the dialog.
     */
    static void assertDialog(int[] rgb, GameCore core, Image image, String help) {
        assertEquals(0, at(rgb, 120, 0));
        int h = image.getHeight() + core.smallText.halfHeight + 18;
        assertEquals(color(image), at(rgb, 120, 120 - (h >> 1) + core.smallText.halfHeight + 9 + (image.getHeight() >> 1)));
        TextRenderer text = core.text;
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < text.lines.size(); i++) {
            String line = (String) text.lines.elementAt(i);
            assertTrue(line, text.font.stringWidth(line) <= 222);
            joined.append(i == 0 ? "" : " ").append(line);
        }
        assertEquals(help, joined.toString());
        int first = 320, last = 0;
        for (int y = 120 + (h >> 1); y < 240; y++) {
            for (int x = 10; x < 230; x++) {
                if (at(rgb, x, y) == text.color) {
                    first = Math.min(first, y);
                    last = y;
                }
            }
        }
        assertTrue(last - first > text.halfHeight * 2);
    }

    /** The result box: a panel at the centre of the screen. */
    static void assertResultBox(int[] rgb) {
        assertEquals(0xA0B0D0, at(rgb, 60, 120));
        assertEquals(0x203060, at(rgb, 61, 120));
    }
}
