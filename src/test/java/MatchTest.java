/*
 * Plays whole matches on the running emulator by making a HockeyGameScreen the current screen and
 * calling its update(30) directly, reading state, ball and teams and some private flags by
 * reflection. The helpers build on each other: until steps frames up to a state; pitchWithinReach
 * waits for a computer pitch and runs it until the ball has a target; hitIntoField swings on that
 * pitch and waits for FIELD; strikeOut makes three swings. Setup fixes difficulty 0 and nine
 * innings and marks every hint as shown, so no hint holds the game unless a test clears them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

// the match as GameMenuScreen starts it, made current and driven frame by frame while the frame loop waits
public class MatchTest {
    private HockeyGameScreen match;

    @Before
    public void phone() throws Exception {
        Phone.menu();
        GameConfig.setDifficulty(0);
        GameConfig.matchLength = 9;
        // Every hint flag is 1, so no tutorial hint opens; only the hint test clears them.
        Tutorial.tutorialShown = new byte[] {1, 1, 1, 1, 1, 1};
    }

    private void start(int firstBatting) {
        Screens.current = this.match = new HockeyGameScreen(Phone.canvas, firstBatting);
    }

    /**
     * Runs at most the given number of 30-step frames and stops at once when the state is reached,
     * so a state that lasts one frame is not stepped past; the result says whether it was reached.
     */
    private boolean until(int state, int frames) {
        for (int i = 0; i < frames && this.match.state != state; ++i) {
            this.match.update(30);
        }
        return this.match.state == state;
    }

    // the computer's next pitch, up to the frame where the ball comes within reach
    private void pitchWithinReach() {
        // The outer loop repeats whenever PITCH ends before the ball gets a target, so the method
        // returns only in PITCH with a target set.
        do {
            // This wait is not asserted, since the match may already have passed AIM; only
            // reaching PITCH must succeed.
            this.until(HockeyGameScreen.AIM, 200);
            assertTrue(this.until(HockeyGameScreen.PITCH, 200));
            while (this.match.state == HockeyGameScreen.PITCH && !this.match.ball.hasTarget()) {
                this.match.update(30);
            }
        } while (this.match.state != HockeyGameScreen.PITCH);
    }

    // a hit off the computer's pitch; the batter it sends running to first
    private GameActor hitIntoField() {
        this.pitchWithinReach();
        Phone.press(Phone.SELECT);
        assertEquals(HockeyGameScreen.HIT, this.match.state);
        assertTrue(this.until(HockeyGameScreen.FIELD, 40));
        // The runner heading for first is read from slot set 1's third entry.
        return Display.getSlots(1).getThird();
    }

    // a hit that bounces with every fielder out of the way; the batter running to first
    private GameActor groundBallWithNoFielderNear() {
        this.start(0);
        // With all nine fielders moved off the field no one can catch the ball; stepping until it
        // stops accelerating gives a ball that is down and rolling.
        for (int i = 0; i < 9; ++i) {
            this.match.fielding.getCard(i).posY = -1000;
        }
        GameActor batter = this.hitIntoField();
        while (this.match.ball.isAccelerating()) {
            this.match.update(30);
        }
        return batter;
    }

    /**
     * Three pitches, each answered with a select press and followed by a wait for AIM; as the
     * strike test shows, three strikes make one out.
     */
    private void strikeOut() {
        for (int i = 0; i < 3; ++i) {
            assertTrue(this.until(HockeyGameScreen.PITCH, 200));
            Phone.press(Phone.SELECT);
            this.until(HockeyGameScreen.AIM, 200);
        }
    }

    /**
     * Paints the match into an offscreen image of the display's size, reads one pixel and drops
     * the alpha byte so plain RGB can be compared.
     */
    private int pixel(int x, int y) {
        Image screen = Image.createImage(Display.width, Display.height);
        this.match.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * The first pixel of the dress image loaded with palette file N.pal, the colour a team in that
     * palette is expected to show.
     */
    private static int dress(int palette) {
        int[] rgb = new int[1];
        PaletteLoader.loadPalette("/" + palette + ".pal", "/dress.p", 69).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void matchOpensWithBothTeamsInTheirDressAndTheBatterAtHome() {
        synchronized (Phone.canvas) {
            // With palettes 3 and 5, the pixel at 88,44 must match palette 5's dress and the one
            // at 46,174 palette 3's.
            GameConfig.setPalettes(3, 5);
            this.start(0);
            assertSame(this.match.teams[0], this.match.batting);
            assertTrue(this.match.fielding.isAuto());
            GameActor batter = Display.getCardAt(0);
            assertTrue(batter.isTypeTwo());
            assertTrue(batter.isLabelVisible());
            assertSame(this.match.fielding.findCardByType(0), Display.getSlots(0).getSecond());
            assertEquals(dress(5), this.pixel(88, 44));
            assertEquals(dress(3), this.pixel(46, 174));
        }
    }

    @Test
    public void playerAimsInsideTheStrikeZoneAndPitchesACurve() throws Exception {
        synchronized (Phone.canvas) {
            // start(1) gives the pitch to the player; ten LEFT presses are more than enough to
            // reach the zone's left edge, so aimX must stop at ZONE_X and go no lower.
            this.start(1);
            for (int i = 0; i < 10; ++i) {
                Phone.press(Phone.LEFT);
            }
            Phone.press(Phone.DOWN);
            assertEquals(HockeyGameScreen.ZONE_X, this.match.aimX);
            assertEquals(HockeyGameScreen.ZONE_Y + HockeyGameScreen.ZONE_H / 2 + 4, this.match.aimY);
            // The left soft key pitches; from this aim the ball's private wavy flag must be set.
            Phone.press(Phone.LEFT_SOFT);
            assertEquals(HockeyGameScreen.PITCH, this.match.state);
            assertEquals(Boolean.TRUE, Phone.get(this.match.ball, "wavy"));
        }
    }

    @Test
    public void swingsOutOfReachAndPitchesLeftAloneWithinReachAreStrikesAndThreeAnOut() {
        synchronized (Phone.canvas) {
            this.start(0);
            // A swing at a pitch not yet in reach counts once, a pitch let past within reach
            // counts again, and the third swing makes an out, which sets the counter back to 0 and
            // the out counter to 1.
            assertTrue(this.until(HockeyGameScreen.PITCH, 200));
            Phone.press(Phone.SELECT);
            assertEquals(1, this.match.batting.getMoveCounter());
            this.pitchWithinReach();
            this.until(HockeyGameScreen.AIM, 200);
            assertEquals(2, this.match.batting.getMoveCounter());
            assertTrue(this.until(HockeyGameScreen.PITCH, 200));
            Phone.press(Phone.SELECT);
            assertEquals(1, this.match.batting.getStrikerOutCounter());
            assertEquals(0, this.match.batting.getMoveCounter());
        }
    }

    @Test
    public void aHitGoesIntoTheFieldWhereFieldersChaseAndCatchItAndBasemenCover() throws Exception {
        synchronized (Phone.canvas) {
            this.start(0);
            GameActor batter = this.hitIntoField();
            // After the hit the batter is in state 1 and the ball is launched with a holder; the
            // loop runs while FIELD lasts, at most 1000 frames, noting whether the first baseman
            // ever stands as slot 1's second, and the play must end with caught set and the match
            // back at AIM.
            assertEquals(1, batter.state);
            assertTrue(this.match.ball.isLaunched());
            assertTrue(this.match.ball.hasHolder());
            boolean covered = false;
            for (int i = 0; i < 1000 && this.match.state == HockeyGameScreen.FIELD; ++i) {
                this.match.update(30);
                covered |= Display.getSlots(1).getSecond() == this.match.fielding.findCardByType(1);
            }
            assertTrue(covered);
            assertEquals(Boolean.TRUE, Phone.get(this.match, "caught"));
            assertEquals(HockeyGameScreen.AIM, this.match.state);
        }
    }

    @Test
    public void computerThrowsToTheBaseTheLeadRunnerRunsTo() {
        synchronized (Phone.canvas) {
            GameActor runner = this.groundBallWithNoFielderNear();
            // The runner is left to run until his state leaves 1; then his number key is pressed,
            // the pitcher takes the ball, and once the ready delay has passed the computer must
            // aim at the second baseman.
            while (runner.state == 1) {
                this.match.update(30);
            }
            Phone.press(Canvas.KEY_NUM0 + runner.getValue());
            GameActor pitcher = this.match.fielding.getCard(0);
            pitcher.lockSlot(this.match.ball);
            // The bound is inclusive, so readyTime / 30 + 1 frames run, enough for the ready delay
            // to pass.
            for (int i = 0; i <= GameConfig.readyTime / 30; ++i) {
                this.match.update(30);
            }
            assertSame(this.match.fielding.findCardByType(2), this.match.ball.getTarget());
        }
    }

    @Test
    public void playerPicksTheBaseToThrowTo() {
        synchronized (Phone.canvas) {
            // At difficulty 2 the computer bats; the loop pitches with select whenever it is AIM
            // and stops at a fielder who holds the ball, is ready, is not ranged and whose kind is
            // not the wanted base, so each key press is a real choice; all four bases share the
            // 20000 frames.
            GameConfig.setDifficulty(2);
            this.start(1);
            // Keys follow Stations.rollTargets: kind 0 covers home at the bottom (DOWN), kind 1
            // the post on the right (RIGHT), kind 2 the top (UP) and kind 3 the left (LEFT).
            int[] keys = {Phone.DOWN, Phone.RIGHT, Phone.UP, Phone.LEFT};
            int frames = 0;
            for (int base = 0; base < 4; ++base) {
                GameActor holder = null;
                for (; frames < 20000 && holder == null; ++frames) {
                    if (this.match.state == HockeyGameScreen.AIM) {
                        Phone.press(Phone.SELECT);
                    }
                    this.match.update(30);
                    GameActor fielder = this.match.ball.getAttachedTarget();
                    if (this.match.state == HockeyGameScreen.FIELD && fielder != null && fielder.isReady() && !fielder.isRanged()
                            && fielder.getKind() != base) {
                        holder = fielder;
                    }
                }
                assertNotNull(holder);
                Phone.press(keys[base]);
                assertSame(this.match.fielding.findCardByType(base), this.match.ball.getTarget());
            }
        }
    }

    @Test
    public void aSwingMeetingTheBallOnTheFarSideOfTheRingSendsItBackSlower() throws Exception {
        synchronized (Phone.canvas) {
            this.start(0);
            // A pitch to the zone's top right corner; the loop waits for a target in hit zone 2
            // with flipped set, and the swing must then cut speed to three quarters by integer
            // division, so 10 would become 7.
            this.match.pitch(HockeyGameScreen.ZONE_X + HockeyGameScreen.ZONE_W - 4, HockeyGameScreen.ZONE_Y, false, 112);
            while (!(this.match.ball.hasTarget() && this.match.ball.getHitZone() == 2 && Boolean.TRUE.equals(Phone.get(this.match.ball, "flipped")))) {
                this.match.update(30);
            }
            int speed = ((Integer) Phone.get(this.match.ball, "speed")).intValue();
            Phone.press(Phone.SELECT);
            assertEquals(Integer.valueOf(3 * speed / 4), Phone.get(this.match.ball, "speed"));
        }
    }

    @Test
    public void playersRunnerShowsHisNumberAndTurnsBackOnItsKey() {
        synchronized (Phone.canvas) {
            this.start(0);
            GameActor batter = this.hitIntoField();
            assertTrue(batter.isLabelVisible());
            // A frame after the hit, the runner's number key, matched to his value, turns him from
            // state 1 (toward first) to state 2.
            this.match.update(30);
            Phone.press(Canvas.KEY_NUM0 + batter.getValue());
            assertEquals(2, batter.state);
        }
    }

    @Test
    public void aFlyCaughtBeforeItBouncesIsOut() {
        synchronized (Phone.canvas) {
            this.start(0);
            this.hitIntoField();
            // The pitcher takes the ball right after the hit, before it has bounced, so one frame
            // later there is an out and the match is back at AIM.
            this.match.fielding.getCard(0).lockSlot(this.match.ball);
            this.match.update(30);
            assertEquals(1, this.match.batting.getStrikerOutCounter());
            assertEquals(HockeyGameScreen.AIM, this.match.state);
        }
    }

    @Test
    public void aRunnerHeadingForABaseItsBasemanHoldsWithTheBallIsOut() {
        synchronized (Phone.canvas) {
            GameActor batter = this.groundBallWithNoFielderNear();
            GameActor firstBaseman = this.match.fielding.findCardByType(1);
            // The first baseman is placed as slot 1's second holding the ball while the batter is
            // still in state 1 running to first, so the next frame gives an out.
            Display.getSlots(1).setSecond(firstBaseman);
            firstBaseman.lockSlot(this.match.ball);
            assertEquals(1, batter.state);
            this.match.update(30);
            assertEquals(1, this.match.batting.getStrikerOutCounter());
        }
    }

    @Test
    public void aHardSwingOnTheRingIsAHomeRunWhoseRunIsKeptWhenTheSidesChange() {
        synchronized (Phone.canvas) {
            this.start(0);
            // Pitches are retried until one is still in PITCH when the heavy ball reaches hit zone
            // 0; the left soft key then swings hard.
            do {
                this.pitchWithinReach();
                this.match.ball.setHeavy(true);
                while (this.match.state == HockeyGameScreen.PITCH && this.match.ball.getHitZone() != 0) {
                    this.match.update(30);
                }
            } while (this.match.state != HockeyGameScreen.PITCH);
            Phone.press(Phone.LEFT_SOFT);
            this.until(HockeyGameScreen.FIELD, 40);
            // The ball finishes as play goes into FIELD; back at AIM team 0 has one run, a new
            // batter is at home and first is empty.
            assertTrue(this.match.ball.isFinished());
            assertTrue(this.until(HockeyGameScreen.AIM, 2000));
            assertEquals(1, this.match.score(0));
            assertTrue(Display.getCardAt(0).isTypeTwo());
            assertFalse(Display.hasCardAt(1));
            // Three outs change sides, and team 0's run must still be counted afterwards.
            for (int i = 0; i < 3; ++i) {
                this.strikeOut();
            }
            assertEquals(1, this.match.teams[0].getScore());
        }
    }

    @Test
    public void threeOutsChangeSidesAndTheLastInningEndsWithTheWinnerAndBackToTheMenu() throws Exception {
        synchronized (Phone.canvas) {
            // In a one-inning match, three strikeouts pass the bat to teams[1], flip that board
            // and reset team 0's outs; giving team 0 100 runs settles the winner while the loop
            // pitches with select in each AIM until OVER.
            GameConfig.matchLength = 1;
            this.start(0);
            for (int i = 0; i < 3; ++i) {
                this.strikeOut();
            }
            assertEquals(1, this.match.half);
            assertSame(this.match.teams[1], this.match.batting);
            assertTrue(this.match.teams[1].isFlipped());
            assertEquals(0, this.match.teams[0].getStrikerOutCounter());
            this.match.teams[0].addScore(100);
            for (int frames = 0; frames < 100000 && this.match.state != HockeyGameScreen.OVER; ++frames) {
                if (this.match.state == HockeyGameScreen.AIM) {
                    Phone.press(Phone.SELECT);
                }
                this.match.update(30);
            }
            String[] lines = (String[]) Phone.get(GameConfig.class, "lines");
            assertTrue(Arrays.asList(lines).contains(Engine.texts.get("WIN")));
            // After the result text with the WIN line, the right soft key queues the menu screen.
            Phone.press(Phone.RIGHT_SOFT);
            assertTrue(Screens.pending instanceof GameMenuScreen);
        }
    }

    @Test
    public void eachHintShowsOnceAndHoldsTheGameUntilAKey() {
        synchronized (Phone.canvas) {
            // With the flags cleared a new match opens with hint 1 and stays at AIM for 100
            // frames; RIGHT closes it (hint -1) and play goes on, and a second match opens with no
            // hint because flag 1 is now set while flag 0 is still clear.
            Tutorial.tutorialShown = new byte[6];
            this.start(0);
            assertEquals(1, this.match.hint);
            this.until(HockeyGameScreen.PITCH, 100);
            assertEquals(HockeyGameScreen.AIM, this.match.state);
            Phone.press(Phone.RIGHT);
            assertEquals(-1, this.match.hint);
            assertTrue(this.until(HockeyGameScreen.PITCH, 100));
            this.start(0);
            assertEquals(-1, this.match.hint);
            assertEquals(1, Tutorial.tutorialShown[1]);
            assertEquals(0, Tutorial.tutorialShown[0]);
        }
    }
}
