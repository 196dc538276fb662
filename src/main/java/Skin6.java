/*
 * Animated background for skin 6: a tiled gradient that scrolls down on each beat, three drifting
 * heart images, three animated hearts that play their frames in turn, and hollow squares tiled
 * over the play area. init loads one step per call and must finish before draw or beat, which read
 * its arrays. draw moves the hearts up on every call. On every third beat, beat starts the
 * animation on the next animated heart.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Skin6 extends Skin {

	private Image imgSquares;

	private Image[] imgHeart;
	private int[] iHeartX;
	private int[] iHeartY;
	private int[] iHeartVel;
	private Image[] imgHeartAnim;
	private int[] iHeartAnimX;
	private int[] iHeartAnimY;
	private int[] iHeartAnimVel;
	private int[] iHeartAnimFrame;

	private int[] iHeartAnimWidth;

	private int[] iHeartAnimHeight;

	private int iBGposY = 0;
	private int iBGW, iBGH;
	private int iBeatCounter = 0;

	private Random rnd;

	final boolean init() {
		switch (loadingStep++) {
		case 0:
			iSkinNumber = 6;
			sDir = "/skin6/";
			turnTime = 3870;
			turnNum = 0x1900;
			return false;
		case 1:
			return false;
		case 2:
			iBGColor = 0x99ff99;
			imgSkin = A.canvas.getImage("skin6/skin");
			LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
			return false;
		case 3:
			imgBGFade = A.canvas.getImage("skin6/grad");
			iBGW = imgBGFade.getWidth();
			iBGH = imgBGFade.getHeight();
			return false;
		case 4:
			imgSquares = A.canvas.getImage("skin6/squarehollow");
			return false;
		case 5:
			imgHeart = new Image[3];
			iHeartX = new int[3];
			iHeartY = new int[3];
			iHeartVel = new int[3];
			return false;
		case 6:
			imgHeartAnim = new Image[3];
			iHeartAnimX = new int[3];
			iHeartAnimY = new int[3];
			iHeartAnimWidth = new int[3];
			iHeartAnimHeight = new int[3];
			iHeartAnimVel = new int[3];
			iHeartAnimFrame = new int[3];
			return false;
		case 7:
			whichHeart = 0;
			rnd = new Random(System.currentTimeMillis());
			for (int i=0; i<3; i++) {
				imgHeart[i] = A.canvas.getImage("skin6/bgheart"+(i+1));
				iHeartX[i] = rnd.nextInt(ICanvas.WIDTH);
				iHeartY[i] = LuminesBox.iTopOfPlayArea+rnd.nextInt(LuminesBox.iBottomOfPlayArea);
				iHeartVel[i] = 1;
				imgHeartAnim[i] = A.canvas.getImage("skin6/heartanim"+(i+1));
				// Each animation image is a strip of three frames, so a frame is a third of the
				// image width.
				iHeartAnimWidth[i] = imgHeartAnim[i].getWidth()/3;
				iHeartAnimHeight[i] = imgHeartAnim[i].getHeight();
				iHeartAnimX[i] = rnd.nextInt(ICanvas.WIDTH);
				iHeartAnimY[i] = LuminesBox.iTopOfPlayArea+rnd.nextInt(LuminesBox.iBottomOfPlayArea);
				iHeartAnimVel[i] = 2;
				iHeartAnimFrame[i] = 0;
			}
			iBGColor = IGraphics.getColorOfRGB(216, 255, 65);
			return false;
		}
		return true;
	}

	/**
	 * Index of the animated heart that beat starts next, cycling 0, 1, 2.
	 */
	private int whichHeart;
	final void draw(IGraphics g) {
		g.setColor(iBGColor);
		g.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
		int xBoxes = 3;
		int yBoxes = 3;
		// Screens up to 240 x 320 use a 3 x 3 tile grid; larger ones add columns or rows, e.g. a
		// width of 360 gives 360/80+1 = 5 columns.
		if (ICanvas.WIDTH > 240) xBoxes = (ICanvas.WIDTH/80)+1;
		if (ICanvas.HEIGHT > 320) yBoxes = (ICanvas.HEIGHT/102)+1;
		// fill in the background with the grad image
		if (ICanvas.WIDTH > 240 || ICanvas.HEIGHT > 320) {
			// Rows start at -1 so a tile row sits above the scrolled ones and fills the gap as
			// iBGposY grows from 0 toward iBGH.
			for (int j=-1; j<yBoxes; j++) {
				for (int i=0; i<xBoxes; i++) {
					g.drawImage(imgBGFade, iBGW*i, iBGposY+(iBGH*j));
				}
			}
		} else {
			for (int j=-1; j<3; j++) {
				g.drawImage(imgBGFade, 0, iBGposY+(iBGH*j));
				g.drawImage(imgBGFade, iBGW, iBGposY+(iBGH*j));
				g.drawImage(imgBGFade, iBGW<<1, iBGposY+(iBGH*j));
			}
		}
		for (int i=0; i<3; i++) {
			g.drawImage(imgHeart[i], iHeartX[i], iHeartY[i]);
			iHeartY[i] = iHeartY[i]-iHeartVel[i];
			if (iHeartY[i] < -50) {
				iHeartY[i] = LuminesBox.iBottomOfPlayArea+rnd.nextInt(LuminesBox.iBottomOfPlayArea);
				iHeartVel[i] = 1;
			}
			g.drawImage(imgHeartAnim[i], iHeartAnimX[i], iHeartAnimY[i], iHeartAnimWidth[i]*iHeartAnimFrame[i], 0, iHeartAnimWidth[i], iHeartAnimHeight[i]);
			iHeartAnimY[i] = iHeartAnimY[i]-iHeartAnimVel[i];
			if (iHeartAnimY[i] < -50) {
				iHeartAnimY[i] = LuminesBox.iBottomOfPlayArea+rnd.nextInt(LuminesBox.iBottomOfPlayArea);
				iHeartAnimVel[i] = 2;
			}
			// beat sets the frame to 2, and counting it down here plays frames 2, 1, 0 over three
			// draws, then holds frame 0.
			iHeartAnimFrame[i]--;
			if (iHeartAnimFrame[i] < 0) iHeartAnimFrame[i] = 0;
		}
		// Squares are tiled every 48 px across the full width, from the play area's top down
		// through a full canvas height.
		for (int i=0; i<ICanvas.WIDTH; i+=48)
			for (int j=0; j<ICanvas.HEIGHT; j+=48)
				g.drawImage(imgSquares, i, LuminesBox.iTopOfPlayArea+j);
	}

	final void beat() {
		iBeatCounter++;
		iBGposY++;
		// The scroll wraps after one tile height, where the row above lines up exactly with where
		// the tiles started.
		if (iBGposY >= iBGH) iBGposY = 0;
		if (iBeatCounter == 3) {
			iBeatCounter = 0;
			iHeartAnimFrame[whichHeart] = 2;
			whichHeart++;
			if (whichHeart == 3) whichHeart = 0;
		}
	}

}
