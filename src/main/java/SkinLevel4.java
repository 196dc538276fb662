/**
 * Skin for level 4.
 */
public final class SkinLevel4 extends SkinStage {

    /**
     * The first call records metadata and returns false; the second loads the image, publishes its
     * width and returns true; later calls return false.
     */
    final boolean advanceStep() {

        switch (step++) {


            case 0:

                stageNumber = 4;
                skinPath = "/skin4/";

                width = 3750;
                height = 6400;

                break;

            case 1:

                stageImage = ((GameCanvas) GameMain.canvas).loadSkinImage("skin4/skin");
                LevelState.stageWidth = stageImage.getWidth();

                return true;

            default:

                return false;

        }

        return false;

    }

    final void draw(Painter painter) {


        // stageColor is never set in this class, so the fill uses SkinStage's default of 0x000000.
        painter.setColor(stageColor);
        painter.fillRectAt(0, 0,  GameCanvas.screenWidth,  GameCanvas.screenHeight);

    }

}
