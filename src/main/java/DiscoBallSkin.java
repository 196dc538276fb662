/*
 * Draws the disco ball skin's background: a colour fill, a gradient, two triangular beams from a
 * fixed top point, and the ball image. loadStep loads assets one step per call and returns true
 * when done. render both draws and moves the beams, so their speed is tied to the frame rate.
 */
import javax.microedition.lcdui.Image;

public final class DiscoBallSkin extends Skin {
	
	private Image discoBallImage;
	private int ballSize = 40, layerY = 0;
	private int[] ballX;
	private int[] ballSpeed;
	private int ballColor = 0x77c3a3a3;
	
	/**
	 * Each call runs one case and advances loadIndex; six calls return false, and the seventh and
	 * later ones return true.
	 */
	final boolean loadStep() {
		switch (loadIndex++) {
		case 0:
			skinId = 5;
			skinPath = "/skin5/";
			layoutWidth = 3902;
			layoutHeight = 6400;
			break;
		case 1:
			backColor = 0x8800FF;
			skin = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin5/skin");
			Layout.skinWidth = skin.getWidth();
			break;
		case 2:
			discoBallImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin5/discoball");
			break;
		case 3:
			gradient = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin5/grad");
			break;
		case 4:
			// Beam 0 starts at -20, half a ball width off the left edge, and beam 1 starts at 180;
			// they move at 10 pixels a frame, right and left.
			ballX = new int[] { -ballSize / 2, 90 * 2 };
			break;
		case 5:
			ballSpeed = new int[] { 10, -10 };
			break;
		default:
			return true;
		}
		return false;
	}

	final void render(final CanvasPainter canvasPainter) {
		canvasPainter.setColor (backColor);
		canvasPainter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		canvasPainter.drawImage(gradient, 0 , 0);
		for (int i = 0; i < 2; i++) {
			// Each beam is a triangle from (ballSize, 0) down to an 80-pixel base on the bottom
			// edge starting at ballX.
			canvasPainter.fillTriangle(ballSize, 0, ballX[i], GameCanvas.screenHeight, ballX[i] + 80, GameCanvas.screenHeight, ballColor);
			ballX[i] += ballSpeed[i];
			// Covers a beam coming back in: in the 40 pixels outside an edge its speed rises by
			// one per 5 pixels, from 1 to 9 at the edge. On screen it then grows by one a frame up
			// to 10.
			if (ballX[i] > GameCanvas.screenWidth + ballSize && ballSpeed[i] < 0) { ballSpeed[i] = -1; }
			else if (ballX[i] < -ballSize && ballSpeed[i] > 0) { ballSpeed[i] = 1; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 5 && ballSpeed[i] < 0) { ballSpeed[i] = -2; }
			else if (ballX[i] < -ballSize + 5 && ballSpeed[i] > 0) { ballSpeed[i] = 2; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 10 && ballSpeed[i] < 0) { ballSpeed[i] = -3; }
			else if (ballX[i] < -ballSize + 10 && ballSpeed[i] > 0) { ballSpeed[i] = 3; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 15 && ballSpeed[i] < 0) { ballSpeed[i] = -4; }
			else if (ballX[i] < -ballSize + 15 && ballSpeed[i] > 0) { ballSpeed[i] = 4; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 20 && ballSpeed[i] < 0) { ballSpeed[i] = -5; }
			else if (ballX[i] < -ballSize + 20 && ballSpeed[i] > 0) { ballSpeed[i] = 5; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 25 && ballSpeed[i] < 0) { ballSpeed[i] = -6; }
			else if (ballX[i] < -ballSize + 25 && ballSpeed[i] > 0) { ballSpeed[i] = 6; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 30 && ballSpeed[i] < 0) { ballSpeed[i] = -7; }
			else if (ballX[i] < -ballSize + 30 && ballSpeed[i] > 0) { ballSpeed[i] = 7; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 35 && ballSpeed[i] < 0) { ballSpeed[i] = -8; }
			else if (ballX[i] < -ballSize + 35 && ballSpeed[i] > 0) { ballSpeed[i] = 8; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 40 && ballSpeed[i] < 0) { ballSpeed[i] = -9; }
			else if (ballX[i] < -ballSize + 40 && ballSpeed[i] > 0) { ballSpeed[i] = 9; }
			else if (ballSpeed[i] < 0 && ballSpeed[i] != -10) { ballSpeed[i]--; }
			else if (ballSpeed[i] > 0 && ballSpeed[i] != 10) { ballSpeed[i]++; }
			// Covers a beam moving out: a beam moving right at 10 that reaches screenWidth + 3
			// drops to 9, then falls toward 1 at 40 pixels out. At screenWidth + 51 it turns to
			// -1.
			if (ballX[i] > GameCanvas.screenWidth + 50) { ballSpeed[i] = -1; }
			else if (ballX[i] < -50) { ballSpeed[i] = 1; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize && ballSpeed[i] > 0) { ballSpeed[i] = 1; }
			else if (ballX[i] < -ballSize && ballSpeed[i] < 0) { ballSpeed[i] = -1; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 5 && ballSpeed[i] > 0) { ballSpeed[i] = 2; }
			else if (ballX[i] < -ballSize + 5 && ballSpeed[i] < 0) { ballSpeed[i] = -2; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 10 && ballSpeed[i] > 0) { ballSpeed[i] = 3; }
			else if (ballX[i] < -ballSize + 10 && ballSpeed[i] < 0) { ballSpeed[i] = -3; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 15 && ballSpeed[i] > 0) { ballSpeed[i] = 4; }
			else if (ballX[i] < -ballSize + 15 && ballSpeed[i] < 0) { ballSpeed[i] = -4; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 20 && ballSpeed[i] > 0) { ballSpeed[i] = 5; }
			else if (ballX[i] < -ballSize + 20 && ballSpeed[i] < 0) { ballSpeed[i] = -5; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 25 && ballSpeed[i] > 0) { ballSpeed[i] = 6; }
			else if (ballX[i] < -ballSize + 25 && ballSpeed[i] < 0) { ballSpeed[i] = -6; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 30 && ballSpeed[i] > 0) { ballSpeed[i] = 7; }
			else if (ballX[i] < -ballSize + 30 && ballSpeed[i] < 0) { ballSpeed[i] = -7; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 35 && ballSpeed[i] > 0) { ballSpeed[i] = 8; }
			else if (ballX[i] < -ballSize + 35 && ballSpeed[i] < 0) { ballSpeed[i] = -8; }
			else if (ballX[i] > GameCanvas.screenWidth + ballSize - 40 && ballSpeed[i] > 0) { ballSpeed[i] = 9; }
			else if (ballX[i] < -ballSize + 40 && ballSpeed[i] < 0) { ballSpeed[i] = -9; }
		}
		// On screens taller than 320 the ball's bottom lines up with the frame image's bottom;
		// otherwise it is placed at Layout.baseY plus ballOffsetY.
		if (GameCanvas.screenHeight > 320)
		{
			canvasPainter.drawImage(discoBallImage, 0, Layout.baseY + Layout.frameOffsetY + Layout.frameImage.getHeight() - discoBallImage.getHeight());
		} else {
			canvasPainter.drawImage(discoBallImage, 0, Layout.baseY + Layout.ballOffsetY);
		}
	}
	
}
