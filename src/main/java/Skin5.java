/*
 * Animated background for skin 5: a colour fill, a gradient, two light beams and a disco ball.
 * Each beam is a triangle from a fixed apex at (40, 0) to an 80 px wide base on the bottom edge.
 * draw moves each base by its speed on every call, so the beams sweep at the draw rate. init loads
 * one step per call and must return true before draw runs.
 */
import javax.microedition.lcdui.Image;

public final class Skin5 extends Skin {

	private Image imgDiscoball;
	private int iLightX1 = 40;
	private int iLightY1 = 0;
	private int[] iLightPos2;
	private int[] iLightSpeed;
	private int iLightColor = 0x77c3a3a3;

	final boolean init() {
		switch (loadingStep++) {
		case 0:
			iSkinNumber = 5;
			sDir = "/skin5/";
			turnTime = 3902;
			turnNum = 0x1900;
			return false;
		case 1:
			iBGColor = 0x8800FF;
			imgSkin = A.canvas.getImage("skin5/skin");
			LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
			return false;
		case 2:
			imgDiscoball = A.canvas.getImage("skin5/discoball");
			return false;
		case 3:
			imgBGFade = A.canvas.getImage("skin5/grad");
			return false;
		case 4:
			// The starting bases and opposite speeds send the two beams in opposite directions.
			iLightPos2 = new int[] { -20, 180 };
			return false;
		case 5:
			iLightSpeed = new int[] { 10, -10 };
			return false;
		}
		return true;
	}

	final void draw(IGraphics g) {
		g.setColor(iBGColor);
		g.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);
		g.drawImage(imgBGFade, 0, 0);
		for (int i=0; i<2; i++) {
			g.fillTriangle(iLightX1, iLightY1, iLightPos2[i], ICanvas.HEIGHT, iLightPos2[i]+80, ICanvas.HEIGHT, iLightColor);
			iLightPos2[i]+=iLightSpeed[i];
			// This chain handles a beam coming back in. Past an edge and moving inward, its speed
			// is set by its distance outside, lowest farthest out: more than 40 px out gives 1,
			// just outside gives 9. Back on screen it gains one per draw, up to 10.
			if (iLightPos2[i] > ICanvas.WIDTH+40 && iLightSpeed[i] < 0) iLightSpeed[i] = -1;
			else if (iLightPos2[i] < -40 && iLightSpeed[i] > 0) iLightSpeed[i] = 1;
			else if (iLightPos2[i] > ICanvas.WIDTH+35 && iLightSpeed[i] < 0) iLightSpeed[i] = -2;
			else if (iLightPos2[i] < -35 && iLightSpeed[i] > 0) iLightSpeed[i] = 2;
			else if (iLightPos2[i] > ICanvas.WIDTH+30 && iLightSpeed[i] < 0) iLightSpeed[i] = -3;
			else if (iLightPos2[i] < -30 && iLightSpeed[i] > 0) iLightSpeed[i] = 3;
			else if (iLightPos2[i] > ICanvas.WIDTH+25 && iLightSpeed[i] < 0) iLightSpeed[i] = -4;
			else if (iLightPos2[i] < -25 && iLightSpeed[i] > 0) iLightSpeed[i] = 4;
			else if (iLightPos2[i] > ICanvas.WIDTH+20 && iLightSpeed[i] < 0) iLightSpeed[i] = -5;
			else if (iLightPos2[i] < -20 && iLightSpeed[i] > 0) iLightSpeed[i] = 5;
			else if (iLightPos2[i] > ICanvas.WIDTH+15 && iLightSpeed[i] < 0) iLightSpeed[i] = -6;
			else if (iLightPos2[i] < -15 && iLightSpeed[i] > 0) iLightSpeed[i] = 6;
			else if (iLightPos2[i] > ICanvas.WIDTH+10 && iLightSpeed[i] < 0) iLightSpeed[i] = -7;
			else if (iLightPos2[i] < -10 && iLightSpeed[i] > 0) iLightSpeed[i] = 7;
			else if (iLightPos2[i] > ICanvas.WIDTH+5 && iLightSpeed[i] < 0) iLightSpeed[i] = -8;
			else if (iLightPos2[i] < -5 && iLightSpeed[i] > 0) iLightSpeed[i] = 8;
			else if (iLightPos2[i] > ICanvas.WIDTH && iLightSpeed[i] < 0) iLightSpeed[i] = -9;
			else if (iLightPos2[i] < 0 && iLightSpeed[i] > 0) iLightSpeed[i] = 9;
			else if (iLightSpeed[i] < 0 && iLightSpeed[i] != -10) iLightSpeed[i]--;
			else if (iLightSpeed[i] > 0 && iLightSpeed[i] != 10) iLightSpeed[i]++;
			// This chain then handles a beam going out. More than 50 px beyond an edge it reverses
			// at speed 1; closer in, its speed is capped by distance. A beam at speed 10 reaching
			// WIDTH+3 drops to 9. At WIDTH+12 the first chain raises it to 10 and this one caps it
			// to 7, and it keeps slowing until it turns.
			if (iLightPos2[i] > ICanvas.WIDTH+50)
				iLightSpeed[i] = -1;
			else if (iLightPos2[i] < -50)
				iLightSpeed[i] = 1;
			else if (iLightPos2[i] > ICanvas.WIDTH+40 && iLightSpeed[i] > 0)
				iLightSpeed[i] = 1;
			else if (iLightPos2[i] < -40 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -1;
			else if (iLightPos2[i] > ICanvas.WIDTH+35 && iLightSpeed[i] > 0)
				iLightSpeed[i] = 2;
			else if (iLightPos2[i] < -35 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -2;
			else if (iLightPos2[i] > ICanvas.WIDTH+30 && iLightSpeed[i] > 0)
				iLightSpeed[i] = 3;
			else if (iLightPos2[i] < -30 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -3;
			else if (iLightPos2[i] > ICanvas.WIDTH+25 && iLightSpeed[i] > 0)
				iLightSpeed[i] = 4;
			else if (iLightPos2[i] < -25 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -4;
			else if (iLightPos2[i] > ICanvas.WIDTH+20 && iLightSpeed[i] > 0)
				iLightSpeed[i] = 5;
			else if (iLightPos2[i] < -20 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -5;
			else if (iLightPos2[i] > ICanvas.WIDTH+15 && iLightSpeed[i] > 0)
				iLightSpeed[i] = 6;
			else if (iLightPos2[i] < -15 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -6;
			else if (iLightPos2[i] > ICanvas.WIDTH+10 && iLightSpeed[i] > 0)
				iLightSpeed[i] = 7;
			else if (iLightPos2[i] < -10 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -7;
			else if (iLightPos2[i] > ICanvas.WIDTH+5 && iLightSpeed[i] > 0)
				iLightSpeed[i] = 8;
			else if (iLightPos2[i] < -5 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -8;
			else if (iLightPos2[i] > ICanvas.WIDTH && iLightSpeed[i] > 0)
				iLightSpeed[i] = 9;
			else if (iLightPos2[i] < 0 && iLightSpeed[i] < 0)
				iLightSpeed[i] = -9;
		}
		// On screens taller than 320 px the ball's bottom lines up with the bottom of the grid
		// image; otherwise its top sits one border below the grid's top.
		if (ICanvas.HEIGHT > 320)
			g.drawImage(imgDiscoball, 0, LuminesBox.iTopOfGrid+LuminesBox.iHeightOfEdgeOfGrid+LuminesBox.imgGrid.getHeight()-imgDiscoball.getHeight());
		else
			g.drawImage(imgDiscoball, 0, LuminesBox.iTopOfGrid+LuminesBox.iBorder);
	}

}
