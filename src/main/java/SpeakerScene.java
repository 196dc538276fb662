/*
 * Loads skin 4 over eight steps and animates three speaker sprites, each a strip of three frames,
 * over a slowly scrolling gradient. update and render share frameStates. Every second update sets
 * all speakers to frame 1 and moves the scene, and render then steps them on to frame 2 and then
 * frame 0 on a timer of its own.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class SpeakerScene extends Skin {
    private Image[] speakerImages;
    private int[] speakerX;
    private int[] speakerY;
    private int[] frameWidths;
    private int[] frameHeights;
    private int[] frameStates;
    private int speakerCount = 3;
    /**
     * render changes frames once timer exceeds this value: timer counts 0, 1, 2, 3, so the change
     * comes on every fourth render.
     */
    private int switchThreshold = 2;
    private int timer = 0;
    /**
     * Vertical gradient offset, from 0 to screenHeight, advanced by update.
     */
    private int scrollY = 0;
    private int frameCounter = 0;
    private Random random;

    /**
     * One case per call via loadIndex; the ninth call returns true. Cases 3 and 4 allocate the
     * arrays that cases 5 to 7 fill.
     */
    final boolean loadStep() {
        switch (loadIndex++) {
            case 0:
                skinId = 4;
                skinPath = "/skin4/";
                layoutWidth = 3750;
                layoutHeight = 6400;
                break;
            case 1:
                skin = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin4/skin");
                PlayField.skinWidth = skin.getWidth();
                break;
            case 2:
                gradient = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin4/grad");
                break;
            case 3:
                speakerImages = new Image[speakerCount];
                break;
            case 4:
                speakerX = new int[speakerCount];
                speakerY = new int[speakerCount];
                frameWidths = new int[speakerCount];
                frameHeights = new int[speakerCount];
                frameStates = new int[speakerCount];
                break;
            case 5:
                speakerImages[0] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin4/speaker1");
                speakerX[0] = -20;
                speakerY[0] = 84;
                // Each speaker image holds three frames side by side.
                frameWidths[0] = speakerImages[0].getWidth() / 3;
                frameHeights[0] = speakerImages[0].getHeight();
                frameStates[0] = 0;
                break;
            case 6:
                speakerImages[1] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin4/speaker2");
                speakerX[1] = 140;
                speakerY[1] = 36;
                frameWidths[1] = speakerImages[1].getWidth() / 3;
                frameHeights[1] = speakerImages[1].getHeight();
                frameStates[1] = 0;
                break;
            case 7:
                speakerImages[2] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin4/speaker3");
                speakerX[2] = 220;
                speakerY[2] = 178;
                frameWidths[2] = speakerImages[2].getWidth() / 3;
                frameHeights[2] = speakerImages[2].getHeight();
                frameStates[2] = 0;
                random = new Random(System.currentTimeMillis());
                break;
            default:
                return true;
        }
        return false;
    }

    final void render(CanvasPainter cp) {
        cp.setColor(backColor);
        cp.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Anchors 20 (top-left) and 36 (bottom-left) at scrollY draw one copy below that line and
        // one above it, so the gradient still fills the screen as it scrolls down.
        cp.drawImageAnchored(gradient, 0, scrollY, 20);
        cp.drawImageAnchored(gradient, 0, scrollY, 36);
        SpeakerScene scene = this;
        // Only speaker 0's state is checked and all three are set together, so the speakers stay
        // in step. Frame 1 becomes 2 and frame 2 becomes 0, while frame 0 stays as it is until
        // update sets 1 again.
        if (timer > scene.switchThreshold) {
            switch (scene.frameStates[0]) {
                case 1:
                    scene.frameStates[0] = 2;
                    scene.frameStates[1] = 2;
                    scene.frameStates[2] = 2;
                    break;
                case 2:
                    scene.frameStates[0] = 0;
                    scene.frameStates[1] = 0;
                    scene.frameStates[2] = 0;
                    break;
            }
            scene.timer = 0;
        } else {
            scene.timer++;
        }
        for (int i = 0; i < speakerCount; i++) {
            cp.drawImageClipped(speakerImages[i], speakerX[i], speakerY[i], frameWidths[i] * frameStates[i], 0, frameWidths[i], frameHeights[i]);
        }
    }

    final void update() {
        frameCounter++;
        // On every second update, all frames reset to 1, the gradient scrolls 1 pixel and each
        // speaker moves 1 pixel left.
        if (frameCounter == 2) {
            SpeakerScene scene = this;
            scene.frameStates[0] = 1;
            scene.frameStates[1] = 1;
            scene.frameStates[2] = 1;
            frameCounter = 0;
            scrollY++;
            if (scrollY > GameCanvas.screenHeight) {
                scrollY = 0;
            }
            for (int i = 0; i < speakerCount; i++) {
                speakerX[i]--;
                // A speaker wraps once it is fully off the left edge. The new x puts its right
                // edge frameWidths[0] pixels past the screen's right edge, and the new y places
                // its bottom edge between layoutTop and layoutBottom.
                if (speakerX[i] < -frameWidths[i]) {
                    speakerX[i] = GameCanvas.screenWidth + (frameWidths[0] - frameWidths[i]);
                    speakerY[i] = PlayField.layoutTop + (random.nextInt(PlayField.layoutBottom - PlayField.layoutTop) - frameHeights[i]);
                }
            }
        }
    }
}
