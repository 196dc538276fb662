/*
 * Starts the emulated MIDlet once, then drives its main menu with key presses and checks the
 * selected entry read back from MainCanvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start reaches the main menu, and the menu moves and opens its entries. */
public class StartTest {
    /**
     * Runs once for the class, so every test shares one running emulator.
     */
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void startsIntoTheMainMenuAndMovesBetweenEntries() throws Exception {
        // The MIDlet's classes come from another loader, so state is read by class and field name.
        assertTrue("the MIDlet runs in MicroEmulator's own class loader",
                Emulator.loader != StartTest.class.getClassLoader());
        Emulator.toMainMenu();
        assertEquals(0, Emulator.intOf("MainCanvas", "mainMenuIconsSelected"));
        Emulator.action(Canvas.RIGHT);
        assertEquals(1, Emulator.intOf("MainCanvas", "mainMenuIconsSelected"));
        Emulator.fire();
        Emulator.waitScene(104, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(1, 2000);
        // Left from entry 1, restored after returning to scene 1, gives 0.
        Emulator.action(Canvas.LEFT);
        assertEquals(0, Emulator.intOf("MainCanvas", "mainMenuIconsSelected"));
    }
}
