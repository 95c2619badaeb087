final class Display {
    static int width;
    static int height;
    static int screenSize;
    static final int floorY = 212;
    // the pitcher's mound, in the middle of the field view
    static final int centerX = 148;
    static final int centerY = 148;
    // actor types per card: batter, three free runner cards, the bench
    static final int[] battingTypes = {2, 0, 0, 0, 3, 3, 3, 3, 3};
    // pitcher, shortstop, catcher, first, second and third basemen, left, centre and right fielders
    static final int[] fieldingTypes = {1, 7, 11, 12, 13, 14, 8, 9, 10};
    // home, first, second and third base
    private static final CardSlots[] slots = {new CardSlots(), new CardSlots(), new CardSlots(), new CardSlots()};

    static CardSlots getSlots(int base) {
        return slots[base];
    }

    static boolean hasCardAt(int base) {
        return slots[base].hasFirst();
    }

    static GameActor getCardAt(int base) {
        return slots[base].getFirst();
    }
}
