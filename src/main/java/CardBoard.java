/*
 * Holds one team's nine GameActor cards and keeps them in step with the shared slots returned by
 * Display.getSlots. The constructor types each card from Display.battingTypes or
 * Display.fieldingTypes according to the flipped flag. resetIndices then rebuilds the lookup
 * indexes, the allCards mirror, and either the four hand slots or the five reserve cards. Each
 * update forwards to every card, records a waiting card as pending and counts marked cards as
 * goals. tryAdvance, autoMove and clearOthers move cards between slot positions, while the
 * counters track moves, shots, outs, goals and score.
 */
import javax.microedition.lcdui.Graphics;

public final class CardBoard {

    /**
     * Indexed 0 to 8 in the order of the type table; getMidCard and getSecondCardAt depend on
     * these fixed positions.
     */
    GameActor[] cards = new GameActor[9];
    private boolean autoFlag = false;
    private boolean flipped = false;
    private boolean isAuto = false;
    private boolean isMarked = false;
    /**
     * Each index stays -1 until resetIndices finds a matching card, and its getter then returns
     * null.
     */
    private int firstIndex;
    private int fourthIndex;
    private int activeIndex;
    private int thirdIndex;
    private int secondIndex;
    GameActor[] handSlots;
    /**
     * Filled by resetIndices with the same cards in the same order; the 1-based lookups read it.
     */
    private GameActor[] allCards = new GameActor[9];
    GameActor[] reserveCards = new GameActor[5];
    private int moveCounter = 0;
    private int shotCounter = 0;
    private int teamId;
    private int goalCounter;
    private int strikerOutCounter;
    private int scoreTotal;
    /**
     * Index of the last card seen waiting during update, or -1.
     */
    private int pendingIndex = -1;
    boolean hasMoved = false;

    CardBoard(int teamId, boolean flipped, boolean isAuto, boolean isMarked) {
        this.isMarked = isMarked;
        this.handSlots = new GameActor[4];

        for(int i = 0; i < 9; ++i) {
            this.cards[i] = new GameActor(teamId, flipped?Display.battingTypes[i]:Display.fieldingTypes[i], this);
        }

        this.isAuto = false;
        this.isAuto = isAuto;
        this.flipped = flipped;
        this.teamId = teamId;
        this.scoreTotal = 0;
        this.resetIndices();
    }

    final boolean isAuto() {
        return this.isAuto;
    }

    final void resetIndices() {
        int found = 0;
        this.activeIndex = -1;
        this.thirdIndex = -1;
        this.secondIndex = -1;
        this.firstIndex = -1;
        this.fourthIndex = -1;
        this.pendingIndex = -1;
        int i;
        // When flipped and none of the first four cards passes isTypeTwo, the first empty one
        // among them is activated at 2 before the scan below reads the types.
        if(this.flipped) {
            for(i = 0; i < 4; ++i) {
                if(this.cards[i].isTypeTwo()) {
                    found = 1;
                    break;
                }
            }

            if(found == 0) {
                for(i = 0; i < 4; ++i) {
                    if(this.cards[i].isEmpty()) {
                        this.cards[i].activateAt(2);
                        break;
                    }
                }
            }
        }

        // A later card overwrites an earlier match, so each index ends at the highest matching
        // position.
        for(i = 0; i < 9; ++i) {
            if(this.cards[i].isTypeTwo()) {
                this.activeIndex = i;
            }

            if(this.cards[i].isTypeSeven()) {
                this.secondIndex = i;
            }

            if(this.cards[i].isTypeThirteen()) {
                this.thirdIndex = i;
            }

            if(this.cards[i].isTypeEleven()) {
                this.firstIndex = i;
            }

            this.cards[i].resetToSpawn();
            this.cards[i].releaseSlot();
            this.cards[i].setValue(i + 1);
            this.cards[i].hideLabel();
            this.allCards[i] = this.cards[i];
            // Flipped boards map types 2, 4, 5 and 6 to hand slots 0 to 3 and register each as the
            // first occupant of the matching shared slot. Other boards map types 11, 12, 13, 7 and
            // 14 to reserve entries 0 to 4, and only type 11 is registered in a shared slot and
            // sets fourthIndex. Entries with no matching card keep their earlier value.
            if(this.flipped) {
                if(this.cards[i].type == 2) {
                    this.handSlots[0] = this.cards[i];
                    Display.getSlots(0).setFirst(this.cards[i]);
                }

                if(this.cards[i].type == 4) {
                    this.handSlots[1] = this.cards[i];
                    Display.getSlots(1).setFirst(this.cards[i]);
                }

                if(this.cards[i].type == 5) {
                    this.handSlots[2] = this.cards[i];
                    Display.getSlots(2).setFirst(this.cards[i]);
                }

                if(this.cards[i].type == 6) {
                    this.handSlots[3] = this.cards[i];
                    Display.getSlots(3).setFirst(this.cards[i]);
                }
            } else {
                if(this.cards[i].type == 11) {
                    this.reserveCards[0] = this.cards[i];
                    Display.getSlots(0).setSecond(this.cards[i]);
                    this.fourthIndex = i;
                }

                if(this.cards[i].type == 12) {
                    this.reserveCards[1] = this.cards[i];
                }

                if(this.cards[i].type == 13) {
                    this.reserveCards[2] = this.cards[i];
                }

                if(this.cards[i].type == 7) {
                    this.reserveCards[3] = this.cards[i];
                }

                if(this.cards[i].type == 14) {
                    this.reserveCards[4] = this.cards[i];
                }
            }
        }

    }

    /**
     * Scans the five reserve entries by kind and expects every entry to be non-null; resetIndices
     * fills them only on a board that is not flipped.
     */
    final GameActor findCardByType(int type) {
        for(int i = 0; i < 5; ++i) {
            if(this.reserveCards[i].getKind() == type) {
                return this.reserveCards[i];
            }
        }

        return null;
    }

    final GameActor getActiveCard() {
        return this.activeIndex == -1?null:this.cards[this.activeIndex];
    }

    final GameActor getFirstCard() {
        return this.firstIndex == -1?null:this.cards[this.firstIndex];
    }

    final GameActor getFourthCard() {
        return this.fourthIndex == -1?null:this.cards[this.fourthIndex];
    }

    final GameActor getSecondCard() {
        return this.secondIndex == -1?null:this.cards[this.secondIndex];
    }

    final GameActor getThirdCard() {
        return this.thirdIndex == -1?null:this.cards[this.thirdIndex];
    }

    final void draw(Graphics graphics, int x, int y) {
        for(int i = 0; i < 9; ++i) {
            this.cards[i].paint(graphics, x, y);
        }

    }

    final boolean hasPending() {
        return this.pendingIndex != -1;
    }

    /**
     * With a shot the pending card engages it, otherwise it is paused. Both paths then call
     * resetPause, and pendingIndex is cleared even when nothing was pending.
     */
    final void clearPending(Projectile shot) {
        if(this.pendingIndex != -1) {
            if(shot != null) {
                this.cards[this.pendingIndex].engage(shot);
            } else {
                this.cards[this.pendingIndex].resetPause();
            }

            this.cards[this.pendingIndex].resetPause();
        }

        this.pendingIndex = -1;
    }

    /**
     * A mark is cleared as soon as it is counted, so each mark adds one goal.
     */
    final void update(Projectile projectile, int selectedIndex, boolean isFlipped) {
        for(int i = 0; i < 9; ++i) {
            this.cards[i].update(projectile, selectedIndex, isFlipped);
            if(this.cards[i].waiting) {
                this.pendingIndex = i;
            }

            if(this.cards[i].isMarked()) {
                this.cards[i].clearMark();
                ++this.goalCounter;
            }
        }

    }

    final GameActor getCard(int i) {
        return this.cards[i];
    }

    final boolean isFlipped() {
        return this.flipped;
    }

    final boolean isNotFlipped() {
        return !this.flipped;
    }

    final boolean anyReady() {
        for(int i = 0; i < 9; ++i) {
            if(this.cards[i].isBusy()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes a 1-based number, so 1 reads allCards[0]; returns null while that card's label is
     * hidden.
     */
    final GameActor getChainCard(int i) {
        return !this.allCards[i - 1].isLabelVisible()?null:this.allCards[i - 1];
    }

    final GameActor getReserve(int i) {
        return this.reserveCards[i];
    }

    /**
     * Indexes 0 and 1 give cards 6 and 7; any other value gives card 8.
     */
    final GameActor getMidCard(int index) {
        return index == 0?this.cards[6]:(index == 1?this.cards[7]:this.cards[8]);
    }

    final GameActor getSecondCardAt(int index) {
        return index == 0?this.cards[2]:(index == 1?this.cards[3]:(index == 2?this.cards[4]:this.cards[5]));
    }

    /**
     * True when any assigned hand slot holds a card that is neither empty nor finished.
     */
    final boolean hasReadyCards() {
        for(int i = 0; i < 4; ++i) {
            if(this.handSlots[i] != null && !this.handSlots[i].isEmpty() && !this.handSlots[i].isFinished()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The number is 1-based. An idle card at phase p moves to slot p+1, or wraps to slot 0 when p
     * is 3, provided the target accepts it; the wrap is refused while slot 0 reports secondIsDone.
     * A move sets the card as the target's third and clears the old slot's first, so phase 1
     * checks slot 2. A busy card returns true, and its move is cancelled when its current slot can
     * accept it.
     */
    final boolean tryAdvance(int number) {
        if(!this.allCards[number - 1].isLabelVisible()) {
            return false;
        } else if(!this.allCards[number - 1].isBusy()) {
            int phase = this.allCards[number - 1].getPhase();
            if(phase + 1 >= 4) {
                if(Display.getSlots(0).secondIsDone()) {
                    return false;
                } else {
                    this.allCards[number - 1].goToPost();
                    Display.getSlots(0).setThird(this.allCards[number - 1]);
                    Display.getSlots(phase).setFirst(null);
                    return true;
                }
            } else if(!Display.getSlots(phase + 1).canAccept()) {
                return false;
            } else {
                this.allCards[number - 1].goToPost();
                Display.getSlots(phase + 1).setThird(this.allCards[number - 1]);
                Display.getSlots(phase).setFirst(null);
                return true;
            }
        } else {
            if(this.allCards[number - 1].isLabelVisible() && this.allCards[number - 1].getPhase() >= 0 && Display.getSlots(this.allCards[number - 1].getPhase()).canAccept()) {
                this.allCards[number - 1].cancelMove();
            }

            return true;
        }
    }

    /**
     * Hides the first four labels before showing any, so only cards that Display still reports at
     * those positions keep a label; auto boards show none.
     */
    public final void refreshAll() {
        for(int i = 3; i >= 0; --i) {
            this.allCards[i].hideLabel();
        }

        for(int i = 3; i >= 0; --i) {
            if(Display.hasCardAt(i) && !this.isAuto) {
                Display.getCardAt(i).showLabel();
            }
        }

    }

    /**
     * Walks the slots from 3 down to 0. Each occupied slot sends Display.getCardAt(i) to its post
     * and moves its first occupant to the next slot's third, wrapping 3 to 0, with no secondIsDone
     * check. Returns whether anything moved, which is also left in hasMoved.
     */
    final boolean autoMove() {
        this.hasMoved = false;

        for(int i = 3; i >= 0; --i) {
            if(Display.getSlots(i).hasFirst()) {
                if(i + 1 >= 4) {
                    Display.getCardAt(i).goToPost();
                    Display.getSlots(0).setThird(Display.getSlots(i).getFirst());
                    Display.getSlots(i).setFirst(null);
                    this.hasMoved = true;
                } else if(Display.getSlots(i + 1).canAccept()) {
                    Display.getCardAt(i).goToPost();
                    Display.getSlots(i + 1).setThird(Display.getSlots(i).getFirst());
                    Display.getSlots(i).setFirst(null);
                    this.hasMoved = true;
                }
            }
        }

        return this.hasMoved;
    }

    /**
     * Positions above 3 count as 0, so position 5 behaves like 0. With no attached projectile and
     * a target set, a ranged target needs its kind to equal that base and a type-eleven target
     * needs base 0; every other case is false.
     */
    static boolean canShoot(int position, Projectile projectile) {
        if(projectile.isAttached()) {
            return false;
        } else {
            int base = position;
            if(position > 3) {
                base = 0;
            }

            if(projectile.hasTargetSet()) {
                if(projectile.getTarget().isRanged()) {
                    if(projectile.getTarget().getKind() == base) {
                        return true;
                    }

                    return false;
                }

                if(projectile.getTarget().isTypeEleven()) {
                    if(base == 0) {
                        return true;
                    }

                    return false;
                }
            }

            return false;
        }
    }

    /**
     * Any mode below 1 hides the label; 1 and above show it.
     */
    static void setCardMode(int mode, GameActor card) {
        if(mode < 1) {
            card.hideLabel();
        } else {
            card.showLabel();
        }
    }

    final void toggleFlipped() {
        this.flipped = !this.flipped;
    }

    /**
     * Reads the current flipped flag, so after toggleFlipped it applies the other type table.
     */
    final void resetImages() {
        for(int i = 0; i < 9; ++i) {
            this.cards[i].setType(this.flipped?Display.battingTypes[i]:Display.fieldingTypes[i]);
        }

    }

    final void resetMoveCounter() {
        this.moveCounter = 0;
    }

    /**
     * Every third move counts as an out; onStrikerOut zeros moveCounter, so counting restarts at
     * 1.
     */
    final void incrementMoveCounter() {
        ++this.moveCounter;
        if(this.moveCounter % 3 == 0) {
            this.onStrikerOut();
        }

    }

    final void incrementShotCounter() {
        ++this.shotCounter;
    }

    final int getMoveCounter() {
        return this.moveCounter;
    }

    final int getShotCounter() {
        return this.shotCounter;
    }

    final int getTeamId() {
        return this.teamId;
    }

    final boolean isMarkedCard() {
        return this.isMarked;
    }

    final int getGoalCounter() {
        return this.goalCounter;
    }

    final void onStrikerOut() {
        System.out.println("striker je out");
        ++this.strikerOutCounter;
        this.moveCounter = 0;
    }

    final int getStrikerOutCounter() {
        return this.strikerOutCounter;
    }

    final void resetCounters() {
        this.shotCounter = 0;
        this.moveCounter = 0;
        this.strikerOutCounter = 0;
        this.goalCounter = 0;
    }

    final void resetAllCounters() {
        this.shotCounter = 0;
        this.moveCounter = 0;
        this.strikerOutCounter = 0;
        this.goalCounter = 0;
        this.scoreTotal = 0;
    }

    final void addScore(int amt) {
        this.scoreTotal += amt;
    }

    final int getScore() {
        return this.scoreTotal;
    }

    /**
     * Returns the first card in allCards order that is near the point, or null.
     */
    final GameActor findCardAt(int x, int y) {
        for(int i = 0; i < 9; ++i) {
            if(this.allCards[i].isNearPoint(x, y)) {
                return this.allCards[i];
            }
        }

        return null;
    }

    /**
     * Does nothing on a board that is not flipped. If slot 1 has an extra, that slot's third is
     * deactivated and an out is counted. Every slot's third is then cleared, and each of the first
     * four cards is returned to its post if it is not finished, has a phase from 0 to 3, and its
     * slot can accept.
     */
    final void clearOthers() {
        if(this.flipped) {
            if(Display.getSlots(1).hasExtra()) {
                Display.getSlots(1).getThird().deactivate();
                this.onStrikerOut();
            }

            for(int i = 0; i < 4; ++i) {
                Display.getSlots(i).setThird(null);
            }

            for(int i = 0; i < 4; ++i) {
                int phase;
                if(!this.cards[i].isFinished() && (phase = this.cards[i].getPhase()) > -1 && phase < 4 && Display.getSlots(this.cards[i].getPhase()).canAccept()) {
                    this.cards[i].returnToPost();
                }
            }

        }
    }
}
