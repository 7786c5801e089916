/*
 * An image view, built on NetImageView, whose height always follows its width divided by a
 * width-to-height ratio. The ratio comes from the FixedWHRatio styleable's ratio attribute
 * (default 1), from either setter, or from saved instance state. SavedState parcels the ratio
 * after the parent's state.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.talsaro.common.R;

public class FixWHImageView extends NetImageView {

    /**
     * Width divided by height; the one-argument constructor leaves it at 1.
     */
    private float whRatio = 1;

    public FixWHImageView(Context context) {
        super(context);
    }

    public FixWHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initByAttr(attrs);
    }

    public FixWHImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initByAttr(attrs);
    }

    public FixWHImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initByAttr(attrs);
    }

    private void initByAttr(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.FixedWHRatio);

            float ratio = a.getFloat(R.styleable.FixedWHRatio_ratio, 1f);
            whRatio = ratio;

            a.recycle();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), whRatio);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState built by onSaveInstanceState above; any other
        // Parcelable fails the cast with ClassCastException.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        whRatio = savedState.ratio;
    }

    /**
     * Only stores the ratio; unlike setWHRatio it does not request a layout, so the change shows
     * at the next measure pass.
     */
    public void setWhRatio(float ratio) {
        whRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Modes and the height spec are not used. Width 300 with ratio 1.5 measures 300 x 200. A
        // ratio of 0 divides to infinity, which the int cast turns into Integer.MAX_VALUE.
        setMeasuredDimension(mWidthSize, (int) (mWidthSize / whRatio));
    }

    public void setWHRatio(float ratio) {
        whRatio = ratio;

        requestLayout();
    }

    private static class SavedState extends BaseSavedState {
        float ratio;

        public SavedState(Parcelable superState, float ratio) {
            super(superState);
            this.ratio = ratio;
        }

        /**
         * Used by CREATOR so the platform can rebuild this state from a Parcel through the usual
         * lookup.
         */
        private SavedState(Parcel in) {
            super(in);
            ratio = in.readFloat();
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The ratio is written after the parent's state, and the Parcel constructor reads in
            // the same order, so the two must change together.
            super.writeToParcel(out, flags);
            out.writeFloat(ratio);
        }
    }
}
