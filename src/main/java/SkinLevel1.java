/**
 * Skin for level 1.
 */
public final class SkinLevel1 extends SkinStage {

    /**
     * Steps 0 and 1 both fall through to the image load below and return true; step 2 onward
     * returns false.
     */
    final boolean advanceStep() {

        // Post-increment: the first call sees 0 and leaves step at 1.
        switch (step++) {

            case 0:

                stageColor = 0x880000;

                stageNumber = 1;
                skinPath = "/skin1/";

                width = 3720;
                height = 6400;

                break;

            case 1:

                break;

            default:

                return false;

        }

        // the image is loaded after the first and the second step
        stageImage = ((GameCanvas) GameMain.canvas).loadSkinImage("skin1/skin");

        // The shared width comes from the loaded image's pixel width, not from the width field.
        LevelState.stageWidth = stageImage.getWidth();

        return true;

    }

    final void draw(Painter painter) {


        painter.setColor(stageColor);
        painter.fillRectAt(0, 0,  GameCanvas.screenWidth,  GameCanvas.screenHeight);

    }

}
