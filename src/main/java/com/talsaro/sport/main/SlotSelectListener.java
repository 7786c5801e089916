/*
 * Callback that receives a selected slot position together with its timestamp.
 */
package com.talsaro.sport.main;

public interface SlotSelectListener {

    public void onSlotSelected(int pos, long timestamp);
}
