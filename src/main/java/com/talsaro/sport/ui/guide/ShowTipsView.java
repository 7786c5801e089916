/*
 * Builds a one-shot coach mark. The caller sets a target, texts, a button label and an optional
 * callback, then calls show, which hides the overlay and posts a ShowTipsRunnable to the UI
 * thread. This class never sets showhintPoints, rect or isMeasured; once they describe the
 * target's position, createViews places the text box under it. onDraw then paints a dark layer
 * with a circle cleared at showhintPoints. The button reports gotItClicked to the callback before
 * ShowTipsDismissListener handles the click.
 */
package com.talsaro.sport.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Dimmed overlay over the whole window with a clear hole around a target view, a title and text
 * below it and a "got it" button. show(activity) attaches it to the decor view once the target is
 * laid out (ShowTipsRunnable, ShowTipsLayoutListener).
 */
public class ShowTipsView extends RelativeLayout {
    View targetView;
    boolean isMeasured;
    /** A custom tip only needs the target's centre; otherwise the target's bounds are recorded too. */
    boolean custom;
    final Rect rect = new Rect();
    Point showhintPoints;
    private int radius;
    private String title;
    private String description;
    private String buttonText = "OK";
    private ShowTipsViewInterface callback;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowTipsView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this the dim layer and the hole would not
        // be painted.
        setWillNotDraw(false);
        // Drawing into an offscreen software layer lets the CLEAR paint erase only this view's dim
        // layer, so the hole shows the screen below.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setColor(Color.TRANSPARENT);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Touches on the overlay do not reach the screen under it.
        setOnClickListener(new ShowTipsClickListener(this));
    }

    public void setTarget(View target) {
        targetView = target;
    }

    /**
     * Marks the tip as custom: the hole uses this fixed radius, and the text box is placed from
     * the centre point plus the radius instead of the target's bounds.
     */
    public void setTarget(View target, int radius) {
        targetView = target;
        this.radius = radius;
        custom = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setButtonText(String text) {
        buttonText = text;
    }

    public void setCallback(ShowTipsViewInterface callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Stays hidden while the posted runnable works out where the target is.
        setVisibility(GONE);
        activity.runOnUiThread(new ShowTipsRunnable(this, activity));
    }

    /** Builds the texts and the button under the target; called once the target has a position. */
    void createViews() {
        // Clearing first lets createViews run again without stacking a second text box.
        removeAllViews();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(18);
            titleView.setText(title);
            box.addView(titleView);
        }
        if (description != null) {
            TextView descView = new TextView(getContext());
            descView.setTextColor(Color.WHITE);
            descView.setText(description);
            box.addView(descView);
        }
        Button button = new Button(getContext());
        button.setText(buttonText);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.gotItClicked();
                }
                // The callback hears about the click first; the dismissal is then handed to
                // ShowTipsDismissListener as if its own click had happened.
                new ShowTipsDismissListener(ShowTipsView.this).onClick(v);
            }
        });
        box.addView(button);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Top of the text box. For a custom tip it is centre y plus radius: y 300 and radius 60
        // give 360, so topMargin is 380. Otherwise it is the target's bottom edge. A custom tip
        // with no centre yet falls back to 0.
        int below = custom ? (showhintPoints == null ? 0 : showhintPoints.y + radius) : rect.bottom;
        lp.topMargin = below + 20;
        addView(box, lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha 180 of 255 over black dims the screen but leaves it visible.
        canvas.drawColor(Color.argb(180, 0, 0, 0));
        if (showhintPoints != null) {
            // Without an explicit radius the hole spans half the target's larger side; a 200 by 80
            // target gives a radius of 100.
            int r = radius > 0 ? radius : Math.max(rect.width(), rect.height()) / 2;
            canvas.drawCircle(showhintPoints.x, showhintPoints.y, r, holePaint);
        }
        super.onDraw(canvas);
    }
}
