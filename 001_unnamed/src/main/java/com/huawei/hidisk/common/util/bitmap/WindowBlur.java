package com.huawei.hidisk.common.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Makes a blurred background for the full-screen unlock mask: the callback gives the source
 * bitmap and receives the result. The blur is a cheap downscale and upscale of the source.
 */
public class WindowBlur {
    public interface BlurCallback {
        Bitmap getBlurSource();

        void onBlurFinished(Bitmap bitmap);
    }

    private final Context context;
    private BlurCallback callback;
    private int blurRadius = 1;

    public WindowBlur(Context context) {
        this.context = context;
    }

    public void setCallback(BlurCallback callback) {
        this.callback = callback;
    }

    public void setBlurRadius(int radius) {
        blurRadius = Math.max(1, radius);
    }

    /** The overlay's blur level, 0 to 255, from the radius. */
    public int getBlurLevel() {
        return Math.min(255, blurRadius * 10);
    }

    public void startBlur() {
        if (callback == null) {
            return;
        }
        Bitmap source = callback.getBlurSource();
        Bitmap result = null;
        if (source != null && source.getWidth() > 0 && source.getHeight() > 0) {
            int width = Math.max(1, source.getWidth() / blurRadius);
            int height = Math.max(1, source.getHeight() / blurRadius);
            Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
            result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }
        Bitmap blurred = result;
        new Handler(Looper.getMainLooper()).post(() -> callback.onBlurFinished(blurred));
    }
}
