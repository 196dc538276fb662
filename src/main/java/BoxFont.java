import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text for the menus and the game. The glyph art of the fonts is not part of the project,
 * so the text is drawn with the device's own font, in the colour that the font resource holds
 * (six hex digits, RRGGBB), but for the arrow marks, which are drawn as triangles. Anchors are the
 * Graphics anchors, VCENTER included.
 */
final class BoxFont {
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private int color;
    /** The characters that the text writes for arrows pointing left, right, up and down. */
    private static final String ARROWS = "}~{|";
    private static final int[] ARROW_DX = {-1, 1, 0, 0};
    private static final int[] ARROW_DY = {0, 0, -1, 1};

    BoxFont(String name) {
        try {
            InputStream is = getClass().getResourceAsStream(name);
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = is.read()) > ' ') {
                sb.append((char) c);
            }
            is.close();
            color = Integer.parseInt(sb.toString(), 16);
        } catch (Exception e) {
            System.out.println("BoxFont " + name + ": " + e);
        }
    }

    int getHeight() {
        return font.getHeight();
    }

    int stringWidth(String s) {
        return font.stringWidth(s);
    }

    void drawString(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor, false);
    }

    /** The flag has no meaning for the device font; callers pass false. */
    void drawString(Graphics g, String s, int x, int y, int anchor, boolean flag) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= font.stringWidth(s) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= font.stringWidth(s);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= font.getHeight() >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= font.getHeight();
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= font.getBaselinePosition();
        }
        g.setFont(font);
        g.setColor(color);
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            int arrow = ARROWS.indexOf(s.charAt(i));
            if (arrow >= 0) {
                g.drawSubstring(s, start, i - start, x, y, Graphics.TOP | Graphics.LEFT);
                x += font.substringWidth(s, start, i - start);
                int width = font.charWidth(s.charAt(i));
                drawArrow(g, arrow, x, y, width);
                x += width;
                start = i + 1;
            }
        }
        g.drawSubstring(s, start, s.length() - start, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws arrow i of ARROWS as a small filled triangle centred in its character's place, which
     * starts at x and is width pixels wide: the tip a pixels from the centre the way it points,
     * the base a pixels back, 2a + 1 pixels across.
     */
    private void drawArrow(Graphics g, int i, int x, int y, int width) {
        int a = Math.min(font.getHeight() >> 1, width) >> 1;
        int cx = x + (width >> 1), cy = y + (font.getHeight() >> 1);
        int dx = ARROW_DX[i] * a, dy = ARROW_DY[i] * a;
        g.fillTriangle(cx + dx, cy + dy, cx - dx - dy, cy - dy - dx, cx - dx + dy, cy - dy + dx);
    }

    void drawStringWrapped(Graphics g, String s, int x, int y, int width, int anchor) {
        String[] lines = getFromString(s);
        int n = doLinebreaks(lines, width);
        drawLines(g, lines, n, x, y, anchor);
    }

    /**
     * Draws the wrapped text from y moved up by offset pixels, clipped to the band of maxHeight
     * pixels below y.
     */
    void drawStringWrapped(Graphics g, String s, int x, int y, int width, int maxHeight, int offset,
            int anchor, boolean flag) {
        String[] lines = getFromString(s);
        int n = doLinebreaks(lines, width);
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(0, y, x + width, maxHeight);
        drawLines(g, lines, n, x, y - offset, anchor);
        g.setClip(cx, cy, cw, ch);
    }

    private void drawLines(Graphics g, String[] lines, int n, int x, int y, int anchor) {
        int h = font.getHeight();
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= n * h >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= n * h;
        }
        anchor = anchor & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT) | Graphics.TOP;
        for (int i = 0; i < n; i++) {
            drawString(g, lines[i], x, y + i * h, anchor);
        }
    }

    /** The text as lines: one slot for each character, filled by doLinebreaks. */
    String[] getFromString(String s) {
        String[] lines = new String[s.length() + 1];
        lines[0] = s;
        return lines;
    }

    /**
     * Breaks the text held in lines[0] at '\n' and between words so that no line is wider than
     * width, stores the lines from lines[0] on and returns how many there are.
     */
    int doLinebreaks(String[] lines, int width) {
        String s = lines[0];
        int n = 0;
        int start = 0;
        while (start <= s.length()) {
            int nl = s.indexOf('\n', start);
            int end = nl < 0 ? s.length() : nl;
            int lineStart = start;
            while (font.substringWidth(s, lineStart, end - lineStart) > width) {
                int cut = end;
                while (cut > lineStart && font.substringWidth(s, lineStart, cut - lineStart) > width) {
                    cut = s.lastIndexOf(' ', cut - 1);
                }
                if (cut <= lineStart) {
                    cut = lineStart + 1;
                    while (font.substringWidth(s, lineStart, cut + 1 - lineStart) <= width) {
                        cut++;
                    }
                }
                lines[n++] = s.substring(lineStart, cut);
                lineStart = s.charAt(cut) == ' ' ? cut + 1 : cut;
            }
            lines[n++] = s.substring(lineStart, end);
            start = end + 1;
        }
        return n;
    }
}
