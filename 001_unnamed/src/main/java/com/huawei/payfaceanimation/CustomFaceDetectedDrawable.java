/*
 * Draws a fixed face image resource, clipped to a circle, at that image's own intrinsic size. The
 * constructor loads the resource once. draw and setAlpha use the loaded drawable, and the size
 * getters report the sizes read from it. The inner callback passes the loaded drawable's
 * invalidation requests on, so this wrapper is redrawn as well.
 */
package com.huawei.payfaceanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Drawable that shows the face detected image clipped to a circle.
 */
public class CustomFaceDetectedDrawable extends Drawable {
    private static final String DRAWABLE_TAG = "CustomDrawable";

    private Drawable faceDrawable;

    private Context context;

    private Callback callback = new DrawableCallback();

    private int faceHeight;

    private int faceWidth;

    public CustomFaceDetectedDrawable(Context context) {
        this.context = context;
        loadFaceDrawable();
    }

    protected void loadFaceDrawable() {
        faceDrawable = context.getDrawable(R.drawable.ic_face_detected);
        if (faceDrawable == null) {
            Log.w(DRAWABLE_TAG, "Load face dectected drawable failed!");
            return;
        }
        faceHeight = faceDrawable.getIntrinsicHeight();
        faceWidth = faceDrawable.getIntrinsicWidth();
        // Bounds start at the origin, so the circle that draw computes from the same width and
        // height lines up with the image.
        faceDrawable.setBounds(0, 0, faceWidth, faceHeight);
        // Without this callback, an invalidate from the inner drawable would not reach whoever is
        // drawing this wrapper.
        faceDrawable.setCallback(callback);
    }

    @Override
    public void draw(Canvas canvas) {
        if (faceDrawable != null) {
            Path path = new Path();
            // The circle sits at the image centre with a radius of half the height minus one. For
            // a 100 by 100 image that is centre (50, 50) and radius 49, so the outermost pixel
            // ring is cut away.
            path.addCircle(faceWidth / 2f, faceHeight / 2f, faceHeight / 2f - 1, Path.Direction.CCW);
            canvas.clipPath(path, Region.Op.INTERSECT);
            faceDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        faceDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Both sizes stay 0 if loading failed, because the fields are set only after the null
        // check.
        return faceHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return faceWidth;
    }

    class DrawableCallback implements Callback {
        private DrawableCallback() {
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            // Only invalidation is forwarded. Schedule and unschedule requests from the inner
            // drawable are dropped.
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    }
}
