/*
 * Handles a choice in the run-type popup. When the picked title differs from the label, ignoring
 * case, the label takes the new title and the container switches between holding the content view
 * and being empty. Picking the current title changes nothing. Returning true marks the click as
 * handled.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.MenuItem;
import android.widget.PopupMenu;

class RunTypeMenuListener implements PopupMenu.OnMenuItemClickListener {
    final BraceletMainView mainView;

    RunTypeMenuListener(BraceletMainView mainView) {
        this.mainView = mainView;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        if (!item.getTitle().toString().equalsIgnoreCase(this.mainView.runTypeSpinner.getText().toString())) {
            this.mainView.runTypeSpinner.setText(item.getTitle());
            // If the content view is not showing, it is created when needed and added; if it is
            // showing, the container is emptied.
            if (!(this.mainView.runTypeContainer.getChildAt(0) instanceof AutoRunInfoView)) {
                this.mainView.runTypeContainer.removeAllViewsInLayout();
                if (this.mainView.contentView == null) {
                    this.mainView.contentView = new AutoRunInfoView(this.mainView.context);
                    this.mainView.contentView.setFootprintView(this.mainView);
                    this.mainView.contentView.refreshDayList();
                }
                this.mainView.runTypeContainer.addView(this.mainView.contentView);
            } else {
                this.mainView.runTypeContainer.removeAllViewsInLayout();
            }
        }
        return true;
    }
}
