/*
 * Handles messages on its looper thread and applies preview results to image views held through
 * weak references, so views that have gone away are skipped instead of being kept alive.
 * handleMessage sends one message code to showThumbnail and another to an error toast, which is
 * shown only while setCancelled(true) has not been called. showThumbnail puts the BitmapDrawable
 * from msg.obj into the main view and hides the default image. It shows the video icon only in
 * mode 2, and draws the thumbnail as a circle in mode 5 and with rounded corners in any other
 * mode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.lang.ref.WeakReference;

public class LcdThumbnailHandler extends Handler {
    private static final String TAG = "LCDThumbnailHandler";
    public boolean cancelled = false;
    public int mode;
    public WeakReference<ImageView> thumbnailView;
    public WeakReference<ImageView> videoIconView;
    public WeakReference<ImageView> weakRefImageView;

    public LcdThumbnailHandler(ImageView imageView, ImageView videoImageView, ImageView defaultImage, int displayFormat) {
        this.weakRefImageView = new WeakReference<>(imageView);
        this.videoIconView = new WeakReference<>(videoImageView);
        this.thumbnailView = new WeakReference<>(defaultImage);
        this.mode = displayFormat;
    }

    /**
     * Returns null and clears every pending message and callback on the message's target handler
     * only when the reference object itself is null; a reference whose view was collected just
     * returns null without clearing.
     */
    public final ImageView getImageView(WeakReference<ImageView> imageView, Message msg) {
        if (imageView != null) {
            return imageView.get();
        }
        if (msg.getTarget() != null) {
            msg.getTarget().removeCallbacksAndMessages(null);
        }
        FilesLogger.logDebug(TAG, "share link weakRefImageView is null");
        return null;
    }

    public void showThumbnail(Message msg) {
        ImageView imageView = getImageView(this.weakRefImageView, msg);
        if (imageView == null) {
            FilesLogger.logInfo(TAG, "share link thumbnail is null");
        } else if (msg.obj == null || !(msg.obj instanceof BitmapDrawable)) {
            FilesLogger.logInfo(TAG, "share link msg.obj == null || !(msg.obj instanceof BitmapDrawable)");
        } else {
            BitmapDrawable drawable = (BitmapDrawable) msg.obj;
            Bitmap bmp = drawable.getBitmap();
            // A null or recycled bitmap can't be drawn, so every view is left untouched.
            if (bmp == null || bmp.isRecycled()) {
                FilesLogger.logError(TAG, "share link bmp == null || bmp.isRecycled()");
                return;
            }
            // The thumbnail takes the place of the default image.
            imageView.setVisibility(View.VISIBLE);
            setThumbnail(imageView, this.mode, drawable);
            ImageView thumbnailScreenView = getImageView(this.thumbnailView, msg);
            if (thumbnailScreenView != null) {
                thumbnailScreenView.setVisibility(View.GONE);
            }
            ImageView videoIcon = getImageView(this.videoIconView, msg);
            if (videoIcon == null) {
                FilesLogger.logInfo(TAG, "share link videoIcon is null");
            } else if (2 == this.mode) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        }
    }

    public final void setThumbnail(ImageView imageView, int mode2, Drawable drawable) {
        if (5 == mode2) {
            RoundRectImageView.setCircleDrawable(imageView, drawable);
        } else {
            RoundRectImageView.setRoundedDrawable(imageView, drawable);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // super.handleMessage runs before this check, so a null message still reaches the base
        // class first.
        if (msg == null) {
            FilesLogger.logInfo(TAG, "share link msg is null");
            return;
        }
        int i = msg.what;
        // Message codes other than these two are ignored.
        if (i != 20226669) {
            // Cancelling suppresses only this toast; a thumbnail message is still applied to the
            // views.
            if (i == 20226670 && !this.cancelled) {
                ToastHelper.show(AppContext2.getContext(), R.string.get_preview_image_error, Toast.LENGTH_SHORT);
            }
        } else {
            showThumbnail(msg);
        }
    }

    public void setCancelled(boolean cancelled2) {
        this.cancelled = cancelled2;
    }
}
