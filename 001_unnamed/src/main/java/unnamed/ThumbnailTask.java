/*
 * Loads one file's thumbnail on a worker thread and hands the result to a list or grid ImageView
 * through a Handler message. run first tries the in-memory BitmapCache2, unless skipCache is set.
 * On a miss it calls loadBitmapDrawable: remote items are read from distributed media assets, and
 * local items come from DiskBitmapCache or else are decoded from the media store or the file; the
 * result is stored back in the cache. dispatchResult then posts either the drawable or a fallback
 * icon id through a ThumbnailLoader, but only while the view's tag still equals the path. run
 * clears filePath in its finally block, and several fallbacks sleep for two seconds, so this work
 * belongs off the UI thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.presenter.manager.DistributedManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

import ohos.media.medialibrary.MediaLibrary;
import ohos.media.medialibrary.MediaManager;
import ohos.media.medialibrary.asset.AudioAsset;
import ohos.media.medialibrary.asset.ImageAsset;
import ohos.media.medialibrary.asset.VideoAsset;
import ohos.media.medialibrary.support.FetchOptions;
import ohos.media.medialibrary.support.FetchResult;

public class ThumbnailTask extends AbsThumbnailThread {
    /**
     * Only the row id is read, because both media-store lookups need just the id to feed
     * MediaStore thumbnail queries.
     */
    public static final String[] ID_PROJECTION = new String[]{"_id"};

    /**
     * Size threshold in bytes, compared with the file length in getImageThumbnail: a file under
     * 10240 bytes is decoded whole with BitmapFactory, and anything at or above it goes through
     * ThumbnailUtils or the media store.
     */
    public int smallFileLimit = 10240;

    /**
     * Edge in pixels of the square that ThumbnailUtils.extractThumbnail crops to for grid images
     * and for scaling under skipCache; with 96, any source becomes a 96×96 centre crop.
     */
    public int thumbnailSize = 96;

    /**
     * Selects the grid variant throughout: it picks the cache slot, the MINI_KIND versus
     * MICRO_KIND size in getMediaKind, whether video bitmaps are scaled, and which icon resources
     * are used.
     */
    public boolean isGrid = false;

    /**
     * Sent as arg1 of the result message so the receiver can find the row; completeDisplay resets
     * it to -1 once the image view has been collected.
     */
    public int position = -1;

    public boolean isGridStyle = false;

    public WeakReference<ImageView> imageViewRef;

    public WeakReference<View> secondViewRef;

    /**
     * In loadThumbnailBitmap, 0 takes the image path, 2 the video path and 1 the audio path; -1
     * and any other value yield no bitmap from that method.
     */
    public byte mediaType = -1;

    public String filePath;

    public FileInfo2 fileItem;

    /**
     * Hash of the item taken at construction; dispatchResult compares it with the item's current
     * hash and logs a missing bitmap only while the two still match.
     */
    public int beanHash = -1;

    /**
     * When true, run ignores the memory cache, and the loaded bitmap is written neither to memory
     * nor to disk; scaling then uses thumbnailSize instead of a density-based size.
     */
    public boolean skipCache = false;

    public boolean isPlaceholder = false;

    /**
     * Set only by the Handler-based constructor; it changes completeDisplay's early return and is
     * passed on to the disk-cache save and the audio thumbnail call.
     */
    public boolean isFromFA = false;

    public Handler handler;

    public boolean useDefaultThumb = false;

    /**
     * Views are held through WeakReference so a pending task does not keep a recycled list row
     * alive; completeDisplay treats a cleared reference as "nothing to update".
     */
    public ThumbnailTask(byte mediaType, int position, FileInfo2 fileItem, String filePath, ImageView imageView) {
        this.fileItem = fileItem;
        beanHash = fileItem != null ? fileItem.hashCode() : -1;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.imageViewRef = new WeakReference<>(imageView);
        this.position = position;
    }

    /**
     * Adds the second view, which makes completeDisplay build the five-argument ThumbnailLoader
     * with mediaType instead of the path-only one.
     */
    public ThumbnailTask(byte mediaType, int position, FileInfo2 fileItem, String filePath, ImageView imageView, View rightView) {
        this.fileItem = fileItem;
        beanHash = fileItem != null ? fileItem.hashCode() : -1;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.imageViewRef = new WeakReference<>(imageView);
        this.secondViewRef = new WeakReference<>(rightView);
        this.position = position;
    }

    /**
     * isGridStyle is sent as obj with the icon-id message and also picks between picture icon
     * variants in getPictureIconByType.
     */
    public ThumbnailTask(byte mediaType, int position, FileInfo2 fileItem, String filePath, ImageView imageView, View rightView, boolean isGridStyle) {
        this.fileItem = fileItem;
        beanHash = fileItem != null ? fileItem.hashCode() : -1;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.imageViewRef = new WeakReference<>(imageView);
        this.secondViewRef = new WeakReference<>(rightView);
        this.position = position;
        this.isGridStyle = isGridStyle;
    }

    /**
     * Builds a view-less task that reports through the given Handler; imageViewRef stays null
     * here, so completeDisplay returns before sending unless a view reference is assigned
     * afterwards.
     */
    public ThumbnailTask(byte mediaType, FileInfo2 fileItem, String filePath, Handler handler) {
        this.fileItem = fileItem;
        beanHash = fileItem != null ? fileItem.hashCode() : -1;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.isFromFA = true;
        this.handler = handler;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public void setUseDefaultThumb(boolean useDefaultThumb) {
        this.useDefaultThumb = useDefaultThumb;
    }

    /**
     * The flag chosen here is isGrid at every call site, so grid cells ask for the larger
     * MINI_KIND thumbnail and list rows for MICRO_KIND.
     */
    public final int getMediaKind(boolean isThumbnail) {
        return isThumbnail ? MediaStore.Video.Thumbnails.MINI_KIND : MediaStore.Video.Thumbnails.MICRO_KIND;
    }

    @Override
    public void run() {
        // A task cancelled before it starts does no work and posts nothing, and its filePath is
        // not cleared because the finally block below is never entered.
        if (isCancelled()) {
            FilesLogger.w("AbsThumbnailThread", filePath + " is cancelled");
            return;
        }
        BitmapCache2 cache = BitmapCache2.getInstance();
        BitmapDrawable bitmapDrawable;
        Bitmap bitmap = null;
        try {
            if (!skipCache) {
                bitmapDrawable = getCachedDrawable(cache);
                if (bitmapDrawable != null) {
                    bitmap = bitmapDrawable.getBitmap();
                }
            } else {
                bitmapDrawable = null;
            }
            // A cache hit whose bitmap has since been recycled counts as a miss, so the bitmap is
            // loaded again instead of showing a dead bitmap.
            if (bitmapDrawable == null || bitmap == null || bitmap.isRecycled()) {
                bitmapDrawable = loadBitmapDrawable(cache);
                bitmap = bitmapDrawable.getBitmap();
            }
            // The validity flag is recomputed after loading; a non-null but recycled bitmap makes
            // dispatchResult do nothing, while a null bitmap leads to a fallback icon.
            dispatchResult(bitmap, bitmapDrawable, bitmap != null && !bitmap.isRecycled());
        } catch (Exception e) {
            FilesLogger.e("AbsThumbnailThread", "run() " + e.toString());
        } catch (OutOfMemoryError error) {
            FilesLogger.e("AbsThumbnailThread", "OutOfMemoryError");
        } catch (Throwable e) {
            FilesLogger.e("AbsThumbnailThread", "Throwable " + e.toString());
        } finally {
            // Runs after dispatchResult, so completeDisplay can still compare filePath with the
            // view tag; anything that reads filePath after run has finished sees null.
            releasePath();
        }
    }

    /**
     * Returns null when the item disables caching. Remote items use the cache key variant that
     * includes file size and the item's key parameters, so a remote file with the same path but
     * different contents maps to a different entry.
     */
    public final BitmapDrawable getCachedDrawable(BitmapCache2 cache) {
        if (fileItem != null && fileItem.isCacheDisabled()) {
            return null;
        }
        if (fileItem != null && fileItem.isRemote()) {
            return cache.getBitmap(filePath, isGrid, fileItem.getFileSize(), fileItem.getLruFileKeyParams(), useDefaultThumb);
        } else {
            return cache.getBitmap(filePath, isGrid, useDefaultThumb);
        }
    }

    /**
     * Remote items whose device type is PC are not fetched, so the bitmap stays null and a
     * drawable wrapping null is returned, which leads to the fallback icon. Remote JPEG and HEIC
     * thumbnails are rotated by the item's stored orientation; local rotation happens inside
     * getImageThumbnail.
     */
    public final BitmapDrawable loadBitmapDrawable(BitmapCache2 cache) {
        Bitmap bitmap = null;
        if (null != fileItem && fileItem.isRemote()) {
            if (fileItem.getRemoteDeviceType() != DeviceType.PC) {
                FilesLogger.i("AbsThumbnailThread", "getRemoteBitmap start");
                bitmap = getRemoteThumbnail();
                if (isJpegOrHeic(bitmap)) {
                    bitmap = rotateBitmap(bitmap);
                }
                FilesLogger.i("AbsThumbnailThread", "getRemoteBitmap end: " + filePath);
            }
        } else {
            bitmap = getBitmapFromCache();
        }
        // The wrapper is created even for a null bitmap because the caller calls getBitmap() on it
        // unconditionally.
        BitmapDrawable bitmapDrawable = new RecyclingBitmapDrawable(bitmap);
        // Caching uses the same two key variants as getCachedDrawable, so a later lookup for the
        // same item finds this entry.
        if (bitmap != null && !bitmap.isRecycled() && !skipCache) {
            FilesLogger.i("AbsThumbnailThread", "cache bitmap");
            if (fileItem != null && fileItem.isRemote()) {
                cache.putBitmap(bitmapDrawable, filePath, fileItem.getFileSize(), fileItem.getLruFileKeyParams(), isGrid, false);
            } else {
                cache.putBitmap(bitmapDrawable, filePath, isGrid, false);
            }
        }
        return bitmapDrawable;
    }

    /**
     * This is judgement for is jpeg picture or is Heic picture.
     * @param bitmap bitmap
     * @return boolean whether the bitmap is not null and the file is a jpeg, dng or heic picture
     */
    public final boolean isJpegOrHeic(Bitmap bitmap) {
        // .dng is counted with the JPEG group. Each test lowercases the path with Locale.ROOT, so
        // "IMG.HEIC" matches under any device locale, and a null path throws.
        boolean isJpeg = filePath.toLowerCase(Locale.ROOT).endsWith(".jpg")
                || filePath.toLowerCase(Locale.ROOT).endsWith(".jpeg")
                || filePath.toLowerCase(Locale.ROOT).endsWith(".dng");
        // The bitmap test comes last, so a null bitmap still evaluates every suffix test.
        boolean isHeic = filePath.toLowerCase(Locale.ROOT).endsWith(".heic")
                || filePath.toLowerCase(Locale.ROOT).endsWith(".heif");
        return bitmap != null && (isJpeg || isHeic);
    }

    /**
     * recycle bitmap
     *
     * @param bitmap   bitmap
     * @param bitmap1  bitmap
     */
    public final void recycleBitmaps(Bitmap bitmap, Bitmap bitmap1) {
        // Each argument is null-checked and skipped if already recycled, so passing null or the
        // same bitmap twice is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
    }

    /**
     * Rotates clockwise by the item's orientation in degrees; for 90, a 100×200 bitmap becomes
     * 200×100. Zero returns the input untouched, and this method needs a non-null fileItem.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap) {
        Bitmap finalBitmap = bitmap;
        try {
            Matrix matrix = new Matrix();
            int degree = fileItem.getOrientation();
            if (degree == 0) {
                return bitmap;
            }
            matrix.postRotate(degree);
            // The filtered copy is a new bitmap, so the source can be recycled below; if
            // createBitmap throws, bitmap still holds the original, which is then returned.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the very same instance, and recycling it here would kill the
            // returned bitmap, so the source is kept in that case.
            if (bitmap == null || bitmap.equals(finalBitmap)) {
                return bitmap;
            } else {
                finalBitmap.recycle();
            }
        } catch (Exception e) {
            FilesLogger.e("AbsThumbnailThread", "rotateBitmapForImage err: " + e.toString());
        }
        return bitmap;
    }

    /**
     * A valid bitmap marks the item as having its thumbnail and sends the drawable. A null bitmap
     * sends the icon id from getIconResource instead. A non-null recycled bitmap falls through
     * both branches and sends nothing.
     */
    public final void dispatchResult(Bitmap bitmap, BitmapDrawable drawable, boolean isBitmapValid) {
        if (!isBitmapValid) {
            if (bitmap == null) {
                int nulResult = getIconResource();
                if (fileItem != null && beanHash == fileItem.hashCode()) {
                    FilesLogger.e("AbsThumbnailThread", "mBitmap==null filePath " + filePath);
                }
                completeDisplay(null, nulResult);
            }
        } else {
            FilesLogger.i("AbsThumbnailThread", "isBitmapValid");
            if (fileItem != null) {
                fileItem.setIsThumbnailObtained(true);
            }
            complete(drawable);
        }
    }

    /**
     * Message 3 carries the drawable in obj. Message 4 carries the fallback icon resource id in
     * arg2 and the autoboxed isGridStyle flag in obj. Both put the list position in arg1.
     */
    public void sendResult(Handler handler, BitmapDrawable drawable, int id) {
        Message message = handler.obtainMessage();
        // -1 is the marker complete() passes for "real bitmap"; any other id is a drawable
        // resource from getIconResource, including 0 when no icon applies.
        if (id == -1) {
            message.what = 3;
            message.arg1 = position;
            message.obj = drawable;
        } else {
            message.what = 4;
            message.arg1 = position;
            message.arg2 = id;
            message.obj = isGridStyle;
        }
        handler.sendMessage(message);
    }

    /**
     * Close failures are logged and swallowed, so cleanup in a finally block cannot replace the
     * result or an earlier exception.
     */
    public final void closeFetchResult(FetchResult fetchResult) {
        if (fetchResult != null) {
            try {
                fetchResult.close();
            } catch (Exception e) {
                FilesLogger.e("AbsThumbnailThread", "closeFetchResult exception: " + e.toString());
            }
        }
    }

    /**
     * complete display
     *
     * @param drawable BitmapDrawable
     */
    public void complete(BitmapDrawable drawable) {
        // Passing -1 as the id tells completeDisplay and sendResult that a real drawable is being
        // delivered, not a fallback icon.
        completeDisplay(drawable, -1);
        FilesLogger.i("AbsThumbnailThread", "complete, mPosition = " + position);
    }

    /**
     * Gates delivery so that only a view still showing this file receives the result. The tag
     * check matters because list views reuse rows: if the row has been rebound to another path,
     * the stale result is dropped.
     */
    public void completeDisplay(BitmapDrawable drawable, int defaultID) {
        FilesLogger.i("AbsThumbnailThread", "complete, defaultID = " + defaultID);
        // For Handler-based tasks a real bitmap (id -1) is not posted here; those tasks take their
        // result through the disk-cache save made with isFromFA.
        if (isFromFA) {
            if (defaultID == -1 && handler != null) {
                FilesLogger.w("AbsThumbnailThread", "fromFA,not need refresh ICON");
                return;
            }
        }
        // With default thumbnails enabled, a missing bitmap is not replaced by an icon, so the
        // view keeps what it already shows.
        if (useDefaultThumb && drawable == null) {
            FilesLogger.w("AbsThumbnailThread", "bitmap is null or imageSet");
            return;
        }
        ImageView fileThumbnailIcon = null;
        if (imageViewRef != null) {
            fileThumbnailIcon = imageViewRef.get();
        }
        View fileRightView = null;
        if (secondViewRef != null) {
            fileRightView = secondViewRef.get();
        }
        // A collected image view means the row is gone; resetting position marks the task as
        // detached before quitting.
        if (fileThumbnailIcon == null) {
            position = -1;
            return;
        }
        String imageViewTag = null;
        final Object object = fileThumbnailIcon.getTag();
        if (object instanceof String) {
            imageViewTag = (String) object;
        } else {
            FilesLogger.e("FileIconHandler", "tag is not String");
        }
        // Despite its name, isUseless is true when the task is still relevant: both strings must
        // be non-empty and equal. A null or non-String tag therefore always stops delivery.
        boolean isUseless = (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(imageViewTag)
                && filePath.equals(imageViewTag));
        if (!isUseless) {
            FilesLogger.i("AbsThumbnailThread", "return   mFilePath  -->  null");
            return;
        }
        ThumbnailLoader task = null;
        // ThumbnailLoader is handed to sendResult as a Handler, so the message is handled by that
        // loader, which holds the same weak view references.
        if (null != fileRightView) {
            task = new ThumbnailLoader(imageViewRef, filePath, secondViewRef, mediaType, true);
        } else {
            FilesLogger.i("AbsThumbnailThread", "AbsThumbnailThread()  fileVideoIcon=null");
            task = new ThumbnailLoader(imageViewRef, filePath);
        }
        // defaultID decides the message kind, so -1 sends the drawable and any other value sends
        // the icon id.
        sendResult(task, drawable, defaultID);
    }

    /**
     * Dispatches on mediaType to the local source for images, video or audio; the cancellation
     * check is repeated because the disk-cache lookup before it may take time.
     */
    public Bitmap loadThumbnailBitmap() {
        Bitmap bitmap = null;
        if (isCancelled()) {
            FilesLogger.w("AbsThumbnailThread", filePath + " is cancelled");
            return null;
        }
        if (mediaType == 0) {
            bitmap = getImageThumbnail();
        } else if (mediaType == 2) {
            bitmap = getVideoThumbnailExt(AppContextHolder.getInstance().getContext());
        } else if (mediaType == 1) {
            // isGrid and skipCache are merged into one flag for the audio path; isFromFA is passed
            // through unchanged.
            bitmap = ResourceMapper.createAudioThumbnail(filePath, (isGrid || skipCache), isFromFA);
        }
        return bitmap;
    }

    /**
     * Checks in a fixed order: the default-thumbnail setting wins over media type. Type 2 and
     * type-1 items that report as video both get the video icon, type 0 gets a picture icon, and
     * everything else gets the generic per-extension icon from MimeTypeUtils.
     */
    public final int getIconResource() {
        int result = 0;
        if (useDefaultThumb) {
            result = getDefaultThumbResource();
        } else if (mediaType == 2) {
            result = getVideoIconResource();// common video
        } else if (mediaType == 0) {
            result = getPictureIconByType();
        } else if (isVideoFile()) {
            result = getVideoIconResource();
        } else {
            // A grid task forces the grid icon; otherwise the item's own display mode decides,
            // with false when there is no item.
            boolean isDisplayGrid = fileItem != null ? fileItem.isDisplayGrid() : false;
            result = isGrid ? MimeTypeUtils.getFileIcon(filePath, true, true) : MimeTypeUtils.getFileIcon(filePath, true, isDisplayGrid);
        }
        return result;
    }

    /**
     * Grid and style combine into four choices; for example, isGrid true with isGridStyle false
     * gives the local grid picture icon. Each choice has an e-ink variant.
     */
    public final int getPictureIconByType() {
        boolean isEInkPlatform = AppUtils.isEInkSupported();
        int iconResource;
        if (isGrid) {
            iconResource = isGridStyle ? getPictureGridIconResource(isEInkPlatform) : getPictureGridLocalIconResource(isEInkPlatform);
        } else {
            iconResource = isGridStyle ? getPictureIconResource(isEInkPlatform) : getPictureNewIconResource(isEInkPlatform);
        }
        return iconResource;
    }

    /**
     * Only video (2) and image (0) have default thumbnails; other media types return 0.
     */
    public final int getDefaultThumbResource() {
        int videoIconResId = 0;
        boolean isEInkPlatform = AppUtils.isEInkSupported();
        if (mediaType == 2) {
            videoIconResId = isEInkPlatform ? R.drawable.hidisk_video_thumb_default_ink_src : R.drawable.hidisk_video_thumb_default;
        } else if (mediaType == 0) {
            videoIconResId = isEInkPlatform ? R.drawable.hidisk_image_thumb_default_ink_src : R.drawable.hidisk_image_thumb_default;
        }
        return videoIconResId;
    }

    /**
     * List rows always get the plain video icon. Grid cells use the sort-position and cloud-disk
     * variants.
     */
    public final int getVideoIconResource() {
        int videoIconResId = 0;
        boolean isEInkPlatform = AppUtils.isEInkSupported();
        if (isGrid) {
            // A normal grid load (not skipCache, not a placeholder) gives item sort position 27 a
            // plain background, an item-less task the plain video icon, and everything else the
            // grid icon.
            if (!skipCache && !isPlaceholder) {
                if (fileItem != null && fileItem.getSortPosition() == 27) {
                    videoIconResId = R.drawable.image_default_bg;
                } else if (fileItem == null) {
                    videoIconResId = isEInkPlatform ? R.drawable.hidisk_icon_video_ink_src : R.drawable.hidisk_icon_video;
                } else {
                    videoIconResId = getGridIcon(isEInkPlatform);
                }
            } else {
                // getGridIcon reads fileItem.isFromCloudDisk(), so this branch requires a non-null
                // item.
                videoIconResId = getGridIcon(isEInkPlatform);
            }
        } else {
            videoIconResId = isEInkPlatform ? R.drawable.hidisk_icon_video_ink_src : R.drawable.hidisk_icon_video;
        }
        return videoIconResId;
    }

    /**
     * get video thumbnail from media store.
     *
     * @return Bitmap
     */
    public final Bitmap getVideoThumbnailFromMedia(Context context) {
        // Returns null up front on limited devices or in limited mode, and for items from the
        // recently-deleted area, so callers fall back to decoding the file.
        if (DeviceInfo.isLimitedDevice() || DeviceInfo.isLimitedMode()) {
            return null;
        }
        if (fileItem != null && fileItem.isFromRecentlyDeleted()) {
            return null;
        }
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        Bitmap bitmap = null;
        try {
            long fileId = -1;
            if (fileItem != null) {
                fileId = fileItem.getRealFileId();
            }
            // Prefers the id already stored on the item; only a missing or non-positive id
            // triggers a path lookup against the external video table.
            if (fileId <= 0) {
                cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION,
                        "_data = ? ", new String[]{filePath}, null);
                if ((cursor == null) || (cursor.getCount() == 0)) {
                    return null;
                }
                fileId = readFirstRowId(cursor);
            }
            // -1 means no id was found; readFirstRowId returns -1 only when the cursor has no
            // first row, which the getCount check above already excludes.
            if (fileId > -1) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, fileId, getMediaKind(isGrid), null);
                // The store's bitmap is copied into a mutable ARGB_8888 bitmap before scaling, and
                // that copy is recycled by extractThumbnail inside scaleThumbnail.
                if (isGrid && isBitmapUsable(bitmap)) {
                    bitmap = scaleThumbnail(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                }
            }
        } catch (RuntimeException ex) {
            FilesLogger.e("AbsThumbnailThread", "getVideoThumbnail() RuntimeException: " + ex.toString());
        } catch (Exception exception) {
            FilesLogger.e("AbsThumbnailThread", "getVideoThumbnail() Exception: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return bitmap;
    }

    /**
     * Tries the media store first, then decodes the file. With caching on, it returns the
     * processed bitmap, which is also saved to disk, and recycles the raw one. With skipCache it
     * returns the raw bitmap unprocessed.
     */
    public final Bitmap getVideoThumbnailExt(Context context) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        Bitmap vedioBt = null;
        try {
            vedioBt = getVideoThumbnailFromMedia(context);
            // loadThumbnail in list mode queries the media store again after a two-second pause,
            // giving the store time to produce a thumbnail.
            if (vedioBt == null) {
                vedioBt = loadThumbnail(context);
            }
            if (isBitmapUsable(vedioBt) && !skipCache) {
                bitmap = HiDiskCommonUtil.processVideoThumbnail(vedioBt);
                DiskBitmapCache.getInstance().saveBitmapAsyncNotify(bitmap, filePath, isGrid, isFromFA);
            }
        } catch (RuntimeException e) {
            FilesLogger.e("AbsThumbnailThread", "getVideoThumbnailExt():RuntimeException " + e.toString());
        } catch (Exception ex) {
            FilesLogger.e("AbsThumbnailThread", "getVideoThumbnailExt " + ex.toString());
        } finally {
            // With caching on, the raw bitmap is always recycled and replaced by the processed
            // one, so an unusable raw bitmap or an exception leads to null.
            if (!skipCache) {
                recycleBitmaps(vedioBt, null);
                vedioBt = bitmap;
            }
        }
        return vedioBt;
    }

    /**
     * Walks every row and keeps the last id seen; with one match, that is simply the only id, and
     * an empty cursor gives -1.
     */
    public final long readFirstRowId(Cursor cursor) {
        long fileId = -1;
        if (cursor.moveToFirst()) {
            int idNumber = cursor.getColumnIndex("_id");
            do {
                fileId = cursor.getInt(idNumber);
            } while (cursor.moveToNext());
        }
        return fileId;
    }

    /**
     * Null-safe, so callers can close in finally even when the query never ran or returned null.
     */
    public final void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

    /**
     * Shared test for "non-null and not recycled", used before copying, processing or caching a
     * bitmap.
     */
    public final boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Called from run's finally, so completeDisplay's path comparison and any cache keys built
     * from filePath must run before it.
     */
    public final void releasePath() {
        filePath = null;
    }

    /**
     * Grid cells decode the video file directly and scale the result. List rows wait two seconds,
     * retry the media store, and only then decode the file. Each branch clears the matching
     * DeviceInfo decode flag when it decodes.
     */
    public final Bitmap loadThumbnail(Context context) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        // getMediaKind(isGrid) is MINI_KIND on this branch and MICRO_KIND on the list branch.
        if (isGrid) {
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, getMediaKind(isGrid));
            if (isBitmapUsable(bitmap)) {
                bitmap = scaleThumbnail(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            }
            DeviceInfo.setGridDecodeFlag(false);
        } else {
            try {
                if (fileItem != null && !fileItem.isFromRecentlyDeleted()) {
                    // Skipped when there is no item or the item is recently deleted, because
                    // getVideoThumbnailFromMedia returns null for recently deleted items anyway.
                    Thread.sleep(2000); // 2 seconds
                }
            } catch (Exception exception) {
                FilesLogger.e("AbsThumbnailThread", exception.toString());
            }
            bitmap = getVideoThumbnailFromMedia(context);
            // The list decode flag is cleared only when the file itself has to be decoded, not
            // when the media store answers.
            if (bitmap == null) {
                DeviceInfo.setListDecodeFlag(false);
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, getMediaKind(isGrid));
            }
        }
        return bitmap;
    }

    /**
     * Centre-crops to a square. Under skipCache the edge is thumbnailSize; otherwise it is 100
     * density-independent pixels, so a density of 3.0 gives 300×300. The input bitmap is recycled
     * by ThumbnailUtils.
     */
    public final Bitmap scaleThumbnail(Bitmap origin) {
        if (origin == null) {
            return null;
        }
        Bitmap tempThumbnail = null;
        if (skipCache) {
            tempThumbnail = ThumbnailUtils.extractThumbnail(origin, thumbnailSize, thumbnailSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else {
            int thumbnailWidth = (int) (DeviceInfo.getDensity() * 100.0F);
            tempThumbnail = ThumbnailUtils.extractThumbnail(origin, thumbnailWidth, thumbnailWidth, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return tempThumbnail;
    }


    /**
     * Asks the media store twice with a two-second gap, so a thumbnail the store is still
     * generating gets a second chance; the worst case blocks for the pause plus two queries.
     */
    public final Bitmap getBigImageThumbnailFromMedia(Context context) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = getImageThumbnailFromMedia(context);
        if (bitmap != null) {
            return bitmap;
        }
        // try again after a pause
        try {
            Thread.sleep(2 * 1000);
        } catch (Exception ex) {
            FilesLogger.e("AbsThumbnailThread", "getBigImageThumbnailFromMedia sleep error: " + ex.toString());
        }
        bitmap = getImageThumbnailFromMedia(context);
        return bitmap;
    }

    /**
     * get image thumbnail from media store. must do in asyn thread.
     *
     * @return Bitmap
     */
    public final Bitmap getImageThumbnailFromMedia(Context context) {
        // Same id lookup as the video version but against the images table; there is no
        // limited-device or recently-deleted guard here.
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        Bitmap bitmap = null;
        try {
            long fileId = -1;
            if (fileItem != null) {
                fileId = fileItem.getRealFileId();
            }
            // Only a missing or non-positive stored id causes a path query; a query returning no
            // rows ends with null, and the finally block still closes the cursor.
            if (fileId <= 0) {
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION,
                        "_data = ? ", new String[]{filePath}, null);
                if ((cursor == null) || (cursor.getCount() == 0)) {
                    return null;
                }
                fileId = readFirstRowId(cursor);
            }
            if (fileId > -1) {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, fileId,
                        getMediaKind(isGrid), null);
            }
        } catch (RuntimeException ex) {
            FilesLogger.e("AbsThumbnailThread", "getImageThumbnailFromMedia() RuntimeException: " + ex.toString());
        } catch (Exception e) {
            FilesLogger.e("AbsThumbnailThread", "getImageThumbnailFromMedia() Exception: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return bitmap;
    }

    /**
     * Files under smallFileLimit are decoded whole. Larger files go to the media store when they
     * are HEIC or at least 10 MiB, and otherwise to ThumbnailUtils; grid cells are then cropped,
     * JPEG and HEIC are rotated, and the result is saved to disk. A path that is not an existing
     * regular file returns null.
     */
    public final Bitmap getImageThumbnail() {
        FilesLogger.i("AbsThumbnailThread", "getImageThumbnail start");
        Bitmap bitmap = null;
        // Existence and size are checked on the File that FileRedirector produces, while
        // createImageThumbnail below still receives the raw filePath.
        File mapFile = new FileRedirector(filePath).toFile();
        if (mapFile.exists() && mapFile.isFile()) {
            // For example, a 4000-byte icon is decoded directly, while a 5 MB .jpg skips the media
            // store and goes straight to createImageThumbnail.
            if (mapFile.length() < smallFileLimit) {
                bitmap = BitmapFactory.decodeFile(mapFile.getPath());
                // Falls back to ThumbnailUtils when BitmapFactory cannot decode the small file.
                if (bitmap == null) {
                    bitmap = ThumbnailUtils.createImageThumbnail(filePath, getMediaKind(isGrid));
                    if (isGrid) {
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    }
                }
                // The small-file branch saves to disk only for Handler-based tasks, unlike the
                // large-file branch, which saves unless skipCache is set.
                if (isFromFA) {
                    DiskBitmapCache.getInstance().saveBitmapAsyncNotify(bitmap, filePath, isGrid, isFromFA);
                }
            } else {
                // A .heic name, or a size of 10485760 bytes (10 MiB) or more, tries the media
                // store first, unless the item is a Samba file. The extension check lowercases
                // with Locale.ROOT.
                if (mapFile.getName().toLowerCase(Locale.ROOT).endsWith(".heic") || mapFile.length() >= 10485760L) {
                    if (fileItem == null || !fileItem.isSambaFile()) {
                        long startTime = System.currentTimeMillis();
                        FilesLogger.i("AbsThumbnailThread", "getBigImageThumbnailFromMedia start, mapFile.getName() = " + mapFile.getName());
                        bitmap = getBigImageThumbnailFromMedia(AppContextHolder.getInstance().getContext());
                        FilesLogger.i("AbsThumbnailThread", "getBigImageThumbnailFromMedia end, mapFile.getName() = " + mapFile.getName() + ", time = " + (System.currentTimeMillis() - startTime));
                    }
                }
                if (bitmap == null) {
                    bitmap = ThumbnailUtils.createImageThumbnail(filePath, getMediaKind(isGrid));
                }
                // Grid cells are cropped to a thumbnailSize square whatever the source, and the
                // uncropped bitmap is recycled by the OPTIONS_RECYCLE_INPUT flag.
                if (isGrid) {
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
                // Rotation here uses the file's own metadata through ViewUtils3, while remote
                // items use the orientation stored on the item in rotateBitmap.
                if (isJpegOrHeic(bitmap)) {
                    bitmap = ViewUtils3.rotateBitmap(bitmap, filePath);
                }
                // The disk save is asynchronous, so the bitmap returned here is also the one being
                // written.
                if (!skipCache) {
                    DiskBitmapCache.getInstance().saveBitmapAsyncNotify(bitmap, filePath, isGrid, isFromFA);
                }
            }
        }
        FilesLogger.i("AbsThumbnailThread", "getImageThumbnail end");
        return bitmap;
    }

    /**
     * Tries the disk cache, then decodes from source. Large recently-deleted items of file type 0
     * use the disk cache's separate thumbnail lookup; for example, 10485761 bytes exceeds 10 *
     * 1024 * 1024 = 10485760.
     */
    public final Bitmap getBitmapFromCache() {
        Bitmap bitmap = null;
        if (!skipCache) {
            FilesLogger.i("AbsThumbnailThread", "getBitmap from cache start");
            if (fileItem != null && fileItem.isFromRecentlyDeleted() && fileItem.getFileSize() > (10 * 1024 * 1024) && fileItem.getFileType() == 0) {
                bitmap = DiskBitmapCache.getInstance().loadThumbnail(filePath);
            } else {
                bitmap = DiskBitmapCache.getInstance().loadBitmap(filePath, isGrid);
            }
            FilesLogger.i("AbsThumbnailThread", "getBitmap from cache end");
        }

        // A disk miss, or a recycled hit, falls back to decoding from the original source through
        // loadThumbnailBitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            FilesLogger.i("AbsThumbnailThread", "getBitmap from path start");
            bitmap = loadThumbnailBitmap();
            FilesLogger.i("AbsThumbnailThread", "getBitmap from path end");
        } else if (mediaType == 2) {
            Bitmap newBitmap = HiDiskCommonUtil.processVideoThumbnail(bitmap);
            bitmap.recycle();
            bitmap = newBitmap;
        }
        return bitmap;
    }

    /**
     * True only for mediaType 1 items whose MimeTypeUtils attributes report video; used to give
     * such items the video icon.
     */
    public final boolean isVideoFile() {
        return fileItem != null && mediaType == 1
                && MimeTypeUtils.getFileAttribute(fileItem.getFilePath(), fileItem.isDrm()).isVideo();
    }

    //************* related to remote thumbnail ********//

    public final String getAssetThumbnailPath() {
        String fullPath = null;
        // Image asset wins over video asset, which wins over photo asset; with none attached the
        // path is null. fileItem must be non-null here.
        if (fileItem.getImageAsset() != null) {
            fullPath = fileItem.getImageAsset().getThumbnailPath();
        } else if (fileItem.getVideoAsset() != null) {
            fullPath = fileItem.getVideoAsset().getThumbnailPath();
        } else if (fileItem.getPhotoAsset() != null) {
            fullPath = fileItem.getPhotoAsset().getThumbnailPath();
        }
        return fullPath;
    }

    /**
     * The incoming bitmap is returned only for media types other than 0, 1 and 2; otherwise the
     * type-specific asset loader replaces it.
     */
    public final Bitmap resolveThumbnail(Bitmap bitmap, Context context) {
        Bitmap thumb = bitmap;
        if (mediaType == 0) {
            thumb = getImageAssetThumbnail(context);
        } else if (mediaType == 2) {
            thumb = getVideoAssetThumbnail(context);
        } else if (mediaType == 1) {
            thumb = getAudioThumbnail(context);
        }
        return thumb;
    }

    public final FetchOptions buildFetchOptions() {
        // Selects a single row by id on the remote device named by the item's remote path; for
        // example, id 42 gives the selection "_id = 42".
        String selection = "_id = " + fileItem.getId();
        FetchOptions fetchOptions = new FetchOptions.Builder().setSelfId(fileItem.getRemotePath()).setSelection(selection).build();
        return fetchOptions;
    }

    /**
     * An audio asset already on the item is used directly. Otherwise the media library is queried
     * for the item's id and the first match's thumbnail is taken; the fetch result is closed on
     * every path.
     */
    public final Bitmap getAudioThumbnail(Context context) {
        if (fileItem.getAudioAsset() != null) {
            FilesLogger.i("AbsThumbnailThread", "getThumbnail from AudioAsset");
            return fileItem.getAudioAsset().getThumbnail();
        }
        Bitmap thumb = null;
        FetchResult<AudioAsset> fileset = null;
        try {
            FilesLogger.i("AbsThumbnailThread", "getRemoteAudioThumbnail getAudio");
            MediaLibrary mgr = MediaManager.getInstance(context);
            fileset = mgr.getAudios(buildFetchOptions());
            if (fileset != null && fileset.getCount() > 0) {
                thumb = fileset.getPositionObject(0).getThumbnail();
            }
        } catch (RuntimeException e) {
            FilesLogger.e("AbsThumbnailThread", "getRemoteAudioThumbnail RuntimeException: " + e.toString());
        } catch (Exception ex) {
            FilesLogger.e("AbsThumbnailThread", "getRemoteAudioThumbnail Exception: " + ex.toString());
        } finally {
            closeFetchResult(fileset);
        }
        return thumb;
    }

    /**
     * Same lookup as for audio, but the raw thumbnail is passed through processVideoThumbnail and
     * recycled in finally; the processed bitmap is the one returned.
     */
    public final Bitmap getVideoAssetThumbnail(Context context) {
        if (fileItem.getVideoAsset() != null) {
            FilesLogger.i("AbsThumbnailThread", "getThumbnail from VideoAsset");
            return fileItem.getVideoAsset().getThumbnail();
        }
        Bitmap thumb = null;
        Bitmap src = null;
        FetchResult<VideoAsset> fileset = null;
        try {
            FilesLogger.i("AbsThumbnailThread", "getRemoteVideoThumbnail getVideo");
            MediaLibrary mgr = MediaManager.getInstance(context);
            fileset = mgr.getVideos(buildFetchOptions());
            if (fileset != null && fileset.getCount() > 0) {
                src = fileset.getPositionObject(0).getThumbnail();
            }
            if (isBitmapUsable(src)) {
                thumb = HiDiskCommonUtil.processVideoThumbnail(src);
            }
        } catch (RuntimeException ex) {
            FilesLogger.e("AbsThumbnailThread", "getRemoteVideoThumbnail RuntimeException: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.e("AbsThumbnailThread", "getRemoteVideoThumbnail Exception: " + ex.toString());
        } finally {
            // Recycling happens even when processing failed, so only thumb survives this method.
            if (src != null && !src.isRecycled()) {
                src.recycle();
            }
            closeFetchResult(fileset);
        }
        return thumb;
    }

    /**
     * Mirrors the audio lookup for images; the raw asset thumbnail is returned without further
     * processing, and rotation is done by loadBitmapDrawable.
     */
    public final Bitmap getImageAssetThumbnail(Context context) {
        if (fileItem.getImageAsset() != null) {
            FilesLogger.i("AbsThumbnailThread", "getThumbnail from ImageAsset");
            return fileItem.getImageAsset().getThumbnail();
        }
        Bitmap thumb = null;
        FetchResult<ImageAsset> fileset = null;
        try {
            FilesLogger.i("AbsThumbnailThread", "getRemoteImageThumbnail getImage");
            MediaLibrary mgr = MediaManager.getInstance(context);
            fileset = mgr.getImages(buildFetchOptions());
            if (fileset != null && fileset.getCount() > 0) {
                thumb = fileset.getPositionObject(0).getThumbnail();
            }
        } catch (RuntimeException e) {
            FilesLogger.e("AbsThumbnailThread", "getRemoteImageThumbnail RuntimeException: " + e.toString());
        } catch (Exception ex) {
            FilesLogger.e("AbsThumbnailThread", "getRemoteImageThumbnail Exception: " + ex.toString());
        } finally {
            closeFetchResult(fileset);
        }
        return thumb;
    }

    /**
     * Resolves the asset's thumbnail path through the DistributedManager map, decodes that file
     * when default thumbnails are wanted, and falls back to asset thumbnails by media type.
     * fileItem must be non-null.
     */
    public final Bitmap getRemoteThumbnail() {
        Context context = AppContextHolder.getInstance().getContext();
        DistributedManager dm = DistributedManager.getInstance();
        HashMap<String, String> map = dm.getThumbnailPathMap();
        Bitmap bitmap = null;
        String assetThumbnailPath;
        // The key joins remote path and id, so the same id on two devices gets two entries in the
        // shared map.
        String thumbnailKey = fileItem.getRemotePath() + fileItem.getId();
        assetThumbnailPath = map.get(thumbnailKey);
        // A path of null is also stored, so items without an asset path are looked up again on
        // every call.
        if (assetThumbnailPath == null) {
            assetThumbnailPath = getAssetThumbnailPath();
            map.put(thumbnailKey, assetThumbnailPath);
        }
        // Only the default-thumbnail mode reads the cached thumbnail file; other modes go straight
        // to the asset.
        if (useDefaultThumb) {
            FilesLogger.i("AbsThumbnailThread", "getRemoteBuckets cover");
            bitmap = decodeBitmapFile(assetThumbnailPath);
        }
        // If the cached thumbnail file gives nothing, load the remote thumbnail from the asset.
        if (bitmap == null || bitmap.isRecycled()) {
            // When a photo asset exists, its thumbnail is returned as is, even null, and
            // resolveThumbnail is skipped; only an exception falls through to the type-based
            // lookup.
            if (fileItem.getPhotoAsset() != null) {
                try {
                    FilesLogger.i("AbsThumbnailThread", "getThumbnail from FileAsset");
                    bitmap = fileItem.getPhotoAsset().getThumbnail();
                    return bitmap;
                } catch (Exception ex) {
                    FilesLogger.e("AbsThumbnailThread", "getRemoteBitmap from FileAsset error: " + ex.toString());
                }
            }
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = resolveThumbnail(bitmap, context);
            }
        }
        return bitmap;
    }

    /**
     * A null path, an empty file, or a file that does not exist (length 0) gives null without
     * attempting a decode.
     */
    public final Bitmap decodeBitmapFile(String bitmapFile) {
        Bitmap decodedBitmap = null;
        if (bitmapFile != null) {
            File file = new File(bitmapFile);
            long fileSize = file.length();
            if (fileSize > 0) {
                decodedBitmap = BitmapFactory.decodeFile(bitmapFile);
            }
        }
        return decodedBitmap;
    }

    //*------------------------util methods-----------------------------*//

    public final int getPictureGridIconResource(boolean isEInkPlatform) {
        // Each picture and video icon helper returns the e-ink resource when the flag is set and
        // the normal resource otherwise.
        return isEInkPlatform ? R.drawable.hidisk_icon_picture_grid_ink_src : R.drawable.hidisk_icon_picture_grid;
    }

    public final int getPictureGridLocalIconResource(boolean isEInkPlatform) {
        return isEInkPlatform ? R.drawable.hidisk_icon_picture_grid_local_ink_src : R.drawable.hidisk_icon_picture_grid_new;
    }

    public final int getPictureIconResource(boolean isEInkPlatform) {
        return isEInkPlatform ? R.drawable.ic_picture_ink_src : R.drawable.ic_picture;
    }

    public final int getPictureNewIconResource(boolean isEInkPlatform) {
        return isEInkPlatform ? R.drawable.ic_picture_ink_src : R.drawable.hidisk_icon_picture_new;
    }

    /**
     * Needs a non-null fileItem, because cloud-disk origin picks between the two grid video icons.
     */
    public final int getGridIcon(boolean isEInkPlatform) {
        int icon = 0;
        if (isEInkPlatform) {
            icon = getGridInkIconResource(fileItem.isFromCloudDisk());
        } else {
            icon = getGridIconResource(fileItem.isFromCloudDisk());
        }
        return icon;
    }

    /**
     * Cloud-disk items get the grid video icon and local items the local grid variant; the e-ink
     * helper below mirrors this choice.
     */
    public final int getGridIconResource(boolean isCND) {
        int grid_icon_resource = 0;
        if (isCND) {//is cnd file
            grid_icon_resource = R.drawable.hidisk_icon_video_grid;
        } else {//is local file
            grid_icon_resource = R.drawable.hidisk_icon_video_grid_local;
        }
        return grid_icon_resource;
    }

    public final int getGridInkIconResource(boolean isCND) {
        int grid_icon_resource = 0;
        if (isCND) {//is cnd file
            grid_icon_resource = R.drawable.hidisk_icon_video_grid_ink_src;
        } else {//is local file
            grid_icon_resource = R.drawable.hidisk_icon_video_grid_local_ink_src;
        }
        return grid_icon_resource;
    }
}
