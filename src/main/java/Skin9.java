/*
 * Skin number 9 paints a gradient image over a solid fill, then nine falling strip images, then a
 * 48-pixel grid overlay. init loads everything one step per call and places each strip at a random
 * x just above the top edge. draw moves each strip and respawns it after it passes below the
 * screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Skin9 extends Skin
{
	private Image imgGradBG;
	private Image[] imgStrip;
	private Image imgSquarehollow;
	private int[] iStripX;
	private int[] iStripY;
	private int[] iStripW;
	private int[] iStripH;
	private int[] iStripVel;

	private Random rnd;

	final boolean init()
	{
		switch (loadingStep++)
		{
			case 0:
				iSkinNumber = 9;
				rnd = new Random(System.currentTimeMillis());
				sDir = "/skin9/";
				turnTime = 4800;
				turnNum = 6400;
				break;
			case 1:
				iBGColor = 0xffaa11;
				imgSkin = A.canvas.getImage("skin9/skin");
				LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
				break;
			case 2:
				imgGradBG = A.canvas.getImage("skin9/grad");
				break;
			case 3:
				imgStrip = new Image[9];
				iStripX = new int[9];
				iStripY = new int[9];
				iStripW = new int[9];
				iStripH = new int[9];
				iStripVel = new int[9];
				break;
			case 4:
				imgSquarehollow = A.canvas.getImage("skin9/squarehollow");
				break;
			case 5:
				for (int i = 0; i < 9; i++)
				{
					imgStrip[i] = A.canvas.getImage("skin9/strip" + (i + 1));
					iStripW[i] = imgStrip[i].getWidth();
					iStripH[i] = imgStrip[i].getHeight();
					// x is random in 0 to WIDTH - 1, minus the strip width, so the strip's right
					// edge lands between 0 and WIDTH - 1.
					iStripX[i] = rnd.nextInt(ICanvas.WIDTH) - iStripW[i];
					iStripY[i] = 0 - iStripH[i];
					iStripVel[i] = 1;
				}
				break;
			default:
				return true;
		}
		return false;
	}

	final void draw(IGraphics imgBuffer)
	{
		imgBuffer.setColor(iBGColor);
		imgBuffer.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);

		imgBuffer.drawImage(imgGradBG, 0, 0);

		imgBuffer.setColor(255, 235, 14);

		int i;
		for (i = 0; i < 9; i++)
		{
			imgBuffer.drawImage(imgStrip[i], iStripX[i], iStripY[i]);
			// Strip i falls i + 1 pixels per frame, so strip 8 falls 9. It respawns only after y
			// exceeds HEIGHT plus its own height.
			iStripY[i] += iStripVel[i] * (i + 1);
			if (iStripY[i] > ICanvas.HEIGHT + iStripH[i])
			{
				iStripX[i] = rnd.nextInt(ICanvas.WIDTH) - iStripW[i];
				iStripY[i] = 0 - iStripH[i];
			}
		}

		for (int x = 0; x < ICanvas.WIDTH; x += 48)
			for (int y = 0; y < ICanvas.HEIGHT; y += 48)
				imgBuffer.drawImage(imgSquarehollow, x, y + LuminesBox.iTopOfPlayArea);
	}
}
