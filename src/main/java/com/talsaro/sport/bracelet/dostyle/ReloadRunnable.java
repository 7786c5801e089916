/*
 * Marks the owner as synced. Then, if the owner has a footprint listener, reloads it inside a
 * beginUpdate/endUpdate pair and refreshes the last day page, if there is one.
 */
package com.talsaro.sport.bracelet.dostyle;

class ReloadRunnable implements Runnable {

    final AutoRunInfoView owner;

    ReloadRunnable(AutoRunInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showAlreadySynced();
        if (owner.footprintListener != null) {
            owner.footprintListener.beginUpdate();
            owner.footprintListener.reload();
            if (owner.dayItems.size() > 0) {
                // The last entry in dayItems is treated as the current page.
                DostyleRunView currentPage = owner.dayItems.get(owner.dayItems.size() - 1);
                currentPage.refreshDisplay();
            }
            owner.footprintListener.endUpdate();
        }
    }

}
