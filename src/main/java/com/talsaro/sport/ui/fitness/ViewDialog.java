/*
 * Shared dialog whose content layout is set once in obtain, with chainable setters that fill
 * texts, images and buttons by view id. obtain returns the live instance until dismiss clears it,
 * so the first caller's layout and listeners stay in place for later callers. Setters look views
 * up through instance rather than this, so they must be called while this dialog is the current
 * instance.
 */
package com.talsaro.sport.ui.fitness;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

/**
 * Singleton dialog that caches the views it looks up.
 */
public class ViewDialog extends Dialog {

    /**
     * Caches findViewById results per id; each new instance starts with an empty cache.
     */
    private SparseArray<View> views;

    public ViewDialog(Context context) {
        super(context);
        views = new SparseArray<>();
    }

    private ViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        views = new SparseArray<>();
    }

    public static ViewDialog instance = null;
    public Context context;

    public static ViewDialog obtain(Context context, int layoutResId) {
        if (instance == null) {
            // The layout argument only applies here, when a new dialog is created.
            instance = new ViewDialog(context, R.style.style_fitness_plan_dialog);
            instance.setContentView(layoutResId);
            instance.getWindow().getAttributes().gravity = Gravity.CENTER;
            instance.setCanceledOnTouchOutside(false);
        }
        return instance;
    }

    /**
     * A missing view is stored as null and looked up again next time. Because the cast is
     * unchecked, a wrong view type for the id throws ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findViewCached(int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = instance.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    /**
     * Missing views are skipped here and in all four button setters.
     */
    public ViewDialog setText2(int resId, String text) {
        TextView textView = findViewCached(resId);
        if (textView != null) {
            textView.setText(text);
        }
        return instance;
    }

    /**
     * Unlike setText2, this setter and both image setters assume the view exists and throw
     * NullPointerException otherwise.
     */
    public ViewDialog setTextResource(int resId, int textResId) {
        TextView textView = findViewCached(resId);
        textView.setText(textResId);
        return instance;
    }

    public ViewDialog setImage(int resId, Bitmap bitmap) {
        ImageView imageView = findViewCached(resId);
        imageView.setImageBitmap(bitmap);
        return instance;
    }

    /**
     * defaultV is a View visibility constant such as View.VISIBLE or View.GONE, applied after the
     * image is set.
     */
    public ViewDialog setImageResource(int defaultV, int resId, int imageResId) {
        ImageView imageView = findViewCached(resId);
        imageView.setImageResource(imageResId);
        imageView.setVisibility(defaultV);
        return instance;
    }

    public ViewDialog setButton(String text, int resId, View.OnClickListener listener) {
        Button button = findViewCached(resId);
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(listener);
        }
        return instance;
    }

    public ViewDialog setButtonResource(int textResId, int resId, View.OnClickListener listener) {
        Button button = findViewCached(resId);
        if (button != null) {
            button.setText(textResId);
            button.setOnClickListener(listener);
        }
        return instance;
    }

    public ViewDialog setOptionButton(String text, int resId, View.OnClickListener listener) {
        Button button = findViewCached(resId);
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(listener);
        }
        return instance;
    }

    public ViewDialog setOptionButtonResource(int textResId, int resId, View.OnClickListener listener) {
        Button button = findViewCached(resId);
        if (button != null) {
            button.setText(textResId);
            button.setOnClickListener(listener);
        }
        return instance;
    }

    /**
     * Clears instance after dismissing, so the next obtain creates a new dialog with the layout it
     * is given.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }
}
