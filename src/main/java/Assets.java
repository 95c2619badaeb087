import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class Assets {
    // per direction (up, up-right, right, down-right, down): 3 frames of team 0, then 3 of team 1
    static final Sprite[] actorSprites = new Sprite[5];
    // {width, height, half width, half height}: a standing player, the reach of his catch
    static final int[][] frameSizes = {{12, 16, 6, 8}, {12, 16, 6, 16}};
    // velocities are scaled by 256 and positions by 4096: a pixel a frame
    static final int walkSpeed = 16;
    static final int snapDistance = 2;
    static Image labelImage;
    static final int labelOffsetX = 5;
    static final int labelTextX = 3;
    static final int labelTextY = 1;

    // the players of both teams in the dress chosen in the setup, and the ball
    static void load() {
        Image[] dress = {
            PaletteLoader.loadPalette((new StringBuffer()).append("/").append(GameConfig.leftPalette).append(".pal").toString(), "/dress.p", 69),
            PaletteLoader.loadPalette((new StringBuffer()).append("/").append(GameConfig.rightPalette).append(".pal").toString(), "/dress.p", 69)
        };
        int w = frameSizes[0][0];
        int h = frameSizes[0][1];
        // One row holds six frames: the three of team 0, then the three of team 1. At 12 by 16
        // pixels that makes 6 * 12 * 16 = 1152 ints.
        int[] rgb = new int[6 * w * h];
        for (int direction = 0; direction < 5; ++direction) {
            for (int team = 0; team < 2; ++team) {
                // Each team's dress image has one row of three frames per direction. Writing at
                // offset 3 * w * team with a scan length of 6 * w puts team 1 in the right half of
                // the shared row.
                dress[team].getRGB(rgb, 3 * w * team, 6 * w, 0, h * direction, 3 * w, h);
            }
            // The buffer is reused for the next direction, so each sprite is built before the loop
            // moves on.
            actorSprites[direction] = new Sprite(Image.createRGBImage(rgb, 6 * w, h, true), w, h);
        }
        labelImage = PaletteLoader.loadImage("/num.png");
        GameConfig.ballSprite = new Sprite(PaletteLoader.loadImage("/ball.png"), GameConfig.frameWidth, GameConfig.frameHeight);
        GameConfig.shadowImage = PaletteLoader.loadImage("/shadow.png");
    }
}
