/*
 * Runs two CardBoard teams, one batting and one fielding, against one shared Projectile and the
 * Display slot sets, with no game screen in between. Setup brings up the main menu through Phone,
 * loads assets and empties the four slot sets before it builds the boards, because the boards read
 * and write those slots. Each test then steps ball, fielding and batting for a set number of
 * frames and checks where runners and basemen end up in the slots.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class CardBoardTest {
    private CardBoard batting;
    private CardBoard fielding;
    private final Projectile ball = new Projectile();

    @Before
    public void teams() throws Exception {
        Phone.menu();
        Assets.load();
        // Display is reached through static calls, so its slot sets last from one test to the
        // next; emptying all four gives each test an empty field.
        for (int i = 0; i < 4; ++i) {
            Display.getSlots(i).clearAll();
        }
        this.batting = new CardBoard(0, true, false, true);
        this.fielding = new CardBoard(1, false, true, false);
        this.batting.refreshAll();
    }

    /**
     * One frame: the ball moves first, so both boards react to where it now is, each given a step
     * of 30.
     */
    private void frames(int count) {
        for (int i = 0; i < count; ++i) {
            this.ball.advance(false);
            this.fielding.update(this.ball, 30, false);
            this.batting.update(this.ball, 30, false);
        }
    }

    @Test
    public void batterReachingFirstIsARunnerWithNoStrikesWhoMovesOnlyToBasesThatCanTakeHim() {
        // The counter is raised once before the batter runs; the check further down expects
        // reaching first to set it back to 0.
        this.batting.incrementMoveCounter();
        GameActor runner = Display.getCardAt(0);
        assertTrue(this.batting.tryAdvance(runner.getValue()));
        this.frames(120);
        assertEquals(4, runner.type);
        assertSame(runner, Display.getCardAt(1));
        assertEquals(0, this.batting.getMoveCounter());
        this.batting.resetIndices();
        this.batting.refreshAll();
        GameActor batter = Display.getCardAt(0);
        // A new batter may not go while the runner still stands on first; the runner in turn may
        // not go to second while the second baseman covers it holding the ball, and may go once he
        // lets go.
        assertFalse(this.batting.tryAdvance(batter.getValue()));
        GameActor secondBaseman = this.fielding.findCardByType(2);
        secondBaseman.lockSlot(this.ball);
        Display.getSlots(2).setSecond(secondBaseman);
        assertFalse(this.batting.tryAdvance(runner.getValue()));
        secondBaseman.releaseSlot();
        assertTrue(this.batting.tryAdvance(runner.getValue()));
    }

    @Test
    public void computerRunnersAllMoveOnWhereTheNextBaseIsFree() {
        // A third board built with its second and third flags true bats here; its batter shows no
        // label, one autoMove sends him toward first, and a second call finds nothing left to
        // move.
        CardBoard computer = new CardBoard(1, true, true, false);
        for (int i = 0; i < 4; ++i) {
            Display.getSlots(i).clearAll();
        }
        computer.resetIndices();
        computer.refreshAll();
        GameActor batter = Display.getCardAt(0);
        assertFalse(batter.isLabelVisible());
        assertTrue(computer.autoMove());
        assertSame(batter, Display.getSlots(1).getThird());
        assertFalse(computer.autoMove());
    }

    @Test
    public void fielderCatchesTheHitBallAndThrowsItToTheBasemanWhoHoldsHisBase() {
        this.ball.dropAt(88, 40, 16);
        this.ball.buildPath(88, 166, 128, false);
        this.ball.fire(false, 1, true);
        // Stations.posts[3] is home, so the ball is launched from home with the batter already
        // running.
        this.ball.posX = Stations.posts[3][0];
        this.ball.posY = Stations.posts[3][1];
        this.batting.tryAdvance(Display.getCardAt(0).getValue());
        this.ball.launch();
        GameActor shortstop = this.fielding.getCard(1);
        GameActor firstBaseman = this.fielding.findCardByType(1);
        // All fielders but the shortstop at card 1 and the first baseman are moved 1000 above the
        // field, so only those two can reach the ball.
        for (int i = 0; i < 9; ++i) {
            GameActor fielder = this.fielding.getCard(i);
            if (fielder != shortstop && fielder != firstBaseman) {
                fielder.posY = -1000;
            }
        }
        shortstop.moveTowardSlot(this.ball);
        assertTrue(firstBaseman.tryRoll());
        for (int i = 0; i < 600 && !this.ball.isAttached(); ++i) {
            this.frames(1);
        }
        assertSame(shortstop, this.ball.getAttachedTarget());
        // wherever the random hit took him, he throws from his own spot, within a throw of first
        shortstop.posX = Stations.spawn[7][0];
        shortstop.posY = Stations.spawn[7][1];
        // readyTime / 30 + 1 frames of 30 always last longer than readyTime; were it 600, 21
        // frames would give 630.
        this.frames(GameConfig.readyTime / 30 + 1);
        assertSame(firstBaseman, Display.getSlots(1).getSecond());
        // Handing the ball over detaches it; canShoot for base 1 then holds, and once the ball
        // reaches him slot 1's second is done and takes no one else.
        shortstop.takeOver(firstBaseman);
        assertFalse(this.ball.isAttached());
        assertTrue(CardBoard.canShoot(1, this.ball));
        for (int i = 0; i < 300 && !this.ball.isAttached(); ++i) {
            this.frames(1);
        }
        assertSame(firstBaseman, this.ball.getAttachedTarget());
        assertTrue(Display.getSlots(1).secondIsDone());
        assertFalse(Display.getSlots(1).canAccept());
    }
}
