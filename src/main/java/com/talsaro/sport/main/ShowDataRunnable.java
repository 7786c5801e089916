/*
 * Calls the owner's showRewardDialog whenever it is run.
 */
package com.talsaro.sport.main;

// Show reward dialog
class ShowDataRunnable implements Runnable {
    final GroupRunView owner;

    ShowDataRunnable(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void run() {
        owner.showRewardDialog();
    }
}
