/*
 * Draws a dark background with ten floating images that drift in a shared, slowly changing
 * direction, under a grid of hollow squares. update picks a new target velocity every ninth call.
 * render eases the current velocity toward that target while it draws and moves the images.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParticleSkin extends Skin {
	
	private Image frameImage;
	private int frameCount = 0;
	private Image[] floatImages;
	private int[] particleStep;
	private int[] posX, posY;
	private int velX, velY, velRealX, velRealY;
	
	private Random generator;
	
	/**
	 * Nine calls return false, and the tenth and later ones return true.
	 */
	final boolean loadStep() {
		switch (loadIndex++) {
		case 0:
			skinId = 8;
			// Packs red, green and blue of 40 each, giving 0x282828.
			backColor = 40 * 0x10000 + 40 * 0x100 + 40;
			generator = new Random(System.currentTimeMillis());
			skinPath = "/skin8/";
			layoutWidth = 3809;
			layoutHeight = 6400;
			break;
		case 1:
			skin = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/skin");
			Layout.skinWidth = skin.getWidth();
			break;
		case 2:
			floatImages = new Image[10];
			floatImages[0] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg1");
			floatImages[1] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg2");
			break;
		case 3:
			floatImages[2] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg3");
			floatImages[3] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg4");
			floatImages[4] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg5");
			break;
		case 4:
			floatImages[5] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg6");
			floatImages[6] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg7");
			floatImages[7] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg8");
			break;
		case 5:
			floatImages[8] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg9");
			floatImages[9] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/fg10");
			frameImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin8/squarehollow");
			break;
		case 6:
			particleStep = new int[10];
			posX = new int[10];
			posY = new int[10];
			break;
		case 7:
			for (int i = 0; i < 10; i++) {
				particleStep[i] = 1;
				posX[i] = generator.nextInt(GameCanvas.screenWidth);
				posY[i] = generator.nextInt(GameCanvas.screenHeight);
			}
			break;
		case 8:
			velRealX = velX = 1;
			velRealY = velY = 0;
			break;
		default:
			return true;
		}
		return false;
	}

	final void render(final CanvasPainter canvasPainter) {
		int i, j;
		canvasPainter.setColor(backColor);
		canvasPainter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		canvasPainter.setColor(backColor);
		canvasPainter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		for (i = 0; i < 10; i++) {
			canvasPainter.drawImageAnchored(floatImages[i], posX[i], posY[i], Graphics.HCENTER | Graphics.VCENTER);
			// Image i moves at velocity times (i + 1) / 2 with integer division, so with velX 1
			// image 0 stays put and image 9 moves 5 pixels.
			posX[i] += velX * (i + 1) / 2;
			posY[i] += velY * (i + 1) / 2;
			// An image more than 50 pixels past the edge it moves toward re-enters 50 pixels past
			// the opposite edge.
			if (posX[i] < -50 && velX < 0) { posX[i] = GameCanvas.screenWidth + 50; }
			else if (posX[i] > GameCanvas.screenWidth + 50 && velX > 0) { posX[i] = -50; }
			if (posY[i] < -50 && velY < 0) { posY[i] = GameCanvas.screenHeight + 50; }
			else if (posY[i] > GameCanvas.screenHeight + 50 && velY > 0) { posY[i] = -50; }
			// The velocity steps one unit toward its target per image, inside the loop, so later
			// images in a frame may move at a newer velocity than earlier ones.
			if (velRealX < velX) {
				velX--;
			} else if (velRealX > velX) {
				velX++;
			}
			if (velRealY < velY) {
				velY--;
			} else if (velRealY > velY) {
				velY++;
			}
		}
		for (i = 0; i < GameCanvas.screenWidth; i += 48) {
			for (j = 0; j < GameCanvas.screenHeight; j += 48) {
				canvasPainter.drawImage(frameImage, i, Layout.playfieldTop + j);
			}
		}
	}
	
	final void update() {
		frameCount++;
		if (frameCount == 9) {
			frameCount = 0;
			// nextInt(8) gives 0 to 7, so targets range from -4 to 3.
			velRealX = -4 + generator.nextInt(8);
			velRealY = -4 + generator.nextInt(8);
			System.out.println("" + velRealX + ", " + velRealY);
		}
	}
	
}
