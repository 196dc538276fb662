/*
 * Base stage skin state; advanceStep returns false and draw paints nothing unless overridden, as
 * the SkinLevel classes do.
 */
import javax.microedition.lcdui.Image;

public class  SkinStage {

    public int stageNumber;

    public Image stageImage;

    int stageColor = 0x000000;

    static int stageOffset = 1;


    public String skinPath;

    public int width = 1920;
    public int height = 6400;

    public int step = 0;


    boolean advanceStep() {
        return false;
    }

    void draw(Painter painter) {
    }

}
