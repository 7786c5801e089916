/*
 * Draws a pull-to-refresh header of five dots in a horizontal line, centred vertically. From left
 * to right they are yellow, green, blue in the centre, orange and yellow, and the outer dots are
 * lighter. While the user pulls or releases, the whole view scales with the over-scroll. startAnim
 * turns on animated drawing and starts two endlessly reversing animators. In that mode the centre
 * dot is sized by activeRadius and the others by scale, and this class never assigns either field.
 */
package com.talsaro.sport.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talsaro.common.utils.UiUtil;
import com.talsaro.yuebase.AppResources;

public class GoogleDotView extends View implements HeaderView {
	private Paint paint;
	private float baseRadius;

	private ValueAnimator expandAnimator;
	private ValueAnimator shrinkAnimator;

	/**
	 * onDraw's switch handles indices 0 to 4 only.
	 */
	private int dotCount = 5;
	private int circleX;

	/**
	 * Extra pixels added to each step away from the centre dot, so it is 0 unless set; the outer
	 * dots move by twice this value.
	 */
	public void setCircleX(int circleX){
		this.circleX = circleX;
	}


	public GoogleDotView(Context context) {
		this(context, null);
	}

	public GoogleDotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoogleDotView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAnimators();
	}

	private void initAnimators(){
		// The base dot radius is 4 dp, converted to pixels once at construction.
		baseRadius = UiUtil.dpToPx(getContext(), 4);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(114, 114, 114));

		// Each run lasts 800 ms and repeats forever in reverse. The expand values go 1 → 1.2 → 1 →
		// 0.8, and shrinkAnimator runs the mirror sequence 1 → 0.8 → 1 → 1.2.
		expandAnimator = ValueAnimator.ofFloat(1, 1.2f, 1, 0.8f);
		expandAnimator.setDuration(800);
		expandAnimator.setInterpolator(new DecelerateInterpolator());
		expandAnimator.addUpdateListener(new GoogleDotExpandListener(this));
		expandAnimator.setRepeatCount(ValueAnimator.INFINITE);
		expandAnimator.setRepeatMode(ValueAnimator.REVERSE);

		shrinkAnimator = ValueAnimator.ofFloat(1, 0.8f, 1, 1.2f);
		shrinkAnimator.setDuration(800);
		shrinkAnimator.setInterpolator(new DecelerateInterpolator());
		shrinkAnimator.addUpdateListener(new GoogleDotShrinkListener(this));
		shrinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
		shrinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
	}

	/**
	 * Package-visible radius factor for the centre dot, read only while animating.
	 */
	float activeRadius;

	boolean animating = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The arithmetic is integer, so with a width of 500 the spacing is 90. spacing / 3 * 2
		// gives 60 and spacing * 2 / 3 * 2 gives 120, which places the dots at x = 130, 190, 250,
		// 310 and 370 when circleX is 0.
		int spacing = getMeasuredWidth() / dotCount - 10;

		for (int i = 0; i < dotCount; i++) {
			if (animating) {
				switch (i) {
					case 0:
						paint.setAlpha(105);
						paint.setColor(getResources().getColor(AppResources.color.yellow));
						canvas.drawCircle(getMeasuredWidth() / 2 - circleX * 2 - spacing * 2 / 3 * 2, getMeasuredHeight() / 2, baseRadius * scale, paint);
						break;

					case 1:
						paint.setAlpha(145);
						paint.setColor(getResources().getColor(AppResources.color.green));
						canvas.drawCircle(getMeasuredWidth() / 2 - circleX * 1 - spacing / 3 * 2, getMeasuredHeight() / 2, baseRadius * scale, paint);
						break;

					case 2:
						paint.setAlpha(255);
						paint.setColor(getResources().getColor(AppResources.color.blue_199ADB));
						canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, baseRadius * activeRadius, paint);
						break;

					case 3:
						paint.setAlpha(145);
						paint.setColor(getResources().getColor(AppResources.color.orange));
						canvas.drawCircle(getMeasuredWidth() / 2 + circleX * 1 + spacing / 3 * 2, getMeasuredHeight() / 2, baseRadius * scale, paint);
						break;

					case 4:
						paint.setAlpha(105);
						paint.setColor(getResources().getColor(AppResources.color.yellow));
						canvas.drawCircle(getMeasuredWidth() / 2 + circleX * 2 + spacing * 2 / 3 * 2, getMeasuredHeight() / 2, baseRadius * scale, paint);
						break;
				}
			} else {
				switch (i) {
					case 0:
						paint.setAlpha(105);
						paint.setColor(getResources().getColor(AppResources.color.yellow));
						canvas.drawCircle(getMeasuredWidth() / 2 - circleX * 2 - spacing * 2 / 3 * 2, getMeasuredHeight() / 2, baseRadius, paint);
						break;

					case 1:
						paint.setAlpha(145);
						paint.setColor(getResources().getColor(AppResources.color.green));
						canvas.drawCircle(getMeasuredWidth() / 2 - circleX * 1 - spacing / 3 * 2, getMeasuredHeight() / 2, baseRadius, paint);
						break;

					case 2:
						paint.setAlpha(255);
						paint.setColor(getResources().getColor(AppResources.color.blue_199ADB));
						canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, baseRadius, paint);
						break;

					case 3:
						paint.setAlpha(145);
						paint.setColor(getResources().getColor(AppResources.color.orange));
						canvas.drawCircle(getMeasuredWidth() / 2 + circleX * 1 + spacing / 3 * 2, getMeasuredHeight() / 2, baseRadius, paint);
						break;

					case 4:
						paint.setAlpha(105);
						paint.setColor(getResources().getColor(AppResources.color.yellow));
						canvas.drawCircle(getMeasuredWidth() / 2 + circleX * 2 + spacing * 2 / 3 * 2, getMeasuredHeight() / 2, baseRadius, paint);
						break;
				}
			}
		}
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * Package-visible radius factor for the four outer dots while animating.
	 */
	float scale;

	@Override
	public void onPulling(float overScroll, float moveDistance, float angle) {
		// The view scales as overScroll / 2 + 1, so an over-scroll of 0.5 gives 1.25. Pulling
		// always leaves animated mode and stops both animators.
		setScaleX(overScroll / 2 + 1);
		setScaleY(overScroll / 2 + 1);
		animating = false;
		if (expandAnimator.isRunning()) {
			expandAnimator.cancel();
			// The redraw shows the dots again at the base radius once animation stops.
			invalidate();
		}
		if (shrinkAnimator.isRunning()) {
			shrinkAnimator.cancel();
		}
	}

	@Override
	public void startAnim(float overScroll, float moveDistance) {
		animating = true;
		expandAnimator.start();
		shrinkAnimator.start();
	}

	@Override
	public void onPullReleasing(float overScroll, float moveDistance, float angle) {
		setScaleX(overScroll / 2 + 1);
		setScaleY(overScroll / 2 + 1);
		// Below 1 the animation stops as it does in onPulling; at 1 or above, a running animation
		// continues while the view scales.
		if (overScroll < 1) {
			animating = false;
			if (expandAnimator.isRunning()) {
				expandAnimator.cancel();
				invalidate();
			}
			if (shrinkAnimator.isRunning()) {
				shrinkAnimator.cancel();
			}
		}
	}

	@Override
	public void reset() {

	}
}
