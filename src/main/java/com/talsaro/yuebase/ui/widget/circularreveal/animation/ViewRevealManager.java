/*
 * Animates a reveal by running an ObjectAnimator over the radius held in a RevealValues, and clips
 * the target child to a circle of that radius while it draws. createAnimator attaches a listener
 * that puts the values in the shared targets map when the animation starts and takes them out when
 * it ends or is cancelled. Clipping only happens when drawing code calls transform for the child.
 * Each radius step invalidates the target, and the redraw calls transform again with the new
 * radius.
 */
package com.talsaro.yuebase.ui.widget.circularreveal.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.Property;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the reveal state of the children of a RevealViewGroup and clips each revealed child to
 * its current circle while it is drawn.
 */
public class ViewRevealManager {
    /**
     * Children with a reveal in progress, keyed by view; entries exist only between animation
     * start and end, so transform does nothing for other views.
     */
    private final Map<View, RevealValues> targets = new HashMap<>();
    /**
     * One path shared by every transform call; it is reset each time so circles from earlier
     * frames do not pile up.
     */
    private final Path path = new Path();

    /**
     * Whether this manager builds its own animator even where the platform reveal exists.
     */
    public boolean hasCustomerRevealAnimator() {
        return false;
    }

    public Animator createAnimator(RevealValues values) {
        // Moves radius through REVEAL from startRadius to endRadius; for example 0 to 300 grows
        // the clip circle over the animator's duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(values, REVEAL, values.startRadius, values.endRadius);
        // Without this listener the values never enter targets, so transform would return false
        // and nothing would be clipped.
        animator.addListener(new RevealingAdapter(values));
        return animator;
    }

    /**
     * Clips the canvas to the reveal circle of the child while its reveal runs.
     */
    public boolean transform(Canvas canvas, View child) {
        RevealValues values = targets.get(child);
        // No entry, or a reveal that has finished, leaves the canvas untouched, and false tells
        // the caller no clip was applied.
        if (values == null || !values.clipping) {
            return false;
        }
        path.reset();
        // The center is relative to the child, so the child's position is added; a child at x 40
        // with centerX 100 gives a circle centered at 140.
        path.addCircle(child.getX() + values.centerX, child.getY() + values.centerY, values.radius, Path.Direction.CW);
        // The clip stays on the canvas after return, so the caller has to restore the canvas
        // before drawing anything else.
        canvas.clipPath(path, Region.Op.INTERSECT);
        return true;
    }

    /**
     * State of one reveal: fixed geometry, plus the radius the animator moves and the flag that
     * tells transform to clip.
     */
    public static final class RevealValues {
        final int centerX;
        final int centerY;
        final float startRadius;
        final float endRadius;
        float radius;
        boolean clipping;
        final View target;

        public RevealValues(View target, int centerX, int centerY, float startRadius, float endRadius) {
            this.target = target;
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            // Starting at startRadius means a frame drawn before the first animator update already
            // matches the start of the animation.
            this.radius = startRadius;
        }

        public View target() {
            return target;
        }
    }

    private static final Property<RevealValues, Float> REVEAL = new Property<RevealValues, Float>(Float.class, "radius") {
        @Override
        public Float get(RevealValues values) {
            return values.radius;
        }

        @Override
        public void set(RevealValues values, Float radius) {
            values.radius = radius;
            // Invalidating the target makes it redraw, which calls transform with the new radius.
            values.target.invalidate();
        }
    };

    private class RevealingAdapter extends AnimatorListenerAdapter {
        private final RevealValues values;

        RevealingAdapter(RevealValues values) {
            this.values = values;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Registration happens at start rather than in createAnimator, so an animator that was
            // created but never started never clips the view.
            values.clipping = true;
            targets.put(values.target, values);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The final invalidate redraws the child unclipped; otherwise its last circle could
            // stay on screen until something else redraws it.
            values.clipping = false;
            targets.remove(values.target);
            values.target.invalidate();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled reveal ends like a finished one, so the view is shown whole rather than
            // frozen partway through the circle.
            onAnimationEnd(animation);
        }
    }

    /**
     * Puts the target view on the given layer type during the animation and restores its own
     * type afterwards.
     */
    public static class ChangeViewLayerTypeAdapter extends AnimatorListenerAdapter {
        private final RevealValues values;
        private final int featuredLayerType;
        private final int originalLayerType;

        public ChangeViewLayerTypeAdapter(RevealValues values, int layerType) {
            this.values = values;
            this.featuredLayerType = layerType;
            // The type is read here, so the one restored later is the type the view had when the
            // adapter was built, not when the animation started.
            this.originalLayerType = values.target.getLayerType();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            values.target.setLayerType(featuredLayerType, null);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            values.target.setLayerType(originalLayerType, null);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            values.target.setLayerType(originalLayerType, null);
        }
    }
}
