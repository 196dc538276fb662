/**
 * Skin for level 3.
 */
public final class SkinLevel3 extends SkinStage {

    /**
     * Step 0 sets number, path and size and returns false; the image and colour are set only when
     * a call sees step equal to 2, and every other step returns false.
     */
    final boolean advanceStep() {

        switch (step++) {


            case 0:

                stageNumber = 3;
                skinPath = "/skin3/";

                width = 3934;
                height = 6400;

                break;

            case 2:

                // The shared width is read from the loaded image.
                stageImage = ((GameCanvas) GameMain.canvas).loadSkinImage("skin3/skin");
                LevelState.stageWidth = stageImage.getWidth();

                stageColor = 0xBBFFFF;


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
