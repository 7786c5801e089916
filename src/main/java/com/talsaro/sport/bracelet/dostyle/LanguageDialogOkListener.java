/*
 * Takes the same steps as the cancel listener: it dismisses the clicked dialog, then calls restart
 * on the held LanguageSetting.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.DialogInterface;

class LanguageDialogOkListener implements DialogInterface.OnClickListener {
    final LanguageSetting setting;

    LanguageDialogOkListener(LanguageSetting setting) {
        this.setting = setting;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.setting.restart();
    }
}
