/*
 * Dismisses the dialog it was clicked in, then calls restart on the held LanguageSetting,
 * whichever button index arrives in id.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.DialogInterface;

class LanguageDialogCancelListener implements DialogInterface.OnClickListener {
    final LanguageSetting setting;

    LanguageDialogCancelListener(LanguageSetting setting) {
        this.setting = setting;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.setting.restart();
    }
}
