/*
 * Finds or builds a thumbnail bitmap for one file and posts it for up to two image views. run
 * tries the memory cache by path and modified date, then the disk cache by cacheKey, then
 * loadThumbnailBitmap. It stores a newly obtained bitmap in the memory cache and sends the
 * drawable, or null, through an UploadThumbnailHandler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ThumbnailLoadTask extends ThumbnailTask {

    public long dateModified;

    /**
     * Used only for the disk cache lookup.
     */
    public String cacheKey;

    public String filePath2;   // source file path

    public int fileType;

    public WeakReference<ImageView> imageViewRef2;

    public WeakReference<ImageView> secondaryImageRef;


    public ThumbnailLoadTask(String path, int fileType, long modifiedDate,
                             ImageView imageView, ImageView secondaryImage, String key) {
        super((byte) fileType , -1, null, path, imageView, secondaryImage);
        this.filePath2 = path;
        this.fileType = fileType;
        this.dateModified = modifiedDate;
        this.cacheKey = key;
        this.imageViewRef2 = new WeakReference<>(imageView);
        this.secondaryImageRef = new WeakReference<>(secondaryImage);
    }

    @Override
    public void run() {
        try {
            BitmapDrawable bitmapDrawable = BitmapCache2.getInstance().getBitmap(filePath2, false, dateModified);
            Bitmap bitmap = null;
            if (bitmapDrawable != null) {
                bitmap = bitmapDrawable.getBitmap();
            }
            if (bitmap == null || bitmap.isRecycled()) {
                // Dropping the drawable keeps a recycled bitmap from being posted.
                bitmapDrawable = null;
                bitmap = DiskBitmapCache.getInstance().decodeBitmap(cacheKey, 1,false);
                if (bitmap == null) {
                    bitmap = loadThumbnailBitmap();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmapDrawable = new RecyclingBitmapDrawable(bitmap);
                    // The new entry is stored under buildKey of the path and modified date.
                    BitmapCache2.getInstance().putBitmapInternal(bitmapDrawable, DiskBitmapCache.buildKey(filePath2, dateModified), false, false);
                }
            }
            // Reached only without an exception. If loading fails, the failure is logged and
            // nothing is posted.
            Handler handler = new UploadThumbnailHandler(imageViewRef2, secondaryImageRef, fileType, filePath2);
            Message message = handler.obtainMessage();
            message.obj = bitmapDrawable;
            handler.sendMessage(message);
        } catch (Exception e) {
            FilesLogger.e("UploadThumbnailThread", "run error: " + e.toString());
        }
    }
}
