/*
 * A wheel picker of consecutive integers shown as strings. setRange fills the list it holds and
 * passes it to the parent, and setCurrentNumber turns a number into a wheel index. The public
 * setData is blocked, so the list changes only through setRange.
 */
package com.talsaro.yuebase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelNumPicker extends WheelCurvedPicker {
  /**
   * The same list object is handed to the parent in initData and refilled in place by setRange.
   */
  private List<String> numbers = new ArrayList<>();
  private int start;
  private int end;

  public WheelNumPicker(Context context) {
    super(context);
    initData();
  }

  public WheelNumPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    initData();
  }

  private void initData() {
    super.setData(numbers);
  }

  @Override
  public void setData(List<String> data) {
    // Callers must use setRange; this class's own calls use super.setData to get past this.
    throw new RuntimeException("Set data will not allow here!");
  }

  public void setCurrentNumber(int num) {
    // The number is clamped into start..end - 1 before being turned into an index, e.g. range
    // 10..20 with 25 gives index 9.
    int realIndex = Math.max(start, Math.min(num, end - 1)) - start;
    setItemIndex(realIndex);
  }

  /**
   * Half-open: setRange(1, 5) lists "1" to "4"; start and end are also the bounds setCurrentNumber
   * clamps against.
   */
  public void setRange(int start, int end) {
    this.start = start;
    this.end = end;
    numbers.clear();
    for (int i = start; i != end; ++i) {
      numbers.add(Integer.toString(i));
    }
    super.setData(numbers);
  }
}
