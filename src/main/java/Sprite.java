import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image cut into frames frameWidth wide and height high, in rows. */
class Sprite {
    Image image;
    int frameWidth;
    int height;
    int frame;

    Sprite(Image image, int frameWidth, int height) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.height = height;
    }

    void draw(Graphics g, int x, int y, int frame, int row, int anchor) {
        g.drawRegion(image, frame * frameWidth, row * height, frameWidth, height, 0, x, y, anchor);
    }
}
