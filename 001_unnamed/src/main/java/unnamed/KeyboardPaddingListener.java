/*
 * On each global layout, measures how far the window's visible frame ends above the bottom of the
 * display. That height goes to heightListener or, when there is no listener, becomes the target
 * view's bottom padding. A height of 0 clears any padding.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.function.Consumer;

public class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public Activity activity;
    public Consumer heightListener;
    public View targetView;
    /**
     * Pixel amounts subtracted from the measured height; getPaddingOffset picks one based on
     * AppConfig.isEnabled.
     */
    public int paddingWhenEnabled = 90;
    public int paddingWhenDisabled = 0;

    public KeyboardPaddingListener(Activity activity, View view, Consumer<Integer> consumer) {
        this.activity = activity;
        this.targetView = view;
        this.heightListener = consumer;
    }

    public final int getPaddingOffset() {
        return AppConfig.isEnabled((Context) this.activity) ? this.paddingWhenEnabled : this.paddingWhenDisabled;
    }

    @Override
    public void onGlobalLayout() {
        Activity activity = this.activity;
        // Both fields are public and can be set to null, so each layout pass checks them and does
        // nothing if either is missing.
        if (activity == null || this.targetView == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Height of the area hidden below the visible frame, e.g. by the soft keyboard
        int keyboardHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels - rect.bottom;
        Consumer consumer = this.heightListener;
        if (consumer != null) {
            consumer.accept(Integer.valueOf(keyboardHeight));
        } else if (keyboardHeight != 0) {
            if (this.targetView.getPaddingBottom() != keyboardHeight) {
                // For example, height 700 with offset 90 gives padding 610, while height 50 gives
                // -40, which is clamped to 0. Left, top and right padding are set to 0.
                int paddingOffset = keyboardHeight - getPaddingOffset();
                this.targetView.setPadding(0, 0, 0, paddingOffset < 0 ? 0 : paddingOffset);
            }
        } else if (this.targetView.getPaddingBottom() != 0) {
            this.targetView.setPadding(0, 0, 0, 0);
        }
    }
}
