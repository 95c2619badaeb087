/*
 * Starts the game's Engine MIDlet once under MicroEmulator's Headless runner with the built JAD
 * and the system class loader, then gives tests its canvas for key and pointer events. Also reads
 * private fields by reflection so tests can check the state of the current screen.
 */
import java.lang.reflect.Field;

import org.microemu.app.Headless;

// the game's MIDlet in MicroEmulator's Headless runner (record stores in memory), fed keys and taps
final class Phone {
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int SELECT = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static MainCanvas canvas;

    // the main menu, starting the MIDlet first where it is not running
    static void menu() throws Exception {
        // Later calls reuse the running MIDlet by queueing a new GameMenuScreen; the wait ends
        // only when nothing is pending and the menu is current in state 1.
        if (Engine.midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "target/baseball.jad", "Engine"});
        } else {
            Screens.pending = new GameMenuScreen(Engine.midlet.canvas, false);
        }
        while (Engine.midlet == null || Screens.pending != null || !(Screens.current instanceof GameMenuScreen) || state() != 1) {
            Thread.sleep(10);
        }
        canvas = Engine.midlet.canvas;
    }

    static void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    /**
     * A Class owner reads one of that class's static fields; any other owner reads a field
     * declared on its own class, so inherited fields are not found.
     */
    static Object get(Object owner, String name) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static int state() throws Exception {
        return ((Integer) get(Screens.current, "state")).intValue();
    }
}
