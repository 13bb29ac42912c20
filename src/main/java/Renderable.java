import javax.microedition.lcdui.Graphics;

/** A screen that GameCore paints. */
interface Renderable {
    void render(Graphics g);
}
