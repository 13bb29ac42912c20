/** A position in 24.8 fixed point, with the step set beside it. */
final class FixedPoint {
    int x, y;
    int dx, dy;

    FixedPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Sets the step (dx, dy) and the position (x, y). */
    void set(int dx, int dy, int x, int y) {
        this.dx = dx;
        this.dy = dy;
        this.x = x;
        this.y = y;
    }
}
