/*
 * Loads a file's thumbnail in the background from MediaStoreThumbnails, keyed by the file's rid
 * or, when it has none, its old id. JPEG, DNG, HEIC and HEIF images are rotated by their file
 * path, and the result is put into BitmapCache2. On the main thread the drawable is applied to the
 * ImageView only while the view's tag still equals this task's tag. If loading fails,
 * onPostExecute hands the same file to a new ThumbnailTask through dispatchLoad. The image and
 * parent views are held weakly, so a task that outlives its views does nothing.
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
 * 大缩略图任务。加载图片，旋转图片。将旋转后图片放入缓存。将缓存图片加载到图像中。
 */
public class BigThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private static final String TAG = "BigThumbnailTask";
    public WeakReference<ImageView> imageRef;
    public FileInfo2 fileBean;
    public boolean fromCloud;
    /**
     * Set to -1 when the image view has been collected, and otherwise passed on unchanged to the
     * fallback ThumbnailTask.
     */
    public int state;
    /**
     * Compared with image.getTag() so that a reused view that now shows another file is not
     * overwritten.
     */
    public String tag;
    /**
     * Type 2 selects thumbnail kind 3 in loadBitmap and reveals the parent view. Type 0 is the
     * only type that allows rotation and size-based dispatch.
     */
    public byte thumbnailType;
    public WeakReference<View> viewRef;

    /**
     * Creates a task with no parent view and fromCloud set to false.
     */
    public BigThumbnailTask(byte thumbnailType, int state, FileInfo2 fileBean, String tag, ImageView image) {
        this(thumbnailType, state, fileBean, tag, image, null, false);
    }

    public BigThumbnailTask(byte thumbnailType, int state, FileInfo2 fileBean, String tag, ImageView image, View parentView, boolean fromCloud) {
        this.thumbnailType = thumbnailType;
        this.state = state;
        this.fileBean = fileBean;
        this.tag = tag;
        this.imageRef = new WeakReference(image);
        // viewRef stays null without a parent view, and every reader checks for that.
        if (parentView != null) {
            this.viewRef = new WeakReference(parentView);
        }
        this.fromCloud = fromCloud;
    }

    @Override
    public BitmapDrawable doInBackground(Void... params) {
        Bitmap rawBitmap = null;
        if (this.fileBean == null || this.fileBean.isFromRecentlyDeleted()) {
            FilesLogger.e(TAG, "filecache is null");
            return null;
        }
        // A missing modify time is taken from the file's lastModified and converted from
        // milliseconds to seconds, for example 5000 ms gives 5. That value is passed to the
        // thumbnail lookup.
        if (this.fileBean.getDateModify() <= 0) {
            File file = this.fileBean.getFile();
            if (file != null) {
                this.fileBean.setLastModified(file.lastModified());
                this.fileBean.setDateModify(this.fileBean.getLastModified() / 1000);
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // When isKvdbDisabled() is true, no lookup runs, rawBitmap stays null and the task returns
        // null. onPostExecute then falls back to dispatchLoad.
        if (!DeviceInfo.isKvdbDisabled()) {
            int rid = this.fileBean.getRid();
            if (rid > 0) {
                rawBitmap = loadBitmap(rid, this.fileBean.getDateModify(), this.thumbnailType, 2, options);
            }
            int id = this.fileBean.getId();
            // 没有rid时按旧id查询
            if (rawBitmap == null && id > 0 && rid <= 0) {
                FilesLogger.i(TAG, "getImageBitmap for old");
                rawBitmap = loadBitmap(id, this.fileBean.getDateModify(), this.thumbnailType, 2, options);
            }
        }
        // On failure the device flag is cleared with setDeviceFlag(false), and the null result
        // makes onPostExecute dispatch the fallback load.
        if (rawBitmap == null || rawBitmap.isRecycled()) {
            FilesLogger.i(TAG, "getBitmap from kvdb fail");
            DeviceInfo.setDeviceFlag(false);
            return null;
        }
        String filePath = this.fileBean.getFilePath();
        // Only names that isSupportedImage accepts are rotated. Every other bitmap is cached as
        // loaded.
        Bitmap bitmap = isSupportedImage(this.fileBean.getFilePath(), this.thumbnailType)
                ? ViewUtils3.rotateBitmap(rawBitmap, filePath) : rawBitmap;
        this.fileBean.setIsThumbnailObtained(true);
        RecyclingBitmapDrawable bDrawble = new RecyclingBitmapDrawable(bitmap);
        // The drawable is cached under the file path before it is returned, so the cache holds it
        // even if the view is gone by the time onPostExecute runs.
        BitmapCache2.getInstance().putBitmap(bDrawble, filePath, this.fileBean.getFileSize(), this.fileBean.getLruFileKeyParams(), true, false);
        return bDrawble;
    }

    @Override
    public void onPostExecute(BitmapDrawable result) {
        // With no live image view nothing is applied and no fallback is started.
        ImageView image = this.imageRef == null ? null : this.imageRef.get();
        if (image == null) {
            this.state = -1;
            return;
        }
        Bitmap bitmap;
        if (result != null) {
            bitmap = result.getBitmap();
        } else {
            bitmap = null;
        }
        // The fallback runs when the result or its bitmap is missing or recycled, or when the view
        // has no tag. A tag that differs from this task's tag only skips the apply step and starts
        // no fallback.
        if (result != null && bitmap != null && !bitmap.isRecycled() && image.getTag() != null) {
            if (image.getTag().equals(this.tag)) {
                RoundRectImageView.applyDrawable(image, result);
                if (this.thumbnailType == 2) {
                    View rootView = null;
                    if (this.viewRef != null) {
                        rootView = this.viewRef.get();
                    }
                    if (rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            dispatchLoad();
        }
    }

    /**
     * Thumbnail type 2 asks for kind 3 and every other type asks for kind 1. The kind argument is
     * forwarded unchanged, and doInBackground always passes 2.
     */
    public final Bitmap loadBitmap(int rid, long dateModify, int thunbnailType, int kind, BitmapFactory.Options options) {
        if (thunbnailType == 2) {
            return MediaStoreThumbnails.getThumbnail(rid, dateModify, 3, kind, options);
        }
        return MediaStoreThumbnails.getThumbnail(rid, dateModify, 1, kind, options);
    }

    /**
     * Returns true only for type 0 with a name ending in .jpg, .jpeg, .dng, .heic or .heif,
     * matched without regard to case. isHeic starts true and becomes false for HEIC or HEIF. So
     * "IMG.HEIC" with type 0 gives true, "a.png" gives false, and "a.jpg" with type 2 gives false.
     */
    public final boolean isSupportedImage(String fileName, int type) {
        boolean isHeic = true;
        if (TextUtils.isEmpty(fileName) || type != 0) {
            return false;
        }
        boolean isRC;
        if (fileName.toLowerCase(Locale.ROOT).endsWith(".jpg") || fileName.toLowerCase(Locale.ROOT).endsWith(".jpeg") || fileName.toLowerCase(Locale.ROOT).endsWith(".dng")) {
            isRC = true;
        } else {
            isRC = false;
        }
        if (fileName.toLowerCase(Locale.ROOT).endsWith(".heic") || fileName.toLowerCase(Locale.ROOT).endsWith(".heif")) {
            isHeic = false;
        }
        if (isRC || !isHeic) {
            return true;
        }
        return false;
    }

    /**
     * Builds a ThumbnailTask with the file path as its tag and the file's own cloud-disk flag, and
     * sets its default-thumb flag from this task's fromCloud. Type 0 is sent through
     * HiDiskCommonUtil.sendFileBySize, and every other type is run with FileDeleter.execute.
     */
    public final void dispatchLoad() {
        if (this.fileBean == null) {
            return;
        }
        View view = null;
        ImageView image = this.imageRef == null ? null : this.imageRef.get();
        if (this.viewRef != null) {
            view = this.viewRef.get();
        }
        ThumbnailTask imageTask = new ThumbnailTask(this.thumbnailType, this.state, this.fileBean, this.fileBean.getFilePath(), image, view, this.fileBean.isFromCloudDisk());
        imageTask.setUseDefaultThumb(this.fromCloud);
        if (this.thumbnailType == 0) {
            HiDiskCommonUtil.sendFileBySize(this.fileBean, imageTask);
        } else {
            FileDeleter.execute(imageTask);
        }
    }
}
