/*
 * Confirms deletion of one run record from the rubbish list: the right button marks the record in
 * the local database, refreshes the activity and then asks the push manager to sync, while the
 * left button does nothing.
 */
package com.talsaro.sport.run;

import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;

    class RubbishDeleteListener implements DialogClickListener {
        
        final RubbishActivity activity;
        
        final RunObject runObject;
        
        RubbishDeleteListener(RubbishActivity activity, RunObject runObject) {
            super();
            this.activity = activity;
            this.runObject = runObject;
        }

        @Override
        public void onRightClick() {
            // The database update comes before initViews so the rebuilt views see the changed
            // status.
            RunnerDBHelperV2.getInstance().updateLocalRemoteTable(runObject.getLocal_id(), 3L);
            activity.initViews();
            UserInstance.dataPushMgr().tryPushRecord();
        }

        @Override
        public void onLeftClick() {

        }
    }
