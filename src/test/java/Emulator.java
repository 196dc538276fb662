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
        set("B", "optionsMenuIndex", i);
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
        return (Canvas) get("A", "b");
    }

    /** Presses and releases a key as the host does, then gives the game two menu frames. */
    static void key(int keyCode) throws Exception {
        Canvas b = canvas();
        call(b, "keyPressed", keyCode);
        call(b, "keyReleased", keyCode);
        Thread.sleep(250);
    }

    /** Holds a key for the given time, as the game reads held keys frame by frame. */
    static void hold(int gameAction, long ms) throws Exception {
        Canvas b = canvas();
        int code = b.getKeyCode(gameAction);
        call(b, "keyPressed", code);
        Thread.sleep(ms);
        call(b, "keyReleased", code);
        Thread.sleep(150);
    }

    static void action(int gameAction) throws Exception {
        key(canvas().getKeyCode(gameAction));
    }

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void fire() throws Exception {
        action(Canvas.FIRE);
    }

    static int scene() throws Exception {
        return intOf("B", "scene");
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

    static void waitScene(int scene, long ms) throws Exception {
        waitFor("scene " + scene + " (at " + scene() + ")", ms, () -> scene() == scene);
    }

    /** Opens entry i of the main menu, leaving a sub-menu first. */
    static void openMainEntry(int i) throws Exception {
        if ((Boolean) get("B", "playMenuActive") || (Boolean) get("B", "databaseMenuActive")) {
            key(RIGHT_SOFT);
        }
        while (intOf("B", "mainMenuIconsSelected") > i) {
            action(Canvas.LEFT);
        }
        while (intOf("B", "mainMenuIconsSelected") < i) {
            action(Canvas.RIGHT);
        }
        fire();
    }

    /** From the main menu into a Challenge game, past its short intro. */
    static void startChallenge() throws Exception {
        if (!(Boolean) get("B", "playMenuActive")) {
            openMainEntry(0);
        }
        while (intOf("B", "playMenuIconsSelected") > 0) {
            action(Canvas.LEFT);
        }
        fire();
        waitScene(7, 5000);
        waitFor("the intro", 5000, () -> intOf("B", "tick") > 5);
    }

    /** Fills columns 6 to 9 to the top in two colours that make no square, so no piece can enter. */
    static void blockTheTop() throws Exception {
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
        waitFor("the welcome to close", 3000, () -> !((Boolean) get("B", "bNewPlayer")));
    }
}
