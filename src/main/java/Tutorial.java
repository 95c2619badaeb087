/**
 * An entry turns 1 once its hint has shown; quitting stores the array and the next start reads it
 * back.
 */
final class Tutorial {
    // pitching, batting, running, throwing, a side change, the first out
    static byte[] tutorialShown = new byte[6];
}
