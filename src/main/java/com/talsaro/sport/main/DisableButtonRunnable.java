/*
 * Turns off the owner's refresh layout when run; EnableButtonRunnable turns it back on.
 */
package com.talsaro.sport.main;

class DisableButtonRunnable implements Runnable {
    final GroupRunView owner;

    DisableButtonRunnable(GroupRunView owner1) {
        owner = owner1;
    }

    @Override
    public void run() {
        owner.refreshLayout.setEnabled(false);
    }
}
