/*
 * Chooses and applies the icon or thumbnail that an ImageView shows for one list or grid item,
 * described by a FileInfo2 or an ApkFileBean. setFileIcon and setFileIconWithView route the item
 * in a fixed order. Directories go to the clone/folder icons. Desktop app links get their launcher
 * icon. Samba items with stored resources reuse them. Names ending in .apk go to the APK path.
 * Everything else goes through setIconByFileType, which switches on the item's numeric file type.
 * Every thumbnail path first asks the shared BitmapCache2 for a live bitmap; on a miss it shows a
 * resource placeholder and schedules an async load. It often writes a file type or resource id
 * back onto the item, so the next bind takes a shorter route.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Locale;

public final class ThumbnailIconHelper {

    /**
     * Used for every lower-casing of file names, so the ".apk" suffix test does not depend on the
     * device's default locale, where a Turkish locale, for example, would map "I" to a dotless
     * "ı".
     */
    public static final Locale englishLocale = new Locale("en");

    /**
     * Source of every resource drawable shown here; the constructors either receive it or take it
     * from the application context held by AppManager.
     */
    public Resources resources;

    /**
     * Replaced on each loadFolderIcon call, which shows fileIcon instead of this one when its
     * second argument is true.
     */
    public Drawable folderIcon;

    public Drawable fileIcon;

    /**
     * Consulted before any thumbnail is shown; a hit counts only when the drawable and its bitmap
     * are both non-null and the bitmap is not recycled.
     */
    public BitmapCache2 thumbnailCache;

    /**
     * Memo for getDisplay; it is stored only when a display was found, so a null result repeats
     * the whole lookup on the next call.
     */
    public Display cachedDisplay = null;

    /**
     * Affects APK items only: remote APKs get a round icon resource, setApkIcon wraps the bitmap
     * in a RefCountedBitmapDrawable, and the flag is forwarded to the async icon tasks.
     */
    public boolean roundCorners = false;

    /**
     * When true, setApkThumbnail never changes the view: a cache hit is written to the disk cache
     * instead of being shown, and a miss does nothing.
     */
    public boolean noThumbnail = false;

    /**
     * Leaves folderIcon and fileIcon null until loadFolderIcon assigns them.
     */
    public ThumbnailIconHelper(final boolean isNoThumbnail, BitmapCache2 cache) {
        this.resources = AppManager.getInstance().getContext().getResources();
        this.thumbnailCache = cache;
        this.noThumbnail = isNoThumbnail;
    }

    /**
     * noThumbnail and roundCorners keep their false defaults here and in the next constructor.
     */
    public ThumbnailIconHelper(final BitmapCache2 cache,
        final Resources res,
        final Drawable folder) {
        this.folderIcon = folder;
        this.thumbnailCache = cache;
        this.resources = res;
    }

    public ThumbnailIconHelper(final BitmapCache2 cache,
        final Resources res,
        final Drawable folder,
        final Drawable file) {
        this.folderIcon = folder;
        this.fileIcon = file;
        this.thumbnailCache = cache;
        this.resources = res;
    }

    /**
     * Holder filled by getAppInfo; both fields stay null if resolving the app link throws after
     * the holder was created.
     */
    public static class AppInfo2 {
        public String label;

        public Drawable icon;

        public AppInfo2() {
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public String getLabel() {
            return this.label;
        }

        public void setIcon(final Drawable drawable) {
            this.icon = drawable;
        }

        public void setLabel(final String labelText) {
            this.label = labelText;
        }
    }

    /**
     * Only this constructor sets roundCorners; resources come from the application context, as in
     * the first constructor.
     */
    public ThumbnailIconHelper(final BitmapCache2 cache, final boolean rc) {
        this.resources = AppManager.getInstance().getContext().getResources();
        this.thumbnailCache = cache;
        this.roundCorners = rc;
    }

    /**
     * Entry point for one item. A null item is logged and ignored. A failed step falls through to
     * the next one, so a type -1 file whose launcher icon cannot be loaded still reaches the
     * samba, APK and file-type checks.
     */
    public void setFileIcon(ImageView imageView, String path, FileInfo2 cache, boolean isPathMode, boolean isInkScreen) {
        if (cache == null) {
            FilesLogger.logWarn("AdapterShowHelper", "setFileIcon fileCache is null");
            return;
        }
        // Cloud items take the file route even when isFile() is false.
        if (!cache.isFile() && !cache.isFromCloudDisk()) {
            setCloneOrDirIcon(imageView, cache, isPathMode, isInkScreen);
        } else {
            // Type -1 marks a possible desktop app link. getApkDrawable yields a drawable only for
            // links that resolve to an app; the recorded resource 0 means no resource id is behind
            // the shown image.
            if (cache.getFileType() == -1) {
                Drawable apkDrawable = getApkDrawable(cache.getFile());
                if (apkDrawable != null) {
                    RoundRectImageView.setDrawable(imageView, apkDrawable);
                    cache.setItemResource(0);
                    setIconScaleType(imageView, isInkScreen);
                    return;
                }
            }
            // Samba shortcut: both the list and the grid resource ids must already have been
            // recorded; getItemRealResource then picks one by the passed flag.
            if (cache.getItemResource() != 0 && cache.getItemGridResource() != 0 && cache.isSambaFile()) {
                RoundRectImageView.setIconResource(imageView, cache.getItemRealResource(isInkScreen));
                return;
            }
            String fileName = cache.getFileName();
            // A null file name skips the APK branch and goes on to the file-type switch.
            if (fileName != null && fileName.toLowerCase(englishLocale).endsWith(".apk")) {
                setApkThumbnail(cache, imageView, isPathMode, isInkScreen);
                return;
            }
            setIconByFileType(imageView, path, cache, isPathMode, isInkScreen);
        }
    }

    public void setFileIconSimple(ImageView imageView, String path, FileInfo2 cache, boolean isPathMode) {
        setFileIcon(imageView, path, cache, isPathMode, false);
    }

    /**
     * Same routing as setFileIcon, plus a play-indicator view that video thumbnails reveal. There
     * is no null guard here, so cache and its file name must be non-null or a NullPointerException
     * follows.
     */
    public void setFileIconWithView(ImageView imageView, String path, FileInfo2 cache, boolean isPathMode, boolean isInkScreen, View playView) {
        if (!cache.isFile() && !cache.isFromCloudDisk()) {
            setCloneOrDirIcon(imageView, cache, isPathMode, isInkScreen);
        } else {
            if (cache.getFileType() == -1) {
                Drawable apkDrawable = getApkDrawable(cache.getFile());
                if (apkDrawable != null) {
                    RoundRectImageView.setDrawable(imageView, apkDrawable);
                    cache.setItemResource(0);
                    setIconScaleType(imageView, isInkScreen);
                    return;
                }
            }
            if (cache.getItemResource() != 0 && cache.getItemGridResource() != 0 && cache.isSambaFile()) {
                RoundRectImageView.setIconResource(imageView, cache.getItemRealResource(isInkScreen));
                return;
            }
            if (cache.getFileName().toLowerCase(englishLocale).endsWith(".apk")) {
                setApkThumbnail(cache, imageView, isPathMode, isInkScreen);
                return;
            }
            setIconByFileTypeWithView(imageView, path, cache, isPathMode, isInkScreen, playView);
        }
    }

    /**
     * The type values match what setTypeIcon records: 0 for images, 1 for audio, 2 for video. Any
     * other value, including -1, goes to setMediaIcon, which derives a MIME type afresh.
     */
    public final void setIconByFileType(ImageView imageView, String path, FileInfo2 cache, boolean isInkScreen, boolean isPathMode) {
        FilesLogger.logInfo("AdapterShowHelper", "setIconWithFileType() filePath:" + path);
        switch (cache.getFileType()) {
            case 0:
                setPictureThumbnail(cache, imageView, path, isInkScreen);
                return;
            case 1:
                setImageIcon(cache, imageView, path, isInkScreen, isPathMode);
                return;
            case 2:
                setImageThumbnail(imageView, path, cache, isInkScreen, isPathMode);
                return;
            default:
                setMediaIcon(cache, imageView, path, isInkScreen, isPathMode, null);
                return;
        }
    }

    /**
     * Differs from setIconByFileType in two ways: type 2 uses loadImageThumbnail, and playView is
     * passed on, so a cached video thumbnail can show its play indicator.
     */
    public final void setIconByFileTypeWithView(ImageView imageView, String path, FileInfo2 cache, boolean isInkScreen, boolean isPathMode, View playView) {
        switch (cache.getFileType()) {
            case 0:
                setPictureThumbnail(cache, imageView, path, isInkScreen);
                return;
            case 1:
                setImageIcon(cache, imageView, path, isInkScreen, isPathMode);
                return;
            case 2:
                loadImageThumbnail(imageView, path, cache, isInkScreen, isPathMode, playView);
                return;
            default:
                setMediaIcon(cache, imageView, path, isInkScreen, isPathMode, playView);
                return;
        }
    }

    /**
     * Cloud items are typed by file name, local ones by path. Without a MIME string the item gets
     * the default file icon. Image, video and audio go through the thumbnail cache. Other types
     * get a static icon unless the icon chosen for the path is one of the video icons.
     */
    public final void setMediaIcon(FileInfo2 cache, ImageView imageView, String filePath, boolean isInkScreen , boolean isPathMode, View playView) {
        if (cache == null) {
            return;
        }
        MimeType mime = getMimeType(cache, cache.isFromCloudDisk());
        // Stays true for every non-video resource, for example a document icon, so those items get
        // a static icon and no thumbnail load.
        boolean isAudio = true;
        if (mime.getMimeType() == null) {
            setDefaultFileIcon(cache, imageView, isPathMode);
        } else if ((mime.isVideo() || mime.isImage() || mime.isAudio()) ? true : false) {
            setMediaThumbnail(cache, imageView, filePath, isInkScreen, isPathMode, playView, mime);
        } else {
            int resid;
            if (cache.isFromCloudDisk()) {
                resid = MimeTypeUtils.getCloudIconRes(cache, isPathMode);
            } else {
                resid = MimeTypeUtils.getIconResByPath(filePath, isPathMode);
            }
            // The three video resources are the list, cloud-grid and local-grid video icons;
            // matching any of them sends the item down the video thumbnail path.
            if (resid == R.drawable.hidisk_icon_video || resid == R.drawable.hidisk_icon_video_grid
                || resid == R.drawable.hidisk_icon_video_grid_local) {
                isAudio = false;
            }
            if (isAudio) {
                RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(resid));
                cache.setItemResource(resid);
                setIconScaleType(imageView, isPathMode);
            } else {
                loadImageThumbnail(imageView, filePath, cache, isInkScreen, isPathMode, playView);
            }
        }
    }

    /**
     * The lookup key includes the item's size and its LRU key parameters. A hit shows the bitmap
     * cropped and, for video, reveals playView. A miss goes to setIconOrLoad for a placeholder and
     * a load.
     */
    public final void setMediaThumbnail(FileInfo2 cache, final ImageView imageView, String filePath,
        final boolean isInkScreen, boolean isPathMode, View playView, MimeType mime) {
        BitmapDrawable drawable = this.thumbnailCache.getThumbnailWithKey(cache.getFilePath(),
            cache.isBig(), cache.getSize(), cache.getLruFileKeyParams());
        boolean useCacheFlag = false;
        Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
        if (!(drawable == null || bitmap == null || bitmap.isRecycled())) {
            useCacheFlag = true;
        }
        if (useCacheFlag) {
            RoundRectImageView.setThumbnail(imageView, drawable);
            setIconScaleType(imageView, false);
            if (mime.isVideo()) {
                showView(playView, cache);
                return;
            }
            return;
        }
        setIconOrLoad(mime, cache, imageView, filePath, isInkScreen, isPathMode, playView);
    }

    /**
     * On a miss the item shows the cloud or local type icon as a placeholder and is marked type 2,
     * so later binds come straight back here. The async load is skipped on ink screens and for
     * cloud items, which keep the placeholder.
     */
    public final void loadImageThumbnail(ImageView imageView, String filePath, FileInfo2 cache, boolean isInkScreen, boolean isPathMode, View playView) {
        // The cache key needs a size; getFileSizeForCache may read it from disk when the recorded
        // size is not positive.
        long size = getFileSizeForCache(cache, filePath);
        BitmapDrawable drawable = this.thumbnailCache.getThumbnail(cache.getFilePath(), cache.isBig(), size);
        Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
        if (drawable == null || bitmap == null || bitmap.isRecycled()) {
            int icoResId;
            if (cache.isFromCloudDisk()) {
                icoResId = MimeTypeUtils.getCloudIconResByPath(filePath, isPathMode);
            } else {
                icoResId = MimeTypeUtils.getIconResByPath(filePath, isPathMode);
            }
            RoundRectImageView.setPlaceholderResource(imageView, icoResId);
            cache.setFileType((byte) 2);
            if (!(isInkScreen || cache.isFromCloudDisk())) {
                AdapterHelper.loadThumbnailDefault(filePath, imageView, cache.getPosition(), cache, playView);
            }
            return;
        }
        RoundRectImageView.setThumbnail(imageView, drawable);
        setIconScaleType(imageView, false);
        showView(playView, cache);
    }

    /**
     * The miss placeholder depends on the item: big items get a plain background, small ones the
     * type icon. Only in the load case is the file type set to 2 before the async load starts.
     */
    public final void setImageThumbnail(ImageView imageView, String path, FileInfo2 cache, boolean isPathMode, boolean isInkScreen) {
        long size = getFileSizeForCache(cache, path);
        BitmapDrawable drawable = this.thumbnailCache.getThumbnail(cache.getFilePath(), cache.isBig(), size);
        Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
        if (drawable == null || bitmap == null || bitmap.isRecycled()) {
            if (cache.isBig()) {
                RoundRectImageView.setDrawable(imageView, this.resources.getDrawable(R.drawable.image_default_bg));
                setIconScaleType(imageView, false);
            } else {
                int icoResId;
                if (cache.isFromCloudDisk()) {
                    icoResId = MimeTypeUtils.getCloudIconResByPath(path, isInkScreen);
                } else {
                    icoResId = MimeTypeUtils.getIconResByPath(path, isInkScreen);
                }
                RoundRectImageView.setIconResource(imageView, icoResId);
            }
            if (!(isPathMode || cache.isFromCloudDisk())) {
                cache.setFileType((byte) 2);
                AdapterHelper.loadThumbnailDefault(path, imageView, cache.getPosition(), cache, null);
            }
            return;
        }
        RoundRectImageView.setThumbnail(imageView, drawable);
        setIconScaleType(imageView, false);
    }

    /**
     * CENTER_CROP is set before the lookup, so both the placeholder and the thumbnail are cropped.
     * This path never changes the item's file type; a miss shows the grid or list picture icon,
     * chosen by isBig, before any load.
     */
    public final void setPictureThumbnail(FileInfo2 cache, ImageView imageView, String filePath, boolean isPathMode) {
        BitmapDrawable drawable = this.thumbnailCache.getThumbnailWithKey(cache.getFilePath(),
            cache.isBig(), cache.getSize(), cache.getLruFileKeyParams());
        Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
        imageView.setScaleType(ScaleType.CENTER_CROP);
        if (drawable == null || bitmap == null || bitmap.isRecycled()) {
            if (cache.isBig()) {
                RoundRectImageView.setDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
            } else {
                RoundRectImageView.setDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
            }
            if (!(isPathMode || cache.isFromCloudDisk())) {
                AdapterHelper.loadThumbnailDefault(filePath, imageView, cache.getPosition(), cache, null);
            }
        } else {
            RoundRectImageView.setThumbnail(imageView, drawable);
        }
    }

    /**
     * The clone folder is recognised by an exact path match with the stored clone path. Any other
     * item shows the folder icon only when it is a directory; otherwise the view keeps its
     * drawable, but the scale type is still set.
     */
    public final void setCloneOrDirIcon(ImageView imageView, FileInfo2 cache, boolean isInkScreen, boolean isPathMode) {
        int iconResId;
        String clonePath = SpUtil.getPathForClone();
        if (clonePath == null || !clonePath.equals(cache.getFilePath())) {
            if (cache.isDirectory()) {
                loadFolderIcon(imageView, isPathMode, cache, isInkScreen);
            }
        } else if (cache.getFileCount() + cache.getDirCount() > 0) {
            if (isPathMode) {
                iconResId = R.drawable.hidisk_icon_app_clone_grid;
            } else {
                iconResId = R.drawable.hidisk_icon_app_clone;
            }
            RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(iconResId));
        } else {
            if (isPathMode) {
                iconResId = R.drawable.hidisk_icon_app_clone_no_file_grid;
            } else {
                iconResId = R.drawable.hidisk_icon_app_clone_no_file;
            }
            RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(iconResId));
        }
        setIconScaleType(imageView, isPathMode);
    }

    /**
     * The fallback icon comes from the path, isFile and the grid flag. A type -1 item first tries
     * its app-link icon and records resource 0 if one is found; otherwise it records the fallback
     * id, as every other item does.
     */
    public final void setDefaultFileIcon(FileInfo2 cache, ImageView imageView, boolean isPathMode) {
        int typeIconId = MimeTypeUtils.getDefaultIconRes(cache.getFilePath(), cache.isFile(), isPathMode);
        if (cache.getFileType() == -1) {
            Drawable drawable = getApkDrawable(cache.getFile());
            if (drawable != null) {
                RoundRectImageView.setDrawable(imageView, drawable);
                cache.setItemResource(0);
                setIconScaleType(imageView, isPathMode);
                return;
            }
            setIconScaleType(imageView, isPathMode);
            RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(typeIconId));
            cache.setItemResource(typeIconId);
            return;
        }
        setIconScaleType(imageView, isPathMode);
        RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(typeIconId));
        cache.setItemResource(typeIconId);
    }

    /**
     * Ink screens get only a static MIME icon and no load. Otherwise setTypeIcon records the file
     * type first, then the thumbnail load starts, with playView passed through.
     */
    public final void setIconOrLoad(MimeType mimeType,
        FileInfo2 cache, ImageView iconView, String path, boolean isInkScreen,
        boolean isPathMode, View playView) {
        if (isInkScreen) {
            setMimeIcon(mimeType, cache, iconView, isPathMode);
            return;
        }
        setTypeIcon(cache, iconView, mimeType, isPathMode);
        AdapterHelper.loadThumbnailDefault(path, iconView, cache.getPosition(), cache, playView);
    }

    /**
     * Leaves the item's file type unchanged, unlike setTypeIcon. Audio uses the MIME type's own
     * resource ids: cloud grid gives getGridResID, local grid gives getLocalGridResID, and list
     * mode gives getResID. MIME types that are not video, image or audio leave the view as it is.
     */
    public final void setMimeIcon(MimeType mimeType, FileInfo2 cache, ImageView iconView, boolean isPathMode) {
        if (mimeType.isVideo()) {
            RoundRectImageView.setIconDrawable(iconView, getVideoIcon(cache, isPathMode));
        } else if (mimeType.isImage()) {
            if (cache.isBig()) {
                RoundRectImageView.setDrawable(iconView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
            } else {
                RoundRectImageView.setDrawable(iconView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
            }
        } else if (mimeType.isAudio()) {
            if (mimeType.isAudio()) {
                int iconId;
                if (isPathMode) {
                    if (cache.isFromCloudDisk()) {
                        iconId = mimeType.getGridResID();
                    } else {
                        iconId = mimeType.getLocalGridResID();
                    }
                } else {
                    iconId = mimeType.getResID();
                }
                RoundRectImageView.setIconDrawable(iconView, this.resources.getDrawable(iconId));
                return;
            }
            RoundRectImageView.setIconDrawable(iconView, getAudioIcon(cache, isPathMode));
        }
    }

    /**
     * Records the file type it infers (2 video, 0 image, 1 audio) on the item, so the next
     * setIconByFileType call goes straight to the matching case instead of deriving the MIME type
     * again.
     */
    public final void setTypeIcon(FileInfo2 cache, ImageView iconView, MimeType mimeType, boolean isPathMode) {
        // Read once here and passed to getVideoIconInk and getAudioIconInk, so both choose the ink
        // variant from the same value.
        boolean isInk = AppUtils.isEInkSupported();
        if (mimeType.isVideo()) {
            cache.setFileType((byte) 2);
            RoundRectImageView.setIconDrawable(iconView, getVideoIconInk(cache, isPathMode, isInk));
        } else if (mimeType.isImage()) {
            cache.setFileType((byte) 0);
            if (cache.isBig()) {
                RoundRectImageView.setDrawable(iconView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
            } else {
                RoundRectImageView.setDrawable(iconView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
            }
            setIconScaleType(iconView, false);
        } else if (mimeType.isAudio()) {
            cache.setFileType((byte) 1);
            if (mimeType.isAudio()) {
                int iconId;
                if (isPathMode) {
                    if (cache.isFromCloudDisk()) {
                        iconId = mimeType.getGridResID();
                    } else {
                        iconId = mimeType.getLocalGridResID();
                    }
                } else {
                    iconId = mimeType.getResID();
                }
                RoundRectImageView.setIconDrawable(iconView, this.resources.getDrawable(iconId));
                return;
            }
            RoundRectImageView.setIconDrawable(iconView, getAudioIconInk(cache, isPathMode, isInk));
        }
    }

    /**
     * Looks up the cache without LRU key parameters. A miss shows the default icon for the path's
     * MIME type; only when not on an ink screen and not from the cloud is the item marked type 1
     * and a load started. A hit is shown cropped.
     */
    public final void setImageIcon(FileInfo2 cache, ImageView imageView, String path, boolean isInkScreen, boolean isPathMode) {
        BitmapDrawable drawable = this.thumbnailCache.getThumbnail(cache.getFilePath(), cache.isBig(), cache.getSize());
        Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
        if (drawable == null || bitmap == null || bitmap.isRecycled()) {
            setDefaultMimeIcon(cache, imageView, isPathMode,
                MimeTypeUtils.getMimeTypeByPath(cache.getFilePath(), cache.isDrm()));
            setIconScaleType(imageView, isPathMode);
            if (!(isInkScreen || cache.isFromCloudDisk())) {
                cache.setFileType((byte) 1);
                AdapterHelper.loadThumbnailDefault(path, imageView, cache.getPosition(), cache, null);
                return;
            }
            return;
        }
        imageView.setScaleType(ScaleType.CENTER_CROP);
        RoundRectImageView.setThumbnail(imageView, drawable);
    }

    /**
     * 0 is View.VISIBLE. This only reveals the view and never hides it, so a recycled view must be
     * reset elsewhere; a null view or item is a no-op.
     */
    public final void showView(View view, FileInfo2 cache) {
        if (!(view == null || cache == null)) {
            view.setVisibility(0);
        }
    }

    /**
     * Both branches pass the item's DRM flag; cloud items are typed by file name and local ones by
     * full path.
     */
    public final MimeType getMimeType(FileInfo2 cache, boolean isCloud) {
        if (isCloud) {
            return MimeTypeUtils.getMimeTypeByName(cache.getFileName(), cache.isDrm());
        }
        return MimeTypeUtils.getMimeTypeByPath(cache.getFilePath(), cache.isDrm());
    }

    /**
     * Three flags pick one of six icons. Grid mode splits on cloud or local, list mode ignores the
     * origin, and the ink setting is read here. Example: grid, local, no ink gives the local grid
     * video icon.
     */
    public final Drawable getVideoIcon(FileInfo2 cache, boolean isPathMode) {
        int iconRes;
        boolean isInk = AppUtils.isEInkSupported();
        if (isPathMode) {
            if (cache.isFromCloudDisk()) {
                if (isInk) {
                    iconRes = R.drawable.hidisk_icon_video_grid_ink_src;
                } else {
                    iconRes = R.drawable.hidisk_icon_video_grid;
                }
            } else if (isInk) {
                iconRes = R.drawable.hidisk_icon_video_grid_local_ink_src;
            } else {
                iconRes = R.drawable.hidisk_icon_video_grid_local;
            }
        } else if (isInk) {
            iconRes = R.drawable.hidisk_icon_video_ink_src;
        } else {
            iconRes = R.drawable.hidisk_icon_video;
        }
        return this.resources.getDrawable(iconRes);
    }

    /**
     * Same choice as getVideoIcon, except that the caller supplies the ink flag instead of it
     * being read here.
     */
    public final Drawable getVideoIconInk(FileInfo2 cache, boolean isPathMode, boolean isInk) {
        int iconRes;
        if (isPathMode) {
            if (cache.isFromCloudDisk()) {
                if (isInk) {
                    iconRes = R.drawable.hidisk_icon_video_grid_ink_src;
                } else {
                    iconRes = R.drawable.hidisk_icon_video_grid;
                }
            } else if (isInk) {
                iconRes = R.drawable.hidisk_icon_video_grid_local_ink_src;
            } else {
                iconRes = R.drawable.hidisk_icon_video_grid_local;
            }
        } else if (isInk) {
            iconRes = R.drawable.hidisk_icon_video_ink_src;
        } else {
            iconRes = R.drawable.hidisk_icon_video;
        }
        return this.resources.getDrawable(iconRes);
    }

    /**
     * Same three-flag choice as getVideoIcon, but for audio; list mode uses the music icons for
     * both cloud and local items.
     */
    public final Drawable getAudioIcon(FileInfo2 cache, boolean isPathMode) {
        int iconRes;
        boolean isInk = AppUtils.isEInkSupported();
        if (isPathMode) {
            if (cache.isFromCloudDisk()) {
                if (isInk) {
                    iconRes = R.drawable.hidisk_icon_audio_grid_ink_src;
                } else {
                    iconRes = R.drawable.hidisk_icon_audio_grid;
                }
            } else if (isInk) {
                iconRes = R.drawable.hidisk_icon_audio_grid_local_ink_src;
            } else {
                iconRes = R.drawable.hidisk_icon_audio_grid_local;
            }
        } else if (isInk) {
            iconRes = R.drawable.hidisk_icon_music_ink_src;
        } else {
            iconRes = R.drawable.hidisk_icon_music;
        }
        return this.resources.getDrawable(iconRes);
    }

    /**
     * Same choice as getAudioIcon, except that the caller supplies the ink flag.
     */
    public final Drawable getAudioIconInk(FileInfo2 cache, boolean isPathMode, boolean isInk) {
        int iconRes;
        if (isPathMode) {
            if (cache.isFromCloudDisk()) {
                if (isInk) {
                    iconRes = R.drawable.hidisk_icon_audio_grid_ink_src;
                } else {
                    iconRes = R.drawable.hidisk_icon_audio_grid;
                }
            } else if (isInk) {
                iconRes = R.drawable.hidisk_icon_audio_grid_local_ink_src;
            } else {
                iconRes = R.drawable.hidisk_icon_audio_grid_local;
            }
        } else if (isInk) {
            iconRes = R.drawable.hidisk_icon_music_ink_src;
        } else {
            iconRes = R.drawable.hidisk_icon_music;
        }
        return this.resources.getDrawable(iconRes);
    }

    public final void setVideoIcon(FileInfo2 cache, ImageView imageView, boolean isPathMode) {
        RoundRectImageView.setIconDrawable(imageView,
            getVideoIcon(cache, isPathMode));
    }

    /**
     * Audio uses the MIME type's resource ids in the same way as setMimeIcon, and video uses
     * getVideoIcon. Every other type gets the unknown-file icon, in its grid variant when
     * isPathMode is true.
     */
    public final void setDefaultMimeIcon(FileInfo2 cache, ImageView imageView, boolean isPathMode, MimeType mimeType) {
        int resId;
        if (mimeType.isAudio()) {
            if (isPathMode) {
                if (cache.isFromCloudDisk()) {
                    resId = mimeType.getGridResID();
                } else {
                    resId = mimeType.getLocalGridResID();
                }
            } else {
                resId = mimeType.getResID();
            }
            RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(resId));
        } else if (mimeType.isVideo()) {
            setVideoIcon(cache, imageView, isPathMode);
        } else {
            int unknownRes = R.drawable.hidisk_icon_unknown;
            if (isPathMode) {
                unknownRes = R.drawable.hidisk_icon_unknown_grid;
            }
            RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(unknownRes));
        }
    }

    /**
     * APK icons are cached under the path and size, with isBig always false, so list and grid
     * share one entry. On a miss the application icon resource is shown. Remote items with
     * roundCorners get the round resource and no async load; all others get a load request.
     */
    public final void setApkThumbnail(FileInfo2 cache, final ImageView imageView, final boolean isInkScreen, boolean isPathMode) {
        if (!this.noThumbnail) {
            setIconScaleType(imageView, isPathMode);
        }
        BitmapDrawable cacheDrawable = this.thumbnailCache.getThumbnail(cache.getFilePath(), false, cache.getSize());
        Bitmap bitmap = cacheDrawable == null ? null : cacheDrawable.getBitmap();
        if (cacheDrawable == null || bitmap == null || bitmap.isRecycled()) {
            if (!this.noThumbnail) {
                // The second argument selects the grid icons inside getApplicationIconRes; this
                // call passes isPathMode there.
                int typeResId = getApplicationIconRes(cache, isPathMode, AppUtils.isEInkSupported());
                if (cache.isRemote() && this.roundCorners) {
                    RoundRectImageView.setRoundIconResource(imageView, typeResId);
                } else {
                    RoundRectImageView.setIconResource(imageView, typeResId);
                    loadIconAsync(cache, imageView, isInkScreen);
                }
            } else {
                return;
            }
        } else if (this.noThumbnail) {
            DiskBitmapCache.getInstance().saveBitmapAsync(bitmap, cache.getFilePath(), false);
        } else {
            setApkIcon(cache, imageView, isPathMode, cacheDrawable, bitmap);
        }
    }

    public void setApkFileIcon(FileInfo2 cache, ImageView imageView, boolean isInkScreen, boolean isPathMode) {
        setApkThumbnail(cache, imageView, isInkScreen, isPathMode);
    }

    /**
     * The icon is set as an icon drawable in grid mode, or as a full drawable otherwise, where
     * roundCorners wraps the bitmap in a new RefCountedBitmapDrawable. The cached drawable is
     * stored on the item in every case, and the scale type is always CENTER_CROP.
     */
    public final void setApkIcon(FileInfo2 cache, ImageView imageView, boolean isPathMode, BitmapDrawable drawable, Bitmap bitmap) {
        if (isPathMode) {
            RoundRectImageView.setIconDrawable(imageView, drawable);
        } else if (this.roundCorners) {
            RoundRectImageView.setDrawable(imageView, new RefCountedBitmapDrawable(bitmap));
        } else {
            RoundRectImageView.setDrawable(imageView, drawable);
        }
        cache.setAPKIcon(drawable);
        setIconScaleType(imageView, false);
    }

    /**
     * The second parameter picks the grid icons: cloud grid, local grid, or the exe icon in list
     * mode whatever the origin. isInk picks the ink variants. Example: not ink, grid, local gives
     * the local grid application icon.
     */
    public final int getApplicationIconRes(FileInfo2 cache, boolean isInkScreen, boolean isInk) {
        if (isInk) {
            if (isInkScreen) {
                if (cache.isFromCloudDisk()) {
                    return R.drawable.hidisk_icon_application_grid_ink_src;
                }
                return R.drawable.hidisk_icon_application_grid_local_ink_src;
            } else if (cache.isFromCloudDisk()) {
                return R.drawable.hidisk_icon_exe_ink_src;
            } else {
                return R.drawable.hidisk_icon_exe_ink_src;
            }
        } else if (isInkScreen) {
            if (cache.isFromCloudDisk()) {
                return R.drawable.hidisk_icon_application_grid;
            }
            return R.drawable.hidisk_icon_application_grid_local;
        } else if (cache.isFromCloudDisk()) {
            return R.drawable.hidisk_icon_exe;
        } else {
            return R.drawable.hidisk_icon_exe;
        }
    }

    /**
     * Ink screens and remote items get no load. Samba items use the samba executor with
     * roundCorners passed on. Others get a FileThumbnailTask bound to the item's list position,
     * with forced refresh when roundCorners is set.
     */
    public final void loadIconAsync(FileInfo2 cache, ImageView imageView, boolean isInkScreen) {
        if (!isInkScreen && !cache.isRemote()) {
            if (cache.isSambaFile()) {
                FileDeleter.executeSamba(new SambaIconTask(cache, imageView, this.roundCorners));
            } else {
                FileThumbnailTask task = new FileThumbnailTask(cache, cache.getPosition(), imageView);
                task.setForceRefresh(this.roundCorners);
                FileDeleter.executeIcon(task);
            }
        }
    }

    /**
     * The router's entry: the item's icon or thumbnail by its own path, grid icons when isGrid.
     * Every path through setFileIcon reads the shared thumbnail cache first, so useCache changes
     * nothing here.
     */
    public void setThumbnail(FileInfo2 cache, ImageView imageView, boolean isGrid, boolean useCache) {
        // A null item gives a null path, and setFileIcon then logs and returns without touching
        // the view.
        setFileIcon(imageView, cache == null ? null : cache.getFilePath(), cache, false, isGrid);
    }

    public void setApkIconView(ApkFileBean apkInfo, ImageView imageView, int position, boolean isPathMode) {
        setApkInfoIcon(apkInfo, imageView, position, isPathMode);
    }

    /**
     * The bean's stored icon wins. Otherwise the cache is checked under the path and size with
     * isBig false; a hit is stored back on the bean. A miss shows the exe icon and starts an async
     * load tied to the adapter position.
     */
    public void setApkInfoIcon(ApkFileBean apkInfo, ImageView imageView, int position, boolean isPathMode) {
        Drawable apkIcon = apkInfo.getAPKIcon();
        if (apkIcon != null) {
            RoundRectImageView.setDrawable(imageView, apkIcon);
        } else {
            // Set before the lookup, so the exe placeholder is also cropped.
            setIconScaleType(imageView, false);
            BitmapDrawable drawable = this.thumbnailCache.getThumbnail(apkInfo.getFilePath(), false, apkInfo.getSize());
            Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
            if (drawable != null && bitmap != null && !bitmap.isRecycled()) {
                RoundRectImageView.setDrawable(imageView, drawable);
                apkInfo.setAPKIcon(drawable);
                setIconScaleType(imageView, false);
            } else {
                RoundRectImageView.setDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_exe));
                FilesLogger.logInfo("AdapterShowHelper", "getIcon " + apkInfo.getAPKName() + " START");
                AdapterHelper.loadImageAsync(apkInfo, imageView, position);
            }
        }
    }

    /**
     * Returns null for a null file, a file that is not a desktop app link, an unparsable encoded
     * name, a missing context, or an activity that does not resolve. If resolution throws, a
     * holder with null label and icon is returned instead.
     */
    public AppInfo2 getAppInfo(File file) {
        if (file == null || !ThirdOpenUtil.isDesktopAppLink(file)) {
            return null;
        }
        Uri desktopUri = ThirdOpenUtil.parseEncodedUri(file.getName());
        if (desktopUri == null) {
            return null;
        }
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            FilesLogger.logWarn("AdapterShowHelper", "getAppBaseInfo context == null");
            return null;
        }
        String clsName = null;
        String userIdStr;
        // Android's Uri.getQueryParameter throws on non-hierarchical URIs; the user id is then
        // treated as absent, and the class name is whatever was read before the throw.
        try {
            clsName = desktopUri.getQueryParameter("cls");
            userIdStr = desktopUri.getQueryParameter("user");
        } catch (Exception e) {
            FilesLogger.logError("AdapterShowHelper", " getQueryParameter Exception: " + e.toString());
            userIdStr = null;
        }
        // A missing or non-numeric user falls back to 0: "10" gives user 10, and "abc" gives 0.
        int userId = 0;
        if (userIdStr != null) {
            try {
                userId = NumberParser.parseInt(userIdStr);
            } catch (NumberFormatException e) {
                FilesLogger.logWarn("AdapterShowHelper", "warning: userId NumberFormatException");
                userId = 0;
            }
        }
        AppInfo2 appInfo = new AppInfo2();
        try {
            // The package is the host of the link URI, re-parsed with java.net.URI; a syntax error
            // there is caught below, leaving the holder empty.
            ResolveInfo resolved = ThirdOpenUtil.queryMainActivity(context, URI.create(desktopUri.
                toString()).getHost(), clsName, userId);
            if (resolved == null) {
                FilesLogger.logWarn("AdapterShowHelper", "getAppBaseInfo resolved == null");
                return null;
            }
            String label = resolved.loadLabel(context.getPackageManager()).toString();
            appInfo.setIcon(loadAppIcon(context, resolved, userId));
            appInfo.setLabel(label);
        } catch (Exception e) {
            FilesLogger.logError("AdapterShowHelper", "getResolveInfo exception");
        }
        return appInfo;
    }

    /**
     * For user 0 the app's resources come from the package manager directly; for other users they
     * come through a reflective call with the package name and user id. The icon is loaded one
     * density bucket up for sharpness, falling back to the activity's icon and then the resolve
     * info's icon. A null manager or activityInfo yields null.
     */
    public Drawable loadAppIcon(Context context, ResolveInfo info, int userId) {
        Drawable drawable = null;
        PackageManager manager;
        ActivityInfo activityInfo;
        Resources res;
        int density;
        String methodName;
        manager = context.getPackageManager();
        activityInfo = info.activityInfo;
        if (!(manager == null || activityInfo == null)) {
            try {
                // Only NameNotFoundException is caught in this method; any other failure,
                // including from the reflective call, propagates to getAppInfo's catch.
                if (userId != 0) {
                    methodName = "getResourcesForApplicationAsUser";
                    res = (Resources) ThirdOpenUtil.invokeMethod(manager, methodName, new Class[]{String.class, Integer.TYPE},
                        new Object[]{activityInfo.packageName, Integer.valueOf(userId)});
                } else {
                    res = manager.getResourcesForApplication(activityInfo.applicationInfo);
                }
                density = mapDensityToIconDpi(getDisplayDensity(context));
                if (res != null) {
                    drawable = res.getDrawableForDensity(info.getIconResource(), density, null);
                }
            } catch (NameNotFoundException e) {
                FilesLogger.logWarn("AdapterShowHelper", "loadIcon has Exception .");
            }
            if (drawable == null) {
                drawable = activityInfo.loadIcon(manager);
                if (drawable == null) {
                    return info.loadIcon(manager);
                }
                return drawable;
            }
        }
        return drawable;
    }

    /**
     * Falls back to 160, the baseline density, when getDisplay finds no display.
     */
    public final int getDisplayDensity(Context context) {
        Display display = getDisplay(context);
        if (display != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return metrics.densityDpi;
        }
        return 160;
    }

    /**
     * Known buckets step up one level: 120 to 160, 160 to 240, 213 and 240 to 320, 320 to 480, 480
     * to 640. Any other density is scaled by 1.5 and rounded, for example 420 gives 630.5, which
     * truncates to 630.
     */
    public final int mapDensityToIconDpi(int densityDpi) {
        switch (densityDpi) {
            case 120:
                return 160;
            case 160:
                return 240;
            case 213:
            case 240:
                return 320;
            case 320:
                return 480;
            case 480:
                return 640;
            default:
                return (int) ((((float) densityDpi) * 1.5f) + 0.5f);
        }
    }

    /**
     * Null for anything that is not a resolvable app link; it can also be null when the link
     * resolved to a holder whose icon was never loaded.
     */
    public Drawable getApkDrawable(File file) {
        AppInfo2 info = getAppInfo(file);
        if (info != null) {
            return info.getIcon();
        }
        return null;
    }

    public String getApkLabel(File file) {
        AppInfo2 info = getAppInfo(file);
        if (info != null) {
            return info.getLabel();
        }
        return null;
    }

    /**
     * The drawables are reloaded from HiDiskCommonUtil on every call, and a selection index of 1
     * or more chooses the alternate pair. With a non-null item and goThumbName false, a
     * directory-info task runs; its callback holds the view only weakly, so the pending task does
     * not keep the view reachable.
     */
    public final void loadFolderIcon(ImageView imageView, boolean isInkScreen, FileInfo2 info, boolean goThumbName) {
    //初始化app的文件夹图标
        Context context = AppManager.getInstance().getContext();
        // A null item and indexes -1 and 0 all load the same default pair.
        if (info == null || info.getSelectIndex() == -1) {
            this.folderIcon = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false));
            this.fileIcon = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, false));
        } else {
            if (info.getSelectIndex() == 0) {
                this.folderIcon = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false));
                this.fileIcon = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, false));
            } else {
                this.folderIcon = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, true));
                this.fileIcon = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, true));
            }
        }
        RoundRectImageView.setFolderDrawable(imageView, isInkScreen ? this.fileIcon : this.folderIcon, false);
        if (info != null) {
            FileIconHandler iconCallback = new FileIconHandler(new WeakReference(imageView),
                info.getFilePath(), isInkScreen, true);
            if (!goThumbName) {
                FileDeleter.executeDirTask(
                    new DirInfoTask(iconCallback, info, info.getPosition(), null, null, false, false, false,
                        isInkScreen));
            }
        }
    }

    /**
     * A true argument gives CENTER_INSIDE, which keeps the whole icon visible; false gives
     * CENTER_CROP, which fills the view.
     */
    public final void setIconScaleType(ImageView imageView, boolean isPathMode) {
        imageView.setScaleType(isPathMode ? ScaleType.CENTER_INSIDE : ScaleType.CENTER_CROP);
    }

    /**
     * A display is returned only when the casting system property holds an id other than -1 and 0,
     * which is the default display. A missing or unparsable property maps to -1 and gives null, so
     * density falls back to 160.
     */
    public final Display getDisplay(Context context) {
        if (context == null) {
            return null;
        }
        if (this.cachedDisplay != null) {
            return this.cachedDisplay;
        }
        DisplayManager dm = (DisplayManager) context.getSystemService("display");
        int displayId = ActivityUtils.INSTANCE.toIntOrDefault(DeviceUtils.getSystemProperty("hw.pc.casting.displayid"), -1);
        Display display = null;
        if (!(dm == null || displayId == -1 || displayId == 0)) {
            display = dm.getDisplay(displayId);
        }
        if (display != null) {
            this.cachedDisplay = display;
        }
        return display;
    }

    /**
     * Remote items and ignored paths always use the recorded size, even 0. Local items use it when
     * it is positive, otherwise the on-disk length. Example: a local item recorded as 0 bytes
     * reads File.length, which is 0 for a missing file.
     */
    public final long getFileSizeForCache(FileInfo2 fileInfo, String filePath) {
        if (fileInfo != null) {
            if (fileInfo.isRemote() || PathUtils.isIgnoredPath(filePath)) {
                return fileInfo.getFileSize();
            }
            long size = fileInfo.getFileSize();
            if (size > 0) {
                return size;
            }
        }
        return new File(filePath).length();
    }
}
