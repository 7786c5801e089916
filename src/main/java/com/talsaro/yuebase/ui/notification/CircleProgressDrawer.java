/*
 * Draws a step-progress ring onto a caller-supplied bitmap: a gray full ring, a colored arc for
 * curSteps out of maxSteps starting at the top, and the current step count as text in the middle.
 * The constructor binds a Canvas to the bitmap once, so each draw() call repaints that same bitmap
 * from scratch. Callers set steps, colors and sizes first, then call draw(). A single Paint is
 * shared across the three stages and reset before the text is drawn.
 */
package com.talsaro.yuebase.ui.notification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.UiUtil;

public class CircleProgressDrawer {
  private static final String LOG_TAG = "BufferDraw";

  private int ringColor, progressColor, textColor;
  /**
   * strokeWidth holds pixels converted from 4dp, while textSize 10 is handed to Paint as raw
   * pixels.
   */
  private float textSize, strokeWidth;

  /**
   * Divisor of the progress fraction; setMaxSteps keeps it above zero.
   */
  private int maxSteps = 4000;
  private int curSteps = 0;
  private int backgroundColor = Color.WHITE;

  private Paint paint;
  private Canvas canvas;

  public CircleProgressDrawer(Bitmap bmp) {
    ringColor = Color.parseColor("#e5e5e5"); //环的颜色
    progressColor = Color.GREEN; //进度部分的颜色
    textColor = Color.BLACK; //字体颜色
    textSize = 10; //字体大小
    strokeWidth = UiUtil.dpToPx(ShadowApp.context(), 4);
    canvas = new Canvas(bmp);
    paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    paint.setAntiAlias(true);//消除锯齿
  }

  public void draw() {
    // CLEAR mode wipes the previous pixels including alpha, then the background fill paints over
    // the whole bitmap, so nothing from an earlier draw remains.
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    canvas.drawColor(backgroundColor);
    int radius;

    // 画外圈
    {
      // The center uses width/2 for both x and y, so the ring is centered only on a square bitmap.
      int cricle_x = canvas.getWidth() / 2;
      int circle_y = cricle_x;
      float center_to_border = strokeWidth / 2.0f;
      // Pulling the radius in by half the stroke keeps the stroke's outer edge on the bitmap
      // border, e.g. width 100 and stroke 8 give center 50 and radius 46, so the stroke spans 42
      // to 50 from the center.
      radius = (int) (cricle_x - center_to_border);
      paint.setColor(ringColor); //设置空心圆环的颜色
      paint.setStyle(Paint.Style.STROKE); //设置空心
      paint.setStrokeWidth(strokeWidth);// 空心圆环的大小
      canvas.drawCircle(cricle_x, circle_y, radius, paint); //画出外圈背景
    }


    //画进度
    {
      paint.setColor(progressColor); //有进度的颜色
      paint.setStrokeCap(Paint.Cap.ROUND);
      int cricle_x = canvas.getWidth() / 2;
      int circle_y = cricle_x;
      int circle_r = radius;
      int left = cricle_x - circle_r;
      int top = circle_y - circle_r;
      int right = cricle_x + circle_r;
      int bottom = circle_y + circle_r;
      // Same center and radius as the background ring, so the arc lies exactly on top of it.
      RectF oval = new RectF(left, top, right, bottom);

      // Fraction of the goal, e.g. 1000 steps of 4000 gives 0.25.
      float progress = (float) curSteps * 1.0f / (float) maxSteps;
      if (progress < 0) {
        progress = 0;
      }
      if (progress > 100) {
        progress = 100;
      }
      float startAngle = -90; //开始角度
      // With 0.25 the sweep is 90 degrees; starting at -90 puts the arc's start at twelve o'clock,
      // and it runs clockwise.
      float sweepAngle = 360f * progress; //进行的角度范围
      canvas.drawArc(oval, startAngle, sweepAngle, false, paint);  //根据进度划圆弧;
      Log.d(LOG_TAG, "progress = " + progress);
    }

    //重置画笔
    {
      // Reset clears the STROKE style and ROUND cap left by the ring and arc, so the text is drawn
      // as plain filled glyphs.
      paint.reset();
      paint.setStrokeWidth(0);
      paint.setStrokeCap(Paint.Cap.BUTT);
    }

    {
      int center = canvas.getWidth() / 2; //获取圆心的x坐标

      //画步数
      {
        paint.setColor(textColor);     //字体颜色
        paint.setTextSize(textSize);   //字体大小
        paint.setStyle(Paint.Style.FILL);//设置实心
        paint.setTypeface(Typeface.DEFAULT); //设置字体
        float textWidth = paint.measureText(String.valueOf(curSteps));   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // Subtracting half the measured width centers the text horizontally; the y passed to
        // drawText is the baseline, so the digits sit just above the center line.
        float leftX = center - (textWidth / 2);
        canvas.drawText(String.valueOf(curSteps), leftX, center, paint);   //画出当前步数
      }
    }
  }


  //---------------------------------------------------//
  public synchronized void setMaxSteps(int steps) {
    // Zero is rejected as well as negatives because maxSteps is the divisor in draw().
    if (steps <= 0) {
      throw new IllegalArgumentException("maxSteps not less than 0 or is 0");
    }
    maxSteps = steps;
  }

  public synchronized int getMaxSteps() {
    return maxSteps;
  }

  /**
   * The step setters and getters share the object's lock; the color and size accessors do not
   * lock.
   */
  public synchronized void setCurSteps(int steps) {
    if (steps < 0) {
      throw new IllegalArgumentException("curSteps not less than 0");
    }
    curSteps = steps;
  }

  public synchronized int getCurSteps() {
    return curSteps;
  }

  public int getRingColor() {
    return ringColor;
  }

  public void setRingColor(int ringColor) {
    this.ringColor = ringColor;
  }

  public int getProgressColor() {
    return progressColor;
  }

  public void setProgressColor(int progressColor) {
    this.progressColor = progressColor;
  }

  public int getTextColor() {
    return textColor;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public float getTextSize() {
    return textSize;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }
  //---------------------------------------------------//
}
