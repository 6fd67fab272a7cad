/*
 * Draws a filled pie chart in which each slice's angle is proportional to its value. setData
 * stores the slices, computes their angles and requests a redraw; onSizeChanged supplies the width
 * and height that onDraw uses. When no slices are set, onDraw draws a status bitmap across the
 * whole view instead. It shows the load-fail image for cloudState 2, the space-full image for 4,
 * and nothing for any other state.
 */
package com.huawei.hidisk.view.widget.file;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;

public class PieView extends View {
    public Context context;

    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the first slice at twelve
     * o'clock.
     */
    public float startAngle = -90.0F;

    public ArrayList<Slice> slices;

    public Paint paint = new Paint();

    /**
     * Picks the fallback image drawn while slices is null.
     */
    public int cloudState = -1;

    public int height;

    public int width;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    /**
     * Each value is divided by the total. For example, values 1 and 3 give a sum of 4, percents of
     * 0.25 and 0.75, and sweeps of 90 and 270 degrees. A null or empty list is left unchanged.
     */
    public final void computeAngles(ArrayList<Slice> slices) {
        if (slices != null && slices.size() != 0) {
            float sum = 0.0F;
            for (int i = 0; i < slices.size(); i++) {
                sum += slices.get(i).getValue();
            }
            for (int j = 0; j < slices.size(); j++) {
                Slice s = slices.get(j);
                float p = s.getValue() / sum;
                s.setPercent(p);
                s.setSweepAngle(360.0F * p);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.slices == null) {
            int state = this.cloudState;
            if (state != 2) {
                if (state == 4) {
                    Drawable drawable = this.context.getResources().getDrawable(R.drawable.hidisk_ic_space_full);
                    canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), null, new Rect(0, 0, this.width, this.height), this.paint);
                }
            } else {
                Drawable drawable = this.context.getResources().getDrawable(R.drawable.hidisk_ic_load_fail);
                canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), null, new Rect(0, 0, this.width, this.height), this.paint);
            }
            return;
        }
        float lastEndAngle = this.startAngle;
        // The origin moves to the view centre so that the arc rectangle can be symmetric around
        // zero.
        canvas.translate(((float) this.width) / 2.0F, ((float) this.height) / 2.0F);
        // The radius is half the shorter side, so the pie fits; a 200x120 view gives r = 60.
        float r = ((float) Math.min(this.width, this.height)) / 2.0F;
        RectF rect = new RectF(-r, -r, r, r);
        for (int i = 0; i < this.slices.size(); i++) {
            Slice s = this.slices.get(i);
            this.paint.setColor(s.getColor());
            canvas.drawArc(rect, lastEndAngle, s.getSweepAngle(), true, this.paint);
            // Each slice begins where the previous one ended, so the slices tile the circle from
            // startAngle.
            lastEndAngle += s.getSweepAngle();
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.width = width;
        this.height = height;
    }

    public void setData(ArrayList<Slice> slices) {
        this.slices = slices;
        computeAngles(slices);
        invalidate();
    }

    public void setStartAngle(int angle) {
        this.startAngle = (float) angle;
        invalidate();
    }

    public int getmCloudState() {
        return this.cloudState;
    }

    public void setmCloudState(int mCloudState) {
        this.cloudState = mCloudState;
    }

    public static class Slice {
        public int color;

        public float percent;

        public float sweepAngle;

        public long value;

        public float getSweepAngle() {
            return this.sweepAngle;
        }

        public int getColor() {
            return this.color;
        }

        /**
         * The stored long is widened to float so that computeAngles can use float division.
         */
        public float getValue() {
            return (float) this.value;
        }

        public void setSweepAngle(float angle) {
            this.sweepAngle = angle;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }
}
