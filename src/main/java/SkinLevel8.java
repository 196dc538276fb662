/**
 * Skin for level 8.
 */
public final class SkinLevel8 extends SkinStage {

    final boolean advanceStep() {

        // step is read then incremented; the first call lands in case 0, the second in case 1,
        // which returns true.
        switch (step++) {


            // Unlike the other levels' later colour setup, the colour is set alongside the
            // metadata here, so draw uses 0x282828 from the first step onward.
            case 0:

                stageNumber = 8;
                stageColor = 0x282828;

                skinPath = "/skin8/";

                width = 3809;
                height = 6400;

                break;

            case 1:

                stageImage = ((GameCanvas) GameMain.canvas).loadSkinImage("skin8/skin");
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
