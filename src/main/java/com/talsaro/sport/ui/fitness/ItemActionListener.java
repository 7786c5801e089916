/*
 * Receives taps and long presses on a list row, with that row's position.
 */
package com.talsaro.sport.ui.fitness;

import android.view.View;

public interface ItemActionListener {

    void onItemClick(View view ,int position);

    void onItemLongClick(View view, int postiion);
}
