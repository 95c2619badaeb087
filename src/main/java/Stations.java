/**
 * Spots are field pixels; bases go home at the bottom, first on the right, second at the top and
 * third on the left.
 */
final class Stations {
    // where a runner of phase 0..3 runs to: first, second, third base, home (field view, 296 x 232)
    static final int[][] posts = {{204, 148}, {148, 92}, {92, 148}, {148, 204}};
    // where each actor type stands when a batter comes up
    static final int[][] spawn = {
        {148, 260}, {148, 148}, posts[3], {24, 220}, posts[0], posts[1], posts[2], {116, 112},
        {60, 64}, {148, 30}, {236, 64}, {148, 218}, {192, 132}, {168, 100}, {104, 132}
    };
    // where the baseman of kind 1..3 covers his base
    static final int[][] rollTargets = {posts[3], posts[0], posts[1], posts[2]};

    /**
     * Records the actor as holder of base slot kind; the tests read this back through getSecond.
     */
    static void rollArrived(int kind, GameActor actor) {
        Display.getSlots(kind).setSecond(actor);
    }
}
