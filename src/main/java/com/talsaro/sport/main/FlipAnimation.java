package com.talsaro.sport.main;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Creates a 3D horizontal flip animation of a single view, rotating it
 * a full 360 degrees around the Y-axis in the given direction.
 */
public class FlipAnimation extends Animation {

    public long duration = 900;
    private Camera camera;
    private float rotation;

    // The center of the View objects
    private final float pivotX;
    private final float pivotY;

    private TransformListener listener;
    private String direction;

    /**
     * @param pivotX
     *            The x center of the view.
     * @param pivotY
     *            The y center of the view.
     */
    public FlipAnimation(float pivotX, float pivotY,String direction) {

        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.direction=direction;
        setFillAfter(false);
        setFillBefore(true);
        setDuration(duration);
    }

    public void setDurationMillis(long duration) {
        setDuration(duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    public void setListener(TransformListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Angle of rotation with respect to the Y-axis, in radians.
        double theta = interpolatedTime * Math.PI;
        if(direction.equals("left")) {
            rotation = (float) (360 * theta / Math.PI);
        }else {
            rotation = (float) (-360 * theta / Math.PI);
        }
        Matrix matrix = t.getMatrix();

        camera.save();
        camera.translate(0.0f, 0.0f, (float) (Math.sin(theta) * 400));
        camera.rotateY(rotation);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);

        if (listener != null) {
            listener.onProgress(interpolatedTime);
        }
    }

    public interface TransformListener {
        public void onProgress(float interpolatedTime);
    }
}
