/*
 * Computes background insets for a Material alert dialog from its styled attributes and wraps a
 * drawable in them. getBackgroundInsets reads start, top, end and bottom insets, each falling back
 * to a dimension resource when the style does not set it. It then maps start and end to physical
 * left and right for the layout direction, and the resulting Rect feeds createInsetDrawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.R;

public class DialogInsets {
    public static InsetDrawable createInsetDrawable(Drawable originalDrawable, Rect insets) {
        return new InsetDrawable(originalDrawable, insets.left, insets.top, insets.right, insets.bottom);
    }

    public static Rect getBackgroundInsets(Context context, int defStyleAttr, int defStyleRes) {
        TypedArray a = StyledAttributes.obtainStyledAttributes(
                context,
                null,
                R.styleable.MaterialAlertDialog,
                defStyleAttr,
                defStyleRes);

        int start = a.getDimensionPixelSize(
                R.styleable.MaterialAlertDialog_backgroundInsetStart,
                context.getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int top = a.getDimensionPixelSize(
                R.styleable.MaterialAlertDialog_backgroundInsetTop,
                context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int end = a.getDimensionPixelSize(
                R.styleable.MaterialAlertDialog_backgroundInsetEnd,
                context.getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int bottom = a.getDimensionPixelSize(
                R.styleable.MaterialAlertDialog_backgroundInsetBottom,
                context.getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // Recycled only after all four reads, since the TypedArray must not be used afterwards.
        a.recycle();

        // Below API 17 there is no layout direction to check, so start is always taken as left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            boolean isRtl =
                    context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // In right-to-left layouts start and end are swapped
            if (isRtl) {
                int temp = end;
                end = start;
                start = temp;
            }
        }

        // The Rect holds physical sides: start 24 and end 16 in a right-to-left layout give left
        // 16 and right 24.
        return new Rect(start, top, end, bottom);
    }
}
