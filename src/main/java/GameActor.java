/*
 * Models one actor on the board that chases, holds and hands over a Projectile, walks between the
 * fixed points in Stations, and, for types 2, 4, 5 and 6, climbs through four phases by visiting
 * posts. Callers start a movement with assignSlot, walkTo, goToPost, returnToPost, cancelMove,
 * tryRoll or moveTowardSlot; each sets a target and a unit heading, and most also set a state
 * code. update then runs once per tick: it decides whether to grab the projectile, re-aims at a
 * claimed slot, animates, moves, and on arrival snaps to the target and applies the state's
 * action. The actor shares state with other code through the CardBoard level, the Display slot
 * rows picked by phase, and the Stations coordinate tables.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameActor {
    CardBoard level;
    private boolean initialized;
    int posX;
    int posY;
    int type;
    private int rangeX;
    private int rangeY;
    private int maxHeight;
    private int angle;
    int state;
    /**
     * The projectile this actor currently holds, set by lockSlot and cleared by releaseSlot;
     * hasSlot always changes together with it.
     */
    Projectile slot;
    boolean hasSlot;
    /**
     * Time in the units of elapsed that must pass before the actor may engage again; update counts
     * it down only while a projectile is in range.
     */
    private int cooldown;
    private int pauseTimer;
    private boolean swapping;
    private boolean finished;
    private int phase;
    /**
     * Time since the last lockSlot; update stops adding to it once it reaches
     * GameConfig.readyTime, and isReady compares it to that value.
     */
    private int accumulated;
    private int value;
    private String label;
    private Sprite sprite;
    private int spriteTransform;
    private int homeX;
    private int homeY;
    private int kind;
    private boolean marked;
    private boolean labelVisible;
    private int alertCount;
    /**
     * Start of this team's block of three animation frames, team id times three; for example team
     * 2 uses frames 6 to 8.
     */
    private int frameOffset;
    private int frame;
    private int frameTimer;
    private int frameDir;
    boolean waiting;
    private int alertChance;
    private int moveAccX;
    private int moveAccY;
    /**
     * Heading as [cos, sin] from PaletteLoader; both zero means the actor is standing, which
     * isStill and tryMoveTo rely on.
     */
    private int[] velocity;
    private int startX;
    private int startY;
    private int targetX;
    private int targetY;
    private Projectile targetSlot;
    int slotIndex;

    final int getValue() {
        return this.value;
    }

    /**
     * Maps types 2, 4, 5 and 6 to phases 0 to 3; every other type gets phase -1.
     */
    private void setStateFromType(int newType) {
        this.phase = -1;
        if (newType == 2) {
            this.phase = 0;
        }
        if (newType == 4) {
            this.phase = 1;
        }
        if (newType == 5) {
            this.phase = 2;
        }
        if (newType == 6) {
            this.phase = 3;
        }
    }

    /**
     * Does nothing when already finished or empty; type 0 makes isEmpty true, so paint then skips
     * the actor.
     */
    final void deactivate() {
        if (this.finished) {
            return;
        }
        if (this.isEmpty()) {
            return;
        }
        this.hideLabel();
        this.type = 0;
        this.state = 0;
        this.finished = true;
    }

    final int getPhase() {
        return this.phase;
    }

    /**
     * Moves to the next phase and registers this actor as first in that phase's Display row,
     * clearing its third entry; stepping past phase 3 clears row 0 instead and keeps phase at 3,
     * so phase 3 becomes 4 and then 3 again.
     */
    private void advancePhase() {
        ++this.phase;
        if (this.phase <= 3) {
            Display.getSlots(this.phase).setFirst(this);
            Display.getSlots(this.phase).setThird(null);
        } else {
            Display.getSlots(0).setFirst(null);
            Display.getSlots(0).setThird(null);
            this.phase = 3;
        }
    }

    /**
     * level must be assigned before initState runs, because initState reads the team id from it to
     * pick frameOffset.
     */
    GameActor(int index, int initialType, CardBoard cardBoard) {
        this.initialized = false;
        this.slot = null;
        this.hasSlot = false;
        this.swapping = false;
        this.finished = false;
        this.phase = 0;
        this.accumulated = 0;
        this.frame = 1;
        this.frameTimer = 0;
        this.frameDir = 1;
        this.waiting = false;
        this.velocity = new int[2];
        this.targetSlot = null;
        this.type = initialType;
        this.setStateFromType(this.type);
        this.level = cardBoard;
        this.initState();
    }

    final void setType(int newType) {
        this.type = newType;
        this.setStateFromType(this.type);
    }

    final int getKind() {
        return this.kind;
    }

    /**
     * Spawn coordinates are indexed by type, and the spawn point also becomes home for
     * resetToHome.
     */
    final void resetToSpawn() {
        this.posX = Stations.spawn[this.type][0];
        this.posY = Stations.spawn[this.type][1];
        this.homeX = this.posX;
        this.homeY = this.posY;
        this.initState();
    }

    /**
     * Resets movement and flags but leaves phase, slot and targetSlot alone; the sprite for 270 is
     * actorSprites[0] with no mirroring.
     */
    private void initState() {
        this.state = 0;
        this.hasSlot = false;
        this.swapping = false;
        this.finished = false;
        this.waiting = false;
        this.alertCount = 0;
        this.frameDir = 1;
        this.frame = 1;
        this.clearMovement();
        this.chooseSprite(270);
        // kind indexes Stations.rollTargets: type 11 gives 0, 12 gives 1, 13 and 7 give 2, 14
        // gives 3, and all others -1.
        this.kind = -1;
        if (this.type == 12) {
            this.kind = 1;
        }
        if (this.type == 13) {
            this.kind = 2;
        }
        if (this.type == 7) {
            this.kind = 2;
        }
        if (this.type == 14) {
            this.kind = 3;
        }
        if (this.type == 11) {
            this.kind = 0;
        }
        // Grab range is six fifths of the frame's half-size entries; a width entry of 20 gives a
        // rangeX of 24.
        this.rangeX = 6 * Assets.frameSizes[0][2] / 5;
        this.rangeY = 6 * Assets.frameSizes[0][3] / 5;
        this.cooldown = 0;
        // Highest projectile offsetY that can still be caught without swapping; a frame height of
        // 40 gives 30.
        this.maxHeight = 3 * Assets.frameSizes[1][3] / 4;
        this.frameOffset = this.level.getTeamId() * 3;
    }

    /**
     * Unlike tryMoveTo this starts a move even when already moving or close to the target, and it
     * sets state 5 directly.
     */
    final void moveTowardSlot(Projectile projectile) {
        if (projectile.isAttached()) {
            return;
        }
        this.targetSlot = projectile;
        this.startX = this.posX;
        this.startY = this.posY;
        this.targetX = projectile.getPosX();
        this.targetY = projectile.getPosY();
        // angleBetween takes the y difference first and the x difference second.
        this.angle = PaletteLoader.angleBetween(projectile.getPosY() - this.posY, projectile.getPosX() - this.posX);
        this.velocity[0] = PaletteLoader.cos(this.angle);
        this.velocity[1] = PaletteLoader.sin(this.angle);
        this.moveAccX = 0;
        this.moveAccY = 0;
        this.state = 5;
        this.chooseSprite(this.angle);
    }

    /**
     * Compares against the projectile's draw position in a box whose edges still count as in
     * range.
     */
    private boolean isInRange(Projectile projectile) {
        if (Math.abs(this.posX - projectile.getDrawX()) > this.rangeX) {
            return false;
        }
        if (Math.abs(this.posY - projectile.getDrawY()) > this.rangeY) {
            return false;
        }
        return true;
    }

    /**
     * Runs only for types 12, 13, 14 and 7, and only once until initState clears alertCount; a
     * roll below the chance skips the pause, so the chance is the odds of carrying on.
     */
    private void tryTaunt() {
        if (!this.isRanged()) {
            return;
        }
        if (this.alertCount != 0) {
            return;
        }
        this.alertChance = this.level.isAuto() ? GameConfig.autoAlertChance : GameConfig.alertChance;
        if (PaletteLoader.randomInt(100) < this.alertChance) {
            return;
        }
        System.out.println("tu nastavujem toto tu");
        this.setCooldown(400);
        this.pauseTimer = 400;
        ++this.alertCount;
    }

    /**
     * lockSlot does nothing if a projectile is already held, yet movement is still cleared.
     */
    final void engage(Projectile projectile) {
        if (projectile.isAttached()) {
            return;
        }
        this.lockSlot(projectile);
        this.clearMovement();
        if (this.targetSlot == null) {
            this.state = 0;
            this.targetSlot = null;
        }
    }

    final void resetPause() {
        this.waiting = false;
        System.out.println("tu nastavujem toto tu 2");
        this.setCooldown(400);
        this.pauseTimer = 750;
    }

    /**
     * Starts a 400 cooldown only when none is pending, so a running cooldown is never lengthened.
     */
    private void setCooldown(int amount) {
        if (this.cooldown > 0) {
            return;
        }
        this.cooldown = 400;
    }

    /**
     * Order per tick: engage check, pause check, re-aim at the claimed slot, animation, then
     * movement and arrival handling; a finished actor does nothing.
     */
    final void update(Projectile projectile, int elapsed, boolean slow) {
        if (this.finished) {
            return;
        }
        if (this.accumulated < GameConfig.readyTime) {
            this.accumulated += elapsed;
        }

        // Type 2 still reacts to a finished projectile; other types need an unfinished one.
        if ((!projectile.isFinished() || this.isTypeTwo()) && this.isInRange(projectile)) {
            // Type 11 only takes part here while swapping.
            if (!this.isTypeEleven() || this.swapping) {
                if (this.swapping) {
                    this.cooldown = 0;
                } else if (projectile.isAttached()) {
                    this.cooldown = 0;
                } else if (projectile.isAccelerating()) {
                    // A heavy, accelerating projectile makes the actor wait with probability
                    // waitChance, but only once launched and with no cooldown; waiting later
                    // blocks engage.
                    if (projectile.isHeavy()) {
                        if (PaletteLoader.randomInt(100) < GameConfig.waitChance) {
                            if (projectile.isLaunched() && this.cooldown <= 0) {
                                this.waiting = true;
                            }
                        } else {
                            this.tryTaunt();
                        }
                    } else {
                        this.tryTaunt();
                    }
                } else {
                    this.tryTaunt();
                }
                // Types 4, 5 and 6 never engage here, and type 2 only while in state 0.
                final boolean canEngage = this.type == 12 || this.type == 13 || this.type == 14 || this.type == 11
                        || this.type == 8 || this.type == 9 || this.type == 10 || this.type == 7 || this.type == 1
                        || (this.isTypeTwo() && this.isIdle());
                if (canEngage) {
                    // Swapping or a reached high threshold clears the cooldown so the grab can
                    // happen on this same tick.
                    this.cooldown = (this.swapping ? 0 : this.cooldown);
                    this.cooldown = (projectile.isHighThresholdReached() ? 0 : this.cooldown);
                    boolean cooldownDone = true;
                    // With a cooldown of 400 and ticks of 50, the actor must stay in range for
                    // eight ticks before it can engage.
                    if (this.cooldown > 0) {
                        this.cooldown -= elapsed;
                        cooldownDone = (false);
                    }
                    if (cooldownDone && !projectile.isAttached()
                            && (this.swapping || projectile.getOffsetY() <= this.maxHeight) && !this.waiting) {
                        this.engage(projectile);
                    }
                }
            }
        }

        // A pause stops re-aiming, animation and movement, but the engage check above has already
        // run.
        if (this.pauseTimer > 0) {
            this.pauseTimer -= elapsed;
            return;
        }
        targetCheck:
        if (this.targetSlot != null) {
            if (this.targetSlot.isAttached()) {
                this.targetSlot = null;
                this.clearMovement();
            } else if (!this.targetSlot.hasHolder() || this.targetSlot.getHolder() == this) {
                if (this.state == 4) {
                    // keeps waiting until the slot has reached the previous stage
                    if (!this.targetSlot.hasReachedStage(this.slotIndex - 1)) {
                        break targetCheck;
                    }
                    this.state = 5;
                }
                // startX and the accumulators are kept, so the new heading bends the path from the
                // distance already covered instead of restarting it.
                if (!this.isInRange(this.targetSlot)) {
                    this.targetSlot.setHolder(this);
                    this.angle = PaletteLoader.angleBetween(this.targetSlot.getPosY() - this.posY,
                            this.targetSlot.getPosX() - this.posX);
                    this.velocity[0] = PaletteLoader.cos(this.angle);
                    this.velocity[1] = PaletteLoader.sin(this.angle);
                    this.targetX = this.targetSlot.getPosX();
                    this.targetY = this.targetSlot.getPosY();
                    this.chooseSprite(this.angle);
                }
            }
        }
        // Fast walking cycles 1, 2, 1, 0, 1, 2 every 50; slow walking cycles 0, 1, 2 every 100; a
        // standing actor shows frame 1.
        if (this.isStill()) {
            this.frame = 1;
        } else {
            if (slow) {
                this.frameTimer += elapsed;
                if (this.frameTimer >= 100) {
                    this.frameTimer -= 100;
                    ++this.frame;
                    if (this.frame > 2) {
                        this.frame = 0;
                    }
                }
            } else {
                this.frameTimer += elapsed;
                if (this.frameTimer >= 50) {
                    this.frameTimer -= 50;
                    this.frame += this.frameDir;
                    if (this.frameDir > 0 && this.frame > 1) {
                        this.frameDir = -this.frameDir;
                    }
                    if (this.frameDir < 0 && this.frame < 1) {
                        this.frameDir = -this.frameDir;
                    }
                }
            }
            if (this.frame < 0) {
                this.frame = 0;
            }
        }
        if (this.isStill()) {
            return;
        }
        // Slow movement adds a quarter of walkSpeed per tick.
        if (slow) {
            this.moveAccX += this.velocity[0] * Assets.walkSpeed / 4;
            this.moveAccY += this.velocity[1] * Assets.walkSpeed / 4;
        } else {
            this.moveAccX += this.velocity[0] * Assets.walkSpeed;
            this.moveAccY += this.velocity[1] * Assets.walkSpeed;
        }
        // the accumulators are fixed-point values with 12 fractional bits
        this.posX = this.startX + (this.moveAccX >> 7 >> 5);
        this.posY = this.startY + (this.moveAccY >> 7 >> 5);

        // Arrival needs both axes within snapDistance, after which the position is snapped exactly
        // onto the target.
        boolean arrived = Math.abs(this.targetX - this.posX) < Assets.snapDistance
                && Math.abs(this.targetY - this.posY) < Assets.snapDistance;

        if (arrived) {
            this.posX = this.targetX;
            this.posY = this.targetY;
            // A rolling actor reports its kind to Stations once it arrives.
            if (this.state == 7) {
                Stations.rollArrived(this.kind, this);
            }
            // An upgrading actor returning in state 2 with phase below 3 takes first place in its
            // row and clears the next row's third entry; arriving in phase 0 also bumps the
            // level's move counter.
            if (this.isUpgrading() && this.state == 2 && this.phase + 1 < 4) {
                Display.getSlots(this.phase).setFirst(this);
                Display.getSlots(this.phase + 1).setThird(null);
                if (this.phase == 0) {
                    this.level.incrementMoveCounter();
                }
            }
            // Reaching a post in state 1 promotes the type 2 to 4 to 5 to 6 to 0, each step
            // advancing the phase; type 6 becomes empty and marked, so a type 5 actor in phase 2
            // becomes type 6 in phase 3.
            if (this.isUpgrading() && this.state == 1) {
                if (this.type == 2) {
                    this.type = 4;
                    this.advancePhase();
                    this.level.resetMoveCounter();
                } else if (this.type == 4) {
                    this.type = 5;
                    this.advancePhase();
                } else if (this.type == 5) {
                    this.type = 6;
                    this.advancePhase();
                } else if (this.type == 6) {
                    this.marked = true;
                    this.type = 0;
                    this.advancePhase();
                }
            }
            this.clearMovement();
            if (this.state == 4 && !projectile.isAttached() && this.targetSlot != null) {
                this.state = 5;
            }
            // Every state except 5 falls back to 0 on arrival; state 5 stays so later ticks keep
            // chasing targetSlot.
            this.state = (this.state == 5) ? 5 : 0;
        }
    }

    private boolean isStill() {
        return this.velocity[0] == 0 && this.velocity[1] == 0;
    }

    private void clearMovement() {
        if (this.isStill()) {
            return;
        }
        this.velocity[0] = 0;
        this.velocity[1] = 0;
    }

    /**
     * Sets the target to the current position as well, so a later arrival test compares against
     * where the actor stopped.
     */
    private void stopMoving() {
        this.state = 0;
        this.targetX = this.posX;
        this.targetY = this.posY;
        this.frame = 1;
        this.clearMovement();
    }

    /**
     * Refuses while already moving or when the target is within snapDistance; zeroing the
     * accumulators makes the walk start exactly at startX, startY.
     */
    private boolean tryMoveTo(int x, int y) {
        if (!this.isStill()) {
            return false;
        }
        if (Math.abs(x - this.posX) < Assets.snapDistance && Math.abs(y - this.posY) < Assets.snapDistance) {
            return false;
        }
        this.startX = this.posX;
        this.startY = this.posY;
        this.targetX = x;
        this.targetY = y;
        this.angle = PaletteLoader.angleBetween(this.targetY - this.posY, this.targetX - this.posX);
        this.velocity[0] = PaletteLoader.cos(this.angle);
        this.velocity[1] = PaletteLoader.sin(this.angle);
        this.moveAccX = 0;
        this.moveAccY = 0;
        this.chooseSprite(this.angle);
        return true;
    }

    /**
     * The slot is claimed as holder even when no walk starts, and state 4 is set only if the walk
     * begins.
     */
    final void assignSlot(int x, int y, Projectile targetSlot, int slotIndex) {
        if (targetSlot.isAttached()) {
            return;
        }
        this.targetSlot = targetSlot;
        this.slotIndex = slotIndex;
        this.targetSlot.setHolder(this);
        if (this.tryMoveTo(x, y)) {
            this.state = 4;
        }
    }

    final void walkTo(int x, int y) {
        if (this.tryMoveTo(x, y)) {
            this.state = 3;
        }
    }

    /**
     * State becomes 1 whenever the type is 2, 4, 5 or 6, whether or not tryMoveTo started the
     * walk.
     */
    final void goToPost() {
        if (this.state != 0) {
            return;
        }
        if (this.finished) {
            return;
        }
        if (this.type == 2) {
            this.tryMoveTo(Stations.posts[0][0], Stations.posts[0][1]);
            this.state = 1;
        } else if (this.type == 4) {
            this.tryMoveTo(Stations.posts[1][0], Stations.posts[1][1]);
            this.state = 1;
        } else if (this.type == 5) {
            this.tryMoveTo(Stations.posts[2][0], Stations.posts[2][1]);
            this.state = 1;
        } else if (this.type == 6) {
            this.tryMoveTo(Stations.posts[3][0], Stations.posts[3][1]);
            this.state = 1;
        }
    }

    /**
     * stopMoving zeroes the heading so tryMoveTo can start; the actor takes third place in its
     * phase row and heads back to where its post walk began.
     */
    final void returnToPost() {
        if (this.state != 1) {
            return;
        }
        this.stopMoving();
        Display.getSlots(this.phase).setThird(this);
        this.tryMoveTo(this.startX, this.startY);
        this.state = 2;
    }

    /**
     * Same return walk without the Display registration, skipped when within 3 pixels of the
     * origin.
     */
    final void cancelMove() {
        if (this.state != 1) {
            return;
        }
        if (Math.abs(0 - this.posX) < 3 && Math.abs(0 - this.posY) < 3) {
            return;
        }
        this.stopMoving();
        this.tryMoveTo(this.startX, this.startY);
        this.state = 2;
    }

    private boolean isUpgrading() {
        return this.type == 4 || this.type == 5 || this.type == 6 || this.type == 2;
    }

    final int getX() {
        return this.posX;
    }

    final int getY() {
        return this.posY;
    }

    final boolean isEmpty() {
        return this.type == 0;
    }

    /**
     * Places the actor at the type 2 spawn point in phase 0; state and home are not touched.
     */
    final void activateAt(int newType) {
        this.type = 2;
        this.phase = 0;
        this.posX = Stations.spawn[this.type][0];
        this.posY = Stations.spawn[this.type][1];
    }

    /**
     * Hands the held projectile to another ready-checked target: the receiver stops and is marked
     * swapping, which lets it grab regardless of cooldown and height, and releaseSlot then gives
     * this actor a cooldown.
     */
    final void takeOver(GameActor gameActor) {
        if (gameActor == null) {
            return;
        }
        if (!this.isReady()) {
            return;
        }
        if (this.slot == null) {
            return;
        }
        if (gameActor == this) {
            return;
        }
        gameActor.stopMoving();
        gameActor.swapping = true;
        this.slot.startTowards(gameActor);
        this.releaseSlot();
    }

    /**
     * Resetting accumulated restarts the isReady timer, so a just-caught projectile cannot be
     * passed on at once.
     */
    final void lockSlot(Projectile slot) {
        if (this.slot != null) {
            return;
        }
        if (slot.isAttached()) {
            return;
        }
        this.hasSlot = true;
        this.slot = slot;
        this.accumulated = 0;
        this.slot.attachTo(true, this);
        this.stopMoving();
    }

    final void releaseSlot() {
        if (this.slot == null) {
            return;
        }

        System.out.println("--------------------------------");
        this.slot.attachTo(false, this);
        this.slot = null;
        this.hasSlot = false;
        System.out.println("tu nastavujem toto tu 4");
        this.setCooldown(400);
    }

    final boolean isSwapping() {
        return this.swapping;
    }

    final void clearSwap() {
        this.swapping = false;
    }

    /**
     * Kind 0 never rolls; state 7 is set only if a walk actually starts.
     */
    final boolean tryRoll() {
        if (this.kind == 0) {
            return false;
        }
        if (this.tryMoveTo(Stations.rollTargets[this.kind][0], Stations.rollTargets[this.kind][1])) {
            this.state = 7;
            return true;
        }
        return false;
    }

    final boolean isReady() {
        return this.accumulated >= GameConfig.readyTime;
    }

    final boolean isBusy() {
        return this.state == 1 || this.state == 2;
    }

    final CardBoard getWorld() {
        return this.level;
    }

    final boolean isTypeTwo() {
        return this.type == 2;
    }

    final boolean isFinished() {
        return this.finished;
    }

    /**
     * Chooses a sprite by 45 degree sectors around multiples of 45, mirroring with transform 2 for
     * left-facing sectors; 180 uses actorSprites[2] mirrored, while 0 and 350 use it unmirrored.
     */
    private void chooseSprite(int direction) {
        this.sprite = null;
        this.spriteTransform = 0;
        if (direction >= 22 && direction < 67) {
            this.sprite = Assets.actorSprites[3];
        } else if (direction >= 67 && direction < 112) {
            this.sprite = Assets.actorSprites[4];
        } else if (direction >= 112 && direction < 157) {
            this.sprite = Assets.actorSprites[3];
            this.spriteTransform = 2;
        } else if (direction >= 157 && direction < 202) {
            this.sprite = Assets.actorSprites[2];
            this.spriteTransform = 2;
        } else if (direction >= 202 && direction < 247) {
            this.sprite = Assets.actorSprites[1];
            this.spriteTransform = 2;
        } else if (direction >= 247 && direction < 292) {
            this.sprite = Assets.actorSprites[0];
        } else if (direction >= 292 && direction < 337) {
            this.sprite = Assets.actorSprites[1];
        } else {
            this.sprite = Assets.actorSprites[2];
        }
    }

    final boolean isTypeOne() {
        return this.type == 1;
    }

    final boolean isTypeSeven() {
        return this.type == 7;
    }

    final boolean isTypeThirteen() {
        return this.type == 13;
    }

    final boolean isTypeEleven() {
        return this.type == 11;
    }

    final void resetToHome() {
        this.clearMovement();
        this.targetSlot = null;
        this.walkTo(this.homeX, this.homeY);
    }

    final boolean isSpecial() {
        return this.type == 8 || this.type == 9 || this.type == 10;
    }

    final boolean isRanged() {
        return this.type == 12 || this.type == 13 || this.type == 14 || this.type == 7;
    }

    final boolean isIdle() {
        return this.state == 0;
    }

    final boolean isMarked() {
        return this.marked;
    }

    final void clearMark() {
        this.marked = false;
    }

    final boolean isRolling() {
        return this.state == 7;
    }

    final int getSlotIndex() {
        return this.slotIndex;
    }

    final void hideLabel() {
        if (!this.labelVisible) {
            return;
        }
        this.labelVisible = false;
    }

    /**
     * A label is never shown while the actor holds a projectile.
     */
    final void showLabel() {
        if (this.hasSlot) {
            this.labelVisible = false;
            return;
        }
        this.labelVisible = true;
    }

    /**
     * The text is built here once so paint does not convert the number every frame.
     */
    final void setValue(int value) {
        this.value = value;
        this.label = Integer.toString(this.value);
    }

    final boolean isLabelVisible() {
        return this.labelVisible;
    }

    /**
     * Uses frameSizes[0][1] as the half-size on both axes, with edges excluded.
     */
    final boolean isNearPoint(int x, int y) {
        if (this.finished) {
            return false;
        }
        if (Math.abs(this.posX - x) < Assets.frameSizes[0][1]) {
            if (Math.abs(this.posY - y) < Assets.frameSizes[0][1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sprite is offset by the frame half-sizes and the camera offset, and the label is drawn
     * below the frame.
     */
    final void paint(Graphics graphics, int offsetX, int offsetY) {
        if (this.isEmpty()) {
            return;
        }
        if (this.sprite == null) {
            return;
        }
        this.sprite.setTransform(this.spriteTransform);
        this.sprite.setFrame(this.frame + this.frameOffset);
        this.sprite.setPosition(this.posX - Assets.frameSizes[0][2] - offsetX,
                this.posY - Assets.frameSizes[0][3] - offsetY);
        this.sprite.paint(graphics);
        // The transform is put back to 0 because the Sprite objects come from Assets and may be
        // drawn for other actors.
        this.sprite.setTransform(0);
        if (this.labelVisible) {
            graphics.drawImage(Assets.labelImage, this.posX - Assets.labelOffsetX - offsetX,
                    this.posY + Assets.frameSizes[0][3] - offsetY, 0);
            FontBank.drawText(graphics, this.posX - Assets.labelOffsetX + Assets.labelTextX - offsetX,
                    this.posY + Assets.frameSizes[0][3] + Assets.labelTextY - offsetY, this.label, 1);
        }
    }
}
