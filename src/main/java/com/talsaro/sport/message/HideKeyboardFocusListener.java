/*
 * Hides the soft keyboard when the watched view loses focus.
 */
package com.talsaro.sport.message;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardFocusListener implements View.OnFocusChangeListener {
    final AddressBook addressBook;

    HideKeyboardFocusListener(AddressBook addressBook) {
        this.addressBook = addressBook;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) addressBook
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token is taken from searchEdit, not from the view passed in, so the
            // search field's window is used whichever view the listener is attached to; 0 passes
            // no hide flags.
            imm.hideSoftInputFromWindow(addressBook.searchEdit.getWindowToken(), 0);
        }
    }
}
