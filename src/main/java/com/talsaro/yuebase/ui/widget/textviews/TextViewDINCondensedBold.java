/*
 * A TextView whose two constructors set the typeface that TypeManage's getDINCondensedBold
 * returns, so instances built in code and from XML both use it; because this runs after the
 * superclass constructor, it replaces any typeface set from XML.
 */
package com.talsaro.yuebase.ui.widget.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talsaro.sport.common.TypeManage;

/**
 * A TextView in the DIN Condensed Bold face, for figures.
 */
public class TextViewDINCondensedBold extends TextView {

    public TextViewDINCondensedBold(Context context) {
        super(context);
        setTypeface(TypeManage.getInstance(context).getDINCondensedBold());
    }

    public TextViewDINCondensedBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeManage.getInstance(context).getDINCondensedBold());
    }
}
