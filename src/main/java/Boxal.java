/*
 * Loads the /boxal.inf resource, lines each led by a numeric key and followed by comma-separated
 * fields, into a Hashtable, then copies chosen fields into static flags and numbers that other
 * classes read. readBoxalInf must run before those statics are read; until then they keep their
 * defaults. The private getters share a one-line cache (lastInfKey, value) and answer only while
 * the table exists, which a successful read drops at its end.
 */
import java.io.InputStream;
import java.util.Hashtable;

final class Boxal {
    /**
     * Key of the line cached in value, or -1 when no line is cached; a repeated lookup of the same
     * key skips the table.
     */
    private static int lastInfKey = -1;
    private static String value;
    /**
     * Maps each line's key to the whole line, key included; a successful readBoxalInf sets it back
     * to null.
     */
    private static Hashtable infs;
    static boolean bInfUseWatchdog;
    static int iInfWatchdogTimeout;
    static boolean bInfInterruptViaStartApp;
    static boolean bInfForceSize;
    static int iInfForcedWidth;
    static int iInfForcedHeight;
    static boolean bInfForceKeys;
    static int iInfLSK;
    static int iInfRSK;
    static int iInfFire;
    static int iInfUp;
    static int iInfDown;
    static int iInfLeft;
    static int iInfRight;
    static int iInfStar;
    static int iInfPound;
    static int iInf0;
    static int iInf1;
    static int iInf2;
    static int iInf3;
    static int iInf4;
    static int iInf5;
    static int iInf6;
    static int iInf7;
    static int iInf8;
    static int iInf9;
    static boolean bInfBeepsOn;
    static boolean bInfSetVolume;
    static int iInfMaxVolume;
    static boolean bInfSoundPrefetch;
    static boolean bInfSoundRealize;
    static boolean bInfSoundDeallocate;
    static boolean bInfSoundReload;
    private static String sInfProjectDefines;
    static boolean bInfPortrait;
    static boolean bInfLandscape;
    static boolean bInfWatchdogInPaint;
    static boolean bQuantization;
    static boolean bForcePortraitMode;
    static boolean bRecalculateOffsets;
    static boolean bFullPanMode;
    static boolean bMusicInGameSfxInMenu;
    static boolean bMusicOrSfxInGame;
    static boolean bForceCloseBeforeLoad;
    static boolean bInfCheckIsMusicPlaying;
    static boolean disableGc;
    static boolean pauseEnabled = true;

    /**
     * The index argument is not used: field 0 is the key itself, so the result is true exactly
     * when a line with that key was read. A line "74,80" makes getParamBool(74, 0) true whatever
     * follows the comma, and an absent key gives false.
     */
    private static boolean getParamBool(int key, int index) {
        String s;
        if (infs == null) {
            return false;
        }
        if ((s = getParamString(key, 0)) != null) {
            if (s.equals("")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * -999 marks a missing value: no table, no such line, too few fields or an empty field.
     * Otherwise the trimmed field is parsed, and a non-numeric one throws NumberFormatException up
     * to readBoxalInf. For "21,176,208", index 1 gives 176, index 2 gives 208 and index 3 gives
     * -999.
     */
    private static int getParamInt(int key, int index) {
        String s;
        if (infs == null) {
            return -999;
        }
        if ((s = getParamString(key, index)) != null) {
            if (s.equals("")) {
                return -999;
            }
            return Integer.parseInt(s);
        } else {
            return -999;
        }
    }

    // Returns the comma-separated field at the given index of the line stored under key.
    private static String getParamString(int key, int index) {
        if (infs == null) {
            return null;
        }
        // A hit on the cached key reuses value; a miss looks the key up and caches the line, or
        // clears the cache and returns null when the key is absent.
        if (lastInfKey != key) {
            value = (String) infs.get(new Integer(key));
            if (value != null) {
                lastInfKey = key;
            } else {
                lastInfKey = -1;
                return null;
            }
        }
        // Field i starts after the i-th comma, and starting at -1 makes field 0 begin at character
        // 0. Tracing "21,176,208" with index 2: commas are found at 2 and 6, no comma follows
        // position 7, so "208" is returned trimmed.
        int startIndex = -1;
        int index1 = 0;
        while (index1 < index) {
            startIndex = value.indexOf(',', startIndex + 1);
            // Fewer than index commas means the field does not exist.
            if (startIndex == -1) {
                return null;
            }
            index1++;
        }
        int endIndex = value.indexOf(',', startIndex + 1);
        if (endIndex == -1) {
            return value.substring(startIndex + 1).trim();
        }
        return value.substring(startIndex + 1, endIndex).trim();
    }

    /**
     * Returns true only when the resource opens, every line's key parses and every field read as a
     * number parses. Any exception prints a message and gives false, with the statics assigned
     * before it kept.
     */
    static boolean readBoxalInf() {
        try {
            String filename = "/boxal.inf";
            // The leading slash makes the lookup absolute, from the root of the resources; null
            // means the resource is absent.
            InputStream is = filename.getClass().getResourceAsStream(filename);
            if (is == null) {
                System.out.println("no stream");
                return false;
            }
            try {
                StringBuffer sb = new StringBuffer();
                infs = new Hashtable();
                while (true) {
                    // Bytes are read one at a time and each is cast straight to a char, with no
                    // charset decoding.
                    int next = is.read();
                    // A final line not ended by '\n' is stored as if it were.
                    if (next == -1 && sb.length() == 0) {
                        break;
                    } else if (next == -1 || next == '\n') {
                        String line = sb.toString();
                        int posComma = line.indexOf(',');
                        if (posComma == -1) {
                            posComma = line.trim().length();
                        }
                        // Each line is stored whole, key included, under the number before its
                        // first comma. With no comma, the key is the line less its trailing white
                        // space, so "12\r" and "12" give 12. An empty or non-numeric key throws,
                        // and the whole read returns false.
                        infs.put(new Integer(Integer.parseInt(line.substring(0, posComma))), line);
                        // Emptying the buffer starts the next line; a '\r' from CRLF endings stays
                        // in the stored line and is removed by the trims in the getters.
                        sb.delete(0, sb.length());
                    } else {
                        sb.append((char) next);
                    }
                }
                is.close();
                // Calls whose results are not assigned still look their key up, and getParamInt
                // still parses, so a non-numeric field there also ends the read with false.
                getParamBool(1, 0);
                getParamBool(2, 0);
                getParamInt(2, 1);
                getParamBool(3, 0);
                bInfUseWatchdog = getParamBool(11, 0);
                iInfWatchdogTimeout = getParamInt(11, 1);
                getParamBool(12, 0);
                bInfInterruptViaStartApp = getParamBool(13, 0);
                bInfForceSize = getParamBool(21, 0);
                iInfForcedWidth = getParamInt(21, 1);
                iInfForcedHeight = getParamInt(21, 2);
                getParamBool(22, 0);
                getParamBool(23, 0);
                getParamInt(23, 1);
                // Key 41 holds raw key codes in field order LSK, RSK, Fire, Up, Down, Left, Right,
                // 1 to 9, Star, 0, Pound; a missing field leaves -999.
                bInfForceKeys = getParamBool(41, 0);
                iInfLSK = getParamInt(41, 1);
                iInfRSK = getParamInt(41, 2);
                iInfFire = getParamInt(41, 3);
                iInfUp = getParamInt(41, 4);
                iInfDown = getParamInt(41, 5);
                iInfLeft = getParamInt(41, 6);
                iInfRight = getParamInt(41, 7);
                iInf1 = getParamInt(41, 8);
                iInf2 = getParamInt(41, 9);
                iInf3 = getParamInt(41, 10);
                iInf4 = getParamInt(41, 11);
                iInf5 = getParamInt(41, 12);
                iInf6 = getParamInt(41, 13);
                iInf7 = getParamInt(41, 14);
                iInf8 = getParamInt(41, 15);
                iInf9 = getParamInt(41, 16);
                iInfStar = getParamInt(41, 17);
                iInf0 = getParamInt(41, 18);
                iInfPound = getParamInt(41, 19);
                getParamBool(42, 0);
                getParamBool(43, 0);
                getParamBool(60, 0);
                getParamBool(61, 0);
                getParamInt(61, 1);
                getParamBool(63, 0);
                getParamInt(63, 1);
                getParamBool(65, 0);
                getParamInt(65, 1);
                getParamInt(65, 2);
                bInfBeepsOn = getParamBool(68, 0);
                getParamInt(68, 1);
                getParamInt(68, 2);
                getParamInt(68, 3);
                getParamInt(68, 4);
                getParamBool(73, 0);
                bInfSetVolume = getParamBool(74, 0);
                iInfMaxVolume = getParamInt(74, 1);
                getParamBool(76, 0);
                bInfSoundPrefetch = getParamBool(77, 0);
                bInfSoundRealize = getParamBool(78, 0);
                bInfSoundDeallocate = getParamBool(79, 0);
                bInfSoundReload = getParamBool(80, 0);
                getParamBool(81, 0);
                getParamBool(82, 0);
                getParamBool(83, 0);
                getParamBool(263, 0);
                getParamBool(85, 0);
                getParamInt(101, 1);
                getParamBool(102, 0);
                getParamBool(103, 0);
                getParamInt(103, 1);
                getParamBool(208, 0);
                getParamBool(86, 0);
                getParamBool(258, 0);
                getParamBool(259, 0);
                getParamBool(260, 0);
                getParamBool(261, 0);
                getParamBool(262, 0);
                getParamBool(221, 0);
                bQuantization = getParamBool(267, 0);
                bForcePortraitMode = getParamBool(268, 0);
                bRecalculateOffsets = getParamBool(269, 0);
                bFullPanMode = getParamBool(270, 0);
                getParamBool(111, 0);
                getParamBool(112, 0);
                getParamBool(113, 0);
                getParamBool(114, 0);
                getParamBool(115, 0);
                if ((sInfProjectDefines = getParamString(200, 0)) != null) {
                    // value holds the key 200 line here only because getParamString(200, 0) just
                    // cached it.
                    value.indexOf("no_double_touch");
                }
                if (sInfProjectDefines != null) {
                    value.indexOf("star_key");
                }
                getParamBool(214, 0);
                bInfWatchdogInPaint = getParamBool(222, 0);
                getParamBool(131, 0);
                // Field 1 of key 131 picks the orientation: 1 sets bInfPortrait, 2 sets
                // bInfLandscape, and any other value or a missing one (-999) leaves both false.
                bInfPortrait = getParamInt(131, 1) == 1;
                bInfLandscape = getParamInt(131, 1) == 2;
                getParamInt(131, 1);
                bMusicInGameSfxInMenu = getParamBool(271, 0);
                bMusicOrSfxInGame = getParamBool(272, 0);
                bForceCloseBeforeLoad = getParamBool(273, 0);
                bInfCheckIsMusicPlaying = getParamBool(274, 0);
                // With the table gone, every getter returns its default from now on.
                infs = null;
                return true;
            } catch (Exception e) {
                System.out.println("Boxal.readBoxalInf() 1: " + e.toString());
                // If closing fails here, the outer handler catches it and also returns false.
                is.close();
                return false;
            }
        } catch (Exception ee) {
            System.out.println("Boxal.readBoxalInf() 2 : " + ee.toString());
            return false;
        }
    }
}
