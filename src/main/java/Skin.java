import javax.microedition.lcdui.Image;

/**
 * Basic skin class. Contains basic methods to render and handle skin implementations. This class
 * should be extended to create particular skins.
 */
public class Skin {

	/** Constant code to identify this skin. */
	public int iSkinNumber;
	/** Block image of this skin. */
	public Image imgSkin;
	/** Color used to fill screen. */
	int iBGColor = 0;
	/** Gradient image. */
	Image imgBGFade;
	/** Frame step shared by all skins. */
	static int iSkinLogoBorder = 1;
	/** Location where all skin files are stored. */
	public String sDir;
	/** Layout width for current skin. */
	public int turnTime = 1920;
	/** Layout height for current skin. */
	public int turnNum = 6400;
	/** Index of current loading step. */
	public int loadingStep = 0;
	
	/* ===== IMPLEMENTATION METHODS ====================== */

	/***
	 * Contains particular implementation for skin's specific resources loading,
	 * one step per call. Returns true once all steps are done.
	 */
	boolean init() { return false; }
	/***
	 * Contains particular implementation for current skin's render using a
	 * basic canvas painter.
	 */
	void draw(IGraphics g) { }
	/***
	 * Contains particular implementation for current skin's update routine.
	 */
	void beat() { }
	
}
