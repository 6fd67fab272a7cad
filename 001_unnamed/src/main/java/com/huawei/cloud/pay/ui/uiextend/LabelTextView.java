/*
 * Draws a text label tilted at 45 degrees over a corner-label background. The constructors pick
 * the background image and rotation sign from the layout direction: RTL gets the mirrored image
 * and +45 degrees, otherwise the normal image and -45. onDraw rotates and shifts the canvas before
 * TextView draws its text, so the text follows the diagonal of the label.
 */
package com.huawei.cloud.pay.ui.uiextend;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.huawei.cloud.pay.R;

public class LabelTextView extends TextView {
    /**
     * The angle is fixed once in the constructor, while onDraw reads the layout direction again on
     * every draw for the pivot.
     */
    private float rotationAngle = -45f;

    public LabelTextView(Context context) {
        super(context);
        setBackgroundByLayoutDirection(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundByLayoutDirection(context);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundByLayoutDirection(context);
    }

    /**
     * The drawable and the angle are set together so the text tilt always matches the image
     * orientation.
     */
    private void setBackgroundByLayoutDirection(Context context) {
        int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            this.setBackgroundResource(R.drawable.icon_label_mirror);
            rotationAngle = 45f;
        } else {
            this.setBackgroundResource(R.drawable.icon_label);
            rotationAngle = -45f;
        }
    }

    /**
     * With a width of 100 and a left-to-right layout, the pivot x is 40 and the canvas moves up
     * about 13.3. With right-to-left, the pivot is 50 and it moves up about 16.7.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int layoutDirection = getResources().getConfiguration().getLayoutDirection();
        float centerX;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            centerX = getMeasuredWidth() / 2.0f;
        } else {
            // Dividing by 2.5 moves the pivot left of center for the unmirrored label; the
            // mirrored case uses the true center.
            centerX = getMeasuredWidth() / 2.5f;
        }
        float centerY = getMeasuredHeight() / 2.0f;
        canvas.rotate(rotationAngle, centerX, centerY);
        // The upward shift is tied to the pivot x, so it scales with the view width and pulls the
        // text toward the label corner.
        canvas.translate(0, -centerX / 3);
        super.onDraw(canvas);
    }
}
