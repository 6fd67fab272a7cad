/*
 * Draws the drag shadow for one or several files: a content bitmap, translucent stacked layers
 * above it for multi-file drags, a blurred outline, and a corner badge or copy/forbid icon.
 * initShadow must run after image, margin, layerCount, layerDistance, multiFile, label and
 * contextRef are set, because it loads colours, builds the paints and then measures the image into
 * the geometry fields every draw method reads. onDrawShadow either asks DragController to start
 * its shadow animation or draws through drawShadow (multi-file) or drawBitmapShadow (single file).
 * The bean getters export that geometry and the bean setters write it back, so an animation can
 * interpolate it and trigger redraws through updateDragShadow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * 拖拽阴影绘制.
 *
 */
public class FileDragShadowBuilder extends View.DragShadowBuilder {
    private static final String TAG = "BaseDragShadowBuilder";

    /**
     * Default colours, kept whenever loadColors cannot reach a context or resources, or a colour
     * lookup fails.
     */
    private static final int FIRST_RECT_COLOR = 0x80FFFFFF;
    private static final int SECOND_RECT_COLOR = 0x66FFFFFF;
    private static final int BLUR_COLOR = 0x33000000;
    private static final int IMG_BLUR_COLOR = 0xE6000000;

    /**
     * 文件内容bitmap
     */
    public Bitmap image;

    /**
     * Chooses drawShadow (layers plus label) over drawBitmapShadow in onDrawShadow, and gates the
     * badge measuring at the end of measureImage.
     */
    public boolean multiFile = false;

    /**
     * The width of the content image.
     */
    public float width;

    /**
     * The height of the content image.
     */
    public float height;

    /**
     * The top inset of the bitmap.
     */
    public float top;

    /**
     * The left inset of the bitmap.
     */
    public float left;

    /**
     * The right inset of the bitmap.
     */
    public float right;

    /**
     * The bottom inset of the bitmap.
     */
    public float bottom;

    /**
     * The distance between each content image in shadow's layers.
     */
    public float layerDistance;

    /**
     * The number of content image's layers.
     */
    public int layerCount;

    /**
     * Horizontal insets of the nearer and farther stacked layers, recomputed from width by
     * updateShadowInsets.
     */
    public float firstLayerInset;
    public float secondLayerInset;

    /**
     * Padding around the content; it also sets the blur radius in initPaints and is counted on
     * both sides in getShadowWidth and getShadowHeight.
     */
    public float margin;

    public float cornerRadius;

    /**
     * Never assigned in this class; drawLayers passes it to addRoundRect as the corner radii of
     * every layer and of the content outline.
     */
    public float[] cornerRadii;

    /**
     * One paint shared by both layers; drawLayers resets its colour and alpha before each layer,
     * so the order of those calls matters.
     */
    public Paint firstRectPaint;

    public Paint bitmapPaint;

    /**
     * Carries an OUTER blur mask, so drawing a path with it paints only the halo outside that
     * path, never its interior.
     */
    public Paint blurPaint;

    /**
     * Held weakly so the builder does not keep the context alive; loadColors and onDrawShadow
     * check for a cleared reference.
     */
    public WeakReference<Context> contextRef;

    public int firstRectColor = FIRST_RECT_COLOR;
    public int secondRectColor = SECOND_RECT_COLOR;
    public int blurColor = BLUR_COLOR;
    public int imgBlurColor = IMG_BLUR_COLOR;

    /**
     * Reused for each rounded shape and reset before every use, so shapes do not accumulate across
     * layers or frames.
     */
    public Path roundRectPath = new Path();

    // view的宽度
    public int viewWidth;

    // view的高度
    public int viewHeight;

    // 文件图标圆角
    public int radius;

    // 拖拽模式: 0 无图标, 1 复制, 2 禁止
    public int dragMode;

    public FileInfo2 fileInfo;

    // 是否绘制模糊阴影
    public boolean showShadow;

    /**
     * Set by loadThumbnail and loadFileThumbnail; it suppresses the blurred outline under the
     * content and shifts the badge in drawLabel.
     */
    public boolean thumbnailLoaded;

    /**
     * Badge geometry: measureImage computes these, getCornerBean and getScaledCornerBean export
     * them, setCornerBean writes them back.
     */
    public float ballInset;

    public float ballTextWidth = 0f;

    public float ballHeight = 0f;

    public float ballWidth = 0f;

    public float textSize = 0f;

    public String label;

    /**
     * Display density divided by 1.5; it scales the badge height, inset and label baseline.
     */
    public float density;

    /**
     * When hasDragRect is true and this is non-null, shadow size equals the bare image size and
     * loadFileThumbnail sizes the icon to this rectangle.
     */
    public RectF dragRect;

    public boolean hasDragRect;

    public Paint textPaint;

    /**
     * FileDragShadowBuilder.
     *
     * @param v view
     */
    public FileDragShadowBuilder(View v) {
        // Binding the view lets getView() in setBitmapAnimBean and setCornerBean reach it for
        // updateDragShadow.
        super(v);
        AppUtils.dpToPxDefault(4);
        AppUtils.dpToPxDefault(8);
    }

    /**
     * Builds without an associated View; onProvideShadowMetrics sizes the shadow from viewWidth
     * and viewHeight in either case.
     */
    public FileDragShadowBuilder() {
        AppUtils.dpToPxDefault(4);
        AppUtils.dpToPxDefault(8);
    }

    /**
     * drawLayers.
     *
     * @param left left
     * @param top top
     * @param right right
     * @param bottom bottom
     * @param canvas canvas
     */
    public void drawLayers(float left, float top, float right, float bottom, Canvas canvas) {
        // A zero distance, as set by getZeroLayerAnimBean, getScaledBitmapAnimBean or
        // resetShadowValues, collapses the stack and draws only the content.
        if (layerDistance != 0) {
            float rectLeft = 0;
            float rectRight = 0;
            // Counts down from the farthest layer so each nearer layer paints over the one behind
            // it and the content paints last; with top 40, distance 10 and two layers, layer 2
            // starts at 20 and layer 1 at 30.
            for (int i = layerCount; i > 0; i--) {
                float rectTop = top - i * layerDistance;
                // Both layers end two distances above the content's bottom, inside the content
                // rectangle, so the content drawn afterwards hides their lower edges.
                float rectBottom = bottom - layerDistance * 2;

                // 将图标进行分层
                if (i == 1) {
                    firstRectPaint.setColor(firstRectColor);
                    firstRectPaint.setAlpha(179);
                    rectLeft = left + firstLayerInset;
                    rectRight = right - firstLayerInset;
                } else if (i == 2) {
                    firstRectPaint.setColor(secondRectColor);
                    firstRectPaint.setAlpha(128);
                    rectLeft = left + secondLayerInset;
                    rectRight = right - secondLayerInset;
                }
                // A nonpositive right edge, as after resetShadowValues zeroes right, falls back to
                // a rectangle two corner radii plus 20 pixels wide from left.
                if (rectRight <= 0) {
                    rectRight = left + cornerRadius * 2 + 20;
                }
                roundRectPath.reset();
                RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
                roundRectPath.addRoundRect(rect, cornerRadii, Path.Direction.CCW);
                // Each layer is filled first, then the blur paint adds its outer halo around the
                // same path.
                blurPaint.setColor(blurColor);
                canvas.drawPath(roundRectPath, firstRectPaint);
                canvas.drawPath(roundRectPath, blurPaint);
            }
        }

        // 绘制文件bitmap
        RectF contentRect = new RectF(left, top, left + width, top + height);
        // The bitmap is stretched into width by height, which can differ from its pixel size while
        // animation beans drive those fields.
        canvas.drawBitmap(image, null, contentRect, bitmapPaint);

        // 图片下面的阴影
        if (showShadow && !thumbnailLoaded) {
            roundRectPath.reset();
            RectF rect = new RectF(left, top, left + width, top + height);
            roundRectPath.addRoundRect(rect, cornerRadii, Path.Direction.CCW);
            canvas.drawPath(roundRectPath, blurPaint);
        }
    }

    /**
     * Draw the shadow.
     *
     * @param left left
     * @param top top
     * @param right right
     * @param bottom bottom
     * @param canvas canvas
     */
    public void drawShadow(float left, float top, float right, float bottom, Canvas canvas) {
        // The label or icon is drawn after the layers so it sits on top of the stack.
        drawLayers(left, top, right, bottom, canvas);
        drawLabel(top, right, canvas);
    }

    /**
     * Draw the bitmap's shadow.
     */
    public void drawBitmapShadow(float left, float top, float right, float bottom, Canvas canvas) {
        // Any exception from the outline or bitmap draw is logged and the drag icon below is still
        // drawn.
        try {
            RectF rectF = new RectF(left, top, left + width, top + height);
            // 单文件拖拽下面的阴影
            if (showShadow && !thumbnailLoaded) {
                // Uniform radius on all four corners, two values per corner.
                float[] radii = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                Path blurPath = new Path();
                // The outline uses the passed right and bottom while the content uses width and
                // height; measureImage makes them agree (right equals left plus width).
                RectF blurRect = new RectF(left, top, right, bottom);
                blurPath.addRoundRect(blurRect, radii, Path.Direction.CCW);
                blurPaint.setColor(blurColor);
                canvas.drawPath(blurPath, blurPaint);
            }

            // 图片背景及缩略图
            canvas.drawBitmap(image, null, rectF, bitmapPaint);
        } catch (Exception e) {
            FilesLogger.i(TAG, "e: " + e.toString());
        }
        if (dragMode == 0) {
            return;
        }
        drawDragIcon(top, right, canvas);
    }

    /**
     * Snapshot of the current badge size, used as an animation endpoint.
     */
    public DragCornerBean getCornerBean() {
        DragCornerBean bean = new DragCornerBean();
        bean.setBallWidth(ballWidth);
        bean.setBallHeight(ballHeight);
        bean.setBallTextSize(textSize);
        bean.setBallTextWidth(ballTextWidth);
        return bean;
    }

    public DragBitmapAnimBean getLayerAnimBean() {
        DragBitmapAnimBean layerAnimBean = new DragBitmapAnimBean();
        layerAnimBean.setLayerDistance(layerDistance);
        return layerAnimBean;
    }

    /**
     * Fits the longer image side to a third of the shorter screen side when the app is ready, or
     * half otherwise, scaling the other side to keep the aspect ratio; equal sides take the else
     * branch.
     */
    public DragBitmapAnimBean getBitmapAnimBean2() {
        DragBitmapAnimBean bean = new DragBitmapAnimBean();
        final float tmpWidth =
                Math.min(DragController.getInstance().getScreenWidth(),
                        DragController.getInstance().getScreenHeight());
        float tmpW;
        if (AppUtils.isAppReady()) {
            tmpW = tmpWidth / 3;
        } else {
            tmpW = tmpWidth / 2;
        }
        float tmpH;
        boolean zoomHeightToWidth;
        // Example: screen 1080 by 2340, app ready, so the target is 360; a 200 by 100 image takes
        // the width branch, zoom 1.8, giving bitmap 360 by 180 and canvas 360 plus twice margin by
        // 180 plus twice margin.
        if (height >= width) {
            tmpH = height;
            zoomHeightToWidth = false;
        } else {
            zoomHeightToWidth = true;
            tmpH = width;
        }
        final float zoomSize = tmpW / tmpH;
        if (zoomHeightToWidth) {
            final float newHeight = height * zoomSize;
            bean.setBitmapHeight(newHeight);
            bean.setBitmapWidth(tmpW);
            bean.setCanvasHeight((int) (newHeight + 2 * margin));
            bean.setCanvasWidth((int) (tmpW + 2 * margin));
        } else {
            final float newWidth = width * zoomSize;
            bean.setBitmapWidth(newWidth);
            bean.setBitmapHeight(tmpW);
            bean.setCanvasWidth((int) (newWidth + 2 * margin));
            bean.setCanvasHeight((int) (tmpW + 2 * margin));
        }
        // Content sits at margin on both axes with no room for layers, unlike getBitmapAnimBean.
        bean.setTop(margin);
        bean.setLeft(margin);
        bean.setRight(bean.getBitmapWidth() + margin);
        bean.setBottom(bean.getBitmapHeight() + margin);
        return bean;
    }

    /**
     * Badge enlarged by 20 percent in every dimension; a 140 wide ball becomes 168.
     */
    public DragCornerBean getScaledCornerBean() {
        DragCornerBean bean = new DragCornerBean();
        bean.setBallWidth(ballWidth * 1.2f);
        bean.setBallHeight(ballHeight * 1.2f);
        bean.setBallTextSize(textSize * 1.2f);
        bean.setBallTextWidth(ballTextWidth * 1.2f);
        return bean;
    }

    /**
     * All-zero badge, an endpoint that shrinks the badge away.
     */
    public DragCornerBean getZeroCornerBean() {
        DragCornerBean bean = new DragCornerBean();
        bean.setBallWidth(0f);
        bean.setBallHeight(0f);
        bean.setBallTextSize(0f);
        bean.setBallTextWidth(0f);
        return bean;
    }

    public DragBitmapAnimBean getZeroLayerAnimBean() {
        DragBitmapAnimBean layerAnimBean = new DragBitmapAnimBean();
        layerAnimBean.setLayerDistance(0f);
        return layerAnimBean;
    }

    /**
     * Image height plus margin above and below plus the layer stack; image 180, margin 12,
     * distance 10 and two layers give 224.
     */
    public int getShadowHeight() {
        int result = (int) (image.getHeight() + margin + (margin + layerDistance * layerCount));
        if (hasDragRect && dragRect != null) {
            result = image.getHeight();
        }
        return result;
    }

    /**
     * Image width plus margin on both sides, e.g. 180 plus 24 gives 204; with a drag rectangle the
     * margins are dropped.
     */
    public int getShadowWidth() {
        int result = (int) (image.getWidth() + 2 * margin);
        if (hasDragRect && dragRect != null) {
            result = image.getWidth();
        }
        return result;
    }

    /**
     * 子类可以通过覆写此方法实现对拖拽阴影的定制化.
     */
    public void initShadow() {
        // Order matters: initPaints reads imgBlurColor from loadColors, and measureImage calls
        // setTextSize on textPaint that initPaints creates.
        loadColors();
        initPaints();
        measureImage();
    }

    /**
     * Each missing context or resources returns early and keeps the defaults; if a lookup throws,
     * colours assigned before it keep their loaded values and the rest keep defaults.
     */
    public final void loadColors() {
        if (contextRef == null) {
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
            firstRectColor =
                    resources.getColor(R.color.drag_shadow_first_rect_color
                            , null);
            secondRectColor =
                    resources.getColor(R.color.drag_shadow_second_rect_color
                            , null);
            blurColor =
                    resources.getColor(R.color.drag_shadow_blur_color, null);
            imgBlurColor =
                    resources.getColor(R.color.drag_shadow_img_blur_color
                            , null);
        } catch (Resources.NotFoundException e) {
            FilesLogger.w(TAG, e.toString());
        }
    }

    /**
     * Places the content at margin horizontally, pushed down by the layer stack; margin 12, two
     * layers 10 apart and a 180 square image give left 12, top 32, right 192, bottom 212. A null
     * image leaves all geometry untouched.
     */
    public void measureImage() {
        if (image == null) {
            FilesLogger.i(TAG, "mImage is null");
            return;
        }
        width = image.getWidth();
        height = image.getHeight();
        left = margin;
        top = margin + layerCount * layerDistance;
        right = left + width;
        bottom = top + image.getHeight();
        updateShadowInsets();

        image.extractAlpha();
        // Corner radius exported by getBitmapAnimBean.
        radius = AppUtils.dpToPxDefault(8);
        // Badge sizing happens only for multi-file drags; without a context the badge keeps its
        // previous values.
        if (multiFile) {
            Context context = AppManager.getInstance().getContext();
            if (context == null || context.getResources() == null) {
                return;
            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density / 1.5f;
            FilesLogger.i(TAG, "drawShadowForMutiFiles factor= " + density);
            textSize = AppUtils.dpToPxDefault(14);
            textPaint.setTextSize(textSize);
            // Measured text width plus 8dp of padding; label must be non-null here.
            ballTextWidth = (int) textPaint.measureText(label, 0, label.length())
                    + AppUtils.dpToPxDefault(8);
            FilesLogger.i(TAG, "textWidth: " + ballTextWidth);
            ballInset = (int) (2f * density);
            // 审视圈的高度
            ballHeight = (int) ((16 * density + ballInset) * 2);
            // Text wider than the circle stretches the badge into a pill: ballTextWidth 100 gives
            // 100 plus 32 plus 8, which is 140; otherwise the badge is a circle of ballHeight.
            if (ballTextWidth > ballHeight) {
                ballWidth = (int) (ballTextWidth + 16 * density + 2 * ballInset);
            } else {
                ballWidth = ballHeight;
            }
        }
    }

    public void initPaints() {
        firstRectPaint = new Paint();
        firstRectPaint.setAntiAlias(true);
        blurPaint = new Paint();
        blurPaint.setAntiAlias(true);
        // BlurMaskFilter requires a positive radius, so margin must be above zero before
        // initShadow runs.
        blurPaint.setMaskFilter(new BlurMaskFilter(margin, BlurMaskFilter.Blur.OUTER));
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(imgBlurColor);
        // Alpha is forced to full after setColor, so the bitmap draws opaque whatever alpha
        // imgBlurColor carries.
        bitmapPaint.setAlpha(255);
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Update shadow insets.
     */
    public void updateShadowInsets() {
        // Insets are 12 and 20 percent of the content width, so layers narrow as the stack
        // recedes.
        firstLayerInset = width * 0.120000005f;
        secondLayerInset = width * 0.19999999f;
    }

    /**
     * Copies one animation frame's geometry; layer distance comes separately through
     * setLayerAnimBean, and notify triggers the redraw.
     */
    public void setBitmapAnimBean(DragBitmapAnimBean anim, boolean notify) {
        top = anim.getTop();
        left = anim.getLeft();
        right = anim.getRight();
        bottom = anim.getBottom();
        height = anim.getBitmapHeight();
        width = anim.getBitmapWidth();
        if (notify) {
            getView().updateDragShadow(this);
        }
    }

    /**
     * Does not redraw; the new distance shows on the next redraw triggered elsewhere.
     */
    public void setLayerAnimBean(DragBitmapAnimBean anim) {
        layerDistance = anim.getLayerDistance();
    }

    public void setCornerBean(DragCornerBean bean) {
        ballWidth = bean.getBallWidth();
        ballHeight = bean.getBallHeight();
        textSize = bean.getBallTextSize();
        ballTextWidth = bean.getBallTextWidth();
        // While the shadow animation runs, no redraw is requested here.
        if (!DragController.getInstance().isShadowAnimRunning()) {
            getView().updateDragShadow(this);
        }
    }

    /**
     * Shrinks the content to 95 percent, centred in the given frame, with no layers and square
     * corners; frame top 12 and height 180 give height 171 and top 16.5. Left is centred from
     * margin, not from the frame's left.
     */
    public DragBitmapAnimBean getScaledBitmapAnimBean(DragBitmapAnimBean bean) {
        DragBitmapAnimBean anim = new DragBitmapAnimBean();

        anim.setLayerDistance(0f);
        anim.setBitmapHeight(height * 0.95f);
        anim.setBitmapWidth(width * 0.95f);

        anim.setTop(bean.getTop() + (bean.getBitmapHeight() - anim.getBitmapHeight()) / 2f);
        anim.setLeft(margin + (bean.getBitmapWidth() - anim.getBitmapWidth()) / 2f);
        anim.setRight(anim.getLeft() + anim.getBitmapWidth());
        anim.setBottom(anim.getTop() + anim.getBitmapHeight());

        anim.setRadius(0);
        return anim;
    }

    /**
     * Resting geometry matching measureImage, including layer distance and corner radius.
     */
    public DragBitmapAnimBean getBitmapAnimBean() {
        DragBitmapAnimBean bean = new DragBitmapAnimBean();
        bean.setLayerDistance(layerDistance);
        bean.setBitmapHeight(height);
        bean.setBitmapWidth(width);
        bean.setTop(margin + layerDistance * layerCount);
        bean.setLeft(margin);
        bean.setRight(bean.getLeft() + bean.getBitmapWidth());
        bean.setBottom(bean.getTop() + bean.getBitmapHeight());
        bean.setRadius(radius);
        return bean;
    }

    /**
     * Zeroes geometry and badge; drawLayers then skips the stack and uses its fallback right edge.
     */
    public void resetShadowValues() {
        layerDistance = 0f;
        height = 0f;
        width = 0f;
        top = 0f;
        left = 0f;
        right = 0f;
        bottom = 0f;
        ballWidth = 0f;
        ballHeight = 0f;
        textSize = 0f;
        ballTextWidth = 0f;
    }

    /**
     * Sets the number of extra layers from the file count, at most two.
     *
     * @param count file count
     */
    public void setLayerCount(int count) {
        // One file gives no layers, two give one, three or more give two; a count of 0 yields -1
        // and the layer loop then runs no times.
        layerCount = count >= 3 ? 2 : count - 1;
    }

    public void setHasDragRect(boolean hasDragRect) {
        this.hasDragRect = hasDragRect;
    }

    /**
     * Sets the shadow canvas height reported in onProvideShadowMetrics, not the image height.
     */
    public void setHeight(int height) {
        this.viewHeight = height;
    }

    public void setWidth(int width) {
        this.viewWidth = width;
    }

    public void resizeImage(int width, int h) {
        // Replaces image with a centre-cropped scaled copy; OPTIONS_RECYCLE_INPUT recycles the old
        // bitmap, and width and height keep the old size until measureImage runs again.
        this.image = ThumbnailUtils.extractThumbnail(image, width, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public void recycleImage() {
        // Recycles only a live bitmap; a null or already recycled one is just logged.
        if (image != null && !image.isRecycled()) {
            FilesLogger.i(TAG, "mImage recycle");
            image.recycle();
        } else {
            FilesLogger.e(TAG, "mImage is null");
        }
    }

    /**
     * 获取文件夹或图片的缩略图.
     *
     * @param isDir boolean
     * @return Bitmap
     */
    public Bitmap loadThumbnail(boolean isDir) {
        // Returns null without context or resources; otherwise decodes the icon, crops it to a
        // 90dp square and returns a copy without storing it in image.
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        if (res == null) {
            return null;
        }

        Bitmap bitmap;
        // Folders get the folder icon; everything else gets the picture grid icon.
        if (isDir) {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.hidisk_icon_folder);
        } else {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.hidisk_icon_picture_grid_new);
        }
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
                AppUtils.dpToPxDefault(90), AppUtils.dpToPxDefault(90),
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        Bitmap bmp = AppUtils.copyBitmap(thumbnail);
        thumbnailLoaded = true;
        return bmp;
    }

    /**
     * 获取文件夹或文件图标的缩略图.
     *
     * @param isDir boolean
     * @param file file
     * @return Bitmap
     */
    public Bitmap loadFileThumbnail(boolean isDir, FileInfo2 file) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        if (res == null) {
            return null;
        }
        Bitmap bitmap;
        if (isDir) {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.hidisk_icon_folder);
        } else {
            bitmap = BitmapFactory.decodeResource(res, getFileIconRes(file));
        }
        Bitmap tmpBitmap;
        // The drag rectangle, when present, sets the icon size; otherwise a 90dp square is used.
        if (hasDragRect && dragRect != null) {
            tmpBitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) dragRect.width(),
                    (int) dragRect.height(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else {
            tmpBitmap = ThumbnailUtils.extractThumbnail(bitmap,
                    AppUtils.dpToPxDefault(90), AppUtils.dpToPxDefault(90),
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        Bitmap bmp = AppUtils.copyBitmap(tmpBitmap);
        thumbnailLoaded = true;
        return bmp;
    }

    /**
     * File type 2 maps to the video icons and 0 to the picture icons; other types resolve from the
     * path, with the grid flag forced true when isBig is set.
     */
    public final int getFileIconRes(FileInfo2 fileInfo) {
        boolean isGridViewType = fileInfo.isBig();
        int iconRes;
        byte category = fileInfo.getFileType();
        if (category == 2) {
            iconRes = getVideoIcon(isGridViewType);
        } else if (category == 0) {
            iconRes = getPictureIcon(isGridViewType);
        } else {
            boolean isDisplayGrid = fileInfo.isDisplayGrid();
            if (isGridViewType) {
                iconRes = MimeTypeUtils.getIconRes(fileInfo.getFilePath(),
                        true,
                        true);
            } else {
                iconRes = MimeTypeUtils.getIconRes(fileInfo.getFilePath(),
                        true,
                        isDisplayGrid);
            }
        }
        return iconRes;
    }

    public final int getVideoIcon(boolean isGirdViewType) {
        int iconId;
        if (isGirdViewType) {
            iconId = R.drawable.hidisk_icon_video_grid;
        } else {
            iconId = R.drawable.hidisk_icon_video;
        }
        return iconId;
    }

    public final int getPictureIcon(boolean isGirdViewType) {
        int iconId;
        if (isGirdViewType) {
            iconId = R.drawable.hidisk_icon_picture_grid;
        } else {
            iconId = R.drawable.ic_picture;
        }
        return iconId;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        // A null image sets neither point, so both keep whatever values they held.
        if (image != null) {
            // 设置shadow大小为view大小
            outShadowSize.set(viewWidth, viewHeight);

            // 手指在shadow中的位置
            if (hasDragRect) {
                DragBitmapAnimBean anim = getBitmapAnimBean2();
                float touchX = anim.getTop() + anim.getBitmapHeight() / 6f;
                // A negative y, possible only with a negative margin, falls back to a sixth of the
                // view height.
                if (touchX < 0) {
                    outShadowTouchPoint.set(viewWidth/2, viewHeight / 6);
                } else {
                    outShadowTouchPoint.set(viewWidth/2, (int) touchX);
                }
            } else {
                outShadowTouchPoint.set(viewWidth/2, viewHeight / 6);
            }

        } else {
            FilesLogger.e(TAG, "onProvideShadowMetrics mImage is null");
        }
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        if (image != null) {
            // On the first pass with animation enabled and no drag rectangle, nothing is drawn;
            // startShadowAnim is posted to the UI thread, and only when the context is an
            // Activity.
            if (DragController.getInstance().isShadowAnimEnabled()
                    && !DragConfig.getInstance().isShadowAnimStarted()
                    && !hasDragRect) {
                Context acitivity = contextRef.get();
                FilesLogger.i(TAG, "ready start draw shadow");
                if (acitivity != null && (acitivity instanceof Activity)) {
                    FilesLogger.i(TAG, "start draw shadow");
                    ((Activity) acitivity).runOnUiThread(() -> {
                        DragController.getInstance().startShadowAnim();
                    });
                }
            } else {
                if (multiFile) {
                    drawShadow(left, top, right, bottom, canvas);
                } else {
                    drawBitmapShadow(left, top, right, bottom, canvas);
                }
            }
        } else {
            FilesLogger.e(TAG, "onDrawShadow() mImage is null!");
        }
    }

    /**
     * Draws a 59 pixel square icon, decoded on every call, whose right edge meets right and which
     * hangs a third above top; top 32 and right 192 give bounds 133, 12, 192, 71.
     */
    public final void drawDragIcon(float top, float right, Canvas canvas) {
        int iconId = 0;
        if (dragMode == 2) {
            iconId = R.drawable.drag_forbid;
        } else if (dragMode == 1) {
            iconId = R.drawable.drag_copy;
        }
        if (iconId != 0) {
            Context context = AppManager.getInstance().getContext();
            Resources res = context.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, iconId);
            int width = 59;
            int height = 59;
            Bitmap mapScale = Bitmap.createScaledBitmap(bitmap, width, height, true);
            Drawable drawable = new BitmapDrawable(res, mapScale);
            int right2 = (int) right;
            int top2 = (int) (top - height / 3.0);
            int left2 = right2 - width;
            int bottom2 = (int) (top + height * 2.0 / 3.0);
            drawable.setBounds(left2, top2, right2, bottom2);
            drawable.draw(canvas);
        }
    }

    /**
     * Filled rounded rectangle with 20dp corners in the corner colour, used as the badge
     * background.
     */
    public final ShapeDrawable createBackground(Context context) {
        int radius = 20;
        radius = dpToPx(context, radius);
        int defaultStrokeWidth = dpToPx(context, 2);
        int shapeStrokeWidth = defaultStrokeWidth;
        float[] outRadius = {radius, radius, radius, radius, radius,
                radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outRadius, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setStrokeWidth(shapeStrokeWidth);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        int corner = context.getResources().getColor(R.color.drag_shadow_corner_default_color);
        shapeDrawable.getPaint().setColor(corner);
        return shapeDrawable;
    }

    /**
     * Converts with the display density and truncates: 2dp at density 2.75 gives 5.5, so 5.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public final void drawLabel(float top, float right, Canvas canvas) {
        // Mode 0 draws the count badge; mode 2 draws the forbid icon and mode 1 the label with an
        // add icon; any other value draws nothing.
        if (dragMode == 0) {
            Context context = AppManager.getInstance().getContext();
            if (context != null) {
                canvas.save();
                ShapeDrawable shape = createBackground(context);
                shape.setIntrinsicHeight((int) ballHeight);
                shape.setIntrinsicWidth((int) ballWidth);
                float left2 = 0f;
                // For loaded thumbnails the badge moves down past the layer stack and left by a
                // twelfth of the image width.
                if (thumbnailLoaded) {
                    // thumbnail draw translate
                    top += layerCount * layerDistance;
                    left2 = (1.0f * image.getWidth() / 12);
                }
                // Bounds start at x 0; the translate below moves the shape into place.
                shape.setBounds(0, (int) (top - ballHeight / 3.0),
                        (int) ballWidth,
                        (int) (top + ballHeight * 2.0 / 3.0));

                int ballRight = 0;
                // Clamps the badge to the view's right edge when image plus badge are too wide;
                // otherwise, for an image centred in the view, it sits half a badge past the
                // image's right edge. View 400, image 180, badge 140 give ballRight 360 and
                // ballLeft 220.
                if (image.getWidth() + ballWidth >= viewWidth) {
                    ballRight = viewWidth;
                } else {
                    ballRight = (int) (viewWidth / 2 + image.getWidth() / 2 + ballWidth / 2);
                }
                float ballLeft = ballRight - ballWidth;
                // save and restore confine the translation to the background, so the label text
                // below uses untranslated coordinates.
                canvas.translate(ballLeft - ballInset - left2, 2 * ballInset);
                shape.draw(canvas);
                canvas.restore();

                textPaint.setTextSize(textSize);
                // The text x comes from ballRight minus half of text width, badge width and two
                // insets, plus 4dp; the baseline scales with density from the badge's raised top.
                canvas.drawText(label, (float) (ballRight - (ballTextWidth
                        + ballWidth + 2 * ballInset) / 2.0 - left2
                        + AppUtils.dpToPxDefault(4)),
                        (float) (density * 24 + ballInset * 2.5 + top - ballHeight / 3.0), textPaint);
            }
        } else {
            if (dragMode == 2) {
                drawDragIcon(top, right, canvas);
            }

            if (dragMode == 1) {
                drawMultiLabel(top, canvas);
            }
        }
    }

    /**
     * Uses its own paint sized 24 times the density factor rather than the textSize field, and
     * widens the badge by a 35 pixel add icon and an 8 pixel gap.
     */
    public final void drawMultiLabel(float top, Canvas canvas) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);
        Context context = AppManager.getInstance().getContext();
        if (context == null || context.getResources() == null) {
            return;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float factor = dm.density / 1.5f;
        FilesLogger.i(TAG, "drawShadowForMutiFiles factor= " + factor);
        float textSize = 24 * factor;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        int textWidth = (int) textPaint.measureText(label, 0, label.length())
                + AppUtils.dpToPxDefault(8);
        FilesLogger.i(TAG, "textWidth: " + textWidth);
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.drag_add);
        Bitmap bgScale = Bitmap.createScaledBitmap(bg, 35, 30, true);
        int padding = (int) (2f * factor);
        // 审视圈的高度
        int height = (int) ((16 * factor + padding) * 2);
        int width = 0;
        int addIconWidth = 35;
        int iconGap = 8;
        // Example: textWidth 100 with factor 2 gives height 72; 143 exceeds 72, so width is 100
        // plus 32 plus 8 plus 43, which is 183.
        if (textWidth + addIconWidth + iconGap
                > height) {
            width = (int) (textWidth + 16 * factor + 2 * padding + (addIconWidth + iconGap));
        } else {
            width = height;
        }
        canvas.save();
        ShapeDrawable shape = createBackground(context);
        shape.setIntrinsicHeight(height);
        shape.setIntrinsicWidth(width);
        shape.setBounds(0,
                (int) (top - height / 3.0),
                width,
                (int) (top + height * 2 / 3.0));
        int right = 0;
        // Same placement rule as drawLabel: clamp to the view edge, else half a badge past the
        // image's right edge.
        if (image.getWidth() + width >= viewWidth) {
            right = viewWidth;
        } else {
            right = viewWidth / 2 + image.getWidth() / 2 + width / 2;
        }
        int left = right - width;
        canvas.translate(left - padding, (2 * padding));
        shape.draw(canvas);
        canvas.restore();
        // Centres the icon, gap and text group inside the badge width.
        int iconLeft = left + (width - (textWidth + addIconWidth + iconGap)) / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Centres the 30 pixel icon vertically in the badge, shifted down by the two padding units
        // applied to the background.
        canvas.drawBitmap(bgScale, iconLeft,
                (float) (1.0 * top - height / 3.0 + (height - 30) / 2.0 + 2.0 * padding), paint);
        // 在canvas上绘制文字
        canvas.drawText(label, iconLeft + addIconWidth + iconGap,
                (float) (textSize + padding * 2.5 + top - height / 3.0), textPaint);
    }
}
