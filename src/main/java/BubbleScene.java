/*
 * Loads a bubble skin over seven steps and animates a gradient, two curve images that scroll down,
 * and eight bubbles that rise while swaying sideways. render draws everything and moves the
 * bubbles on each call, while update only scrolls the curves, so the two motions run at their
 * callers' separate rates. The per-bubble arrays are parallel and indexed by bubble number; step 4
 * allocates them and step 5 fills them.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class BubbleScene extends Skin {
    /**
     * Sets the length of every bubble array and the image names bubble1 to bubbleN that step 5
     * loads.
     */
    private int bubbleCount = 8;
    private Image[] bubbleImages;
    private int[] bubbleX;
    private int[] bubbleY;
    private int[] bubbleSpeed;
    /**
     * Centre of each bubble's sway, fixed at load time; bubbleX moves within bubbleOriginX plus or
     * minus bubbleSwing.
     */
    private int[] bubbleOriginX;
    private int[] bubbleSwing;
    private int[] bubbleDirection;
    private Image curveImage;
    private int curveHeight;
    private int[] curveX;
    private int[] curveY;
    private Random random;

    /**
     * One case per call via loadIndex; the eighth call returns true, after cases 0 to 6 have run.
     * Case 1 does nothing but still uses up a call.
     */
    final boolean loadStep() {
        switch (loadIndex++) {
            case 0:
                skinId = 3;
                skinPath = "/skin3/";
                layoutWidth = 3934;
                layoutHeight = 6400;
                break;
            case 1:
                break;
            case 2:
                skin = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin3/skin");
                PlayField.skinWidth = skin.getWidth();
                backColor = 12320767;
                break;
            case 3:
                gradient = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin3/grad");
                break;
            case 4:
                bubbleImages = new Image[bubbleCount];
                bubbleX = new int[bubbleCount];
                bubbleY = new int[bubbleCount];
                bubbleSpeed = new int[bubbleCount];
                bubbleSwing = new int[bubbleCount];
                bubbleOriginX = new int[bubbleCount];
                bubbleDirection = new int[bubbleCount];
                break;
            case 5:
                random = new Random(System.currentTimeMillis());
                for (int i = 0; i < bubbleCount; i++) {
                    bubbleImages[i] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage(new StringBuffer().append("skin3/semi/bubble").append(i + 1).toString());
                    // Subtracting half the width centres the bubble on a random x, so it can start
                    // partly off the left edge.
                    bubbleX[i] = random.nextInt(GameCanvas.screenWidth) - bubbleImages[i].getWidth() / 2;
                    bubbleOriginX[i] = bubbleX[i];
                    bubbleY[i] = PlayField.layoutTop + random.nextInt(PlayField.layoutBottom - PlayField.layoutTop);
                    // The initial rise speed is 1 or 2 pixels per render; respawns later pick 1 to
                    // 4.
                    bubbleSpeed[i] = 1 + random.nextInt(2);
                    // The sway half-width is 10 to 39 pixels.
                    bubbleSwing[i] = 10 + random.nextInt(30);
                    bubbleDirection[i] = random.nextInt(2) == 1 ? 1 : -1;
                }
                break;
            case 6:
                // The curves sit at one quarter and three quarters of the screen width.
                curveX = new int[]{GameCanvas.screenWidth >> 2, (GameCanvas.screenWidth >> 1) + (GameCanvas.screenWidth >> 2)};
                curveY = new int[]{PlayField.layoutTop, (PlayField.layoutBottom - PlayField.layoutTop) / 2};
                curveImage = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin3/curve");
                curveHeight = curveImage.getHeight();
                break;
            default:
                return true;
        }
        return false;
    }

    final void render(CanvasPainter cp) {
        cp.setColor(backColor);
        cp.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        cp.drawImage(gradient, 0, 0);
        // Anchors 17 (top, centred) and 33 (bottom, centred) at the same point draw one copy below
        // the point and one above it, so each pair covers two image heights.
        cp.drawImageAnchored(curveImage, curveX[0], curveY[0], 17);
        cp.drawImageAnchored(curveImage, curveX[0], curveY[0], 33);
        cp.drawImageAnchored(curveImage, curveX[1], curveY[1], 17);
        cp.drawImageAnchored(curveImage, curveX[1], curveY[1], 33);
        for (int i = 0; i < bubbleCount; i++) {
            cp.drawImage(bubbleImages[i], bubbleX[i], bubbleY[i]);
            bubbleX[i] = bubbleX[i] + bubbleDirection[i];
            bubbleY[i] = bubbleY[i] - bubbleSpeed[i];
            if (bubbleY[i] < -50) {
                // The bubble respawns below layoutBottom by up to the band height, so it stays
                // hidden for a while before rising back into view.
                bubbleY[i] = PlayField.layoutBottom + random.nextInt(PlayField.layoutBottom - PlayField.layoutTop);
                bubbleSpeed[i] = 1 + random.nextInt(4);
                bubbleX[i] = bubbleX[i] + bubbleDirection[i];
            }
            // Direction flips only once the bubble passes a sway limit, and the bubble is first
            // clamped back onto that limit. For example, with origin 50 and swing 10, x runs from
            // 50 to 60, back down to 40, then up again.
            if (bubbleDirection[i] > 0) {
                if (bubbleX[i] > bubbleOriginX[i] + bubbleSwing[i]) {
                    bubbleX[i] = bubbleOriginX[i] + bubbleSwing[i];
                    bubbleDirection[i] = -1;
                }
                continue;
            }
            if (bubbleX[i] < bubbleOriginX[i] - bubbleSwing[i]) {
                bubbleX[i] = bubbleOriginX[i] - bubbleSwing[i];
                bubbleDirection[i] = 1;
            }
        }
    }

    final void update() {
        // Each curve moves down 2 pixels per update and snaps back to layoutTop once it is more
        // than one image height below it.
        curveY[0] += 2;
        if (curveY[0] > PlayField.layoutTop + curveHeight) {
            curveY[0] = PlayField.layoutTop;
        }
        curveY[1] += 2;
        if (curveY[1] > PlayField.layoutTop + curveHeight) {
            curveY[1] = PlayField.layoutTop;
        }
    }
}
