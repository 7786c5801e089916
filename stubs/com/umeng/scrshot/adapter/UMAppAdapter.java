// Stand-in for Umeng's UMAppAdapter (screenshot adapter): draws an activity's window into a bitmap.
package com.umeng.scrshot.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class UMAppAdapter {
    private final Activity activity;

    public UMAppAdapter(Activity activity) {
        this.activity = activity;
    }

    /** The window as it is drawn now; null while it has no size yet. */
    public Bitmap getBitmap() {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
