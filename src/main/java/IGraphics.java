/*
 * Wraps an LCDUI Graphics context and its Canvas so drawing code can shift positions by a settable
 * origin and push finished frames to the screen. The rectangle and image calls add oriX/oriY to
 * their coordinates, while the oval, triangle and clip calls pass coordinates through unchanged.
 * Colours set by setColor or fillTriangle stay on the shared context for later calls. unlock asks
 * the canvas to repaint and waits for that paint to finish.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IGraphics
{
  private Graphics offGra; // the graphics context to draw into
  private Canvas canvas;   // the canvas's reference

  public IGraphics(Graphics grap, Canvas cvs) {
	offGra = grap;
    canvas = cvs;
	// Every drawing through this wrapper starts with the small plain monospace font set here.
	offGra.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
  }

  private int oriX, oriY;

  public final void setOrigin(int x, int y) {
	oriX=x;
    oriY=y;
  }

  public final void drawImage(Image img, int x, int y) {
	offGra.drawImage(img, x+oriX, y+oriY, Graphics.TOP|Graphics.LEFT);
  }

  public final void drawImageAtCenter(Image img, int x, int y) {
    offGra.drawImage(img, x+oriX, y+oriY, Graphics.VCENTER|Graphics.HCENTER);
  }

  public final void drawImage(Image img,int x,int y, int a){
	  offGra.drawImage(img, x+oriX, y+oriY, a);
  }

  /**
   * Shows a w by h region of the image by clipping to the destination rectangle and drawing the
   * whole image shifted back by the source offset; the previous clip is restored afterward so
   * later draws are not cut off.
   */
  public final void drawImage(Image img,int dx,int dy,int sx,int sy,int w,int h){
	  dx+=oriX;dy+=oriY;sx+=oriX;sy+=oriY;
	  int oldClipX=offGra.getClipX();
	  int oldClipY=offGra.getClipY();
	  int oldClipW=offGra.getClipWidth();
	  int oldClipH=offGra.getClipHeight();
	  offGra.setClip(dx, dy, w, h);
	  offGra.drawImage(img, dx+oriX-sx, dy+oriY-sy, Graphics.TOP|Graphics.LEFT);
	  offGra.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
  }

  public final void drawRect(int x, int y, int w, int h) {
    offGra.drawRect(x+oriX, y+oriY, w, h);
  }

  public final void fillRect(int x, int y, int w, int h) {
    offGra.fillRect(x+oriX, y+oriY, w, h);
  }

  public final void drawOval(int x, int y, int w, int h) {
	// x and y are the centre: w>>1 and h>>1 move the bounding box corner back by half its size, so
	// w=10 starts the box 5 pixels left of x.
	offGra.drawArc(x-(w>>1), y-(h>>1), w, h, 0, 360);
  }

  public final void fillOval(int x, int y, int w, int h) {
	offGra.fillArc(x-(w>>1), y-(h>>1), w, h, 0, 360);
  }

  public final void fillOval(int x, int y, int w, int h, int startAngle, int arcAngle) {
    offGra.fillArc(x-(w>>1), y-(h>>1), w, h, startAngle, arcAngle);
  }

  public final void fillTriangle( int x1, int y1, int x2, int y2,
					 int x3, int y3, int glow )
  {
	offGra.setColor(glow);
    offGra.fillTriangle(x1, y1, x2, y2, x3, y3);
  }

  /**
   * Packs 0-255 components into 0xRRGGBB; r=1, g=2, b=3 gives 0x010203.
   */
  public static int getColorOfRGB(int r,int g,int b){
    return (r<<16)+(g<<8)+b;
  }

  public final void setColor(int r, int g, int b) {
	offGra.setColor(r,g,b);
  }

  public final void setColor(int RGB) {
	offGra.setColor(RGB);
  }

  public final void unlock() {
	// serviceRepaints blocks until the requested paint has run, so the frame is on screen when
	// unlock returns.
	canvas.repaint();
	canvas.serviceRepaints();
  }

  public final void setClip(int x, int y, int w, int h) {
	offGra.setClip(x,y,w,h);
  }

  public final Graphics getGraphics() {
	return offGra;
  }
}
