import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game runs as the demo, whose end closes the game. */
public class DemoTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.toMainMenu();
    }

    @Test
    public void theDemoEndsChallengeAfterTwoMinutesAndOffersNoOtherMode() throws Exception {
        Emulator.waitScene(1, 5000);
        // Time Attack, from the play menu, is not in the demo.
        Emulator.action(Canvas.LEFT);
        Emulator.fire();
        Emulator.action(Canvas.RIGHT);
        Emulator.action(Canvas.RIGHT);
        Emulator.fire();
        Emulator.waitScene(127, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(1, 2000);
        assertTrue((Boolean) Emulator.get("MainCanvas", "demomode"));

        Emulator.startChallenge();
        assertFalse((Boolean) Emulator.get("MainCanvas", "demoend"));
        // Two minutes of play, as the game clock counts them.
        Emulator.set("LuminesBox", "gameStart", System.currentTimeMillis() - 121000L);
        Emulator.waitScene(9, 3000);
        assertTrue((Boolean) Emulator.get("MainCanvas", "demoend"));
        Emulator.fire();
        Emulator.waitScene(107, 2000);
    }
}
