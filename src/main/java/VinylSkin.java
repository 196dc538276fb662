/*
 * Draws the vinyl skin's background: a colour fill, a bg tile pattern sliding diagonally, a wall
 * of vinyl tiles sliding at half that rate, and a grid of hollow rings. loadStep loads assets one
 * per call. render draws everything and moves the bg pattern each frame, and update moves the
 * vinyl tiles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VinylSkin extends Skin {
	
	private Image hollowRing;
	private Image vinylImage;
	private Image bgImage;
	private int tick = 0;
	/**
	 * Start positions are read from GameCanvas when the skin object is created: the right edge,
	 * and the screen height less softKeyHeight.
	 */
	private int bgX = GameCanvas.screenWidth, bgY = GameCanvas.screenHeight - GameCanvas.softKeyHeight;
	private int vinylX = GameCanvas.screenWidth, vinylY = GameCanvas.screenHeight - GameCanvas.softKeyHeight;
	
	/**
	 * Five calls return false, and the sixth and later ones return true.
	 */
	final boolean loadStep() {
		switch (loadIndex++) {
		case 0:
			skinId = 7;
			skinPath = "/skin7/";
			layoutWidth = 3809;
			layoutHeight = 6400;
			break;
		case 1:
			backColor = 0xBB0000;
			skin = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin7/skin");
			Layout.skinWidth = skin.getWidth();
			break;
		case 2:
			hollowRing = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin7/circhollowsml");
			break;
		case 3:
			bgImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin7/bg");
			break;
		case 4:
			vinylImage = ((GameCanvas)LuminesMidlet.gameScreen).loadImage("skin7/vinyltile");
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
		// Nine copies are placed at zero, one or two image sizes up and left of (bgX, bgY), using
		// different anchors.
		canvasPainter.drawImageAnchored(bgImage, bgX, bgY, Graphics.BOTTOM | Graphics.RIGHT);
		canvasPainter.drawImageAnchored(bgImage, bgX - bgImage.getWidth(), bgY - bgImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
		canvasPainter.drawImageAnchored(bgImage, bgX - bgImage.getWidth(), bgY - bgImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		canvasPainter.drawImageAnchored(bgImage, bgX - bgImage.getWidth(), bgY - bgImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		canvasPainter.drawImageAnchored(bgImage, bgX - (bgImage.getWidth() << 1), bgY - bgImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
		canvasPainter.drawImageAnchored(bgImage, bgX - (bgImage.getWidth() << 1), bgY - bgImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		canvasPainter.drawImageAnchored(bgImage, bgX - bgImage.getWidth(), bgY - (bgImage.getHeight() << 1), Graphics.BOTTOM | Graphics.RIGHT);
		canvasPainter.drawImageAnchored(bgImage, bgX - bgImage.getWidth(), bgY - (bgImage.getHeight() << 1), Graphics.BOTTOM | Graphics.LEFT);
		canvasPainter.drawImageAnchored(bgImage, bgX - (bgImage.getWidth() << 1), bgY - (bgImage.getHeight() << 1), Graphics.BOTTOM | Graphics.RIGHT);
		bgX++;
		bgY++;
		// The pattern moves one pixel right and down per frame, and both coordinates jump back
		// once bgX passes screenWidth plus the image width.
		if (bgX > GameCanvas.screenWidth + bgImage.getWidth()) {
			bgX = GameCanvas.screenWidth;
			bgY = GameCanvas.screenHeight - GameCanvas.softKeyHeight;
		}
		// Eight rows of four tiles, each row one tile height above the last, all anchored by their
		// bottom-right corner from (vinylX, vinylY).
		for (i = 0; i < 8; i++) {
			canvasPainter.drawImageAnchored(vinylImage, vinylX, vinylY - (vinylImage.getHeight() * i), Graphics.BOTTOM | Graphics.RIGHT);
			canvasPainter.drawImageAnchored(vinylImage, vinylX - vinylImage.getWidth(), vinylY - (vinylImage.getHeight() * i), Graphics.BOTTOM | Graphics.RIGHT);
			canvasPainter.drawImageAnchored(vinylImage, vinylX - (vinylImage.getWidth() << 1), vinylY - (vinylImage.getHeight() * i), Graphics.BOTTOM | Graphics.RIGHT);
			canvasPainter.drawImageAnchored(vinylImage, vinylX - (vinylImage.getWidth() * 3), vinylY - (vinylImage.getHeight() * i), Graphics.BOTTOM | Graphics.RIGHT);
		}
		for (i = 0; i < GameCanvas.screenWidth; i += 48) {
			for (j = 0; j < GameCanvas.screenHeight; j += 48) {
				canvasPainter.drawImage(hollowRing, i, Layout.playfieldTop + j);
			} 
		}
	}
	
	final void update() {
		tick++;
		// The vinyl tiles move every second update.
		if (tick == 2) {
			tick = 0;
			vinylX++;
			// Each coordinate wraps on its own after moving one tile width or height, so the wall
			// shifts by whole tiles.
			if (vinylX > GameCanvas.screenWidth + vinylImage.getWidth()) { vinylX = GameCanvas.screenWidth; }
			vinylY++;
			if (vinylY > GameCanvas.screenHeight - GameCanvas.softKeyHeight + vinylImage.getHeight()) { vinylY = GameCanvas.screenHeight - GameCanvas.softKeyHeight; }
		}
	}
	
}
