/**
 * Skin for level 5.
 */
public final class SkinLevel5 extends SkinStage {

    /**
     * step is bumped before the case body runs, so two calls bring step from 0 to 2 and only the
     * second one returns true.
     */
    final boolean advanceStep() {

        switch (step++) {


            case 0:

                stageNumber = 5;
                skinPath = "/skin5/";

                width = 3902;
                height = 6400;

                break;

            case 1:

                stageColor = 0x8800FF;

                // Loading comes before reading the width because stageWidth is taken from the
                // image.
                stageImage = ((GameCanvas) GameMain.canvas).loadSkinImage("skin5/skin");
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
