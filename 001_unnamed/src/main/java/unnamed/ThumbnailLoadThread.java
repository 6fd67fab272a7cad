/*
 * Loads one thumbnail off the UI thread and hands it to an ImageView on the main looper. run tries
 * the disk cache first and downloads over HTTP when nothing usable is found. A download is stored
 * in the memory and disk caches under the name-plus-path key, and the result goes to ImageHandler.
 * The view is held weakly and tagged: the handler draws only while the view exists and its tag
 * still equals the one captured at construction, so a reused view does not show a stale image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.hidisk.common.R;

import java.lang.ref.WeakReference;

public class ThumbnailLoadThread
        implements Runnable
{
    public String imagePath;
    public String cacheKey;
    /**
     * Weak, so a pending task does not keep the view alive.
     */
    public WeakReference<ImageView> imageViewRef;
    /**
     * Captured once; later tag changes on the view make the result be discarded.
     */
    public String tag = null;
    public String name;

    public static class ImageHandler
            extends Handler
    {
        public WeakReference<ImageView> viewRef;
        public String tag = null;

        public ImageHandler(WeakReference<ImageView> fileIconRef, String tag)
        {
            // Main looper, so handleMessage touches the view on the UI thread.
            super(Looper.getMainLooper());
            viewRef = fileIconRef;
            this.tag = tag;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            ImageView imageView = viewRef == null ? null : viewRef.get();
            if (imageView == null)
            {
                // With the view gone, every other pending message on this handler is dropped too.
                msg.getTarget().removeCallbacksAndMessages(null);
                FilesLogger.i("QuickAccessIconHandler", "fileIcon = null");
                return;
            }
            // With no captured tag, nothing is drawn.
            if (tag == null)
            {
                FilesLogger.i("QuickAccessIconHandler", "tag is null");
                return;
            }
            String currentTag = (String)imageView.getTag();
            if ((currentTag == null) || (!currentTag.equals(tag))) {
                return;
            }
            // A null obj means neither the cache nor the download gave a usable bitmap, so the
            // default icon is shown.
            if (msg.obj == null)
            {
                imageView.setImageResource(R.drawable.hidisk_ic_appicon_default);
            }
            else if ((msg.obj instanceof Bitmap))
            {
                applyBitmap(msg, imageView);
            }
            else if ((msg.obj instanceof Drawable))
            {
                imageView.setImageDrawable((Drawable)msg.obj);
            }
        }

        public final void applyBitmap(Message msg, ImageView imageView)
        {
            Bitmap appIcon = (Bitmap)msg.obj;
            // A recycled bitmap can't be drawn, so the view keeps its current image.
            if ((appIcon == null) || (appIcon.isRecycled()))
            {
                FilesLogger.i("QuickAccessIconHandler", "appIcon = null or isRecycled");
                return;
            }
            String currentTag = (String)imageView.getTag();
            if ((currentTag != null) && (currentTag.equals(tag)))
            {
                imageView.setImageBitmap(appIcon);
            }

        }
    }

    /**
     * Passed to both disk cache calls along with the encoded key.
     */
    public boolean useCache = true;

    public ThumbnailLoadThread(String templatePath, String filePath, ImageView fileIcon)
    {
        imagePath = filePath;
        imageViewRef = new WeakReference(fileIcon);
        name = templatePath;
        // A tag that isn't a String leaves tag null, so the handler never draws the result.
        if ((fileIcon.getTag() instanceof String))
        {
            tag = ((String)fileIcon.getTag());
        }
        // Name "t_" and path "/a.png" give key "t_/a.png", which is encoded with ChannelIdEncoder
        // before every disk cache call.
        cacheKey = (name + imagePath);
    }

    public final Bitmap loadFromCache(BitmapCache2 cache) {
        Bitmap bitmap = DiskBitmapCache.getInstance().loadBitmap(ChannelIdEncoder.encode(cacheKey), useCache);

        // A usable disk hit is also put into the memory cache; the bitmap is returned even if
        // recycled, and callers check it.
        if ((bitmap != null) && (!bitmap.isRecycled()))
        {
            cache.putBitmap(new RecyclingBitmapDrawable(bitmap), cacheKey);

        }
        return bitmap;
    }

    public final Bitmap downloadImage()
    {
        FilesLogger.d("QuickAccessThumbThread", "downloadImage");

        RequestParams mapResponseHandler = new RequestParams();
        Bitmap bitmap = null;
        try {
            // Failures are logged and give null.
            bitmap = HttpClientHolder.executeRequest(imagePath, mapResponseHandler, null);

        } catch (CloudException e) {
            FilesLogger.e("QuickAccessThumbThread", "downLoadImage  exception :" + e.toString());
        }

        return bitmap;
    }

    @Override
    public void run() {
        try {
            try {
                FilesLogger.i("QuickAccessThumbThread", "do task");

                Handler handler = new ImageHandler(imageViewRef, tag);
                BitmapCache2 cache = BitmapCache2.getInstance();
                Message msg = handler.obtainMessage();

                Bitmap bitmap = loadFromCache(cache);

                // obj is set only to a usable bitmap, so it stays null when both sources fail.
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    msg.obj = bitmap;
                }

                // A usable bitmap comes back unchanged, so a cache hit skips the download.
                bitmap = loadAndCache(bitmap, cache);
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    msg.obj = bitmap;
                }

                // A message is sent whenever no exception occurred, even with no bitmap, so the
                // view gets the default icon.
                handler.sendMessage(msg); } catch (Exception e) {
                FilesLogger.e("QuickAccessThumbThread", "run()" + e.toString());
            } catch (OutOfMemoryError outOfMemoryError) {
                FilesLogger.e("QuickAccessThumbThread", "OutOfMemoryError");
            } catch (Throwable throwable) {
                FilesLogger.e("QuickAccessThumbThread", "Throwable" + throwable.toString());
            }
        } finally {
            // imagePath is cleared after every run, so running the same object again would skip
            // the download.
            releasePath();
        }
    }

    public final Bitmap loadAndCache(Bitmap bitmap, BitmapCache2 cache) {
        if ((bitmap == null) || (bitmap.isRecycled()))
        {
            // An empty path skips the download and leaves the bitmap null.
            if (!TextUtils.isEmpty(imagePath))
            {
                bitmap = downloadImage();
            }
            if ((bitmap != null) && (!bitmap.isRecycled()))
            {
                // The memory cache is filled at once, while the disk copy is saved asynchronously
                // under the encoded key.
                cache.putBitmap(new RecyclingBitmapDrawable(bitmap), cacheKey);

                DiskBitmapCache.getInstance().saveBitmapAsync(bitmap, ChannelIdEncoder.encode(cacheKey), useCache);
            }
        }

        return bitmap;
    }

    public final void releasePath()
    {
        imagePath = null;
    }
}
