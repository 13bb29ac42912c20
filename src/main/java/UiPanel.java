/*
 * Fills a dark blue panel and draws a light one-pixel border just inside its w by h bounds.
 */
import javax.microedition.lcdui.Graphics;

/** The frame of the dialogs. */
final class UiPanel {
    static void drawPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x203060);
        g.fillRect(x, y, w, h);
        g.setColor(0xA0B0D0);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
