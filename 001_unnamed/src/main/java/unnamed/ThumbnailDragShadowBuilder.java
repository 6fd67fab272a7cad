/*
 * Builds a drag shadow for one or more dragged files. The constructor sets sizes and corner
 * radius, loads a thumbnail through getFileThumbnail, falls back to loadFileThumbnail, sets the
 * badge text and calls initShadow. getFileThumbnail picks a loader by file type; the loaders
 * crop-scale to a 90 dp square or to the view's display rect, round corners with cornerRadius, and
 * set the inherited thumbnailLoaded or usedDefaultIcon flags. Intermediate bitmaps are recycled by
 * ThumbnailUtils' recycle option or in finally blocks, so only the rounded result escapes.
 * cornerRadius and the display-rect fields must be set before any loader runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.widget.file.fileview.FileViewerImageView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Thumbnail drag shadow builder
 */
public class ThumbnailDragShadowBuilder extends FileDragShadowBuilder {
    /**
     * Only the row id is needed, to look up a video's MediaStore thumbnail by path.
     */
    public static final String[] PROJECTION = new String[]{MediaStore.MediaColumns._ID};

    /**
     * @param layerCount the number of selected files
     * @param fileInfo the file being dragged
     * @param view View object
     * @param context of used application
     * @param isRect whether the display rect of the view is used for the thumbnail size
     */
    @SuppressLint("InflateParams")
    public ThumbnailDragShadowBuilder(int layerCount, FileInfo2 fileInfo, View view, Context context,
            boolean isRect) {
        super(view);

        // Set before any loader runs, because scaleThumbnail and getImageThumbnail check it;
        // displayRect is only taken from a FileViewerImageView.
        setUseDisplayRect(isRect);
        if (isRect && view != null && view instanceof FileViewerImageView) {
            this.displayRect = ((FileViewerImageView) view).getDisplayRect();
        }

        // With a null fileInfo the builder stops here: no context, thumbnail or badge is set and
        // initShadow is not called.
        if (null == fileInfo) {
            return;
        }

        this.contextRef = new WeakReference<Context>(context);

        isMultiple = layerCount > 1;

        this.fileInfo = fileInfo;
        // Must precede thumbnail loading, because every loader rounds with cornerRadius; corners
        // holds eight equal radii, one x/y pair for each of the four corners.
        this.cornerRadius = AppUtils.dpToPxDefault(8);
        this.corners = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        this.strokeWidth = AppUtils.dpToPxDefault(8);
        this.insetWidth = AppUtils.dpToPxDefault(4);
        // Directories skip the type loaders; isHidden is simply the negation of isFile, so a
        // directory passes true to loadFileThumbnail.
        if (fileInfo.isFile()) {
            thumbnail = getFileThumbnail(fileInfo);
        }

        if (thumbnail == null) {
            boolean isHidden = !fileInfo.isFile();
            thumbnail = loadFileThumbnail(isHidden, fileInfo);
        }

        // Example: 5 files give "5", while 150 files give "99+" after setLayerCount has received
        // the real count.
        badgeText = String.valueOf(layerCount);

        setLayerCount(layerCount);

        if (layerCount > 99) {
            badgeText = "99+";
        }
        // Without a thumbnail the size falls back to 90 by 90 raw pixels, not converted from dp.
        if (thumbnail != null) {
            thumbnailWidth = this.getShadowWidth();
            thumbnailHeight = this.getShadowHeight();
        } else {
            thumbnailWidth = 90;
            thumbnailHeight = 90;
        }

        initShadow();

    }

    /**
     * Draws the APK icon at its intrinsic size into an ARGB_8888 bitmap, then crop-scales it to 90
     * dp, recycling the intermediate bitmap.
     */
    public final Bitmap getApkThumbnail(FileInfo2 fileInfo, Resources res) {
        StorageFileHelper.ApkInfo apkInfo = getApkInfo(fileInfo);
        Drawable d = apkInfo.getIcon();
        Bitmap bitmap = null;
        if (d != null) {
            bitmap = Bitmap.createBitmap(
                d.getIntrinsicWidth(),
                d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(new Canvas(bitmap));
        }
        Bitmap result = ThumbnailUtils.extractThumbnail(bitmap,
            AppUtils.dpToPxDefault(90), AppUtils.dpToPxDefault(90),
            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return result;
    }

    public final StorageFileHelper.ApkInfo getApkInfo(FileInfo2 fileInfo) {
        // Uses the application context from AppManager, not the builder's contextRef.
        Context context = AppManager.getInstance().getContext();
        String path = fileInfo.getFilePath();
        FilesLogger.i("DragShadowBuilderImpl", "getApkInfo for " + fileInfo.getAPKName());
        StorageFileHelper.ApkInfo apkInfo = StorageFileHelper.getApkInfo(context, path);
        return apkInfo;
    }

    public final Bitmap getAudioThumbnail(final FileInfo2 fileInfo) {
        Bitmap result = null;
        Context context = AppManager.getInstance().getContext();
        // A missing context or resources returns null without setting thumbnailLoaded.
        if (null == context) {
            return result;
        }
        final Resources res = context.getResources();
        if (null == res) {
            return result;
        }

        String filePath = fileInfo.getFilePath();
        boolean isDrm = fileInfo.isDrm();
        MimeType mimeType = MimeTypeUtils.resolveMimeType(filePath, isDrm);
        Bitmap bitmap = null;
        // Audio files use the disk bitmap cache; any other type gets the default music icon and
        // marks usedDefaultIcon.
        if (mimeType.isAudio()) {
            String path = fileInfo.getFilePath();
            bitmap = DiskBitmapCache.getInstance().loadBitmap(path, fileInfo.isBig());
        } else {
            usedDefaultIcon = true;
            bitmap = BitmapFactory.decodeResource(res, R.drawable.hidisk_icon_music);
        }
        if (bitmap != null) {
            // Always scaled to 90 dp; unlike images and video, the display rect is not consulted.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                AppUtils.dpToPxDefault(90), AppUtils.dpToPxDefault(90),
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        result = HiDiskCommonUtil.toRoundedBitmap(bitmap, cornerRadius);
        // Set even when the result is null.
        thumbnailLoaded = true;
        return result;
    }

    public final Bitmap getImageThumbnail(final FileInfo2 fileInfo) {
        Bitmap bitmap = null;
        Bitmap result = null;
        boolean isFromCloudDisk = fileInfo.isFromCloudDisk();
        String path;
        // Cloud files are read from their local cache path, local files from their own path.
        if (isFromCloudDisk) {
            path = fileInfo.getCachePath();
        } else {
            path = fileInfo.getFilePath();
        }
        try {
            BitmapDrawable bitmapDrawable =
                    BitmapCache2.getInstance().getBitmap(path, true);
            if (null != bitmapDrawable) {
                Bitmap cached = bitmapDrawable.getBitmap();
                if (null != cached) {
                    try {
                        // work on a copy so the cached bitmap is never recycled here
                        bitmap = cached.copy(cached.getConfig(), true);
                    } catch (IllegalArgumentException e) {
                        FilesLogger.e("DragShadowBuilderImpl", "bitmap copy fail:" + e.toString());
                    }
                }
            }
            if (bitmap == null) {
                // Decodes from the path when the cache has no bitmap or the copy failed.
                bitmap = ThumbnailDecoder.decodeThumbnail(path, 1);
            }
            if (useDisplayRect && displayRect != null) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                    (int) displayRect.width(),
                    (int) displayRect.height(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                    AppUtils.dpToPxDefault(90),
                    AppUtils.dpToPxDefault(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            // Only .dng, .heic and .heif files are rotated, after scaling.
            boolean isRawOrHeif = bitmap != null && isRawOrHeifPath(path);
            if (isRawOrHeif) {
                bitmap = ViewUtils3.rotateBitmap(bitmap, path);
            }
            result = HiDiskCommonUtil.toRoundedBitmap(bitmap, cornerRadius);
        } catch (Exception e) {
            FilesLogger.e("DragShadowBuilderImpl", "getBitmap4Image error: " + e.toString());
        } finally {
            // Recycles the intermediate bitmap on every path; only the rounded result is returned.
            recycleBitmap(bitmap);
        }
        FilesLogger.i("DragShadowBuilderImpl", "bitmap create end = " + result);
        thumbnailLoaded = true;
        return result;
    }

    public final void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public final Bitmap getVideoThumbnail2(FileInfo2 fileInfo) {

        // Set first, so it holds even on the early null returns.
        thumbnailLoaded = true;
        Context context = AppManager.getInstance().getContext();
        if (null == context) {
            return null;
        }
        Bitmap bitmap = null;
        Bitmap result = null;
        String path;
        boolean isFromCloudDisk = fileInfo.isFromCloudDisk();
        if (isFromCloudDisk) {
            path = fileInfo.getCachePath();
        } else {
            path = fileInfo.getFilePath();
        }
        try {
            // MediaStore is tried first and returns an already scaled bitmap; the frame is only
            // extracted from the file when that fails.
            bitmap = getVideoThumbnailFromMediaStore(context, path);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = ThumbnailUtils
                    .createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap = scaleThumbnail(bitmap);
                }

                if (bitmap == null) {
                    // Returning here still runs the finally block, which does nothing with a null
                    // bitmap.
                    return null;
                }
            }
            result = HiDiskCommonUtil.toRoundedBitmap(bitmap, cornerRadius);
        } catch (RuntimeException e) {
            FilesLogger.e("DragShadowBuilderImpl", "getVideoThumbnailExt():RuntimeException " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("DragShadowBuilderImpl", "getVideoThumbnailExt " + e.toString());
        } finally {
            // Recycles the intermediate bitmap; the rounded result is what is returned.
            recycleBitmap(bitmap);
        }
        return result;
    }

    public final boolean isRawOrHeif(String path) {
        // Case-insensitive through Locale.ROOT, so "IMG.HEIC" matches; a null path throws.
        return path.toLowerCase(Locale.ROOT).endsWith(".dng")
            || path.toLowerCase(Locale.ROOT).endsWith(".heic")
            || path.toLowerCase(Locale.ROOT).endsWith(".heif");
    }

    public final Bitmap getVideoThumbnailFromMediaStore(Context context, String videoAbsolutePath) {
        Bitmap bitmap = null;
        if (null == context) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Matches the DATA column exactly against the absolute path.
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Video.Media.DATA + " = ? ", new String[]{videoAbsolutePath}, null);
            // No cursor or no matching row means the caller falls back to extracting a frame from
            // the file.
            if (null == cursor || cursor.getCount() == 0) {
                return null;
            }

            int videoId = 0;

            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                // With several matching rows the loop keeps the last row's id.
                do {
                    videoId = cursor.getInt(idIndex);
                } while (cursor.moveToNext());
            }

            // Fetches the MINI_KIND thumbnail for that id, then scales it like extracted frames.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = scaleThumbnail(bitmap);
            }

        } catch (RuntimeException e) {
            FilesLogger.e("DragShadowBuilderImpl", "getVideoThumbnail() RuntimeException: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("DragShadowBuilderImpl", "getVideoThumbnail() Exception: " + e.toString());
        } finally {
            // The cursor is closed on every path, including the early return and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

    public final Bitmap getFileThumbnail(FileInfo2 fileInfo) {
        Bitmap bitmap = null;
        int fileType = fileInfo.getFileType();
        // 0: image, 1: audio, 2: video
        switch (fileType) {
            case 0:
                bitmap = getImageThumbnail(fileInfo);
                break;
            case 1:
                bitmap = getAudioThumbnail(fileInfo);
                break;
            case 2:
                bitmap = getVideoThumbnail2(fileInfo);
                break;
            default:
                bitmap = getGenericThumbnail(fileInfo);
                break;
        }
        return bitmap;
    }

    /**
     * Get a thumbnail of a file
     *
     * @param fileInfo the file
     * @return the thumbnail, or null if it could not be created
     */
    public final Bitmap getGenericThumbnail(FileInfo2 fileInfo) {
        Bitmap bitmap = null;
        Bitmap result = null;
        Context context = AppManager.getInstance().getContext();
        final String fileLabel = fileInfo.getFileName();

        if (context == null || fileLabel == null) {
            return null;
        }
        final Resources res = context.getResources();
        if (null == res) {
            return null;
        }

        // APKs are detected by flag or by a case-sensitive ".apk" suffix on the file name.
        if (fileInfo.isApk() || fileLabel.endsWith(".apk")) {
            result = getApkThumbnail(fileInfo, res);
        } else {
            String filePath = fileInfo.getFilePath();
            MimeType mimeType =
                    MimeTypeUtils.resolveMimeType(filePath,
                        fileInfo.isDrm());
            // With no resolved MIME type, the icon for the path is decoded and crop-scaled to 90
            // dp as a default.
            if (mimeType.getMimeType() == null) {
                result = BitmapFactory.decodeResource(res,
                    MimeTypeUtils.getIconResId(
                        fileInfo.getFilePath(), fileInfo.isFile(),
                        false));
                result = ThumbnailUtils.extractThumbnail(result,
                    AppUtils.dpToPxDefault(90),
                    AppUtils.dpToPxDefault(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                usedDefaultIcon = true;
            } else if (mimeType.isVideo()) {
                result = getVideoThumbnail2(fileInfo);
            } else if (mimeType.isImage()) {
                result = getImageThumbnail(fileInfo);
            } else {
                // For other types the icon id decides: the video icon still tries a real video
                // frame, and any other icon is decoded and scaled as a default.
                int id = MimeTypeUtils.getIconResId(fileInfo.getFilePath(), fileInfo.isFile(),
                    false);
                if (id == R.drawable.hidisk_icon_video) {
                    result = getVideoThumbnail2(fileInfo);
                } else {
                    bitmap = BitmapFactory.decodeResource(res, id);
                    result = ThumbnailUtils.extractThumbnail(bitmap,
                    AppUtils.dpToPxDefault(90),
                    AppUtils.dpToPxDefault(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                usedDefaultIcon = true;
                }
            }

        }

        return result;
    }

    /**
     * Update the badge count and reload the thumbnail
     *
     * @param count the new badge count
     */
    public void setBadgeCount(int count) {
        // Only badgeCount and thumbnail change; badgeText, sizes and the shadow are not rebuilt,
        // and fileInfo must be non-null.
        this.badgeCount = count;

        if (fileInfo.isFile()) {
            thumbnail = getFileThumbnail(fileInfo);
            if (thumbnail == null) {
                boolean isHidden = !fileInfo.isFile();
                thumbnail = loadFileThumbnail(isHidden, fileInfo);
            }
        } else {
            boolean isHidden = !fileInfo.isFile();
            thumbnail = loadFileThumbnail(isHidden, fileInfo);
        }

    }

    public final Bitmap scaleThumbnail(Bitmap bitmap) {
        Bitmap result = null;
        // Crop-scales to the view's display rect when that mode is on, else to a 90 dp square,
        // recycling the input.
        if (useDisplayRect && displayRect != null) {
            result = ThumbnailUtils.extractThumbnail(bitmap, (int)displayRect.width(),
                (int)displayRect.height(),
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else {
            result = ThumbnailUtils.extractThumbnail(bitmap, AppUtils.dpToPxDefault(90),
                AppUtils.dpToPxDefault(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return result;
    }

    public final boolean isRawOrHeifPath(String url) {
        // Same extension test as isRawOrHeif.
        return isRawOrHeif(url);
    }
}
