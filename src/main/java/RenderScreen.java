/*
 * Draws one frame of a screen with a row of four slots, a small fixed ring and a larger rotating
 * ring of 16 pieces, a cursor, a score sprite and a phase overlay. Slots and pieces are described
 * by slotState and ringState, whose second column set to 1 switches their look. Mode changes come
 * from comparing currentTime with frameDeadline, timerEnd and endTime, and from revealed,
 * ringCursor and phase; render() only reads these fields, so the caller updates them between
 * frames.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class RenderScreen implements Renderable {
    GameCore game;
    int ringCursor;
    int playerScore;
    int opponentScore;
    int resultCode;
    long endTime;
    Image dialogImage;
    Image background;
    Image[] markerImages = new Image[3];
    Image highlightImage;
    Image[] pieceImages = new Image[4];
    Image[] slotImages = new Image[4];
    Image[] dimPieceImages = new Image[4];
    /**
     * Each slot is {image index, state}; state 1 hides the image behind an effect sprite.
     */
    int[][] slotState = new int[4][2];
    /**
     * Each piece is {image index 0 to 3, state}; state 1 draws the bright image, anything else the
     * dim one.
     */
    int[][] ringState = new int[16][2];
    FixedPoint ringAngle;
    FixedPoint scrollPos;
    boolean hasSelection;
    boolean revealed;
    int phase;
    Sprite titleSprite;
    Sprite counterSprite;
    Sprite cursorSprite;
    Sprite[] effectSprites = new Sprite[3];
    int activeSlot;
    long frameDeadline;
    long timerEnd;
    long currentTime;
    long lastUpdate;

    RenderScreen(GameCore game) {
        this.game = game;
    }

    public final void render(Graphics g) {
        g.drawImage(this.background, 0, 0, 20);
        // After frameDeadline marker 0 is drawn; before it marker 1 is drawn one pixel lower.
        if (this.currentTime > this.frameDeadline) {
            g.drawImage(this.markerImages[0], 120, 240, 33);
        } else {
            g.drawImage(this.markerImages[1], 120, 241, 33);
        }
        int y = 240 - this.markerImages[0].getHeight();
        // Centres four slots with three 3-px gaps (4w+9 wide), e.g. w 40 gives width 169 and x 36.
        int x = 120 - ((this.slotImages[0].getWidth() << 2) + 9 >> 1);
        for (int i = 0; i < 4; ++i) {
            if (this.currentTime < this.frameDeadline) {
                // Before frameDeadline every slot shows a fresh random image each frame.
                g.drawImage(this.slotImages[Math.abs(this.game.random.nextInt()) % 4], x, y, 36);
            } else if (i == this.activeSlot && this.timerEnd > this.currentTime) {
                this.effectSprites[2].draw(g, x + (this.slotImages[0].getWidth() >> 1), y - this.slotImages[0].getHeight(), i, 0, 33);
                if (this.revealed || this.slotState[i][1] != 1) {
                    g.drawImage(this.slotImages[this.slotState[i][0]], x, y, 36);
                }
            } else if (this.slotState[i][1] == 1) {
                this.effectSprites[1].draw(g, x + (this.slotImages[0].getWidth() >> 1), y - this.slotImages[0].getHeight(), i, 0, 33);
            } else {
                g.drawImage(this.slotImages[this.slotState[i][0]], x, y, 36);
                this.effectSprites[0].draw(g, x + (this.slotImages[0].getWidth() >> 1), y - this.slotImages[0].getHeight(), i, 0, 33);
            }
            x += this.slotImages[0].getWidth() + 3;
        }
        // back half of the small ring first, then the front half, so nearer pieces overlap
        for (int i = 9; i < 16; ++i) {
            // & binds looser than + and -, so the angle is (63 - 16i) mod 256, e.g. i 9 gives 175;
            // 7936 >> 8 is 31, so the offset is 31 times the cos value over 256.
            int px = (this.scrollPos.x >> 8) + (7936 * GameCore.cos(0xFF & 15 - (i << 4) + 48) >> 8 >> 8);
            int py = 50 + (7936 * GameCore.sin(0xFF & 15 - (i << 4) + 48) >> 8 >> 8);
            if (this.ringState[i][1] == 1) {
                g.drawImage(this.pieceImages[this.ringState[i][0]], px, py, 3);
                continue;
            }
            g.drawImage(this.dimPieceImages[this.ringState[i][0]], px, py, 3);
        }
        for (int i = 8; i >= 0; --i) {
            int px = (this.scrollPos.x >> 8) + (7936 * GameCore.cos(0xFF & 15 - (i << 4) + 48) >> 8 >> 8);
            int py = 50 + (7936 * GameCore.sin(0xFF & 15 - (i << 4) + 48) >> 8 >> 8);
            if (this.ringState[i][1] == 1) {
                g.drawImage(this.pieceImages[this.ringState[i][0]], px, py, 3);
                continue;
            }
            g.drawImage(this.dimPieceImages[this.ringState[i][0]], px, py, 3);
        }
        // Confine the large ring (radius 17408 >> 8 = 68, turned by ringAngle.x >> 8) to the band
        // y 123 to 195.
        g.setClip(4, 123, 236, 72);
        for (int i = 0; i < 16; ++i) {
            int px = 120 + (17408 * GameCore.cos(0xFF & 15 - (i << 4) + 48 + (this.ringAngle.x >> 8)) >> 8 >> 8);
            int py = 53 + (17408 * GameCore.sin(0xFF & 15 - (i << 4) + 48 + (this.ringAngle.x >> 8)) >> 8 >> 8);
            if (this.ringState[i][1] == 1) {
                // Only pieces below ringCursor+8 are drawn, e.g. cursor 3 shows pieces 0 to 10.
                if (i < this.ringCursor + 8) {
                    g.drawImage(this.pieceImages[this.ringState[i][0]], px, py, 3);
                }
                continue;
            }
            if (this.ringCursor + 8 <= i) continue;
            g.drawImage(this.dimPieceImages[this.ringState[i][0]], px, py, 3);
        }
        // The piece under the cursor is drawn again on top, highlighted only while timerEnd is
        // ahead and nothing is revealed.
        if (this.ringCursor < 16) {
            int px = 120 + (17408 * GameCore.cos(0xFF & 15 - (this.ringCursor << 4) + 48 + (this.ringAngle.x >> 8)) >> 8 >> 8);
            int py = 53 + (17408 * GameCore.sin(0xFF & 15 - (this.ringCursor << 4) + 48 + (this.ringAngle.x >> 8)) >> 8 >> 8);
            if (this.ringState[this.ringCursor][1] == 1) {
                g.drawImage(this.pieceImages[this.ringState[this.ringCursor][0]], px, py, 3);
            } else {
                g.drawImage(this.dimPieceImages[this.ringState[this.ringCursor][0]], px, py, 3);
            }
            if (!this.revealed && this.timerEnd > this.currentTime) {
                g.drawImage(this.highlightImage, px, py, 3);
            }
            this.cursorSprite.draw(g, px, py, this.cursorSprite.frame, 0, 3);
            // Clip is reset first so the counter, 24 px below the piece's top, can draw outside
            // the band.
            g.setClip(0, 0, 240, 240);
            this.counterSprite.draw(g, px, py - (this.dimPieceImages[0].getHeight() >> 1) + 24, this.counterSprite.frame, 0, 33);
        }
        g.setClip(0, 0, 240, 240);
        // The frame shown is the score difference playerScore minus opponentScore.
        this.titleSprite.draw(g, 207, 72, this.playerScore - this.opponentScore, 0, 3);
        this.game.text.drawText(g, this.game.strings[142], 46, 108, 6);
        if (this.phase <= 3) {
            this.game.drawOverlay(g, this.phase);
        }
        switch (this.phase) {
            case 0: {
                this.game.text.prepare(this.game.strings[94], 222);
                int dlg_w = this.dialogImage.getWidth() + 10 + 8;
                int dlg_h = this.dialogImage.getHeight() + this.game.smallText.halfHeight + 10 + 8;
                int dlg_x = 120 - (dlg_w >> 1);
                int dlg_y = 120 - (dlg_h >> 1);
                UiPanel.drawPanel(g, dlg_x, dlg_y, dlg_w, dlg_h);
                g.drawImage(this.dialogImage, dlg_x + (dlg_w >> 1), dlg_y + this.game.smallText.halfHeight + 5 + 4, 17);
                this.game.smallText.drawText(g, this.game.strings[31], dlg_x + (dlg_w >> 1), dlg_y + 2 + 5, 17);
                break;
            }
            case 1:
            case 2:
            case 3: {
                break;
            }
            case 4: {
                // Whole seconds left, truncated; abs makes time past endTime count upward, e.g.
                // 1500 ms past shows 1.
                int secs = Math.abs((int)((this.endTime - this.currentTime) / 1000L));
                this.game.text.drawText(g, Integer.toString(secs), 194, 108, 10);
                break;
            }
            case 5: {
                this.game.drawOverlay(g, 0, this.resultCode);
            }
        }
    }
}
