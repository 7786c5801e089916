package com.talsaro.sport.common.ui;

/**
 * Check state changes of checkable cells, by cell id.
 */
public interface OnCellCheckedListener {
    void onCellChecked(int cellId, boolean checked);
}
