/*
 * Handles the two-item photo source dialog: position 0 calls takePicture, position 1 calls
 * pickImage, and any other position does nothing.
 */
package com.talsaro.sport.person;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
  final PersonModifyActivity activity;

  ChoiceDialogListener(PersonModifyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        activity.takePicture();
        break;
      case 1:
        activity.pickImage();
        break;
    }
  }
}
