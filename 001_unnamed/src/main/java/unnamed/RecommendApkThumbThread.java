/*
 * Loads one app thumbnail off the main thread. run looks in the disk cache under the encoded URL,
 * downloads and saves asynchronously on a miss, stores the result in the memory cache and posts it
 * to a ThumbHandler on the main looper. The handler sets a rounded drawable only while the
 * ImageView still carries the Integer tag captured at construction, so a view reused for another
 * list position keeps its own image. Each instance serves one run, since the URL is cleared
 * afterwards.
 */
package unnamed;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class RecommendApkThumbThread implements Runnable {
    public boolean cacheEnabled;
    public Context context;
    public String imageUrl;
    public WeakReference<ImageView> imageViewRef;
    /**
     * Stays -1 when the view is null or its tag is not an Integer, and the handler then skips the
     * update.
     */
    public int position = -1;

    public RecommendApkThumbThread(String imageUrl, ImageView imageView, Context context, boolean cacheEnabled) {
        this.imageUrl = imageUrl;
        this.imageViewRef = new WeakReference<>(imageView);
        this.context = context;
        this.cacheEnabled = cacheEnabled;
        if (!(imageView == null || imageView.getTag() == null || !(imageView.getTag() instanceof Integer))) {
            this.position = ((Integer) imageView.getTag()).intValue();
        }
    }

    /**
     * Returns the given bitmap when it is usable; otherwise it downloads, and only a non-null,
     * unrecycled download is written to the disk cache under the same encoded key that run reads.
     */
    public final Bitmap loadBitmapIfMissing(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = downloadBitmap();
            if (!(bitmap == null || bitmap.isRecycled())) {
                DiskBitmapCache.getInstance().saveBitmapAsync(bitmap, ChannelIdEncoder.encode(this.imageUrl), true);
            }
        }
        return bitmap;
    }

    public final Bitmap downloadBitmap() {
        RequestParams requestOptions = new RequestParams();
        Bitmap bitmap = null;
        try {
            // A CloudException is logged and becomes a null result, so nothing is cached and the
            // handler leaves the view unchanged.
            bitmap = HttpClientHolder.executeRequest(this.imageUrl, requestOptions, null);
        } catch (CloudException e) {
            FilesLogger.e("RecommendApkThumbThread", "downLoadImage  exception :" + e.toString());
        }
        return bitmap;
    }

    @Override
    public void run() {
        // A new main-looper handler is made per run; it holds the view only weakly, through the
        // shared reference.
        Handler thumbHandler = new ThumbHandler(this.imageViewRef, this.context, this.position);
        Message message = thumbHandler.obtainMessage();
        try {
            String cacheKey = ChannelIdEncoder.encode(this.imageUrl);
            Bitmap decodeBitmap = DiskBitmapCache.getInstance().decodeBitmap(DiskBitmapCache.getCacheFilePath(cacheKey, true, false), 2, false);
            if (decodeBitmap == null || decodeBitmap.isRecycled()) {
                FilesLogger.i("RecommendApkThumbThread", "processBitmap");
                decodeBitmap = loadBitmapIfMissing(decodeBitmap);
            }
            if (!(decodeBitmap == null || decodeBitmap.isRecycled())) {
                BitmapCache2.getInstance().putBitmap(new RecyclingBitmapDrawable(decodeBitmap), cacheKey, 0L, this.cacheEnabled, false);
            }
            // A null or recycled bitmap is still sent, and the handler ignores anything that is
            // not a usable Bitmap; if any step above throws, no message is sent at all.
            message.obj = decodeBitmap;
            thumbHandler.sendMessage(message);
        } catch (Exception e) {
            FilesLogger.e("RecommendApkThumbThread", "run()" + e.toString());
        } catch (OutOfMemoryError error) {
            FilesLogger.e("RecommendApkThumbThread", "OutOfMemoryError");
        } catch (Throwable throwable) {
            FilesLogger.e("RecommendApkThumbThread", "Throwable" + throwable.toString());
        } finally {
            // Runs on success and failure alike, so imageUrl is null after any run.
            clearUrl();
        }
    }

    public final void clearUrl() {
        this.imageUrl = null;
    }

    public static class ThumbHandler extends Handler {
        public Context context;
        public WeakReference<ImageView> imageViewRef;
        public int position = -1;

        public ThumbHandler(WeakReference<ImageView> imageViewRef, Context context, int position) {
            super(Looper.getMainLooper());
            this.imageViewRef = imageViewRef;
            this.position = position;
            this.context = context;
        }

        public final void setThumbnail(Message message, ImageView imageView) {
            Bitmap bitmap = (Bitmap) message.obj;
            if (bitmap == null || bitmap.isRecycled()) {
                FilesLogger.i("RecommendApkThumbHandler", "appIcon = null or isRecycled");
                return;
            }
            Object tag = imageView.getTag();
            Integer num = null;
            if (tag != null) {
                num = (Integer) imageView.getTag();
            }
            // Skip if the view has been recycled for another position in the meantime
            if (num != null && num.intValue() == this.position) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(this.context.getResources(), bitmap);
                // The corner radius is 10 dp converted to pixels for this context's density.
                drawable.setCornerRadius(DensityUtils.dpToPx(this.context, 10));
                imageView.setImageDrawable(drawable);
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ImageView imageView = this.imageViewRef == null ? null : this.imageViewRef.get();
            if (imageView == null) {
                // With the view collected there is nothing to update, so every message still
                // queued on this handler is dropped.
                message.getTarget().removeCallbacksAndMessages(null);
                FilesLogger.i("RecommendApkThumbHandler", "fileIcon = null");
            } else if (-1 == this.position) {
                FilesLogger.i("RecommendApkThumbHandler", "postion = -1");
            } else if (message.obj instanceof Bitmap) {
                setThumbnail(message, imageView);
            }
        }
    }
}
