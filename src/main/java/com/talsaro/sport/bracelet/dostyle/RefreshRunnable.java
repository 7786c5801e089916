/*
 * When run, calls beginUpdate and then endUpdate on the owner's footprint listener, with nothing
 * in between.
 */
package com.talsaro.sport.bracelet.dostyle;

class RefreshRunnable implements Runnable {

    final AutoRunInfoView owner;

    RefreshRunnable(AutoRunInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.footprintListener.beginUpdate();
        owner.footprintListener.endUpdate();
    }

}
