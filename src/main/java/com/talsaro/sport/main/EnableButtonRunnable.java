/*
 * Turns the owner's refresh layout back on when run, undoing DisableButtonRunnable.
 */
package com.talsaro.sport.main;

class EnableButtonRunnable implements Runnable {
    final GroupRunView owner;

    EnableButtonRunnable(GroupRunView owner1) {
        owner = owner1;
    }

    @Override
    public void run() {
        owner.refreshLayout.setEnabled(true);
    }
}
