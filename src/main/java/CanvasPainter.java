/*
 * Wraps a MIDP Graphics and its Canvas. Most drawing calls add offsetX and offsetY to their
 * targets before forwarding; drawImageClipped cuts single frames out of sprite strips by clipping,
 * and flush pushes the finished frame to the screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CanvasPainter {
    public Graphics graphics;
    private Canvas canvas;
    private int offsetX;
    private int offsetY;

    public CanvasPainter(Graphics g, Canvas c) {
        graphics = g;
        canvas = c;
        // Selects a monospace, plain, small font.
        graphics.setFont(Font.getFont(32, 0, 8));
    }

    public final void setOrigin(int x, int y) {
        offsetX = 0;
        offsetY = 0;
    }

    public final void drawImage(Image img, int x, int y) {
        // Anchor 20 is TOP|LEFT; drawImageCentered below uses 3, which is HCENTER|VCENTER.
        graphics.drawImage(img, x + offsetX, y + offsetY, 20);
    }

    public final void drawImageCentered(Image img, int x, int y) {
        graphics.drawImage(img, x + offsetX, y + offsetY, 3);
    }

    public final void drawImageAnchored(Image img, int x, int y, int anchor) {
        graphics.drawImage(img, x + offsetX, y + offsetY, anchor);
    }

    // draws the (sx, sy, width, height) region of img at (dx, dy)
    public final void drawImageClipped(Image img, int dx, int dy, int sx, int sy, int width, int height) {
        dx += offsetX;
        dy += offsetY;
        sx += offsetX;
        sy += offsetY;
        // The caller's clip is saved here and restored after drawing, so the frame clip does not
        // affect later draws.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        graphics.setClip(dx, dy, width, height);
        // The image is shifted so that its (sx, sy) point lands on (dx, dy). For example, with sx
        // 72 and dx 100 the image is drawn at x 28, and the clip shows only source columns 72 to
        // 72 + width.
        graphics.drawImage(img, (dx + offsetX) - sx, (dy + offsetY) - sy, 20);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x + offsetX, y + offsetY, width, height);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x + offsetX, y + offsetY, width, height);
    }

    public final void drawCircle(int x, int y, int width, int height) {
        // Takes a centre point and converts it to the bounding box that drawArc expects.
        graphics.drawArc(x - (width >> 1), y - (height >> 1), width, height, 0, 360);
    }

    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        // The color stays set on the Graphics after the call returns.
        graphics.setColor(color);
        graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public static int makeColor(int r, int g, int b) {
        // Packs the components as 0xRRGGBB with no masking: (255, 235, 14) gives 16771854, and a
        // component above 255 would spill into its neighbour.
        return ((r << 16) + (g << 8)) + b;
    }

    public final void setYellow(int r, int g, int b) {
        graphics.setColor(255, 235, 14);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void flush() {
        // repaint only queues a paint, while serviceRepaints blocks until that paint has finished.
        canvas.repaint();
        canvas.serviceRepaints();
    }

    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public final Graphics getGraphics() {
        return graphics;
    }
}
