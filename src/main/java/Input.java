/**
 * Key state the canvas fills on each key event for the current screen to read.
 */
final class Input {
    static int lastKey;
    static int keyState;
    static boolean keyRepeat;
    static boolean up;
    static boolean down;
    static boolean left;
    static boolean right;
    static boolean fire;
    static boolean confirm;
    static boolean back;
}
