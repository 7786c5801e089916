/*
 * Carries one sync progress step to the owner's footprint view, with both numbers fixed when the
 * runnable is built.
 */
package com.talsaro.sport.bracelet.dostyle;

/**
 * Packet {@code current} (1..96) of the day being synced, out of {@code total} days.
 */
class ProgressDetailRunnable implements Runnable {
    final AutoRunInfoView owner;
    final int current;
    final int total;

    ProgressDetailRunnable(AutoRunInfoView owner, int current, int total) {
        this.owner = owner;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // Nothing happens when the owner has no footprint view at run time.
        if (owner.footprintView != null) {
            owner.footprintView.updateProgress(current, total);
        }
    }
}
