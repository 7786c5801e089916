/*
 * Abstract FrameLayout base for a map view used during sport. Subclasses supply every drawing
 * operation: route points, lines, markers, circles, the camera and zoom, the user's location
 * marker, and screenshots. They also supply the lifecycle and saved-state hooks. The base class
 * only stores the load listener and renders numbered kilometre marker bitmaps, which subclasses
 * can reuse through makeMarkerBitmap.
 */
package com.talsaro.yuebase.imodule.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.util.CircularIntArray;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.talsaro.sport.run.outer.db.CGPSPoint;
import com.talsaro.yuebase.AppResources;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class YDMapView extends FrameLayout {
    /**
     * The values are not declared in numeric order: locate is 0, follow is 1 and rotate is 2.
     */
    public static final int LOCATION_TYPE_LOCATE = 0;
    public static final int LOCATION_TYPE_MAP_ROTATE = 2;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 1;

    /**
     * Shadow layers use the lower z-index, so layers drawn at 2 stack above them.
     */
    public final static int kShadowZIndex = 1;
    public final static int kDrawZIndex = 2;
    /**
     * Set through setOnMapLoadListener and protected so that subclasses can fire it; it stays null
     * until a listener is set.
     */
    protected OnYDMapLoadListener onYDMapLoadListener;

    public YDMapView(Context context) {
        super(context);
    }

    /**
     * Receives the host's saved-state Bundle, which may be null on a first creation.
     */
    public abstract void initMap(Bundle savedInstanceState, boolean anim);

    public abstract void setOnCameraChangeListener(OnYDCameraChangeListener onCameraChangeListener);

    /**
     * 是否显示地图文字
     *
     * @param show 是否显示地图文字
     */
    public abstract void showMapText(boolean show);

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnMapLoadListener(OnYDMapLoadListener mapLoadListener) {
        this.onYDMapLoadListener = mapLoadListener;
    }

    public abstract void showFirstLocationPoint();

    /**
     * 预存一些点
     *
     * @param points
     * @param floatIndex
     */
    public abstract void updateUnStagePoint(java.util.List<CGPSPoint> points,
                                            CircularIntArray floatIndex);

    /**
     * 是否显示公里标志
     *
     * @param enable
     */
    public abstract void showKmMarkerVisibility(boolean enable);

    /**
     * 添加活的坐标点
     *
     * @param gpsPoint
     * @param forcePointIndex
     * @param accuracy
     */
    public abstract void addPoint(CGPSPoint gpsPoint, int forcePointIndex, float accuracy);

    /**
     * Takes the new point together with a point list and a CircularIntArray of sections, in the
     * same pairing that updateUnStagePoint and drawLine use.
     */
    public abstract void addStagedPoint(CGPSPoint myGPSPoint,
                                        int validPointIndex,
                                        List<CGPSPoint> unSelectedPoints,
                                        CircularIntArray unSelectedPointsSection);


    public abstract void drawLine(List<CGPSPoint> allGPSPoints, CircularIntArray floatIndex);

    public abstract void addMarker(final CGPSPoint point, final String desc, final int pointOrder);

    public abstract void refreshMarker(final CGPSPoint point, final int pointOrder, final String desc, final Bitmap bitmap);

    public abstract void setKmMarker(CGPSPoint gpsPoint, int kmPosition);

    public abstract void dramImageOnMap(CGPSPoint centerPoint, int accessoryId);

    public abstract void updateZoom(float zoom);

    public abstract void updateZoomInCenter();

    public abstract void setMyLocationType(int type);

    public abstract void updateMyLocation(CGPSPoint gpsPoint, float direction);

    /**
     * Overload that also carries a rotate flag and a zoom level, next to the two-argument form.
     */
    public abstract void updateMyLocation(CGPSPoint gpsPoint, float direction, boolean isMapRotate, float zoom);

    public abstract void clearMarker(boolean isSportEnd);

    /**
     * Removes markers by their integer ids.
     */
    public abstract void removeOutdatedMarkers(ArrayList<Integer> ids);

    public abstract void drawCircle(CGPSPoint gpsPoint, double radius, int fillColor, int strokeColor, float strokeWidth);

    /**
     * maybe has performance problem
     */
    public abstract LinkedList<Point> transPointsToScreen();

    public abstract void moveCameraUpdateZoom(float pointNum);

    public abstract void drawBg(double initLatitude, double initLongitude, int drawableId);

    /**
     * The result comes back asynchronously through ShotMapListener.onShotMapFinished, not as a
     * return value.
     */
    public abstract void getMapScreenShot(ShotMapListener listener);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract boolean isRunTraceMarkerExist();

    public abstract void initRunTraceMarker(double latitude, double longitude);

    public abstract void setRunTraceMarkerPosition(double latitude, double longitude);

    public abstract void setRunTraceMarkerVisible(boolean visible);

    /**
     * Picks the label first: 21 uses the half string resource, 42 uses the full string resource,
     * and any other value becomes its decimal text, so 5 gives "5". The label is then drawn at the
     * centre of a copy of the km point drawable.
     */
    protected Bitmap makeMarkerBitmap(int km) {
        String desc;
        if (km == 21) {
            desc = getContext().getString(AppResources.StringRes.yd_map_view_half);
        } else if (km == 42) {
            desc = getContext().getString(AppResources.StringRes.yd_map_view_all);
        } else {
            desc = Integer.toString(km);
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.map_km_point);
            // decodeResource normally returns an immutable bitmap, and a Canvas needs a mutable
            // one, so the drawing goes into an ARGB_8888 mutable copy.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // 8sp is converted to pixels using density and font scale; for example, density 2 with
            // font scale 1 gives 16 px.
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                    getResources().getDisplayMetrics());
            paint.setTextSize(textSize);
            // With CENTER alignment, the x given to drawText is the text's horizontal midpoint,
            // while the y is the baseline, so the label sits just above the bitmap's vertical
            // centre.
            paint.setTextAlign(Paint.Align.CENTER);         //水平间隔居中设置
            paint.setAntiAlias(true);                       //抗拒齿
            // 绘制文本
            canvas.drawText(desc, bitmap.getWidth() / 2, bitmap.getHeight() / 2, paint);
        } catch (Throwable e) {
            // The method still returns whatever bitmap holds when a step throws: null if decoding
            // or copying produced nothing, the decoded original if the copy threw, or the
            // unlabelled copy if drawing failed, so callers must handle null.
            e.printStackTrace();
        }
        return bitmap;
    }

    public abstract void showPrivateMapView(boolean show);

    /**
     * The isPrivate flag selects which set of markers the listener is attached to, alongside
     * showPrivateMapView.
     */
    public abstract void setOnMarkerClickListener(boolean isPrivate, OnYDMarkerClickListener listener);

    public abstract void showMarkerInfoWindow(String title, String desc);

    public abstract void setMyLocationStyleImage(Bitmap bitmap);
}
