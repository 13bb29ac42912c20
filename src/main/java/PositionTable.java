/** x,y of the four lane cars in the score box (anchor bottom centre), from its left and top. */
final class PositionTable {
    static final int[] coords = {18, 30, 54, 30, 18, 58, 54, 58};
}
