import javax.microedition.lcdui.Image;

/** A scenery layer; tile is the row the back layer is drawn with. */
final class Layer extends Sprite {
    int tile;

    Layer(Image image, int frameWidth, int height) {
        super(image, frameWidth, height);
    }
}
