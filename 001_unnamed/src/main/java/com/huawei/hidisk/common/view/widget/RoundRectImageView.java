/*
 * Draws its image clipped to a rounded rectangle of the view's full size and, when enabled,
 * strokes a rounded border on top. Most public static setters funnel into one private show method
 * that works on any ImageView: it picks CENTER_CROP when filling or FIT_CENTER otherwise, sets the
 * drawable, and sets the border flag only on a RoundRectImageView. Two-argument Drawable forms
 * fill only for a BitmapDrawable, Bitmap forms always fill, resource forms never fill, and all of
 * these turn the border off. A null view is ignored throughout.
 */
package com.huawei.hidisk.common.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The file icon and thumbnail view: an ImageView clipped to rounded corners, with an optional
 * border. The static setters put an icon, a thumbnail or a resource into any ImageView; the
 * list adapters call them under the names of their own places. A thumbnail (a bitmap) fills the
 * view, an icon is shown whole; the boolean of the three-argument forms turns the border on.
 */
@SuppressLint({"AppCompatCustomView"})
public class RoundRectImageView extends ImageView {
    private final Path clipPath = new Path();

    private final RectF bounds = new RectF();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius;

    // Off by default; show sets it on every call, so a reused view does not keep a border from an
    // earlier image.
    private boolean borderEnable;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Corner radius in pixels from 4 dp scaled by screen density, e.g. 12 px at density 3.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0x1A000000);
    }

    public void setBorderEnable(boolean borderEnable) {
        this.borderEnable = borderEnable;
        invalidate();
    }

    // Width in pixels; until set, the paint's default width of 0 draws a one-pixel hairline.
    public void setBorderWidth(float borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip path is rebuilt on each draw from the current size, so it follows layout
        // changes.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Only the image is clipped; the restore lets the border be drawn over it without the
        // rounded clip.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderEnable) {
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
    }

    // CENTER_CROP covers the whole view and crops the overflow; FIT_CENTER shows the whole image
    // inside the view. A plain ImageView gets the scale and drawable but no border.
    private static void show(ImageView view, Drawable drawable, boolean fill, boolean border) {
        if (view == null) {
            return;
        }
        view.setScaleType(fill ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        view.setImageDrawable(drawable);
        if (view instanceof RoundRectImageView) {
            ((RoundRectImageView) view).setBorderEnable(border);
        }
    }

    private static void show(ImageView view, Drawable drawable) {
        // Example: a BitmapDrawable thumbnail is cropped to fill, while a vector or other icon is
        // fitted whole; neither gets a border.
        show(view, drawable, drawable instanceof BitmapDrawable, false);
    }

    private static void show(ImageView view, Bitmap bitmap) {
        if (view != null) {
            // Taking resources from the view sets the bitmap's density to the view's display.
            show(view, new BitmapDrawable(view.getResources(), bitmap), true, false);
        }
    }

    private static void show(ImageView view, int resId) {
        if (view != null) {
            // Loaded through the view's context, so its theme applies; resource icons are always
            // fitted whole without a border.
            show(view, view.getContext().getDrawable(resId), false, false);
        }
    }

    // Sets only the background, leaving scale type, image and border unchanged.
    public static void setRoundBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setIconDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setIcon(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setRoundIcon(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setThumbnail(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setThumbnailDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void applyDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void applyGridDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void applyThumbnailDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setBitmapDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setCircleDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setDefaultDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setNoBorderScaleDefault(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setPlainDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setRoundBitmapDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setRoundDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setRoundImage(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setRoundedDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    /** Shows a cached cloud thumbnail (CloudFileHelper). */
    public static void setCachedImage(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    /** Shows the default picture icon while a thumbnail loads (the grid placeholders). */
    public static void setPlaceholderDrawable(ImageView view, Drawable drawable) {
        show(view, drawable);
    }

    public static void setFolderDrawable(ImageView view, Drawable drawable, boolean border) {
        // Folder forms always fit the icon whole, whatever the drawable type, and pass the border
        // flag through.
        show(view, drawable, false, border);
    }

    public static void applyFolderDrawable(ImageView view, Drawable drawable, boolean border) {
        show(view, drawable, false, border);
    }

    public static void setFolderIcon(ImageView view, Drawable drawable, boolean border) {
        show(view, drawable, false, border);
    }

    public static void setIconDrawable(ImageView view, Drawable drawable, boolean border) {
        show(view, drawable, false, border);
    }

    public static void setImage(ImageView view, Drawable drawable, boolean border) {
        // Like the two-argument forms, filling only for a BitmapDrawable, but with the border flag
        // passed through.
        show(view, drawable, drawable instanceof BitmapDrawable, border);
    }

    public static void setNoBorderBottomCenter(ImageView view, Drawable drawable, boolean border) {
        show(view, drawable, false, border);
    }

    public static void setRoundDrawable(ImageView view, Drawable drawable, boolean border) {
        // Same rule as setImage: fill for a BitmapDrawable, border as given.
        show(view, drawable, drawable instanceof BitmapDrawable, border);
    }

    /** Shows the folder icon picked by its sub-file count (SubFileCountHandler). */
    public static void setFolderCountIcon(ImageView view, Drawable drawable, boolean border) {
        show(view, drawable, false, border);
    }

    public static void setBitmap(ImageView view, Bitmap bitmap) {
        // The bitmap is wrapped in a BitmapDrawable and always fills the view without a border.
        show(view, bitmap);
    }

    public static void applyThumbnailBitmap(ImageView view, Bitmap bitmap) {
        show(view, bitmap);
    }

    public static void setBorderScaleDefault(ImageView view, Bitmap bitmap) {
        show(view, bitmap);
    }

    public static void setRoundBitmap(ImageView view, Bitmap bitmap) {
        show(view, bitmap);
    }

    public static void setThumbnailBitmap(ImageView view, Bitmap bitmap) {
        show(view, bitmap);
    }

    public static void showBitmap(ImageView view, Bitmap bitmap) {
        show(view, bitmap);
    }

    public static void setDefaultResource(ImageView view, int resId) {
        // Resolves the drawable from the view's context and fits it whole without a border.
        show(view, resId);
    }

    public static void setIconRes(ImageView view, int resId) {
        show(view, resId);
    }

    public static void setIconResource(ImageView view, int resId) {
        show(view, resId);
    }

    public static void setImageRes(ImageView view, int resId) {
        show(view, resId);
    }

    public static void setPlaceholderResource(ImageView view, int resId) {
        show(view, resId);
    }

    public static void setRoundIconRes(ImageView view, int resId) {
        show(view, resId);
    }

    public static void setRoundIconResource(ImageView view, int resId) {
        show(view, resId);
    }

    public static void setRoundResource(ImageView view, int resId) {
        show(view, resId);
    }

    // Same as the other resource forms: fitted whole, no border.
    public static void showIcon(ImageView view, int resId) {
        show(view, resId);
    }

    /** Shows a cloud file's mime-type icon. */
    public static void setFileTypeIcon(ImageView view, int resId) {
        show(view, resId);
    }
}
