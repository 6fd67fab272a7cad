/*
 * Process-wide singleton that drives the drag-shadow animation: up to three ValueAnimators
 * (bitmap, layer, corner) interpolate bean values and push each frame into a DragShadowDrawer held
 * by weak reference. Callers set the drawer with setCallback, build animators with the prepare
 * methods, then call startAnimators; isIdle and isBitmapAnimRunning report progress.
 * initScreenSize caches the display size in the shared instance for later callers.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

import com.huawei.hidisk.common.model.been.DragBitmapAnimBean;
import com.huawei.hidisk.common.model.been.DragCornerBean;

import java.lang.ref.WeakReference;

public class DragAnimator {
    /**
     * Each prepare call replaces the matching field; bitmapAnimator also gates startAnimators, so
     * layer and corner animators never start without it.
     */
    public ValueAnimator bitmapAnimator;
    public ValueAnimator cornerAnimator;
    /**
     * A weak reference keeps the singleton from holding the drawer reachable; once it is
     * collected, update listeners drop frames. setCallback must run before any animator updates,
     * because the listeners dereference this field without a null check.
     */
    public WeakReference<DragShadowDrawer> callbackRef;
    public ValueAnimator layerAnimator;
    public float screenHeight;
    public float screenWidth;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first used, and JVM class
     * initialization makes that lazy creation happen once.
     */
    public static class InstanceHolder {
        public static final DragAnimator INSTANCE = new DragAnimator();

        public static DragAnimator get() {
            return INSTANCE;
        }
    }

    /**
     * Forwards a frame only when the animated value is a DragCornerBean and the drawer is still
     * reachable; other values are ignored.
     */
    private void updateCornerAnim(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue instanceof DragCornerBean) {
            DragShadowDrawer dragDrawCallback = this.callbackRef.get();
            if (dragDrawCallback != null) {
                dragDrawCallback.updateCorner((DragCornerBean) animatedValue);
            }
        }
    }

    /**
     * Layer frames carry DragBitmapAnimBean values like the bitmap animator, but they go to
     * setLayerDistance rather than updateBitmap.
     */
    private void updateLayerAnim(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue instanceof DragBitmapAnimBean) {
            DragShadowDrawer dragDrawCallback = this.callbackRef.get();
            if (dragDrawCallback != null) {
                dragDrawCallback.setLayerDistance((DragBitmapAnimBean) animatedValue);
            }
        }
    }

    private void updateBitmapAnim(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue instanceof DragBitmapAnimBean) {
            DragShadowDrawer dragDrawCallback = this.callbackRef.get();
            if (dragDrawCallback != null) {
                dragDrawCallback.updateBitmap((DragBitmapAnimBean) animatedValue, true);
            }
        }
    }

    public DragAnimator() {
    }

    public static DragAnimator getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Measures only once: when both sizes are already nonzero it returns at once. A null context
     * falls back to the current activity; a non-Activity context leaves the new DisplayMetrics at
     * its zero defaults, so width and height stay 0 and the next call measures again.
     */
    public void initScreenSize(Context context) {
        if (this.screenWidth != 0.0f && this.screenHeight != 0.0f) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        if (context == null) {
            ActivityCallbacks.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } else if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        this.screenWidth = (float) metrics.widthPixels;
        this.screenHeight = (float) metrics.heightPixels;
    }

    /**
     * Three keyframes (init, mid, end) over 400 ms with linear timing, starting 200 ms after
     * start(); each call attaches a fresh update listener to the new animator.
     */
    public void prepareCornerAnimator(DragCornerBean init, DragCornerBean mid, DragCornerBean end, TypeEvaluator eva) {
        this.cornerAnimator = ValueAnimator.ofObject(eva, new Object[]{init, mid, end});
        this.cornerAnimator.setDuration(400);
        this.cornerAnimator.setInterpolator(new LinearInterpolator());
        this.cornerAnimator.setStartDelay(200);
        addCornerListener();
    }

    public final void addCornerListener() {
        // Must follow the assignment of cornerAnimator; calling it again on the same animator adds
        // a second listener, so each frame would reach the drawer twice.
        this.cornerAnimator.addUpdateListener(animator -> updateCornerAnim(animator));
    }

    /**
     * With the 200 ms delay and 300 ms duration the layer runs from 200 to 500 ms after start,
     * while the bitmap runs from 0 to 300 ms and the corner from 200 to 600 ms.
     */
    public void prepareLayerAnimator(DragBitmapAnimBean init, DragBitmapAnimBean end, TypeEvaluator eva) {
        this.layerAnimator = ValueAnimator.ofObject(eva, new Object[]{init, end});
        this.layerAnimator.setDuration(300);
        this.layerAnimator.setInterpolator(new LinearInterpolator());
        this.layerAnimator.setStartDelay(200);
        addLayerListener();
    }

    public final void addLayerListener() {
        this.layerAnimator.addUpdateListener(animator -> updateLayerAnim(animator));
    }

    /**
     * No start delay, so this is the first animator to produce frames; its lifecycle listener only
     * logs.
     */
    public void prepareBitmapAnimator(DragBitmapAnimBean init, DragBitmapAnimBean end, TypeEvaluator eva) {
        this.bitmapAnimator = ValueAnimator.ofObject(eva, new Object[]{init, end});
        this.bitmapAnimator.setDuration(300);
        this.bitmapAnimator.setInterpolator(new LinearInterpolator());
        addBitmapListeners();
    }

    public void addBitmapListeners() {
        this.bitmapAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                FilesLogger.logInfo("DragAnimHelper", "drag bitmap anim repeat");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                FilesLogger.logInfo("DragAnimHelper", "drag bitmap anim start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FilesLogger.logInfo("DragAnimHelper", "drag bitmap anim end");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                FilesLogger.logInfo("DragAnimHelper", "drag bitmap anim cancel");
            }
        });
        this.bitmapAnimator.addUpdateListener(animator -> updateBitmapAnim(animator));
    }

    /**
     * Nothing starts unless the bitmap animator was prepared; the layer and corner animators start
     * only if they were prepared too, and their start delays stagger them after the bitmap.
     */
    public void startAnimators() {
        if (this.bitmapAnimator != null) {
            ValueAnimator valueAnimator = this.bitmapAnimator;
            if (valueAnimator != null) {
                valueAnimator.start();
            }
            valueAnimator = this.layerAnimator;
            if (valueAnimator != null) {
                valueAnimator.start();
            }
            valueAnimator = this.cornerAnimator;
            if (valueAnimator != null) {
                valueAnimator.start();
            }
        }
    }

    public float getScreenWidth() {
        return this.screenWidth;
    }

    public float getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * False when no bitmap animator has been prepared.
     */
    public boolean isBitmapAnimRunning() {
        if (this.bitmapAnimator == null) {
            return false;
        }
        return this.bitmapAnimator.isRunning();
    }

    /**
     * Clears the old reference before replacing it; passing null leaves a reference whose get()
     * returns null, so later frames are dropped.
     */
    public void setCallback(DragShadowDrawer callback) {
        if (this.callbackRef != null) {
            this.callbackRef.clear();
        }
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * Uses isStarted, so an animator still waiting out its 200 ms start delay counts as busy. The
     * result is true only when none of the three is started, and an animator that was never
     * prepared counts as idle.
     */
    public boolean isIdle() {
        if (this.bitmapAnimator != null && this.bitmapAnimator.isStarted()) {
            return false;
        }
        if (this.cornerAnimator != null && this.cornerAnimator.isStarted()) {
            return false;
        }
        if (this.layerAnimator == null || !this.layerAnimator.isStarted()) {
            return true;
        }
        return false;
    }
}
