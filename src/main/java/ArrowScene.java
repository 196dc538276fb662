/*
 * Builds a skin background in six load steps, then animates three parallax layers behind a central
 * arrow sprite cut from an eight-frame horizontal strip. render both draws and advances state: it
 * moves the layers, uses the current phase (0 to 5) to pick the arrow frame, the drift direction
 * and the bar shapes, and every third call steps the phase toward phaseMode. update runs a
 * separate counter that flips phaseMode between 0 and 3. As a result, the arrow alternately runs
 * round to phase 3 and holds, then runs on to phase 0 and holds. loadStep must have returned true
 * before render or update run, since both rely on the arrays, images and Random it creates.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class ArrowScene extends Skin {
    private Image arrowImage;
    private Image[] backgroundImages;
    private int[] backgroundX;
    private int[] backgroundY;
    /**
     * Distances subtracted from the screen centre to place the arrow frame, indexed by phase;
     * phase 3 takes entry 3 even though it draws strip frame 4.
     */
    private int[] arrowOffsetX = {36, 41, 45, 45, 59, 81};
    private int[] arrowOffsetY = {41, 55, 77, 99, 96, 119};
    /**
     * Width of one strip frame and the full image height; frame k starts at x = k *
     * arrowFrameWidth in the strip.
     */
    private int arrowFrameWidth;
    private int arrowFrameHeight;
    private int centerX;
    private int centerY;
    /**
     * Current animation phase, 0 to 5, which selects render's drawing branch.
     */
    private int phase = 0;
    /**
     * Phase that render steps toward; update only ever sets it to 0 or 3.
     */
    private int phaseMode = 0;
    /**
     * Number of render calls per phase step, counted by stepCounter.
     */
    private int stepsPerPhase = 3;
    private int stepCounter;
    /**
     * update calls until the next phaseMode flip: 10 to 69 for the first flip, then fixed at 20.
     */
    private int nextCycleLength;
    /**
     * Zero means the plain bar is drawn; a nonzero value is the current trail extension in pixels,
     * which grows by 10 per render in phases 0 and 3.
     */
    private int trailLength;
    private Random random;
    private int cycleCounter = 0;

    /**
     * Each call runs one loading case chosen by loadIndex and returns false; the seventh call
     * reaches default and returns true, so callers keep calling until true.
     */
    final boolean loadStep() {
        switch (loadIndex++) {
            case 0:
                skinId = 10;
                skinPath = "/skin10/";
                layoutWidth = 3692;
                layoutHeight = 6400;
                break;
            case 1:
                backColor = 4602384;
                skin = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin10/skin");
                PlayField.skinWidth = skin.getWidth();
                break;
            case 2:
                arrowImage = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin10/arrows");
                // The strip holds eight frames of equal width, and integer division drops any
                // remainder: for example, a 290-pixel-wide image gives 36-pixel frames.
                arrowFrameWidth = arrowImage.getWidth() / 8;
                arrowFrameHeight = arrowImage.getHeight();
                // Screen centre, computed once here; render never recomputes it.
                centerX = GameCanvas.screenWidth >> 1;
                centerY = GameCanvas.screenHeight >> 1;
                break;
            case 3:
                backgroundImages = new Image[3];
                backgroundImages[0] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin10/bak_far");
                break;
            case 4:
                backgroundImages[1] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin10/bak_mid");
                break;
            case 5:
                backgroundImages[2] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin10/bak_near");
                backgroundX = new int[3];
                backgroundY = new int[3];
                random = new Random(System.currentTimeMillis());
                // Layers start at random points anywhere on screen, and render moves them from
                // there.
                for (int i = 0; i < 3; i++) {
                    backgroundX[i] = random.nextInt(GameCanvas.screenWidth);
                    backgroundY[i] = random.nextInt(GameCanvas.screenHeight);
                }
                // nextInt(60) yields 0 to 59, so the first mode flip comes after 10 to 69 update
                // calls.
                nextCycleLength = 10 + random.nextInt(60);
                break;
            default:
                return true;
        }
        return false;
    }

    final void render(CanvasPainter cp) {
        cp.setColor(backColor);
        cp.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Fill color for every bar drawn below; the background fill above used backColor.
        cp.setColor(14868913);
        switch (phase) {
            case 0:
                for (int i = 0; i < 3; i++) {
                    // Anchor 3 centres each layer on its point; layer i moves i + 1 pixels per
                    // render, so layer 2 moves three times as fast as layer 0.
                    cp.drawImageAnchored(backgroundImages[i], backgroundX[i], backgroundY[i], 3);
                    backgroundX[i] -= i + 1;
                    // A layer wraps only once it is fully past the left edge, that is, once its
                    // centre is more than half its width off screen; it then re-enters just beyond
                    // the right edge.
                    if (backgroundX[i] < -(backgroundImages[i].getWidth() >> 1)) {
                        backgroundX[i] = GameCanvas.screenWidth + (backgroundImages[i].getWidth() >> 1);
                        // The new y lies between 20 and screenHeight - 1, which keeps the layer's
                        // centre at least 20 pixels below the top.
                        backgroundY[i] = 20 + random.nextInt(GameCanvas.screenHeight - 20);
                    }
                }
                // Phase 0 shows strip frame 0.
                cp.drawImageClipped(arrowImage, centerX - arrowOffsetX[0], centerY - arrowOffsetY[0], 0, 0, arrowFrameWidth, arrowFrameHeight);
                // With no trail active, a 20-pixel-high bar runs from the left edge to the arrow's
                // left side.
                if (trailLength == 0) {
                    cp.fillRect(0, centerY - (arrowOffsetY[0] - 32), centerX - arrowOffsetX[0], 20);
                } else {
                    // Trail frame 7 is drawn up and to the left of the arrow, and it slides
                    // further left as trailLength grows.
                    cp.drawImageClipped(arrowImage, centerX - arrowOffsetX[0] - 72 - trailLength, centerY - arrowOffsetY[0] - 72, arrowFrameWidth * 7, 0, arrowFrameWidth, arrowFrameHeight);
                    cp.fillRect(centerX - arrowOffsetX[0] - trailLength, centerY - (arrowOffsetY[0] - 32), trailLength, 20);
                    cp.fillRect(centerX - arrowOffsetX[0] - trailLength - 36, 0, 20, 120);
                    // Starting from 1, the trail is drawn at 1, 11, ... up to 131; the next step
                    // to 141 exceeds 140 and resets to 0, so one trail run lasts 14 renders.
                    trailLength += 10;
                    if (trailLength > 140) {
                        trailLength = 0;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < 3; i++) {
                    cp.drawImageAnchored(backgroundImages[i], backgroundX[i], backgroundY[i], 3);
                    // Phases 1, 2, 4 and 5 move the layers diagonally up and left with no wrap
                    // check; only phases 0 and 3 bring layers back on screen.
                    backgroundY[i] -= i + 1;
                    backgroundX[i] -= i + 1;
                }
                cp.drawImageClipped(arrowImage, centerX - arrowOffsetX[1], centerY - arrowOffsetY[1], arrowFrameWidth, 0, arrowFrameWidth, arrowFrameHeight);
                cp.fillRect(0, centerY - (arrowOffsetY[1] - 32), centerX - arrowOffsetX[1], 20);
                break;
            case 2:
                for (int i = 0; i < 3; i++) {
                    cp.drawImageAnchored(backgroundImages[i], backgroundX[i], backgroundY[i], 3);
                    backgroundY[i] -= i + 1;
                    backgroundX[i] -= i + 1;
                }
                // Phase 2 shows strip frame 2 (arrowFrameWidth << 1).
                cp.drawImageClipped(arrowImage, centerX - arrowOffsetX[2], centerY - arrowOffsetY[2], arrowFrameWidth << 1, 0, arrowFrameWidth, arrowFrameHeight);
                cp.fillRect(0, centerY - (arrowOffsetY[2] - 32), centerX - arrowOffsetX[2], 20);
                // Arms the trail for phase 3, which follows; phase 5 does the same for phase 0.
                trailLength = 1;
                break;
            case 3:
                for (int i = 0; i < 3; i++) {
                    cp.drawImageAnchored(backgroundImages[i], backgroundX[i], backgroundY[i], 3);
                    backgroundY[i] -= i + 1;
                    // Phase 3 scrolls the layers straight up, and a layer that has passed the top
                    // edge reappears just below the bottom at a random x.
                    if (backgroundY[i] < -(backgroundImages[i].getHeight() >> 1)) {
                        backgroundY[i] = GameCanvas.screenHeight + (backgroundImages[i].getHeight() >> 1);
                        backgroundX[i] = random.nextInt(GameCanvas.screenWidth);
                    }
                }
                // Phase 3 draws strip frame 4 while taking offsets from entry 3; frame 3 serves as
                // its trail sprite.
                cp.drawImageClipped(arrowImage, centerX - arrowOffsetX[3], centerY - arrowOffsetY[3], arrowFrameWidth << 2, 0, arrowFrameWidth, arrowFrameHeight);
                // Without a trail, a vertical 20-pixel-wide bar runs from the top edge down to
                // centerY.
                if (trailLength == 0) {
                    cp.fillRect(centerX - (arrowOffsetX[3] - 35), 0, 20, centerY);
                } else {
                    // Trail frame 3 rises above the arrow by trailLength, with a vertical bar
                    // beneath it and a horizontal bar at the left edge moving up in step.
                    cp.drawImageClipped(arrowImage, centerX - arrowOffsetX[3], centerY - arrowOffsetY[3] - trailLength, arrowFrameWidth * 3, 0, arrowFrameWidth, arrowFrameHeight);
                    cp.fillRect(centerX - (arrowOffsetX[3] - 35), centerY - trailLength - 30, 20, trailLength);
                    cp.fillRect(0, centerY - 67 - trailLength, 82, 20);
                    trailLength += 10;
                    if (trailLength > 140) {
                        trailLength = 0;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < 3; i++) {
                    cp.drawImageAnchored(backgroundImages[i], backgroundX[i], backgroundY[i], 3);
                    backgroundY[i] -= i + 1;
                    backgroundX[i] -= i + 1;
                }
                // Phase 4 shows frame 5 and phase 5 shows frame 6; both draw the same vertical bar
                // down from the top edge.
                cp.drawImageClipped(arrowImage, centerX - arrowOffsetX[4], centerY - arrowOffsetY[4], arrowFrameWidth * 5, 0, arrowFrameWidth, arrowFrameHeight);
                cp.fillRect(centerX - (arrowOffsetX[4] - 35), 0, 20, centerY);
                break;
            case 5:
                for (int i = 0; i < 3; i++) {
                    cp.drawImageAnchored(backgroundImages[i], backgroundX[i], backgroundY[i], 3);
                    backgroundY[i] -= i + 1;
                    backgroundX[i] -= i + 1;
                }
                cp.drawImageClipped(arrowImage, centerX - arrowOffsetX[5], centerY - arrowOffsetY[5], arrowFrameWidth * 6, 0, arrowFrameWidth, arrowFrameHeight);
                cp.fillRect(centerX - (arrowOffsetX[5] - 35), 0, 20, centerY);
                // Arms the trail for phase 0, which follows phase 5.
                trailLength = 1;
                break;
        }
        // Every stepsPerPhase renders, the phase moves one step toward phaseMode; when phaseMode
        // is 0, the phase climbs through 5 and wraps to 0, and when it is 3, the phase stops at 3
        // (from 4 or 5 it wraps through 0 first).
        stepCounter++;
        if (stepCounter == stepsPerPhase) {
            stepCounter = 0;
            // advance towards the target phase; in mode 0 the sequence wraps back to phase 0
            if (phaseMode == 0) {
                if (phase != phaseMode) {
                    phase++;
                    if (phase == 6) {
                        phase = 0;
                        return;
                    }
                }
            } else if (phase != phaseMode) {
                phase++;
                if (phase == 6) {
                    phase = 0;
                }
            }
        }
    }

    /**
     * Example: if phaseMode flips from 0 to 3 while phase is 0, render reaches phases 1, 2 and 3
     * on its 3rd, 6th and 9th calls, then holds at 3.
     */
    final void update() {
        cycleCounter++;
        if (cycleCounter >= nextCycleLength) {
            cycleCounter = 0;
            // After the first random wait, the mode flips every 20 update calls.
            nextCycleLength = 20;
            if (phaseMode == 0) {
                phaseMode = 3;
            } else {
                phaseMode = 0;
            }
        }
    }
}
