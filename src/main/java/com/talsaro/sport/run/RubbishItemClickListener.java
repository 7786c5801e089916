package com.talsaro.sport.run;

import android.view.View;
import android.widget.AdapterView;

import com.talsaro.sport.run.outer.domain.RunObject;

    /**
     * Tapping a list row asks for confirmation before deleting that run record.
     */
    class RubbishItemClickListener implements AdapterView.OnItemClickListener {
        
        final RubbishActivity activity;

        RubbishItemClickListener(RubbishActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The position indexes the activity's adapter, so the cast holds only if that adapter
            // holds RunObject items.
            RunObject runObject = (RunObject)activity.adapter.getItem(position);
            activity.showDeleteDialog(runObject);
        }
    }
