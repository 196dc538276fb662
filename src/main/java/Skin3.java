/*
 * Animated background for skin 3: a colour fill, a gradient, two ribbon strips that scroll down on
 * each beat, and eight bubbles that rise and sway. init must be called until it returns true, one
 * loading step per call, before draw or beat run, since both read the arrays and images it
 * creates. draw paints and also moves the bubbles, so bubble speed follows the draw rate.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Skin3 extends Skin {

	// bubbles
	private int iNumBubs = 8;
	private Image[] imgBubs;
	private int[] iBubsPosX;
	private int[] iBubsPosY;
	private int[] iBubsVelY;
	private int[] iBubsOrigX;
	private int[] iBubsBounceX;
	private int[] iBubsVelX;

	// moving ribbon
	private Image imgRibbon;
	private int iRibbonHeight;
	private int[] iRibbonsX;	
	private int[] iRibbonsY;

	private Random rnd;

	/**
	 * Runs one step per call, picked by loadingStep before it is incremented; returns false while
	 * a step ran and true once every step is done.
	 */
	final boolean init() {
		switch (loadingStep++) {
		case 0:
			iSkinNumber = 3;
			sDir = "/skin3/";
			turnTime = 3934;
			turnNum = 0x1900;
			return false;
		case 1:
			return false;
		case 2:
			imgSkin = A.canvas.getImage("skin3/skin");
			LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
			iBGColor = 0xbbffff;
			return false;
		case 3:
			imgBGFade = A.canvas.getImage("skin3/grad");
			return false;
		case 4:
			imgBubs = new Image[iNumBubs];
			iBubsPosX = new int[iNumBubs];
			iBubsPosY = new int[iNumBubs];
			iBubsVelY = new int[iNumBubs];
			iBubsBounceX = new int[iNumBubs];
			iBubsOrigX = new int[iNumBubs];
			iBubsVelX = new int[iNumBubs];
			return false;
		case 5:
			rnd = new Random(System.currentTimeMillis());
			for (int i=0; i<iNumBubs; i++) {
				imgBubs[i] = A.canvas.getImage("skin3/semi/bubble"+(i+1));
				// Subtracting half the image width centres the bubble on the random x, and that
				// start becomes the centre of its sideways sway.
				iBubsPosX[i] = rnd.nextInt(ICanvas.WIDTH)-(imgBubs[i].getWidth()/2);
				iBubsOrigX[i] = iBubsPosX[i];
				iBubsPosY[i] = LuminesBox.iTopOfPlayArea+rnd.nextInt(LuminesBox.iBottomOfPlayArea-LuminesBox.iTopOfPlayArea);
				iBubsVelY[i] = 1+rnd.nextInt(2);
				iBubsBounceX[i] = 10+rnd.nextInt(30);
				iBubsVelX[i] = (rnd.nextInt(2)==1) ? 1 : -1;

			}
			return false;
		case 6:
			iRibbonsX = new int[] { ICanvas.WIDTH>>2, (ICanvas.WIDTH>>1)+(ICanvas.WIDTH>>2) };
			iRibbonsY = new int[] { LuminesBox.iTopOfPlayArea, (LuminesBox.iBottomOfPlayArea-LuminesBox.iTopOfPlayArea)/2 };
			imgRibbon = A.canvas.getImage("skin3/curve");
			iRibbonHeight = imgRibbon.getHeight();
			return false;
		}
		return true;
	}

	final void draw(IGraphics g) {
		g.setColor(iBGColor);
		g.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
		g.drawImage(imgBGFade, 0, 0);
		// Drawing the ribbon once hanging below and once standing above the same y gives two
		// stacked copies, so moving y by up to one image height never leaves a gap.
		g.drawImage(imgRibbon, iRibbonsX[0], iRibbonsY[0], Graphics.TOP | Graphics.HCENTER);
		g.drawImage(imgRibbon, iRibbonsX[0], iRibbonsY[0], Graphics.BOTTOM | Graphics.HCENTER);
		g.drawImage(imgRibbon, iRibbonsX[1], iRibbonsY[1], Graphics.TOP | Graphics.HCENTER);
		g.drawImage(imgRibbon, iRibbonsX[1], iRibbonsY[1], Graphics.BOTTOM | Graphics.HCENTER);
		for (int i=0; i<iNumBubs; i++) {
			g.drawImage(imgBubs[i], iBubsPosX[i], iBubsPosY[i]);
			iBubsPosX[i] += iBubsVelX[i];
			iBubsPosY[i] -= iBubsVelY[i];
			if (iBubsPosY[i] < -50) {
				// A bubble more than 50 px above the top respawns below the play area with a new
				// rise speed of 1 to 4.
				iBubsPosY[i] = LuminesBox.iBottomOfPlayArea+rnd.nextInt(LuminesBox.iBottomOfPlayArea-LuminesBox.iTopOfPlayArea);
				iBubsVelY[i] = 1+rnd.nextInt(4);
				iBubsPosX[i] += iBubsVelX[i];
			}
			if (iBubsVelX[i] > 0) {
				// Sway is clamped to origin plus or minus bounce: with origin 100 and bounce 20
				// the bubble turns at 120 and again at 80.
				if (iBubsPosX[i] > iBubsOrigX[i]+iBubsBounceX[i]) {
					iBubsPosX[i] = iBubsOrigX[i]+iBubsBounceX[i];
					iBubsVelX[i] = -1;
				}
			} else if (iBubsPosX[i] < iBubsOrigX[i]-iBubsBounceX[i]) {
				iBubsPosX[i] = iBubsOrigX[i]-iBubsBounceX[i];
				iBubsVelX[i] = 1;
			}
		}
	}

	final void beat() {
		iRibbonsY[0]+=2;
		// Wrapping after exactly one ribbon height keeps the stacked pair seamless.
		if (iRibbonsY[0] > LuminesBox.iTopOfPlayArea+iRibbonHeight) iRibbonsY[0] = LuminesBox.iTopOfPlayArea;
		iRibbonsY[1]+=2;
		if (iRibbonsY[1] > LuminesBox.iTopOfPlayArea+iRibbonHeight) iRibbonsY[1] = LuminesBox.iTopOfPlayArea;
	}

}
