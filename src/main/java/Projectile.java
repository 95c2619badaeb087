/*
 * Moves and draws a projectile using two motion models that share its position fields. In the
 * first (startTowards, launch, advance), a travel counter is shifted down by 6 and projected along
 * a fixed angle, while offsetY adds hops of shrinking sine height; launch also precomputes three
 * stage distances and their points. In the second, drawX/drawY are projected from an origin by an
 * elapsed counter shifted down by 5, and a separate sine height lifts renderY. buildPath
 * precomputes up to 100 path rows that tick replays, until fire or deflect set the shared released
 * flag and switch tick to live integration. The static flags are shared by every instance, and
 * draw paints a shadow at the ground point and the sprite at the raised render point.
 */
import javax.microedition.lcdui.Graphics;

public final class Projectile {
    static final int STATE_IDLE = 0;
    static final int STATE_CHARGING = 1;
    static final int STATE_RELEASING = 2;
    static final int STATE_FINISHED = 3;
    /**
     * Selects the hop length and amplitude table that launch uses; fire rewrites it from its
     * anchor argument, and launch checks STATE_FINISHED to pick a finer step.
     */
    private int state;
    private boolean flipped;
    private int hitFrame;
    private boolean moving;
    private int initialSpeed;
    private int offsetY;
    private int angleIndex;
    private int amplitude;
    private int startX;
    private int startY;
    private int angle;
    /**
     * Accumulated distance in the travel model, kept 64 times larger than the pixel distance;
     * advance and the stage checks read it shifted down by 6.
     */
    private int travel;
    /**
     * Per-call travel increment in the travel model; advance halves it after each completed hop,
     * and the threshold checks compare against its decayed value.
     */
    private int length;
    private int step;
    private int pendingX;
    private boolean attached;
    private GameActor target;
    /**
     * Pixel distances along the launch angle where hops one, three and five end; only launch
     * writes them.
     */
    private int[] thresholds;
    private static boolean initialized;
    private static boolean flipX;
    private static boolean flipY;
    /**
     * Shared by all instances: once true, tick stops replaying the path and integrates a live
     * flight, and fire and deflect do nothing further.
     */
    private static boolean released;
    /**
     * Shared by all instances; any of startTowards, homeToward or arcToward sets it, and only
     * resetAll clears it.
     */
    private static boolean shotFired;
    private boolean accelerating;
    private int lowThreshold;
    private int highThreshold;
    private int dirX;
    private int dirY;
    private int point0X;
    private int point0Y;
    private int point2X;
    private int point2Y;
    private int point1X;
    private int point1Y;
    private int aimAngle;
    private boolean launched;
    /**
     * Ground position of the travel model, which advance and attachTo update.
     */
    int posX;
    int posY;
    /**
     * Ground (shadow) point of the flight model; renderX/renderY hold the raised point where the
     * sprite is painted.
     */
    private int drawX;
    private int drawY;
    private int renderX;
    private int renderY;
    private int viewWidth;
    private int viewHeight;
    private int halfWidth;
    private int halfHeight;
    private int targetX;
    private int targetY;
    private int heading;
    private int originX;
    private int originY;
    /**
     * Distance flown since origin, kept 32 times larger than pixels; speed is added to it on each
     * flight step.
     */
    private int elapsed;
    private int speed;
    private int arcHeight;
    private int height;
    private int phase;
    private int phaseStep;
    private boolean homing;
    private boolean bouncing;
    private int frame;
    private int baseY;
    private boolean wavy;
    private boolean wavyDirection;
    private int boundLeft;
    private int boundTop;
    private int boundRight;
    private int boundBottom;
    /**
     * Landing mark found by buildPath, where draw puts the ring and from which getHitZone measures
     * distance.
     */
    private int landX;
    private int landY;
    private int firstIndex;
    private boolean marked;
    private int pathIndex;
    private int segmentCount;
    private int heightScale;
    private int angleAccum;
    private boolean heavy;
    private GameActor attachedTarget;
    private GameActor holder;
    private boolean hit;
    private boolean mirrored;
    /**
     * Rows built by buildPath: x, ground y, raised y, sprite frame, and raised height (ground y
     * minus raised y); only the first 100 rows are ever written.
     */
    private int[][] path;

    public Projectile() {
        this.thresholds = new int[3];
        this.state = STATE_RELEASING;
        this.mirrored = false;
        this.flipped = false;
        this.moving = false;
        this.offsetY = 0;
        this.angleIndex = 0;
        this.pendingX = 0;
        this.attached = false;
        this.accelerating = false;
        this.launched = false;
        this.viewWidth = 50;
        this.viewHeight = 50;
        this.halfWidth = 50;
        this.halfHeight = 50;
        this.heading = 0;
        this.homing = false;
        this.bouncing = false;
        this.frame = 0;
        this.wavy = false;
        this.wavyDirection = true;
        this.landX = 0;
        this.landY = 0;
        this.firstIndex = 0;
        this.marked = false;
        // Holds 120 rows, although buildPath and tick only use indices below 100.
        this.path = new int[120][5];
        this.pathIndex = 0;
    }

    final void unmark() {
        this.marked = false;
    }

    final void setIdle() {
        this.state = STATE_IDLE;
    }

    final void setCharging() {
        this.state = STATE_CHARGING;
    }

    final void setReleasing() {
        this.state = STATE_RELEASING;
    }

    final void setFinished() {
        this.state = STATE_FINISHED;
    }

    final boolean isFinished() {
        if (this.state == STATE_FINISHED)
            return true;
        return false;
    }

    private static int scaleToScreen(int value) {
        // Scales a value for a 78-unit-high design to the real screen height, e.g. 160 on a
        // 156-pixel screen gives 160 * 156 / 78 = 320.
        return value * GameConfig.screenHeight / 78;
    }

    /**
     * Parks the projectile at (10, 10) and stops the travel model and any attachment; flight speed
     * is left untouched, so a running flight keeps going.
     */
    final void reset(int gameType, int heroType) {
        this.posX = 10;
        this.posY = 10;
        this.drawX = 10;
        this.drawY = 10;
        this.offsetY = 0;
        this.initialSpeed = 7;
        this.pendingX = 0;
        this.moving = false;
        this.attached = false;
    }

    /**
     * Starts a travel-model shot from the current position straight at the target actor, using
     * half the base amplitude of trajectoryTable[0][1], a step of 6 degrees per call, and a scaled
     * length of 160.
     */
    final void startTowards(GameActor target) {
        this.moving = true;
        this.target = target;
        this.startX = this.posX;
        this.startY = this.posY;
        // angleBetween takes the y difference first, followed by the x difference.
        this.angle = PaletteLoader.angleBetween((target.posY - this.posY), target.posX - this.posX);
        this.length = scaleToScreen(160);
        this.travel = 0;
        this.amplitude = GameConfig.trajectoryTable[0][1] >> 1;
        this.step = 6;
        this.angleIndex = 0;
        this.offsetY = 0;
        // dirX/dirY keep only the sign of each axis of travel (zero on an exact cardinal angle);
        // advance reads nothing but those signs to decide flipX/flipY.
        switch (this.angle) {
            case 0:
                this.dirX = 1;
                this.dirY = 0;
                break;
            case 90:
                this.dirX = 0;
                this.dirY = 1;
                break;
            case 180:
                this.dirX = -1;
                this.dirY = 0;
                break;
            case 270:
                this.dirX = 0;
                this.dirY = -1;
                break;
            default:
                if (this.angle < 90) {
                    this.dirX = 1;
                    this.dirY = 1;
                } else if (this.angle < 180) {
                    this.dirX = -1;
                    this.dirY = 1;
                } else if (this.angle < 270) {
                    this.dirX = -1;
                    this.dirY = -1;
                } else if (this.angle < 360) {
                    this.dirX = 1;
                    this.dirY = -1;
                }
                break;
        }
        // Shifting by 3 multiplies by 8, which keeps each sign unchanged.
        this.dirX <<= 3;
        this.dirY <<= 3;
        // The thresholds array is not rewritten here, so the stage checks keep the distances from
        // the last launch.
        this.setThresholds(this.length);
        shotFired = true;
    }

    /**
     * Starts a travel-model hop sequence whose length and amplitude depend on state, and
     * precomputes where the hops end so that callers can aim at the landing point.
     */
    final void launch() {
        this.moving = true;
        this.launched = true;
        this.accelerating = true;
        // STATE_FINISHED uses 3-degree steps, so each hop takes 60 calls instead of 30.
        this.step = this.state == STATE_FINISHED ? 3 : 6;
        // Each base length is randomised in steps of 5 before scaling, e.g. STATE_CHARGING gives
        // 140 to 190 if randomInt(11) returns 0 to 10.
        this.length = scaleToScreen(this.state == STATE_FINISHED ? 400 + PaletteLoader.randomInt(11) * 5
                : this.state == STATE_IDLE ? 240 + PaletteLoader.randomInt(6) * 5
                : this.state == STATE_CHARGING ? 140 + PaletteLoader.randomInt(11) * 5
                : this.state == STATE_RELEASING ? 90 + PaletteLoader.randomInt(11) * 5 : 150);
        this.travel = 0;
        // Unless mirrored, the angle is 360 minus heading, raised to 226 if below 225; e.g.
        // heading 100 gives 260, while heading 150 gives 210 and is replaced by 226.
        if (mirrored) {
            angle = heading;
        } else
            angle = 360 - heading < 225 ? 226 : 360 - heading;
        this.startX = this.posX;
        this.startY = this.posY;
        this.amplitude = this.state == STATE_IDLE ? 3 * GameConfig.trajectoryTable[0][1] / 2 :
                this.state == STATE_CHARGING ? GameConfig.trajectoryTable[0][1] :
                this.state == STATE_RELEASING ? 3 * GameConfig.trajectoryTable[0][1] / 4 :
                GameConfig.trajectoryTable[0][1] << 2;
        this.angleIndex = 0;
        this.offsetY = 0;
        // A hop ends when angleIndex reaches 180, so each hop runs 180 / step calls and adds
        // stepCount * length to travel.
        int stepCount = 180 / step;
        // Because length halves after every hop, five hops cover length * (1 + 1/2 + 1/4 + 1/8 +
        // 1/16), and the final shift by 6 turns travel units into pixels. With length 160 and step
        // 6: stepCount 30, sum 310, reach 30 * 310 >> 6 = 145.
        int reach = stepCount * (length + (length >> 1) + (length >> 2) + (length >> 3) + (length >> 4)) >> 6;
        // End of the first hop; for the example above it is 30 * 160 >> 6 = 75.
        this.thresholds[0] = stepCount * length >> 6;
        // Subtraction binds tighter than the shift, so this is the midpoint between hop one and
        // the end: 75 + (145 - 75 >> 1) = 110.
        this.thresholds[1] = this.thresholds[0] + (reach - this.thresholds[0] >> 1);
        this.thresholds[2] = reach;
        // Each point is the start projected along angle by a stage distance; the >> 8 treats cos
        // and sin as scaled by 256.
        this.point0X = this.posX + (this.thresholds[0] * PaletteLoader.cos(this.angle) >> 8);
        this.point0Y = this.posY + (this.thresholds[0] * PaletteLoader.sin(this.angle) >> 8);
        this.point1X = this.posX + (this.thresholds[1] * PaletteLoader.cos(this.angle) >> 8);
        this.point1Y = this.posY + (this.thresholds[1] * PaletteLoader.sin(this.angle) >> 8);
        this.point2X = this.posX + (this.thresholds[2] * PaletteLoader.cos(this.angle) >> 8);
        this.point2Y = this.posY + (this.thresholds[2] * PaletteLoader.sin(this.angle) >> 8);
        // Angle from the display centre to the final landing point, read back through getAimAngle.
        this.aimAngle = PaletteLoader.angleBetween(this.point2Y - Display.centerY, this.point2X - Display.centerX);
        this.setThresholds(this.length);
    }

    final boolean isLaunched() {
        return this.launched;
    }

    final int getAimAngle() {
        return this.aimAngle;
    }

    final int getPoint2X() {
        return this.point2X;
    }

    final int getPoint2Y() {
        return this.point2Y;
    }

    final int getPoint0X() {
        return this.point0X;
    }

    final int getPoint0Y() {
        return this.point0Y;
    }

    final int getPoint1X() {
        return this.point1X;
    }

    final int getPoint1Y() {
        return this.point1Y;
    }

    final int getOffsetY() {
        return this.offsetY;
    }

    /**
     * Steps the travel model by one call, or a quarter step when slow, or keeps the projectile
     * glued to its attached actor. The sprite frame is forced to 2 on every call.
     */
    final void advance(boolean slow) {
        this.frame = 2;
        if (this.attached) {
            this.posX = this.attachedTarget.posX;
            this.posY = this.attachedTarget.posY;
            this.drawX = this.posX;
            this.drawY = this.posY;
            this.renderX = this.posX;
            this.renderY = this.posY;
        } else if (!this.moving) {
            return;
        } else {
            if (slow) {
                this.travel += this.length / 4;
            } else {
                this.travel += this.length;
            }
            this.posX = this.startX + ((((this.travel >> 6)) * PaletteLoader.cos(this.angle)) >> 8);
            this.posY = this.startY + ((((this.travel >> 6)) * PaletteLoader.sin(this.angle)) >> 8);
            this.renderX = this.posX;
            // renderY uses the offsetY from the previous call, because offsetY is only recomputed
            // below.
            this.renderY = this.posY - this.offsetY;
            this.drawX = this.posX;
            this.drawY = this.posY;
            // Hop height follows a half sine over angleIndex from 0 to 180, peaking at 90.
            this.offsetY = (this.amplitude * PaletteLoader.sin(this.angleIndex)) >> 8;
            if (this.length > 1) {
                if (slow) {
                    this.angleIndex += this.step / 4;
                } else {
                    this.angleIndex += this.step;
                }

                // After each hop the next one is half as long and half as high, e.g. length 160
                // and then 80, 40, 20, 10, 5, 2, 1, and movement stops once length is 1 or less.
                if (this.angleIndex >= 180) {
                    this.angleIndex = 0;
                    this.length /= 2;
                    this.amplitude /= 2;
                    this.accelerating = false;
                }
            } else {
                this.moving = false;
            }

        }

        // set when the projectile is at or past the target along each axis of travel
        if (!this.attached && (this.target != null)) {
            // flipX/flipY are static, so the last instance that advances with a target decides
            // their values.
            Projectile.flipX = false;
            Projectile.flipY = false;
            int dx = this.posX - this.target.posX;
            int dy = this.posY - this.target.posY;
            Projectile.flipX = dx <= 0 && this.dirX <= 0 || dx > 0 && this.dirX > 0;
            Projectile.flipY = dy <= 0 && this.dirY <= 0 || dy > 0 && this.dirY > 0;
        }

    }

    final int getPosX() {
        return this.posX;
    }

    final int getPosY() {
        return this.posY;
    }

    final int getDrawX() {
        return this.drawX;
    }

    final int getDrawY() {
        return this.drawY;
    }

    /**
     * The min terms cancel, so the result is the larger of |dx| and |dy|; e.g. (0,0) to (3,4)
     * gives 4.
     */
    private static int approxDistance(int x1, int y1, int x2, int y2) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        return (Math.min(dx, dy)) + Math.max(dx, dy) - (Math.min(dx, dy));
    }

    final boolean isAttached() {
        return this.attached;
    }

    /**
     * Attaching stops the travel model, snaps all three positions to the actor, tells the current
     * target clearSwap, and drops both target and holder. Detaching only clears the actor and
     * leaves motion as it was.
     */
    final void attachTo(boolean attached, GameActor attachedTarget) {
        this.attached = attached;
        this.attachedTarget = attached ? attachedTarget : null;
        this.moving = attached ? false : this.moving;
        if (!this.attached) {
            return;
        }

        this.posX = attachedTarget.posX;
        this.posY = attachedTarget.posY;
        this.drawX = this.posX;
        this.drawY = this.posY;
        this.renderX = this.posX;
        this.renderY = this.posY;
        if (this.target != null) {
            this.target.clearSwap();
        }

        this.holder = null;
        this.target = null;
    }

    final GameActor getAttachedTarget() {
        return this.attachedTarget;
    }

    /**
     * Positions are in world coordinates, and the offsets scroll them into view; the sprite is
     * centred by subtracting half the frame size.
     */
    final void draw(Graphics g, int offsetX, int offsetY) {

        // The shadow marks the ground point, so it is skipped while the projectile rides an actor.
        if ((GameConfig.shadowImage != null) && !this.attached) {
            g.drawImage(GameConfig.shadowImage, this.drawX - GameConfig.shadowOffsetX - offsetX, this.drawY - GameConfig.shadowOffsetY - offsetY, 0);
        }

        if (GameConfig.ballSprite == null) {
            return;
        }
        GameConfig.ballSprite.setFrame(this.frame);
        GameConfig.ballSprite.setPosition(this.renderX - this.halfWidth - offsetX, this.renderY - this.halfHeight - offsetY);
        GameConfig.ballSprite.paint(g);
        // The landing ring shows only after tick reports a hit, before release, and while a flight
        // is running, with a larger ring for heavy shots.
        if ((this.marked) &&
                (!released) &&
                (!(this.speed == 0))) {
            g.setColor(0xFFFF00);
            if (this.heavy) {
                g.drawArc(this.landX - GameConfig.ringOffsetLarge, this.landY - GameConfig.ringOffsetLarge, GameConfig.ringSizeLarge, GameConfig.ringSizeLarge, 0, 360);
                return;
            } else {
                g.drawArc(this.landX - GameConfig.ringOffsetSmall, this.landY - GameConfig.ringOffsetSmall, GameConfig.ringSizeSmall, GameConfig.ringSizeSmall, 0, 360);
            }
        }

    }

    final void cancelLaunch() {
        this.launched = false;
    }

    /**
     * Zeroing speed makes updateFlight and tick return at once, and zero view sizes remove the
     * centring offset; the shared shotFired flag is also cleared.
     */
    final void resetAll() {
        this.renderX = -100;
        this.renderY = -100;
        this.drawX = -100;
        this.drawY = -100;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.halfWidth = 0;
        this.halfHeight = 0;
        this.drawX = 0;
        this.drawY = 0;
        this.elapsed = 0;
        this.speed = 0;
        this.frame = 0;
        this.attached = false;
        Projectile.shotFired = false;
        this.holder = null;
    }

    /**
     * Places the flight model at (x, y) with the given arc height and no speed, and clears the
     * shared released flag so that tick replays a path again.
     */
    final void buildPath2(int x, int y, int height) {
        this.viewWidth = GameConfig.frameWidth;
        this.viewHeight = GameConfig.frameHeight;
        this.halfWidth = this.viewWidth >> 1;
        this.halfHeight = this.viewHeight >> 1;
        this.renderX = x;
        this.renderY = y;
        this.drawX = x;
        this.drawY = y;
        this.elapsed = 0;
        this.speed = 0;
        this.arcHeight = height;
        this.frame = 0;
        Projectile.released = false;
    }

    final void setViewSize(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        this.halfWidth = this.viewWidth >> 1;
        this.halfHeight = this.viewHeight >> 1;
    }

    /**
     * Flies one step from origin along heading, raising renderY by a sine height. Each completed
     * half arc shrinks the flight, and the sprite frame advances up to 2.
     */
    final void updateFlight() {
        if (this.speed == 0) {
            return;
        }
        this.elapsed += this.speed;
        this.drawX = this.originX + ((((this.elapsed >> 5)) * PaletteLoader.cos(this.heading)) >> 8);
        this.drawY = this.originY + ((((this.elapsed >> 5)) * PaletteLoader.sin(this.heading)) >> 8);
        // A homing flight stops once it is within nearDistance on both axes.
        if (((this.homing) && (Math.abs(this.targetX - this.drawX) < GameConfig.nearDistance)) && (Math.abs(this.targetY - this.drawY) < GameConfig.nearDistance)) {
            this.speed = 0;
        }

        this.phase += this.phaseStep;
        if (this.phase >= 180) {
            this.phase = 0;
            // Bouncing flights lose speed and height fast, cut to a quarter, and the arcs quicken
            // because phaseStep grows by 4. Otherwise height halves and speed drops to three
            // quarters, e.g. speed 96 and arc height 40 become 72 and 20.
            if (this.bouncing) {
                this.speed /= 4;
                this.arcHeight /= 4;
                this.phaseStep += 4;
            } else {
                this.arcHeight >>= 1;
                this.speed = (this.speed * 3) / 4;
            }

            this.frame += 1;
            if (this.frame > 2) {
                this.frame = 2;
            }

        }

        this.height = (this.arcHeight * PaletteLoader.sin(this.phase)) >> 8;
        this.renderX = this.drawX;
        this.renderY = this.drawY - this.height;
    }

    /**
     * Starts a flight from the current ground point toward the target unless one is already
     * running; the speed passed in must not be zero, because it divides below.
     */
    final void homeToward(int targetX, int targetY, boolean homing, int speed, boolean fromLeft) {
        if (this.speed != 0) {
            return;
        }
        this.originX = this.drawX;
        this.originY = this.drawY;
        this.elapsed = 0;
        this.speed = speed;
        this.targetX = targetX;
        this.targetY = targetY;
        this.baseY = this.originY;
        // Estimated number of steps to arrive, plus 2; e.g. distance 100 at speed 64 gives (100 <<
        // 5) / 64 + 2 = 52.
        int steps = (PaletteLoader.distanceBetween(this.originX, this.originY, targetX, targetY) << 5) / this.speed + 2;
        this.heading = PaletteLoader.angleBetween(targetY - this.originY, targetX - this.originX);
        // Starting at phase 90 begins the flight at full arc height, and the height falls to the
        // ground as phase nears 180.
        this.phase = 90;
        this.phaseStep = GameConfig.flightTime / steps;
        this.homing = homing;
        this.bouncing = false;
        Projectile.shotFired = true;
    }

    final void arcToward(int targetX, int targetY, boolean hasTarget, int speed, boolean fromLeft) {
        if (this.speed != 0) {
            return;
        }
        this.originX = this.drawX;
        this.originY = this.drawY;
        this.elapsed = 0;
        this.speed = speed;
        this.targetX = targetX;
        this.targetY = targetY;
        this.heading = PaletteLoader.angleBetween(targetY - this.originY, targetX - this.originX);
        this.phase = 90;
        // Phase grows by the step count divided by 90, plus 5; e.g. distance 90 at speed 32 gives
        // 2880 / 32 / 90 + 5 = 6.
        this.phaseStep = (PaletteLoader.distanceBetween(this.originX, this.originY, targetX, targetY) << 5) / this.speed / 90 + 5;
        this.homing = false;
        this.frame = 0;
        this.bouncing = true;
        Projectile.shotFired = true;
    }

    /**
     * Restarts the flight from the current ground point at a scaled speed of 200, heading 360
     * minus a random return angle, without the speed guard the other starts use.
     */
    final void launchReturn(boolean fromLeft) {
        this.elapsed = 0;
        this.speed = scaleToScreen(200);
        this.homing = false;
        this.heading = 360 - Projectile.randomReturnAngle(fromLeft);
        this.mirrored = false;
        this.originX = this.drawX;
        this.originY = this.drawY;
    }

    /**
     * Stores the box that buildPath uses to place the landing mark, as left/top plus size;
     * inBounds excludes the edges.
     */
    final void setBounds(int boundLeft, int boundTop, int width, int height) {
        this.boundLeft = boundLeft;
        this.boundTop = boundTop;
        this.boundRight = boundLeft + width;
        this.boundBottom = boundTop + height;
    }

    /**
     * Precomputes up to 100 path rows from the current ground point toward the target, and finds
     * the landing mark; tick then replays the rows. It does nothing while a flight is running, and
     * speed must be nonzero.
     */
    final void buildPath(int targetX, int targetY, int speed, boolean wavy) {
        if (this.speed != 0) {
            return;
        }
        this.originX = this.drawX;
        this.originY = this.drawY;
        this.elapsed = 0;
        this.speed = speed;
        this.targetX = targetX;
        this.targetY = targetY;
        this.heading = PaletteLoader.angleBetween(targetY - this.originY, targetX - this.originX);
        // Steps needed at this speed, plus 3, so segmentCount is at least 3 and stepsPerFrame
        // below is at least 1, which keeps the frame division safe.
        this.segmentCount = (approxDistance(targetX, targetY, this.drawX, this.drawY) << 5) / this.speed + 3;
        this.heightScale = 4 * this.arcHeight / 3;
        this.phase = 50;
        // angleAccum starts at 752 (47 degrees after >> 4) and gains about 1840 over segmentCount
        // steps, so the height follows a sine from about 47 to 162 degrees; e.g. segmentCount 40
        // gives phaseStep 46 and 752 + 40 * 46 = 2592, which is 162 degrees.
        this.phaseStep = 1840 / this.segmentCount;
        int stepsPerFrame = this.segmentCount / 3;
        this.marked = false;
        this.homing = false;
        this.bouncing = false;
        this.wavy = wavy;
        if (this.wavy) {
            this.wavyDirection = PaletteLoader.randomInt(100) < 50;
            // The heading is first turned by half the segment count against the drift, and the
            // loop then turns it back by one degree every second step.
            this.heading += this.wavyDirection ? -(this.segmentCount / 2) : this.segmentCount / 2;
        }

        int insideBounds = 0;
        int distance = 0;
        int wobbleCounter = 0;
        int pathHeading = this.heading;
        for (this.pathIndex = 0, this.angleAccum = 752; this.pathIndex < 100; ++this.pathIndex) {
            distance += this.speed;
            int scaledDistance = distance >> 5;
            // Each point is measured from the origin along the current pathHeading, so a turn
            // swings the whole ray instead of bending from the previous point.
            int pointX = this.originX + ((scaledDistance * PaletteLoader.cos(pathHeading)) >> 8);
            int pointY = this.originY + ((scaledDistance * PaletteLoader.sin(pathHeading)) >> 8);
            this.angleAccum += this.phaseStep;
            if (wavy) {
                // wobbleCounter turns on the third step and on every second step after that.
                if (wobbleCounter >= 2) {
                    if (this.wavyDirection) {
                        ++pathHeading;
                    } else {
                        --pathHeading;
                    }

                    wobbleCounter = 0;
                }

                ++wobbleCounter;
            }

            this.path[this.pathIndex][0] = pointX;
            this.path[this.pathIndex][1] = pointY;
            this.path[this.pathIndex][2] = pointY - ((PaletteLoader.sin(this.angleAccum >> 4) * this.heightScale) >> 8);
            // The sprite frame counts down by thirds of the path: 2 for the first third, then 1,
            // then 0 from the last third on.
            this.path[this.pathIndex][3] = this.pathIndex / stepsPerFrame;
            this.path[this.pathIndex][3] = 2 - (this.path[this.pathIndex][3] > 2 ? 2 : this.path[this.pathIndex][3]);
            this.path[this.pathIndex][4] = this.path[this.pathIndex][1] - this.path[this.pathIndex][2];
            // the landing mark sits halfway through the stretch of path inside the bounds
            if (insideBounds == 0) {
                // Entry into the bounds is tested on the raised y. If the path never leaves the
                // box, landX/landY keep their earlier values.
                if (this.inBounds(this.path[pathIndex][0], this.path[pathIndex][2])) {
                    insideBounds = 1;
                    this.firstIndex = pathIndex;
                }
            } else if (!this.inBounds(this.path[pathIndex][0], this.path[pathIndex][2])) {
                landX = this.path[this.firstIndex + (pathIndex - this.firstIndex >> 1)][0];
                landY = this.path[this.firstIndex + (pathIndex - this.firstIndex >> 1)][2];
                insideBounds = 0;
            }

            // A point below floorY ends the loop early, and any later rows keep stale data from an
            // earlier path.
            if (this.path[this.pathIndex][2] > Display.floorY) {
                this.pathIndex = 100;
            }
        }

        // Resets to 0 so that tick, which increments first, shows row 1 on its first call.
        this.pathIndex = 0;
    }

    private boolean inBounds(int x, int y) {
        if (((x > this.boundLeft) && (x < this.boundRight)) && ((y > this.boundTop) && (y < this.boundBottom))) {
            return true;
        }
        return false;
    }

    /**
     * Advances one step, either replaying the next path row and testing it against the target box,
     * or, after release, integrating a live flight like updateFlight without homing.
     */
    final void tick(int targetLeft, int targetTop) {
        if (this.speed == 0) {
            return;
        }
        if (!released) {
            ++this.pathIndex;
            // Past row 99 the position stays on the last row shown, while the hit test still runs.
            if (this.pathIndex < 100) {
                this.drawX = this.path[this.pathIndex][0];
                this.drawY = this.path[this.pathIndex][1];
                this.renderX = this.path[this.pathIndex][0];
                this.renderY = this.path[this.pathIndex][2];
                this.frame = this.path[this.pathIndex][3];
            }

            this.hit = false;
            // The hit box spans hitWidth by hitHeight from the given corner and is tested against
            // the raised render point.
            if (((this.renderY >= targetTop) && (this.renderY <= targetTop + GameConfig.hitHeight)) && ((this.renderX >= targetLeft) && (this.renderX <= targetLeft + GameConfig.hitWidth))) {
                // hitFrame is set only on the first hit after dropAt resets it to -1.
                if (this.hitFrame == -1) {
                    this.hitFrame = this.elapsed >> 5;
                }
                this.hit = true;
                // Hits in the right third of the box set flipped; e.g. with hitWidth 30, drawX
                // must be at least targetLeft + 20.
                this.flipped = this.drawX >= targetLeft + (2 * GameConfig.hitWidth) / 3;
                this.marked = true;
                return;
            }
        } else {
            this.elapsed += this.speed;
            this.drawX = this.originX + ((((this.elapsed >> 5)) * PaletteLoader.cos(this.heading)) >> 8);
            this.drawY = this.originY + ((((this.elapsed >> 5)) * PaletteLoader.sin(this.heading)) >> 8);
            this.phase += this.phaseStep;
            if (this.phase >= 180) {
                this.arcHeight >>= 1;
                this.speed = (this.speed * 3) / 4;
                this.phase = 0;
                if (this.frame < 2) {
                    ++this.frame;
                }
            }

            this.height = (this.arcHeight * PaletteLoader.sin(this.phase)) >> 8;
            this.renderX = this.drawX;
            this.renderY = this.drawY - this.height;
        }

    }

    /**
     * Reports the hit from the latest tick, but always false after release.
     */
    final boolean hasTarget() {
        if (released)
            return false;
        return this.hit;
    }

    /**
     * Places the projectile at x with the ground point y below dropStart and the sprite at
     * dropStart, then clears hit, flipped, holder and the released flag.
     */
    final void dropAt(int x, int dropStart, int y) {
        this.viewWidth = GameConfig.frameWidth;
        this.viewHeight = GameConfig.frameHeight;
        this.halfWidth = this.viewWidth >> 1;
        this.halfHeight = this.viewHeight >> 1;
        this.renderX = x;
        this.renderY = dropStart;
        this.drawX = x;
        this.drawY = dropStart + y;
        this.elapsed = 0;
        this.speed = 0;
        this.arcHeight = y;
        this.phase = 70;
        this.height = y;
        // Scales arcHeight so that arcHeight * sin(70) >> 8 gives back y, which keeps the sprite
        // at its drop height when phase is 70.
        this.arcHeight = (this.height << 8) / PaletteLoader.sin(this.phase);
        frame = 2;
        Projectile.released = false;
        this.hit = false;
        this.flipped = false;
        this.holder = null;
        this.hitFrame = -1;
    }

    /**
     * Grades the rendered position by its larger-axis distance from the landing mark: 0 near, 1
     * middle, 2 far, with thresholds chosen by heavy.
     */
    final int getHitZone() {
        int distance = approxDistance(this.landX, this.landY, this.renderX, this.renderY);
        if (this.heavy) {
            if (distance < GameConfig.heavyNear) {
                return 0;
            }
            if (distance < GameConfig.heavyFar) {
                return 1;
            }
            return 2;
        }
        if (distance < GameConfig.lightNear) {
            return 0;
        }
        if (distance < GameConfig.lightFar) {
            return 1;
        }
        return 2;
    }

    final void setHeavy(boolean heavy) {
        this.heavy = heavy;
    }

    final boolean isHeavy() {
        return this.heavy;
    }

    /**
     * Releases the projectile from its path into a live doubled-speed flight that starts at the
     * height of the current path row; anchor 2, 1 and 0 choose the state for a later launch, and
     * other values keep it.
     */
    final void fire(boolean heavy, int anchor, boolean fromLeft) {
        if (released) {
            return;
        }
        this.heavy = heavy;
        this.mirrored = true;
        Projectile.released = true;
        this.wavy = false;
        this.elapsed = 0;
        this.originX = this.drawX;
        this.originY = this.drawY;
        // Any other anchor value leaves state as it was.
        if (anchor == 2) {
            this.state = STATE_IDLE;
        } else if (anchor == 1) {
            this.state = STATE_CHARGING;
        } else if (anchor == 0) {
            this.state = STATE_RELEASING;
        }
        if (heavy) {
            // A heavy shot starts low in its arc (phase 30), curves faster, rises twice as high,
            // and leaves at leftReturnAngle + 10 plus a randomInt(70) offset.
            this.phase = 30;
            this.phaseStep = 6;
            this.arcHeight = this.path[this.pathIndex][4] << 1;
            this.speed = (8 * this.speed) / 4;
            this.heading = GameConfig.leftReturnAngle + 10 + PaletteLoader.randomInt(70);
        } else {
            this.phase = 90;
            this.phaseStep = 3;
            this.arcHeight = this.path[this.pathIndex][4];
            this.speed = (8 * this.speed) / 4;
            this.heading = Projectile.randomReturnAngle(fromLeft);
        }

        this.height = (this.arcHeight * PaletteLoader.sin(this.phase)) >> 8;
    }

    /**
     * Returns leftReturnAngle plus 5 plus randomInt(35) when fromLeft, and rightReturnAngle minus
     * 5 minus randomInt(35) otherwise.
     */
    private static int randomReturnAngle(boolean fromLeft) {
        if (fromLeft) {
            return GameConfig.leftReturnAngle + 5 + PaletteLoader.randomInt(35);
        }
        return GameConfig.rightReturnAngle - 5 - PaletteLoader.randomInt(35);
    }

    /**
     * Releases the projectile into one of three bounce flights, chosen by flipped first and then
     * by side, starting from the current ground point at the current path row height.
     */
    final void deflect(boolean fromLeft, boolean hasTarget, boolean heavy) {
        if (released) {
            return;
        }
        this.heavy = heavy;
        Projectile.released = true;
        this.wavy = false;
        this.mirrored = true;
        this.arcHeight = this.path[this.pathIndex][4];
        // A hit in the right third of the box goes out at 270 plus randomInt(46), at three
        // quarters of the speed, starting from the top of the arc.
        if (this.flipped) {
            this.heading = 270 + PaletteLoader.randomInt(46);
            this.elapsed = 0;
            this.speed = (3 * this.speed) / 4;
            this.phaseStep = 5;
            this.phase = 90;
            this.height = (this.arcHeight * PaletteLoader.sin(this.phase)) >> 8;
        } else if (fromLeft) {
            this.heading = 300 + PaletteLoader.randomInt(20);
            this.elapsed = 0;
            this.speed = (5 * this.speed) / 4;
            this.phaseStep = 4;
            this.arcHeight *= 3;
            // Starts the sine partway through, in proportion to the previous height over the new
            // arc height; e.g. height 10 with arcHeight 60 gives phase 15. The current path row
            // needs a nonzero height, or this division throws.
            this.phase = (90 * this.height) / this.arcHeight;
            this.height = (this.arcHeight * PaletteLoader.sin(this.phase)) >> 8;
        } else {
            this.heading = 250 + PaletteLoader.randomInt(65);
            this.elapsed = 0;
            this.phaseStep = 5;
            this.arcHeight <<= 1;
            this.phase = (90 * this.height) / this.arcHeight;
            this.height = (this.arcHeight * PaletteLoader.sin(this.phase)) >> 8;
        }
        // Cleared so that the next hit test sets it afresh.
        this.flipped = false;
        this.originX = this.drawX;
        this.originY = this.drawY;
    }

    final int getBodyX() {
        return this.drawX;
    }

    final int getBodyY() {
        return this.drawY;
    }

    final int getRenderY() {
        return this.renderY;
    }

    final int getSpeed() {
        return this.speed;
    }

    static boolean isShotFired() {
        return Projectile.shotFired;
    }

    /**
     * Compares the travel distance in pixels with the first-hop distance from launch.
     */
    final boolean hasReachedFirstStage() {
        if ((this.travel >> 6) >= this.thresholds[0]) {
            return true;
        }
        return false;
    }

    final boolean hasReachedSecondStage() {
        if ((this.travel >> 6) >= this.thresholds[1]) {
            return true;
        }
        return false;
    }

    final boolean isAccelerating() {
        return this.accelerating;
    }

    /**
     * Takes 10% and 20% of the starting length; since length halves per hop, starting at 160 the
     * high mark (32) is reached when length is 20 and the low mark (16) when length is 10.
     */
    private void setThresholds(int length) {
        this.lowThreshold = (length * 10) / 100;
        this.highThreshold = (length * 20) / 100;
    }

    final boolean isLowThresholdReached() {
        if (this.lowThreshold >= this.length) {
            return true;
        }
        return false;
    }

    final boolean isHighThresholdReached() {
        if (this.highThreshold >= this.length) {
            return true;
        }
        return false;
    }

    final GameActor getTarget() {
        return this.target;
    }

    final boolean hasTargetSet() {
        if (this.target != null) {
            return true;
        }
        return false;
    }

    final boolean hasHolder() {
        if (this.holder != null) {
            return true;
        }
        return false;
    }

    final void releaseHolder() {
        this.holder = null;
    }

    final void setHolder(GameActor holder) {
        this.holder = holder;
    }

    final GameActor getHolder() {
        return this.holder;
    }

    /**
     * stage indexes thresholds, so only 0, 1 and 2 are valid.
     */
    final boolean hasReachedStage(int stage) {
        if ((this.travel >> 6) >= this.thresholds[stage]) {
            return true;
        }
        return false;
    }
}
