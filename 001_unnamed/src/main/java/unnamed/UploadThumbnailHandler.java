/*
 * Updates an image view on the main thread with a thumbnail delivered as a BitmapDrawable in a
 * message, showing a placeholder when no usable bitmap arrives. The view's String tag must match
 * the handler's file path before anything is drawn. After a real thumbnail is set, a second view
 * is shown or hidden depending on whether the type marks a video.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.lang.ref.WeakReference;

public class UploadThumbnailHandler extends Handler {
    public WeakReference<ImageView> imageRef;
    public WeakReference<ImageView> videoIconRef;
    public int type;
    public String filePath;

    public UploadThumbnailHandler(WeakReference<ImageView> imageRef, WeakReference<ImageView> videoIconRef,
                                  int type, String filePath) {
        super(Looper.getMainLooper());
        this.imageRef = imageRef;
        this.videoIconRef = videoIconRef;
        this.type = type;
        this.filePath = filePath;
    }

    /**
     * Type 2 gets the video placeholder; every other type falls back to the picture icon.
     */
    public final int getPlaceholderIcon() {
        if (type == 2) {
            return R.drawable.hidisk_icon_video;
        }
        return R.drawable.ic_picture;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            FilesLogger.i("UpLoadThumbnailHandler", "msg is null");
            return;
        }
        super.handleMessage(msg);
        FilesLogger.d("UpLoadThumbnailHandler", "handleMessage");
        ImageView thumbnailImg = getImageView(this.imageRef, msg);
        if (thumbnailImg == null) {
            FilesLogger.e("UpLoadThumbnailHandler", "thumbnail is null");
            return;
        }
        String uploadFileTag = null;
        Object object = thumbnailImg.getTag();
        if (object instanceof String) {
            uploadFileTag = (String) object;
        }
        // TextUtils.equals treats two nulls as equal, so a null tag matches only a null path. A
        // view whose tag now names another file is left untouched.
        if (!TextUtils.equals(uploadFileTag, filePath)) {
            FilesLogger.i("UpLoadThumbnailHandler", "filePath is null or tag not equal");
            return;
        }

        BitmapDrawable bitmapDrawable = null;
        Bitmap thumbnailBitmap = null;

        if (msg.obj instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) msg.obj;
            thumbnailBitmap = bitmapDrawable.getBitmap();
        }

        // The placeholder is used when obj is not a BitmapDrawable, holds no bitmap, or its bitmap
        // was recycled; the video icon is not changed on this path.
        if (thumbnailBitmap == null || thumbnailBitmap.isRecycled()) {
            RoundRectImageView.setRoundResource(thumbnailImg, getPlaceholderIcon());
        } else {
            RoundRectImageView.setRoundDrawable(thumbnailImg, bitmapDrawable);
            ImageView videoIcon = getImageView(this.videoIconRef, msg);
            if (videoIcon == null) {
                FilesLogger.i("UpLoadThumbnailHandler", "videoIcon is null");
                return;
            }
            // Type 2 marks a video thumbnail
            if (2 == type) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null both for a null reference and for a cleared one. Only the null-reference case
     * also removes every pending callback and message from the message's target handler, dropping
     * any queued updates.
     */
    public final ImageView getImageView(WeakReference<ImageView> weakRefImageView, Message msg) {
        ImageView imageView = null;
        if (weakRefImageView == null) {
            if (msg.getTarget() != null) {
                msg.getTarget().removeCallbacksAndMessages(null);
            }
            FilesLogger.i("UpLoadThumbnailHandler", "weakRefImageView is null");
        } else {
            imageView = weakRefImageView.get();
        }
        return imageView;
    }
}
