import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps a Graphics object and provides drawing operations relative to a
 * drawing offset.
 */
public final class Painter {

    /**
     * The underlying system graphics object to draw to.
     */
    public Graphics graphics;

    /**
     * Used only by flush to request a repaint.
     */
    private Canvas canvas;

    /**
     * The left offset in pixels to draw items at.
     */
    private int offsetX;

    /**
     * The top offset in pixels to draw items at.
     */
    private int offsetY;


    public Painter(Graphics graphics, Canvas canvas) {
        this.graphics = graphics;
        this.canvas = canvas;
        // The font is set once on the Graphics passed in; a Graphics assigned later to the
        // graphics field keeps its own font.
        this.graphics.setFont(Font.getFont(Font.FACE_MONOSPACE,
                Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }

    /**
     * Resets the drawing offset to zero; the given coordinates are not used.
     */
    public final void setOffset(int x, int y) {
        // The offsets are never set to anything but zero, so all drawing with an offset is
        // currently absolute.
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Draws an image at the specified coordinates relative to the current
     * rendering offset.
     * @param img the image to draw
     * @param x the x-coordinate of the image to draw
     * @param y the y-coordinate of the image to draw
     */
    public final void drawImageAt(Image img, int x, int y) {
        graphics.drawImage(img, x + offsetX, y + offsetY, Graphics.LEFT
                | Graphics.TOP);
    }

    /**
     * Draws an image at the specified coordinates, where the coordinates
     * relate to the centre of the image.
     * @param img the image to draw.
     * @param x the x-coordinate of the image to draw.
     * @param y the y-coordinate of the image to draw.
     */
    public final void drawImageTopLeft(Image img, int x, int y) {
        // Uses a centred anchor.
        graphics.drawImage(img, x + offsetX, y + offsetY, Graphics.HCENTER
                | Graphics.VCENTER);
    }

    /**
     * Draws an image at the specified coordinates relative to the current
     * drawing offset, using the given anchor.
     * @param img the image to draw.
     * @param x the x-coordinate at which to draw the image to.
     * @param y the y-coordinate at which to draw the image to.
     * @param mode the anchor of the image.
     */
    public final void drawImageAnchored(Image img, int x, int y, int mode) {
        graphics.drawImage(img, x + offsetX, y + offsetY, mode);
    }

    /**
     * Draws part of an image at the specified coordinates relative to the
     * current drawing offset.
     * @param img the image to draw.
     * @param x the x-coordinate at which to draw the image to.
     * @param y the y-coordinate at which to draw the image to.
     * @param anchorX the x of the drawable area within the source image.
     * @param anchorY the y of the drawable area within the source image.
     * @param sourceX the width of the drawable area of the image.
     * @param sourceY the height of the drawable area of the image.
     */
    public final void drawImageClipped(Image img, int x, int y, int anchorX,
            int anchorY, int sourceX, int sourceY) {
        // compute final on-screen position
        int paintX = x + offsetX;
        int paintY = y + offsetY;

        // compute final from pos
        anchorX += offsetX;
        anchorY += offsetY;


        // get the existing clip and set it to the specified size
        int oldX = graphics.getClipX();
        int oldY = graphics.getClipY();
        int oldW = graphics.getClipWidth();
        int oldH = graphics.getClipHeight();


        // The clip is the target rectangle, sourceX wide and sourceY high.
        graphics.setClip(paintX, paintY, sourceX, sourceY);

        // draw the image here
        graphics.drawImage(img, paintX + offsetX - anchorX, paintY + offsetY - anchorY,
                Graphics.TOP | Graphics.LEFT);

        // reset the clip rect to the previous values
        graphics.setClip(oldX, oldY, oldW, oldH);
    }

    /**
     * Draws the outline of a rectangle relative to the current drawing offset.
     */
    public final void drawRectAt(int x, int y, int width, int height) {
        graphics.drawRect(x + offsetX, y + offsetY, width, height);
    }

    /**
     * Fills a rectangle relative to the current drawing offset.
     */
    public final void fillRectAt(int x, int y, int width, int height) {
        graphics.fillRect(x + offsetX, y + offsetY, width, height);
    }

    /**
     * Draws the outline of an ellipse centred on the given point; the drawing
     * offset is not applied.
     */
    public final void drawCenteredEllipse(int centerX, int centerY, int width, int height) {
        // For example, centre (50, 40) with size 20 by 10 gives a bounding box at (40, 35).
        graphics.drawArc(centerX - (width >> 1), centerY - (height >> 1), width, height, 0, 360);
    }

    /**
     * Sets the current drawing colour to the 24-bit RGB value provided.
     */
    public final void setColor(int rgb) {
        graphics.setColor(rgb);
    }

    /**
     * Requests a repaint of the canvas and waits until it has been done.
     */
    public final void flush() {
        canvas.repaint();
        // Blocks until the pending paint has finished, so the back buffer is not changed while it
        // is being shown.
        canvas.serviceRepaints();
    }

    /**
     * Sets the clipping region for the drawing context. This affects future
     * calls to draw operations.
     * @param x the leftmost pixel drawn (to the left is clipped).
     * @param y the topmost pixel drawn (above this is clipped).
     * @param width the width of the clipping region.
     * @param height the height of the clipping region.
     */
    public final void setClipRect(int x, int y, int width, int height) {
        // The drawing offset is not applied here.
        graphics.setClip(x, y, width, height);
    }


    /**
     * Returns the Graphics object that underlies this Painter object.
     * @return  the Graphics object  on which to draw   */

    public final Graphics getGraphics() {
         return graphics;
    }

}
