/**
 * Skin for level 2.
 */
public final class SkinLevel2 extends SkinStage {

    /**
     * Two calls complete loading: the first records number, path and size and returns false, the
     * second loads the image and returns true; any call after that returns false.
     */
    final boolean advanceStep() {

        switch (step++) {

            case 0:

                stageNumber = 2;
                skinPath = "/skin2/";

                width = 3840;
                height = 6400;

                break;

            case 1:
                
                // Black, the same as SkinStage's default colour.
                stageColor = 0x000000;

                stageImage = ((GameCanvas) GameMain.canvas).loadSkinImage("skin2/skin");
                LevelState.stageWidth = stageImage.getWidth();

                return true;

            default:

                return false;

        }

        return false;

    }

    final void draw(Painter painter) {


        painter.setColor(stageColor);
        painter.fillRectAt(0, 0,  GameCanvas.screenWidth,  GameCanvas.screenHeight);

    }

}
