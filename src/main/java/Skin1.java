/*
 * Draws the animated background for skin 1: six light wedges sweep around the screen edge from its
 * centre, a four-frame figure stands at the bottom centre, and a line pattern is tiled over the
 * play area. init loads one resource per call and returns true once every step is done. draw
 * paints the scene and advances the wedges each frame, and beat steps the figure on every fourth
 * beat.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Skin1 extends Skin
{
  /**
   * These are static, so the beat count and figure frame are shared by every Skin1 instance and
   * carry over when the skin is loaded again.
   */
  private static int iBeatCount = 0,
                     iWomanFrame = 0;
  private Image[] imgWoman;
  private Image imgLines;
  /**
   * iLightPos2 and iLightPos3 hold distances along the screen perimeter, measured clockwise from
   * the top-left corner; iLightX1/iLightY1 is the fixed apex at screen centre.
   */
  private int iLightX1 = ICanvas.WIDTH>>1,
              iLightY1 = ICanvas.HEIGHT>>1,
              iLightPos2[],
              iLightPos3[],
              iLightSpeed[],
	      	  iLightColor = 12821411;

  final boolean init(){
    // loadingStep advances on every call; case 0 has no break, so the first call also loads the
    // block image, and any step past 7 reports loading complete.
    switch(loadingStep++){
	    case 0:
	      iBGColor = 8912896;
	      iSkinNumber = 1;
	      sDir = "/skin"+iSkinNumber+"/";
	      turnTime = 3720;
	      turnNum = 6400;
	    case 1:
	      imgSkin = A.canvas.getImage("skin1/skin");
	      LuminesBox.iSkinBlockWidth = imgSkin.getWidth();
	      break;
	    case 2:
	      imgWoman = new Image[4];
	      imgWoman[0] = A.canvas.getImage("skin1/wom1");
	      break;
	    case 3:
	      imgWoman[1] = A.canvas.getImage("skin1/wom2");
	      break;
	    case 4:
	      imgWoman[2] = A.canvas.getImage("skin1/wom3");
	      break;
	    case 5:
	      imgWoman[3] = A.canvas.getImage("skin1/wom4");
	      break;
	    case 6:
	      imgLines = A.canvas.getImage("skin1/lines");
	      break;
		case 7:
		  iLightPos2 = new int[]{ 40, 230, 410, 680, 835, 975 };
		  iLightPos3 = new int[]{ 60, 290, 460, 710, 850, 1025 };
		  iLightSpeed = new int[]{ 20, 30, 40, -20, -30, -40 };
		  break;
	    default:
	      return true;
    }

    return false;
  }

  final void draw(IGraphics g)
  {
	  g.setColor(iBGColor);
	  g.fillRect(0, 0, ICanvas.WIDTH, ICanvas.HEIGHT);

	  int x2=0, y2=0, x3=0, y3=0;

	  for (int t = 0; t < 6; t++){
		  // Maps the perimeter distance onto an edge in the order top, right, bottom, left; for
		  // example WIDTH+10 lands on the right edge at (WIDTH, 10).
		  if (iLightPos2[t] <= (ICanvas.WIDTH)) {
			  x2 = iLightPos2[t];
			  y2 = 0;
		  }
		  else if (iLightPos2[t] <= (ICanvas.WIDTH+ICanvas.HEIGHT)) {
			  x2 = ICanvas.WIDTH;
			  y2 = iLightPos2[t]-ICanvas.WIDTH;
		  }
		  else if (iLightPos2[t] <= (ICanvas.WIDTH+ICanvas.HEIGHT+ICanvas.WIDTH)) {
			  x2 = ICanvas.WIDTH-(iLightPos2[t]-ICanvas.WIDTH-ICanvas.HEIGHT);
			  y2 = ICanvas.HEIGHT;
		  }
		  else if (iLightPos2[t] <= (ICanvas.WIDTH+ICanvas.HEIGHT+ICanvas.WIDTH+ICanvas.HEIGHT)) {
			  x2 = 0;
			  y2 = ICanvas.HEIGHT-(iLightPos2[t]-ICanvas.WIDTH-ICanvas.HEIGHT-ICanvas.WIDTH);
		  }

		  if (iLightPos3[t] <= (ICanvas.WIDTH)){
			  x3 = iLightPos3[t];
			  y3 = 0;
		  }
		  else if (iLightPos3[t] <= (ICanvas.WIDTH+ICanvas.HEIGHT)) {
			x3 = ICanvas.WIDTH;
			y3 = iLightPos3[t]-ICanvas.WIDTH;
		  }
		  else if (iLightPos3[t] <= (ICanvas.WIDTH+ICanvas.HEIGHT+ICanvas.WIDTH)) {
			x3 = ICanvas.WIDTH-(iLightPos3[t]-ICanvas.WIDTH-ICanvas.HEIGHT);
			y3 = ICanvas.HEIGHT;
		  }
		  else if (iLightPos3[t] <= (ICanvas.WIDTH+ICanvas.HEIGHT+ICanvas.WIDTH+ICanvas.HEIGHT)) {
			x3 = 0;
			y3 = ICanvas.HEIGHT-(iLightPos3[t]-ICanvas.WIDTH-ICanvas.HEIGHT-ICanvas.WIDTH);
		  }

		  g.fillTriangle(iLightX1, iLightY1, x2, y2, x3, y3, iLightColor);

		  // Positive speeds move the edge points clockwise and negative ones anticlockwise;
		  // passing either end of the perimeter wraps to the other end.
		  iLightPos2[t]+=iLightSpeed[t];
		  if (iLightPos2[t] > ((ICanvas.WIDTH+ICanvas.HEIGHT+ICanvas.WIDTH+ICanvas.HEIGHT))) iLightPos2[t] = 0;
		  else if (iLightPos2[t] < 0) iLightPos2[t] = ICanvas.WIDTH+ICanvas.HEIGHT+ICanvas.WIDTH+ICanvas.HEIGHT;

		  iLightPos3[t]+=iLightSpeed[t];
		  if (iLightPos3[t] > ((ICanvas.WIDTH+ICanvas.HEIGHT+ICanvas.WIDTH+ICanvas.HEIGHT))) iLightPos3[t] = 0;
		  else if (iLightPos3[t] < 0) iLightPos3[t] = ICanvas.WIDTH+ICanvas.HEIGHT+ICanvas.WIDTH+ICanvas.HEIGHT;
	  }

	  g.drawImage(imgWoman[iWomanFrame], ICanvas.WIDTH>>1, ICanvas.HEIGHT-ICanvas.SOFTKEY_HEIGHT, Graphics.BOTTOM|Graphics.HCENTER);

	  // Tiles the line image on a 48-pixel grid starting at the top of the play area.
	  for(x2=0;x2<ICanvas.WIDTH;x2+=48) {
		for(y2=0;y2<ICanvas.HEIGHT;y2+=48) {
		  g.drawImage(imgLines, x2, LuminesBox.iTopOfPlayArea + y2);
		}
	  }
  }

  final void beat()
  {
    iBeatCount++;
    // The figure changes frame once every four beats, cycling 0, 1, 2, 3.
    if(iBeatCount == 4){
	  iBeatCount = 0;
	  iWomanFrame++;
	  if(iWomanFrame == 4) iWomanFrame = 0;
    }
  }
}
