/*
 * CellData that also carries a checked state, used by CheckBoxCell and DescCheckCell. Its
 * constructors are package-private, so code outside this package builds instances with
 * CheckableBuilder.
 */
package com.talsaro.sport.common.ui;

import android.widget.Checkable;

public class CheckableCellData extends CellData implements Checkable {
    private boolean checked;

    /**
     * Chains to the five-argument CellData constructor, so subtitle starts null and textColor
     * stays -1.
     */
    CheckableCellData(int cellId, String title, int titleColor, int imageRes, int flags, boolean checked) {
        super(cellId, title, titleColor, imageRes, flags);
        this.checked = checked;
    }

    CheckableCellData(int cellId, String title, int titleColor, int imageRes, int flags, boolean checked, String subtitle) {
        super(cellId, title, titleColor, imageRes, flags);
        this.checked = checked;
        this.subtitle = subtitle;
    }

    @Override
    public void setChecked(boolean checkFlag) {
        checked = checkFlag;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * 可SelectItemData Builder
     */
    static public class CheckableBuilder extends Builder {
        private boolean checked;

        public CheckableBuilder(int cellId, String title, int titleColor, boolean checked) {
            super(cellId, title, titleColor);
            this.checked = checked;
        }

        /**
         * Returns a CheckableCellData under the CellData type. build2 returns the same kind of
         * object with its own type.
         */
        @Override
        public CellData build() {
            return build2();
        }

        /**
         * Passes only the id, title, title colour, image, flags and checked state, so no subtitle
         * or text colour is carried. buildWithSubtitle takes the subtitle as an argument.
         */
        public CheckableCellData build2() {
            return new CheckableCellData(cellId, title, titleColor, imageRes, flags, checked);
        }

        public CheckableCellData buildWithSubtitle(String subtitle) {
            return new CheckableCellData(cellId, title, titleColor, imageRes, flags, checked, subtitle);
        }
    }
}
