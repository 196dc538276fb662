/*
 * Skin number 8 paints ten images that drift with one shared velocity, then a 48-pixel grid
 * overlay. init loads the images and seeds random positions one step per call. draw both paints
 * and moves the images, easing the velocity toward a target. beat picks a new random target on
 * every ninth call.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Skin8 extends Skin
{
	private Image[] imgBalls;
	private int iBallsVelX;
	private int iBallsVelY;
	private int iBallsTargetX;
	private int iBallsTargetY;
	private int[] iBallsX;
	private int[] iBallsY;
	private int[] iBallsSpeeds;
	private Image imgGrid;

	private Random rnd;
	private int iBeatCounter = 0;

	final boolean init()
	{
		switch (loadingStep++)
		{
			case 0:
				iSkinNumber = 8;
				iBGColor = 0x282828;
				rnd = new Random(System.currentTimeMillis());
				sDir = "/skin8/";
				turnTime = 3809;
				turnNum = 6400;
				break;
			case 1:
				imgSkin = A.canvas.getImage("skin8/skin");
				LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
				break;
			case 2:
				imgBalls = new Image[10];
				imgBalls[0] = A.canvas.getImage("skin8/fg1");
				imgBalls[1] = A.canvas.getImage("skin8/fg2");
				break;
			case 3:
				imgBalls[2] = A.canvas.getImage("skin8/fg3");
				imgBalls[3] = A.canvas.getImage("skin8/fg4");
				imgBalls[4] = A.canvas.getImage("skin8/fg5");
				break;
			case 4:
				imgBalls[5] = A.canvas.getImage("skin8/fg6");
				imgBalls[6] = A.canvas.getImage("skin8/fg7");
				imgBalls[7] = A.canvas.getImage("skin8/fg8");
				break;
			case 5:
				imgBalls[8] = A.canvas.getImage("skin8/fg9");
				imgBalls[9] = A.canvas.getImage("skin8/fg10");
				imgGrid = A.canvas.getImage("skin8/squarehollow");
				break;
			case 6:
				iBallsSpeeds = new int[10];
				iBallsX = new int[10];
				iBallsY = new int[10];
				break;
			case 7:
				for (int i = 0; i < 10; i++)
				{
					iBallsSpeeds[i] = 1;
					iBallsX[i] = rnd.nextInt(ICanvas.WIDTH);
					iBallsY[i] = rnd.nextInt(ICanvas.HEIGHT);
				}
				break;
			case 8:
				iBallsVelX = 1;
				iBallsVelY = 0;
				// The target starts equal to the velocity, so the images drift steadily right
				// until beat first changes the target.
				iBallsTargetX = iBallsVelX;
				iBallsTargetY = iBallsVelY;
				break;
			default:
				return true;
		}
		return false;
	}

	final void draw(IGraphics imgBuffer)
	{
		// refresh the background
		imgBuffer.setColor(iBGColor);
		imgBuffer.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);

		imgBuffer.setColor(iBGColor);
		imgBuffer.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);

		for (int i = 0; i < 10; i++)
		{
			imgBuffer.drawImage(imgBalls[i], iBallsX[i], iBallsY[i],
					Graphics.VCENTER | Graphics.HCENTER);

			// The step scales with the index and uses integer division. With velocity 1, image 0
			// moves 1*1/2 = 0, image 1 moves 1 and image 9 moves 5. With velocity -3, image 0
			// moves -3/2 = -1, because Java truncates toward zero.
			iBallsX[i] += iBallsVelX * (i + 1) / 2;
			iBallsY[i] += iBallsVelY * (i + 1) / 2;
			// Wrapping happens only in the direction of travel, with a 50-pixel margin beyond each
			// screen edge.
			if (iBallsX[i] < -50 && iBallsVelX < 0)
				iBallsX[i] = ICanvas.WIDTH + 50;
			else if (iBallsX[i] > ICanvas.WIDTH + 50 && iBallsVelX > 0)
				iBallsX[i] = -50;

			if (iBallsY[i] < -50 && iBallsVelY < 0)
				iBallsY[i] = ICanvas.HEIGHT + 50;
			else if (iBallsY[i] > ICanvas.HEIGHT + 50 && iBallsVelY > 0)
				iBallsY[i] = -50;

			// The velocity moves one unit toward the target on each loop pass. Within a single
			// draw it can change by up to ten, and later images use the updated value.
			if (iBallsTargetX < iBallsVelX)
				iBallsVelX--;
			else if (iBallsTargetX > iBallsVelX)
				iBallsVelX++;

			if (iBallsTargetY < iBallsVelY)
				iBallsVelY--;
			else if (iBallsTargetY > iBallsVelY)
				iBallsVelY++;
		}

		for (int x = 0; x < ICanvas.WIDTH; x += 48)
			for (int y = 0; y < ICanvas.HEIGHT; y += 48)
				imgBuffer.drawImage(imgGrid, x, y + LuminesBox.iTopOfPlayArea);
	}

	final void beat()
	{
		iBeatCounter++;
		if (iBeatCounter == 9)
		{
			iBeatCounter = 0;
			// nextInt(8) gives 0 to 7, so each target falls in -4 to 3.
			iBallsTargetX = -4 + rnd.nextInt(8);
			iBallsTargetY = -4 + rnd.nextInt(8);
			System.out.println("" + iBallsTargetX + ", " + iBallsTargetY);
		}
	}
}
