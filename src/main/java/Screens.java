/**
 * Scene slots; a scene put in pending replaces current at the loop's next pass.
 */
final class Screens {
    static Scene current;
    static HockeyGameScreen gameScreen;
    static Scene pending;
}
