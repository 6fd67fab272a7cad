/*
 * Builds the thumbnail bitmap for a drag shadow from a FileInfo2. The constructor sets corner and
 * spacing sizes, then loadThumbnail picks a loader by the file type byte: image, audio, video, or
 * a generic icon path that can hand off to the video or image loader by mime type. The loaders
 * scale to a 90 dp square, or to the crop rectangle's size when cropping applies, through
 * ThumbnailUtils with the recycle-input option, then round the corners. When a loader yields null,
 * createThumbnailFor from the base class supplies the bitmap; setPosition repeats this choice.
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

public class ThumbnailDragShadow extends DragShadowDrawer {
    /**
     * Single-column projection for the MediaStore lookup in queryVideoThumb, which needs only each
     * row's _id.
     */
    public static final String[] ID_PROJECTION = new String[] {"_id"};

    /**
     * The crop rectangle comes from a FileViewerImageView only in fixed-size mode; a null info2
     * returns right after that, before context, sizes, thumbnail and initShadow are set.
     */
    @SuppressLint("InflateParams")
    public ThumbnailDragShadow(int layerCount, FileInfo2 info2, View v, Context ctx, boolean fixedSize) {
        super(v);
        setFixedSize(fixedSize);
        if (fixedSize && v != null) {
            if (v instanceof FileViewerImageView) {
                FileViewerImageView viewerImageView = (FileViewerImageView) v;
                cropRect = viewerImageView.getDisplayRect();
            }
        }
        if (info2 == null) {
            return;
        }

        contextRef = new WeakReference<>(ctx);
        // Two or more layers count as multiple.
        multiple = layerCount > 1;
        fileInfo2 = info2;
        cornerRadius = HiDiskCommonUtil.dpToPx(8);
        // Eight entries because each of the four corners takes an x and a y radius, all 8 dp here.
        cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius};
        margin = HiDiskCommonUtil.dpToPx(8);
        inset = HiDiskCommonUtil.dpToPx(4);
        // Only regular files try the type-specific loaders; directories, and files whose loader
        // gave null, use createThumbnailFor, with true passed for a directory.
        if (fileInfo2.isFile()) {
            thumbnail = loadThumbnail(fileInfo2);
        }
        if (thumbnail == null) {
            thumbnail = createThumbnailFor(!fileInfo2.isFile(), info2);
        }
        // The label caps at three characters: 99 shows as "99", 150 as "99+", while setLayerCount
        // still gets the raw count.
        countText = String.valueOf(layerCount);
        setLayerCount(layerCount);
        if (layerCount > 99) {
            countText = "99+";
        }
        if (thumbnail != null) {
            thumbWidth = getShadowWidth();
            thumbHeight = getShadowHeight();
        } else {
            // This fallback size is the plain number 90, with no dpToPx conversion as in the
            // scaling calls.
            thumbWidth = 90;
            thumbHeight = 90;
        }
        initShadow();
    }

    /**
     * Scales and center-crops to the crop rectangle's size when cropping is on and a rectangle
     * exists, otherwise to 90 dp square; OPTIONS_RECYCLE_INPUT recycles the input, so callers must
     * use only the returned bitmap.
     */
    public final Bitmap cropCenter(Bitmap bitmap) {
        Bitmap tmpBitmap = null;
        if (cropEnabled && cropRect != null) {
            int width = (int) cropRect.width();
            int height = (int) cropRect.height();
            tmpBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return tmpBitmap;
        } else {
            tmpBitmap = ThumbnailUtils.extractThumbnail(bitmap, HiDiskCommonUtil.dpToPx(90),
                HiDiskCommonUtil.dpToPx(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return tmpBitmap;
    }

    /**
     * Renders the APK drawable at its intrinsic size onto an ARGB_8888 bitmap, then scales that to
     * 90 dp square.
     */
    public final Bitmap loadApkIcon(FileInfo2 info2, Resources res) {
        Drawable apkDrawable = getApkInfo(info2).getDrawable();
        Bitmap bitmap = null;
        if (apkDrawable != null) {
            bitmap = Bitmap.createBitmap(apkDrawable.getIntrinsicWidth(), apkDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
            apkDrawable.setBounds(0, 0, apkDrawable.getIntrinsicWidth(), apkDrawable.getIntrinsicHeight());
            Canvas canvas = new Canvas(bitmap);
            apkDrawable.draw(canvas);
        }
        Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, HiDiskCommonUtil.dpToPx(90),
            HiDiskCommonUtil.dpToPx(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return thumbBitmap;
    }

    /**
     * Uses the application context from AppManager, not the constructor's context, and reads the
     * APK from its file path.
     */
    public final ApkInfoReader.ApkInfo getApkInfo(FileInfo2 info) {
        Context context = AppManager.getInstance().getContext();
        FilesLogger.logInfo("DragShadowBuilderImpl", "getApkInfo for " + info.getAPKName());
        return ApkInfoReader.read(context, info.getFilePath());
    }

    /**
     * Returns null without an app context or resources. Files detected as audio, from path and DRM
     * flag, use the cached thumbnail keyed by path and size flag; anything else gets the music
     * icon and is flagged as a default icon. loaded is set even when the bitmap ends up null.
     */
    public final Bitmap loadAudioThumb(FileInfo2 info2) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return null;
        }
        Bitmap bitmap = null;
        String filePath = info2.getFilePath();
        MimeType mimeType = MimeTypeUtils.detect(filePath, info2.isDrm());
        if (mimeType.isAudio()) {
            bitmap = ThumbnailCache2.getInstance().getThumbnail(info2.getFilePath(), info2.isBig());
        } else {
            isDefaultIcon = true;
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.hidisk_icon_music);
        }
        // Scaling runs only when a bitmap was found, since the cache may return none.
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, HiDiskCommonUtil.dpToPx(90),
                HiDiskCommonUtil.dpToPx(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        // 圆角
        bitmap = HiDiskCommonUtil.toRoundedBitmap(bitmap, cornerRadius);

        loaded = true;
        return bitmap;
    }

    public final Bitmap loadImageThumb(FileInfo2 info2) {
        Bitmap bitmap = null;
        Bitmap roundedBitmap = null;
        // Cloud disk files are read from their local cache path instead of the remote file path.
        String realPath = info2.isFromCloudDisk() ? info2.getCachePath() : info2.getFilePath();
        try {
            BitmapDrawable drawable = BitmapCache2.getInstance().getBitmapDrawable(realPath, true);
            if (drawable != null) {
                Bitmap bitmapDraw = drawable.getBitmap();
                if (bitmapDraw != null) {
                    try {
                        // A mutable copy is taken so that recycling by extractThumbnail and by the
                        // finally block acts on the copy and not on the bitmap held by
                        // BitmapCache2.
                        bitmap = bitmapDraw.copy(bitmapDraw.getConfig(), true);
                    } catch (IllegalArgumentException e) {
                        FilesLogger.logError("DragShadowBuilderImpl", "bitmap copy fail:" + e.toString());
                        bitmap = null;
                    }
                }
            }
            // Covers both a cache miss and a failed copy by decoding straight from the path.
            if (bitmap == null) {
                bitmap = ImageDecoder2.decode(realPath, 1);
            }
            if (cropEnabled && cropRect != null) {
                int width = (int) cropRect.width();
                int height = (int) cropRect.height();
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, HiDiskCommonUtil.dpToPx(90),
                    HiDiskCommonUtil.dpToPx(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            // DNG, HEIC and HEIF images get an extra mark drawn on them after scaling.
            if (bitmap != null && isSpecialImage(realPath)) {
                bitmap = ViewUtils.addSpecialMark(bitmap, realPath);
            }
            // 圆角
            roundedBitmap = HiDiskCommonUtil.toRoundedBitmap(bitmap, cornerRadius);
        } catch (Exception e) {
            FilesLogger.logError("DragShadowBuilderImpl", "getBitmap4Image error: " + e.toString());
        } finally {
            // The working bitmap is recycled on every path, success or failure; the rounded result
            // is what is returned.
            recycleQuietly(bitmap);
        }
        FilesLogger.logInfo("DragShadowBuilderImpl", "bitmap create end = " + roundedBitmap);
        loaded = true;
        return roundedBitmap;
    }

    public final Bitmap loadThumbnail(FileInfo2 info2) {
        Bitmap bitmap;

        // Type byte 0 is image, 1 audio, 2 video; every other value goes through the icon loader.
        byte type = info2.getFileType();
        switch (type) {
            case 0:
                bitmap = loadImageThumb(info2);
                break;
            case 1:
                bitmap = loadAudioThumb(info2);
                break;
            case 2:
                bitmap = loadVideoThumb(info2);
                break;
            default:
                bitmap = loadFileIcon(info2);
                break;
        }
        return bitmap;
    }

    /**
     * Returns null without an app context or file name. APKs are recognised by flag or by an
     * ".apk" suffix. With no mime type the path's icon resource is used; video and image mime
     * types delegate to their loaders; otherwise the icon resource decides, and the video icon
     * also routes to loadVideoThumb.
     */
    public final Bitmap loadFileIcon(FileInfo2 info2) {
        Context context = AppManager.getInstance().getContext();
        String fileName = info2.getFileName();
        if (context == null || fileName == null) {
            return null;
        }
        Resources res = context.getResources();
        if (res == null) {
            return null;
        }
        if (info2.isApk() || fileName.endsWith(".apk")) {
            return loadApkIcon(info2, res);
        }
        // 文件类型
        MimeType mimeType = MimeTypeUtils.detect(info2.getFilePath(), info2.isDrm());
        String mime = mimeType.getMimeType();
        if (mime == null) {
            Bitmap bitmap = BitmapFactory
                .decodeResource(res, MimeTypeUtils.getIconRes(info2.getFilePath(), info2.isFile(), false));
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, HiDiskCommonUtil.dpToPx(90),
                HiDiskCommonUtil.dpToPx(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            // Marks the result as a stock icon rather than a real preview of the file's content.
            isDefaultIcon = true;
            return bitmap;
        } else if (mimeType.isVideo()) {
            return loadVideoThumb(info2);
        } else if (mimeType.isImage()) {
            return loadImageThumb(info2);
        } else {
            int res2 = MimeTypeUtils.getIconRes(info2.getFilePath(), info2.isFile(), false);
            if (res2 == R.drawable.hidisk_icon_video) {
                // 视频文件
                return loadVideoThumb(info2);
            }
            isDefaultIcon = true;
            Bitmap bitmap = BitmapFactory.decodeResource(res, res2);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, HiDiskCommonUtil.dpToPx(90),
                HiDiskCommonUtil.dpToPx(90), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return bitmap;
        }
    }

    /**
     * loaded is set first, so even the null-context return counts as loaded. The MediaStore
     * thumbnail is tried first; if it is missing or recycled, one is generated from the file at
     * MINI_KIND and center-cropped. With no bitmap at all the method returns null before rounding,
     * and the finally block still runs.
     */
    public final Bitmap loadVideoThumb(FileInfo2 info2) {
        loaded = true;
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        String realPath = info2.isFromCloudDisk() ? info2.getCachePath() : info2.getFilePath();
        Bitmap bitmap = null;
        Bitmap roundedBitmap = null;
        try {
            bitmap = queryVideoThumb(context, realPath);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = ThumbnailUtils.createVideoThumbnail(realPath, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap = cropCenter(bitmap);
                }
                if (bitmap == null) {
                    return null;
                }
            }
            // 圆角
            roundedBitmap = HiDiskCommonUtil.toRoundedBitmap(bitmap, cornerRadius);
        } catch (RuntimeException e) {
            FilesLogger.logError("DragShadowBuilderImpl", "getVideoThumbnailExt():RuntimeException " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("DragShadowBuilderImpl", "getVideoThumbnailExt " + e.toString());
        } finally {
            recycleQuietly(bitmap);
        }
        return roundedBitmap;
    }

    /**
     * Looks up the video's row by exact _data path in external video media and returns its
     * center-cropped MINI_KIND thumbnail; no context or no matching rows gives null, and the
     * cursor is closed on every path.
     */
    public final Bitmap queryVideoThumb(Context context, String filePath) {
        Bitmap bitmap = null;
        Cursor cursor = null;
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION, "_data = ? ",
                new String[] {filePath}, null);
            int id = 0;
            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_id");
                    // The loop keeps overwriting id, so with several matching rows the last row's
                    // id wins.
                    do {
                        id = cursor.getInt(index);
                    } while (cursor.moveToNext());
                }
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
                // Cropping is skipped for a missing or recycled bitmap, which is returned as it
                // is.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap = cropCenter(bitmap);
                }
                return bitmap;
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("DragShadowBuilderImpl", "getVideoThumbnail() RuntimeException: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("DragShadowBuilderImpl", "getVideoThumbnail() Exception: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

    public final boolean isSpecialImage(String imagePath) {
        return isRawOrHeic(imagePath);
    }

    /**
     * Lower-casing with Locale.ROOT makes the suffix check independent of the device locale, so
     * "IMG.HEIC" matches as "img.heic".
     */
    public final boolean isRawOrHeic(String filePath) {
        return filePath.toLowerCase(Locale.ROOT).endsWith(".dng")
            || filePath.toLowerCase(Locale.ROOT).endsWith(".heic")
            || filePath.toLowerCase(Locale.ROOT).endsWith(".heif");
    }

    /**
     * Ignores null and skips a bitmap that is already recycled, so it can run in finally blocks
     * whether or not a bitmap was produced.
     */
    public final void recycleQuietly(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Stores the position and reloads the thumbnail with the same file-then-fallback order as the
     * constructor; it needs fileInfo2, which the constructor leaves unset when given a null info2.
     */
    public void setPosition(int position) {
        this.position = position;
        if (fileInfo2.isFile()) {
            thumbnail = loadThumbnail(fileInfo2);
            if (thumbnail == null) {
                thumbnail = createThumbnailFor(!fileInfo2.isFile(), fileInfo2);
            }
        } else {
            thumbnail = createThumbnailFor(!fileInfo2.isFile(), fileInfo2);
        }
    }

}
