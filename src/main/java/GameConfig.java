final class GameConfig {
    // per difficulty: readyTime, waitChance, alertChance, autoAlertChance
    private static final int[][] levels = {{500, 60, 90, 40}, {300, 40, 80, 65}, {150, 20, 70, 90}};
    static int matchLength = 9;
    static int difficulty;
    static int readyTime;
    static int waitChance;
    static int alertChance;
    static int autoAlertChance;
    static int leftPalette = 0;
    static int rightPalette = 1;

    static {
        setDifficulty(0);
    }

    static void setDifficulty(int level) {
        difficulty = level;
        readyTime = levels[level][0];
        waitChance = levels[level][1];
        alertChance = levels[level][2];
        autoAlertChance = levels[level][3];
    }

    static void setPalettes(int left, int right) {
        leftPalette = left;
        rightPalette = right;
    }
}
