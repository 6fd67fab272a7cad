/*
 * Builds the image Android shows under the finger while files are dragged, as a
 * View.DragShadowBuilder. Callers fill the public fields (image, padding, corners, label,
 * contextRef, width, height, dragMode and so on), then call initShadow, which loads colors,
 * creates paints and computes the image rectangle, layer insets and the size of the label badge
 * ("ball"). The system asks onProvideShadowMetrics for size and touch point, then onDrawShadow,
 * which either draws or, when nothing is animating yet, starts DragAnimator on the UI thread and
 * draws nothing. The create*Bean methods copy current geometry into beans, and updateBitmap,
 * updateCorner and updateLayer write animated values back, the first two also asking the view to
 * redraw.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.DragBitmapAnimBean;
import com.huawei.hidisk.common.model.been.DragCornerBean;

import java.lang.ref.WeakReference;

public class DragShadowDrawer extends View.DragShadowBuilder {
    /**
     * The fixed-size touch point sits one sixth of the fitted bitmap height below its top.
     */
    private static final float MIDDLE_DIVISOR = 6.0f;

    /**
     * createEnlargedCornerBean scales every badge dimension by this, e.g. a 140 px badge becomes
     * 168 px.
     */
    private static final float ENLARGE_FACTOR = 1.2f;

    /**
     * createShrunkBitmapBean scales the bitmap to 95% of its current size.
     */
    private static final float BORDER_PERCENTAGE = 0.95f;

    /**
     * Mode icons are scaled to this many pixels square and right-aligned on the given right edge.
     */
    private static final int ICON_WIDTH_HEIGHT = 59;

    /**
     * One third of ICON_WIDTH_HEIGHT; the icon reaches this far above the given top.
     */
    private static final double ICON_FIX_FACTOR2 = 19.666666666666668;

    /**
     * Two thirds of ICON_WIDTH_HEIGHT; with ICON_FIX_FACTOR2 this spans the full 59 px icon height
     * below the top.
     */
    private static final double ICON_FIX_FACTOR3 = 39.333333333333336;

    public String label;

    /**
     * Corner radii passed to Path.addRoundRect for the layer and border paths, as eight values, an
     * x and y radius per corner.
     */
    public float corners[];

    /**
     * Number of stacked layers drawn above the image; setLayerCount keeps it at most 2.
     */
    public int layerCount;

    public Path path;

    /**
     * Horizontal inset of the nearer layer on each side, 12% of bitmap width.
     */
    public float firstRectInset;

    /**
     * Horizontal inset of the farther layer on each side, 20% of bitmap width, so it looks
     * narrower.
     */
    public float secondRectInset;

    public Bitmap image;

    /**
     * Badge size, text size and text width; computeLayout sets them for multi-file drags and the
     * corner beans animate them.
     */
    public float ballWidth;

    public float ballHeight;

    public float ballTextSize;

    public float ballTextWidth;

    public float ballMargin;

    /**
     * Rectangle the image is drawn in, in shadow-canvas coordinates, set by computeLayout or
     * updateBitmap.
     */
    public float left;
    public float right;
    public float top;
    public float bottom;

    public float bitmapHeight;

    public float bitmapWidth;

    /**
     * Vertical step between stacked layers; while it is zero drawLayers draws no layers.
     */
    public float layerDistance;

    public Paint firstRectPaint;
    public Paint blurPaint;
    public Bitmap alphaBitmap;
    public Paint imagePaint;
    public Paint textPaint;
    public PorterDuffXfermode xferMode;

    public FileItem fileItem;

    /**
     * Space around the image on each side; initPaints also uses it as the blur radius of
     * blurPaint, so it must be set before initShadow.
     */
    public float padding;

    /**
     * Corner radius for the single-image border, and part of the fallback width in drawLayers.
     */
    public float cornerRadius;

    /**
     * 8 dp in pixels, set by computeLayout and copied into beans from createBitmapAnimBean.
     */
    public int radius;

    /**
     * Shadow size reported in onProvideShadowMetrics; the badge and copy-pill positions are also
     * computed against width.
     */
    public int width;

    public int height;

    public float marginSmall = HiDiskCommonUtil.dpToPx(4);

    public float marginLarge = HiDiskCommonUtil.dpToPx(8);

    public boolean isMultiFile = false;

    /**
     * Screen density divided by 1.5, e.g. 2.0 at density 3.0; drawCornerBall uses it for the badge
     * text baseline.
     */
    public float scaleFactor;

    /**
     * Set by the createThumbnail methods; it suppresses the border and shifts the badge down and
     * inward.
     */
    public boolean hasThumbnail;

    // 0: move, 1: copy, 2: drop not allowed
    public int dragMode;
    /**
     * When true, onDrawShadow always draws directly and the touch point follows createFitBean.
     */
    public boolean fixedSize;
    /**
     * With fixedSize, sets the thumbnail size in createThumbnailFor and makes getShadowWidth and
     * getShadowHeight drop the padding.
     */
    public RectF customRect;
    /**
     * A WeakReference lets the Context be collected while this builder lives, so every use must
     * cope with get() returning null.
     */
    public WeakReference<Context> contextRef;
    public View dragView;

    // colors with default values, replaced from resources in loadColors()
    public int firstRectColor = 0x80FFFFFF;
    public int secondRectColor = 0x66FFFFFF;
    public int blurColor = 0x33000000;
    public int imageBlurColor = 0xe6000000;

    /**
     * Draws a blurred halo around the image when no thumbnail is used.
     */
    public boolean drawBorder;

    /**
     * No view is attached here, so getView gives no view and updateCorner and updateBitmap cannot
     * request a redraw.
     */
    public DragShadowDrawer() {
        path = new Path();
    }

    public DragShadowDrawer(View view) {
        super(view);
        dragView = view;
        path = new Path();
    }

    /**
     * Converts dp to pixels with the context's display metrics, truncating, e.g. 20 dp at density
     * 3.0 gives 60.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public final int getPictureIconRes(boolean isLarge) {
        if (isLarge) {
            return R.drawable.hidisk_icon_picture_grid;
        } else {
            return R.drawable.ic_picture;
        }
    }

    public final int getVideoIconRes(boolean isLarge) {
        if (isLarge) {
            return R.drawable.hidisk_icon_video_grid;
        } else {
            return R.drawable.hidisk_icon_video;
        }
    }

    /**
     * The order matters: initPaints reads imageBlurColor, which loadColors sets, and computeLayout
     * measures the label with textPaint, which initPaints creates.
     */
    public void initShadow() {
        loadColors();
        initPaints();
        computeLayout();
    }

    /**
     * Puts the image at padding from the left and padding plus layerCount times layerDistance from
     * the top, leaving room above for the layers. For example padding 10, layerCount 2,
     * layerDistance 6 and a 100x80 image give left 10, top 22, right 110, bottom 102.
     */
    public void computeLayout() {
        if (this.image == null) {
            FilesLogger.logInfo("BaseDragShadowBuilder", "mImage is null");
            return;
        }

        this.bitmapWidth = (float) this.image.getWidth();
        this.bitmapHeight = (float) this.image.getHeight();

        this.left = this.padding;
        this.top = this.padding + ((float) this.layerCount * this.layerDistance);
        this.right = this.left + this.bitmapWidth;
        this.bottom = this.top + ((float) this.image.getHeight());

        // Insets depend on bitmapWidth, so they are computed after it is read.
        computeInsets();

        this.alphaBitmap = this.image.extractAlpha();

        this.radius = HiDiskCommonUtil.dpToPx(8);

        // Badge sizing runs only for multi-file drags; without a context it returns and the badge
        // fields keep their old values.
        if (this.isMultiFile) {
            AppManager appManager = AppManager.getInstance();
            Context context = appManager.getContext();
            if (context == null || context.getResources() == null) {
                return;
            }
            Resources resources = context.getResources();
            this.scaleFactor = resources.getDisplayMetrics().density / 1.5f;
            FilesLogger.logInfo("BaseDragShadowBuilder", "drawShadowForMutiFiles factor= " + this.scaleFactor);

            this.ballTextSize = (float) HiDiskCommonUtil.dpToPx(14);
            this.textPaint.setTextSize(this.ballTextSize);
            // Label width plus 8 dp of padding, truncated first; label must not be null here.
            this.ballTextWidth = ((float) ((int) this.textPaint.measureText(this.label, 0, this.label.length()))) + ((float) HiDiskCommonUtil.dpToPx(8));
            FilesLogger.logInfo("BaseDragShadowBuilder", "textWidth: " + this.ballTextWidth);

            this.ballMargin = ((float) ((int) (2.0f * this.scaleFactor)));
            // At scaleFactor 2.0, ballMargin is 4 and ballHeight is (32 + 4) * 2 = 72.
            this.ballHeight = ((float) ((int) (((16.0f * this.scaleFactor) + this.ballMargin) * 2.0f)));
            // A wide label stretches the badge: text width 100 > 72 gives 100 + 32 + 8 = 140; a
            // short label leaves it as wide as it is tall.
            this.ballWidth = this.ballTextWidth > this.ballHeight ? (float) ((int) (this.ballTextWidth + (16.0f * this.scaleFactor) + (this.ballMargin * 2.0f))) : this.ballHeight;
        }
    }

    public void initPaints() {
        this.firstRectPaint = new Paint();
        this.firstRectPaint.setAntiAlias(true);
        this.blurPaint = new Paint();
        this.blurPaint.setAntiAlias(true);
        // OUTER blurs only outside the shape, so a path drawn with this paint gets a soft halo,
        // padding wide, without its inside being filled.
        this.blurPaint.setMaskFilter(new BlurMaskFilter(this.padding, BlurMaskFilter.Blur.OUTER));
        this.imagePaint = new Paint();
        this.imagePaint.setAntiAlias(true);
        this.imagePaint.setColor(imageBlurColor);
        // Setting alpha after the color overrides the color's own alpha, so the bitmap is drawn
        // fully opaque.
        this.imagePaint.setAlpha(255);
        this.xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        this.textPaint = new Paint(1 | 256);
        this.textPaint.setColor(-1);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Any missing context, Context or Resources keeps the defaults; a NotFoundException keeps
     * colors already read and defaults for the rest.
     */
    public final void loadColors() {
        if (this.contextRef == null) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        try {
            firstRectColor = resources.getColor(R.color.drag_shadow_first_rect_color, null);
            secondRectColor = resources.getColor(R.color.drag_shadow_second_rect_color, null);
            blurColor = resources.getColor(R.color.drag_shadow_blur_color, null);
            imageBlurColor = resources.getColor(R.color.drag_shadow_img_blur_color, null);
        } catch (Resources.NotFoundException e) {
            FilesLogger.logWarn("BaseDragShadowBuilder", e.toString());
        }
    }

    /**
     * The guard stops a second recycle of an already recycled image; the field still points to the
     * recycled bitmap afterwards.
     */
    public void recycleImage() {
        if (this.image == null || this.image.isRecycled()) {
            FilesLogger.logError("BaseDragShadowBuilder", "mImage is null");
            return;
        }
        FilesLogger.logInfo("BaseDragShadowBuilder", "mImage recycle");
        this.image.recycle();
    }

    /**
     * While DragAnimator's bitmap animation runs no redraw is requested; the new values show on
     * the next draw.
     */
    public void updateCorner(DragCornerBean dragCornerBean) {
        this.ballWidth = dragCornerBean.getBallWidth();
        this.ballHeight = dragCornerBean.getBallHeight();
        this.ballTextSize = dragCornerBean.getBallTextSize();
        this.ballTextWidth = dragCornerBean.getBallTextWidth();
        View view = getView();
        if (view != null && !DragAnimator.getInstance().isBitmapAnimRunning()) {
            view.updateDragShadow(this);
        }
    }

    /**
     * With invalidate false the fields change without a redraw; updateDragShadow is needed for the
     * drag shadow to show the change.
     */
    public void updateBitmap(DragBitmapAnimBean dragBitmapAnimBean, boolean invalidate) {
        this.top = dragBitmapAnimBean.getTop();
        this.left = dragBitmapAnimBean.getLeft();
        this.right = dragBitmapAnimBean.getRight();
        this.bottom = dragBitmapAnimBean.getBottom();

        this.bitmapHeight = dragBitmapAnimBean.getBitmapHeight();
        this.bitmapWidth = dragBitmapAnimBean.getBitmapWidth();
        View view = getView();
        if (invalidate && view != null) {
            view.updateDragShadow(this);
        }
    }

    /**
     * Only the field changes; the new distance shows on the next draw.
     */
    public void updateLayer(DragBitmapAnimBean dragLayerAnimBean) {
        this.layerDistance = dragLayerAnimBean.getLayerDistance();
    }

    /**
     * For a 100 px wide bitmap the insets are 12 and 20 px.
     */
    public void computeInsets() {
        this.firstRectInset = this.bitmapWidth * 0.120000005f;
        this.secondRectInset = this.bitmapWidth * 0.19999999f;
    }

    /**
     * Zeroes geometry and badge size only; image, padding and layerCount stay, and a zero
     * layerDistance turns layers off.
     */
    public void reset() {
        this.bitmapWidth = 0.0f;
        this.bitmapHeight = 0.0f;
        this.layerDistance = 0.0f;
        this.top = 0;
        this.left = 0;
        this.right = 0;
        this.bottom = 0;
        this.ballWidth = 0;
        this.ballHeight = 0;
        this.ballTextSize = 0;
        this.ballTextWidth = 0;
    }

    public void setLayerCount(int layerCount) {
        // Stores the count minus one, capped at 2: 1 gives 0, 2 gives 1, 3 or more gives 2, and 0
        // gives -1.
        this.layerCount = layerCount >= 3 ? 2 : layerCount - 1;
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    public void resizeImage(int width, int height) {
        // ThumbnailUtils center-crops to the given size; bitmapWidth, bitmapHeight and the
        // rectangle are not recomputed here.
        this.image = ThumbnailUtils.extractThumbnail(this.image, width, height, 2);
    }

    public DragBitmapAnimBean createBitmapAnimBean() {
        DragBitmapAnimBean dragBitmapAnimBean = new DragBitmapAnimBean();
        dragBitmapAnimBean.setLayerDistance(this.layerDistance);
        dragBitmapAnimBean.setBitmapHeight(this.bitmapHeight);
        dragBitmapAnimBean.setBitmapWidth(this.bitmapWidth);
        // Same rectangle as computeLayout, but with the current layerDistance, so animating the
        // layer step also moves the image.
        dragBitmapAnimBean.setTop(this.padding + (((float) this.layerCount) * this.layerDistance));
        dragBitmapAnimBean.setLeft(this.padding);
        dragBitmapAnimBean.setRight(dragBitmapAnimBean.getLeft() + dragBitmapAnimBean.getBitmapWidth());
        dragBitmapAnimBean.setBottom(dragBitmapAnimBean.getTop() + dragBitmapAnimBean.getBitmapHeight());
        dragBitmapAnimBean.setRadius(this.radius);
        return dragBitmapAnimBean;
    }

    public DragCornerBean createCornerBean() {
        DragCornerBean dragCornerBean = new DragCornerBean();
        dragCornerBean.setBallWidth(this.ballWidth);
        dragCornerBean.setBallHeight(this.ballHeight);
        dragCornerBean.setBallTextSize(this.ballTextSize);
        dragCornerBean.setBallTextWidth(this.ballTextWidth);
        return dragCornerBean;
    }

    public DragBitmapAnimBean createLayerAnimBean() {
        DragBitmapAnimBean dragLayerAnimBean = new DragBitmapAnimBean();
        dragLayerAnimBean.setLayerDistance(this.layerDistance);
        return dragLayerAnimBean;
    }

    /**
     * Fits the bitmap's longer edge to a third of the smaller screen edge on large screens,
     * otherwise half, and scales the other edge to match. For example on a 1080x2340 screen the
     * target is 540, so a 200x100 bitmap becomes 540x270 with the canvas 2 * padding larger in
     * each direction.
     */
    public DragBitmapAnimBean createFitBean() {
        DragBitmapAnimBean dragBitmapAnimBean = new DragBitmapAnimBean();
        float minWH = Math.min(DragAnimator.getInstance().getScreenWidth(),
                DragAnimator.getInstance().getScreenHeight());
        float expectedHW;
        if (HiDiskCommonUtil.isLargeScreen()) {
            expectedHW = minWH / 3.0f;
        } else {
            expectedHW = minWH / 2.0f;
        }

        int bigEdge = 1;
        float maxWH = this.bitmapWidth;
        // A square bitmap takes this height branch, with the same result as the width branch.
        if (this.bitmapHeight >= this.bitmapWidth) {
            bigEdge = 0;
            maxWH = this.bitmapHeight;
        }
        float zoomRatio = expectedHW / maxWH;
        if (bigEdge != 0) {
            float newHeight = this.bitmapHeight * zoomRatio;
            dragBitmapAnimBean.setBitmapHeight(newHeight);
            dragBitmapAnimBean.setBitmapWidth(expectedHW);
            dragBitmapAnimBean.setCanvasHeight((int) (newHeight + (this.padding * 2.0f)));
            dragBitmapAnimBean.setCanvasWidth((int) (expectedHW + (this.padding * 2.0f)));
        } else {
            float newWidth = this.bitmapWidth * zoomRatio;
            dragBitmapAnimBean.setBitmapWidth(newWidth);
            dragBitmapAnimBean.setBitmapHeight(expectedHW);
            dragBitmapAnimBean.setCanvasWidth((int) (newWidth + (this.padding * 2.0f)));
            dragBitmapAnimBean.setCanvasHeight((int) (expectedHW + (this.padding * 2.0f)));
        }
        dragBitmapAnimBean.setTop(this.padding);
        dragBitmapAnimBean.setLeft(this.padding);
        dragBitmapAnimBean.setRight(dragBitmapAnimBean.getBitmapWidth() + this.padding);
        dragBitmapAnimBean.setBottom(dragBitmapAnimBean.getBitmapHeight() + this.padding);
        return dragBitmapAnimBean;
    }

    public DragCornerBean createEnlargedCornerBean() {
        DragCornerBean dragCornerBean = new DragCornerBean();
        dragCornerBean.setBallWidth(this.ballWidth * ENLARGE_FACTOR);
        dragCornerBean.setBallHeight(this.ballHeight * ENLARGE_FACTOR);
        dragCornerBean.setBallTextSize(this.ballTextSize * ENLARGE_FACTOR);
        dragCornerBean.setBallTextWidth(this.ballTextWidth * ENLARGE_FACTOR);
        return dragCornerBean;
    }

    /**
     * Shrinks the current bitmap to 95% and centers it inside the given bean's rectangle, with
     * layers and corner radius dropped. For example, with the given top at 22 and height 100,
     * height 95 gives top 24.5. Horizontal centering starts from padding, not from the given
     * bean's left.
     */
    public DragBitmapAnimBean createShrunkBitmapBean(DragBitmapAnimBean dragBitmapAnimBean) {
        DragBitmapAnimBean newDragBitmapAnimBean = new DragBitmapAnimBean();
        newDragBitmapAnimBean.setLayerDistance(0.0f);
        newDragBitmapAnimBean.setBitmapHeight(this.bitmapHeight * BORDER_PERCENTAGE);
        newDragBitmapAnimBean.setBitmapWidth(this.bitmapWidth * BORDER_PERCENTAGE);
        newDragBitmapAnimBean.setTop(dragBitmapAnimBean.getTop() + ((dragBitmapAnimBean.getBitmapHeight() - newDragBitmapAnimBean
                        .getBitmapHeight()) / 2.0f));
        newDragBitmapAnimBean.setLeft(this.padding + ((dragBitmapAnimBean.getBitmapWidth() - newDragBitmapAnimBean
                        .getBitmapWidth()) / 2.0f));
        newDragBitmapAnimBean.setRight(newDragBitmapAnimBean.getLeft()
                + newDragBitmapAnimBean.getBitmapWidth());
        newDragBitmapAnimBean.setBottom(newDragBitmapAnimBean.getTop()
                + newDragBitmapAnimBean.getBitmapHeight());
        newDragBitmapAnimBean.setRadius(0);
        return newDragBitmapAnimBean;
    }

    /**
     * A zero-size badge, used as an animation end state.
     */
    public DragCornerBean createEmptyCornerBean() {
        DragCornerBean dragCornerBean = new DragCornerBean();
        dragCornerBean.setBallWidth(0.0f);
        dragCornerBean.setBallHeight(0.0f);
        dragCornerBean.setBallTextSize(0.0f);
        dragCornerBean.setBallTextWidth(0.0f);
        return dragCornerBean;
    }

    public DragBitmapAnimBean createEmptyLayerBean() {
        DragBitmapAnimBean dragLayerAnimBean = new DragBitmapAnimBean();
        dragLayerAnimBean.setLayerDistance(0.0f);
        return dragLayerAnimBean;
    }

    /**
     * Draws the copy-mode pill: a 35x30 px add icon followed by the label on a rounded rectangle.
     * The text is 24 times the density/1.5 factor, e.g. at density 3.0 the margin is 4, the pill
     * height 72 and one third of that 24.
     */
    public final void drawMultiFiles(float top, Canvas canvas) {
        Paint paint = new Paint(257);
        paint.setColor(-1);
        AppManager appManager = AppManager.getInstance();
        Context context = appManager.getContext();
        if (context == null || context.getResources() == null) {
            return;
        }
        Resources resources = context.getResources();
        float scaleFactor1 = resources.getDisplayMetrics().density / 1.5f;
        FilesLogger.logInfo("BaseDragShadowBuilder", "drawShadowForMutiFiles factor= " + scaleFactor1);

        float textSize = 24.0f * scaleFactor1;
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        int textWidth = (int) paint.measureText(this.label, 0, this.label.length()) + HiDiskCommonUtil.dpToPx(8);
        FilesLogger.logInfo("BaseDragShadowBuilder", "textWidth: " + textWidth);

        Bitmap add = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.drag_add),
                35, 30, true);

        int margin = (int) (scaleFactor1 * 2.0f);
        float critialValue = scaleFactor1 * 16.0f;
        int minHeight = (int) ((margin + critialValue) * 2.0f);

        // 43 is the 35 px icon plus the 8 px gap that the drawText call below also uses.
        int minWidth = textWidth + 43;
        int biggerWidth = minWidth > minHeight ? (int) (textWidth + critialValue + margin * 2 + 43.0f) : minHeight;

        canvas.save();

        // 文本区域绘制
        ShapeDrawable drawRect = createRoundRect(context);
        drawRect.setIntrinsicHeight(minHeight);
        drawRect.setIntrinsicWidth(biggerWidth);
        double topValue = top;
        double thirdHeight = minHeight / 3.0;
        drawRect.setBounds(
                0,
                (int) (topValue - thirdHeight),
                biggerWidth,
                (int) (minHeight * 2 / 3.0 + topValue));

        // If image and pill fit in width, the pill's left is width/2 + imageWidth/2 - pillWidth/2,
        // centering it on the right edge of a centered image; otherwise it is right-aligned to
        // width.
        int positionX = (image.getWidth() + biggerWidth < width
                ? width / 2 + image.getWidth() / 2 + biggerWidth / 2 : width) - biggerWidth;
        // The translate is undone by restore, so the icon and text below add their margins
        // themselves.
        canvas.translate(positionX - margin, margin * 2); // position of rectangle
        drawRect.draw(canvas);
        canvas.restore();

        int rectLeft = positionX + (biggerWidth - minWidth) / 2;

        Paint alphaBitmapPaint = new Paint();
        alphaBitmapPaint.setAntiAlias(true);
        canvas.drawBitmap(add, rectLeft, (float) (1.0 * topValue - thirdHeight + (minHeight - 30) / 2.0 + 2.0 * margin), alphaBitmapPaint);
        canvas.drawText(label, rectLeft + 35 + 8, (float) (textSize + margin * 2.5 + topValue - thirdHeight), paint);
    }

    /**
     * Move mode draws the label badge; forbidden mode draws the forbid icon at right; copy mode
     * draws the pill. The badge sits one third above and two thirds below top, centered on the
     * right edge of a centered image when it fits.
     */
    public final void drawCornerBall(float top, float right, Canvas canvas) {
        if (dragMode == 0) {
            Context context = AppManager.getInstance().getContext();
            if (context == null) {
                return;
            }
            canvas.save();
            ShapeDrawable roundRect = createRoundRect(context);
            roundRect.setIntrinsicHeight((int) ballHeight);
            roundRect.setIntrinsicWidth((int) ballWidth);
            float positionX;
            // With a thumbnail the badge drops by the layer offset and moves inward by one twelfth
            // of the image width.
            if (hasThumbnail) {
                top += layerCount * layerDistance;
                positionX = image.getWidth() * 1.0f / 12.0f;
            } else {
                positionX = 0;
            }
            double topValue = top;
            roundRect.setBounds(
                    0,
                    (int) (topValue - ballHeight / 3.0),
                    (int) ballWidth,
                    (int) (ballHeight * 2.0f / 3.0 + topValue));

            int shadowWidth = width;
            if (!(image.getWidth() + ballWidth >= shadowWidth)) {
                shadowWidth = (int) (shadowWidth / 2 + image.getWidth() / 2 + ballWidth / 2.0f);
            }
            canvas.translate(shadowWidth - ballWidth - ballMargin - positionX,
                    ballMargin * 2.0f);
            roundRect.draw(canvas);
            canvas.restore();

            textPaint.setTextSize(ballTextSize);
            // Starts the text at the badge center minus half of ballTextWidth plus 4 dp; since
            // ballTextWidth includes 8 dp of padding, the text itself is centered.
            float textPosition = (float) (shadowWidth - (ballWidth + ballTextWidth + ballMargin * 2.0f) / 2.0
                    - positionX + HiDiskCommonUtil.dpToPx(4));
            canvas.drawText(label, textPosition,
                    (float) ((scaleFactor * 24.0f) + (ballMargin * 2.5) + topValue - ballHeight / 3.0), textPaint);
        } else {
            if (dragMode == 2) {
                drawDragIcon(top, right, canvas);
            }
            if (dragMode == 1) {
                drawMultiFiles(top, canvas);
            }
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        if (this.image == null) {
            FilesLogger.logError("BaseDragShadowBuilder", "onDrawShadow() mImage is null!");
            return;
        }

        // Draws directly while an animation runs, DragDropHelper is active or the size is fixed;
        // otherwise this call only starts the animators and draws nothing, and needs contextRef to
        // be non-null.
        if (!DragAnimator.getInstance().isIdle() || DragDropHelper.getInstance().isActive()
                || fixedSize) {
            if (isMultiFile) {
                drawFullShadow(this.left, this.top, this.right, this.bottom,
                        canvas);
            } else {
                drawSingleImage(this.left, this.top, this.right, this.bottom,
                        canvas);
            }
        } else {
            Context context = contextRef.get();
            FilesLogger.logInfo("BaseDragShadowBuilder", "ready start draw shadow");
            if (context != null && context instanceof Activity) {
                FilesLogger.logInfo("BaseDragShadowBuilder", "start draw shadow");
                Activity activity = (Activity)context;
                // runOnUiThread runs the start at once if already on the UI thread, otherwise
                // posts it.
                activity.runOnUiThread(() -> notifyDragStart());
            }
        }
    }

    /**
     * notifyDragStart, execute animators
     */
    public static void notifyDragStart() {
        DragAnimator.getInstance().startAnimators();
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        // Width and height must be set through setWidth and setHeight; with no image the out
        // points are left as given.
        if(this.image != null) {
            outShadowSize.set(width, height);
            if (fixedSize) {
                DragBitmapAnimBean dragBitmapAnimBean = createFitBean();
                float touchPointY = dragBitmapAnimBean.getTop() +
                        (dragBitmapAnimBean.getBitmapHeight() / MIDDLE_DIVISOR);
                if (touchPointY < 0) {
                    outShadowTouchPoint.set(width / 2, height / 6);
                } else {
                    outShadowTouchPoint.set(width / 2, (int) touchPointY);
                }
            } else {
                outShadowTouchPoint.set(width / 2, height / 6);
            }
        }else {
            FilesLogger.logError("BaseDragShadowBuilder", "onProvideShadowMetrics mImage is null");
        }
    }

    /**
     * Draws up to two translucent rounded layers above the image, farther first so the nearer one
     * overlaps it, each filled then given a blurred halo, and finally the image and optional
     * border. For example top 22, layerDistance 6 and bottom 102 give layer 2 from 10 to 90 and
     * layer 1 from 16 to 90.
     */
    public void drawLayers(float left, float top, float right, float bottom, Canvas canvas) {
        if (this.layerDistance != 0.0f) {
            int i = this.layerCount;
            float adjustedRight = 0.0f;
            float adjustedLeft = 0.0f;
            while (true) {
                if (i <= 0) {
                    break;
                }
                float currentTop = top - (((float) i) * this.layerDistance);
                float adjustedTop = currentTop;

                // Every layer ends two steps above the image bottom, so it shows only above the
                // image.
                float adjustedBottom = bottom - (this.layerDistance * 2.0f);

                if (i == 1) {
                    this.firstRectPaint.setColor(firstRectColor);
                    // Alpha set after the color overrides the resource color's alpha: 179 for the
                    // nearer layer, 128 for the farther.
                    this.firstRectPaint.setAlpha(179);
                    adjustedLeft = left + this.firstRectInset;
                    adjustedRight = right - this.firstRectInset;
                } else if (i == 2) {
                    this.firstRectPaint.setColor(secondRectColor);
                    this.firstRectPaint.setAlpha(128);
                    adjustedLeft = left + this.secondRectInset;
                    adjustedRight = right - this.secondRectInset;
                }

                // adjustedLeft and adjustedRight keep their values across iterations; a
                // non-positive right falls back to a width of two corner radii plus 20 px.
                if (adjustedRight <= 0.0f) {
                    adjustedRight = (this.cornerRadius * 2.0f) + left + 20.0f;
                }
                this.path.reset();
                RectF rff = new RectF(adjustedLeft, adjustedTop, adjustedRight, adjustedBottom);
                this.path.addRoundRect(rff, this.corners, Path.Direction.CCW);
                this.blurPaint.setColor(blurColor);
                canvas.drawPath(this.path, this.firstRectPaint);
                canvas.drawPath(this.path, this.blurPaint);
                i--;
            }
        }
        // The image size comes from bitmapWidth and bitmapHeight, not right and bottom, so
        // animated sizes take effect here.
        RectF rf2 = new RectF(left, top, this.bitmapWidth + left, this.bitmapHeight + top);
        canvas.drawBitmap(this.image, null, rf2, this.imagePaint);
        if (this.drawBorder && !this.hasThumbnail) {
            this.path.reset();
            RectF rf1 = new RectF(left, top, this.bitmapWidth + left, this.bitmapHeight + top);
            this.path.addRoundRect(rf1, this.corners, Path.Direction.CCW);
            canvas.drawPath(this.path, this.blurPaint);
        }
    }

    public void drawFullShadow(float left, float top, float right, float bottom, Canvas canvas) {
        drawLayers(left, top, right, bottom, canvas);
        drawCornerBall(top, right, canvas);
    }

    /**
     * Draws the optional halo first and the image over it; any drawing exception is logged and the
     * method goes on to the icon step.
     */
    public void drawSingleImage(float left, float top, float right, float bottom, Canvas canvas) {
        try {
            RectF rf2 = new RectF(left, top, this.bitmapWidth + left, this.bitmapHeight + top);
            float cRadius = this.cornerRadius;
            float[] corns2 = new float[]{cRadius, cRadius, cRadius, cRadius, cRadius, cRadius, cRadius, cRadius};
            if (this.drawBorder && !this.hasThumbnail) {
                Path borderPath = new Path();
                borderPath.addRoundRect(new RectF(left, top, right, bottom), corns2, Path.Direction.CCW);
                this.blurPaint.setColor(blurColor);
                canvas.drawPath(borderPath, this.blurPaint);
            }
            canvas.drawBitmap(this.image, null, rf2, this.imagePaint);
        } catch (Exception e) {
            FilesLogger.logInfo("BaseDragShadowBuilder", "e: " + e.toString());
        }
        // Move mode shows no icon; other modes go on to drawDragIcon, which draws only for copy or
        // forbidden.
        if (dragMode == 0) {
            return;
        }
        drawDragIcon(top, right, canvas);

    }

    /**
     * Decodes and scales the icon resource on each call, then places it right-aligned at right,
     * one third above top and two thirds below.
     */
    public final void drawDragIcon(float top, float right, Canvas canvas) {
        int iconDrawableId = 0;
        if (dragMode == 2) {
            iconDrawableId = R.drawable.drag_forbid;
        } else if (this.dragMode == 1) {
            iconDrawableId = R.drawable.drag_copy;
        }
        if (iconDrawableId != 0){
            Resources resource = AppManager.getInstance().getContext().getResources();
            Bitmap aimgBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resource, iconDrawableId),
                    ICON_WIDTH_HEIGHT, ICON_WIDTH_HEIGHT, true);
            Drawable drawableForbid = new BitmapDrawable(resource, aimgBitmap);
            drawableForbid.setBounds(
                    (int) right - ICON_WIDTH_HEIGHT,
                    (int) (top - (ICON_FIX_FACTOR2)),
                    (int) right,
                    (int) (top + (ICON_FIX_FACTOR3)));
            drawableForbid.draw(canvas);
        }
    }

    /**
     * padding + image height + layer offset + padding, e.g. 10 + 80 + 12 + 10 = 112; a fixed size
     * with customRect uses the image height alone.
     */
    public int getShadowHeight() {
        int shadowHeight = (int) (this.padding + this.image.getHeight() +
                ((((float) this.layerCount) * this.layerDistance) + this.padding));
        if (fixedSize && customRect != null) {
            shadowHeight = this.image.getHeight();
        }
        return shadowHeight;
    }

    public int getShadowWidth() {
        // e.g. 10 * 2 + 100 = 120 for a 100 px image; a fixed size with customRect drops the
        // padding.
        int shadowWidth = (int) ((this.padding * 2.0f) + this.image.getWidth());
        if (fixedSize && customRect != null) {
            shadowWidth = this.image.getWidth();
        }
        return shadowWidth;
    }

    /**
     * A filled rounded rectangle with 20 dp radii on every corner in the corner default color,
     * used for the badge and the pill.
     */
    public final ShapeDrawable createRoundRect(Context context) {
        int dimenDps = dpToPx(context, 20);
        int widthDps = dpToPx(context, 2);

        float[] radii = new float[]{dimenDps, dimenDps, dimenDps, dimenDps, dimenDps, dimenDps, dimenDps, dimenDps};
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable circleShapeDrawable = new ShapeDrawable(roundRectShape);
        circleShapeDrawable.getPaint().setStrokeWidth(widthDps);
        circleShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        circleShapeDrawable.getPaint().setColor(context.getResources().getColor(R.color.drag_shadow_corner_default_color));
        return circleShapeDrawable;
    }

    /**
     * create a round thumbnail from the folder or the picture icon.
     *
     * @param isDir  whether dir
     * @return bitmap of the thumbnail
     */
    public Bitmap createThumbnail(boolean isDir) {
        // Returns null without a context or Resources, leaving hasThumbnail unchanged.
        AppManager appManager = AppManager.getInstance();
        Context context = appManager.getContext();
        if (context == null) {
            return null;
        }

        Resources resource = context.getResources();
        if (resource == null) {
            return null;
        }

        Bitmap srcImg = isDir ? BitmapFactory.decodeResource(resource,
                R.drawable.hidisk_icon_folder) : BitmapFactory.decodeResource(resource,
                R.drawable.hidisk_icon_picture_grid_new);

        // Center-crops the icon to a 90 dp square before it is made round.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(srcImg, HiDiskCommonUtil.dpToPx(90),
                HiDiskCommonUtil.dpToPx(90), 2);
        Bitmap result = HiDiskCommonUtil.toRoundBitmap(thumbnail);
        // hasThumbnail is set only once a thumbnail is produced.
        hasThumbnail = true;
        return result;
    }

    /**
     * create a round thumbnail from the icon of the given item.
     *
     * @param isDir  whether dir
     * @param item the dragged file item
     * @return the thumbnail bitmap
     */
    public Bitmap createThumbnailFor(boolean isDir, FileItem item) {
        AppManager appManager = AppManager.getInstance();
        Context context = appManager.getContext();
        if (context == null) {
            return null;
        }

        Resources resource = context.getResources();
        if (resource == null) {
            return null;
        }
        Bitmap sourceImage = null;
        if (isDir) {
            sourceImage = BitmapFactory.decodeResource(resource, R.drawable.hidisk_icon_folder);
        } else {
            sourceImage = BitmapFactory.decodeResource(resource, getFileIconRes(item));
        }

        Bitmap thumbnail;
        // A fixed size with customRect sizes the thumbnail to the rectangle; otherwise a 90 dp
        // square is used.
        if (fixedSize && customRect != null) {
            thumbnail = ThumbnailUtils.extractThumbnail(sourceImage, (int)customRect.width(),
                    (int)customRect.height(), 2);
        } else {
            thumbnail = ThumbnailUtils.extractThumbnail(sourceImage, HiDiskCommonUtil.dpToPx(90),
                    HiDiskCommonUtil.dpToPx(90), 2);
        }

        Bitmap result = HiDiskCommonUtil.toRoundBitmap(thumbnail);
        hasThumbnail = true;
        return result;
    }

    /**
     * File type 2 takes the video icon and 0 the picture icon; other types look up the icon by
     * path, where a big icon forces the grid variant.
     */
    public final int getFileIconRes(FileItem item) {
        int iconRes = 0;
        boolean isBigIcon = item.isBig();
        byte fileType = item.getFileType();
        if (fileType == 2) {
            iconRes = getVideoIconRes(isBigIcon);
        } else if (fileType == 0) {
            iconRes = getPictureIconRes(isBigIcon);
        } else {
            boolean isGrid = item.isDisplayGrid();
            if (isBigIcon) {
                iconRes = MimeTypeUtils.getIconRes(item.getFilePath(), true, true);
            } else {
                iconRes = MimeTypeUtils.getIconRes(item.getFilePath(), true, isGrid);
            }
        }
        return iconRes;
    }
}
