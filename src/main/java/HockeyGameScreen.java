/*
 * Runs one baseball match as a Scene, moving through aiming, pitching, the hit and the fielding
 * play until a half inning ends or the match is over. The constructor loads the sprites, builds
 * both teams and readies the first batter; update advances the current state each frame, while
 * handleInput and pointerPressed let the player pitch, swing, throw or send runners, and paint
 * picks the pitch view or the field view. Play state is shared with Display's four base slots,
 * which nextBatter clears, and with GameConfig's text window, which shows the hints and the final
 * score. While a hint is up, update stops and the next key or tap only dismisses it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// the match: pitches seen from behind home plate, the plays that follow a hit on the field
public final class HockeyGameScreen implements Scene {
    /**
     * Values of state: AIM waits for a pitch, PITCH moves it to the plate, HIT lets the struck
     * ball leave for 600 ms, FIELD plays it out and OVER shows the result.
     */
    static final int AIM = 0;
    static final int PITCH = 1;
    static final int HIT = 2;
    static final int FIELD = 3;
    static final int OVER = 4;
    // the pitch view: the strike zone, the bat's reach, the pitcher's hand
    static final int ZONE_X = 64;
    static final int ZONE_Y = 146;
    static final int ZONE_W = 48;
    static final int ZONE_H = 40;
    static final int HIT_X = 56;
    static final int HIT_Y = 138;
    private static final int HAND_X = 88;
    private static final int HAND_Y = 40;
    // the field view's world
    private static final int FIELD_W = 296;
    private static final int FIELD_H = 232;
    private final Canvas canvas;
    // team 0 is the player's, team 1 the computer's
    final CardBoard[] teams = new CardBoard[2];
    /**
     * batting and fielding point into teams and swap at the end of each half inning.
     */
    CardBoard batting;
    CardBoard fielding;
    final Projectile ball = new Projectile();
    int state;
    /**
     * Index of the hint on screen, -1 for none; while set, update does nothing and input only
     * clears it.
     */
    int hint = -1;
    /**
     * Half innings completed; paint shows the inning as half / 2 + 1.
     */
    int half;
    int aimX;
    int aimY;
    /**
     * Counts milliseconds in AIM and HIT but frames in PITCH, where more than 100 frames end the
     * pitch.
     */
    private int timer;
    private boolean swung;
    /**
     * Set once the ball came within the bat's reach, so a pitch left alone is only a strike when
     * it did.
     */
    private boolean reachable;
    /**
     * The computer batter's choices, rolled anew on every pitch.
     */
    private boolean aiSwings;
    private boolean aiHeavy;
    private int aiZone;
    /**
     * The card at home when fielding starts; only he is out on a fly caught before its first
     * bounce.
     */
    private GameActor hitter;
    /**
     * Makes the first catch of a play count only once.
     */
    private boolean caught;
    /**
     * Milliseconds the ball has been held, back to 0 whenever it is loose.
     */
    private int held;
    /**
     * Milliseconds a pending fielding action has waited for the player before it is cleared
     * anyway.
     */
    private int pendingTime;
    /**
     * The ball's position last frame, to tell when a loose ball has stopped.
     */
    private int lastBallX;
    private int lastBallY;
    /**
     * Camera offset from the last paintField, also used by pointerPressed to turn screen taps into
     * field positions.
     */
    private int camX;
    private int camY;

    HockeyGameScreen(Canvas canvas, int firstBatting) {
        this.canvas = canvas;
        Assets.load();
        // firstBatting has to be 0 or 1, as it picks the batting team from teams.
        this.teams[0] = new CardBoard(0, firstBatting == 0, false, true);
        this.teams[1] = new CardBoard(1, firstBatting != 0, true, false);
        this.batting = this.teams[firstBatting];
        this.fielding = this.teams[1 - firstBatting];
        this.nextBatter();
    }

    private void nextBatter() {
        // All four base slots are emptied before each pitch, so slot contents from the last play
        // never carry over.
        for (int i = 0; i < 4; ++i) {
            Display.getSlots(i).clearAll();
        }
        this.batting.resetIndices();
        this.fielding.resetIndices();
        this.batting.refreshAll();
        this.ball.resetAll();
        this.ball.cancelLaunch();
        this.ball.setReleasing();
        // The aim starts in the middle of the strike zone, at 88, 166.
        this.aimX = ZONE_X + ZONE_W / 2;
        this.aimY = ZONE_Y + ZONE_H / 2;
        this.timer = 0;
        this.state = AIM;
        // Hint 1 when the computer pitches, hint 0 when the player does.
        this.showHint(this.fielding.isAuto() ? 1 : 0);
    }

    final void pitch(int x, int y, boolean curve, int speed) {
        // The ball leaves the pitcher's hand, bounded by the strike zone, on a path toward the
        // aimed point.
        this.ball.dropAt(HAND_X, HAND_Y, 16);
        this.ball.setBounds(ZONE_X, ZONE_Y, ZONE_W, ZONE_H);
        this.ball.buildPath(x, y, speed, curve);
        // At the easiest level autoAlertChance is 40, so the computer means to swing at 40 in 100
        // pitches, only at hit zones up to aiZone (0 or 1), and heavily one time in four.
        this.aiSwings = PaletteLoader.randomInt(100) < GameConfig.autoAlertChance;
        this.aiZone = PaletteLoader.randomInt(2);
        this.aiHeavy = PaletteLoader.randomInt(4) == 0;
        // Heavy is only preset for a computer batter; a player's swing sets it itself.
        this.ball.setHeavy(this.batting.isAuto() && this.aiHeavy);
        this.swung = false;
        this.reachable = false;
        this.timer = 0;
        this.state = PITCH;
    }

    // a swing: within reach the timing sends the ball into play, else it is a strike
    final void swing(boolean heavy) {
        // One swing per pitch, and only while the pitch is in the air.
        if (this.state != PITCH || this.swung) {
            return;
        }
        this.swung = true;
        this.ball.setHeavy(heavy);
        // A swing before the ball is in reach is a strike, and the state stays PITCH so the pitch
        // still runs out; as swung is set, its end adds no second strike.
        if (!this.ball.hasTarget()) {
            this.batting.incrementMoveCounter();
            return;
        }
        int zone = this.ball.getHitZone();
        // The ball counts as coming from the left when it is left of the middle of the bat's
        // reach, x 88.
        boolean fromLeft = this.ball.getBodyX() < HIT_X + GameConfig.hitWidth / 2;
        // A light swing in hit zone 2 only deflects the ball; any other contact fires it, and a
        // heavy swing in zone 0 also marks the ball finished at once.
        if (zone == 2 && !heavy) {
            this.ball.deflect(fromLeft, true, heavy);
        } else {
            this.ball.fire(heavy, zone, fromLeft);
            if (heavy && zone == 0) {
                this.ball.setFinished();
            }
        }
        this.timer = 0;
        this.state = HIT;
    }

    public final void update(int elapsed) {
        if (this.hint < 0 && this.state != OVER) {
            if (this.state == AIM && this.fielding.isAuto()) {
                // The computer pitches one second after aiming starts, to a random point in the
                // zone, curving half the time, at speed 112, 128 or 144 by difficulty.
                this.timer += elapsed;
                if (this.timer > 1000) {
                    this.pitch(ZONE_X + PaletteLoader.randomInt(ZONE_W), ZONE_Y + PaletteLoader.randomInt(ZONE_H),
                            PaletteLoader.randomInt(2) == 0, 112 + 16 * GameConfig.difficulty);
                }
            } else if (this.state == PITCH) {
                this.ball.tick(HIT_X, HIT_Y);
                if (this.ball.hasTarget()) {
                    this.reachable = true;
                    // The computer may swing on any frame the ball is in reach; swing ignores
                    // later calls once swung is set.
                    if (this.batting.isAuto() && this.aiSwings && this.ball.getHitZone() <= this.aiZone) {
                        this.swing(this.aiHeavy);
                    }
                }
                // a pitch left alone that passed within reach is a strike too
                if (this.state == PITCH && (this.ball.getRenderY() > Display.floorY || ++this.timer > 100)) {
                    // The pitch ends below floorY or after 100 frames; || skips the frame count
                    // once the ball is below the floor.
                    if (this.reachable && !this.swung) {
                        this.batting.incrementMoveCounter();
                    }
                    this.afterPlay();
                }
            } else if (this.state == HIT) {
                this.ball.tick(HIT_X, HIT_Y);
                this.timer += elapsed;
                if (this.timer > 600) {
                    this.startField();
                }
            } else if (this.state == FIELD) {
                this.play(elapsed);
            }
            // Once the out count is above zero, hint 5 is shown the first time.
            if (this.batting.getStrikerOutCounter() > 0) {
                this.showHint(5);
            }
        }
    }

    // the hit ball goes into the field from home plate: the batter runs, basemen cover, fielders go after it
    private void startField() {
        // The field play starts from Stations.posts[3], the corner paintField draws the foul lines
        // from.
        this.ball.posX = Stations.posts[3][0];
        this.ball.posY = Stations.posts[3][1];
        this.ball.setViewSize(GameConfig.frameWidth, GameConfig.frameHeight);
        this.ball.launch();
        this.hitter = Display.getCardAt(0);
        this.caught = false;
        this.held = 0;
        this.state = FIELD;
        if (this.batting.isAuto()) {
            this.batting.autoMove();
        } else {
            // the batter and the runners he forces run on
            int base = 1;
            // Finds the first empty slot from 1 on: with cards on slots 1 and 2 it stops at 3, and
            // slots 2, 1 and 0 then advance, the batter last.
            while (base < 4 && Display.hasCardAt(base)) {
                ++base;
            }
            while (--base >= 0) {
                this.batting.tryAdvance(Display.getCardAt(base).getValue());
            }
            this.showHint(2);
        }
        // Types 1 to 3 are the cards throwTo uses as receivers for bases 1 to 3.
        for (int kind = 1; kind < 4; ++kind) {
            this.fielding.findCardByType(kind).tryRoll();
        }
        int[][] points = {
            {this.ball.getPoint0X(), this.ball.getPoint0Y()},
            {this.ball.getPoint1X(), this.ball.getPoint1Y()},
            {this.ball.getPoint2X(), this.ball.getPoint2Y()}
        };
        GameActor[] chosen = new GameActor[3];
        // Picks from the ball's last point back, each pick excluded from the next, so the fielder
        // nearest to where the ball ends gets first choice.
        for (int i = 2; i >= 0; --i) {
            chosen[i] = this.nearestChaser(points[i][0], points[i][1], chosen);
        }
        // the one nearest to where the ball ends up is assigned last: he chases it
        for (int i = 0; i < 3; ++i) {
            chosen[i].assignSlot(points[i][0], points[i][1], this.ball, i + 1);
        }
    }

    // the pitcher, the shortstop or an outfielder: the basemen keep to their bases
    private GameActor nearestChaser(int x, int y, GameActor[] taken) {
        GameActor best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < 9; ++i) {
            GameActor card = this.fielding.getCard(i);
            int distance = PaletteLoader.distanceBetween(card.getX(), card.getY(), x, y);
            // Only cards passing one of the three type tests qualify; strict < keeps the earlier
            // card on a tie, and null comes back when every qualifying card is taken.
            if ((card.isTypeOne() || card.isTypeSeven() || card.isSpecial()) && distance < bestDistance
                    && card != taken[0] && card != taken[1] && card != taken[2]) {
                best = card;
                bestDistance = distance;
            }
        }
        return best;
    }

    private void play(int elapsed) {
        // Each frame moves the ball, then the fielders, then the runners, so runners react to the
        // ball's new position.
        this.ball.advance(false);
        this.fielding.update(this.ball, elapsed, false);
        this.batting.update(this.ball, elapsed, false);
        boolean loose = !this.ball.isAttached();
        // A computer fielding side settles a pending action at once; the player gets 500 ms before
        // it is cleared without the ball.
        if (this.fielding.hasPending()) {
            this.pendingTime += elapsed;
            if (this.fielding.isAuto() || this.pendingTime > 500) {
                this.fielding.clearPending(null);
            }
        } else {
            this.pendingTime = 0;
        }
        // caught turns true the first time the ball is held and stays so for the rest of the play.
        if (!loose && !this.caught) {
            this.caught = true;
            // a fly caught before its first bounce
            if (this.ball.isAccelerating()) {
                this.out(this.hitter);
            }
        }
        // a runner heading for a base that its baseman holds with the ball is out
        for (int i = 0; i < 4; ++i) {
            GameActor runner = this.batting.getCard(i);
            if (!runner.isFinished() && runner.isBusy()) {
                // A running runner (state 1) heads for the base after his phase, any other for his
                // phase; & 3 turns 4 back to 0, so a runner leaving slot 3 heads for slot 0.
                int base = runner.state == 1 ? runner.getPhase() + 1 : runner.getPhase();
                if (Display.getSlots(base & 3).secondIsDone()) {
                    this.out(runner);
                } else if (this.batting.isAuto() && runner.state == 1 && CardBoard.canShoot(base, this.ball)
                        && Display.getSlots(runner.getPhase()).canAccept()) {
                    // A computer runner who could be thrown out turns back while his starting slot
                    // can still take him.
                    runner.cancelMove();
                }
            }
        }
        // && binds tighter than ||: a computer batting side decides again on a loose ball with no
        // target, and either side does once the ball is finished.
        if (this.batting.isAuto() && loose && !this.ball.hasTargetSet() || this.ball.isFinished()) {
            this.batting.autoMove();
        }
        if (loose && !this.ball.hasHolder()) {
            boolean stalled = this.ball.getPosX() == this.lastBallX && this.ball.getPosY() == this.lastBallY;
            // A loose ball nobody holds, with no target or not moved since last frame, sends the
            // nearest qualifying fielder after it.
            if (!this.ball.hasTargetSet() || stalled) {
                GameActor chaser = this.nearestChaser(this.ball.getPosX(), this.ball.getPosY(), new GameActor[3]);
                chaser.moveTowardSlot(this.ball);
            }
        }
        this.lastBallX = this.ball.getPosX();
        this.lastBallY = this.ball.getPosY();
        this.held = loose ? 0 : this.held + elapsed;
        if (!loose) {
            if (this.fielding.isAuto()) {
                if (this.ball.getAttachedTarget().isReady()) {
                    // The computer throws as soon as its holder is ready, to the lead runner's
                    // base.
                    this.throwTo(this.leadBase());
                }
            } else {
                this.showHint(3);
            }
        }
        boolean settled = !this.batting.anyReady();
        // The play ends at three outs, once the ball is held and no runner is ready or it has been
        // held over 2.5 s, or when the ball is finished, no runner is ready and the batting side
        // has not moved.
        if (this.batting.getStrikerOutCounter() >= 3 || !loose && (settled || this.held > 2500)
                || this.ball.isFinished() && settled && !this.batting.hasMoved) {
            this.batting.clearOthers();
            this.afterPlay();
        }
    }

    // the base a running runner is nearest to reaching, home first; -1 when nobody runs
    private int leadBase() {
        int lead = -1;
        for (int i = 0; i < 4; ++i) {
            GameActor runner = this.batting.getCard(i);
            if (!runner.isFinished() && runner.state == 1 && runner.getPhase() + 1 > lead) {
                lead = runner.getPhase() + 1;
            }
        }
        // Runners leaving slots 1 and 3 give 2 and 4; 4 wins and & 3 makes it 0, so the throw goes
        // home.
        return lead < 0 ? -1 : lead & 3;
    }

    final void throwTo(int base) {
        GameActor holder = this.ball.getAttachedTarget();
        if (base < 0 || holder == null) {
            return;
        }
        // The receiver is the fielding card whose type equals the base number.
        GameActor receiver = this.fielding.findCardByType(base);
        // A holder who is himself the receiver runs the ball there instead of throwing.
        if (receiver == holder) {
            holder.tryRoll();
        } else {
            holder.takeOver(receiver);
        }
    }

    private void out(GameActor runner) {
        // Finished or empty cards are never put out twice.
        if (runner.isFinished() || runner.isEmpty()) {
            return;
        }
        // Removes the runner from every slot's third entry so no base still counts him.
        for (int i = 0; i < 4; ++i) {
            if (Display.getSlots(i).getThird() == runner) {
                Display.getSlots(i).setThird(null);
            }
        }
        runner.deactivate();
        this.batting.onStrikerOut();
    }

    private void afterPlay() {
        // Under three outs the same half goes on with a new pitch.
        if (this.batting.getStrikerOutCounter() < 3) {
            this.nextBatter();
            return;
        }
        // The half's runs join the score before the counters are reset.
        this.batting.addScore(this.batting.getGoalCounter());
        this.batting.resetCounters();
        // The match ends after 2 * matchLength halves with no extra innings, so equal scores give
        // DRAW.
        if (++this.half >= 2 * GameConfig.matchLength) {
            int player = this.teams[0].getScore();
            int computer = this.teams[1].getScore();
            String result = Engine.texts.get(player > computer ? "WIN" : player < computer ? "LOSE" : "DRAW");
            // The single spaces between line breaks make blank lines; the text is wrapped to the
            // window width less both margins and centred on the whole screen height.
            GameConfig.setText((new StringBuffer()).append(Engine.texts.get("FINAL")).append("\n \n").append(Engine.texts.get("YOU"))
                    .append(" ").append(player).append(" : ").append(computer).append(" ").append(Engine.texts.get("CPU")).append("\n \n")
                    .append(result).toString(), 3 * Display.width / 4 - 2 * GameConfig.margin, Display.height, 0, true);
            GameConfig.setWindow(3 * Display.width / 4, GameConfig.getTextHeight() + 2 * GameConfig.margin, null, null);
            this.state = OVER;
            return;
        }
        // Sides swap, both teams flip and reload their images, and hint 4 comes before the next
        // batter.
        CardBoard swap = this.batting;
        this.batting = this.fielding;
        this.fielding = swap;
        for (int i = 0; i < 2; ++i) {
            this.teams[i].toggleFlipped();
            this.teams[i].resetImages();
        }
        this.showHint(4);
        this.nextBatter();
    }

    // the six hints of the match, each shown once ever
    private void showHint(int index) {
        // Only one hint at a time, and the Tutorial flags keep each index from showing twice.
        if (this.hint >= 0 || Tutorial.tutorialShown[index] != 0) {
            return;
        }
        Tutorial.tutorialShown[index] = 1;
        this.hint = index;
        // The text comes from key TUT_ followed by the index, in font 2, sized to three quarters
        // of the screen width.
        GameConfig.setText(Engine.texts.get((new StringBuffer()).append("TUT_").append(index).toString()), 3 * Display.width / 4 - 2 * GameConfig.margin, Display.height, 2, true);
        GameConfig.setWindow(3 * Display.width / 4, GameConfig.getTextHeight() + 2 * GameConfig.margin, null, null);
    }

    public final void handleInput() {
        // The first input after a hint only dismisses it.
        if (this.hint >= 0) {
            this.hint = -1;
            return;
        }
        if (this.state == OVER) {
            // Any confirming key leaves for a new menu screen through Screens.pending.
            if (Input.confirm || Input.back || Input.fire) {
                Screens.pending = new GameMenuScreen(this.canvas, false);
            }
        } else if (this.state == AIM && !this.fielding.isAuto()) {
            // Each call moves the aim 4 pixels, clamped to the zone.
            this.aimX = within(this.aimX + (Input.left ? -4 : Input.right ? 4 : 0), ZONE_X, ZONE_W);
            this.aimY = within(this.aimY + (Input.up ? -4 : Input.down ? 4 : 0), ZONE_Y, ZONE_H);
            if (Input.fire || Input.confirm) {
                // Fire pitches straight and confirm pitches a curve, both at speed 128.
                this.pitch(this.aimX, this.aimY, Input.confirm, 128);
            }
        } else if (this.state == PITCH && !this.batting.isAuto()) {
            if (Input.fire || Input.confirm) {
                // Fire swings light and confirm swings heavy.
                this.swing(Input.confirm);
            }
        } else if (this.state == FIELD && !this.fielding.isAuto()) {
            // Fire hands a pending action the ball.
            if (Input.fire && this.fielding.hasPending()) {
                this.fielding.clearPending(this.ball);
            }
            // Directions throw: right to base 1, up to 2, left to 3, down to 0; with no direction,
            // -1 makes throwTo do nothing.
            this.throwTo(Input.right ? 1 : Input.up ? 2 : Input.left ? 3 : Input.down ? 0 : -1);
        } else if (this.state == FIELD) {
            // Digit keys 1 to 4 send the runner with that number, as the digit key codes follow
            // KEY_NUM0 in order.
            this.runOn(Input.lastKey - Canvas.KEY_NUM0);
        }
    }

    // the aim kept inside the strike zone
    private static int within(int value, int start, int size) {
        // Bounds are inclusive, so the aim can reach start + size: 110 + 4 becomes 112 on the x
        // axis.
        return Math.max(start, Math.min(start + size, value));
    }

    // the player's runner with that number runs on, or back again while running
    private void runOn(int number) {
        // Only numbers 1 to 4 pick a runner; tryAdvance then gets the number, not the card.
        GameActor runner = number < 1 || number > 4 ? null : this.batting.getChainCard(number);
        if (runner != null && !runner.isEmpty()) {
            this.batting.tryAdvance(number);
        }
    }

    public final void keyReleased() {
    }

    public final void onHide() {
    }

    public final void pointerPressed(int x, int y) {
        // While a hint or the result is shown, a tap acts as fire.
        if (this.hint >= 0 || this.state == OVER) {
            Input.fire = true;
            this.handleInput();
        } else if (this.state == AIM && !this.fielding.isAuto()) {
            // A tap pitches straight to that point, clamped to the zone.
            this.pitch(within(x, ZONE_X, ZONE_W), within(y, ZONE_Y, ZONE_H), false, 128);
        } else if (this.state == PITCH && !this.batting.isAuto()) {
            this.swing(false);
        } else if (this.state == FIELD) {
            // The tap plus the camera gives a field position; it looks up fielders when the
            // computer bats and the player's own runners otherwise.
            GameActor card = (this.batting.isAuto() ? this.fielding : this.batting).findCardAt(x + this.camX, y + this.camY);
            if (card != null && this.batting.isAuto()) {
                // Tapping a fielder throws to the base matching that fielder's type.
                this.throwTo(card.getKind());
            } else if (card != null) {
                this.runOn(card.getValue());
            }
        }
    }

    public final void pointerDragged(int y) {
    }

    public final void pointerReleased() {
    }

    public final void paint(Graphics g) {
        if (this.state == OVER) {
            GameConfig.drawBackground(g);
            GameConfig.drawFrame(g);
            GameConfig.drawBox(g);
            // The result text was wrapped for the full screen height, so y 0 centres it on screen.
            GameConfig.drawTextAt(g, GameConfig.getBoxX() + GameConfig.margin, 0);
            // 9 shows the OK and BACK labels.
            GameConfig.drawSoftKeys(g, 9);
            return;
        }
        if (this.state == FIELD) {
            this.paintField(g);
        } else {
            this.paintPitch(g);
        }
        g.setColor(0x102030);
        // A 12 pixel top bar holds the score, inning, outs and strikes, drawn over either view.
        g.fillRect(0, 0, Display.width, 12);
        int strikes = this.batting.getMoveCounter();
        FontBank.drawText(g, 2, 2, (new StringBuffer()).append(Engine.texts.get("YOU")).append(" ").append(this.score(0)).append(" ")
                .append(Engine.texts.get("CPU")).append(" ").append(this.score(1)).append(" ").append(Engine.texts.get("INN")).append(" ")
                .append(this.half / 2 + 1).append(" ").append(Engine.texts.get("OUTS")).append(" ").append(this.batting.getStrikerOutCounter())
                .append(" ").append(Engine.texts.get("STRIKES")).append(" ").append(strikes).toString(), 2);
        if (this.hint >= 0) {
            GameConfig.drawBox(g);
            GameConfig.drawTextAt(g, GameConfig.getBoxX() + GameConfig.margin, 0);
        }
    }

    // runs of past innings and of this one
    final int score(int team) {
        return this.teams[team].getScore() + (this.teams[team] == this.batting ? this.batting.getGoalCounter() : 0);
    }

    private void paintPitch(Graphics g) {
        g.setColor(0x6090D0);
        g.fillRect(0, 0, Display.width, Display.height);
        g.setColor(0x2E8B3A);
        // Grass from the pitcher's hand down, with a dirt band starting 20 pixels above floorY.
        g.fillRect(0, HAND_Y, Display.width, Display.height - HAND_Y);
        g.setColor(0xB08050);
        g.fillRect(0, Display.floorY - 20, Display.width, Display.height - Display.floorY + 20);
        // The pitcher faces down toward the view (direction 4), the batter faces right (direction
        // 2).
        drawPlayer(g, 4, this.fielding.getTeamId(), HAND_X, HAND_Y + 4);
        drawPlayer(g, 2, this.batting.getTeamId(), HIT_X - 10, HIT_Y + 36);
        g.setColor(0xFFFFFF);
        g.drawRect(ZONE_X, ZONE_Y, ZONE_W, ZONE_H);
        if (this.state == AIM && !this.fielding.isAuto()) {
            g.setColor(0xFF0000);
            g.drawLine(this.aimX - 4, this.aimY, this.aimX + 4, this.aimY);
            g.drawLine(this.aimX, this.aimY - 4, this.aimX, this.aimY + 4);
        }
        if (this.state != AIM) {
            this.ball.draw(g, 0, 0);
        }
    }

    private static void drawPlayer(Graphics g, int direction, int team, int x, int y) {
        Sprite sprite = Assets.actorSprites[direction];
        // The middle of the team's three frames, centred on x, y by the half sizes.
        sprite.setFrame(team * 3 + 1);
        sprite.setPosition(x - Assets.frameSizes[0][2], y - Assets.frameSizes[0][3]);
        sprite.paint(g);
    }

    // the view follows the ball over the field
    private void paintField(Graphics g) {
        // The camera centres the ball and is clamped to the 296 by 232 field: on a 240 wide screen
        // a ball at x 50 gives 0 and one at x 280 gives 56.
        this.camX = Math.max(0, Math.min(this.ball.getDrawX() - Display.width / 2, FIELD_W - Display.width));
        this.camY = Math.max(0, Math.min(this.ball.getDrawY() - Display.height / 2, FIELD_H - Display.height));
        g.setColor(0x2E8B3A);
        g.fillRect(0, 0, Display.width, Display.height);
        int[][] bases = Stations.posts;
        g.setColor(0xB08050);
        // The infield dirt is two triangles sharing the line from post 0 to post 2.
        g.fillTriangle(bases[3][0] - this.camX, bases[3][1] - this.camY, bases[0][0] - this.camX, bases[0][1] - this.camY,
                bases[2][0] - this.camX, bases[2][1] - this.camY);
        g.fillTriangle(bases[1][0] - this.camX, bases[1][1] - this.camY, bases[0][0] - this.camX, bases[0][1] - this.camY,
                bases[2][0] - this.camX, bases[2][1] - this.camY);
        g.setColor(0xFFFFFF);
        // Foul lines run at 45 degrees up-left and up-right from post 3, long enough to leave the
        // field.
        g.drawLine(bases[3][0] - this.camX, bases[3][1] - this.camY, bases[3][0] - FIELD_W - this.camX, bases[3][1] - FIELD_W - this.camY);
        g.drawLine(bases[3][0] - this.camX, bases[3][1] - this.camY, bases[3][0] + FIELD_W - this.camX, bases[3][1] - FIELD_W - this.camY);
        for (int i = 0; i < 4; ++i) {
            g.fillRect(bases[i][0] - 3 - this.camX, bases[i][1] - 3 - this.camY, 6, 6);
        }
        // Fielders first, then runners, then the ball on top.
        this.fielding.draw(g, this.camX, this.camY);
        this.batting.draw(g, this.camX, this.camY);
        this.ball.draw(g, this.camX, this.camY);
    }
}
