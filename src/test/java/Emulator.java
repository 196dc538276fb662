import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the suite in MicroEmulator, headless and through its MIDlet class loader as the game
 * runs for a player, and reaches the game's classes in that loader by reflection.
 */
final class Emulator {
    static MIDlet midlet;
    static ClassLoader loader;

    /** Records go to MicroEmulator's files, under user.home, instead of memory. */
    static boolean fileRecords;

    /** Where the suite's classes and resources are, and its descriptor. */
    static String appClasspath = "target/classes", jad = "target/blockline.jad";

    /** Starts the MIDlet; extra host arguments go before the class name. */
    static void start(String... extra) throws Exception {
        String[] base = {"--resizableDevice", "240", "320", "--rms", fileRecords ? "file" : "memory",
                "--appclasspath", appClasspath, "--propertiesjad", jad};
        String[] args = new String[base.length + extra.length + 1];
        System.arraycopy(base, 0, args, 0, base.length);
        System.arraycopy(extra, 0, args, base.length, extra.length);
        args[args.length - 1] = "A";
        Headless.main(args);
        midlet = MIDletBridge.getCurrentMIDlet();
        loader = midlet.getClass().getClassLoader();
    }

    static Class<?> cls(String name) throws Exception {
        return Class.forName(name, true, loader);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Object get(String cls, String name) throws Exception {
        return field(cls(cls), name).get(null);
    }

    static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    static void set(String cls, String name, Object value) throws Exception {
        field(cls(cls), name).set(null, value);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    /** Opens the options menu with entry i chosen. */
    static void openOption(int i) throws Exception {
        openMainEntry(1);
        waitScene(104, 2000);
        set("MainCanvas", "optionsMenuIndex", i);
        fire();
    }

    static int intOf(String cls, String name) throws Exception {
        return ((Integer) get(cls, name)).intValue();
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Canvas canvas() throws Exception {
        return (Canvas) get("A", "canvas");
    }

    /**
     * Waits until the game has started n more frames: each frame takes the key pressed last, then
     * sets LuminesBox.frameStart anew. Counting frames, not milliseconds, makes a run the same on
     * a slow machine as on a fast one. A game that has ended has no more frames.
     */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            long start = (Long) get("LuminesBox", "frameStart");
            waitFor("a frame", 10000, () -> (Long) get("LuminesBox", "frameStart") != start || get("A", "app") == null);
        }
    }

    /** Presses and releases a key as the host does, then waits until a whole frame has taken it. */
    static void key(int keyCode) throws Exception {
        Canvas b = canvas();
        call(b, "keyPressed", keyCode);
        call(b, "keyReleased", keyCode);
        frames(3);
    }

    /** Holds a key for the given number of frames, as the game reads held keys frame by frame. */
    static void hold(int gameAction, int frames) throws Exception {
        Canvas b = canvas();
        int code = b.getKeyCode(gameAction);
        call(b, "keyPressed", code);
        frames(frames);
        call(b, "keyReleased", code);
    }

    static void action(int gameAction) throws Exception {
        key(canvas().getKeyCode(gameAction));
    }

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void fire() throws Exception {
        action(Canvas.FIRE);
    }

    static int scene() throws Exception {
        return intOf("MainCanvas", "scene");
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, long ms, Check check) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Waits for the scene, then for the frame that set it to end, as it drops a key pressed before. */
    static void waitScene(int scene, long ms) throws Exception {
        waitFor("scene " + scene + " (at " + scene() + ")", ms, () -> scene() == scene);
        frames(1);
    }

    /** Opens entry i of the main menu, leaving a sub-menu first. */
    static void openMainEntry(int i) throws Exception {
        if ((Boolean) get("MainCanvas", "playMenuActive") || (Boolean) get("MainCanvas", "databaseMenuActive")) {
            key(RIGHT_SOFT);
        }
        while (intOf("MainCanvas", "mainMenuIconsSelected") > i) {
            action(Canvas.LEFT);
        }
        while (intOf("MainCanvas", "mainMenuIconsSelected") < i) {
            action(Canvas.RIGHT);
        }
        fire();
    }

    /**
     * From the main menu into a Challenge game, past its short intro, with the piece held above
     * the field until the test moves it.
     */
    static void startChallenge() throws Exception {
        if (!(Boolean) get("MainCanvas", "playMenuActive")) {
            openMainEntry(0);
        }
        while (intOf("MainCanvas", "playMenuIconsSelected") > 0) {
            action(Canvas.LEFT);
        }
        fire();
        waitScene(7, 5000);
        waitFor("the intro", 5000, () -> intOf("MainCanvas", "tick") > 5);
        holdThePiece();
    }

    /** The piece waits above the field, however long the test takes, until it is dropped. */
    static void holdThePiece() throws Exception {
        set("LuminesBox", "dropStart", Long.MAX_VALUE / 2);
        set("LuminesBox", "dropY", 10);
    }

    /**
     * Fills columns 6 to 9 to the top in two colours that make no square, with the piece above
     * them, so the piece cannot enter and lands on nothing that the time line could clear.
     */
    static void blockTheTop() throws Exception {
        holdThePiece();
        int[][] putCol = (int[][]) get("LuminesBox", "putCol");
        for (int y = 0; y < 10; y++) {
            for (int x = 6; x < 10; x++) {
                putCol[y][x] = 1 + ((x + y) & 1);
            }
        }
        set("LuminesBox", "dropStart", 0L);
    }

    /** From a first start: the sound question, the profile, the welcome, to the main menu. */
    static void toMainMenu() throws Exception {
        waitScene(125, 20000);
        fire();
        waitScene(112, 3000);
        key(LEFT_SOFT);
        waitScene(113, 3000);
        key(LEFT_SOFT);
        waitScene(1, 3000);
        key(LEFT_SOFT);
        waitFor("the welcome to close", 3000, () -> !((Boolean) get("MainCanvas", "bNewPlayer")));
    }
}
