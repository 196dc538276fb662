/*
 * Checks that the game's records outlast the MIDlet: one test writes them to MicroEmulator's file
 * store, leaves through the game's own exit and starts again, and the other calls the game's
 * record helpers directly. Each test starts the suite anew in the same JVM, and each start
 * replaces the emulator's current MIDlet and its class loader.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;

import org.junit.Test;

/** Exit with its confirmation, and records read back on the next start. */
public class RecordsTest {
    @Test
    public void exitWritesTheRecordsAndTheNextStartReadsThemBack() throws Exception {
        // A new temporary home gives a first start with no stores. File mode makes the records
        // outlast the MIDlet.
        System.setProperty("user.home", Files.createTempDirectory("records").toString());
        Emulator.fileRecords = true;
        Emulator.start();
        Emulator.toMainMenu();
        ((int[]) Emulator.get("MainCanvas", "timeattack180ModeHighscoreScores"))[4] = 15;
        ((String[]) Emulator.get("MainCanvas", "timeattack180ModeHighscoreNames"))[4] = "ABC";
        Emulator.openOption(1);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(1, 2000);

        // Exit: No goes back to the menu; Yes, as the demo, shows its end and closes.
        Emulator.openMainEntry(6);
        Emulator.waitScene(108, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(1, 2000);
        Emulator.openMainEntry(6);
        Emulator.waitScene(108, 2000);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.waitScene(107, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(114, 2000);
        Emulator.waitFor("the MIDlet to end", 6000, () -> Emulator.get("A", "app") == null);

        // Now the stores exist, so after the sound question fire goes straight to the main menu,
        // with no profile or welcome.
        Emulator.start();
        Emulator.waitScene(125, 20000);
        assertFalse("no welcome on a later start", (Boolean) Emulator.get("MainCanvas", "bNewPlayer"));
        Emulator.fire();
        Emulator.waitScene(1, 3000);
        assertFalse((Boolean) Emulator.get("MainCanvas", "bRotationClockwise"));
        assertEquals("} Rotation Anti-Clockwise ~", ((String[]) Emulator.get("MainCanvas", "optionsMenuStrings"))[1]);
        assertEquals(15, ((int[]) Emulator.get("MainCanvas", "timeattack180ModeHighscoreScores"))[4]);
        assertEquals("ABC", ((String[]) Emulator.get("MainCanvas", "timeattack180ModeHighscoreNames"))[4]);
        // The Challenge scores were not touched, so the defaults come back.
        assertArrayEquals(new int[] {50000, 40000, 30000, 20000, 10000},
                (int[]) Emulator.get("MainCanvas", "challengeModeHighscoreScores"));
    }

    @Test
    public void recordsAreWrittenAsCommaListsAndReadBack() throws Exception {
        Emulator.start();
        Emulator.waitScene(125, 20000);
        Class<?> b = Emulator.cls("MainCanvas");
        // The helpers join arrays with commas and split them back, given the count expected.
        // Reading a store that does not exist gives null.
        assertEquals("3,0,12", Emulator.call(b, "intArrayToString", (Object) new int[] {3, 0, 12}));
        assertEquals("", Emulator.call(b, "intArrayToString", (Object) new int[0]));
        assertArrayEquals(new int[] {3, 0, 12}, (int[]) Emulator.call(b, "stringToIntArray", "3,0,12", 3));
        String names = (String) Emulator.call(b, "stringArrayToString", (Object) new String[] {"A", "BB", "_C_", "D", "E"});
        assertEquals("A,BB,_C_,D,E", names);
        assertArrayEquals(new String[] {"A", "BB", "_C_", "D", "E"}, (String[]) Emulator.call(b, "stringToStringArray", names, 5));
        assertNull("no such store", Emulator.call(b, "readFullRMS", "nothing-here"));
    }
}
