/*
 * View helpers: many static methods forward to ViewUtils3, while the rest lay out, snapshot,
 * animate or configure views directly. createViewSnapshot maps a view's bounds into a scene root's
 * coordinates and fills an ImageView with a bitmap from drawViewToBitmap. drawViewToBitmap briefly
 * moves a detached view into the scene root's overlay to draw it. The three API-level flags, fixed
 * when the class loads, choose between code paths for older and newer platform versions.
 * MatrixEvaluator interpolates matrices element by element for animators.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewUtils extends ViewUtils3 {
    /**
     * Evaluated once at class load; drawViewToBitmap uses them to choose the attach checks, the
     * overlay move and Picture-based drawing.
     */
    public static final boolean hasKitKatApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean hasJellyBeanMr2Api = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean hasPieApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    public ViewUtils() {
    }

    /** The view of that id under parent (the list rows and dialogs look their views up so). */
    public static <T extends View> T findView(View parent, int id) {
        return ViewUtils3.findView(parent, id);
    }

    /** Lays a dialog's content out in the direction of the user's language (right to left for Arabic). */
    public static void adaptView(View view) {
        if (view != null) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }
    }

    public static View createViewSnapshot(ViewGroup sceneRoot, View view, View parent) {
        Matrix matrix = new Matrix();
        // Starting from the parent's negative scroll, the matrix is carried to window coordinates
        // and then into the scene root's own, so the mapped bounds give the view's place inside
        // sceneRoot.
        matrix.setTranslate((float)(-parent.getScrollX()), (float)(-parent.getScrollY()));
        view.transformMatrixToGlobal(matrix);
        sceneRoot.transformMatrixToLocal(matrix);
        RectF bounds = new RectF(0.0F, 0.0F, (float)view.getWidth(), (float)view.getHeight());
        matrix.mapRect(bounds);
        int left = Math.round(bounds.left);
        int top = Math.round(bounds.top);
        int right = Math.round(bounds.right);
        int bottom = Math.round(bounds.bottom);
        ImageView copy = new ImageView(view.getContext());
        copy.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = drawViewToBitmap(view, matrix, bounds, sceneRoot);
        // With no bitmap, as when a detached view has no attached scene root, the copy is still
        // sized and placed but shows nothing.
        if (bitmap != null) {
            copy.setImageBitmap(bitmap);
        }

        // The copy measures exactly to the rounded bounds that layout() then applies.
        copy.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        copy.layout(left, top, right, bottom);
        return copy;
    }

    public static Bitmap drawViewToBitmap(View view, Matrix matrix, RectF bounds, ViewGroup sceneRoot) {
        int index = 0;
        boolean addToOverlay;
        boolean sceneRootAttached;
        // Below KitKat both flags stay false, so the view is always drawn where it is.
        if (hasKitKatApi) {
            addToOverlay = !view.isAttachedToWindow();
            sceneRootAttached = sceneRoot == null ? false : sceneRoot.isAttachedToWindow();
        } else {
            addToOverlay = false;
            sceneRootAttached = false;
        }

        Bitmap bitmap = null;
        ViewGroup parent;
        // A detached view is drawn temporarily through the scene root's overlay
        if (hasJellyBeanMr2Api && addToOverlay) {
            // A detached view can only borrow the overlay of an attached scene root; otherwise
            // nothing is drawn and null is returned.
            if (!sceneRootAttached) {
                return null;
            }

            // Adding to the overlay takes the view out of its parent, so the parent and child
            // index are saved to put it back at the same position afterwards.
            parent = (ViewGroup)view.getParent();
            index = parent.indexOfChild(view);
            sceneRoot.getOverlay().add(view);
        } else {
            parent = null;
        }

        int width = Math.round(bounds.width());
        int height = Math.round(bounds.height());
        // The bitmap is kept at or under about 1,048,576 pixels by applying the scale to each
        // side. A 2048 by 1024 view gets scale 0.5 and a 1024 by 512 bitmap, while smaller views
        // keep scale 1. A zero-sized view yields null.
        if (width > 0 && height > 0) {
            float scale = Math.min(1.0F, 1048576.0F / (float)(width * height));
            width = Math.round((float)width * scale);
            height = Math.round((float)height * scale);
            // These post-steps move the bounds' corner to the origin and then shrink the drawing
            // to the reduced size, after the view-to-scene mapping; they change the caller's
            // matrix.
            matrix.postTranslate(-bounds.left, -bounds.top);
            matrix.postScale(scale, scale);
            Canvas canvas;
            // From Pie the view is recorded into a Picture and turned into a bitmap; older
            // versions draw straight into a software ARGB_8888 bitmap.
            if (hasPieApi) {
                Picture picture = new Picture();
                canvas = picture.beginRecording(width, height);
                canvas.concat(matrix);
                view.draw(canvas);
                picture.endRecording();
                bitmap = Bitmap.createBitmap(picture);
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.concat(matrix);
                view.draw(canvas);
            }
        }

        // Undoes the overlay move on every path that made it, including the zero-size case.
        if (hasJellyBeanMr2Api && addToOverlay) {
            sceneRoot.getOverlay().remove(view);
            parent.addView(view, index);
        }

        return bitmap;
    }

    /**
     * A null on either side returns the other one unchanged, and two nulls give null; two
     * animators run together in a new AnimatorSet.
     */
    public static Animator mergeAnimators(Animator first, Animator second) {
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{first, second});
            return animatorSet;
        }
    }

    /** Scrolls a reused view (a scroll view or a scrolling text) back to its start. */
    public static void resetScroll(View view) {
        if (view != null) {
            view.scrollTo(0, 0);
        }
    }

    /**
     * The returned Matrix and both value arrays are reused by every call, so a result holds only
     * until the next evaluate, and one instance should not serve two animations at once.
     */
    public static class MatrixEvaluator implements TypeEvaluator<Matrix> {
        public final float[] startValues = new float[9];
        public final float[] endValues = new float[9];
        public final Matrix resultMatrix = new Matrix();

        public MatrixEvaluator() {
        }

        @Override
        public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
            startValue.getValues(this.startValues);
            endValue.getValues(this.endValues);

            // endValues is overwritten in place with start + (end - start) × fraction; start 2,
            // end 10 and fraction 0.25 give 4.
            for (int i = 0; i < 9; ++i) {
                float[] values = this.endValues;
                values[i] = values[i] - this.startValues[i];
                values[i] = this.startValues[i] + values[i] * fraction;
            }

            this.resultMatrix.setValues(this.endValues);
            return this.resultMatrix;
        }
    }

    /*
     * The null-tolerant view helpers that callers reach through this class; ViewUtils3 holds them.
     */

    public static <T extends View> T findView(Activity activity, int id) {
        return ViewUtils3.findView(activity, id);
    }

    public static <T extends View> T findView(Window window, int id) {
        return ViewUtils3.findView(window, id);
    }

    /**
     * Same lookup as findView(View, int) under another name.
     */
    public static <T extends View> T findViewById(View view, int id) {
        return ViewUtils3.findView(view, id);
    }

    public static <T extends ViewGroup.LayoutParams> T getLayoutParams(View view) {
        return ViewUtils3.getLayoutParams(view);
    }

    /** Only the last row of a list hides its underline. */
    public static void updateUnderline(boolean isLast, View underline) {
        if (underline != null) {
            underline.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }

    public static void setVisible(View view, boolean visible) {
        ViewUtils3.setVisible(view, visible);
    }

    public static void setViewVisible(View view, boolean visible) {
        ViewUtils3.setVisible(view, visible);
    }

    public static <T extends View> T getChildAt(LinearLayout linearLayout, int index) {
        return ViewUtils3.getChild(linearLayout, index);
    }

    public static void setTextSafely(TextView textView, String text) {
        ViewUtils3.setText(textView, text);
    }

    public static void disableFocusHighlight(View view) {
        ViewUtils3.disableFocusHighlight(view);
    }

    public static void disableFocus(View view) {
        // Another name for disableFocusHighlight.
        disableFocusHighlight(view);
    }

    /**
     * Gives a grid cell the system's press feedback over its content.
     */
    public static void applyTouchStyle(View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The theme's selectableItemBackground is resolved to a resource id and set as the
        // foreground, so it draws above the cell's content; View.setForeground needs API 23, hence
        // the version check.
        android.util.TypedValue value = new android.util.TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setForeground(view.getContext().getDrawable(value.resourceId));
        }
    }

    /** Drops the framework's old script bridges and form saving from a web view before it loads pages. */
    public static void configWebView(android.webkit.WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if (webView.getSettings() != null) {
            webView.getSettings().setSaveFormData(false);
        }
    }

    /** Lets a view take keyboard focus, so key navigation can reach it. */
    public static void prepareFocus(View view) {
        if (view != null) {
            view.setFocusable(true);
        }
    }

    public static View inflate(android.view.LayoutInflater inflater, int layoutId) {
        // With a null root the inflated view comes back unattached, and its root LayoutParams are
        // not resolved against a parent.
        return inflater.inflate(layoutId, null);
    }
}
