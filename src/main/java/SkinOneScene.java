/*
 * Loads skin 1 in steps, then draws six light beams fanning out from the screen centre, a
 * four-frame figure standing above the soft-key area and a tiled lines overlay. Each beam is a
 * triangle from the centre to two points given as distances along the screen border. render draws
 * the beams and slides both points by the beam's speed, wrapping at the border length. update only
 * advances the figure's frame, so the beams and the figure animate on different calls.
 */
import javax.microedition.lcdui.Image;

public final class SkinOneScene extends Skin {
    /**
     * These counters are static, so every instance shares them, and they keep their values when
     * the scene is loaded again.
     */
    private static int tickCount = 0;
    private static int frameIndex = 0;
    private Image[] womFrames;
    private Image linesImage;
    /**
     * Taken from the screen size when the object is constructed, not when loadStep runs.
     */
    private int centerX = GameCanvas.screenWidth >> 1;
    private int centerY = GameCanvas.screenHeight >> 1;
    /**
     * Border distance of each beam's first edge; topPositions holds the second edge.
     */
    private int[] leftPositions;
    private int[] topPositions;
    /**
     * Border pixels moved per render; positive values move clockwise and negative ones
     * counter-clockwise.
     */
    private int[] speeds;
    private int lineColor = 12821411;

    /**
     * One case per call via loadIndex. Case 0 has no break, so the first call also loads the skin
     * image, and the second call, reaching case 1, loads it again; the ninth call returns true.
     */
    final boolean loadStep() {
        switch (loadIndex++) {
            case 0:
                backColor = 8912896;
                skinId = 1;
                skinPath = "/skin1/";
                layoutWidth = 3720;
                layoutHeight = 6400;
            case 1:
                skin = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin1/skin");
                PlayField.skinWidth = skin.getWidth();
                break;
            case 2:
                womFrames = new Image[4];
                womFrames[0] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin1/wom1");
                break;
            case 3:
                womFrames[1] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin1/wom2");
                break;
            case 4:
                womFrames[2] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin1/wom3");
                break;
            case 5:
                womFrames[3] = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin1/wom4");
                break;
            case 6:
                linesImage = ((GameCanvas) LuminesMidlet.gameScreen).loadImage("skin1/lines");
                break;
            case 7:
                // Paired entries differ by 20, 60, 50, 30, 15 and 50, and the shared speed keeps
                // each beam's border width constant while it moves.
                leftPositions = new int[]{40, 230, 410, 680, 835, 975};
                topPositions = new int[]{60, 290, 460, 710, 850, 1025};
                speeds = new int[]{20, 30, 40, -20, -30, -40};
                break;
            default:
                return true;
        }
        return false;
    }

    final void render(CanvasPainter cp) {
        cp.setColor(backColor);
        cp.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int vx1 = 0;
        int vy1 = 0;
        int vx2 = 0;
        int vy2 = 0;
        for (int i = 0; i < 6; i++) {
            // positions run clockwise along the screen border: top, right, bottom, left
            if (leftPositions[i] <= GameCanvas.screenWidth) {
                vx1 = leftPositions[i];
                vy1 = 0;
            } else if (leftPositions[i] <= GameCanvas.screenWidth + GameCanvas.screenHeight) {
                vx1 = GameCanvas.screenWidth;
                vy1 = leftPositions[i] - GameCanvas.screenWidth;
            } else if (leftPositions[i] <= GameCanvas.screenWidth + GameCanvas.screenHeight + GameCanvas.screenWidth) {
                vx1 = GameCanvas.screenWidth - (leftPositions[i] - GameCanvas.screenWidth - GameCanvas.screenHeight);
                vy1 = GameCanvas.screenHeight;
            } else if (leftPositions[i] <= GameCanvas.screenWidth + GameCanvas.screenHeight + GameCanvas.screenWidth + GameCanvas.screenHeight) {
                vx1 = 0;
                vy1 = GameCanvas.screenHeight - (leftPositions[i] - GameCanvas.screenWidth - GameCanvas.screenHeight - GameCanvas.screenWidth);
            }
            if (topPositions[i] <= GameCanvas.screenWidth) {
                vx2 = topPositions[i];
                vy2 = 0;
            } else if (topPositions[i] <= GameCanvas.screenWidth + GameCanvas.screenHeight) {
                vx2 = GameCanvas.screenWidth;
                vy2 = topPositions[i] - GameCanvas.screenWidth;
            } else if (topPositions[i] <= GameCanvas.screenWidth + GameCanvas.screenHeight + GameCanvas.screenWidth) {
                vx2 = GameCanvas.screenWidth - (topPositions[i] - GameCanvas.screenWidth - GameCanvas.screenHeight);
                vy2 = GameCanvas.screenHeight;
            } else if (topPositions[i] <= GameCanvas.screenWidth + GameCanvas.screenHeight + GameCanvas.screenWidth + GameCanvas.screenHeight) {
                vx2 = 0;
                vy2 = GameCanvas.screenHeight - (topPositions[i] - GameCanvas.screenWidth - GameCanvas.screenHeight - GameCanvas.screenWidth);
            }
            // fillTriangle leaves lineColor set on the Graphics.
            cp.fillTriangle(centerX, centerY, vx1, vy1, vx2, vy2, lineColor);
            leftPositions[i] += speeds[i];
            // Both edges of a beam wrap at the screen perimeter.
            if (leftPositions[i] > GameCanvas.screenWidth + GameCanvas.screenHeight + GameCanvas.screenWidth + GameCanvas.screenHeight) {
                // Wrapping resets to exactly 0 or to the border length, dropping any overshoot;
                // each edge of a beam wraps on its own.
                leftPositions[i] = 0;
            } else if (leftPositions[i] < 0) {
                leftPositions[i] = GameCanvas.screenWidth + GameCanvas.screenHeight + GameCanvas.screenWidth + GameCanvas.screenHeight;
            }
            topPositions[i] += speeds[i];
            if (topPositions[i] > GameCanvas.screenWidth + GameCanvas.screenHeight + GameCanvas.screenWidth + GameCanvas.screenHeight) {
                topPositions[i] = 0;
            } else if (topPositions[i] < 0) {
                topPositions[i] = GameCanvas.screenWidth + GameCanvas.screenHeight + GameCanvas.screenWidth + GameCanvas.screenHeight;
            }
        }
        // Anchor 33 is BOTTOM|HCENTER, so the figure stands centred on the top of the soft-key
        // area.
        cp.drawImageAnchored(womFrames[frameIndex], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - GameCanvas.softKeyHeight, 33);
        // The overlay is tiled every 48 pixels across, and down from layoutTop for one screen
        // height, so the lower tiles can run past the bottom edge.
        for (int i = 0; i < GameCanvas.screenWidth; i += 48) {
            for (int j = 0; j < GameCanvas.screenHeight; j += 48) {
                cp.drawImage(linesImage, i, PlayField.layoutTop + j);
            }
        }
    }

    final void update() {
        // The figure changes frame every fourth update, cycling through frames 0, 1, 2 and 3 and
        // then back to 0.
        if (++tickCount == 4) {
            tickCount = 0;
            if (++frameIndex == 4) {
                frameIndex = 0;
            }
        }
    }
}
