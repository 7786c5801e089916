/*
 * Carries a from/to position pair and, when run, passes it to the owner's footprint listener as a
 * position change.
 */
package com.talsaro.sport.bracelet.dostyle;

class PositionUpdater implements Runnable {

    final AutoRunInfoView owner;
    final int from;
    final int to;

    PositionUpdater(AutoRunInfoView owner, int from, int to) {
        this.owner = owner;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        owner.footprintListener.onPositionChanged(from, to);
    }

}
