/*
 * Wraps a platform Dialog around one content view. The Builder collects settings in
 * package-visible fields, and create() hands the Builder to the constructor. The constructor puts
 * the holder's view into a full-screen FrameLayout with the chosen gravity and margins, paints the
 * background colour, starts the in animation and sets up a transparent, title-less window.
 * dismiss() either closes at once or plays the out animation first. Both paths, and a cancel by
 * the user, end in onDismissed, which resets the dismissing flag and tells the listener.
 */
package com.talsaro.sport.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * A small dialog showing the view of a content holder, placed by gravity with margins, over a
 * background colour, with an animation in and out. Built with DialogPlus.Builder.
 */
public class DialogPlus {

    /**
     * Only CENTER exists; value is the platform gravity constant given to the content view's
     * layout params.
     */
    public enum Gravity {
        CENTER(android.view.Gravity.CENTER);

        final int value;

        Gravity(int value) {
            this.value = value;
        }
    }

    private final Dialog dialog;
    private final View contentView;
    private final int outAnimation;
    private final DialogPlusListener listener;
    /**
     * Blocks a second dismiss() while the out animation runs; onDismissed resets it.
     */
    private boolean dismissing = false;

    DialogPlus(final Builder builder) {
        this.listener = builder.listener;
        this.outAnimation = builder.outAnimation;
        // The holder must be set on the Builder before create(); a null holder throws a
        // NullPointerException here.
        this.contentView = builder.holder.getView();

        FrameLayout root = new FrameLayout(builder.context);
        // Width fills the root, height wraps the content, and gravity places it, so the content is
        // a full-width band; with CENTER it sits in the middle of the screen.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.gravity.value);
        // The order matches setMargin: left, top, right, bottom, in pixels. All are zero unless
        // set.
        lp.setMargins(builder.margin[0], builder.margin[1], builder.margin[2], builder.margin[3]);
        root.addView(contentView, lp);
        // Zero means no colour was chosen, and the root stays unpainted over the transparent
        // window.
        if (builder.backgroundColorResourceId != 0) {
            root.setBackgroundColor(builder.context.getResources().getColor(builder.backgroundColorResourceId));
        }
        // The in animation is started on the view before show(); a zero resource id skips it.
        if (builder.inAnimation != 0) {
            contentView.startAnimation(AnimationUtils.loadAnimation(builder.context, builder.inAnimation));
        }

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background and a MATCH_PARENT window let the root cover the
            // screen and show its own colour instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(builder.cancelable);
        // A cancel (back key, or a touch outside when cancelable) does not pass through dismiss(),
        // so it calls onDismissed directly to still reach the listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onDismissed();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /** Plays the out animation (when one is set), then closes and tells the listener. */
    public void dismiss() {
        // A call while the out animation is running, or on a dialog that is not showing, is
        // ignored.
        if (dismissing || !dialog.isShowing()) {
            return;
        }
        dismissing = true;
        if (outAnimation == 0) {
            close();
            return;
        }
        Animation out = AnimationUtils.loadAnimation(dialog.getContext(), outAnimation);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // close() is posted to run after the animation callback has returned, not from
                // inside it.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(out);
    }

    private void close() {
        dialog.dismiss();
        onDismissed();
    }

    /**
     * Shared end of close() and cancel. Clearing the flag lets the same dialog be shown and
     * dismissed again.
     */
    private void onDismissed() {
        dismissing = false;
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    public static class Builder {
        final Context context;
        ViewHolder holder;
        Gravity gravity = Gravity.CENTER;
        int inAnimation;
        int outAnimation;
        int backgroundColorResourceId;
        boolean cancelable = true;
        /**
         * Always four slots, filled together by setMargin.
         */
        final int[] margin = new int[4];
        DialogPlusListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setInAnimation(int animResId) {
            this.inAnimation = animResId;
            return this;
        }

        public Builder setOutAnimation(int animResId) {
            this.outAnimation = animResId;
            return this;
        }

        public Builder setBackgroundColorResourceId(int colorResId) {
            this.backgroundColorResourceId = colorResId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Margins in pixels: left, top, right, bottom. */
        public Builder setMargin(int left, int top, int right, int bottom) {
            margin[0] = left;
            margin[1] = top;
            margin[2] = right;
            margin[3] = bottom;
            return this;
        }

        public Builder setListener(DialogPlusListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
