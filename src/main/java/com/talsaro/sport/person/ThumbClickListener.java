/*
 * Opens the user photo screen with the view's whole photo list and owner flag, whichever thumb was
 * clicked.
 */
package com.talsaro.sport.person;

import android.view.View;

import com.talsaro.sport.ui.user.ActivityUserPhotos2;

class ThumbClickListener implements View.OnClickListener {
  final PhotoThumbView thumbView;

  ThumbClickListener(PhotoThumbView thumbView) {
    this.thumbView = thumbView;
  }

  @Override
  public void onClick(View v) {
    ActivityUserPhotos2.open(thumbView.getContext(), thumbView.photos, thumbView.fromSelf);
  }
}
