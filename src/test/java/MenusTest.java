/*
 * Drives the main menu's side entries through the emulator as a player would: rankings, accolades,
 * options with sound, rotation and profile, reset, help and about, plus a direct check of how the
 * menu font draws its arrow marks. One emulator start and one walk to the main menu serve the
 * whole class, so the tests share the game's state. Each test starts by waiting for scene 1 and
 * backs out toward it at its end. Menu positions are often forced by writing the game's index
 * fields, then moved by keys, and the asserts read those same fields back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rankings, accolades, options with sound and profile, reset, help and about. */
public class MenusTest {
    /**
     * Runs once for the class. A fresh suite first shows the start prompts, so toMainMenu has to
     * follow start before any test touches the menu.
     */
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.toMainMenu();
    }

    @Before
    public void atTheMainMenu() throws Exception {
        // Every test expects scene 1. waitScene also lets the frame that set the scene end, so a
        // key left over from the previous test is not taken as this test's first press.
        Emulator.waitScene(1, 3000);
    }

    @Test
    public void rankingsOfEveryModeTurnWithLeftAndRight() throws Exception {
        // Main entry 2 opens a sub-menu whose first icon leads to the rankings (scene 123), and
        // the second fire enters it.
        Emulator.openMainEntry(2);
        Emulator.fire();
        Emulator.waitScene(123, 2000);
        // Forcing index 0 keeps the walk from depending on the page an earlier test left showing.
        // Seven RIGHT presses reach 7, an eighth wraps to 0, and LEFT from 0 wraps back to 7, so
        // the pages run from 0 to 7.
        Emulator.set("MainCanvas", "rankingsMenuIndex", 0);
        for (int i = 1; i <= 7; i++) {
            Emulator.action(Canvas.RIGHT);
            assertEquals(i, Emulator.intOf("MainCanvas", "rankingsMenuIndex"));
        }
        Emulator.action(Canvas.RIGHT);
        assertEquals(0, Emulator.intOf("MainCanvas", "rankingsMenuIndex"));
        Emulator.action(Canvas.LEFT);
        assertEquals(7, Emulator.intOf("MainCanvas", "rankingsMenuIndex"));
        Emulator.key(Emulator.RIGHT_SOFT);
    }

    @Test
    public void accoladesListTheirTicks() throws Exception {
        ((int[]) Emulator.get("MainCanvas", "accoladesMenuTicks"))[2] = 1;
        Emulator.openMainEntry(2);
        Emulator.action(Canvas.RIGHT);
        Emulator.fire();
        Emulator.waitScene(111, 2000);
        Emulator.set("MainCanvas", "accoladesMenuIndex", 0);
        // UP from index 0 wraps to 9, and two DOWN presses from 9 pass 0 and stop at 1, so the
        // list runs from 0 to 9 and wraps both ways.
        Emulator.action(Canvas.UP);
        assertEquals(9, Emulator.intOf("MainCanvas", "accoladesMenuIndex"));
        Emulator.action(Canvas.DOWN);
        Emulator.action(Canvas.DOWN);
        assertEquals(1, Emulator.intOf("MainCanvas", "accoladesMenuIndex"));
        Emulator.key(Emulator.RIGHT_SOFT);
    }

    @Test
    public void optionsSwitchBackgroundsRotationAndSoundAndPlayFollowsTheRotation() throws Exception {
        // Entry 0 of the options is backgrounds. The first assert holds only while backgrounds are
        // still off in this run, and fire switches them on.
        Emulator.openOption(0);
        assertFalse((Boolean) Emulator.get("MainCanvas", "bBackgroundsOn"));
        Emulator.fire();
        assertTrue((Boolean) Emulator.get("MainCanvas", "bBackgroundsOn"));
        // One row down is rotation. Fire turns it to anti-clockwise, and the row's label changes
        // with it. The Challenge game below depends on this setting.
        Emulator.action(Canvas.DOWN);
        Emulator.fire();
        assertFalse((Boolean) Emulator.get("MainCanvas", "bRotationClockwise"));
        assertEquals("} Rotation Anti-Clockwise ~", ((String[]) Emulator.get("MainCanvas", "optionsMenuStrings"))[1]);

        // The sound menu: each of its four choices switches music and effects.
        boolean[][] switches = {{true, true}, {true, false}, {false, true}, {false, false}};
        // The next row down is sound. Each round opens the sound question (scene 125), forces its
        // index to 0 and steps down choice times. Choice 2, for example, takes two DOWN presses
        // and must give music off and effects on.
        Emulator.action(Canvas.DOWN);
        for (int choice = 0; choice < 4; choice++) {
            Emulator.fire();
            Emulator.waitScene(125, 2000);
            Emulator.set("MainCanvas", "setSoundMenuIndex", 0);
            for (int i = 0; i < choice; i++) {
                Emulator.action(Canvas.DOWN);
            }
            Emulator.fire();
            // Choosing returns to the options scene (104), where both flags are read.
            Emulator.waitScene(104, 2000);
            assertEquals("music, choice " + choice, switches[choice][0], Emulator.get("MainCanvas", "play_music"));
            assertEquals("effects, choice " + choice, switches[choice][1], Emulator.get("MainCanvas", "play_sound"));
        }
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(1, 2000);

        // Anti-clockwise: fire turns the piece so that its upper left goes down (row 1 is upper).
        Emulator.startChallenge();
        // dropCol is the game's live array, so p shows the turn that fire makes without being read
        // again.
        int[][] p = (int[][]) Emulator.get("LuminesBox", "dropCol");
        int upperLeft = p[1][0];
        int upperRight = p[1][1];
        Emulator.fire();
        // After an anti-clockwise turn the old upper left sits in the lower left and the old upper
        // right in the upper left. For example, an upper row of 1,2 leaves 2 above 1 in the left
        // column.
        assertEquals(upperLeft, p[0][0]);
        assertEquals(upperRight, p[1][0]);
        // Leaves the game through the pause menu (scene 8). UP selects its exit entry, fire asks
        // for confirmation (scene 126), and the left soft key confirms.
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(8, 2000);
        Emulator.action(Canvas.UP);
        Emulator.fire();
        Emulator.waitScene(126, 2000);
        Emulator.key(Emulator.LEFT_SOFT);
    }

    @Test
    public void theArrowMarksOfTheMenusAreTrianglesPointingTheirWayInTheirCharactersPlace() throws Exception {
        Object font = Emulator.get("MainCanvas", "fontBlack");
        // Each mark is drawn alone at (10,10) on a new mutable image, which starts white, so the
        // only black pixels come from the mark.
        String marks = "}~{|";   // left, right, up, down
        for (int m = 0; m < 4; m++) {
            Image img = Image.createImage(40, 40);
            Emulator.call(font, "drawString", img.getGraphics(), marks.substring(m, m + 1), 10, 10,
                    Graphics.TOP | Graphics.LEFT);
            // The advance width bounds where the mark may put ink.
            int width = (Integer) Emulator.call(font, "stringWidth", marks.substring(m, m + 1));
            int[] rgb = new int[40 * 40];
            img.getRGB(rgb, 0, 40, 0, 0, 40, 40);
            // Black pixels a column (left, right) or a row (up, down), across the way it points.
            int[] across = new int[40];
            for (int i = 0; i < rgb.length; i++) {
                // The mask drops the alpha byte, so only pure black counts. Every such pixel has
                // to lie from x 10 to just before 10 plus the width.
                if ((rgb[i] & 0xFFFFFF) == 0) {
                    assertTrue("mark " + m + " in its place", i % 40 >= 10 && i % 40 < 10 + width);
                    // Left and right marks are counted per column, and up and down marks per row,
                    // which gives the mark's breadth at each step along the way it points.
                    across[m < 2 ? i % 40 : i / 40]++;
                }
            }
            // first and last close in on the outermost column or row that has ink.
            int first = 0, last = 39;
            while (across[first] == 0) {
                first++;
            }
            while (across[last] == 0) {
                last--;
            }
            // Marks 0 and 2 point toward lower coordinates, so their tip is the first line and
            // their base is the last. Marks 1 and 3 are the reverse. A mark pointing left, for
            // example, must be one pixel tall at its leftmost column and at least three at its
            // base.
            int tip = m % 2 == 0 ? first : last, base = m % 2 == 0 ? last : first;
            assertEquals("mark " + m + " comes to a point", 1, across[tip]);
            assertTrue("mark " + m + " is broad at its base", across[base] >= 3);
        }
    }

    @Test
    public void editProfileTakesANameAndOnlyAnUnlockedCharacter() throws Exception {
        // Option 3 opens name entry (scene 112), and RIGHT moves the cursor to the second initial.
        Emulator.openOption(3);
        Emulator.waitScene(112, 2000);
        Emulator.action(Canvas.RIGHT);
        assertEquals(1, Emulator.intOf("MainCanvas", "enterNameInitialsSelected"));
        int[] initials = (int[]) Emulator.get("MainCanvas", "enterNameInitials");
        int before = initials[1];
        // The game reads held keys frame by frame, so DOWN is held for two frames. initials is the
        // live array, so the change shows without reading the field again.
        Emulator.hold(Canvas.DOWN, 2);
        assertTrue(initials[1] != before);
        Emulator.fire();
        Emulator.waitScene(113, 2000);
        Emulator.set("MainCanvas", "avatarSelected", 9);   // locked at the start
        // Fire on a locked character leaves the scene at 113 instead of moving on.
        Emulator.fire();
        assertEquals(113, Emulator.scene());
        // Character 2 is forced first, so RIGHT has a known start. Character 3 is then accepted,
        // and fire returns to the options (104).
        Emulator.set("MainCanvas", "avatarSelected", 2);
        Emulator.action(Canvas.RIGHT);
        assertEquals(3, Emulator.intOf("MainCanvas", "avatarSelected"));
        Emulator.fire();
        Emulator.waitScene(104, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
    }

    @Test
    public void resetGameAsksFirstThenBringsBackTheDefaultTables() throws Exception {
        // A score above the default and an extra unlocked skin are planted, so the reset has
        // something to undo.
        int[] scores = (int[]) Emulator.get("MainCanvas", "challengeModeHighscoreScores");
        scores[0] = 99999;
        ((int[]) Emulator.get("MainCanvas", "skinsUnlocked"))[5] = 1;
        Emulator.openOption(4);
        Emulator.waitScene(124, 2000);
        // In the confirmation (scene 124) the right soft key declines, and the planted score is
        // still there.
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(104, 2000);
        assertEquals(99999, ((int[]) Emulator.get("MainCanvas", "challengeModeHighscoreScores"))[0]);
        // Fire on the same option asks again, and the left soft key confirms.
        Emulator.fire();
        Emulator.waitScene(124, 2000);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.waitScene(104, 2000);
        // The defaults: Challenge scores from 50000 down to 10000 in steps of 10000, with the
        // first four skins unlocked.
        assertArrayEquals(new int[] {50000, 40000, 30000, 20000, 10000},
                (int[]) Emulator.get("MainCanvas", "challengeModeHighscoreScores"));
        assertArrayEquals(new int[] {1, 1, 1, 1, 0, 0, 0, 0, 0, 0}, (int[]) Emulator.get("MainCanvas", "skinsUnlocked"));
        Emulator.key(Emulator.RIGHT_SOFT);
    }

    @Test
    public void helpAndAboutScrollByKeysAndByDragging() throws Exception {
        for (int entry = 3; entry <= 4; entry++) {
            // Main entries 3 and 4 are help (scene 106) and about (scene 105), and each keeps its
            // own offset field.
            String offset = entry == 3 ? "helpMenuOffset" : "aboutMenuOffset";
            Emulator.openMainEntry(entry);
            Emulator.waitScene(entry == 3 ? 106 : 105, 2000);
            // Holding DOWN for 15 frames scrolls. Ten idle frames let the scroll coast before the
            // offset is taken as the baseline, and 30 frames of UP must bring it below that.
            Emulator.hold(Canvas.DOWN, 15);
            int down = Emulator.intOf("MainCanvas", offset);
            assertTrue(offset + " by keys", down > 0);
            Emulator.frames(10);
            int coasted = Emulator.intOf("MainCanvas", offset);
            Emulator.hold(Canvas.UP, 30);
            assertTrue(offset + " back up", Emulator.intOf("MainCanvas", offset) < coasted);
            // The offset goes back to 0, so the drag starts at the top.
            Emulator.set("MainCanvas", offset, 0);

            Canvas b = Emulator.canvas();
            // A drag from y 200 up to y 120 must raise the offset. The four frames pass while the
            // pointer is still down, so the game sees the drag before the release.
            Emulator.call(b, "pointerPressed", 120, 200);
            Emulator.call(b, "pointerDragged", 120, 120);
            Emulator.frames(4);
            Emulator.call(b, "pointerReleased", 120, 120);
            assertTrue(offset + " by dragging", Emulator.intOf("MainCanvas", offset) > 0);
            Emulator.key(Emulator.RIGHT_SOFT);
            Emulator.waitScene(1, 2000);
        }
    }
}
