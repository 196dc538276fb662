/*
 * Skin number 7: init loads its settings and images one step per call, and draw then paints each
 * frame. draw fills the background colour and paints a 3 by 3 block of background tiles, which
 * draw itself slides one pixel down-right on every call. It then paints a block of vinyl tiles
 * that only beat moves, and finally a 48-pixel grid overlay. The images must be loaded before draw
 * or beat runs, since both read image sizes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Skin7 extends Skin
{
	private Image imgGrid;
	private Image imgVinyl;
	private Image imgBack;

	private int iBeatCounter = 0;
	private int iBackX = ICanvas.WIDTH;
	private int iBackY = ICanvas.HEIGHT - ICanvas.SOFTKEY_HEIGHT;
	private int iVinylX = ICanvas.WIDTH;
	private int iVinylY = ICanvas.HEIGHT - ICanvas.SOFTKEY_HEIGHT;

	/**
	 * Runs the step chosen by loadingStep, then increments it. Steps 0 to 4 return false, and any
	 * later call returns true, so a caller can spread loading over several frames.
	 */
	final boolean init()
	{
		switch (loadingStep++)
		{
			case 0:
				iSkinNumber = 7;
				sDir = "/skin7/";
				turnTime = 3809;
				turnNum = 6400;
				break;
			case 1:
				iBGColor = 0xbb0000;
				imgSkin = A.canvas.getImage("skin7/skin");
				LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
				break;
			case 2:
				imgGrid = A.canvas.getImage("skin7/circhollowsml");
				break;
			case 3:
				imgBack = A.canvas.getImage("skin7/bg");
				break;
			case 4:
				imgVinyl = A.canvas.getImage("skin7/vinyltile");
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

		// BACKGROUND TILES
		imgBuffer.drawImage(imgBack, iBackX, iBackY, Graphics.BOTTOM
				| Graphics.RIGHT);
		// The nine calls tile a 3 by 3 block whose bottom-right corner is (iBackX, iBackY). The
		// anchor point (iBackX - w, iBackY - h) anchored TOP|RIGHT, BOTTOM|RIGHT and BOTTOM|LEFT
		// gives the tiles left of, above-left of and above the first tile.
		imgBuffer.drawImage(imgBack, iBackX - imgBack.getWidth(), iBackY
				- imgBack.getHeight(), Graphics.TOP | Graphics.RIGHT);
		imgBuffer.drawImage(imgBack, iBackX - imgBack.getWidth(), iBackY
				- imgBack.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		imgBuffer.drawImage(imgBack, iBackX - imgBack.getWidth(), iBackY
				- imgBack.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		imgBuffer.drawImage(imgBack, iBackX - (imgBack.getWidth() << 1), iBackY
				- imgBack.getHeight(), Graphics.TOP | Graphics.RIGHT);
		imgBuffer.drawImage(imgBack, iBackX - (imgBack.getWidth() << 1), iBackY
				- imgBack.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		imgBuffer.drawImage(imgBack, iBackX - imgBack.getWidth(), iBackY
				- (imgBack.getHeight() << 1), Graphics.BOTTOM | Graphics.RIGHT);
		imgBuffer.drawImage(imgBack, iBackX - imgBack.getWidth(), iBackY
				- (imgBack.getHeight() << 1), Graphics.BOTTOM
				| Graphics.LEFT);
		imgBuffer.drawImage(imgBack, iBackX - (imgBack.getWidth() << 1), iBackY
				- (imgBack.getHeight() << 1), Graphics.BOTTOM | Graphics.RIGHT);

		// Only X is tested, so Y is reset with it and the two stay in step. With a 40-pixel-wide
		// image, the drawn X runs from WIDTH to WIDTH + 40, and the next increment to WIDTH + 41
		// resets both, a 41-frame cycle.
		iBackX++;
		iBackY++;
		if (iBackX > ICanvas.WIDTH + imgBack.getWidth())
		{
			iBackX = ICanvas.WIDTH;
			iBackY = ICanvas.HEIGHT - ICanvas.SOFTKEY_HEIGHT;
		}

		// VINYL TILES
		for (int i = 0; i < 8; i++)
		{
			// Four columns, 0 to 3 tile widths left of iVinylX, by eight rows, 0 to 7 heights
			// above iVinylY, each anchored by its bottom-right corner.
			imgBuffer.drawImage(imgVinyl, iVinylX, iVinylY - imgVinyl.getHeight()
					* i, Graphics.BOTTOM | Graphics.RIGHT);
			imgBuffer.drawImage(imgVinyl, iVinylX - imgVinyl.getWidth(), iVinylY
					- imgVinyl.getHeight() * i, Graphics.BOTTOM | Graphics.RIGHT);
			imgBuffer.drawImage(imgVinyl, iVinylX - (imgVinyl.getWidth() << 1),
					iVinylY - imgVinyl.getHeight() * i, Graphics.BOTTOM
							| Graphics.RIGHT);
			imgBuffer.drawImage(imgVinyl, iVinylX - imgVinyl.getWidth() * 3,
					iVinylY - imgVinyl.getHeight() * i, Graphics.BOTTOM
							| Graphics.RIGHT);
		}

		// GRID
		for (int x = 0; x < ICanvas.WIDTH; x += 48)
			for (int y = 0; y < ICanvas.HEIGHT; y += 48)
				imgBuffer.drawImage(imgGrid, x, y + LuminesBox.iTopOfPlayArea);
	}

	/**
	 * Moves the vinyl block one pixel down-right on every second call. X and Y wrap separately,
	 * each once it passes its start by more than the tile's own width or height.
	 */
	final void beat()
	{
		iBeatCounter++;
		if (iBeatCounter == 2)
		{
			iBeatCounter = 0;
			iVinylX++;
			if (iVinylX > ICanvas.WIDTH + imgVinyl.getWidth())
				iVinylX = ICanvas.WIDTH;
			iVinylY++;
			if (iVinylY > ICanvas.HEIGHT - ICanvas.SOFTKEY_HEIGHT
					+ imgVinyl.getHeight())
				iVinylY = ICanvas.HEIGHT - ICanvas.SOFTKEY_HEIGHT;
		}
	}
}
