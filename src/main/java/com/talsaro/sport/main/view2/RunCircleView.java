/*
 * Draws a ring gauge on a LinearLayout: a translucent track, a darker inner disk, an optional
 * caption chosen by sport mode and goal, a progress arc starting at twelve o'clock, and an icon
 * above the ring once progress reaches the goal. Sizes come from styled attributes, falling back
 * to values derived from the display width. drawTrack computes centerX, centerY and radius, which
 * the later draw steps and onTouch reuse, so it must run first. startAnimation sweeps the arc by
 * animating phase from 0 to 1 through setPhase; updateProgress and setSportMode redraw at once.
 */
package com.talsaro.sport.main.view2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.SportMode;

public class RunCircleView extends LinearLayout implements ValueAnimator.AnimatorUpdateListener, View.OnTouchListener, ReleaseAble {

    private static final String TAG = "SportCircleView";

    /**
     * Fallbacks: height is size × 0.5733, ring width is size × ratio (0.5333 by default), and the
     * icon is ring width × 0.225. For example, size 1080 gives height 619, ring 576 and an icon of
     * about 130 px.
     */
    private static final float HEIGHT_RATIO = 0.5733f;
    private static final float SIZE_RATIO = 0.5333f;
    private static final float ICON_RATIO = 0.225f;

    private String finishText = ShadowApp.context().getString(R.string.text_finish_today_challenge);
    private String milesText = ShadowApp.context().getString(R.string.text_today_miles);
    private String stepsText = ShadowApp.context().getString(R.string.text_today_steps);
    private String fitnessVideoText = ShadowApp.context().getString(R.string.text_today_fitness_video);
    private float textSize;

    private boolean goalReached = false;
    private Bitmap aimIcon;
    private Paint paint;
    private float centerX;
    private float centerY;
    private float radius;
    private int trackColor = Color.parseColor("#4DFFFFFF");
    /**
     * The defaults give progress/goal of 0.5, a half ring until updateProgress is called.
     */
    private int progress = 1000;
    private int goal = 2000;
    private SportMode sportMode = SportMode.Run;
    private RectF arcRect = new RectF();
    /**
     * Multiplier on the arc sweep; 1 draws the full progress, and the animator drives it from 0.
     */
    private float phase = 1.0f;
    private ObjectAnimator phaseAnimator;
    private float size;
    private float height;
    private float ratio;
    private float iconSize;
    private float strokeWidth;
    private boolean showText;
    private boolean useGradient;
    /**
     * 15 dp in pixels from the app's display metrics, used when rcv_strokeWidth is absent.
     */
    private static final int DEFAULT_STROKE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            15, ShadowApp.context().getResources().getDisplayMetrics());

    public RunCircleView(Context context) {
        this(context, null);
    }

    public RunCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RunCircleView, defStyleAttr, 0);
        size = a.getDimension(R.styleable.RunCircleView_rcv_size, 0);
        height = a.getDimension(R.styleable.RunCircleView_rcv_height, 0);
        ratio = a.getFloat(R.styleable.RunCircleView_rcv_ratio, 0f);
        iconSize = a.getDimension(R.styleable.RunCircleView_rcv_iconSize, 0);
        strokeWidth = a.getDimension(R.styleable.RunCircleView_rcv_strokeWidth, DEFAULT_STROKE);
        showText = a.getBoolean(R.styleable.RunCircleView_rcv_showText, true);
        useGradient = a.getBoolean(R.styleable.RunCircleView_rcv_useGradient, true);
        a.recycle();

        init();

    }

    private void init() {
        // LinearLayout skips onDraw by default, so without this none of the ring would be drawn.
        setWillNotDraw(false);
        if (size == 0) {
            // A missing or zero rcv_size means the display width in pixels.
            size = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
        }
        if (height == 0) {
            height = size * HEIGHT_RATIO;
        }
        if (ratio == 0) {
            ratio = SIZE_RATIO;
        }

        aimIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_aim_reached);
        if (iconSize == 0) {
            iconSize = size * ratio * ICON_RATIO;
        }

        textSize = getResources().getDimensionPixelSize(R.dimen.main_tab_circle_top_text_size);

        initPaint();
        setOnTouchListener(this);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set below replaces whatever super measured, so the view is always size by
        // height, whatever the parent allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (int) size;
        setMeasuredDimension(width, (int) height);

        // Children are measured with SIZE_RATIO, not with the rcv_ratio that sizes the ring.
        int mainHeight = (int) (size * SIZE_RATIO);

        int mainWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int mainHeightSpec = MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY);
        measureChildren(mainWidthSpec, mainHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawTrack goes first because it sets the center and radius that every other step uses.
        drawTrack(canvas);
        drawInnerDisk(canvas);
        if (showText) {
            drawText(canvas);
        }
        drawProgressArc(canvas);
        if (goalReached) {
            drawIcon(canvas);
        }
    }

    private void drawTrack(Canvas canvas) {
        resetPaint();
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        float arcWidth = size * ratio;
        // Example: size 1080, ratio 0.5333, stroke 45 px and icon 130 give ring width 576, radius
        // (576−45)/2 = 265.5 and centerY (130−45+576)/2 = 330.5. The radius runs to the stroke's
        // middle, so the stroke's outer edge spans the ring width.
        centerX = size / 2;
        centerY = (iconSize - strokeWidth + arcWidth) / 2;
        radius = (arcWidth - strokeWidth) / 2;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    private void drawInnerDisk(Canvas canvas) {
        resetPaint();
        paint.setColor(Color.parseColor("#1a000000"));
        paint.setStyle(Paint.Style.FILL);
        // Shrinks by half the stroke so the disk fills exactly to the track's inner edge.
        float radius = this.radius - strokeWidth / 2;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Neither goalReached nor the view is updated here; the icon flag follows the new goal on the
     * next updateProgress. goal divides progress in the arc sweep.
     */
    public void setGoal(int goal) {
        this.goal = goal;
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    private void drawText(Canvas canvas) {
        resetPaint();
        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#CCFFFFFF"));
        paint.setStyle(Paint.Style.FILL);

        String firstLine = "";
        // Below the goal, the caption depends on sport mode: Run and Bicycle use the miles text,
        // Deamon the steps text, Fitness the video text, and any other mode an error string. At or
        // above the goal it is the finish text.
        if (progress < goal) {
            if (sportMode == SportMode.Run) {
                firstLine = milesText;
            } else if (sportMode == SportMode.Deamon) {
                firstLine = stepsText;
            } else if (sportMode == SportMode.Bicycle) {
                firstLine = milesText;
            } else if (SportMode.Fitness == sportMode) {
                firstLine = fitnessVideoText;
            } else {
                firstLine = getContext().getString(R.string.view_index_circle_error_up_come);
            }
        } else {
            firstLine = finishText;
        }

        float width1 = paint.measureText(firstLine);
        // Centered horizontally, with its baseline at a fifth of size; for example, size 1080 puts
        // it at y 216.
        canvas.drawText(firstLine, (size - width1) / 2, size * 0.2f, paint);

    }

    private void drawProgressArc(Canvas canvas) {
        resetPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        if (useGradient) {
            int[] colorArr = {
                    Color.parseColor("#01FFFFFF"), Color.WHITE
            };
            float arcWidth = size * ratio;
            // A diagonal gradient across the ring's box, from near-transparent to white; MIRROR
            // repeats it reversed beyond that box.
            LinearGradient shader = new LinearGradient(0, 0, arcWidth, arcWidth, colorArr, null, Shader.TileMode.MIRROR);
            paint.setShader(shader);
        } else {
            paint.setColor(Color.WHITE);
        }
        arcRect.left = centerX - radius;
        arcRect.right = centerX + radius;
        arcRect.top = centerY - radius;
        arcRect.bottom = centerY + radius;
        // Starts at the top (-90°) and sweeps clockwise. For example, progress 1500, goal 2000 and
        // phase 1 give 270°; a sweep of 360° or more draws the full circle.
        canvas.drawArc(arcRect, -90f, phase * ((float) progress / goal * 360f), false, paint);
    }

    private void drawIcon(Canvas canvas) {
        paint.setFilterBitmap(true);
        Rect src = null;
        // A square of iconSize, centered over the ring at the view's top; the null source rect
        // draws the whole bitmap.
        Rect dest = new Rect();
        dest.left = (int) (centerX - iconSize / 2);
        dest.right = (int) (centerX + iconSize / 2);
        dest.top = 0;
        dest.bottom = (int) iconSize;
        canvas.drawBitmap(aimIcon, src, dest, paint);
    }

    public void setSportMode(SportMode sportMode) {
        this.sportMode = sportMode;
        invalidate();
    }

    public void startAnimation(int duration) {
        // ObjectAnimator sets phase through setPhase, which does not redraw, so this view
        // registers as an update listener and invalidates on each frame.
        phaseAnimator = ObjectAnimator.ofFloat(this, "phase", 0.0f, 1.0f);
        phaseAnimator.setDuration(duration);
        phaseAnimator.addUpdateListener(this);
        phaseAnimator.start();
        phaseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        phaseAnimator.setStartDelay(300);
    }


    /**
     * goalReached is recomputed against the current goal; progress equal to goal counts as
     * reached.
     */
    public void updateProgress(int progress, SportMode sportMode) {
        this.progress = progress;
        this.sportMode = sportMode;
        if (progress >= goal) {
            goalReached = true;
        } else {
            goalReached = false;
        }
        invalidate();
    }

    public float getPhase() {
        return phase;
    }

    public void setPhase(float phase) {
        this.phase = phase;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    @Override
    public void release() {
        if (aimIcon != null) {
            // Frees the icon's pixels and drops the reference; a second call finds null and does
            // nothing.
            aimIcon.recycle();
            aimIcon = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Only the lift of the finger is checked. Returning true keeps the view's own
            // onTouchEvent, and with it any click, from running.
            case MotionEvent.ACTION_UP:
                float distanceX = Math.abs(x - centerX);
                float distanceY = Math.abs(y - centerY);
                double distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                // Lifts outside the track's center-line radius are consumed. For example, with
                // radius 265.5, a lift 300 px from the center swallows the click, while lifts
                // inside fall through to normal handling.
                if (distance > radius) {
                    return true;
                }
        }
        return false;
    }

}
