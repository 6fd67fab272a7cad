/*
 * The constructor binds the main looper, so handleMessage runs on the UI thread whichever thread
 * sends the message. One message puts the same drawable into the primary image view and, when one
 * is set, a second view. The layout becomes visible only when at least one of them took the
 * drawable. The row view and the category feed only the debug log.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

/**
 * Shows a downloaded cloud thumbnail (msg.obj, a drawable) on the main thread in the row's image
 * views, unless a view was meanwhile recycled for another file (its tag then names another file
 * id). Views are held weakly, so a queued message keeps none alive.
 */
public class ThumbnailImageHandler extends Handler {
    private final WeakReference<ImageView> imageViewRef;

    private final String fileId;

    private final String fileName;

    private final WeakReference<View> viewRef;

    private final int fileCategory;

    /**
     * Optional, like layoutRef. Unless they are set before the message arrives, only the first
     * view is used and the layout is never shown.
     */
    private WeakReference<ImageView> secondImageRef;

    private WeakReference<RelativeLayout> layoutRef;

    public ThumbnailImageHandler(WeakReference<ImageView> imageViewRef, String fileId, String fileName,
        WeakReference<View> viewRef, int fileCategory) {
        super(Looper.getMainLooper());
        this.imageViewRef = imageViewRef;
        this.fileId = fileId;
        this.fileName = fileName;
        this.viewRef = viewRef;
        this.fileCategory = fileCategory;
    }

    public void setSecondImageRef(WeakReference<ImageView> secondImageRef) {
        this.secondImageRef = secondImageRef;
    }

    public void setLayoutRef(WeakReference<RelativeLayout> layoutRef) {
        this.layoutRef = layoutRef;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null || !(msg.obj instanceof Drawable)) {
            return;
        }
        Drawable drawable = (Drawable) msg.obj;
        boolean shown = show(imageViewRef, drawable);
        // The compound |= does not short-circuit, so the second view is also filled when the first
        // one already succeeded.
        shown |= show(secondImageRef, drawable);
        RelativeLayout layout = layoutRef == null ? null : layoutRef.get();
        if (shown && layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        FilesLogger.logDebug("ThumbnailImageHandler", "thumbnail of " + fileName + " (" + fileCategory + ") shown: "
            + shown + ", row present: " + (viewRef != null && viewRef.get() != null));
    }

    private boolean show(WeakReference<ImageView> ref, Drawable drawable) {
        ImageView imageView = ref == null ? null : ref.get();
        if (imageView == null) {
            return false;
        }
        Object tag = imageView.getTag();
        // A missing or non-String tag, or a null fileId, lets the drawable through. Only a String
        // tag naming another id blocks it: tag "b" with fileId "a" leaves that view unchanged.
        if (tag instanceof String && fileId != null && !tag.equals(fileId)) {
            return false;
        }
        imageView.setImageDrawable(drawable);
        return true;
    }
}
