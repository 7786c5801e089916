/*
 * A View whose onDraw only calls super, so it draws exactly what the base View draws; it has just
 * the Context constructor.
 */
package com.talsaro.sport.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class PlainView extends View {

    public PlainView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
