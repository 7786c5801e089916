package com.talsaro.sport.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Petals falling across the view for a few seconds, as a welcome; the type picks their colour.
 * The listener hears when they are done.
 */
public class FllowerAnimation extends View implements ValueAnimator.AnimatorUpdateListener {

    public interface OnFlowerListener {
        void onEnd();
    }

    private static final int[] kTypeColors = {
            Color.parseColor("#ff6966"), Color.parseColor("#ffb400"), Color.parseColor("#30c26d")
    };
    private static final int kPetalCount = 30;
    private static final long kDurationMs = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] startX = new float[kPetalCount];
    private final float[] delay = new float[kPetalCount];
    private final float[] size = new float[kPetalCount];
    private float progress = 0;
    private OnFlowerListener listener;

    /**
     * Flower type for a welcome level (the number of new runners to greet): 1, 2 and 3 or more
     * give types 0, 1 and 2; less than 1 gives -1, no animation.
     */
    public static int getFllowerType(int level) {
        if (level < 1) {
            return -1;
        }
        return Math.min(level, kTypeColors.length) - 1;
    }

    public FllowerAnimation(Context context, int type) {
        super(context);
        int index = Math.max(0, Math.min(type, kTypeColors.length - 1));
        paint.setColor(kTypeColors[index]);
        float density = getResources().getDisplayMetrics().density;
        Random random = new Random();
        for (int i = 0; i < kPetalCount; i++) {
            startX[i] = random.nextFloat();
            delay[i] = random.nextFloat() * 0.5f;
            size[i] = (4 + random.nextInt(6)) * density;
        }
    }

    public void setListener(OnFlowerListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(kDurationMs);
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < kPetalCount; i++) {
            // each petal falls during the part of the run after its delay
            float t = (progress - delay[i]) / (1 - delay[i]);
            if (t <= 0) {
                continue;
            }
            canvas.drawCircle(startX[i] * w, t * (h + size[i]) - size[i], size[i], paint);
        }
    }
}
