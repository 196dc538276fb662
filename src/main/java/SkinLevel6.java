/**
 * Skin for level 6.
 */
public final class SkinLevel6 extends SkinStage {

    /**
     * Step 0 stores number, path and size and returns false; only a call seeing step 2 sets the
     * colour and loads the image, returning true, and other steps return false.
     */
    final boolean advanceStep() {

        switch (step++) {

            case 0:

                stageNumber = 6;
                skinPath = "/skin6/";

                width = 3870;
                height = 6400;

                break;

            case 2:

                stageColor = 0x99FF99;

                stageImage = ((GameCanvas) GameMain.canvas).loadSkinImage("skin6/skin");
                LevelState.stageWidth = stageImage.getWidth();

                return true;

            default:

                return false;

        }

        return false;

    }

    /**
     * Covers a screen-sized rectangle at the painter's offset in the stage colour.
     */
    final void draw(Painter painter) {

        painter.setColor(stageColor);
        painter.fillRectAt(0, 0,  GameCanvas.screenWidth,  GameCanvas.screenHeight);

    }

}
