/*
 * Runs a full-screen canvas whose drawing goes into an off-screen image, reached through the
 * IGraphics from getIGraphics, and is copied to the screen in paint. Key codes and soft-key taps
 * become small internal key numbers, kept in keyParam and the keypadState bitmask. paint also runs
 * a paint-gap watchdog and, in the wrong orientation, shows a message and pauses through
 * MainCanvas. The constructor and getKey read Boxal's statics, so Boxal.readBoxalInf must run
 * first for forced size and keys to apply. Helpers save and load string arrays in the record store
 * and load PNG resources.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ICanvas extends Canvas {
    /**
     * Logical screen size; the constructor replaces these values, and paint sets them again after
     * a reorientation.
     */
    public static int WIDTH = 240;
    public static int HEIGHT = 320;
    /**
     * Height of the bottom band where taps count as soft keys; the white bar is drawn along its
     * top edge.
     */
    public static int SOFTKEY_HEIGHT = 36;
    public static int SOFTKEY_BAR_HEIGHT = 2;
    private static int SOFTKEY_OFFSET = 2;
    public static int MENU_OFFSET = 14;
    public static int NOMINAL_GAP = 2;
    /**
     * Internal key number of the last press, set by processEvent.
     */
    protected int keyParam;
    protected int keyEvent;
    protected int keyState;
    protected int keyDown;
    protected int keyDownTime;
    public static boolean bTouchscreenEnabled = false;
    /**
     * One bit per pressed internal key from 0 to 31; any release clears every bit, not only the
     * released key's.
     */
    private int keypadState;
    private String[] softLabel = new String[]{"", ""};
    /**
     * -100 means no touch in progress; a press sets press and drag points together and a release
     * resets all four.
     */
    static int iTouchX = -100;
    static int iTouchY = -100;
    static int iDraggedX = -100;
    static int iDraggedY = -100;
    static boolean bTouchDown = false;
    private static int iEmuBugOffset = 0;
    private Image offImg;
    private IGraphics g;
    /**
     * 0 while the orientation fits; otherwise counts wrong-orientation paints, held at 2. While it
     * is non-zero, key presses are dropped.
     */
    private static int mScreenFliped = 0;
    private long lastPaintTime = -1;

    public ICanvas() {
        setFullScreenMode(true);
        if (Boxal.bInfForceSize) {
            WIDTH = Boxal.iInfForcedWidth;
            HEIGHT = Boxal.iInfForcedHeight;
        } else {
            WIDTH = getWidth();
            HEIGHT = getHeight();
        }
        // The swap uses the real size and overrides a forced one: a 320x240 screen with
        // bForcePortraitMode gives WIDTH 240 and HEIGHT 320.
        if (getHeight() < getWidth() && Boxal.bForcePortraitMode) {
            WIDTH = getHeight();
            HEIGHT = getWidth();
        }
        // offImg is a square of the longer side, so it still holds WIDTH x HEIGHT, which
        // createDarkImage reads from it, when the screen turns and paint swaps them.
        offImg = Image.createImage(Math.max(WIDTH, HEIGHT), Math.max(WIDTH, HEIGHT));
        g = new IGraphics(offImg.getGraphics(), this);
    }

    public void resume() {
        keypadState = 0;
    }

    public final void setSoftLabel(String softLabelLeft, String softLabelRight) {
        softLabel[0] = softLabelLeft;
        softLabel[1] = softLabelRight;
    }

    public final void drawSoftkeys(Graphics g, BoxFont FNT) {
        // Resetting the clip to the whole logical screen keeps a clip left by earlier drawing from
        // cutting off the bar or labels.
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(16777215);
        // 16777215 is white (0xFFFFFF).
        g.fillRect(0, HEIGHT - SOFTKEY_HEIGHT, WIDTH, SOFTKEY_BAR_HEIGHT);
        // With no font only the bar is drawn; labels sit SOFTKEY_OFFSET pixels in from the bottom
        // corners.
        if (FNT != null) {
            FNT.drawString(g, softLabel[0], SOFTKEY_OFFSET, HEIGHT - SOFTKEY_OFFSET, Graphics.BOTTOM | Graphics.LEFT);
            FNT.drawString(g, softLabel[1], WIDTH - SOFTKEY_OFFSET, HEIGHT - SOFTKEY_OFFSET, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    public void pointerPressed(int x, int y) {
        // The outer quarters of the bottom band act as soft keys: with WIDTH 240 and HEIGHT 320, a
        // tap with y above 284 and x below 60 sends -6 (internal 21), and x above 180 sends -7
        // (internal 22). Other taps send no key but are still recorded below.
        if (y > HEIGHT - SOFTKEY_HEIGHT && x < WIDTH >> 2) {
            keyPressed(-6);
        } else if (y > HEIGHT - SOFTKEY_HEIGHT && x > WIDTH - (WIDTH >> 2)) {
            keyPressed(-7);
        }
        iTouchX = x;
        iTouchY = y;
        iDraggedX = iTouchX;
        iDraggedY = iTouchY;
        bTouchDown = true;
    }

    public void pointerDragged(int x, int y) {
        iDraggedX = x;
        iDraggedY = y;
    }

    public void pointerReleased(int x, int y) {
        if (y > HEIGHT - SOFTKEY_HEIGHT && x < WIDTH >> 2) {
            keyReleased(-6);
        } else if (y > HEIGHT - SOFTKEY_HEIGHT && x > WIDTH - (WIDTH >> 2)) {
            keyReleased(-7);
        }
        iTouchX = -100;
        iTouchY = -100;
        iDraggedX = -100;
        iDraggedY = -100;
        bTouchDown = false;
    }

    public void keyPressed(int keyCode) {
        if (mScreenFliped != 0) {
            return;
        }
        int key;
        if ((key = getKey(keyCode)) >= 0) {
            // Only keys 0 to 31 have a bit: key 32 (keyCode 0) and a raw fall-through code such
            // as 65 set none. Those and negative results still reach processEvent.
            if (key < 32) {
                // The up key, internal 17, sets bit 131072.
                keypadState = 1 << key | keypadState;
            }
        }
        processEvent(0, key);
    }

    public void keyReleased(int keyCode) {
        // processEvent ignores releases, so only keypadState changes here.
        processEvent(1, getKey(keyCode));
        keypadState = 0;
    }

    private int getKey(int keyCode) {
        // Configured codes are checked first, in this order, and the first match wins. LSK, RSK
        // and Fire also match by absolute value, so a configured 6 catches a raw -6.
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf0) {
            return 0;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf1) {
            return 1;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf2) {
            return 2;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf3) {
            return 3;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf4) {
            return 4;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf5) {
            return 5;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf6) {
            return 6;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf7) {
            return 7;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf8) {
            return 8;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInf9) {
            return 9;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInfStar) {
            return 10;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInfPound) {
            return 11;
        }
        if (Boxal.bInfForceKeys && (keyCode == Boxal.iInfLSK || Math.abs(keyCode) == Boxal.iInfLSK)) {
            return 21;
        }
        if (Boxal.bInfForceKeys && (keyCode == Boxal.iInfRSK || Math.abs(keyCode) == Boxal.iInfRSK)) {
            return 22;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInfUp) {
            return 17;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInfDown) {
            return 19;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInfLeft) {
            return 16;
        }
        if (Boxal.bInfForceKeys && keyCode == Boxal.iInfRight) {
            return 18;
        }
        if (Boxal.bInfForceKeys && (keyCode == Boxal.iInfFire || Math.abs(keyCode) == Boxal.iInfFire)) {
            return 20;
        }
        // Without a configured match, -6 and -7 give 21 and 22, '0' to '9' (48 to 57) give 0 to 9,
        // '*' gives 10, '#' gives 11 and keyCode 0 gives 32.
        switch (keyCode) {
            case -7:
                return 22;
            case -6:
                return 21;
            case 0:
                return 32;
            case 35:
                return 11;
            case 42:
                return 10;
            case 48:
                return 0;
            case 49:
                return 1;
            case 50:
                return 2;
            case 51:
                return 3;
            case 52:
                return 4;
            case 53:
                return 5;
            case 54:
                return 6;
            case 55:
                return 7;
            case 56:
                return 8;
            case 57:
                return 9;
            default:
                // Other codes go through the MIDP game actions UP, LEFT, RIGHT, DOWN and FIRE (1,
                // 2, 5, 6, 8), giving 17, 16, 18, 19 and 20; any other code is returned unchanged.
                switch (getGameAction(keyCode)) {
                    case 1:
                        return 17;
                    case 2:
                        return 16;
                    case 5:
                        return 18;
                    case 6:
                        return 19;
                    case 8:
                        return 20;
                    default:
                        return keyCode;
                }
        }
    }

    public final int getKeypadState() {
        return keypadState;
    }

    /**
     * Only presses (type 0) are stored; type 1, sent on release, does nothing.
     */
    private void processEvent(int type, int keyCode) {
        if (type == 0) {
            keyParam = keyCode;
        }
    }

    /**
     * True when bit keybit of keyState is set. Consecutive true results for one key count up
     * keyDownTime: three calls with 5 give 1, 2, 3, and a different key restarts at 1. A false
     * result leaves both counters as they were.
     */
    protected final boolean checkKeyDown(int keybit) {
        if ((keyState & 1 << keybit) == 0) {
            return false;
        }
        if (keyDown == keybit) {
            keyDownTime++;
        } else {
            keyDown = keybit;
            keyDownTime = 1;
        }
        return true;
    }

    public final void paint(Graphics g) {
        // Pauses the app when the gap between paints exceeds iInfWatchdogTimeout milliseconds:
        // paints at 10000 and 14000 with a 3000 timeout give a gap of 4000 and a pause. The first
        // paint only records its time.
        if (Boxal.bInfUseWatchdog && Boxal.bInfWatchdogInPaint) {
            long t = System.currentTimeMillis() - lastPaintTime;
            if (lastPaintTime > 0 && t > Boxal.iInfWatchdogTimeout) {
                MainCanvas.do_pauseApp();
            }
            lastPaintTime = System.currentTimeMillis();
        }
        // The real size from super, not WIDTH and HEIGHT, is checked against the configured
        // orientation.
        if ((Boxal.bInfLandscape && super.getHeight() > super.getWidth()) || (Boxal.bInfPortrait && super.getHeight() < super.getWidth())) {
            g.setColor(0);
            g.fillRect(0, 0, super.getWidth(), super.getHeight());
            // System face, plain style, small size. Only five values of the first babble_languages
            // entry have a message; any other leaves a blank black screen.
            g.setFont(Font.getFont(0, 0, 8));
            g.setColor(16777215);
            if (A.babble_languages[0].equals("en-GB")) {
                g.drawString("PLEASE REORIENTATE HANDSET SCREEN", 7, super.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
            } else if (A.babble_languages[0].equals("fr-FR")) {
                g.drawString("RÉORIENTEZ L'ÉCRAN S'IL VOUS PLAÎT", 7, super.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
            } else if (A.babble_languages[0].equals("es-ES")) {
                g.drawString("REORIENTA LA PANTALLA DEL MÓVIL", 7, super.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
            } else if (A.babble_languages[0].equals("de-DE")) {
                g.drawString("BITTE RICHTE DISPLAY NEU AUS", 7, super.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
            } else if (A.babble_languages[0].equals("it-IT")) {
                g.drawString("RIPOSIZIONA SCHERMO", 7, super.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
            }
            // The pause fires once, on the second wrong-orientation paint in a row: the count goes
            // from 0 to 1, then from 1 to 2 with the pause, then stays at 2.
            if (mScreenFliped == 1) {
                MainCanvas.do_pauseApp();
            }
            mScreenFliped++;
            if (mScreenFliped > 2) {
                mScreenFliped = 2;
                return;
            }
            return;
        }
        // On the first paint back in the right orientation, this clears the screen, recomputes
        // WIDTH and HEIGHT from the forced or real size, and sets MainCanvas.flipped.
        if (mScreenFliped != 0) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (Boxal.bInfForceSize) {
                WIDTH = Boxal.iInfForcedWidth;
                HEIGHT = Boxal.iInfForcedHeight;
            } else {
                WIDTH = getWidth();
                HEIGHT = getHeight();
            }
            MainCanvas.flipped = true;
        }
        mScreenFliped = 0;
        // Only the top-left WIDTH x HEIGHT part of the square buffer holds the frame.
        if (offImg != null) {
            g.drawImage(offImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final IGraphics getIGraphics() {
        return g;
    }

    /**
     * Subtracts 200 from each colour channel, floored at 0: a channel of 230 becomes 30 and any
     * below 200 becomes 0. Alpha is dropped, so the result is opaque.
     */
    public final Image createDarkImage() {
        int dark = 200;
        int[] array = new int[(WIDTH * HEIGHT)];
        offImg.getRGB(array, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < array.length; i++) {
            int red = (array[i] >> 16) & 255;
            int green = (array[i] >> 8) & 255;
            array[i] = (((red < dark ? 0 : red - dark) << 16) | ((green < dark ? 0 : green - dark) << 8)) | ((array[i] & 255) < dark ? 0 : (array[i] & 255) - dark);
        }
        return Image.createRGBImage(array, WIDTH, HEIGHT, false);
    }

    /**
     * Reads a resource whole in 1024-byte chunks. A missing resource gives a null stream, whose
     * read throws; both streams are closed and the exception is passed on.
     */
    private byte[] readRes(String file) throws Exception {
        InputStream in = null;
        int read = 0;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        try {
            in = getClass().getResourceAsStream(file);
            while (true) {
                read = in.read(buffer);
                if (read <= 0) {
                    break;
                }
                bytesOut.write(buffer, 0, read);
            }
            bytesOut.close();
            in.close();
            return bytesOut.toByteArray();
        } catch (Exception e) {
            try {
                if (in != null) {
                    in.close();
                }
                bytesOut.close();
            } catch (Exception e2) {
            }
            throw e;
        }
    }

    /**
     * Stores one record per string, encoded by getBytes() in the platform default charset, which
     * new String(byte[]) in readFullRMS also uses.
     */
    public final void writeFullRMS(String fileName, String[] record) {
        RecordStore recordStore = null;
        System.out.println("Deleting " + fileName);
        // Deleting first makes record ids restart at 1 in array order, which readFullRMS relies
        // on. A record that fails to add ends the write and the store is deleted, so no later
        // record lands under another record's id.
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore(fileName);
                System.out.println("Deleted " + fileName);
            } catch (Exception e) {
            }
        } else {
            System.out.println(fileName + " doesnt exist to delete");
        }
        try {
            System.out.println("Creating " + fileName);
            recordStore = RecordStore.openRecordStore(fileName, true);
            int i = 0;
            while (i < record.length) {
                System.out.println("r" + i);
                String rec = record[i];
                byte[] data = rec.getBytes();
                System.out.println("Writing " + rec);
                recordStore.addRecord(data, 0, data.length);
                i++;
            }
            recordStore.closeRecordStore();
            return;
        } catch (Exception e4) {
            // On a failed write the partly filled store is closed and deleted, so readFullRMS
            // finds no partial save.
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(fileName);
                    return;
                }
                return;
            } catch (Exception e5) {
                return;
            }
        }
    }

    /**
     * Returns records 1 to n in id order, matching the array order writeFullRMS wrote. Any
     * failure, such as a missing store or a missing record id, gives null.
     */
    public static String[] readFullRMS(String fileName) {
        try {
            RecordStore rs = RecordStore.openRecordStore(fileName, false);
            System.out.println("Found " + rs.getName());
            if (rs == null) {
                return null;
            }
            System.out.println("No. of records " + rs.getNumRecords());
            String[] str = new String[rs.getNumRecords()];
            for (int i = 0; i < rs.getNumRecords(); i++) {
                str[i] = new String(rs.getRecord(i + 1));
                System.out.println("reading " + str[i]);
            }
            rs.closeRecordStore();
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    public static void sleep(long ms) {
        try {
            // Sleeps at least 5 ms, so sleep(0) and sleep(3) both sleep 5; an interrupt ends the
            // sleep early and is swallowed.
            if (ms < 5) {
                ms = 5;
            }
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    /**
     * "logo" loads /logo.png; a missing or undecodable file gives null instead of an exception.
     */
    public final Image getImage(String file) {
        try {
            byte[] b = readRes("/" + file + ".png");
            return Image.createImage(b, 0, b.length);
        } catch (Exception e) {
            return null;
        }
    }
}
