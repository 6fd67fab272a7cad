/*
 * Draws its drawable inside a rounded rectangle instead of letting ImageView paint it.
 * onSizeChanged records the view's full bounds, and each onDraw turns the current drawable into a
 * bitmap, wraps it in a BitmapShader on the shared anti-aliased paint, and fills a rounded
 * rectangle of those bounds whose radius is cornerRadius converted from dp to pixels. The shader
 * has no matrix, so the bitmap sits at the top-left corner at its own pixel size, whatever the
 * view's scale type.
 */
package com.huawei.cloud.pay.ui.uiextend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {
    private int cornerRadius;
    private RectF cornerBounds;
    private Paint paint;
    private BitmapShader shader;

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius is 8 dp, which dpToPx turns into 12 px at density 1.5.
        this.cornerRadius = 8;
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * super.onDraw is never called, so ImageView's own drawing, including scaleType and the image
     * matrix, never appears, and a view with no drawable draws nothing.
     */
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            updateShader();
            this.paint.setColor(-65536);
            int rx = dpToPx(this.cornerRadius);
            int ry = rx;
            canvas.drawRoundRect(this.cornerBounds, (float) rx, (float) ry, this.paint);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds cover the whole view in pixels and ignore padding, and every onDraw reads
        // them.
        this.cornerBounds = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bitmap = toBitmap(drawable);
            // CLAMP on both axes repeats the bitmap's edge pixels wherever the view is larger than
            // the bitmap.
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.paint.setShader(this.shader);
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap, while any other drawable is rendered again
        // on each draw into a new ARGB_8888 bitmap at its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public int dpToPx(int dp) {
        // The cast truncates, so 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, getResources().getDisplayMetrics());
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    // The radius is kept in dp; onDraw converts it to pixels.
    public void setCornerRadius(int radius) {
        // The view redraws only when the value actually changes, so setting the same radius again
        // costs nothing.
        if (this.cornerRadius != radius) {
            this.cornerRadius = radius;
            invalidate();
        }
    }
}
