import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** The buy entries, /boxal.inf, touch and sound. */
public class DeviceTest {
    @After
    public void plainSuite() {
        Emulator.appClasspath = "target/classes";
        Emulator.jad = "target/blockline.jad";
    }

    private static int key(int keyCode) throws Exception {
        return (Integer) Emulator.call(Emulator.canvas(), "getKey", keyCode);
    }

    @Test
    public void boxalInfForcesTheSizeMapsKeysAndSetsTheSoundMenuAndWatchdog() throws Exception {
        Path dir = Files.createTempDirectory("boxal");
        Files.write(dir.resolve("boxal.inf"), ("21,176,208\n"
                + "41,-6,-7,-5,1001,1002,1003,1004,49,50,51,52,53,54,55,56,57,42,48,35\n"
                + "11,3000\n222,1\n271,1\n274\r\n").getBytes(StandardCharsets.ISO_8859_1));
        Emulator.appClasspath = dir + File.pathSeparator + "target/classes";
        Emulator.start();
        Emulator.waitScene(125, 20000);

        assertEquals(176, Emulator.intOf("ICanvas", "WIDTH"));
        assertEquals(208, Emulator.intOf("ICanvas", "HEIGHT"));
        assertEquals(-999, Emulator.intOf("Boxal", "iInfMaxVolume"));   // key 74 is not there
        assertTrue("a line ended by CR LF", (Boolean) Emulator.get("Boxal", "bInfCheckIsMusicPlaying"));
        // Key 41 comes before the defaults: up, down, left, right, then the digits.
        assertEquals(17, key(1001));
        assertEquals(19, key(1002));
        assertEquals(16, key(1003));
        assertEquals(18, key(1004));
        assertEquals(5, key(53));
        assertEquals(21, key(-6));

        // Key 271: music in game, effects in menus; the sound menu is On or Off.
        assertEquals(2, ((String[]) Emulator.get("MainCanvas", "setSoundMenuStrings_ON_OFF")).length);
        Emulator.key(1002);
        Emulator.fire();
        Emulator.waitScene(112, 3000);
        assertFalse((Boolean) Emulator.get("MainCanvas", "play_music"));
        assertFalse((Boolean) Emulator.get("MainCanvas", "play_sound"));
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.waitScene(1, 3000);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.key(1004);
        assertEquals(1, Emulator.intOf("MainCanvas", "mainMenuIconsSelected"));
        Emulator.key(1003);

        // Keys 11 and 222: three seconds without a frame painted pause the game.
        Emulator.startChallenge();
        // Set again until it pauses, as a paint that was under way when it was set writes its own time.
        Emulator.waitFor("the watchdog to pause the game", 3000, () -> {
            Emulator.set(Emulator.canvas(), "lastPaintTime", System.currentTimeMillis() - 5000);
            return Emulator.scene() == 8;
        });
    }

    @Test
    public void buyEntriesTouchOrientationAndMusic() throws Exception {
        Path jad = Files.createTempFile("buy", ".jad");
        Files.write(jad, (new String(Files.readAllBytes(new File("target/blockline.jad").toPath()),
                StandardCharsets.UTF_8) + "C2M-BuySetup: menu,exit\nC2M-URL-en-GB: http://localhost/buy\n")
                .getBytes(StandardCharsets.UTF_8));
        Emulator.jad = jad.toString();
        List<String> messages = new ArrayList<String>();
        Message.addListener((level, title, text, e) -> messages.add(text));
        Emulator.start();
        Emulator.waitScene(125, 20000);
        assertEquals("no key 41: the code is not mapped", 1001, key(1001));
        assertEquals(null, Emulator.call(Emulator.midlet, "readProperty", "C2M-URL-fr-FR"));
        assertEquals(null, Emulator.call(Emulator.midlet, "readProperty", "C2M-URL-fr-FR"));

        // Touch: the outer quarters of the soft-key band are the soft keys.
        Canvas b = Emulator.canvas();
        Emulator.call(b, "pointerPressed", 120, 310);
        Emulator.call(b, "pointerReleased", 120, 310);
        Emulator.frames(3);
        assertEquals(125, Emulator.scene());
        Emulator.call(b, "pointerPressed", 10, 310);
        Emulator.call(b, "pointerReleased", 10, 310);
        Emulator.waitScene(112, 2000);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.waitScene(1, 3000);
        Emulator.key(Emulator.LEFT_SOFT);

        // Touch: right of the middle of the menu band moves the selection right.
        int band = Emulator.intOf("MainCanvas", "menuPositionY") + ((int[]) Emulator.get("MainCanvas", "mainMenuIconsOffsetsY"))[0];
        tap(200, band + 20);
        assertEquals(1, Emulator.intOf("MainCanvas", "mainMenuIconsSelected"));
        tap(20, band + 20);
        assertEquals(0, Emulator.intOf("MainCanvas", "mainMenuIconsSelected"));

        // The buy entry is offered in the menu; choosing it asks the host to open the URL.
        assertTrue(((String) Emulator.get("MainCanvas", "helpMenuString")).contains(
                (String) Emulator.call(Emulator.cls("A"), "dictionary", 138)));
        Emulator.openMainEntry(5);
        Emulator.waitScene(107, 2000);
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(1, 2000);

        // In game: music plays as the sound setting (SFX and music) says.
        Emulator.startChallenge();
        Object music = Emulator.get("LuminesPlayer", "music");
        assertEquals(javax.microedition.media.Player.STARTED, ((javax.microedition.media.Player) music).getState());

        // In game: a tap on the left edge turns the piece, a flick moves it.
        int[][] p = (int[][]) Emulator.get("LuminesBox", "dropCol");
        int upperLeft = p[1][0];
        tap(20, 150);
        assertEquals(upperLeft, p[0][0]);
        int x = Emulator.intOf("LuminesBox", "dropX");
        Emulator.call(b, "pointerPressed", 120, 150);
        Emulator.call(b, "pointerDragged", 60, 150);
        Emulator.frames(4);
        Emulator.call(b, "pointerReleased", 60, 150);
        assertTrue(Emulator.intOf("LuminesBox", "dropX") < x);

        // The screen turned the wrong way: a warning in place of the game, which pauses.
        Emulator.set("Boxal", "bInfLandscape", true);
        Emulator.waitScene(8, 3000);
        Emulator.set("Boxal", "bInfLandscape", false);
        Emulator.waitFor("the game's own frame again", 3000, () -> (Boolean) Emulator.get("MainCanvas", "flipped"));

        Emulator.action(Canvas.UP);
        Emulator.fire();
        Emulator.waitScene(126, 2000);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.waitScene(1, 2000);
        // The records are saved before the host opens the URL and the game ends.
        ((int[]) Emulator.get("MainCanvas", "timeattack180ModeHighscoreScores"))[4] = 15;
        Emulator.openMainEntry(5);
        Emulator.waitScene(107, 2000);
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.waitFor("the URL request", 3000, () -> messages.toString().contains("http://localhost/buy"));
        String[] saved = (String[]) Emulator.call(Emulator.cls("MainCanvas"), "readFullRMS", "lumines");
        assertTrue(saved[17], saved[17].endsWith(",15"));
    }

    @Test
    public void aPortraitGameStartedTurnedTheWrongWayPlaysAndPausesOnceTurnedBack() throws Exception {
        Path dir = Files.createTempDirectory("boxal");
        Files.write(dir.resolve("boxal.inf"), "131,1\n".getBytes(StandardCharsets.ISO_8859_1));
        Emulator.appClasspath = dir + File.pathSeparator + "target/classes";
        Emulator.start("--resizableDevice", "320", "240");
        Emulator.waitFor("the orientation warning", 20000, () -> Emulator.intOf("ICanvas", "mScreenFliped") == 2);

        // The host turns the screen to portrait, as a phone does when it is turned.
        DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        display.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
        display.setDisplayPaintable(new Rectangle(0, 0, 240, 320));
        MIDletBridge.getMIDletAccess(Emulator.midlet).getDisplayAccess().sizeChanged();
        Emulator.waitFor("the game's own frame", 3000, () -> (Boolean) Emulator.get("MainCanvas", "flipped"));
        assertEquals(320, Emulator.intOf("ICanvas", "HEIGHT"));

        Emulator.toMainMenu();
        Emulator.startChallenge();
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.waitScene(8, 2000);
        assertEquals(320, ((Image) Emulator.get("MainCanvas", "imgDarkImage")).getHeight());
    }

    private static void tap(int x, int y) throws Exception {
        Canvas b = Emulator.canvas();
        Emulator.call(b, "pointerPressed", x, y);
        Emulator.frames(3);
        Emulator.call(b, "pointerReleased", x, y);
    }
}
