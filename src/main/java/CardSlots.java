/**
 * Holds up to three GameActor cards in fixed slots, with setters, null tests, getters and clears
 * for each. canAccept joins them into one check: it is true only when the first slot is empty, the
 * second is empty or not marked hasSlot, and the third is empty or in state 2. setDummy, hasExtra
 * and clearExtra work on the same field as the third-slot methods.
 */
public final class CardSlots {
    private GameActor firstCard = null;
    private GameActor secondCard = null;
    private GameActor thirdCard = null;

    final void clearAll() {
        this.firstCard = null;
        this.secondCard = null;
        this.thirdCard = null;
    }

    final void setFirst(GameActor card) {
        this.firstCard = card;
    }

    final void setSecond(GameActor card) {
        this.secondCard = card;
    }

    final void setThird(GameActor card) {
        this.thirdCard = card;
    }

    final boolean hasFirst() {
        return this.firstCard != null;
    }

    final boolean hasThird() {
        return this.thirdCard != null;
    }

    final GameActor getFirst() {
        return this.firstCard;
    }

    final GameActor getSecond() {
        return this.secondCard;
    }

    final GameActor getThird() {
        return this.thirdCard;
    }

    final boolean secondIsDone() {
        // An empty second slot counts as not done.
        return this.secondCard == null?false:this.secondCard.hasSlot;
    }

    final boolean canAccept() {
        if(this.hasFirst()) {
            return false;
        } else if(this.secondIsDone()) {
            return false;
        } else {
            // With the first empty and the second not done, an empty third slot allows acceptance,
            // while a third card in state 1 blocks it.
            return this.hasThird()?this.thirdCard.state == 2:true;
        }
    }

    final void clearFirst() {
        if(this.firstCard != null) {
            this.firstCard = null;
        }

    }

    /**
     * Overwrites whatever setThird stored, since both write thirdCard.
     */
    final void setDummy(GameActor card) {
        this.thirdCard = card;
    }

    final boolean hasExtra() {
        return this.thirdCard != null;
    }

    final void clearExtra() {
        this.thirdCard = null;
    }

    final boolean hasSecond() {
        return this.secondCard != null;
    }

    final void clearSecond() {
        this.secondCard = null;
    }

    final boolean isSecond(GameActor card) {
        // Compares by reference, so a distinct but equal actor gives false.
        return this.secondCard == null?false:(this.secondCard == card?true:false);
    }
}
