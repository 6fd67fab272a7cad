/*
 * Loads a big thumbnail bitmap off the UI thread and shows it only if the image view's tag still
 * equals viewTag. doInBackground fills in a missing modification date, asks the media thumbnail
 * store by rid and then by id, rotates matching image files, and puts the result into the shared
 * bitmap cache. onPostExecute runs on the UI thread. It drops the result when the image view is
 * gone, falls back to startTask when no usable bitmap came back, and otherwise applies the
 * drawable. For media type 2 it also makes the extra view visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Loads a big thumbnail from kvdb in the background and falls back to ThumbnailTask when that
 * fails. Views are held weakly, so the task does not keep them alive.
 */
public class BigThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    public WeakReference<ImageView> imageRef;
    public WeakReference<View> viewRef;
    public boolean fromCloud;
    /**
     * Passed on to the fallback task; onPostExecute sets it to -1 when the image view has been
     * collected.
     */
    public int state;
    public FileInfo2 fileBean;
    public String viewTag;
    /**
     * Value 0 enables the rotation check and size-based dispatch in startTask; value 2 selects
     * store type 3 and shows the extra view.
     */
    public byte mediaType;

    public BigThumbnailLoadTask(byte mediaType, int state, FileInfo2 fileBean, String viewTag,
            ImageView imageView) {
        this(mediaType, state, fileBean, viewTag, imageView, null, false);
    }

    public BigThumbnailLoadTask(byte mediaType, int state, FileInfo2 fileBean, String viewTag,
            ImageView imageView, View view, boolean fromCloud) {
        this.mediaType = mediaType;
        this.state = state;
        this.fileBean = fileBean;
        this.viewTag = viewTag;
        imageRef = new WeakReference<>(imageView);
        // viewRef stays null when no view is given, so every later use checks it first.
        if (view != null) {
            viewRef = new WeakReference<>(view);
        }
        this.fromCloud = fromCloud;
    }

    @Override
    public BitmapDrawable doInBackground(Void... params) {
        if (fileBean == null || fileBean.isFromRecentlyDeleted()) {
            FilesLogger.error("BigThumbnailTask", "filecache is null");
            return null;
        }

        // A date of zero or less means unknown; the file's modified time in milliseconds is
        // divided by 1000 to get seconds, e.g. 5123 becomes 5.
        if (fileBean.getDateModify() <= 0) {
            File file = fileBean.getFile();
            if (file != null) {
                fileBean.setLastModified(file.lastModified());
                fileBean.setDateModify(fileBean.getLastModified() / 1000);
            }
        }

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // When kvdb is disabled, bitmap stays null and the fallback path below is taken.
        if (!DeviceInfo.isKvdbDisabled()) {
            int rid = fileBean.getRid();
            if (rid > 0) {
                bitmap = loadThumbnail(rid, fileBean.getDateModify(), mediaType,
                        2, options);
            }

            int id = fileBean.getId();
            // The id lookup only runs when there is no rid, so a failed rid lookup is not retried
            // by id.
            if (bitmap == null && id > 0 && rid <= 0) {
                FilesLogger.info("BigThumbnailTask", "getImageBitmap for old");
                bitmap = loadThumbnail(id, fileBean.getDateModify(), mediaType,
                        2, options);
            }
        }
        // On failure the device flag is cleared, and onPostExecute starts the fallback task.
        if (bitmap == null || bitmap.isRecycled()) {
            FilesLogger.info("BigThumbnailTask", "getBitmap from kvdb fail");
            DeviceInfo.setDeviceFlag(false);
            return null;

        } else {
            String filePath = fileBean.getFilePath();
            // Only files with these image extensions and media type 0 are rotated, using the file
            // path.
            if (isSupportedImage(fileBean.getFilePath(), mediaType)) {
                bitmap = ViewUtils3.rotateBitmap(bitmap, filePath);
            }

            // The flag is set before caching, so other code sees the thumbnail as obtained once it
            // can be found in the cache.
            fileBean.setIsThumbnailObtained(true);
            BitmapDrawable bitmapDrawable = new RecyclingBitmapDrawable(bitmap);
            // Cached under the file path, so later loads of the same file can reuse this drawable.
            BitmapCache2.getInstance().putBitmap(bitmapDrawable, filePath,
                    fileBean.getFileSize(), fileBean.getLruFileKeyParams(), true, false);
            return bitmapDrawable;
        }
    }

    /**
     * The extension check lowercases with Locale.ROOT. A null or empty path, or any non-zero
     * media type, gives false.
     */
    public final boolean isSupportedImage(String filePath, int mediaType) {
        if (TextUtils.isEmpty(filePath) || mediaType != 0) {
            return false;
        }
        // Each test lowercases the path again, so "IMG.JPG" matches ".jpg" and "photo.HEIF"
        // matches ".heif".
        boolean isJpeg = filePath.toLowerCase(Locale.ROOT).endsWith(".jpg")
                || filePath.toLowerCase(Locale.ROOT).endsWith(".jpeg")
                || filePath.toLowerCase(Locale.ROOT).endsWith(".dng");
        boolean isHeic = filePath.toLowerCase(Locale.ROOT).endsWith(".heic")
                || filePath.toLowerCase(Locale.ROOT).endsWith(".heif");

        if (isJpeg || isHeic) {
            return true;
        }

        return false;

    }

    @Override
    public void onPostExecute(BitmapDrawable bitmapDrawable) {
        ImageView imageView = null;
        if (imageRef != null) {
            imageView = imageRef.get();
        }

        // The view was collected, so there is nothing to draw into and no fallback is started.
        if (imageView == null) {
            state = -1;
            return;
        }

        Bitmap bitmap = null;
        if (bitmapDrawable != null) {
            bitmap = bitmapDrawable.getBitmap();
        }
        // A null tag also leads to the fallback, even when the bitmap is usable.
        if (bitmapDrawable == null || bitmap == null || bitmap.isRecycled()
                || imageView.getTag() == null) {
            startTask();
        } else {
            // A different tag means the view now shows another file, so the result is not applied;
            // it is still in the cache.
            if (imageView.getTag().equals(viewTag)) {
                RoundRectImageView.applyDrawable(imageView, bitmapDrawable);
                if (mediaType == 2 && viewRef != null) {
                    View modeSelectView = viewRef.get();
                    if (modeSelectView != null) {
                        modeSelectView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public final void startTask() {
        ImageView imageView = null;
        if (imageRef != null) {
            imageView = imageRef.get();
        }
        View view = null;
        if (viewRef != null) {
            view = viewRef.get();
        }
        if (fileBean == null) {
            return;
        }
        // The fallback gets whatever the weak references still hold, so imageView and view may be
        // null here.
        ThumbnailTask thumbnailTask = new ThumbnailTask(mediaType, state, fileBean,
            fileBean.getFilePath(), imageView, view, fileBean.isFromCloudDisk());
        thumbnailTask.setUseDefaultThumb(fromCloud);
        // Media type 0 goes through sendFileBySize; every other type goes through
        // FileDeleter.execute.
        if (mediaType == 0) {
            HiDiskCommonUtil.sendFileBySize(fileBean, thumbnailTask);
        } else {
            FileDeleter.execute(thumbnailTask);
        }
    }

    public final Bitmap loadThumbnail(int rid, long dateModify, int mediaType,
            int thumbnailType, BitmapFactory.Options options) {
        // Media type 2 asks the store for type 3; every other value asks for type 1.
        int type = 1;
        if (mediaType == 2) {
            type = 3;
        }

        return MediaStoreThumbnails.getThumbnail(rid, dateModify, type, thumbnailType, options);
    }
}
