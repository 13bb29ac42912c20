/*
 * Builds the game's full-screen canvas and hands painting to one of two screens. The constructor
 * reads strings.txt into an array indexed by line, loads each PNG into fields of the race and ring
 * screens, and only then calls race.setup. A key press swaps which screen paint forwards to.
 * Static helpers give 8-bit fixed-point cosine and sine, and the two drawOverlay methods paint the
 * shaded help panel and the result box with the two text renderers and UiPanel.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The game's Canvas (240x320): loads the art and strings, joins both screens and paints the current one. */
public final class GameCore extends Canvas {
    Random random = new Random();
    String[] strings;
    /**
     * The bold white renderer draws the help lines and the result value, and the small yellow one
     * draws the result box's title.
     */
    TextRenderer text = new TextRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFFFFF);
    TextRenderer smallText = new TextRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFF80);
    RaceScreen race = new RaceScreen(this);
    RenderScreen ring = new RenderScreen(this);
    /**
     * The race screen is current at the start, so the first paint shows it.
     */
    Renderable current = race;

    GameCore() throws IOException {
        setFullScreenMode(true);
        // Line N of strings.txt is strings[N].
        Reader in = new InputStreamReader(getClass().getResourceAsStream("/strings.txt"), "UTF-8");
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        // Only '\n' ends a line, so a '\r' just before it stays at the end of that string.
        for (int c; (c = in.read()) != -1; ) {
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        in.close();
        // The text after the last '\n' is kept even when it is empty, so "a\nb\n" gives {"a", "b",
        // ""}.
        lines.addElement(line.toString());
        strings = new String[lines.size()];
        lines.copyInto(strings);

        // Each name maps to /name.png, and a resource that can't be loaded throws IOException out
        // of the constructor.
        race.skyImage = image("sky");
        race.hillImage = image("hill");
        race.groundImage = image("ground");
        race.trackImage = image("track");
        race.wheelImage = image("wheel");
        race.scoreBox = image("scorebox");
        race.grassImage = image("grass");
        race.roundBadge = image("badge");
        race.fuelGauge = image("fuel");
        race.resultBanner = image("banner");
        race.carSprite = new Sprite(image("car"), 24, 16);
        race.driverSprite = new Sprite(image("driver"), 32, 32);
        race.warningSprite = new Sprite(image("warning"), 24, 24);
        race.backLayer = new Layer(image("back"), 240, 40);
        race.midLayer = new Layer(image("mid"), 200, 30);
        race.frontLayer = new Layer(image("front"), 160, 20);
        race.roadLayer = new Layer(image("road"), 120, 10);
        race.carPosition = new FixedPoint(120, 0);
        race.groundOffset = new FixedPoint(0, 0);
        // 60 << 8 is 60 in 24.8 fixed point (15360).
        race.bannerPos = new FixedPoint(0, 60 << 8);
        race.textRenderer = text;
        race.laneSpacing = 30;
        // setup runs only after every race field above has been assigned.
        race.setup();

        ring.dialogImage = image("dialog");
        ring.background = image("background");
        ring.highlightImage = image("highlight");
        for (int i = 0; i < 4; i++) {
            ring.pieceImages[i] = image("piece" + i);
            ring.dimPieceImages[i] = image("dim" + i);
            ring.slotImages[i] = image("slot" + i);
        }
        for (int i = 0; i < 2; i++) ring.markerImages[i] = image("marker" + i);
        for (int i = 0; i < 3; i++) ring.effectSprites[i] = new Sprite(image("effect" + i), 16, 16);
        ring.titleSprite = new Sprite(image("title"), 40, 40);
        ring.counterSprite = new Sprite(image("counter"), 20, 12);
        ring.cursorSprite = new Sprite(image("cursor"), 32, 32);
        ring.ringAngle = new FixedPoint(0, 0);
        ring.scrollPos = new FixedPoint(120 << 8, 0);
    }

    private static Image image(String name) throws IOException {
        return Image.createImage("/" + name + ".png");
    }

    protected void paint(Graphics g) {
        current.render(g);
    }

    /** Any key switches between the race screen and the ring screen. */
    protected void keyPressed(int keyCode) {
        // Any key toggles between race and ring, then asks for a repaint.
        current = current == race ? ring : race;
        repaint();
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    /** a runs 0 to 255 for a full circle; the result is 8-bit fixed point, -256 to 256. */
    static int cos(int a) {
        // a * PI / 128 gives 256 steps a turn. Scaling by 256 and adding 0.5 before floor rounds
        // to the nearest value: a = 0 gives 256, a = 32 gives 181 (from 181.02), and a = 128 gives
        // -256.
        return (int) Math.floor(Math.cos(a * Math.PI / 128) * 256 + 0.5);
    }

    static int sin(int a) {
        // A quarter turn is 64 steps, so sin(64) = cos(0) = 256. Negative angles work because
        // Math.cos is even.
        return cos(a - 64);
    }

    /**
     * The shared overlay of states 0 to 3: shades the scene (black on every other line); in state
     * 0 it also shows the lines that text.prepare last kept, in a panel across the lower screen.
     */
    void drawOverlay(Graphics g, int state) {
        g.setColor(0);
        // Only even rows turn black, so the scene still shows on the odd rows.
        for (int y = 0; y < 320; y += 2) g.drawLine(0, y, 239, y);
        int n = text.lines.size();
        if (state == 0 && n > 0) {
            int lineHeight = text.halfHeight << 1;
            // The panel always ends at y 236. With 3 lines of height 16, top is 180 and the panel
            // is 56 high.
            int top = 236 - 8 - n * lineHeight;
            UiPanel.drawPanel(g, 9, top, 222, n * lineHeight + 8);
            for (int i = 0; i < n; i++) {
                // Anchor 17 is HCENTER | TOP, so each line is centred on x 120 and the first
                // starts 4 pixels below the panel's top.
                text.drawText(g, (String) text.lines.elementAt(i), 120, top + 4 + i * lineHeight, 17);
            }
        }
    }

    /** The result box: the title of the calling screen, strings[31 + kind], and value. */
    void drawOverlay(Graphics g, int kind, int value) {
        // The box holds both font heights plus 14 pixels. With half heights of 7 and 8, h is 44
        // and top is 98.
        int h = ((smallText.halfHeight + text.halfHeight) << 1) + 14;
        int top = 120 - (h >> 1);
        UiPanel.drawPanel(g, 60, top, 120, h);
        smallText.drawText(g, strings[31 + kind], 120, top + 5, 17);
        // Anchor 33 is HCENTER | BOTTOM, so the value sits 5 pixels above the bottom of the box.
        text.drawText(g, Integer.toString(value), 120, top + h - 5, 33);
    }
}
