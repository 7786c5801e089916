/*
 * Draws a seven-day strip that ends today. Weekday labels run along the bottom, one child view is
 * centred above each day, and a translucent rounded band sits behind every run of two or more
 * consecutive completed days. onLayout fills dayscompleted from the KmView children and places
 * them; onDraw then uses that array and lineY to draw the labels and bands. All children share one
 * click listener and carry their column index as a tag. The single paint is shared by layout,
 * labels and bands, so its style and colour are set again before each use.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.rejoice.huawei.R;

import java.util.Calendar;

public class SlotHolder extends ViewGroup {
    SlotSelectListener source = null;
    /**
     * Reused for every band, so drawing a frame allocates no new rectangle.
     */
    private RectF rect = new RectF();
    /**
     * Seven labels, oldest first. Slot 6 always holds today.
     */
    private String[] days;
    /**
     * One flag per day, in the same order as days and the children: 1 when the day's distance
     * reached its goal. It starts with a fixed pattern until onLayout overwrites it from KmView
     * children.
     */
    private int[] dayscompleted;
    /**
     * Top part of the view above the labels. Children and bands are centred vertically at lineY /
     * 2.
     */
    private int lineY;
    private Paint paint;
    /**
     * Gap kept below the label baseline area.
     */
    private int padding;
    /**
     * Half the band height, and also the band's corner radius.
     */
    private int radius;
    /**
     * A single listener shared by every child, which tells them apart by their index tag.
     */
    private OnClickListener todayClickListener;

    public SlotHolder(Context context, int size) {
        super(context);
        this.paint = new Paint();
        this.days = new String[7];
        this.dayscompleted = new int[]{1, 1, 1, 0, 0, 1, 1};
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 5 dp padding and a 14 dp radius scale with
        // screen density.
        this.padding = (int) TypedValue.applyDimension(1, 5.0f, getResources().getDisplayMetrics());
        this.radius = (int) TypedValue.applyDimension(1, 14.0f, getResources().getDisplayMetrics());
        this.lineY = 0;
        this.todayClickListener = new SlotClickListener(this);
        // A ViewGroup skips onDraw by default. Without this line the labels and bands would never
        // be painted.
        setWillNotDraw(false);
    }

    public void setSource(SlotSelectListener source) {
        this.source = source;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -1 is opaque white, used for the labels.
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(System.currentTimeMillis());
        // Calendar weekdays run from 1 (Sunday) to 7, so subtracting 1 gives the 0 to 6 index that
        // dayName expects.
        int today = calender.get(Calendar.DAY_OF_WEEK) - 1;
        // Fills the labels backwards from today, wrapping from 0 to 6. For example, on a Wednesday
        // (3), slots 6 down to 0 get Wed, Tue, Mon, Sun, Sat, Fri, Thu.
        for (int i = this.days.length - 1; i >= 0; i--) {
            this.days[i] = dayName(today);
            today--;
            if (today < 0) {
                today = this.days.length - 1;
            }
        }
        // Slot 6 already holds today's weekday name; this replaces it with the today label.
        this.days[6] = getResources().getString(R.string.sport_main_calendar_view_today);
        // Each day gets a seventh of the width. Integer division drops the remainder, which is
        // left empty at the right.
        int width = getWidth() / 7;
        int start = -1;
        int y = getHeight() - this.padding;
        for (int i = 0; i < this.days.length; i++) {
            // Each label is centred on its column at i * width + width / 2. For example, with
            // width 150, slot 2 is centred at 375.
            canvas.drawText(this.days[i], (float) (((i * width) + (width / 2)) - (StrUtil.calcTextWidth(this.paint, this.days[i]) / 2)), (float) (y - (StrUtil.calcTextHeight(this.paint, this.days[i]) / 2)), this.paint);
        }
        // Same formula and text as in onLayout, so the bands line up with the children placed
        // there.
        this.lineY = (getHeight() - this.padding) - StrUtil.calcTextWidth(this.paint, this.days[6]);
        // mark each run of consecutive completed days
        for (int i = 0; i < this.dayscompleted.length; i++) {
            // start holds the first index of the open run, and is -1 while no run is open.
            if (this.dayscompleted[i] == 1 && start == -1) {
                start = i;
            } else if (this.dayscompleted[i] == 0) {
                drawDayMarks(canvas, width, start, i);
                start = -1;
            }
            // A run still open at the last day is closed with end 7, so it includes today. For
            // example, flags 1,1,1,0,0,1,1 give bands over days 0 to 2 and days 5 to 6.
            if (i == this.dayscompleted.length - 1 && start != -1 && this.dayscompleted[i] == 1) {
                drawDayMarks(canvas, width, start, i + 1);
            }
        }
    }

    /**
     * Draws one band for days start to i - 1 (i is exclusive). It first fills a translucent black
     * rounded rectangle, then strokes a 1 px half-transparent white outline over the same bounds.
     */
    private void drawDayMarks(Canvas canvas, int width, int start, int i) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor("#33000000"));
        this.paint.setStrokeWidth(0.0f);
        // Nothing is drawn when no run is open or the run covers only one day, so a lone completed
        // day gets no band.
        if (!(start == -1 || i - start <= 1 || i - start <= 1)) {
            // The band spans from radius left of the first day's centre to radius right of the
            // last day's centre. For example, with width 150, radius 42 and days 0 to 2, left is
            // 33 and right is 417.
            this.rect.left = (float) (((width / 2) + (start * width)) - this.radius);
            this.rect.right = (float) (((width / 2) + ((i - 1) * width)) + this.radius);
            // The band is 2 * radius tall and centred on lineY / 2, like the children.
            this.rect.top = (float) ((this.lineY / 2) - this.radius);
            this.rect.bottom = (float) ((this.lineY / 2) + this.radius);
            canvas.drawRoundRect(this.rect, (float) this.radius, (float) this.radius, this.paint);
        }
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor("#80ffffff"));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.0f);
        if (!(start == -1 || i - start <= 1 || i - start <= 1)) {
            this.rect.left = (float) (((width / 2) + (start * width)) - this.radius);
            this.rect.right = (float) (((width / 2) + ((i - 1) * width)) + this.radius);
            this.rect.top = (float) ((this.lineY / 2) - this.radius);
            this.rect.bottom = (float) ((this.lineY / 2) + this.radius);
            canvas.drawRoundRect(this.rect, (float) this.radius, (float) this.radius, this.paint);
        }
    }

    /**
     * Maps 0 (Sunday) through 6 (Saturday) to localized labels. Any other value gives an empty
     * string.
     */
    public String dayName(int day) {
        String str = "";
        switch (day) {
            case 0:
                return getResources().getString(R.string.sport_main_calendar_view_Sun);
            case 1:
                return getResources().getString(R.string.sport_main_calendar_view_Mon);
            case 2:
                return getResources().getString(R.string.sport_main_calendar_view_Tue);
            case 3:
                return getResources().getString(R.string.sport_main_calendar_view_Wed);
            case 4:
                return getResources().getString(R.string.sport_main_calendar_view_Thur);
            case 5:
                return getResources().getString(R.string.sport_main_calendar_view_Fri);
            case 6:
                return getResources().getString(R.string.sport_main_calendar_view_Sat);
            default:
                return str;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is always the full display width and height a fixed 60 dp, ignoring the parent's
        // measure specs.
        setMeasuredDimension(((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getWidth(), (int) TypedValue.applyDimension(1, 60.0f, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The label paint is set up here, before the first onDraw. Unit 2 is
        // TypedValue.COMPLEX_UNIT_SP, so the text size is 10 sp.
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize(TypedValue.applyDimension(2, 10.0f, getResources().getDisplayMetrics()));
        // lineY must be set before the children are placed, because their vertical centre is lineY
        // / 2.
        this.lineY = (getHeight() - this.padding) - StrUtil.calcTextWidth(this.paint, getResources().getString(R.string.sport_main_calendar_view_today));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only KmView children among the first seven update the flags. For example, a distance
            // of 5 with a goal of 5 counts as completed.
            if ((child instanceof KmView) && i < 7) {
                if (((KmView) child).getDistance() >= ((KmView) child).getGoal()) {
                    this.dayscompleted[i] = 1;
                } else {
                    this.dayscompleted[i] = 0;
                }
            }
            // measure(0, 0) passes UNSPECIFIED specs, so each child takes its own preferred size.
            child.measure(0, 0);
            // Uses the same column centre as the labels in onDraw, so each child sits above its
            // day label.
            int x = ((getWidth() / 7) * i) + ((getWidth() / 7) / 2);
            child.layout(x - (child.getMeasuredWidth() / 2), (this.lineY / 2) - (child.getMeasuredHeight() / 2), (child.getMeasuredWidth() / 2) + x, (this.lineY / 2) + (child.getMeasuredHeight() / 2));
            child.setOnClickListener(this.todayClickListener);
            // The column index is stored as the tag, where the shared listener can read it from
            // the clicked view.
            child.setTag(Integer.valueOf(i));
        }
    }
}
