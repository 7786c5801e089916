/*
 * Builds the bar in code from three FrameLayout containers: the title in the centre and the left
 * and right buttons at the edges. Callers place any view in a container, and the static factories
 * make ready back, icon and text buttons. Each container is its own click target, and onClick maps
 * the tapped container to one listener method.
 */
package com.talsaro.sport.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

/**
 * The title bar of a screen: a button on the left (usually back), the title in the middle (or a
 * view in its place) and an optional button on the right. Taps go to the NavBnClickedListener.
 */
public class NavigationBar extends FrameLayout implements View.OnClickListener {

    public interface NavBnClickedListener {
        void onNavLeftBnClicked();

        void onNavTitleClicked();

        void onNavRightBnClicked();
    }

    private final FrameLayout leftContainer;
    private final FrameLayout rightContainer;
    private final FrameLayout titleContainer;
    private final TextView titleView;
    private View rightBn;
    private NavBnClickedListener listener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 10dp of side padding widens each button's tap area beyond its content.
        int padding = dp(context, 10);

        // The title is added first, so the left and right containers, added later, draw above it
        // and take the taps where a long title overlaps them.
        titleContainer = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleContainer.addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleContainer.setOnClickListener(this);
        addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        leftContainer = new FrameLayout(context);
        leftContainer.setPadding(padding, 0, padding, 0);
        leftContainer.setOnClickListener(this);
        addView(leftContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        rightContainer = new FrameLayout(context);
        rightContainer.setPadding(padding, 0, padding, 0);
        rightContainer.setOnClickListener(this);
        addView(rightContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /**
     * Converts with the display density and truncates, so 10dp gives 15px at density 1.5 and 17px
     * at density 1.75.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public void setNavBnClickedListener(NavBnClickedListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    /**
     * Shows view in place of the title text.
     */
    public void setNavTitleView(View view) {
        // Replaces whatever the title container holds, including the text title.
        titleContainer.removeAllViews();
        titleContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLeftBnContent(View content) {
        setContent(leftContainer, content);
    }

    public void setRightBnContent(View content) {
        // Kept for getRightBn; passing null clears both this field and the container.
        rightBn = content;
        setContent(rightContainer, content);
    }

    public View getRightBn() {
        return rightBn;
    }

    private static void setContent(FrameLayout container, View content) {
        // Any previous content is removed first, so a container holds at most one view; null
        // leaves it empty.
        container.removeAllViews();
        if (content != null) {
            container.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftContainer) {
            // Taps on an empty side container are ignored, so a bar without a left or right button
            // reports nothing there; the title always reports.
            if (leftContainer.getChildCount() > 0) {
                listener.onNavLeftBnClicked();
            }
        } else if (v == rightContainer) {
            if (rightContainer.getChildCount() > 0) {
                listener.onNavRightBnClicked();
            }
        } else if (v == titleContainer) {
            listener.onNavTitleClicked();
        }
    }

    public static View backBn(Context context) {
        // The back button is the text from R.string.nav_back, styled by textBn.
        return textBn(context, R.string.nav_back);
    }

    public static View iconBn(Context context, int iconRes) {
        ImageView view = new ImageView(context);
        view.setImageResource(iconRes);
        return view;
    }

    public static View textBn(Context context, int textRes) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // White 15sp centred text, to match the bar's white 18sp title.
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
