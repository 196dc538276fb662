/*
 * Draws the heart skin's background: a scrolling tiled gradient, three rising hearts, three rising
 * animated hearts and a grid of hollow squares. loadStep sets it up one step per call. render
 * draws and moves the hearts, and update scrolls the gradient and starts heart animations, sharing
 * the frame and position arrays with render.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class HeartSkin extends Skin {
	
	private Image tileImage;
	private Image[] heartImages;
	private int[] heartX;
	private int[] heartY;
	private int[] heartSpeedY;
	private Image[] animImages;
	private int[] animX;
	private int[] animY;
	private int[] animSpeedY;
	private int[] animFrame;
	private int y = 0;
	private int gradWidth, gradHeight;
	private int count = 0;
	private int cnt;

	private Random random;
	private int[] animFrameWidth;
	private int[] animFrameHeight;
	
	/**
	 * Eight calls return false, and the ninth and later ones return true; case 7 fills the arrays
	 * made in cases 5 and 6.
	 */
	final boolean loadStep() {
		switch (loadIndex++) {
		case 0:
			skinId = 6;
			skinPath = "/skin6/";
			layoutWidth = 3870;
			layoutHeight = 6400;
			
			break;
		case 1:
			break;
		case 2:
			backColor = 0x99FF99;
			skin = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin6/skin");
			Layout.skinWidth = skin.getWidth();
			break;
		case 3:
			gradient = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin6/grad");
			gradWidth = gradient.getWidth();
			gradHeight = gradient.getHeight();
			break;
		case 4:
			tileImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin6/squarehollow");
			break;
		case 5:
			heartImages = new Image[3];
			heartX = new int[3];
			heartY = new int[3];
			heartSpeedY = new int[3];
			break;
		case 6:
			animImages = new Image[3];
			animX = new int[3];
			animY = new int[3];
			animFrameWidth = new int[3];
			animFrameHeight = new int[3];
			animSpeedY = new int[3];
			animFrame = new int[3];
			break;
		case 7:
			cnt = 0;
			random = new Random(System.currentTimeMillis());
			int i;
			for (i = 0; i < 3; i++) {
				heartImages[i] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin6/bgheart" + (i + 1));
				heartX[i] = random.nextInt(GameCanvas.screenWidth);
				heartY[i] = Layout.playfieldTop + random.nextInt(Layout.playfieldHeight);
				heartSpeedY[i] = 1;
				
				animImages[i] = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin6/heartanim" + (i + 1));
				// Each animation image holds three frames side by side, so a 90-pixel strip gives
				// 30-pixel frames.
				animFrameWidth[i] = animImages[i].getWidth() / 3;
				animFrameHeight[i] = animImages[i].getHeight();

				animX[i] = random.nextInt(GameCanvas.screenWidth);
				animY[i] = Layout.playfieldTop + random.nextInt(Layout.playfieldHeight);
				animSpeedY[i] = 2;
				animFrame[i] = 0;
			}
			// Replaces the colour set in case 2, so this one is used for the fill.
			backColor = CanvasPainter.makeColor(216, 255, 65);
			break;
		default:
			return true;
		}
		return false;
	}

	final void render(final CanvasPainter canvasPainter) {
		int i;
		canvasPainter.setColor (backColor);
		canvasPainter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Screens up to 240 by 320 get three columns; larger ones get screenWidth / 80 + 1 columns
		// and screenHeight / 102 + 1 rows, so 360 by 640 gives 5 by 7. Row -1 fills the band above
		// as y scrolls down.
		if (GameCanvas.screenWidth <= 240 && GameCanvas.screenHeight <= 320) {
			for (i = -1; i < 3; i++) {
				canvasPainter.drawImage(gradient, 0, y + gradHeight * i);
				canvasPainter.drawImage(gradient, gradWidth, y + gradHeight * i);
				canvasPainter.drawImage(gradient, gradWidth << 1, y + gradHeight * i);
			}
		} else {
			int wTimes = 3, hTimes = 3;
			if (GameCanvas.screenWidth > 240) { wTimes = (GameCanvas.screenWidth / 80) + 1; }
			if (GameCanvas.screenHeight > 320) { hTimes = (GameCanvas.screenHeight / 102) + 1; }
			for (i = -1; i < hTimes; i++) {
				for (int j = 0; j < wTimes; j++) {
					canvasPainter.drawImage(gradient, gradWidth * j, y + gradHeight * i);
				}
			}
		}
		for (i = 0; i < 3; i++) {
			canvasPainter.drawImage(heartImages[i], heartX[i], heartY[i]);
			heartY[i] -= heartSpeedY[i];
			// A heart above -50 restarts at a random height from playfieldHeight up to twice it
			// and climbs again.
			if (heartY[i] < -50) {
				heartY[i] = Layout.playfieldHeight + random.nextInt(Layout.playfieldHeight);
				heartSpeedY[i] = 1;
			}
			
			canvasPainter.drawImageClipped(animImages[i], animX[i], animY[i], animFrameWidth[i] * animFrame[i], 0, animFrameWidth[i], animFrameHeight[i]);
			animY[i] -= animSpeedY[i];
			if (animY[i] < -50) {
				animY[i] = Layout.playfieldHeight + random.nextInt(Layout.playfieldHeight);
				animSpeedY[i] = 2;
			}
			
			// Frames count down from 2 to 0 and stay at 0 until update starts that heart again.
			animFrame[i]--;
			if (animFrame[i] < 0) { animFrame[i] = 0; }
		}
		for (i = 0; i < GameCanvas.screenWidth; i += 48) {
			for (int j = 0; j < GameCanvas.screenHeight; j += 48) {
				canvasPainter.drawImage(tileImage, i, Layout.playfieldTop + j);
			}
		}
	}
	
	final void update() {
		count++;
		y++;
		if (y >= gradHeight) { y = 0; }
		// Every third update starts the animation of the next heart.
		if (count == 3) {
			count = 0;
			animFrame[cnt] = 2;
			cnt++;
			if (cnt == 3) { cnt = 0; }
		}
	}
	
}
