/** A row per level: racers, laps, race length, lanes. */
final class LevelTable {
    static final int[][] levels = {
        {3, 2, 600, 2},
        {4, 3, 700, 3},
        {4, 3, 800, 4},
        {5, 4, 900, 3},
        {5, 5, 1000, 4},
    };
}
