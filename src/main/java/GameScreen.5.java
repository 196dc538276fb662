/*
 * Draws a game screen's framed panels, selectable lists, spinner and two-tile counter glyphs into
 * a shared off-screen buffer, and saves and restores its progress as a record of 27
 * comma-separated string slots. The two list painters share the static scroll state lineCount and
 * activeIndex and the combo field, so an over-long selected entry slides back and forth over
 * successive frames. loadSaveData reads the record, building and writing defaults first when none
 * comes back, and saveGameData writes the same fields in the same slot order through joinInts and
 * joinStrings, which parseInts and parseStrings undo. updateTimer adds wall-clock time to
 * elapsedTime between calls, and hideNotify sets state to 8 when lastState is 7.
 */
import javax.microedition.lcdui.Image;

final class GameScreen extends BaseScreen implements Runnable {
    /**
     * Current screen state; it starts at 1 and checkStageComplete sets it to 8.
     */
    public static int state = 1;
    /**
     * Only the value 7 triggers the hide handling in checkStageComplete.
     */
    private static int lastState;

    /**
     * Drawing target for every static helper here (drawSpinner, drawCounter, drawFrameCorners), so
     * it must be set before any of them runs.
     */
    private static GameGraphics buffer;
    /**
     * Wall-clock milliseconds taken when checkStageComplete switches to state 8.
     */
    private static long hideTime;
    private static boolean flagLoaded;

    private static Image backgroundImage;
    public static Image loadingImage;
    private static Image animSheet, frameImage, arrowTiles, headerImage, footerImage, buttonsImage;
    public static Image avatars;

    /**
     * Thirteen values, kept in save slot 26.
     */
    public static int[] flags;

    private static Board board;
    public static Board titleFont;

    private static int animFrameWidth, animFrameHeight, arrowTileWidth, arrowTileHeight, iconSize;

    private static String[] hintLabels;
    private static String caption;

    /**
     * Ten flags kept in save slot 7; updateTimer sets index 9 and never clears it.
     */
    public static int[] achievementFlags;

    public static int savedIndex;

    /**
     * Three values kept in save slot 1.
     */
    private static int[] choiceIndices;
    /**
     * Ten values kept in save slot 6.
     */
    public static int[] statValues;

    /**
     * Eight categories, each with five labels and five scores, stored in pairs in save slots 8 to
     * 23: labels in the even slot, scores in the odd slot after it.
     */
    private static String[] category0Labels;
    private static int[] category0Scores;
    private static String[] category1Labels;
    private static int[] category1Scores;
    private static String[] category2Labels;
    private static int[] category2Scores;
    private static String[] category3Labels;
    private static int[] category3Scores;
    private static String[] category4Labels;
    private static int[] category4Scores;
    private static String[] category5Labels;
    private static int[] category5Scores;
    private static String[] category6Labels;
    private static int[] category6Scores;
    private static String[] category7Labels;
    private static int[] category7Scores;
    /**
     * lastTick and currentTick bound the interval that updateTimer adds to elapsedTime;
     * currentTick is also saved in slot 0.
     */
    private static long lastTick;
    private static long currentTick;
    /**
     * Total play time in milliseconds, kept in slot 24.
     */
    private static long elapsedTime;

    private static long bestTime;

    /**
     * These three flags are saved as 1 or 0 in slots 4, 5 and 3 in that order; loading counts any
     * text that starts with 1 as true.
     */
    static boolean optionEnabled;
    private static boolean animating;
    static boolean loaded;

    // horizontal scroll offset of an over-long selected entry
    private static int lineCount;
    // scroll direction of that entry
    private static int activeIndex;

    /**
     * checkStageComplete sets entry 1 to 11.
     */
    private static int[] stateParams;
    /**
     * True only when loadSaveData had to build a fresh record.
     */
    private static boolean hasSave;
    /**
     * The 27 slots last read or written; loadSaveData and saveGameData share one fixed slot order.
     */
    private String[] saveData;
    // how far the selected entry overflows the visible width
    private int combo = 0;

    /**
     * Frames in one spinner burst; drawSpinner ends the burst when animIndex reaches this value.
     */
    private static int animCount;
    /**
     * Angles for the spokes drawn behind the frame (A, B) and in front of it (C, D), indexed by
     * animIndex / 2 like palette.
     */
    private static int[] spinAngleA;
    private static int[] spinAngleB;
    private static int[] spinAngleC;
    private static int[] spinAngleD;
    private static int[] palette;
    /**
     * animIndex counts frames within a burst, animTick counts idle frames, and animPeriod is the
     * length of the idle gap.
     */
    private static int animIndex, animPeriod, animTick;

    /**
     * animRunning switches between a burst and the idle gap; drawSpinner compares lastAnimKey with
     * the sprite index to restart a burst.
     */
    private static boolean animRunning;
    private static int lastAnimKey;

 
    private void drawMessageBox(GameGraphics g, String title, String text, int lines, int a, int c) {
        // The box fills the space between the title bar and the footer, less one margin on each
        // side; for example, screen 208, bar 20, footer 20 and margin 8 give 152.
        int height = screenHeight - titleBarHeight - footerHeight - BaseScreen.margin * 2;
        int y = margin;
        drawFrame(height, y);
        // The title is centred across the screen, and its y is half of the header height plus one
        // text line.
        titleFont.drawText(g.getGraphics(), title, screenWidth >> 1, y + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
        // Width left after a margin on each side and nine tenths of the footer image; for example,
        // 176 − 16 − 36 = 124 with margin 8 and a footer 40 wide.
        int textw = screenWidth - (margin << 1) - (footerImage.getWidth() * 9 / 10);
        int textHeight = height - y - headerImage.getHeight() - margin - titleFont.lineHeight();
        // The wrapped body starts one and a half lines below the header band, and the lines
        // argument is passed on unchanged.
        board.drawWrappedText(
            g.getGraphics(),
            text,
            screenWidth / 2,
            y + (headerImage.getHeight() + titleFont.lineHeight() + (titleFont.lineHeight() >> 1)),
            textw,
            textHeight,
            lines,
            17,
            false
        );
        // Restores the full-screen clip so that later drawing is not cut by any clip set while the
        // box was drawn.
        g.setClip(0, 0, screenWidth, screenHeight);
    }


    // Draws a selectable option list panel
    // Like a settings or options dialog with a list of clickable choices

    private void drawOptionPanel(GameGraphics g, String title, String[] options, int selected, int position) {
        // Always centres the panel (it passes 2, not the top value 16) and turns off numbering,
        // scrolling and marks; the selected row is still highlighted.
        drawSelectableList(g, title, options, selected, 2, false, false, false, null);
    }


    // Draws a selectable list panel with optional number prefix
    // Like a numbered menu where you select items by index


    private void drawSelectableList(GameGraphics g, String title, String[] items, int selected, int position, boolean numbered, boolean scrolling, boolean marked, int[] marks) {
        int height = headerImage.getHeight() + titleFont.lineHeight() + items.length * titleFont.lineHeight() + titleFont.lineHeight();
        // 16 places the panel at the top, anything else centres it
        int top = position == 16 ? margin : (screenHeight - height >> 1);
        // A panel taller than half the screen is pinned to the top whatever the position argument;
        // a panel exactly half the screen tall is still centred.
        if (height > screenHeight >> 1) {
            top = 0;
        }
        drawFrame(height, top);
        titleFont.drawText(g.getGraphics(), title, screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
        for (int i = 0; i < items.length; i++) {
            if (selected == i) {
                g.setColor(14846010);
                // The highlight bar spans the inner width and is one pixel shorter than a line, so
                // neighbouring rows do not touch.
                g.fillRect(margin + itemPadding, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), screenWidth - (margin << 1) - (itemPadding << 1), titleFont.lineHeight() - 1);
                if (scrolling) {
                    // move an over-long entry back and forth two pixels per frame
                    int visibleWidth = screenWidth - margin * 3 + itemPadding;
                    visibleWidth -= (margin * 3);
                    // visibleWidth is screenWidth − 6·margin + itemPadding, the same width as the
                    // clip set for marked rows, so combo is the number of text pixels that fall
                    // outside it; for example, 176, margin 8 and padding 2 give 130, and a
                    // 150-pixel entry gives combo 20.
                    combo = board.textWidth(items[i]) - visibleWidth;
                    if (combo > 0) {
                        // lineCount runs from 0 down past −combo and back, and activeIndex flips
                        // at each end; the state is shared with drawArrowList and is not reset
                        // here when the selection changes.
                        if (activeIndex > 0) {
                            lineCount++;
                            if (++lineCount > 0) {
                                activeIndex = -1;
                            }
                        } else {
                            lineCount--;
                            if (--lineCount < -combo) {
                                activeIndex = 1;
                            }
                        }
                    }
                }
            }
            // An entry that starts with a brace is drawn shifted left by the width of a brace and
            // a space, which puts the brace in the left gutter.
            if (items[i].startsWith("}")) {
                board.drawText(g.getGraphics(), items[i], margin * 3 - board.textWidth("} "), top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 20);
                // An unselected brace entry gets two filled blocks, one over the leading brace and
                // one brace-wide block at the end of its text.
                if (selected != i) {
                    g.setColor(10395294);
                    g.fillRect(margin * 3 - board.textWidth("} "), top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), board.textWidth("}"), board.lineHeight());
                    g.fillRect(margin * 3 - board.textWidth("} ") + board.textWidth(items[i]) - board.textWidth("}"), top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), board.textWidth("}"), board.lineHeight());
                }
            } else {
                // Two overlapping rectangles, the second one pixel lower and one pixel wider, form
                // the badge behind the 1-based item number.
                if (numbered) {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(12303291);
                    g.fillRect(margin, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight() + 1, (margin << 1) - (itemPadding << 1) - 1, titleFont.lineHeight() - 3);
                    g.fillRect(margin, top + 1 + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight() + 1, (margin << 1) - (itemPadding << 1), titleFont.lineHeight() - 5);
                    board.drawText(g.getGraphics(), ("" + (i + 1)), margin * 3 - (itemPadding * 3), top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 24);
                }
                if (marked && marks != null) {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    // A mark value of 1 draws a bracket glyph near the right edge; after that the
                    // clip is narrowed to the text column, so long entries are cut there.
                    if (marks[i] == 1) {
                        board.drawText(g.getGraphics(), "[", screenWidth - margin * 3 + (itemPadding << 2) + 1, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 20);
                    }
                    g.setClip(margin * 3, 0, screenWidth - (margin * 3 << 1) + itemPadding, screenHeight);
                }
                // Uses the combo just computed for this same row, because the selected branch
                // above runs before this draw in the same pass.
                if (selected == i && scrolling && combo > 0) {
                    board.drawText(g.getGraphics(), items[i], margin * 3 + lineCount, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 20);
                } else {
                    board.drawText(g.getGraphics(), items[i], margin * 3, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 20);
                }
            }
        }
        // Widens the clip again, since the marked branch may have left it narrowed.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Draws a centred list whose first two entries show left/right arrows when selected
    private void drawArrowList(GameGraphics g, String title, String[] items, int selected, int position, boolean numbered, boolean scrolling, boolean marked, int[] marks) {
        int height = headerImage.getHeight() + titleFont.lineHeight() + items.length * titleFont.lineHeight() + titleFont.lineHeight();
        // Unlike drawSelectableList, this ignores the position argument and always centres the
        // panel, or pins it to the top when it is taller than half the screen.
        int top = screenHeight - height >> 1;
        if (height > screenHeight >> 1) {
            top = 0;
        }
        drawFrame(height, top);
        titleFont.drawText(g.getGraphics(), title, screenWidth >> 1, top + (headerImage.getHeight() + titleFont.lineHeight() >> 1), 3);
        for (int i = 0; i < items.length; i++) {
            if (selected == i) {
                g.setColor(14846010);
                g.fillRect(
                    margin + itemPadding, 
                    top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(),
                    screenWidth - (margin << 1) - (itemPadding << 1), 
                    titleFont.lineHeight() - 1
                );
                // move an over-long entry back and forth two pixels per frame
                int visibleWidth = screenWidth - (margin * 3) + itemPadding;
                visibleWidth -= (margin * 3);
                // Every over-long selected entry scrolls here; the scrolling flag is not read.
                combo = board.textWidth(items[i]) - visibleWidth;
                if (combo > 0) {
                    if (activeIndex > 0) {
                        lineCount++;
                        if (++lineCount > 0) {
                            activeIndex = -1;
                        }
                    } else {
                        lineCount--;
                        if (--lineCount < -combo) {
                            activeIndex = 1;
                        }
                    }
                }
            }
            // A non-null marks array only switches the arrows on and its contents are not read;
            // when row 0 or 1 is selected, it gets a left and a right arrow glyph at the outer
            // edges.
            if (marks != null) {
                g.setClip(0, 0, screenWidth, screenHeight);
                if ((i == 0 || i == 1) && selected == i) {
                    board.drawText(g.getGraphics(), "}", 2 * margin + itemPadding + 1, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 20);
                    board.drawText(g.getGraphics(), "~", screenWidth - (2 * margin + itemPadding) + 1, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 20);
                }
                // Narrows the clip to the text column, so a sliding entry is cut at the same width
                // that was used to compute combo.
                g.setClip(margin * 3, 0, screenWidth - (margin * 3 << 1) + itemPadding, screenHeight);
            }
            // When selected == i, combo comes from this row's own pass earlier in the loop.
            if (selected == i && combo > 0) {
                board.drawText(g.getGraphics(), items[i], margin * 3 + lineCount, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 20);
            } else {
                board.drawText(g.getGraphics(), items[i], margin * 3, top + (headerImage.getHeight() + titleFont.lineHeight()) + (titleFont.lineHeight() >> 1) + i * titleFont.lineHeight(), 20);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }


    private static void drawSpinner(int index, int x, int y, boolean animate) {
        // index picks the sprite column; the top row of the sheet is the animated look and the
        // second row is the still look.
        if (animate) {
            // A new index starts a burst at once and clears the idle count; animIndex keeps its
            // current value.
            if (index != lastAnimKey) {
                lastAnimKey = index;
                animRunning = true;
                animTick = 0;
            }
            if (animRunning) {
                // Spokes are centred on the frame and coloured from palette; the A and B spokes go
                // behind the frame image and the C and D spokes in front of it.
                buffer.setColor(palette[animIndex / 2]);
                buffer.drawSpoke(x + (frameImage.getWidth() >> 1), y + (frameImage.getHeight() >> 1), spinAngleA[animIndex / 2], spinAngleB[animIndex / 2]);
            }
            buffer.drawImage(frameImage, x, y);
            if (animRunning) {
                buffer.setColor(palette[animIndex / 2]);
                buffer.drawSpoke(x + (frameImage.getWidth() >> 1), y + (frameImage.getHeight() >> 1), spinAngleC[animIndex / 2], spinAngleD[animIndex / 2]);
            }
            // The sprite is drawn last, on top of the frame and both sets of spokes.
            buffer.drawRegion(animSheet, x, y, index * animFrameWidth, 0, animFrameWidth, animFrameHeight);
            if (animRunning) {
                // The / 2 makes each palette and angle entry last two frames; for example,
                // animCount 8 steps through entries 0 to 3, so the arrays need at least animCount
                // / 2 entries, rounded up.
                animIndex++;
                if (animIndex == animCount) {
                    animRunning = false;
                    animIndex = 0;
                }
            } else {
                // Between bursts, animPeriod idle frames pass before the next burst starts.
                animTick++;
                if (animTick == animPeriod) {
                    animRunning = true;
                    animTick = 0;
                }
            }
        } else {
            // The still look comes from the second row, and no animation counter changes.
            buffer.drawRegion(animSheet, x, y, index * animFrameWidth, animFrameHeight, animFrameWidth, animFrameHeight);
        }
    }

    private static void drawCounter(int value, int x, int y) {
        // Values 100 to 106 draw two tiles at the same spot to form one combined glyph; for
        // example, 101 draws tile 3 and then tile 11 over it.
        switch (value) {
            case 100:
                buffer.drawRegion(arrowTiles, x, y, 11 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                buffer.drawRegion(arrowTiles, x, y, 4 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                break;
            case 101:
                buffer.drawRegion(arrowTiles, x, y, 3 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                buffer.drawRegion(arrowTiles, x, y, 11 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                break;
            case 102:
                buffer.drawRegion(arrowTiles, x, y, 4 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                buffer.drawRegion(arrowTiles, x, y, 8 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                break;
            case 103:
                buffer.drawRegion(arrowTiles, x, y, 11 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                buffer.drawRegion(arrowTiles, x, y, 7 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                break;
            case 104:
                buffer.drawRegion(arrowTiles, x, y, 4 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                buffer.drawRegion(arrowTiles, x, y, 9 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                break;
            case 105:
                buffer.drawRegion(arrowTiles, x, y, 11 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                buffer.drawRegion(arrowTiles, x, y, 6 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                break;
            case 106:
                buffer.drawRegion(arrowTiles, x, y, 4 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                buffer.drawRegion(arrowTiles, x, y, 10 * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                break;
            default:
                // Any other value is used directly as a tile column, so it must lie inside the
                // strip.
                buffer.drawRegion(arrowTiles, x, y, value * arrowTileWidth, 0, arrowTileWidth, arrowTileHeight);
                break;
        }
    }


    private static void updateTimer() {
        // Adds the wall-clock gap since the previous call, so lastTick must hold a recent time
        // before the first call; otherwise the whole gap since it was set is counted.
        currentTick = System.currentTimeMillis();
        elapsedTime += (currentTick - lastTick);
        lastTick = currentTick;
        // five hours of total play
        if (elapsedTime > 18000000L) {
            achievementFlags[9] = 1;
        }
    }

    private void loadSaveData() {
        saveData = BaseScreen.readRecord("lumines");
        hasSave = false;
        // When nothing comes back, initTables builds defaults and saveGameData writes them and
        // reassigns saveData, so the parsing below reads those defaults.
        if (saveData == null) {
            initTables();
            saveGameData();
            hasSave = true;
        }
        // Slot order must match saveGameData exactly, and slot 0 goes to currentTick, not
        // lastTick; a malformed number throws NumberFormatException, and a list with fewer fields
        // than requested makes the splitter throw StringIndexOutOfBoundsException.
        currentTick = Long.parseLong(saveData[0]);
        choiceIndices = parseInts(saveData[1], 3);
        savedIndex = Integer.parseInt(saveData[2]);
        loaded = saveData[3].startsWith("1");
        optionEnabled = saveData[4].startsWith("1");
        animating = saveData[5].startsWith("1");
        statValues = parseInts(saveData[6], 10);
        achievementFlags = parseInts(saveData[7], 10);
        category0Labels = parseStrings(saveData[8], 5);
        category0Scores = parseInts(saveData[9], 5);
        category1Labels = parseStrings(saveData[10], 5);
        category1Scores = parseInts(saveData[11], 5);
        category2Labels = parseStrings(saveData[12], 5);
        category2Scores = parseInts(saveData[13], 5);
        category3Labels = parseStrings(saveData[14], 5);
        category3Scores = parseInts(saveData[15], 5);
        category4Labels = parseStrings(saveData[16], 5);
        category4Scores = parseInts(saveData[17], 5);
        category5Labels = parseStrings(saveData[18], 5);
        category5Scores = parseInts(saveData[19], 5);
        category6Labels = parseStrings(saveData[20], 5);
        category6Scores = parseInts(saveData[21], 5);
        category7Labels = parseStrings(saveData[22], 5);
        category7Scores = parseInts(saveData[23], 5);
        elapsedTime = Long.parseLong(saveData[24]);
        bestTime = Long.parseLong(saveData[25]);
        flags = parseInts(saveData[26], 13);
    }

    private static int[] parseInts(String s, int count) {
        int[] result = new int[count];
        // A trailing comma is appended so the last field ends like the others; for example,
        // "3,1,4" with count 3 gives 3, 1 and 4, and any fields beyond count are ignored.
        String remaining = s + ",";
        // Each step is printed to standard output.
        System.out.println("splitting " + remaining);
        for (int i = 0; i < count; i++) {
            String part = remaining.substring(0, remaining.indexOf(","));
            result[i] = Integer.parseInt(part);
            System.out.println("found " + result[i]);
            remaining = remaining.substring(remaining.indexOf(",") + 1);
            System.out.println("new s= " + remaining);
        }
        return result;
    }

    // always reads five entries, whatever size is passed
    private static String[] parseStrings(String s, int size) {
        String[] result = new String[5];
        String remaining = s + ",";
        System.out.println("splitting " + remaining);
        for (int i = 0; i < 5; i++) {
            // An empty field comes back as an empty string; labels must not contain commas,
            // because nothing escapes them.
            String part = remaining.substring(0, remaining.indexOf(","));
            result[i] = part;
            System.out.println("found " + result[i]);
            remaining = remaining.substring(remaining.indexOf(",") + 1);
            System.out.println("new s= " + remaining);
        }
        return result;
    }


    private void saveGameData() {
        // Rebuilds all 27 slots in the order loadSaveData reads them, replacing saveData, and
        // writes them as one record.
        saveData = new String[27];
        saveData[0] = "" + currentTick;
        saveData[1] = joinInts(choiceIndices);
        saveData[2] = "" + savedIndex;
        // Booleans are stored as 1 or 0.
        saveData[3] = loaded ? "1" : "0";
        saveData[4] = optionEnabled ? "1" : "0";
        saveData[5] = animating ? "1" : "0";
        saveData[6] = joinInts(statValues);
        saveData[7] = joinInts(achievementFlags);
        saveData[8] = joinStrings(category0Labels);
        saveData[9] = joinInts(category0Scores);
        saveData[10] = joinStrings(category1Labels);
        saveData[11] = joinInts(category1Scores);
        saveData[12] = joinStrings(category2Labels);
        saveData[13] = joinInts(category2Scores);
        saveData[14] = joinStrings(category3Labels);
        saveData[15] = joinInts(category3Scores);
        saveData[16] = joinStrings(category4Labels);
        saveData[17] = joinInts(category4Scores);
        saveData[18] = joinStrings(category5Labels);
        saveData[19] = joinInts(category5Scores);
        saveData[20] = joinStrings(category6Labels);
        saveData[21] = joinInts(category6Scores);
        saveData[22] = joinStrings(category7Labels);
        saveData[23] = joinInts(category7Scores);
        saveData[24] = "" + elapsedTime;
        saveData[25] = "" + bestTime;
        saveData[26] = joinInts(flags);
        writeRecord("lumines", saveData);
    }

    private static String joinInts(int[] arr) {
        String result = "";
        // A null or empty array gives an empty string; otherwise every value gets a comma and the
        // final comma is cut, so {5,0,2} becomes 5,0,2.
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                result = result + arr[i] + ",";
            }
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static String joinStrings(String[] arr) {
        String result = "";
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                result = result + arr[i] + ",";
            }
            // Joins the same way as joinInts, and the result is also printed.
            result = result.substring(0, result.length() - 1);
        }
        System.out.println(result);
        return result;
    }

    public final void pause() {
        super.pause();
        // flagLoaded is set to true only after the base pause handling has run.
        flagLoaded = true;
    }


    
    static void drawFrameCorners(int x, int y, int corner) {
        // Draws a 2×2 grid of icons from the loadingImage strip, with cells iconSize + 2 apart,
        // going clockwise from the top-left. Column 0 of the strip is the default icon and columns
        // 1 and 2 are alternates. corner picks one cell and one alternate: 0/1 top-left, 2/3
        // top-right, 4/5 bottom-right and 6/7 bottom-left; for example, corner 5 draws the
        // bottom-right cell from column 2 and the rest from column 0.
        if (corner == 0) {
            buffer.drawRegion(loadingImage, x, y, iconSize, 0, iconSize, iconSize);
        } else if (corner == 1) {
            buffer.drawRegion(loadingImage, x, y, iconSize << 1, 0, iconSize, iconSize);
        } else {
            buffer.drawRegion(loadingImage, x, y, 0, 0, iconSize, iconSize);
        }
        if (corner == 2) {
            buffer.drawRegion(loadingImage, x + iconSize + 2, y, iconSize, 0, iconSize, iconSize);
        } else if (corner == 3) {
            buffer.drawRegion(loadingImage, x + iconSize + 2, y, iconSize << 1, 0, iconSize, iconSize);
        } else {
            buffer.drawRegion(loadingImage, x + iconSize + 2, y, 0, 0, iconSize, iconSize);
        }
        if (corner == 4) {
            buffer.drawRegion(loadingImage, x + iconSize + 2, y + iconSize + 2, iconSize, 0, iconSize, iconSize);
        } else if (corner == 5) {
            buffer.drawRegion(loadingImage, x + iconSize + 2, y + iconSize + 2, iconSize << 1, 0, iconSize, iconSize);
        } else {
            buffer.drawRegion(loadingImage, x + iconSize + 2, y + iconSize + 2, 0, 0, iconSize, iconSize);
        }
        if (corner == 6) {
            buffer.drawRegion(loadingImage, x, y + iconSize + 2, iconSize, 0, iconSize, iconSize);
        } else if (corner == 7) {
            buffer.drawRegion(loadingImage, x, y + iconSize + 2, iconSize << 1, 0, iconSize, iconSize);
        } else {
            buffer.drawRegion(loadingImage, x, y + iconSize + 2, 0, 0, iconSize, iconSize);
        }
    }


    public final void hideNotify() {
        // Hiding the display runs the same check as checkStageComplete.
        checkStageComplete();
    }

    public static void checkStageComplete() {
        // Only lastState 7 acts: the sound stops, stateParams[1] becomes 11, hideTime is set and
        // state moves to 8; any other state leaves everything unchanged.
        if (lastState == 7) {
            stateParams[1] = 11;
            SoundManager.stop();
            hideTime = System.currentTimeMillis();
            state = 8;
        }
    }

}
