package com.huawei.hidisk.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round progress of the copy, move and download dialogs: a full ring in the back colour with
 * an arc in the progress colour over it, clockwise from the top, for a progress of 0 to 100.
 */
public class CommonCircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    private int backColor;

    private int progressColor;

    private int progress;

    public CommonCircularProgressView(Context context) {
        this(context, null);
    }

    public CommonCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The colour resource of the ring under the progress. */
    public void setBackColor(int colorRes) {
        backColor = getContext().getColor(colorRes);
        invalidate();
    }

    /** The colour resource of the progress arc. */
    public void setProgressColor(int colorRes) {
        progressColor = getContext().getColor(colorRes);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(backColor);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(progressColor);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
