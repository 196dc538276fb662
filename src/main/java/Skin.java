import javax.microedition.lcdui.Image;

/**
 * Basic skin class. Contains basic methods to render and handle skin implementations. This class
 * should be extended to create particular skins.
 */
public class Skin {

	/** Constant code to identify this skin. */
	public int skinId;
	/** Block image of this skin. */
	public Image skin;
	/** Color used to fill screen. */
	int backColor = 0;
	/** Gradient image. */
	Image gradient;
	/** Frame step shared by all skins. */
	static int frameStep = 1;
	/** Location where all skin files are stored. */
	public String skinPath;
	/** Layout width for current skin. */
	public int layoutWidth = 1920;
	/** Layout height for current skin. */
	public int layoutHeight = 6400;
	/** Index of current loading step. */
	public int loadIndex = 0;
	
	/* ===== IMPLEMENTATION METHODS ====================== */

	/***
	 * Contains particular implementation for skin's specific resources loading,
	 * one step per call. Returns true once all steps are done.
	 */
	boolean loadStep() { return false; }
	/***
	 * Contains particular implementation for current skin's render using a
	 * basic canvas painter.
	 */
	void render(CanvasPainter canvasPainter) { }
	/***
	 * Contains particular implementation for current skin's update routine.
	 */
	void update() { }
	
}
