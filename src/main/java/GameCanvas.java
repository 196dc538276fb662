/*
 * Runs a fullscreen canvas that sizes a logical screen, draws through an off-screen back buffer,
 * turns raw key and touch input into small key indices, and offers helpers for images, resources
 * and record stores. Game code draws with the CanvasPainter built on the back buffer, and paint
 * copies that buffer to the screen unless directPaint points the painter at the screen graphics
 * instead. Key presses set bits in keyState and record the last pressed index in pendingKey;
 * touches in the bottom corners stand in for the two soft keys. While the handset is held in the
 * wrong orientation, paint blanks the screen and pauses the game, and keyPressed ignores input
 * until the handset is turned back.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas {

    /**
     * Logical screen size, static so every class reads the same values; the constructor and paint
     * overwrite these defaults.
     */
    public static int screenWidth = 128;
    public static int screenHeight = 160;
    /**
     * Height of the bottom strip; drawStatus puts a one-pixel separator at its top, and the
     * pointer handlers treat touches below it as soft keys.
     */
    public static int softKeyHeight = 14;
    public static int separatorHeight = 1;
    private static int statusFlag = 0;
    public static int pageCount = 6;
    public static int columnCount = 2;

    /**
     * Mapped index of the most recent key press, written by recordKey; releases leave it alone.
     */
    protected int pendingKey;
    protected int lastGameAction;

    /**
     * Bit mask that consumeKey tests; bit n stands for mapped key index n.
     */
    protected int keyBits;

    /**
     * lastKey and repeatCount count how many consumeKey calls in a row succeeded for the same
     * index.
     */
    protected int lastKey;

    protected int repeatCount;

    public static boolean touchEnabled = false;
    /**
     * Bit mask of mapped keys currently down, filled by keyPressed and cleared whole by
     * keyReleased or resetKeys.
     */
    private int keyState;

    public GameCanvas() {
        statusLines = (new String[] {
            "", ""
        });
        // -1 keeps paint from measuring a gap on the first frame, since it only checks when
        // lastPaintTime is above zero.
        lastPaintTime = -1L;
        setFullScreenMode(true);
        if(StorageConfig.fixedScreenSize)
        {
            screenWidth = StorageConfig.fixedScreenWidth;
            screenHeight = StorageConfig.fixedScreenHeight;
        } else
        {
            screenWidth = getWidth();
            screenHeight = getHeight();
        }
        // On a handset that reports landscape with swapLandscapeSize set, the sides are swapped,
        // so a reported 320 by 240 becomes a logical 240 by 320.
        if(getHeight() < getWidth() && StorageConfig.swapLandscapeSize)
        {
            screenWidth = getHeight();
            screenHeight = getWidth();
        }
        // The back buffer is a square of the longer side, so it still holds the logical screen
        // when paint swaps its sides after a turn. It is dropped in paintV1 when directPaint is set.
        backBuffer = Image.createImage(Math.max(screenWidth, screenHeight), Math.max(screenWidth, screenHeight));
        // The painter is created once on the back buffer's graphics; paintV1 later repoints it at
        // the screen.
        painter = new CanvasPainter(backBuffer.getGraphics(), this);
    }

    public void resetKeys() { keyState = 0; }
    /**
     * Stores the left text, then the right text; drawStatus draws both.
     */
    public final void setStatusLines(String s, String s1)
    {
        statusLines[0] = s;
        statusLines[1] = s1;
    }

    /**
     * Redraws the separator line at the top of the soft-key strip, then the two labels on the
     * bottom edge. Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, so the first line hugs the
     * left corner and the second the right. With no status bar only the line is drawn.
     */
    public final void drawStatus(Graphics g, StatusBar statusbar)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, screenHeight - softKeyHeight, screenWidth, separatorHeight);
        if(statusbar != null)
        {
            statusbar.drawString(g, statusLines[0], 0, screenHeight, 36);
            statusbar.drawString(g, statusLines[1], screenWidth, screenHeight, 40);
        }
    }

    public void pointerPressed(int x, int y) {
        // The soft-key zone lies below the strip's top edge, in the outer quarter of the width.
        // With 128 by 160 and a 14-pixel strip, y above 146 with x under 32 sends -6, and x over
        // 96 sends -7; mapKey turns these into 21 and 22.
        if(y>screenHeight-softKeyHeight && x < screenWidth>>2)
            {
            keyPressed(-6); 
        }
        else if(y>screenHeight-softKeyHeight && x > screenWidth-(screenWidth>>2))
            {
            keyPressed(-7); 
        }
        // Press and drag start at the same point; pointerDragged moves only the drag point.
        pointerX = x;
        pointerY = y;
        dragX = pointerX;
        dragY = pointerY;
        pointerDown = true;
    }

    public void pointerDragged(int x, int y)
    {               
        dragX = x;
        dragY = y;
    }

    public void pointerReleased(int x, int y) {
        if(y>screenHeight-softKeyHeight && x < screenWidth>>2)
            {
            keyReleased(-6);
        }
        else if(y>screenHeight-softKeyHeight && x > screenWidth-(screenWidth>>2))
            {
            keyReleased(-7);
        }
        // -100 marks "no touch", a spot off every screen, and matches the field defaults.
        pointerX = -100;
        pointerY = -100;
        dragX = -100;
        dragY = -100;
        pointerDown = false;
    }

    public void keyPressed(int i)
    {   
        // Presses are dropped while paint is showing the reorientation notice.
        if(orientationFrames != 0) return;
        int j = mapKey(i);
        // Only codes 0 to 31 set a bit; a larger raw code returned unmapped sets none.
        if(j >= 0 && j < 32) keyState |= 1 << j;
        recordKey(0, j);
    }

    public void keyReleased(int i)
    {
        int j = mapKey(i);
        // Any release clears every held bit, not just the released key's.
        keyState = 0;
        recordKey(1, j);
    }

    /**
     * Turns a raw key code into an index: 0 to 11 for digits, star and pound, 16 to 19 for left,
     * up, right and down, 20 for fire, 21 and 22 for the soft keys, and 32 for code 0. Custom
     * codes from StorageConfig win over the defaults. Fire and the soft keys also match by
     * absolute value, so a custom 6 catches both 6 and -6.
     */
    private int mapKey(int i)
    {
        if(StorageConfig.customKeys && i == StorageConfig.keyNum0)      return 0;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum1) return 1;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum2) return 2;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum3) return 3;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum4) return 4;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum5) return 5;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum6) return 6;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum7) return 7;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum8) return 8;
        else if(StorageConfig.customKeys && i == StorageConfig.keyNum9) return 9;
        else if(StorageConfig.customKeys && i == StorageConfig.keyStar) return 10;
        else if(StorageConfig.customKeys && i == StorageConfig.keyPound) return 11;
        else if(StorageConfig.customKeys && i == StorageConfig.keyUp) return 17;
        else if(StorageConfig.customKeys && i == StorageConfig.keyDown) return 19;
        else if(StorageConfig.customKeys && i == StorageConfig.keyLeft) return 16;
        else if(StorageConfig.customKeys && i == StorageConfig.keyRight) return 18;
        else if(StorageConfig.customKeys && (i == StorageConfig.keyFire || Math.abs(i) == StorageConfig.keyFire)) return 20;
        else if(StorageConfig.customKeys && (i == StorageConfig.keyLeftSoft || Math.abs(i) == StorageConfig.keyLeftSoft)) return 21;
        else if(StorageConfig.customKeys && (i == StorageConfig.keyRightSoft || Math.abs(i) == StorageConfig.keyRightSoft)) return 22;
        // These are the standard MIDP key codes: 48 to 57 are the digit keys, 42 is star and 35 is
        // pound.
        switch(i)
        {
            case 48:  return 0;
            case 49:  return 1;
            case 50:  return 2;
            case 51:  return 3;
            case 52:  return 4;
            case 53:  return 5;
            case 54:  return 6;
            case 55:  return 7;
            case 56:  return 8;
            case 57:  return 9;
            case 42:  return 10;
            case 35:  return 11;
            case -6:  return 21;
            case -7:  return 22;
            case 0:  return 32;
        }
           // Falls back to the game action. getGameAction throws on a code the device doesn't
           // know, which leaves k at 0 and matches no case.
           int k=0;
        try { k = getGameAction(i); } catch(Exception exception) { }
        // MIDP game actions are UP 1, DOWN 6, LEFT 2, RIGHT 5 and FIRE 8. Anything unmatched comes
        // back as the raw code.
        switch(k)
        {
            case 1:  return 17;
            case 6:  return 19;
            case 2:  return 16;
            case 5:  return 18;
            case 8:  return 20;
        }
        return i;
    }

    public final int getKeyState()
    {
        return keyState;
    }

    // 0 = press, 1 = release
    private void recordKey(int i, int j)
    {
        switch(i)
        {
            case 0:  pendingKey = j;
                         break;
        }
    }

    /**
     * Reports whether bit i is set in keyBits and, when it is, tracks repeats: three successful
     * calls for index 20 leave repeatCount at 3, and a call for 21 next resets it to 1. A clear
     * bit returns false without touching the counters.
     */
    protected final boolean consumeKey(int i)
    {
        if((keyBits & 1 << i) == 0)
            return false;
        if(lastKey == i)
            repeatCount = repeatCount + 1;
        else
        {
            lastKey = i;
            repeatCount = 1;
        }
        return true;
    }

    public final void paint(Graphics g)
    {
        // When both flags are set, a gap between paints longer than maxPaintGap pauses the game.
        if(StorageConfig.checkPaintGap && StorageConfig.pauseOnPaintGap)
        {
            long l = System.currentTimeMillis() - lastPaintTime;
            if(lastPaintTime > 0L && l > StorageConfig.maxPaintGap)
                GameScreen.pauseGame();
            lastPaintTime = System.currentTimeMillis();
        }
        // In the wrong orientation for this build, the real screen is blanked and a notice is
        // printed in the first language. It uses system font, plain style and small size (0, 0, 8)
        // with TOP|LEFT anchor 20.
        if((StorageConfig.requireLandscape && super.getHeight() > super.getWidth()) || (StorageConfig.requirePortrait && super.getHeight() < super.getWidth()))
        {
            g.setColor(0);
            g.fillRect(0, 0, super.getWidth(), super.getHeight());
            g.setFont(Font.getFont(0, 0, 8));
            g.setColor(0xffffff);
            if(LuminesMidlet.languages[0].equals("en-GB"))
                g.drawString("PLEASE REORIENTATE HANDSET SCREEN", 7, super.getHeight() >> 1, 20);
            else
            if(LuminesMidlet.languages[0].equals("fr-FR"))
                g.drawString("R\311ORIENTEZ L'\311CRAN S'IL VOUS PLA\316T", 7, super.getHeight() >> 1, 20);
            else
            if(LuminesMidlet.languages[0].equals("es-ES"))
                g.drawString("REORIENTA LA PANTALLA DEL M\323VIL", 7, super.getHeight() >> 1, 20);
            else
            if(LuminesMidlet.languages[0].equals("de-DE"))
                g.drawString("BITTE RICHTE DISPLAY NEU AUS", 7, super.getHeight() >> 1, 20);
            else
            if(LuminesMidlet.languages[0].equals("it-IT"))
                g.drawString("RIPOSIZIONA SCHERMO", 7, super.getHeight() >> 1, 20);
            // orientationFrames counts frames spent in the wrong orientation, capped at 2, so the
            // pause fires once, on the second such frame.
            if(orientationFrames == 1)
                GameScreen.pauseGame();
            orientationFrames++;
            if(orientationFrames > 2)
                orientationFrames = 2;
            return;
        }
        // On the first frame back in the right orientation, the screen is cleared, the size is
        // read again and GameScreen is asked for a full redraw.
        if(orientationFrames != 0)
        {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            if(StorageConfig.fixedScreenSize)
            {
                screenWidth = StorageConfig.fixedScreenWidth;
                screenHeight = StorageConfig.fixedScreenHeight;
            } else
            {
                screenWidth = getWidth();
                screenHeight = getHeight();
            }
            GameScreen.needsFullRedraw = true;
        }
        orientationFrames = 0;
        // In direct mode the painter already draws on the screen graphics, so there is nothing to
        // copy.
        if(StorageConfig.directPaint)
        {
            paintV1(g);
            return;
        }
        if(backBuffer != null)
            g.drawImage(backBuffer, 0, 0, 20);
    }

    // Draw straight to the screen graphics and drop the back buffer
    private void paintV1(Graphics g)
    {
        // Sets the painter's graphics to this paint call's Graphics; after this nothing holds the
        // back buffer.
        painter.graphics = g;
        backBuffer = null;
    }

    public final CanvasPainter getPainter()
    {
        return painter;
    }

    /**
     * Copies the back buffer's logical area and lowers each colour channel by 200, floored at 0: a
     * channel of 230 becomes 30, and one of 150 becomes 0. The alpha byte is dropped, and
     * createRGBImage with false treats the result as opaque. Returns null in direct mode, where
     * there is no buffer.
     */
    public final Image createDarkenedSnapshot()
    {
        if(StorageConfig.directPaint)
            return null;
        int ai[] = new int[screenWidth * screenHeight];
        backBuffer.getRGB(ai, 0, screenWidth, 0, 0, screenWidth, screenHeight);
        for(int i = 0; i < ai.length; i++)
        {
            int j = ai[i] >> 16 & 0xff;
            int k = ai[i] >> 8 & 0xff;
            int l = ai[i] & 0xff;
            ai[i] = ((j < 200 ? 0 : j - 200) << 16 | (k < 200 ? 0 : k - 200) << 8 | (l < 200 ? 0 : l - 200));
        }

        return Image.createRGBImage(ai, screenWidth, screenHeight, false);
    }

    /**
     * Reads a classpath resource fully into a byte array in 1024-byte chunks until read returns 0
     * or -1. A missing resource comes back from getResourceAsStream as null, so the first read
     * throws; the catch closes what was opened and rethrows.
     */
    private byte[] readResource(String s) throws IOException
    {
        byte abyte0[] = new byte[1024];
        InputStream inputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        try
        {
            inputstream = getClass().getResourceAsStream(s);
            int k;
            while((k = inputstream.read(abyte0)) > 0)
                bytearrayoutputstream.write(abyte0, 0, k);
            bytearrayoutputstream.close();
            inputstream.close();
            byte abyte1[] = bytearrayoutputstream.toByteArray();
            return abyte1;
        }
        catch(Exception exception)
        {
            try
            {
                if(inputstream != null)
                    inputstream.close();
                bytearrayoutputstream.close();
            }
            catch(Exception exception1)
            {
            }
            throw exception;
        }
    }

    /**
     * Replaces the store: the old one is deleted, then each string is added as its own record in
     * array order. A record that fails to add ends the write and the store is deleted, so no later
     * record lands under another record's id.
     */
    public final void writeRecordStore(String s, String as[])
    {
        RecordStore recordstore = null;
        String s1 = s;
        System.out.println((new StringBuffer()).append("Deleting ").append(s1).toString());
        // Deletes only when the device lists at least one store; a failed delete, such as for a
        // name that isn't there, is ignored.
        if(RecordStore.listRecordStores() != null)
        {
             try
             {
                  RecordStore.deleteRecordStore(s1);
                  System.out.println((new StringBuffer()).append("Deleted ").append(s1).toString());
             }
             catch(Exception exception)                { }
        } else
        System.out.println((new StringBuffer()).append(s1).append(" doesnt exist to delete").toString());
        try
        {
            System.out.println((new StringBuffer()).append("Creating ").append(s).toString());
            // Opening with create true gives a fresh store after the delete, so records get ids 1,
            // 2, 3 and so on in array order, which readRecordStore relies on.
            recordstore = RecordStore.openRecordStore(s, true);
            for(int i = 0; i < as.length; i++)
            {
                String s2 = as[i];
                RecordStore recordstore1 = recordstore;
                // getBytes uses the platform default encoding; readRecordStore decodes with the
                // same default.
                byte abyte0[] = s2.getBytes();
                try
                {
                    recordstore1.addRecord(abyte0, 0, abyte0.length);
                }
                catch(Exception exception1)
                  {
                    throw exception1;
                  }
            }

            recordstore.closeRecordStore();
        }
        catch(Exception exception3)
        {
            try
            {
                if(recordstore != null)
                {
                    recordstore.closeRecordStore();
                    RecordStore.deleteRecordStore(s);
                }
            }
            catch(Exception exception2)
                { }
        }
    }

    /**
     * Returns every record of the store as strings, reading ids 1 to n in order, or null when the
     * store doesn't exist or any step fails.
     */
    public static String[] readRecordStore(String s)
    {
        try
        {
            // create false makes a missing store throw, which lands in the catch and returns null.
            RecordStore recordstore = RecordStore.openRecordStore(s, false);
            System.out.println((new StringBuffer()).append("Found ").append(recordstore.getName()).toString());
            if(recordstore == null)
                return null;
            System.out.println((new StringBuffer()).append("No. of records ").append(recordstore.getNumRecords()).toString());
            String as[] = new String[recordstore.getNumRecords()];
            for(int j = 0; j < recordstore.getNumRecords(); j++)
            {
                as[j] = new String(recordstore.getRecord(j + 1));
                System.out.println((new StringBuffer()).append("reading ").append(as[j]).toString());
            }

            recordstore.closeRecordStore();
            return as;
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    /**
     * Sleeps at least 5 ms, so a 0 or negative request still yields; an interrupt just ends the
     * sleep early.
     */
    public static void sleep(long l)
    {
        try
        {
            if(l < 5L)
                l = 5L;
            Thread.sleep(l);
            return;
        }
        catch(Exception exception)
        {
            return;
        }
    }

    /**
     * Loads "/" + s + ".png" from the classpath, so "skin2/skin" reads /skin2/skin.png; returns
     * null if reading or decoding fails.
     */
    public final Image loadImage(String s)
    {
        try
        {
            byte abyte0[] = readResource((new StringBuffer()).append("/").append(s).append(".png").toString());
            return Image.createImage(abyte0, 0, abyte0.length);
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    /**
     * Static, and shared by paint and keyPressed.
     */
    private static int orientationFrames = 0;
    private String statusLines[];
    private Image backBuffer;
    private CanvasPainter painter;
    private long lastPaintTime;      
    /**
     * Last touch point and drag point, static, and -100 when no touch is active.
     */
    static int pointerX = -100;
    static int pointerY = -100;
    static int dragX = -100;
    static int dragY = -100;
    static boolean pointerDown = false;
  private static int scratchCounter = 0;
}
