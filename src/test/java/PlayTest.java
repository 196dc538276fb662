import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Challenge play, the pause menu and a new high score, played from the main menu as a player does. */
public class PlayTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.toMainMenu();
    }

    private static int[][] piece() throws Exception {
        int[][] p = (int[][]) Emulator.get("LuminesBox", "dropCol");
        return new int[][] {p[0].clone(), p[1].clone()};
    }

    @Test
    public void challengeMovesRotatesDropsPausesAndEndsInResultsWithTheNewScoreRanked() throws Exception {
        Emulator.startChallenge();
        assertEquals(0, Emulator.intOf("LuminesBox", "mode"));

        int x = Emulator.intOf("LuminesBox", "dropX");
        Emulator.action(Canvas.LEFT);
        assertEquals(x - 1, Emulator.intOf("LuminesBox", "dropX"));
        Emulator.action(Canvas.RIGHT);
        Emulator.action(Canvas.RIGHT);
        assertEquals(x + 1, Emulator.intOf("LuminesBox", "dropX"));

        // Up and fire turn the piece opposite ways; the rotation option says which is which.
        int[][] p = piece();
        Emulator.action(Canvas.UP);
        int[][] q = piece();
        assertArrayEquals(new int[] {p[1][0], p[0][0]}, q[0]);
        assertArrayEquals(new int[] {p[1][1], p[0][1]}, q[1]);
        Emulator.fire();
        assertArrayEquals(p[0], piece()[0]);
        assertArrayEquals(p[1], piece()[1]);

        // Held down drops the piece to the floor at once, and the next one comes. Its colours are
        // set to one a column first, so the time line finds no square to clear.
        int[][] d = (int[][]) Emulator.get("LuminesBox", "dropCol");
        d[0][0] = d[1][0] = 1;
        d[0][1] = d[1][1] = 2;
        int pieces = Emulator.intOf("LuminesBox", "dropNum");
        Emulator.hold(Canvas.DOWN, 10);
        Emulator.waitFor("the piece to land", 2000, () -> Emulator.intOf("LuminesBox", "dropNum") > pieces);
        Emulator.holdThePiece();
        assertEquals("a row a point", 10, Emulator.intOf("LuminesBox", "score"));

        // The right soft key pauses; Continue resumes.
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(8, 2000);
        Emulator.fire();
        Emulator.waitScene(7, 2000);

        // An interruption from the host pauses too: the canvas hidden, or the MIDlet paused.
        Emulator.call(Emulator.canvas(), "hideNotify");
        Emulator.waitScene(8, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(7, 2000);
        Emulator.call(Emulator.midlet, "pauseApp");
        Emulator.waitScene(8, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(7, 2000);

        // A score between the 1st and 2nd of the table, then no room for the next piece.
        int[] before = ((int[]) Emulator.get("MainCanvas", "challengeModeHighscoreScores")).clone();
        String[] namesBefore = ((String[]) Emulator.get("MainCanvas", "challengeModeHighscoreNames")).clone();
        int score = (before[0] + before[1]) / 2;
        Emulator.set("LuminesBox", "score", score);
        Emulator.blockTheTop();
        Emulator.waitScene(9, 5000);
        assertArrayEquals(new int[] {before[0], score, before[1], before[2], before[3]},
                (int[]) Emulator.get("MainCanvas", "challengeModeHighscoreScores"));
        assertArrayEquals(new String[] {namesBefore[0], "___", namesBefore[1], namesBefore[2], namesBefore[3]},
                (String[]) Emulator.get("MainCanvas", "challengeModeHighscoreNames"));

        // The results close to the main menu, and the Challenge rankings show the new entry.
        Emulator.fire();
        Emulator.waitScene(1, 2000);
        Emulator.openMainEntry(2);
        Emulator.fire();
        Emulator.waitScene(123, 2000);
        assertEquals(0, Emulator.intOf("MainCanvas", "rankingsMenuIndex"));
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(1, 2000);
    }

    @Test
    public void pauseMenuExitsToTheMainMenuAfterItsConfirmation() throws Exception {
        Emulator.waitScene(1, 5000);
        Emulator.startChallenge();
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(8, 2000);
        Emulator.action(Canvas.UP);
        assertEquals(5, Emulator.intOf("MainCanvas", "pauseMenuSelected"));
        Emulator.fire();
        Emulator.waitScene(126, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(8, 2000);
        Emulator.fire();
        Emulator.waitScene(126, 2000);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.waitScene(1, 2000);
        Emulator.set("MainCanvas", "pauseMenuSelected", 0);
    }

    @Test
    public void aChallengeScoreOfAHundredThousandTicksItsAccolades() throws Exception {
        Emulator.waitScene(1, 5000);
        Emulator.startChallenge();
        int[] ticks = (int[]) Emulator.get("MainCanvas", "accoladesMenuTicks");
        assertEquals(0, ticks[1]);
        Emulator.set("LuminesBox", "score", 100000);
        Emulator.blockTheTop();
        Emulator.waitScene(9, 5000);
        assertEquals("50,000", 1, ticks[0]);
        assertEquals("100,000", 1, ticks[1]);
        assertEquals("20,000 without rotating", 1, ticks[7]);
        assertEquals(100000, ((int[]) Emulator.get("MainCanvas", "challengeModeHighscoreScores"))[0]);
        Emulator.fire();
        Emulator.waitScene(1, 2000);
    }
}
