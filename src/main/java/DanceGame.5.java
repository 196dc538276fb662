/*
 * A canvas that also implements Runnable. The code shown here draws its dialog and menu frames,
 * the glowing arrow spinner, badge tiles and the next-piece preview into one shared static
 * GameGraphics buffer. It also keeps all persistent progress in static fields and stores it as 27
 * comma-joined strings in the record "lumines". loadSaveData must run before anything reads the
 * parsed arrays, because those arrays are only created there. updatePlayTime adds wall-clock time
 * to playTime, and saveOnHide moves state 7 to mode 8 when the canvas is hidden.
 */
import javax.microedition.lcdui.Image;

final class DanceGame extends BaseCanvas implements Runnable {

    public static int mode = 1;
    private static int lastState;
    /**
     * Shared drawing target. Every static draw helper below renders into it, so it must be
     * assigned before any of them is called.
     */
    private static GameGraphics buffer;
    private static long pauseStartTime;
    private static boolean stopped;
    private static Image logoImage;
    private static Image arrowUp;
    private static Image arrowDown;
    public static Image iconSheet;
    private static Image arrowImage;
    private static Image glowImage;
    private static Image arrowTiles;
    private static Image headerImage;
    private static Image arrowImage2;
    private static Image iconCoin;
    public static Image avatars;
    public static int[] highScores;
    private static TextRenderer blackFont;
    public static TextRenderer font;
    private static int blockWidth;
    private static int blockHeight;
    private static int arrowW;
    private static int arrowH;
    private static int loadingHeight;
    /**
     * Rows of int values for each level. Their layout is not read in the code shown.
     */
    private static int[][] levelPatterns;
    public static int[] achievementFlags;
    public static int level;
    private static int[] itemIndexes;
    public static int[] levelUnlocked;
    private static String[] classicNames;
    private static int[] classicScores;
    private static String[] nameSet1;
    private static int[] scoreSet1;
    private static String[] nameSet2;
    private static int[] modeScores;
    private static String[] endlessNames;
    private static int[] endlessScores;
    private static String[] modeLabels;
    private static int[] bestScores;
    private static String[] bestNames;
    private static int[] clearCounts;
    private static String[] clearNames;
    private static int[] lineCounts;
    private static String[] bonusNames;
    private static int[] bonusScores;
    private static long lastCheck;
    private static long currentTick;
    /**
     * Milliseconds added up by updatePlayTime. They are persisted in slot 24 of the save data.
     */
    private static long playTime;
    private static long elapsedTotal;
    static boolean sfxOn;
    private static boolean hintsOn;
    static boolean musicOn;
    /**
     * Horizontal pixel offset of the selected menu row's text while it scrolls. It is 0 or
     * negative, and it moves between about -overflow and 0 in steps of 2.
     */
    private static int scrollOffset3;
    /**
     * Scroll direction for scrollOffset3. A positive value moves the text right; zero or negative
     * moves it left.
     */
    private static int scrollDir;
    private static FeedbackHandler feedbackHandler;
    private static int[] progressFlags;
    private static boolean loggedIn;
    /**
     * One string per persisted value, in the fixed 27-slot order shared by loadSaveData and
     * saveGameData.
     */
    private String[] saveData;
    /**
     * Overflow of the most recently selected row, in pixels. It stays in the field between rows
     * and frames and is only updated while the selected row is drawn.
     */
    private int textOverflow = 0;
    private static int frameCount2;
    /**
     * Size tables for the glow fills drawn behind the glow image. Each is indexed by animFrame /
     * 2, so each entry lasts two frames.
     */
    private static int[] glowScaleX;
    private static int[] glowScaleY;
    /**
     * Size tables for the second glow fill, drawn over the glow image but under the arrow tile.
     */
    private static int[] glowScaleX2;
    private static int[] glowScaleY2;
    private static int[] glowColors;
    private static int animFrame;
    private static int animLength;
    private static int animDelay;
    private static boolean animating;
    private static int lastAnimKey;

    private void drawTwoLineDialog(GameGraphics g, String title, String text, int align, int arg3, int arg4) {
        // The dialog fills the space between the bars, less one margin above and below. For
        // example, screenHeight 208, topBar 20, bottomBar 20 and margin 8 give 208 - 40 - 16 =
        // 152.
        int dialogHeight = (screenHeight - topBar - bottomBar) - (margin << 1);
        int dialogY = margin;
        drawFrame(dialogHeight, dialogY);
        font.drawString(g.getGraphics(), title, screenWidth >> 1, dialogY + ((headerImage.getHeight() + font.getHeight()) >> 1), 3);
        // The wrapped text is narrowed by nine tenths of arrowImage2's width as well as the two
        // margins.
        int textAreaWidth = screenWidth - (margin << 1) - ((arrowImage2.getWidth() * 9) / 10);
        int textAreaHeight = dialogHeight - dialogY - headerImage.getHeight() - margin - font.getHeight();
        blackFont.drawWrapped(g.getGraphics(), text, screenWidth / 2, dialogY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1), textAreaWidth, textAreaHeight, align, 17, false);
        // Resets to a full-screen clip so that whatever is drawn next is not cut off by a clip
        // left from the wrapped text.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawMenuDialog(GameGraphics g, String title, String[] items, int selectedIndex, int align) {
        int anchor = 2;
        int itemStartY;
        int itemHeight = font.getHeight();
        // Height is the header image plus one title line, one row per item and one spare row. For
        // example, a 20px header, a 12px font and 4 items give 20 + 12 + 48 + 12 = 92.
        int dialogHeight = headerImage.getHeight() + font.getHeight() + (items.length * itemHeight) + itemHeight;
        if (anchor == 16) {
            itemStartY = margin;
        } else {
            itemStartY = (screenHeight - dialogHeight) >> 1;
        }
        // A dialog taller than half the screen is pinned to the top instead of being centred, so
        // the rows have the most room.
        if (dialogHeight > screenHeight >> 1) {
            itemStartY = 0;
        }
        drawFrame(dialogHeight, itemStartY);
        font.drawString(g.getGraphics(), title, screenWidth >> 1, itemStartY + ((headerImage.getHeight() + font.getHeight()) >> 1), 3);
        for (int i = 0; i < items.length; i++) {
            if (selectedIndex == i) {
                g.setColor(14846010);
                // The highlight bar is inset by margin + gap on each side and is one pixel shorter
                // than a row, which leaves a gap between highlighted rows.
                g.fillRect(margin + gap, itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), screenWidth - (margin << 1) - (gap << 1), itemHeight - 1);
            }
            if (items[i].startsWith("}")) {
                // Rows starting with the marker are drawn left by the width of "} ", so the text
                // after the marker lines up with plain rows at margin * 3.
                blackFont.drawString(g.getGraphics(), items[i], (margin * 3) - blackFont.stringWidth("} "), itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), 20);
                if (selectedIndex != i) {
                    // Cover the arrow glyphs of unselected option rows
                    g.setColor(10395294);
                    g.fillRect((margin * 3) - blackFont.stringWidth("} "), itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), blackFont.stringWidth("}"), blackFont.getHeight());
                    // The second patch covers one marker-width at the row's right end. The patch
                    // width is measured with "}", so the last glyph is assumed to be about that
                    // wide.
                    g.fillRect(((margin * 3) - blackFont.stringWidth("} ")) + blackFont.stringWidth(items[i]) - blackFont.stringWidth("}"), itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), blackFont.stringWidth("}"), blackFont.getHeight());
                }
            } else {
                blackFont.drawString(g.getGraphics(), items[i], margin * 3, itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), 20);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawSelectableMenu(GameGraphics g, String title, String[] items, int selectedIndex, int align, boolean arg5, boolean arg6, boolean arg7, int[] arg8) {
        int itemHeight = font.getHeight();
        // Uses the same height and placement rules as drawMenuDialog. The difference is that the
        // selected row can scroll and can show side markers.
        int dialogHeight = headerImage.getHeight() + font.getHeight() + (items.length * itemHeight) + itemHeight;
        int itemStartY = (screenHeight - dialogHeight) >> 1;
        if (dialogHeight > screenHeight >> 1) {
            itemStartY = 0;
        }
        drawFrame(dialogHeight, itemStartY);
        font.drawString(g.getGraphics(), title, screenWidth >> 1, itemStartY + ((headerImage.getHeight() + font.getHeight()) >> 1), 3);
        for (int i = 0; i < items.length; i++) {
            if (selectedIndex == i) {
                g.setColor(14846010);
                g.fillRect(margin + gap, itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), screenWidth - (margin << 1) - (gap << 1), itemHeight - 1);
                // Width of the visible text column, measured from margin * 3 to the right clip
                // edge. For example, screenWidth 176, margin 8 and gap 4 give (176 - 24 + 4) - 24
                // = 132.
                int visibleWidth = (screenWidth - (margin * 3) + gap) - (margin * 3);
                int overflow = blackFont.stringWidth(items[i]) - visibleWidth;
                textOverflow = overflow;
                // Scroll text that is wider than the row back and forth
                if (overflow > 0) {
                    // Ping-pong trace for overflow 30, starting from offset 0 with scrollDir 0.
                    // The offset steps -2 each frame down to -32, which is below -30, so the
                    // direction flips. It then steps +2 up to 2, above 0, and flips back. The net
                    // effect is that the text bounces between its two ends.
                    if (scrollDir > 0) {
                        scrollOffset3 += 2;
                        if (scrollOffset3 > 0) scrollDir = -1;
                    } else {
                        scrollOffset3 -= 2;
                        if (scrollOffset3 < -overflow) {
                            scrollDir = 1;
                        }
                    }
                }
            }
            // A non-null arg8 turns on the side markers. Only its null check is read here.
            if (arg8 != null) {
                g.setClip(0, 0, screenWidth, screenHeight);
                // Markers appear only beside rows 0 and 1, and only when that row is selected.
                // They are drawn with a full-screen clip so they fall outside the text column.
                if ((i == 0 || i == 1) && selectedIndex == i) {
                    blackFont.drawString(g.getGraphics(), "}", 2 * margin, itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), 20);
                    blackFont.drawString(g.getGraphics(), "~", (screenWidth - ((2 * margin) + gap)) + 1, itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), 20);
                }
                // Narrows the clip to the text column so that scrolled text cannot spill over the
                // markers or frame edges. Without arg8 this clip is never applied.
                g.setClip(margin * 3, 0, (screenWidth - (margin * 3 << 1)) + gap, screenHeight);
            }
            // textOverflow was just set in this same iteration for the selected row, so the check
            // uses the current row's width and not a stale value.
            if (selectedIndex == i && textOverflow > 0) {
                blackFont.drawString(g.getGraphics(), items[i], (margin * 3) + scrollOffset3, itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), 20);
            } else {
                blackFont.drawString(g.getGraphics(), items[i], margin * 3, itemStartY + headerImage.getHeight() + font.getHeight() + (font.getHeight() >> 1) + (i * itemHeight), 20);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private static void drawSpinner(int arrowIndex, int startX, int startY, boolean animated) {
        // In animated mode, an arrowIndex different from lastAnimKey restarts the glow at once and
        // cancels any pending pause. animFrame is not reset, so the glow picks up at whatever
        // frame it had reached.
        if (animated) {
            if (arrowIndex != lastAnimKey) {
                lastAnimKey = arrowIndex;
                animating = true;
                animDelay = 0;
            }

            // Draw order matters: the first fill goes behind the glow image, the second goes over
            // it, and the arrow tile is drawn last so it stays on top.
            if (animating) {
                buffer.setColor(glowColors[animFrame / 2]);
                buffer.fillCentered(startX + (glowImage.getWidth() >> 1), startY + (glowImage.getHeight() >> 1), glowScaleX[animFrame / 2], glowScaleY[animFrame / 2]);
            }
            buffer.drawImage(glowImage, startX, startY);
            if (animating) {
                buffer.setColor(glowColors[animFrame / 2]);
                buffer.fillCentered(startX + (glowImage.getWidth() >> 1), startY + (glowImage.getHeight() >> 1), glowScaleX2[animFrame / 2], glowScaleY2[animFrame / 2]);
            }
            // Animated arrows take row 0 of the sheet. Still arrows in the else branch take row 1,
            // at source y blockHeight. The column is arrowIndex * blockWidth in both cases.
            buffer.drawRegion(arrowImage, startX, startY, arrowIndex * blockWidth, 0, blockWidth, blockHeight);
            // Alternate between a glow animation and a pause between glows
            if (animating) {
                // A glow lasts frameCount2 calls, so each glow table needs at least (frameCount2 +
                // 1) / 2 entries. It is followed by a pause of animLength calls.
                animFrame++;
                if (animFrame == frameCount2) {
                    animating = false;
                    animFrame = 0;
                }
            } else {
                animDelay++;
                if (animDelay == animLength) {
                    animating = true;
                    animDelay = 0;
                }
            }
        } else {
            buffer.drawRegion(arrowImage, startX, startY, arrowIndex * blockWidth, blockHeight, blockWidth, blockHeight);
        }
    }

    private static void drawBadge(int tileIndex, int x, int y) {
        // Codes 100 to 106 build a badge from two tiles of arrowTiles drawn at the same spot, with
        // the second drawn on top. Any other value is used directly as a column index, so it must
        // be within the sheet's width.
        switch (tileIndex) {
            case 100:
                buffer.drawRegion(arrowTiles, x, y, 11 * arrowW, 0, arrowW, arrowH);
                buffer.drawRegion(arrowTiles, x, y, 4 * arrowW, 0, arrowW, arrowH);
                break;
            case 101:
                buffer.drawRegion(arrowTiles, x, y, 3 * arrowW, 0, arrowW, arrowH);
                buffer.drawRegion(arrowTiles, x, y, 11 * arrowW, 0, arrowW, arrowH);
                break;
            case 102:
                buffer.drawRegion(arrowTiles, x, y, 4 * arrowW, 0, arrowW, arrowH);
                buffer.drawRegion(arrowTiles, x, y, 8 * arrowW, 0, arrowW, arrowH);
                break;
            case 103:
                buffer.drawRegion(arrowTiles, x, y, 11 * arrowW, 0, arrowW, arrowH);
                buffer.drawRegion(arrowTiles, x, y, 7 * arrowW, 0, arrowW, arrowH);
                break;
            case 104:
                buffer.drawRegion(arrowTiles, x, y, 4 * arrowW, 0, arrowW, arrowH);
                buffer.drawRegion(arrowTiles, x, y, 9 * arrowW, 0, arrowW, arrowH);
                break;
            case 105:
                buffer.drawRegion(arrowTiles, x, y, 11 * arrowW, 0, arrowW, arrowH);
                buffer.drawRegion(arrowTiles, x, y, 6 * arrowW, 0, arrowW, arrowH);
                break;
            case 106:
                buffer.drawRegion(arrowTiles, x, y, 4 * arrowW, 0, arrowW, arrowH);
                buffer.drawRegion(arrowTiles, x, y, 10 * arrowW, 0, arrowW, arrowH);
                break;
            default:
                buffer.drawRegion(arrowTiles, x, y, tileIndex * arrowW, 0, arrowW, arrowH);
                break;
        }
    }

    private static void updatePlayTime() {
        // Adds the time since the previous call to playTime. lastCheck must already hold a recent
        // clock value before the first call; otherwise the first delta is the full
        // currentTimeMillis value.
        currentTick = System.currentTimeMillis();
        playTime += currentTick - lastCheck;
        lastCheck = currentTick;
        // Sets achievement slot 9 once the accumulated milliseconds pass the threshold. The flag
        // is never cleared here.
        if (playTime > 18000000L) {
            achievementFlags[9] = 1;
        }
    }

    private void loadSaveData() {
        saveData = BaseCanvas.loadRecord("lumines");
        loggedIn = false;
        // No saved record means first run. Defaults are created and written, and saveGameData also
        // assigns saveData, so the parsing below reads the fresh defaults. loggedIn is true only
        // on this path.
        if (saveData == null) {
            initHighScores();
            saveGameData();
            loggedIn = true;
        }
        // Slot order must match saveGameData exactly. A record written with a different layout
        // would cause a parse exception or put values in the wrong fields.
        currentTick = Long.parseLong(saveData[0]);
        itemIndexes = parseIntList(saveData[1], 3);
        level = Integer.parseInt(saveData[2]);
        musicOn = saveData[3].startsWith("1");
        sfxOn = saveData[4].startsWith("1");
        hintsOn = saveData[5].startsWith("1");
        levelUnlocked = parseIntList(saveData[6], 10);
        achievementFlags = parseIntList(saveData[7], 10);
        classicNames = parseStringList(saveData[8], 5);
        classicScores = parseIntList(saveData[9], 5);
        nameSet1 = parseStringList(saveData[10], 5);
        scoreSet1 = parseIntList(saveData[11], 5);
        nameSet2 = parseStringList(saveData[12], 5);
        modeScores = parseIntList(saveData[13], 5);
        endlessNames = parseStringList(saveData[14], 5);
        endlessScores = parseIntList(saveData[15], 5);
        modeLabels = parseStringList(saveData[16], 5);
        bestScores = parseIntList(saveData[17], 5);
        bestNames = parseStringList(saveData[18], 5);
        clearCounts = parseIntList(saveData[19], 5);
        clearNames = parseStringList(saveData[20], 5);
        lineCounts = parseIntList(saveData[21], 5);
        bonusNames = parseStringList(saveData[22], 5);
        bonusScores = parseIntList(saveData[23], 5);
        playTime = Long.parseLong(saveData[24]);
        elapsedTotal = Long.parseLong(saveData[25]);
        highScores = parseIntList(saveData[26], 13);
    }

    private static int[] parseIntList(String raw, int expectedCount) {
        int[] result = new int[expectedCount];
        // A trailing comma is appended so that the last value also ends at a comma. For example,
        // "3,7,1" with count 3 gives [3, 7, 1], and any items past the count are ignored.
        String remaining = raw + ",";
        System.out.println("splitting " + remaining);
        for (int i = 0; i < expectedCount; i++) {
            // If there are fewer items than expectedCount, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException. A non-numeric item throws NumberFormatException.
            result[i] = Integer.parseInt(remaining.substring(0, remaining.indexOf(",")));
            System.out.println("found " + result[i]);
            remaining = remaining.substring(remaining.indexOf(",") + 1);
            System.out.println("new s= " + remaining);
        }
        return result;
    }

    private static String[] parseStringList(String raw, int expectedCount) {
        // Always builds and fills exactly five entries, using the same comma-scanning steps as
        // parseIntList.
        String[] result = new String[5];
        String remaining = raw + ",";
        System.out.println("splitting " + remaining);
        for (int i = 0; i < 5; i++) {
            result[i] = remaining.substring(0, remaining.indexOf(","));
            System.out.println("found " + result[i]);
            remaining = remaining.substring(remaining.indexOf(",") + 1);
            System.out.println("new s= " + remaining);
        }
        return result;
    }

    private void saveGameData() {
        // Rebuilds all 27 slots from the current statics, in the order that loadSaveData reads
        // them, then writes them to the "lumines" record.
        saveData = new String[27];
        saveData[0] = "" + currentTick;
        // The int arrays must be non-null here. joinInts turns null into "", which parseIntList
        // later cannot parse.
        saveData[1] = joinInts(itemIndexes);
        saveData[2] = "" + level;
        saveData[3] = musicOn ? "1" : "0";
        saveData[4] = sfxOn ? "1" : "0";
        saveData[5] = hintsOn ? "1" : "0";
        saveData[6] = joinInts(levelUnlocked);
        saveData[7] = joinInts(achievementFlags);
        // Stored names must not contain commas. Otherwise they split into extra items on load and
        // shift the names that follow.
        saveData[8] = joinStrings(classicNames);
        saveData[9] = joinInts(classicScores);
        saveData[10] = joinStrings(nameSet1);
        saveData[11] = joinInts(scoreSet1);
        saveData[12] = joinStrings(nameSet2);
        saveData[13] = joinInts(modeScores);
        saveData[14] = joinStrings(endlessNames);
        saveData[15] = joinInts(endlessScores);
        saveData[16] = joinStrings(modeLabels);
        saveData[17] = joinInts(bestScores);
        saveData[18] = joinStrings(bestNames);
        saveData[19] = joinInts(clearCounts);
        saveData[20] = joinStrings(clearNames);
        saveData[21] = joinInts(lineCounts);
        saveData[22] = joinStrings(bonusNames);
        saveData[23] = joinInts(bonusScores);
        saveData[24] = "" + playTime;
        saveData[25] = "" + elapsedTotal;
        saveData[26] = joinInts(highScores);
        saveRecord("lumines", saveData);
    }

    private static String joinInts(int[] values) {
        String result = "";
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                // Every value is written with a trailing comma, and the final comma is removed
                // below. For example, [3, 7, 1] gives "3,7,1".
                result = result + "" + values[i] + ",";
            }
            // Runs only when at least one value was written, so there is always a comma to remove.
            // A null or empty array yields "".
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static String joinStrings(String[] values) {
        String result = "";
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                result = result + "" + values[i] + ",";
            }
            result = result.substring(0, result.length() - 1);
        }
        System.out.println(result);
        return result;
    }

    public final void pause() {
        // Lets the base class do its own pause work first, then marks the game as stopped.
        super.pause();
        stopped = true;
    }

    static void drawNextPiece(int x, int y, int color) {
        // The preview is a 2x2 grid of cells spaced loadingHeight + 2 apart. Each cell has two
        // colour codes that select sprite column 1 or column 2 of iconSheet; any other code draws
        // column 0.
        if (color == 0) {
            buffer.drawRegion(iconSheet, x, y, loadingHeight, 0, loadingHeight, loadingHeight);
        } else if (color == 1) {
            buffer.drawRegion(iconSheet, x, y, loadingHeight << 1, 0, loadingHeight, loadingHeight);
        } else {
            buffer.drawRegion(iconSheet, x, y, 0, 0, loadingHeight, loadingHeight);
        }

        // Codes 2 and 3 mark the top-right cell.
        if (color == 2) {
            buffer.drawRegion(iconSheet, x + loadingHeight + 2, y, loadingHeight, 0, loadingHeight, loadingHeight);
        } else if (color == 3) {
            buffer.drawRegion(iconSheet, x + loadingHeight + 2, y, loadingHeight << 1, 0, loadingHeight, loadingHeight);
        } else {
            buffer.drawRegion(iconSheet, x + loadingHeight + 2, y, 0, 0, loadingHeight, loadingHeight);
        }

        // Codes 4 and 5 mark the bottom-right cell, so the codes go round the grid clockwise from
        // top-left.
        if (color == 4) {
            buffer.drawRegion(iconSheet, x + loadingHeight + 2, y + loadingHeight + 2, loadingHeight, 0, loadingHeight, loadingHeight);
        } else if (color == 5) {
            buffer.drawRegion(iconSheet, x + loadingHeight + 2, y + loadingHeight + 2, loadingHeight << 1, 0, loadingHeight, loadingHeight);
        } else {
            buffer.drawRegion(iconSheet, x + loadingHeight + 2, y + loadingHeight + 2, 0, 0, loadingHeight, loadingHeight);
        }

        // Codes 6 and 7 mark the bottom-left cell. A code outside 0 to 7 leaves every cell in
        // column 0.
        if (color == 6) {
            buffer.drawRegion(iconSheet, x, y + loadingHeight + 2, loadingHeight, 0, loadingHeight, loadingHeight);
        } else if (color == 7) {
            buffer.drawRegion(iconSheet, x, y + loadingHeight + 2, loadingHeight << 1, 0, loadingHeight, loadingHeight);
        } else {
            buffer.drawRegion(iconSheet, x, y + loadingHeight + 2, 0, 0, loadingHeight, loadingHeight);
        }
    }

    public final void hideNotify() {
        // The MIDP Canvas calls hideNotify when the canvas leaves the screen, for example when the
        // phone switches to another app. That is when the game's state is saved.
        saveOnHide();
    }

    public static void saveOnHide() {
        // Acts only when lastState is 7. It stops feedbackHandler, records when the pause began
        // and switches to mode 8, and in any other state nothing happens.
        if (lastState == 7) {
            progressFlags[1] = 11;
            feedbackHandler.stop();
            pauseStartTime = System.currentTimeMillis();
            mode = 8;
        }
    }
}
