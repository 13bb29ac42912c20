/*
 * Keeps the state of one race round in public fields and draws it each frame. setup() shuffles a
 * four-entry lane order, reads racer count, laps, length and lane count from LevelTable, builds
 * one laneData row per racer, and resets positions and flags. render() reads those fields to draw
 * tiled sky, parallax layers, the HUD, lane icons, racers and track, then an overlay chosen by
 * resultState. setup() reads carSprite.frameWidth and laneSpacing, so both must be set before it
 * runs, and render() needs laneData and racerCount from setup().
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceScreen implements Renderable {
    public GameCore game;
    public Image skyImage;
    public Image hillImage;
    public Image groundImage;
    public Image trackImage;
    public Image wheelImage;
    public Image scoreBox;
    public Image grassImage;
    public Image roundBadge;
    public Image fuelGauge;
    public Image resultBanner;
    public Sprite carSprite;
    public Sprite driverSprite;
    public Sprite warningSprite;
    /**
     * trackOffset, rivalPosition, groundOffset and bannerPos.y are shifted right by 8 before use,
     * so they carry 8 fractional bits; carPosition.x is used as plain pixels.
     */
    public FixedPoint trackOffset;
    public FixedPoint carPosition;
    public FixedPoint rivalPosition;
    public FixedPoint groundOffset;
    public FixedPoint bannerPos;
    public TextRenderer textRenderer;
    public int racerCount;
    public int roundScore;
    public int raceLength;
    public int levelIndex;
    public int fuelUsed;
    public boolean started;
    public int laps;
    public int totalLaps;
    /**
     * Each row is {index into laneOrder, draw state 0 to 4, start x added to rivalPosition.x >>
     * 8}.
     */
    public int[][] laneData;
    public int laneSpacing;
    public Layer backLayer, midLayer, frontLayer, roadLayer;
    public int finishedCount;
    public long raceEnd, warnTime;
    public long lastTick;
    /**
     * 0 shows the banner dialog, 4 the round label, 6 the score overlay; values up to 3 also call
     * game.drawOverlay.
     */
    public int resultState;
    /**
     * Always a permutation of 0 to 3, used as the sprite row (colour) of a lane.
     */
    public int laneOrder[];

    public long clockNow;

    public RaceScreen(GameCore g) {
        game = g;
    }

    public final void setup() {
        laneOrder = new int[4];
        for (int i = 0; i < 4; i++) laneOrder[i] = i;
        // shuffle the lane order
        for (int i = 0; i < 4; i++) {
            int t = laneOrder[i];
            // The abs of a remainder by 4 lies in 0 to 3; because entries are only swapped,
            // laneOrder stays a permutation.
            int j = Math.abs(game.random.nextInt() % 4);
            laneOrder[i] = laneOrder[j];
            laneOrder[j] = t;
        }
        fuelUsed = 0;
        // Levels past 4 reuse row 4 for racers, laps and lane count.
        racerCount = LevelTable.levels[Math.min(levelIndex, 4)][0];
        totalLaps = LevelTable.levels[Math.min(levelIndex, 4)][1];
        // From level 5 on, length grows 25% from its previous value on each setup, e.g. 800
        // becomes 1000 (integer division truncates), so calling setup twice for one level
        // compounds it.
        if (levelIndex >= 5)
            raceLength = (raceLength * 125) / 100;
        else
            raceLength = LevelTable.levels[levelIndex][2];
        laneData = new int[racerCount][];
        for (int i = 0; i < laneData.length; i++) {
            laneData[i] = new int[3];
            int lane = Math.abs(game.random.nextInt() % LevelTable.levels[Math.min(levelIndex, 4)][3]);
            laneData[i][0] = lane;
            laneData[i][1] = 0;
            // Racers start staggered to the left of x 0, e.g. frameWidth 32 and spacing 40 give
            // -32, -72, -112.
            laneData[i][2] = -(carSprite.frameWidth + i * laneSpacing);
        }
        // render shifts trackOffset.x right by 8, so the track starts at x 160.
        trackOffset = new FixedPoint(160 << 8, 0);
        rivalPosition = new FixedPoint(0, 0);
        rivalPosition.set(laneSpacing, 0, 0, this.raceLength);
        finishedCount = 0;
        started = false;
        // State 4 makes the first frames show the round label.
        resultState = 4;
    }

    public final void render(Graphics g) {
        // Anchor 20 is TOP|LEFT; the sky is repeated every image width until x 240 is covered.
        for (int i = 0; i < 240; i += skyImage.getWidth()) g.drawImage(skyImage, i, 0, 20);
        // Each layer is centred (anchor 17, TOP|HCENTER) a quarter frame left of the car, with its
        // top 70% of backLayer's height above the sky's bottom, e.g. sky 100 and height 50 give y
        // 65.
        backLayer.draw(g, carPosition.x - (carSprite.frameWidth >> 2), skyImage.getHeight() - ((backLayer.height * 7) / 10), backLayer.frame, backLayer.tile, 17);
        midLayer.draw(g, carPosition.x - (carSprite.frameWidth >> 2), skyImage.getHeight() - ((backLayer.height * 7) / 10), 0, 1, 17);
        frontLayer.draw(g, carPosition.x - (carSprite.frameWidth >> 2), skyImage.getHeight() - ((backLayer.height * 7) / 10), 0, 1, 17);
        roadLayer.draw(g, carPosition.x - (carSprite.frameWidth >> 2), skyImage.getHeight() - ((backLayer.height * 7) / 10), backLayer.frame, 0, 17);
        GameCore.drawImage(g, hillImage, 0, 240, 36);
        // The warning appears only once the clock passes warnTime.
        if (clockNow > warnTime)
            warningSprite.draw(g, carPosition.x - (carSprite.frameWidth >> 2), bannerPos.y >> 8, warningSprite.frame, 0, 3);
        g.drawImage(roundBadge, 0, 3, 20);
        // The round number is shown 1-based, centred in the left badge; the right badge mirrors it
        // with anchor 24 (TOP|RIGHT).
        textRenderer.drawText(g, game.strings[48] + Integer.toString(levelIndex + 1), roundBadge.getWidth() >> 1, 3 + (roundBadge.getHeight() >> 1), 3);
        g.drawImage(roundBadge, 240, 3, 24);
        textRenderer.drawText(g, game.strings[49] + Integer.toString(roundScore), 240 - (roundBadge.getWidth() >> 1), 3 + (roundBadge.getHeight() >> 1), 3);
        g.drawImage(wheelImage, 0, 240, 36);
        // The clip reveals a fraction fuelUsed/racerCount of the gauge, e.g. width 60 with 2 of 4
        // used shows 30 px; racerCount must be nonzero.
        g.setClip(0, 240 - wheelImage.getHeight(), ((fuelUsed * fuelGauge.getWidth()) / racerCount), wheelImage.getHeight());
        g.drawImage(fuelGauge, 0, 240, 36);
        // Restore the full 240x320 clip so later drawing is not cut to the gauge.
        g.setClip(0, 0, 240, 320);
        textRenderer.drawText(g, Integer.toString(finishedCount) + "/" + Integer.toString(totalLaps), fuelGauge.getWidth() + 2, 240 - (wheelImage.getHeight() >> 1), 6);
        // Centres the score box vertically within the sky.
        int boxTop = (skyImage.getHeight() >> 1) - (scoreBox.getHeight() >> 1);
        GameCore.drawImage(g, scoreBox, 0, boxTop, 20);
        int laneCount = LevelTable.levels[Math.min(levelIndex, 4)][3];
        // Grass is drawn only for three or more lanes: the full image for more than three, the
        // left half for exactly three.
        if (laneCount >= 3) {
            int regionWidth;
            if (laneCount > 3) {
                regionWidth = grassImage.getWidth();
            } else {
                regionWidth = grassImage.getWidth() >> 1;
            }
            g.drawRegion(grassImage, 0, 0, regionWidth, grassImage.getHeight(), 0, 0, boxTop + scoreBox.getHeight(), 36);
        }
        for (int i = 0; i < laneCount; i++) {
            // PositionTable.coords holds x at 2i and a y offset from boxTop at 2i+1.
            carSprite.draw(g, PositionTable.coords[i << 1], boxTop + PositionTable.coords[(i << 1) + 1], 0, laneOrder[i], 33);
        }
        // Starting one tile left of 0 keeps the left edge covered while groundOffset shifts tiles
        // right.
        for (int i = -groundImage.getWidth(); i < 240; i += groundImage.getWidth()) {
            g.drawImage(groundImage, i + (groundOffset.x >> 8), skyImage.getHeight(), 20);
        }
        for (int i = 0; i < laneData.length; i++) {
            // State picks frame and row: 0 fixed frame 0, 1 animated frame, 3 frame 5, each in the
            // lane's colour; 2 and 4 use row 4 with the animated frame or frame 5; any other value
            // draws nothing.
            switch (laneData[i][1]) {
                case 0:
                    carSprite.draw(g, laneData[i][2] + (rivalPosition.x >> 8), skyImage.getHeight() + groundImage.getHeight(), 0, laneOrder[laneData[i][0]], 36);
                    break;
                case 1:
                    carSprite.draw(g, laneData[i][2] + (rivalPosition.x >> 8), skyImage.getHeight() + groundImage.getHeight(), carSprite.frame, laneOrder[laneData[i][0]], 36);
                    break;
                case 2:
                    carSprite.draw(g, laneData[i][2] + (rivalPosition.x >> 8), skyImage.getHeight() + groundImage.getHeight(), carSprite.frame, 4, 36);
                    break;
                case 3:
                    carSprite.draw(g, laneData[i][2] + (rivalPosition.x >> 8), skyImage.getHeight() + groundImage.getHeight(), 5, laneOrder[laneData[i][0]], 36);
                    break;
                case 4:
                    carSprite.draw(g, laneData[i][2] + (rivalPosition.x >> 8), skyImage.getHeight() + groundImage.getHeight(), 5, 4, 36);
                    break;
            }
        }
        driverSprite.draw(g, carPosition.x - (carSprite.frameWidth >> 1), skyImage.getHeight(), driverSprite.frame, 0, 3);
        // The track is drawn twice: once at the scrolled offset and once at the car's x.
        g.drawImage(trackImage, trackOffset.x >> 8, skyImage.getHeight(), 17);
        g.drawImage(trackImage, carPosition.x, skyImage.getHeight(), 17);
        // States 0 to 3 get the shared overlay before the state-specific drawing below.
        if (resultState <= 3) {
            game.drawOverlay(g, resultState);
        }
        switch (resultState) {
            case 0: {
                game.text.prepare(game.strings[95], 222);
                // The dialog adds a 10+8 px margin round the banner plus a text line, centred on
                // (120,120), e.g. banner 100x40 with halfHeight 6 gives 118x64 at (61,88).
                int dlg_w = resultBanner.getWidth() + 10 + 8;
                int dlg_h = resultBanner.getHeight() + game.smallText.halfHeight + 10 + 8;
                int dlg_x = 120 - (dlg_w >> 1);
                int dlg_y = 120 - (dlg_h >> 1);
                UiPanel.drawPanel(g, dlg_x, dlg_y, dlg_w, dlg_h);
                g.drawImage(resultBanner, dlg_x + (dlg_w >> 1), dlg_y + game.smallText.halfHeight + 5 + 4, 17);
                game.smallText.drawText(g, game.strings[32], dlg_x + (dlg_w >> 1), dlg_y + 2 + 5, 17);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 5:
                break;
            case 4:
                // A black 120-px box centred on y 120, then an inner fill inset 1 px leaves a
                // black border round the round label.
                g.setColor(0);
                g.fillRect(60, 120 - this.textRenderer.halfHeight, 120, this.textRenderer.halfHeight << 1);
                g.setColor(9069416);
                g.fillRect(61, 120 - this.textRenderer.halfHeight + 1, 118, (this.textRenderer.halfHeight << 1) - 2);
                this.textRenderer.drawText(g, game.strings[48] + Integer.toString(levelIndex + 1), 120, 120, 3);
                break;
            case 6:
                game.drawOverlay(g, 1, roundScore);
        }
    }
}
