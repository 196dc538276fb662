/*
 * Animated background for skin 4: a gradient drawn as two stacked copies that creep downward, and
 * three speaker sprites that drift left and pulse. init loads one step per call and must finish
 * before draw or beat run. On every second call, beat starts a pulse and moves the gradient and
 * speakers one pixel. draw steps the pulse frames on its own counter and paints each speaker's
 * current frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Skin4 extends Skin {

	private Image[] imgSpeakers;
	private int[] iSpeakerX;
	private int[] iSpeakerY;
	private int[] iSpeakerW;
	private int[] iSpeakerH;
	private int[] iSpeakerFrame;
	private int iNumSpeakers = 3;

	private int iFrameSpeed = 2;
	private int iFrameCurrent = 0;

	private int iFadeY = 0;
	private int iBeatCounter = 0;

	private Random rnd;

	final boolean init() {
		switch (loadingStep++) {
		case 0:
			iSkinNumber = 4;
			sDir = "/skin4/";
			turnTime = 3750;
			turnNum = 0x1900;
			return false;
		case 1:
			imgSkin = A.canvas.getImage("skin4/skin");
			LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
			return false;
		case 2:
			imgBGFade = A.canvas.getImage("skin4/grad");
			return false;
		case 3:
			imgSpeakers = new Image[iNumSpeakers];
			return false;
		case 4:
			iSpeakerX = new int[iNumSpeakers];
			iSpeakerY = new int[iNumSpeakers];
			iSpeakerW = new int[iNumSpeakers];
			iSpeakerH = new int[iNumSpeakers];
			iSpeakerFrame = new int[iNumSpeakers];
			return false;
		case 5:
			imgSpeakers[0] = A.canvas.getImage("skin4/speaker1");
			iSpeakerX[0] = -20;
			iSpeakerY[0] = 84;
			// Each speaker image is a strip of three equal frames side by side, so one frame is a
			// third of the width.
			iSpeakerW[0] = imgSpeakers[0].getWidth()/3;
			iSpeakerH[0] = imgSpeakers[0].getHeight();
			iSpeakerFrame[0] = 0;
			return false;
		case 6:
			imgSpeakers[1] = A.canvas.getImage("skin4/speaker2");
			iSpeakerX[1] = 140;
			iSpeakerY[1] = 36;
			iSpeakerW[1] = imgSpeakers[1].getWidth()/3;
			iSpeakerH[1] = imgSpeakers[1].getHeight();
			iSpeakerFrame[1] = 0;
			return false;
		case 7:
			imgSpeakers[2] = A.canvas.getImage("skin4/speaker3");
			iSpeakerX[2] = 220;
			iSpeakerY[2] = 178;
			iSpeakerW[2] = imgSpeakers[2].getWidth()/3;
			iSpeakerH[2] = imgSpeakers[2].getHeight();
			iSpeakerFrame[2] = 0;
			rnd = new Random(System.currentTimeMillis());
			return false;
		}
		return true;
	}

	final void draw(IGraphics g) {
		g.setColor(iBGColor);
		g.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
		g.drawImage(imgBGFade, 0, iFadeY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(imgBGFade, 0, iFadeY, Graphics.BOTTOM | Graphics.LEFT);
		// The counter passes iFrameSpeed on every fourth draw (0, 1, 2, 3, then step), moving the
		// pulse from frame 1 to 2 to 0, where it waits for beat. Only speaker 0 is checked because
		// all three always share a frame.
		if (iFrameCurrent > iFrameSpeed) {
			switch (iSpeakerFrame[0]) {
			case 1:
				iSpeakerFrame[0] = 2;
				iSpeakerFrame[1] = 2;
				iSpeakerFrame[2] = 2;
				break;
			case 2:
				iSpeakerFrame[0] = 0;
				iSpeakerFrame[1] = 0;
				iSpeakerFrame[2] = 0;
				break;
			default:
				break;
			}
			iFrameCurrent = 0;
		} else {
			iFrameCurrent++;
		}
		// Source x is frame number times frame width, which cuts that frame out of the strip.
		for (int i=0; i<iNumSpeakers; i++)
			g.drawImage(imgSpeakers[i], iSpeakerX[i], iSpeakerY[i], iSpeakerW[i]*iSpeakerFrame[i], 0, iSpeakerW[i], iSpeakerH[i]);
	}

	final void beat() {
		iBeatCounter++;
		if (iBeatCounter == 2) {
			iSpeakerFrame[0] = 1;
			iSpeakerFrame[1] = 1;
			iSpeakerFrame[2] = 1;
			iBeatCounter = 0;
			iFadeY++;
			if (iFadeY > ICanvas.HEIGHT) iFadeY = 0;
			for (int i=0; i<iNumSpeakers; i++) {
				iSpeakerX[i]--;
				if (iSpeakerX[i] < -iSpeakerW[i]) {
					// A speaker fully past the left edge re-enters at the right, offset by its
					// width difference from speaker 0, at a random y that can sit up to its own
					// height above the play area.
					iSpeakerX[i] = ICanvas.WIDTH+(iSpeakerW[0]-iSpeakerW[i]);
					iSpeakerY[i] = LuminesBox.iTopOfPlayArea+(rnd.nextInt(LuminesBox.iBottomOfPlayArea-LuminesBox.iTopOfPlayArea)-iSpeakerH[i]);
				}
			}
		}
	}

}
