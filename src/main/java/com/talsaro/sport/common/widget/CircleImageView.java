/*
 * Shows its image clipped to a circle by compositing in offscreen layers. onLayout records the
 * padded content area in roundRect. draw() then paints a white circle and draws the normal image
 * over it with SRC_IN, so only the pixels inside the circle remain.
 */
package com.talsaro.sport.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示圆形图像
 * 
 */
public class CircleImageView extends ImageView {
	// 圆角的半径
	private float rect_adius = 10;

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context) {
		super(context);
		init();
	}
	// 圆角的范围
	private final RectF roundRect = new RectF();
	private final Paint maskPaint = new Paint();
	private final Paint zonePaint = new Paint();

	/**
	 * 这个地方是用SRC_IN的Xfermode方式，这种情况下，两个圆圈部分都是原图，其他的地方都是透明
	 */
	private void init() {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		zonePaint.setAntiAlias(true);
		zonePaint.setColor(Color.WHITE);
		// Only the starting value is density-scaled. setRectAdius stores its argument unchanged.
		rect_adius = rect_adius * getResources().getDisplayMetrics().density;
	}

	public void setRectAdius(float rect_adius) {
		this.rect_adius = rect_adius;
		this.invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		final int w = getWidth() - getPaddingRight();
		final int h = getHeight() - getPaddingBottom();

		// The rectangle is the view bounds minus padding, and it bounds both saved layers.
		roundRect.set(getPaddingLeft(), getPaddingTop(), w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		// 想实现圆形的图像。底部借用了一个矩形的范围，要实现其他的形状，只需要改这个地方即可
		canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
		// The circle's diameter is the rectangle's width, and it is centred at (width/2, width/2).
		canvas.drawCircle(roundRect.width() / 2, roundRect.width() / 2,
				roundRect.width() / 2, zonePaint);
		// Second layer with SRC_IN: the image drawn next keeps only the pixels that overlap the
		// white circle.
		canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
	}
}
