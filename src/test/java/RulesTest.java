/*
 * Tests the rules of play on the running game's box, calling its draw and nextTurn by reflection
 * one frame at a time while the game itself waits in scene 1. The box draws through an IGraphics
 * on an off-screen 240 by 320 image. frame sets the music start, the frame start and the game time
 * before each call, so turns and the time line follow the test's clock, not the wall clock.
 * newGame(0) runs before every test: it loads skin 1, resets the field and holds the piece. Tests
 * then write blocks straight into putCol and let sweep pass the time line over them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules play rests on, through the game's own LuminesBox while the game waits in its main
 * menu: the box is drawn onto an image of the test's own and its clock is the music clock.
 */
public class RulesTest {
    /**
     * The object MainCanvas.getBox returns. Fields read through it belong to the instance, while
     * the ones read by the LuminesBox class name, such as putCol, score and dropStart, are static.
     */
    private static Object box;
    /**
     * The current skin's turn length in ms, read again on each newGame.
     */
    private static int turnTime;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.toMainMenu();
        // Replacing the static g sends the box's drawing to the test's image.
        box = Emulator.call(Emulator.cls("MainCanvas"), "getBox");
        Image img = Image.createImage(240, 320);
        Object g = Emulator.cls("IGraphics").getConstructor(Graphics.class, Canvas.class)
                .newInstance(img.getGraphics(), Emulator.canvas());
        Emulator.set("LuminesBox", "g", g);
    }

    @Before
    public void newGame() throws Exception {
        newGame(0);
    }

    /**
     * setSkin loads in steps, so frames at time 0 run until skinLoading clears, and only then does
     * init reset the field. dropStart far in the future keeps the piece from falling, and clock
     * goes back to 0 so that sweep begins at the first turn.
     */
    private static void newGame(int mode) throws Exception {
        Emulator.set("LuminesBox", "mode", mode);
        Emulator.call(box, "setSkin", 1);
        while ((Boolean) Emulator.get(box, "skinLoading")) {
            frame(0);
        }
        Emulator.call(box, "init");
        turnTime = ((Integer) Emulator.get(Emulator.get(box, "currentSkin"), "turnTime")).intValue();
        Emulator.set("LuminesBox", "dropStart", Long.MAX_VALUE / 2);
        clock = 0;
    }

    private static int[][] grid() throws Exception {
        return (int[][]) Emulator.get("LuminesBox", "putCol");
    }

    /** One frame of play at t ms into the music, as MainCanvas runs it in scene 7. */
    private static int frame(long t) throws Exception {
        // startTime is set so that the music clock reads t at now. draw takes the arguments
        // MainCanvas passes in scene 7, and its result is returned:
        // theGameIsOverWhenTheNextPieceCannotEnter expects 4 once the piece cannot enter. nextTurn
        // follows so that a turn boundary takes effect in the same frame.
        long now = System.currentTimeMillis();
        Emulator.set("LuminesPlayer", "startTime", now - t);
        Emulator.set("LuminesBox", "frameStart", now);
        Emulator.set("LuminesBox", "gameTime", t);
        int result = (Integer) Emulator.call(box, "draw", 7, 100, -999, 0, 0);
        Emulator.call(box, "nextTurn");
        return result;
    }

    /**
     * Music time of the next sweep frame. It carries over between sweeps within a game, so a
     * second sweep covers the following turn.
     */
    private static long clock;

    /** The time line's pass to just past the end of the turn, on the music clock. */
    private static void sweep() throws Exception {
        // end is the next turn boundary after clock, plus 300 ms, reached in 25 ms steps. With a
        // turnTime of, say, 4000 and clock at 0, frames run from 0 to 4275, and a second sweep
        // then runs from 4300 to 8275.
        long end = (clock / turnTime + 1) * turnTime + 300;
        for (; clock < end; clock += 25) {
            frame(clock);
        }
    }

    /**
     * Takes x,y pairs. y picks the row, and row 0 is the floor, where falling blocks settle.
     */
    private static void put(int color, int... xy) throws Exception {
        for (int i = 0; i < xy.length; i += 2) {
            grid()[xy[i + 1]][xy[i]] = color;
        }
    }

    @Test
    public void theTimeLineErasesSquaresOfOneColourAndWhatLiesAboveFalls() throws Exception {
        put(1, 2, 0, 3, 0, 2, 1, 3, 1);   // a red square
        put(2, 2, 2);                     // white on top of it
        put(2, 5, 0);                     // a lone white
        put(1, 8, 0, 9, 0, 8, 1);         // three reds, no square
        sweep();
        int[][] c = grid();
        assertEquals(2, c[0][2]);
        assertEquals(0, c[1][2] + c[0][3] + c[1][3] + c[2][2]);
        assertEquals(2, c[0][5]);
        assertEquals(3, c[0][8] + c[0][9] + c[1][8]);
        // deleted counts the squares cleared, and one square scores 40.
        assertEquals(1, Emulator.intOf("LuminesBox", "deleted"));
        assertEquals(40, Emulator.intOf("LuminesBox", "score"));
    }

    @Test
    public void fourSquaresInOneSweepMultiplyTheScoreByTheCombo() throws Exception {
        // A 3 by 3 of one colour holds four overlapping 2 by 2 squares.
        put(2, 4, 0, 5, 0, 6, 0, 4, 1, 5, 1, 6, 1, 4, 2, 5, 2, 6, 2);  // a white 3x3 holds four squares
        put(1, 12, 0);
        put(2, 14, 0);                                               // no all-clear, no one-colour bonus
        sweep();
        assertEquals(4, Emulator.intOf("LuminesBox", "deleted"));
        // The first sweep gives 40 times 4 squares times combo 1, which is 160. Refilled, the next
        // sweep doubles the combo: 160 plus 320 makes 480.
        assertEquals(40 * 4 * 1, Emulator.intOf("LuminesBox", "score"));
        put(2, 4, 0, 5, 0, 6, 0, 4, 1, 5, 1, 6, 1, 4, 2, 5, 2, 6, 2);
        sweep();
        assertEquals(160 + 40 * 4 * 2, Emulator.intOf("LuminesBox", "score"));
    }

    @Test
    public void aSpecialBlockInASquareErasesEveryTouchingBlockOfItsColour() throws Exception {
        put(3, 0, 0);                               // special red
        put(1, 1, 0, 0, 1, 1, 1);                   // completes its square
        put(1, 2, 0, 3, 0, 4, 0, 4, 1);             // a red chain touching it
        put(2, 5, 0, 2, 1);                         // whites stay
        // Only the square at x 0 and 1 matches by shape. The chain from x 2 to 4 also goes because
        // it touches that square's special block, so the white above x 2 falls to row 0.
        sweep();
        int[][] c = grid();
        for (int x : new int[] {0, 1, 3, 4}) {
            assertEquals("column " + x, 0, c[0][x]);
        }
        assertEquals(0, c[1][4]);
        assertEquals(2, c[0][5]);
        assertEquals(2, c[0][2]);   // the white above the chain fell
    }

    @Test
    public void everySkinLoadsDrawsAndBeatsInPlay() throws Exception {
        // Slots 1 to 10 map through skin_num to each skin's number. 80 frames over two seconds of
        // music run each skin's drawing and beat.
        for (int slot = 1; slot <= 10; slot++) {
            Emulator.call(box, "setSkin", slot);
            while ((Boolean) Emulator.get(box, "skinLoading")) {
                frame(0);
            }
            Object skin = Emulator.get(box, "currentSkin");
            assertEquals("slot " + slot, ((int[]) Emulator.get("LuminesBox", "skin_num"))[slot - 1],
                    Emulator.get(skin, "iSkinNumber"));
            for (long t = 0; t < 2000; t += 25) {
                frame(t);
            }
            if (skin.getClass().getName().equals("Skin2")) {
                // The five equaliser bars stand side by side within the screen.
                int w = (Integer) Emulator.get(skin, "iEqualiserWidth");
                int gap = (Integer) Emulator.get(skin, "iEqualiserGap");
                // Five bars of width w with four gaps between them take 4(w + gap) + w pixels, and
                // that must fit in the 240-pixel width.
                assertTrue("gap " + gap, 4 * (w + gap) + w <= 240);
            }
            if (skin.getClass().getName().equals("Skin10")) {
                // Told to turn down while still turning up, the arrows come round and point down.
                Emulator.set(skin, "iArrowDirection", 4);
                Emulator.set(skin, "iTargetArrowDirection", 3);
                for (int i = 0; i < 30; i++) {
                    // Thirty frames at the same music time give the arrows room to come round.
                    frame(2000);
                }
                assertEquals(3, Emulator.get(skin, "iArrowDirection"));
            }
        }
    }

    @Test
    public void drawCallsPaintAtTheOriginInTheColourAndFromTheAngleGiven() throws Exception {
        Image img = Image.createImage(40, 40);
        Class<?> ig = Emulator.cls("IGraphics");
        Object g = ig.getConstructor(Graphics.class, Canvas.class).newInstance(img.getGraphics(), Emulator.canvas());
        Emulator.call(g, "setColor", 0);
        Emulator.call(g, "fillRect", 0, 0, 40, 40);
        // setOrigin shifts later drawing, so a 2 by 2 fill at 0,0 lands at 10,20 and 0,0 keeps the
        // black. getColorOfRGB packs 16, 32 and 48 into 0x102030.
        Emulator.call(g, "setOrigin", 10, 20);
        Emulator.call(g, "setColor", 255, 0, 0);
        Emulator.call(g, "fillRect", 0, 0, 2, 2);
        assertEquals(0xFF0000, pixel(img, 10, 20));
        assertEquals(0, pixel(img, 0, 0));
        assertEquals(0x102030, Emulator.call(ig, "getColorOfRGB", 16, 32, 48));

        // A quarter wedge from 0 degrees fills the upper right of the circle, not the upper left.
        Emulator.call(g, "setOrigin", 0, 0);
        Emulator.call(g, "setColor", 0x00FF00);
        // The two probes sit 8 pixels above 20,20, one on each side of it.
        Emulator.call(g, "fillOval", 20, 20, 30, 30, 0, 90);
        assertEquals(0x00FF00, pixel(img, 28, 12));
        assertEquals(0, pixel(img, 12, 12));
    }

    private static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops alpha, so the result compares with plain RGB values.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void thePieceMovesWithinTheFieldAndStopsAtBlocks() throws Exception {
        Object lb = Emulator.cls("LuminesBox");
        // moveDropX clamps: -20 stops at 0 and +20 stops at 14, the last x a two-wide piece can
        // take in the 16 columns.
        Emulator.call(lb, "moveDropX", -20);
        assertEquals(0, Emulator.intOf("LuminesBox", "dropX"));
        Emulator.call(lb, "moveDropX", 20);
        assertEquals(14, Emulator.intOf("LuminesBox", "dropX"));
        // With the piece on the floor row and a block at x 10, moving left from 14 stops at 11,
        // beside the block.
        Emulator.set("LuminesBox", "dropY", 0);
        put(1, 10, 0);
        Emulator.call(lb, "moveDropX", -5);
        assertEquals(11, Emulator.intOf("LuminesBox", "dropX"));
    }

    @Test
    public void thePieceTurnsBothWays() throws Exception {
        int[][] p = (int[][]) Emulator.get("LuminesBox", "dropCol");
        p[0][0] = 1; p[0][1] = 2; p[1][0] = 3; p[1][1] = 4;   // row 1 is the upper row
        Emulator.call(box, "turnDrop", 0);                    // clockwise: the upper left goes right
        assertEquals(3, p[1][1]);
        assertEquals(4, p[0][1]);
        assertEquals(2, p[0][0]);
        assertEquals(1, p[1][0]);
        // turnDrop(1) undoes the clockwise turn, putting 1 back in the lower left and 3 back in
        // the upper left.
        Emulator.call(box, "turnDrop", 1);
        assertEquals(1, p[0][0]);
        assertEquals(3, p[1][0]);
    }

    @Test
    public void theGameIsOverWhenTheNextPieceCannotEnter() throws Exception {
        // draw returns 0 in normal play. Once blockTheTop lets the held piece fall onto the full
        // columns, draw must return 4 within half a second of music time.
        assertEquals(0, frame(100));
        Emulator.blockTheTop();
        int result = 0;
        for (long t = 100; t < 600 && result != 4; t += 25) {
            result = frame(t);
        }
        assertEquals(4, result);
    }

    @Test
    public void everySixtySquaresALevelComesWithTheNextSkinUnlocked() throws Exception {
        // With posExp at 60, one turn boundary raises the level to 2, switches to Skin7 and marks
        // skin slot 1 as unlocked.
        Emulator.set("LuminesBox", "posExp", 60);
        frame(turnTime + 10);
        assertEquals(2, Emulator.intOf("LuminesBox", "level"));
        Object skin = Emulator.get(box, "currentSkin");
        assertEquals("Skin7", skin.getClass().getName());
        assertEquals(1, ((int[]) Emulator.get("MainCanvas", "skinsUnlocked"))[1]);
    }

    @Test
    public void singleLapPlaysEachSkinOfThePlaylistOnceThenEnds() throws Exception {
        // Mode 10 with a two-entry playlist and next index 2: the first level-up moves to Skin7,
        // and the second finds the list done and sets MainCanvas.init to 9.
        Emulator.set("MainCanvas", "skinEditMenuPlayList", new int[] {1, 2, 0, 0, 0, 0, 0, 0, 0, 0});
        Emulator.set("MainCanvas", "skinEditMenuPlayListNext", 2);
        newGame(10);
        Emulator.set("LuminesBox", "posExp", 60);
        frame(turnTime + 10);
        assertEquals("Skin7", Emulator.get(box, "currentSkin").getClass().getName());
        assertEquals("still playing", -1, Emulator.intOf("MainCanvas", "init"));
        Emulator.set("LuminesBox", "posExp", 60);
        frame(2 * turnTime + 10);
        assertEquals(9, Emulator.intOf("MainCanvas", "init"));
        // init goes back to -1, the value it has during play, so later tests start from it.
        Emulator.set("MainCanvas", "init", -1);
    }

    @Test
    public void endlessPlaysThePlaylistAgainFromItsStart() throws Exception {
        Emulator.set("MainCanvas", "skinEditMenuPlayList", new int[] {2, 3, 0, 0, 0, 0, 0, 0, 0, 0});
        Emulator.set("MainCanvas", "skinEditMenuPlayListNext", 2);
        // Mode 11 with entries 2 and 3: after two level-ups the skin is Skin7 and init is still
        // -1, so the game has not ended.
        newGame(11);
        for (int turn = 1; turn <= 2; turn++) {
            Emulator.set("LuminesBox", "posExp", 60);
            frame(turn * turnTime + 10);
        }
        assertEquals("Skin7", Emulator.get(box, "currentSkin").getClass().getName());
        assertEquals("still playing", -1, Emulator.intOf("MainCanvas", "init"));
    }

    @Test
    public void timeAttackEndsAtATurnOnceItsTimeIsUp() throws Exception {
        // Mode 3 with a 60-second limit. At 59 s nextTurn reports no end.
        newGame(3);
        Emulator.set("LuminesBox", "iTimeAttackDuration", 60);
        frame(59000);
        assertFalse("a second is left", (Boolean) Emulator.call(box, "nextTurn"));
        frame(60500);
        // Moving startTime back by 61 s plus one turn puts the music clock past both the limit and
        // a turn boundary, and nextTurn then returns true.
        Emulator.set("LuminesPlayer", "startTime", System.currentTimeMillis() - 61000 - turnTime);
        assertTrue((Boolean) Emulator.call(box, "nextTurn"));
    }

    @Test
    public void digDownClearsAStageOnceTwoColumnsAreEmptyThenAsksForTheNext() throws Exception {
        // A stage other than the first starts with its own rows: the fourth has three full rows.
        Emulator.call(Emulator.cls("LuminesBox"), "setDigDownLevel", 3);
        newGame(100);
        // Row 2 being full across all 16 columns shows the stage's own rows were laid.
        assertEquals(3, Emulator.intOf("LuminesBox", "digDownLevelsCurrent"));
        for (int x = 0; x < 16; x++) {
            assertTrue("column " + x, grid()[2][x] != 0);
        }
        Emulator.call(Emulator.cls("LuminesBox"), "setDigDownLevel", 0);
        newGame(100);
        int[][] c = grid();
        // Stage 0 starts with blocks from 0,0 to 15,1, and the check fails while the field is that
        // full.
        assertTrue(c[0][0] != 0 && c[1][15] != 0);
        assertFalse((Boolean) Emulator.call(Emulator.cls("LuminesBox"), "checkDigDownSuccess"));
        // Columns 0, 3, 6, 9, 12 and 15 are emptied together with their lockID marks, which leaves
        // more than two empty columns and satisfies the check.
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 16; x += 3) {
                c[y][x] = 0;
                ((int[][]) Emulator.get("LuminesBox", "lockID"))[y][x] = 0;
            }
        }
        assertTrue((Boolean) Emulator.call(Emulator.cls("LuminesBox"), "checkDigDownSuccess"));
        // Two turn boundaries pass before init becomes 117, which then is reset to -1.
        frame(turnTime + 10);
        frame(2 * turnTime + 10);
        assertEquals(117, Emulator.intOf("MainCanvas", "init"));
        Emulator.set("MainCanvas", "init", -1);
    }

    @Test
    public void clearingTheLastDigDownStageTicksItsAccoladeAndUnlocksACharacter() throws Exception {
        newGame(100);
        // At stage 9, with the field and locks emptied, the first turn clears it: the counter
        // reaches 10, accolade 3 is ticked and character 9 is unlocked. The counter goes back to 0
        // at the end because the static field outlives this test.
        Emulator.set("LuminesBox", "digDownLevelsCurrent", 9);
        for (int[] row : grid()) {
            java.util.Arrays.fill(row, 0);
        }
        for (int[] row : (int[][]) Emulator.get("LuminesBox", "lockID")) {
            java.util.Arrays.fill(row, 0);
        }
        frame(turnTime + 10);
        assertEquals(10, Emulator.intOf("LuminesBox", "digDownLevelsCurrent"));
        assertEquals(1, ((int[]) Emulator.get("MainCanvas", "accoladesMenuTicks"))[3]);
        assertEquals(1, ((int[]) Emulator.get("MainCanvas", "avatar_unlocked"))[9]);
        Emulator.set("LuminesBox", "digDownLevelsCurrent", 0);
    }
}
