/*
 * Draws the animated night-city background for skin 2: a gradient, fixed stars, a scrolling city
 * silhouette, a moon, a five-bar equaliser and a tiled circle pattern. init loads one step per
 * call until it returns true. draw renders the whole scene and decays the equaliser bars. beat
 * kicks the bars up and scrolls the city.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Skin2 extends Skin
{
	private Image imgSkinCircles;
	private Image imgSkinCity;
	private int iCityX = 0;
	private Image imgSkinMoon;
	private int iBeatCount = 0;
	private int[] iStarsX, iStarsY;
	private Random rnd;
    /**
     * These initialisers read LuminesBox and ICanvas statics when the object is built, so the grid
     * sizes must already be set before a Skin2 is created.
     */
    private int iEqualiserBaseHeight = LuminesBox.iBottomOfPlayArea, 	//the y position of the bottom of the equaliser
	iEqualiserMaxHeight = LuminesBox.iGridHeight,      //the maximum height of the equaliser
	iEqualiserWidth = LuminesBox.iWidthOfGrid / 5,         //the width of each equaliser bar
	iEqualiserGap = (ICanvas.WIDTH - iEqualiserWidth * 5) / 5, //ammount of pixels gap between each equaliser bar
	iEqualiserNum = 5,//number of equaliser bars
	iEqualiserHeights[] = {0,0,0,0,0};
    private int iEqualiserColour = 10732525; //a3c3ed - the colour of the bars

	final boolean init() {
		switch(loadingStep++) {
		case 0:
			iSkinNumber = 2; //match with the number of the skin
			sDir = "/skin"+iSkinNumber+"/";
			turnTime = 3840;
			turnNum = 6400;
			break;
		case 1:
			iBGColor = 0;
			imgSkin = A.canvas.getImage("skin2/skin");
			LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
			break;
		case 2:
			imgBGFade = A.canvas.getImage("skin2/grad");
			break;
		case 3:
			imgSkinCircles = A.canvas.getImage("skin2/circhollowsmall");
			break;
		case 4:
			imgSkinCity = A.canvas.getImage("skin2/city");
			imgSkinMoon = A.canvas.getImage("skin2/moon");
			break;
		case 5:
			rnd = new Random(System.currentTimeMillis());
			iStarsX = new int[10];
			iStarsY = new int[10];
			for(int x = 0; x < 10; x++) {
				// Stars snap to a 4-pixel grid, with x from 0 to 236 and y from 26 to 182.
				iStarsX[x] = rnd.nextInt(60) << 2;
				iStarsY[x] = 26 + (rnd.nextInt(40) << 2);
			}
			break;
		default:
			return true;
		}

		return false;
	}

	final void draw(IGraphics g) {
		g.setColor(iBGColor);
		g.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);

		g.drawImage(imgBGFade, 0, 0);

		g.setColor(0xffffff);
		for(int s = 0; s < 10; s++) {
			g.fillRect(iStarsX[s],iStarsY[s], 4, 4);
		}

		// The city is drawn once left-anchored and once right-anchored at iCityX, so the two
		// copies meet at that x as it scrolls.
		g.drawImage(imgSkinCity, iCityX, LuminesBox.iTopOfGrid + LuminesBox.iGridHeight, Graphics.LEFT|Graphics.BOTTOM);
		g.drawImage(imgSkinCity, iCityX, LuminesBox.iTopOfGrid + LuminesBox.iGridHeight, Graphics.RIGHT|Graphics.BOTTOM);
		g.setColor(0x515151);
		g.fillRect(0, LuminesBox.iTopOfGrid + LuminesBox.iGridHeight, ICanvas.WIDTH, 200);
		g.drawImage(imgSkinMoon, LuminesBox.iLeftOfGrid+LuminesBox.iBorder, LuminesBox.iTopOfPlayArea+LuminesBox.iBorder);

            {
				IGraphics g2 = g;
				Skin2 c = this;
				g2.setColor(c.iEqualiserColour); //set to the colour
				for(int eq = 0; eq < c.iEqualiserNum; eq++) {
					g2.fillRect(eq*(c.iEqualiserWidth + c.iEqualiserGap), c.iEqualiserBaseHeight - c.iEqualiserHeights[eq], c.iEqualiserWidth, c.iEqualiserHeights[eq]);
					// Each frame halves every bar, so a height of 40 falls 20, 10, 5, 2, 1, 0.
					if(c.iEqualiserHeights[eq] > 0) c.iEqualiserHeights[eq] = c.iEqualiserHeights[eq] >> 1; //new height	
				}
            }

		for(int x=0;x<ICanvas.WIDTH;x+=48) {
			for(int y=0;y<ICanvas.HEIGHT;y+=48) g.drawImage(imgSkinCircles, x, LuminesBox.iTopOfPlayArea + y);
		}
	}

	final void beat() {
            {
				// Each beat raises every bar by 0 to iGridHeight/2 - 1 pixels, capped at
				// iEqualiserMaxHeight.
				int[] c = new int [] {
					rnd.nextInt(LuminesBox.iGridHeight >> 1),
					rnd.nextInt(LuminesBox.iGridHeight >> 1),
					rnd.nextInt(LuminesBox.iGridHeight >> 1),
					rnd.nextInt(LuminesBox.iGridHeight >> 1),
					rnd.nextInt(LuminesBox.iGridHeight >> 1)
				};
				Skin2 cc = this;
				for(int eq = 0; eq < cc.iEqualiserNum; eq++) {
					cc.iEqualiserHeights[eq] += c[eq];
					if(cc.iEqualiserHeights[eq] > cc.iEqualiserMaxHeight) cc.iEqualiserHeights[eq] = cc.iEqualiserMaxHeight;
				}
            }

		iBeatCount++;
		// The city moves one pixel right every fourth beat and wraps to 0 after passing WIDTH.
		if(iBeatCount == 4) {
			iBeatCount = 0;
			iCityX++;
			if(iCityX > ICanvas.WIDTH) iCityX = 0;
		}
	}
}
