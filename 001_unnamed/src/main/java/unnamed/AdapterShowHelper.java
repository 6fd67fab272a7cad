/*
 * Picks and shows the icon or thumbnail for one file-list item in an ImageView. For a media or APK
 * item it first asks thumbCache for a decoded bitmap, keyed by the item's path, its big flag and a
 * size. A live bitmap is shown directly. Otherwise a static drawable is chosen by mime type, grid
 * or list layout, cloud or local origin and ink mode, and a background thumbnail or icon task is
 * queued unless the caller suppresses it. The setFileIcon entry points route folders to clone-app
 * or folder icons, app-link files to the icon of the activity they resolve to, names ending in
 * .apk to the APK path, and everything else by the file type code stored on the item. That code is
 * 0 for image, 1 for audio and 2 for video, and it is written back so later binds of the same item
 * can skip mime detection.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public final class AdapterShowHelper
{
  /**
   * A fixed locale makes the .apk suffix check lowercase the same way on every device, whatever
   * the user's default locale is.
   */
  public static final Locale ENGLISH_LOCALE = new Locale("en");
  /**
   * This is the source of already-decoded thumbnails that is consulted before any placeholder.
   * Every bitmap taken from it is checked for null and for being recycled before it is shown.
   */
  public BitmapCache2 thumbCache;
  /**
   * This is filled by getCastingDisplay only when a display was actually found. Nothing in this
   * class clears it, so the first display found is reused for the helper's lifetime.
   */
  public Display cachedDisplay = null;
  /**
   * When set, applyApkBitmap wraps the raw bitmap in a new RecyclingBitmapDrawable, remote APK
   * items get a round icon resource with no task, and submitIconTask forces a refresh.
   */
  public boolean roundCorners = false;
  /**
   * When true, setBitmapOrDefaultIcon never touches the view. It only forwards a cached bitmap to
   * the disk cache.
   */
  public boolean preloadOnly = false;
  public Resources resources;
  /**
   * The constructors may supply this drawable and fallbackDrawable, but setDirectoryIcon replaces
   * both on every call. The fallback is the one shown when setDirectoryIcon's first boolean is
   * true.
   */
  public Drawable defaultDrawable;
  public Drawable fallbackDrawable;
  
  /**
   * The first two constructors take Resources from the application context, so AppManager must
   * already hold a context. The position of the boolean decides whether it sets roundCorners or
   * preloadOnly.
   */
  public AdapterShowHelper(BitmapCache2 paramBitmapCache2, boolean paramBoolean)
  {
    this.resources = AppManager.getInstance().getContext().getResources();
    this.thumbCache = paramBitmapCache2;
    this.roundCorners = paramBoolean;
  }
  
  public AdapterShowHelper(boolean paramBoolean, BitmapCache2 paramBitmapCache2)
  {
    this.resources = AppManager.getInstance().getContext().getResources();
    this.thumbCache = paramBitmapCache2;
    this.preloadOnly = paramBoolean;
  }
  
  /**
   * Resources come from the caller here, and both flags stay false.
   */
  public AdapterShowHelper(BitmapCache2 paramBitmapCache2, Resources paramResources, Drawable paramDrawable)
  {
    this.defaultDrawable = paramDrawable;
    this.thumbCache = paramBitmapCache2;
    this.resources = paramResources;
  }
  
  public AdapterShowHelper(BitmapCache2 paramBitmapCache2, Resources paramResources, Drawable paramDrawable1, Drawable paramDrawable2)
  {
    this.defaultDrawable = paramDrawable1;
    this.fallbackDrawable = paramDrawable2;
    this.thumbCache = paramBitmapCache2;
    this.resources = paramResources;
  }
  
  /**
   * When the flag is true, the cached drawable is set as an icon. When it is false and
   * roundCorners is set, the same bitmap is shown in a fresh RecyclingBitmapDrawable. In every
   * case the original drawable is stored on the item, and the scale type ends as CENTER_CROP.
   */
  public final void applyApkBitmap(FileInfo2 fileItem, ImageView imageView, boolean paramBoolean, BitmapDrawable bitmapDrawable, Bitmap bitmap)
  {
    if (paramBoolean) {
      RoundRectImageView.setIconDrawable(imageView, bitmapDrawable);
    } else if (this.roundCorners) {
      RoundRectImageView.setImageDrawable(imageView, new RecyclingBitmapDrawable(bitmap));
    } else {
      RoundRectImageView.setImageDrawable(imageView, bitmapDrawable);
    }
    fileItem.setAPKIcon(bitmapDrawable);
    setCropMode(imageView, false);
  }
  
  /**
   * Cloud and local origin only matter in grid mode; list mode picks the exe icon for both. For
   * example, a grid, local, ink-mode item gets hidisk_icon_application_grid_local_ink_src.
   */
  public final int getApplicationResId(FileInfo2 fileItem, boolean isGrid, boolean isInkMode)
  {
    int resId;
    if (isGrid) {
      if (fileItem.isFromCloudDisk()) {
        if (isInkMode) {
          resId = R.drawable.hidisk_icon_application_grid_ink_src;
        } else {
          resId = R.drawable.hidisk_icon_application_grid;
        }
      } else if (isInkMode) {
        resId = R.drawable.hidisk_icon_application_grid_local_ink_src;
      } else {
        resId = R.drawable.hidisk_icon_application_grid_local;
      }
    } else if (isInkMode) {
      resId = R.drawable.hidisk_icon_exe_ink_src;
    } else {
      resId = R.drawable.hidisk_icon_exe;
    }
    return resId;
  }
  
  /**
   * For a local item with a positive recorded size, that size is returned. A local item whose
   * recorded size is 0 or negative, or a null item, falls through to File.length on the path,
   * which is 0 for a missing file. A remote item or remote path returns the recorded size even
   * when it is 0.
   */
  public final long getFileLength(FileInfo2 fileItem, String filePath)
  {
    if (fileItem != null) {
      if ((!fileItem.isRemote()) && (!FilePathUtils.isRemotePath(filePath)))
      {
        long fileSize = fileItem.getFileSize();
        if (fileSize > 0L) {
          return fileSize;
        }
      }
      else
      {
        return fileItem.getFileSize();
      }
    }
    return new File(filePath).length();
  }
  
  /**
   * Ink mode is read here. getVideoDrawableForMode makes the same choice with ink mode supplied by
   * the caller.
   */
  public final Drawable getVideoDrawable(FileInfo2 fileItem, boolean isGrid)
  {
    boolean inkMode = HiDiskCommonUtil.isInkMode();
    int resId;
    if (isGrid) {
      if (fileItem.isFromCloudDisk()) {
        resId = inkMode ? R.drawable.hidisk_icon_video_grid_ink_src : R.drawable.hidisk_icon_video_grid;
      } else {
        resId = inkMode ? R.drawable.hidisk_icon_video_grid_local_ink_src : R.drawable.hidisk_icon_video_grid_local;
      }
    } else {
      resId = inkMode ? R.drawable.hidisk_icon_video_ink_src : R.drawable.hidisk_icon_video;
    }
    return this.resources.getDrawable(resId);
  }
  
  public final Drawable getVideoDrawableForMode(FileInfo2 fileItem, boolean isGrid, boolean isInkMode)
  {
    int resId;
    if (isGrid) {
      if (fileItem.isFromCloudDisk()) {
        resId = isInkMode ? R.drawable.hidisk_icon_video_grid_ink_src : R.drawable.hidisk_icon_video_grid;
      } else {
        resId = isInkMode ? R.drawable.hidisk_icon_video_grid_local_ink_src : R.drawable.hidisk_icon_video_grid_local;
      }
    } else {
      resId = isInkMode ? R.drawable.hidisk_icon_video_ink_src : R.drawable.hidisk_icon_video;
    }
    return this.resources.getDrawable(resId);
  }
  
  /**
   * The cache key here uses getFileLength, not getSize. So a local item recorded with size 0 is
   * looked up by its on-disk length.
   */
  public final void loadVideoThumb(ImageView imageView, String filePath, FileInfo2 fileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    long fileLength = getFileLength(fileItem, filePath);
    BitmapDrawable bitmapDrawable = this.thumbCache.getBitmap(fileItem.getFilePath(), fileItem.isBig(), fileLength);
    Bitmap bitmap;
    if (bitmapDrawable != null) {
      bitmap = bitmapDrawable.getBitmap();
    } else {
      bitmap = null;
    }
    if ((bitmapDrawable != null) && (bitmap != null) && (!bitmap.isRecycled()))
    {
      RoundRectImageView.setThumbnail(imageView, bitmapDrawable);
      setCropMode(imageView, false);
    }
    else
    {
      if (fileItem.isBig())
      {
        // Big items get a generic background on a miss, not the mime icon.
        RoundRectImageView.setImageDrawable(imageView, this.resources.getDrawable(R.drawable.image_default_bg));
        setCropMode(imageView, false);
      }
      else
      {
        // This branch leaves the scale type as it was.
        RoundRectImageView.setImageRes(imageView, fileItem.isFromCloudDisk()
            ? MimeTypeUtils.getCloudResIdByPath(filePath, paramBoolean2)
            : MimeTypeUtils.getLocalResId(filePath, paramBoolean2));
      }
      // The first flag, when true, suppresses background loading here and in the sibling methods.
      // Cloud items never start a local thumbnail load. The type code 2 is recorded only when the
      // load starts.
      if ((!paramBoolean1) && (!fileItem.isFromCloudDisk()))
      {
        fileItem.setFileType((byte)2);
        FileThumbnailUtils.loadThumbnail(filePath, imageView, fileItem.getPosition(), fileItem, null);
      }
    }
  }
  
  /**
   * This differs from loadVideoThumb in three ways. A hit makes the companion view visible. A miss
   * shows the mime icon even for big items. The video type code is recorded even for cloud or
   * suppressed items, and the view is handed to the loader.
   */
  public final void loadVideoThumbAndShow(ImageView imageView, String filePath, FileInfo2 fileItem, boolean paramBoolean1, boolean paramBoolean2, View view)
  {
    long fileLength = getFileLength(fileItem, filePath);
    BitmapDrawable bitmapDrawable = this.thumbCache.getBitmap(fileItem.getFilePath(), fileItem.isBig(), fileLength);
    Bitmap bitmap;
    if (bitmapDrawable != null) {
      bitmap = bitmapDrawable.getBitmap();
    } else {
      bitmap = null;
    }
    if ((bitmapDrawable != null) && (bitmap != null) && (!bitmap.isRecycled()))
    {
      RoundRectImageView.setThumbnail(imageView, bitmapDrawable);
      setCropMode(imageView, false);
      setVisibleIfValid(view, fileItem);
    }
    else
    {
      RoundRectImageView.setIconRes(imageView, fileItem.isFromCloudDisk()
          ? MimeTypeUtils.getCloudResIdByPath(filePath, paramBoolean2)
          : MimeTypeUtils.getLocalResId(filePath, paramBoolean2));
      fileItem.setFileType((byte)2);
      if ((!paramBoolean1) && (!fileItem.isFromCloudDisk())) {
        FileThumbnailUtils.loadThumbnail(filePath, imageView, fileItem.getPosition(), fileItem, view);
      }
    }
  }
  
  /**
   * Audio is keyed by getSize rather than getFileLength. On a hit CENTER_CROP is set before the
   * thumbnail. On a miss the mime type comes from the path, not the name.
   */
  public final void setAudioFileIcon(FileInfo2 fileItem, ImageView imageView, String filePath, boolean paramBoolean1, boolean paramBoolean2)
  {
    BitmapDrawable bitmapDrawable = this.thumbCache.getBitmap(fileItem.getFilePath(), fileItem.isBig(), fileItem.getSize());
    Bitmap bitmap;
    if (bitmapDrawable != null) {
      bitmap = bitmapDrawable.getBitmap();
    } else {
      bitmap = null;
    }
    if ((bitmapDrawable != null) && (bitmap != null) && (!bitmap.isRecycled()))
    {
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      RoundRectImageView.setThumbnail(imageView, bitmapDrawable);
    }
    else
    {
      setIconForType(fileItem, imageView, MimeTypeUtils.getMimeTypeByPath(fileItem.getFilePath(), fileItem.isDrm()), paramBoolean2);
      // The second flag, as the grid flag, turns CENTER_INSIDE on for the placeholder.
      setCropMode(imageView, paramBoolean2);
      if ((!paramBoolean1) && (!fileItem.isFromCloudDisk()))
      {
        fileItem.setFileType((byte)1);
        FileThumbnailUtils.loadThumbnail(filePath, imageView, fileItem.getPosition(), fileItem, null);
      }
    }
  }
  
  /**
   * This is the APK path. The cache is always queried with the big flag false. With preloadOnly, a
   * hit only sends the bitmap to the disk cache and a miss does nothing.
   */
  public final void setBitmapOrDefaultIcon(FileInfo2 fileItem, ImageView imageView, boolean paramBoolean1, boolean paramBoolean2)
  {
    // On a hit, applyApkBitmap later resets the scale to CENTER_CROP, so this setting survives
    // only on the miss path.
    if (!this.preloadOnly) {
      setCropMode(imageView, paramBoolean2);
    }
    BitmapDrawable bitmapDrawable = this.thumbCache.getBitmap(fileItem.getFilePath(), false, fileItem.getSize());
    Bitmap bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
    if ((bitmapDrawable != null) && (bitmap != null) && (!bitmap.isRecycled()))
    {
      if (this.preloadOnly)
      {
        DiskBitmapCache.getInstance().saveBitmapAsync(bitmap, fileItem.getFilePath(), false);
        return;
      }
      applyApkBitmap(fileItem, imageView, paramBoolean2, bitmapDrawable, bitmap);
    }
    else
    {
      if (this.preloadOnly) {
        return;
      }
      int i = getApplicationResId(fileItem, paramBoolean2, HiDiskCommonUtil.isInkMode());
      // Remote items with roundCorners stop here without a task. submitIconTask would skip remote
      // items anyway.
      if ((fileItem.isRemote()) && (this.roundCorners))
      {
        RoundRectImageView.setRoundIconRes(imageView, i);
        return;
      }
      RoundRectImageView.setImageRes(imageView, i);
      submitIconTask(fileItem, imageView, paramBoolean1);
    }
  }
  
  /**
   * This matches the folder path against the stored clone path. A match picks one of four icons by
   * whether the folder has any child files or folders and by the grid flag. For example, 0 files
   * and 0 folders in grid mode gives hidisk_icon_app_clone_no_file_grid. Other folders go to
   * setDirectoryIcon with the two flags swapped in position. An item that is neither gets only the
   * crop mode.
   */
  public final void setCloneAppIcon(ImageView imageView, FileInfo2 fileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    String clonePath = SpUtil.getAppClonePath();
    if ((clonePath != null) && (clonePath.equals(fileItem.getFilePath())))
    {
      int resId;
      if (fileItem.getFileCount() + fileItem.getDirCount() > 0)
      {
        if (paramBoolean2) {
          resId = R.drawable.hidisk_icon_app_clone_grid;
        } else {
          resId = R.drawable.hidisk_icon_app_clone;
        }
      }
      else
      {
        if (paramBoolean2) {
          resId = R.drawable.hidisk_icon_app_clone_no_file_grid;
        } else {
          resId = R.drawable.hidisk_icon_app_clone_no_file;
        }
      }
      RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(resId));
    }
    else if (fileItem.isDirectory())
    {
      setDirectoryIcon(imageView, paramBoolean2, fileItem, paramBoolean1);
    }
    // The crop mode is applied after the icon in every branch, including the one that sets no
    // icon.
    setCropMode(imageView, paramBoolean2);
  }
  
  /**
   * True gives CENTER_INSIDE and false gives CENTER_CROP. Most callers pass the same flag they
   * pass as the grid flag to the resource pickers.
   */
  public final void setCropMode(ImageView imageView, boolean paramBoolean)
  {
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    if (paramBoolean) {
      scaleType = ImageView.ScaleType.CENTER_INSIDE;
    }
    imageView.setScaleType(scaleType);
  }
  
  public final void setDirectoryIcon(ImageView imageView, boolean paramBoolean1, FileInfo2 fileItem, boolean paramBoolean2)
  {
    Context context = AppManager.getInstance().getContext();
    // A null item or folder icon type -1 uses the same pair as type 0. Any other type uses the
    // variant with the second argument true.
    if ((fileItem != null) && (fileItem.getFolderIconType() != -1))
    {
      if (fileItem.getFolderIconType() == 0)
      {
        this.defaultDrawable = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false));
        this.fallbackDrawable = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, false));
      }
      else
      {
        this.defaultDrawable = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, true));
        this.fallbackDrawable = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, true));
      }
    }
    else
    {
      this.defaultDrawable = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false));
      this.fallbackDrawable = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, false));
    }
    // The icon is set before the child count task is queued, so the view shows a folder at once.
    RoundRectImageView.setFolderIcon(imageView, paramBoolean1 ? this.fallbackDrawable : this.defaultDrawable, false);
    if (fileItem != null)
    {
      // The callback holds the view only weakly, so a queued task does not by itself keep the view
      // from being garbage-collected.
      WeakReference<ImageView> reference = new WeakReference<>(imageView);
      IconCallback callback = new IconCallback(reference, fileItem.getFilePath(), paramBoolean1, true);
      // Passing the second flag as true skips child counting entirely.
      if (!paramBoolean2) {
        TaskExecutor3.executeSubFileTask(new CalculateSubFileTask(callback, fileItem, fileItem.getPosition(), null, null, false, false, false, paramBoolean1));
      }
    }
  }
  
  /**
   * This does full mime detection. A null mime string falls back to setResourceIcon, which also
   * tries app-link icons. Video, image and audio go to the thumbnail path. Anything else gets a
   * static resource that is remembered on the item via setItemResource.
   */
  public final void setFileIconWithView(FileInfo2 fileItem, ImageView imageView, String filePath, boolean paramBoolean1, boolean paramBoolean2, View view)
  {
    if (fileItem == null) {
      return;
    }
    MimeType mimeType = getMimeType(fileItem, fileItem.isFromCloudDisk());
    if (mimeType.getMimeType() == null)
    {
      setResourceIcon(fileItem, imageView, paramBoolean2);
      return;
    }
    if ((mimeType.isVideo()) || (mimeType.isImage()) || (mimeType.isAudio()))
    {
      setTypedFileIcon(fileItem, imageView, filePath, paramBoolean1, paramBoolean2, view, mimeType);
      return;
    }
    int i;
    if (fileItem.isFromCloudDisk()) {
      i = MimeTypeUtils.getCloudResId(fileItem, paramBoolean2);
    } else {
      i = MimeTypeUtils.getLocalResId(filePath, paramBoolean2);
    }
    // If the resource lookup returns one of these three video icons, the item still gets video
    // thumbnail handling even though its mime type did not classify as video.
    if ((i != R.drawable.hidisk_icon_video) && (i != R.drawable.hidisk_icon_video_grid) && (i != R.drawable.hidisk_icon_video_grid_local))
    {
      RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(i));
      fileItem.setItemResource(i);
      setCropMode(imageView, paramBoolean2);
    }
    else
    {
      loadVideoThumbAndShow(imageView, filePath, fileItem, paramBoolean1, paramBoolean2, view);
    }
  }
  
  /**
   * Audio picks a cloud or local grid resource in grid mode and getResID in list mode. Video
   * defers to setResIcon. Every other mime type gets the unknown-file icon.
   */
  public final void setIconByMime(FileInfo2 fileItem, ImageView imageView, boolean paramBoolean, MimeType mimeType)
  {
    int i;
    if (mimeType.isAudio())
    {
      if (paramBoolean)
      {
        if (fileItem.isFromCloudDisk()) {
          i = mimeType.getGridResID();
        } else {
          i = mimeType.getLocalGridResID();
        }
      }
      else {
        i = mimeType.getResID();
      }
      RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(i));
    }
    else if (mimeType.isVideo())
    {
      setResIcon(fileItem, imageView, paramBoolean);
    }
    else
    {
      if (paramBoolean) {
        i = R.drawable.hidisk_icon_unknown_grid;
      } else {
        i = R.drawable.hidisk_icon_unknown;
      }
      RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(i));
    }
  }
  
  /**
   * This records the type code on the item: 2 for video, 0 for image, 1 for audio. The next
   * setIconWithFileType call can then dispatch directly. A mime type in none of these groups
   * leaves both the item and the view untouched. Images choose by the big flag, not the grid flag,
   * and force CENTER_CROP.
   */
  public final void setIconForType(FileInfo2 fileItem, ImageView imageView, MimeType mimeType, boolean paramBoolean)
  {
    boolean bool = HiDiskCommonUtil.isInkMode();
    if (mimeType.isVideo())
    {
      fileItem.setFileType((byte)2);
      RoundRectImageView.setIconDrawable(imageView, getVideoDrawableForMode(fileItem, paramBoolean, bool));
    }
    else if (mimeType.isImage())
    {
      fileItem.setFileType((byte)0);
      if (fileItem.isBig()) {
        RoundRectImageView.setImageDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
      } else {
        RoundRectImageView.setImageDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
      }
      setCropMode(imageView, false);
    }
    else if (mimeType.isAudio())
    {
      fileItem.setFileType((byte)1);
      if (mimeType.isAudio())
      {
        int i;
        if (paramBoolean)
        {
          if (fileItem.isFromCloudDisk()) {
            i = mimeType.getGridResID();
          } else {
            i = mimeType.getLocalGridResID();
          }
        }
        else {
          i = mimeType.getResID();
        }
        RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(i));
      }
      else
      {
        RoundRectImageView.setIconDrawable(imageView, getAudioDrawableForMode(fileItem, paramBoolean, bool));
      }
    }
  }
  
  /**
   * The cache lookup includes the item's LRU key parameters. CENTER_CROP is set before either
   * branch, so the thumbnail and the placeholder are scaled the same way.
   */
  public final void setImageIcon(FileInfo2 fileItem, ImageView imageView, String filePath, boolean paramBoolean)
  {
    BitmapDrawable bitmapDrawable = this.thumbCache.getBitmapWithKeyParams(fileItem.getFilePath(), fileItem.isBig(), fileItem.getSize(), fileItem.getLruFileKeyParams());
    Bitmap bitmap;
    if (bitmapDrawable != null) {
      bitmap = bitmapDrawable.getBitmap();
    } else {
      bitmap = null;
    }
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    if ((bitmapDrawable != null) && (bitmap != null) && (!bitmap.isRecycled()))
    {
      RoundRectImageView.setThumbnail(imageView, bitmapDrawable);
    }
    else
    {
      if (fileItem.isBig()) {
        RoundRectImageView.setImageDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
      } else {
        RoundRectImageView.setImageDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
      }
      // The load is skipped when the first flag is true or the item is from cloud disk.
      if ((!paramBoolean) && (!fileItem.isFromCloudDisk())) {
        FileThumbnailUtils.loadThumbnail(filePath, imageView, fileItem.getPosition(), fileItem, null);
      }
    }
  }
  
  /**
   * This dispatches on the stored type code. For example, a fresh item with code -1 goes through
   * setFileIconWithView, which can record a code, so a later bind of the same item takes the
   * shorter route. No companion view is passed on.
   */
  public final void setIconWithFileType(ImageView imageView, String filePath, FileInfo2 fileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    FilesLogger.i("AdapterShowHelper", "setIconWithFileType() filePath:" + filePath);
    int i = fileItem.getFileType();
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          setFileIconWithView(fileItem, imageView, filePath, paramBoolean1, paramBoolean2, null);
          return;
        }
        loadVideoThumb(imageView, filePath, fileItem, paramBoolean1, paramBoolean2);
        return;
      }
      setAudioFileIcon(fileItem, imageView, filePath, paramBoolean1, paramBoolean2);
      return;
    }
    setImageIcon(fileItem, imageView, filePath, paramBoolean1);
  }
  
  /**
   * This is the same dispatch as setIconWithFileType without the log. It forwards the view, and
   * video goes to loadVideoThumbAndShow.
   */
  public final void setIconWithFileTypeAndView(ImageView imageView, String filePath, FileInfo2 fileItem, boolean paramBoolean1, boolean paramBoolean2, View view)
  {
    int i = fileItem.getFileType();
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          setFileIconWithView(fileItem, imageView, filePath, paramBoolean1, paramBoolean2, view);
          return;
        }
        loadVideoThumbAndShow(imageView, filePath, fileItem, paramBoolean1, paramBoolean2, view);
        return;
      }
      setAudioFileIcon(fileItem, imageView, filePath, paramBoolean1, paramBoolean2);
      return;
    }
    setImageIcon(fileItem, imageView, filePath, paramBoolean1);
  }
  
  public final void setResIcon(FileInfo2 fileItem, ImageView imageView, boolean paramBoolean)
  {
    RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(BitmapDecoder.getVideoIconResId(fileItem, paramBoolean)));
  }
  
  /**
   * The fallback resource id is computed before the app-link check, so it is ready for either
   * outcome.
   */
  public final void setResourceIcon(FileInfo2 fileItem, ImageView imageView, boolean paramBoolean)
  {
    int i = MimeTypeUtils.getResIdByPath(fileItem.getFilePath(), fileItem.isFile(), paramBoolean);
    if (fileItem.getFileType() == -1)
    {
      Drawable drawable = getFileIcon(fileItem.getFile());
      if (drawable != null)
      {
        RoundRectImageView.setImageDrawable(imageView, drawable);
        // Resetting the item resource to 0 keeps the Samba shortcut in setFileIconWithFlags from
        // reusing an older resource for this item.
        fileItem.setItemResource(0);
        setCropMode(imageView, paramBoolean);
        return;
      }
      // When no app icon is found, this ends the same way as the else branch: crop mode, resource
      // icon, then the id is remembered.
      setCropMode(imageView, paramBoolean);
      RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(i));
      fileItem.setItemResource(i);
    }
    else
    {
      setCropMode(imageView, paramBoolean);
      RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(i));
      fileItem.setItemResource(i);
    }
  }
  
  /**
   * On a hit the view is made visible only for video. A miss defers to setTypedIconCached with the
   * same flags.
   */
  public final void setTypedFileIcon(FileInfo2 fileItem, ImageView imageView, String filePath, boolean paramBoolean1, boolean paramBoolean2, View view, MimeType mimeType)
  {
    BitmapDrawable bitmapDrawable = this.thumbCache.getBitmapWithKeyParams(fileItem.getFilePath(), fileItem.isBig(), fileItem.getSize(), fileItem.getLruFileKeyParams());
    Bitmap bitmap;
    if (bitmapDrawable != null) {
      bitmap = bitmapDrawable.getBitmap();
    } else {
      bitmap = null;
    }
    if ((bitmapDrawable != null) && (bitmap != null) && (!bitmap.isRecycled()))
    {
      RoundRectImageView.setThumbnail(imageView, bitmapDrawable);
      setCropMode(imageView, false);
      if (mimeType.isVideo()) {
        setVisibleIfValid(view, fileItem);
      }
    }
    else
    {
      setTypedIconCached(mimeType, fileItem, imageView, filePath, paramBoolean1, paramBoolean2, view);
    }
  }
  
  /**
   * With the first flag true, only a type icon is shown: no type code is recorded and no load
   * starts. Otherwise the type code is recorded and a load is requested whenever the flag is
   * false, whether or not the item is from cloud disk.
   */
  public final void setTypedIconCached(MimeType mimeType, FileInfo2 fileItem, ImageView imageView, String filePath, boolean paramBoolean1, boolean paramBoolean2, View view)
  {
    if (paramBoolean1)
    {
      showTypeIcon(mimeType, fileItem, imageView, paramBoolean2);
    }
    else
    {
      setIconForType(fileItem, imageView, mimeType, paramBoolean2);
      FileThumbnailUtils.loadThumbnail(filePath, imageView, fileItem.getPosition(), fileItem, view);
    }
  }
  
  /**
   * Both arguments must be non-null. Nothing here ever hides the view.
   */
  public final void setVisibleIfValid(View view, FileInfo2 fileItem)
  {
    if ((view != null) && (fileItem != null)) {
      view.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * This picks the same icons as setIconForType, except that it reads ink mode inside
   * getVideoDrawable, records no type code and leaves the scale type unchanged for images.
   */
  public final void showTypeIcon(MimeType mimeType, FileInfo2 fileItem, ImageView imageView, boolean paramBoolean)
  {
    if (mimeType.isVideo())
    {
      RoundRectImageView.setIconDrawable(imageView, getVideoDrawable(fileItem, paramBoolean));
    }
    else if (mimeType.isImage())
    {
      if (fileItem.isBig()) {
        RoundRectImageView.setImageDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
      } else {
        RoundRectImageView.setImageDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
      }
    }
    else if (mimeType.isAudio())
    {
      if (mimeType.isAudio())
      {
        int i;
        if (paramBoolean)
        {
          if (fileItem.isFromCloudDisk()) {
            i = mimeType.getGridResID();
          } else {
            i = mimeType.getLocalGridResID();
          }
        }
        else {
          i = mimeType.getResID();
        }
        RoundRectImageView.setIconDrawable(imageView, this.resources.getDrawable(i));
      }
      else
      {
        RoundRectImageView.setIconDrawable(imageView, getAudioDrawable(fileItem, paramBoolean));
      }
    }
  }
  
  /**
   * Suppressed or remote items get no task. The task is created with the item's list position, and
   * force refresh follows roundCorners.
   */
  public final void submitIconTask(FileInfo2 fileItem, ImageView imageView, boolean paramBoolean)
  {
    if ((!paramBoolean) && (!fileItem.isRemote()))
    {
      FileThumbnailTask task = new FileThumbnailTask(fileItem, fileItem.getPosition(), imageView);
      task.setForceRefresh(this.roundCorners);
      TaskExecutor3.executeIconTask(task);
    }
  }
  
  /**
   * In list mode the audio icon is the music drawable. For example, list mode with ink mode on
   * gives hidisk_icon_music_ink_src.
   */
  public final Drawable getAudioDrawable(FileInfo2 fileItem, boolean isGrid)
  {
    boolean inkMode = HiDiskCommonUtil.isInkMode();
    int resId;
    if (isGrid) {
      if (fileItem.isFromCloudDisk()) {
        resId = inkMode ? R.drawable.hidisk_icon_audio_grid_ink_src : R.drawable.hidisk_icon_audio_grid;
      } else {
        resId = inkMode ? R.drawable.hidisk_icon_audio_grid_local_ink_src : R.drawable.hidisk_icon_audio_grid_local;
      }
    } else {
      resId = inkMode ? R.drawable.hidisk_icon_music_ink_src : R.drawable.hidisk_icon_music;
    }
    return this.resources.getDrawable(resId);
  }
  
  public final Drawable getAudioDrawableForMode(FileInfo2 fileItem, boolean isGrid, boolean isInkMode)
  {
    int resId;
    if (isGrid) {
      if (fileItem.isFromCloudDisk()) {
        resId = isInkMode ? R.drawable.hidisk_icon_audio_grid_ink_src : R.drawable.hidisk_icon_audio_grid;
      } else {
        resId = isInkMode ? R.drawable.hidisk_icon_audio_grid_local_ink_src : R.drawable.hidisk_icon_audio_grid_local;
      }
    } else {
      resId = isInkMode ? R.drawable.hidisk_icon_music_ink_src : R.drawable.hidisk_icon_music;
    }
    return this.resources.getDrawable(resId);
  }
  
  /**
   * This returns null at each gate: a null file, a file that is not an app link, an unparsable
   * URI, no context, or no matching activity. The URI host, the cls value and the parsed user id
   * are handed to resolveActivity together. An exception while loading the label or icon is
   * logged, and the holder is still returned. Because the label is set after the icon, a failure
   * in either step leaves the label null.
   */
  public AppBaseInfo getAppBaseInfo(File file)
  {
    if (file == null) {
      return null;
    }
    if (!ThirdOpenUtil.isAppLinkFile(file)) {
      return null;
    }
    Uri uri = ThirdOpenUtil.parseAppUri(file.getName());
    if (uri == null) {
      return null;
    }
    Context context = AppManager.getInstance().getContext();
    if (context == null)
    {
      FilesLogger.w("AdapterShowHelper", "getAppBaseInfo context == null");
      return null;
    }
    // className is set before the try so that a "cls" value read before a failure on "user" is kept.
    String className = null;
    String userText;
    try
    {
      className = uri.getQueryParameter("cls");
      userText = uri.getQueryParameter("user");
    }
    catch (Exception localException)
    {
      FilesLogger.e("AdapterShowHelper", " getQueryParameter Exception: " + localException.toString());
      userText = null;
    }
    // A missing or malformed user value keeps 0. In loadAppIcon, 0 selects the ordinary
    // current-user resource lookup.
    int userId = 0;
    if (userText != null)
    {
      try
      {
        userId = NumberParser.parseInt(userText);
      }
      catch (NumberFormatException numberFormatException)
      {
        FilesLogger.w("AdapterShowHelper", "warning: userId NumberFormatException");
      }
    }
    String host = uri.getHost();
    AppBaseInfo appBaseInfo = new AppBaseInfo();
    try
    {
      ResolveInfo resolveInfo = ThirdOpenUtil.resolveActivity(context, host, className, userId);
      if (resolveInfo == null)
      {
        FilesLogger.w("AdapterShowHelper", "getAppBaseInfo resolved == null");
        return null;
      }
      String appLabel = resolveInfo.loadLabel(context.getPackageManager()).toString();
      appBaseInfo.setIcon(loadAppIcon(context, resolveInfo, userId));
      appBaseInfo.setLabel(appLabel);
    }
    catch (Exception localException)
    {
      FilesLogger.e("AdapterShowHelper", "getResolveInfo exception");
    }
    return appBaseInfo;
  }
  
  /**
   * getAppLabel and getFileIcon each run the full resolution with no caching, so asking for both
   * resolves the activity twice.
   */
  public String getAppLabel(File file)
  {
    AppBaseInfo appBaseInfo = getAppBaseInfo(file);
    if (appBaseInfo != null) {
      return appBaseInfo.getLabel();
    }
    return null;
  }
  
  public Drawable getFileIcon(File file)
  {
    AppBaseInfo appBaseInfo = getAppBaseInfo(file);
    if (appBaseInfo != null) {
      return appBaseInfo.getIcon();
    }
    return null;
  }
  
  /**
   * Cloud items are classified by file name and local items by full path. Both honor the DRM flag.
   */
  public final MimeType getMimeType(FileInfo2 fileItem, boolean paramBoolean)
  {
    if (paramBoolean) {
      return MimeTypeUtils.getMimeTypeByName(fileItem.getFileName(), fileItem.isDrm());
    }
    return MimeTypeUtils.getMimeTypeByPath(fileItem.getFilePath(), fileItem.isDrm());
  }
  
  /**
   * An icon already stored on the bean is shown directly and leaves the scale type alone. A cache
   * hit is stored on the bean, so later binds skip the cache. A miss shows the exe placeholder and
   * submits a model image load at the given position.
   */
  public void setApkIcon(ApkFileBean apkFileBean, ImageView imageView, int paramInt, boolean paramBoolean)
  {
    Drawable localDrawable = apkFileBean.getAPKIcon();
    if (localDrawable != null)
    {
      RoundRectImageView.setImageDrawable(imageView, localDrawable);
    }
    else
    {
      setCropMode(imageView, false);
      BitmapDrawable bitmapDrawable = this.thumbCache.getBitmap(apkFileBean.getFilePath(), false, apkFileBean.getSize());
      Bitmap bitmap = null;
      if (bitmapDrawable != null) {
        bitmap = bitmapDrawable.getBitmap();
      }
      if ((bitmapDrawable != null) && (bitmap != null) && (!bitmap.isRecycled()))
      {
        RoundRectImageView.setImageDrawable(imageView, bitmapDrawable);
        apkFileBean.setAPKIcon(bitmapDrawable);
        setCropMode(imageView, false);
      }
      else
      {
        RoundRectImageView.setImageDrawable(imageView, this.resources.getDrawable(R.drawable.hidisk_icon_exe));
        FilesLogger.i("AdapterShowHelper", "getIcon " + apkFileBean.getAPKName() + " START");
        FileThumbnailUtils.submitModelImage(apkFileBean, imageView, paramInt);
      }
    }
  }
  
  /**
   * The second flag is fixed to false, so list resources and CENTER_CROP are used.
   */
  public void setFileIcon(ImageView imageView, String filePath, FileInfo2 fileItem, boolean paramBoolean)
  {
    setFileIconWithFlags(imageView, filePath, fileItem, paramBoolean, false);
  }
  
  /**
   * The order of checks matters here. Folders that are not from cloud disk go to the clone or
   * folder path, while cloud items are handled as files even when isFile is false. Next comes the
   * app-link icon for type code -1, then the Samba shortcut, then the .apk name check, and finally
   * the type-code dispatch.
   */
  public void setFileIconWithFlags(ImageView imageView, String filePath, FileInfo2 fileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    if (fileItem == null)
    {
      FilesLogger.w("AdapterShowHelper", "setFileIcon fileCache is null");
      return;
    }
    if ((!fileItem.isFile()) && (!fileItem.isFromCloudDisk()))
    {
      setCloneAppIcon(imageView, fileItem, paramBoolean1, paramBoolean2);
    }
    else
    {
      if (fileItem.getFileType() == -1)
      {
        Drawable drawable = getFileIcon(fileItem.getFile());
        if (drawable != null)
        {
          RoundRectImageView.setImageDrawable(imageView, drawable);
          fileItem.setItemResource(0);
          setCropMode(imageView, paramBoolean2);
          return;
        }
      }
      // The Samba shortcut reuses resource ids remembered on the item and picks the list or grid
      // id by the second flag. It applies only when both ids are nonzero.
      if ((fileItem.getItemResource() != 0) && (fileItem.getItemGridResource() != 0) && (fileItem.isSambaFile()))
      {
        RoundRectImageView.setImageRes(imageView, fileItem.getItemRealResource(paramBoolean2));
        return;
      }
      String fileName = fileItem.getFileName();
      // A null file name skips the APK branch instead of failing.
      if ((fileName != null) && (fileName.toLowerCase(ENGLISH_LOCALE).endsWith(".apk")))
      {
        setBitmapOrDefaultIcon(fileItem, imageView, paramBoolean1, paramBoolean2);
        return;
      }
      setIconWithFileType(imageView, filePath, fileItem, paramBoolean1, paramBoolean2);
    }
  }
  
  /**
   * This follows the same order as setFileIconWithFlags but has no null checks on the item or its
   * file name, and it forwards the view to the type dispatch.
   */
  public void setFileIconWithViewOnly(ImageView imageView, String filePath, FileInfo2 fileItem, boolean paramBoolean1, boolean paramBoolean2, View view)
  {
    if ((!fileItem.isFile()) && (!fileItem.isFromCloudDisk()))
    {
      setCloneAppIcon(imageView, fileItem, paramBoolean1, paramBoolean2);
    }
    else
    {
      if (fileItem.getFileType() == -1)
      {
        Drawable drawable = getFileIcon(fileItem.getFile());
        if (drawable != null)
        {
          RoundRectImageView.setImageDrawable(imageView, drawable);
          fileItem.setItemResource(0);
          setCropMode(imageView, paramBoolean2);
          return;
        }
      }
      if ((fileItem.getItemResource() != 0) && (fileItem.getItemGridResource() != 0) && (fileItem.isSambaFile()))
      {
        RoundRectImageView.setImageRes(imageView, fileItem.getItemRealResource(paramBoolean2));
        return;
      }
      if (fileItem.getFileName().toLowerCase(ENGLISH_LOCALE).endsWith(".apk"))
      {
        setBitmapOrDefaultIcon(fileItem, imageView, paramBoolean1, paramBoolean2);
        return;
      }
      setIconWithFileTypeAndView(imageView, filePath, fileItem, paramBoolean1, paramBoolean2, view);
    }
  }
  
  public void setIcon(FileInfo2 fileItem, ImageView imageView, boolean paramBoolean1, boolean paramBoolean2)
  {
    setBitmapOrDefaultIcon(fileItem, imageView, paramBoolean1, paramBoolean2);
  }
  
  /**
   * The int is the user id. Nonzero goes through the reflective per-user call, and zero uses the
   * ordinary lookup. Only NameNotFoundException is caught here, so other failures reach
   * getAppBaseInfo's handler. A null PackageManager or activity info returns null.
   */
  public Drawable loadAppIcon(Context context, ResolveInfo resolveInfo, int paramInt)
  {
    PackageManager packageManager = context.getPackageManager();
    ActivityInfo localActivityInfo = resolveInfo.activityInfo;
    Drawable drawable = null;
    if ((packageManager != null) && (localActivityInfo != null))
    {
      try
      {
        Resources localResources;
        if (paramInt != 0) {
          // Resources of another user's app are only reachable through the hidden API
          localResources = (Resources)ThirdOpenUtil.invoke(packageManager, "getResourcesForApplicationAsUser",
              new Class[] { String.class, int.class },
              new Object[] { localActivityInfo.packageName, Integer.valueOf(paramInt) });
        } else {
          localResources = packageManager.getResourcesForApplication(localActivityInfo.applicationInfo);
        }
        // For example, a casting display at 320 dpi asks for the icon at 480. With no casting
        // display, 160 becomes 240.
        int i = mapDensity(getDensityDpi(context));
        if (localResources != null) {
          drawable = localResources.getDrawableForDensity(resolveInfo.getIconResource(), i, null);
        }
      }
      catch (PackageManager.NameNotFoundException nameNotFoundException)
      {
        FilesLogger.w("AdapterShowHelper", "loadIcon has Exception .");
      }
      // If the density-specific lookup finds nothing, the activity icon is tried first and then
      // the resolve info icon.
      if (drawable == null)
      {
        drawable = localActivityInfo.loadIcon(packageManager);
        if (drawable == null) {
          drawable = resolveInfo.loadIcon(packageManager);
        }
      }
    }
    return drawable;
  }
  
  public final int getDensityDpi(Context context)
  {
    Display display = getCastingDisplay(context);
    if (display != null)
    {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getMetrics(displayMetrics);
      return displayMetrics.densityDpi;
    }
    // 160 is the platform's baseline density. It is used whenever no casting display is found; the
    // context's own display is not consulted.
    return 160;
  }
  
  // Maps a screen density to a higher density bucket
  public final int mapDensity(int paramInt)
  {
    // The mapping is: 120 to 160, 160 to 240, 213 or 240 to 320, 320 to 480, and 480 to 640. Any
    // other value is multiplied by 1.5 and rounded, so 560 gives 840.
    if (paramInt != 120)
    {
      if (paramInt != 160)
      {
        if ((paramInt != 213) && (paramInt != 240))
        {
          if (paramInt != 320)
          {
            if (paramInt != 480) {
              return (int)(paramInt * 1.5F + 0.5F);
            }
            return 640;
          }
          return 480;
        }
        return 320;
      }
      return 240;
    }
    return 160;
  }
  
  // Display used for PC casting, taken from the "hw.pc.casting.displayid" property
  public final Display getCastingDisplay(Context context)
  {
    Display result = null;
    if (context == null) {
      return null;
    }
    // A failed lookup is not cached, so it is retried on every call until a display is found.
    Display display = this.cachedDisplay;
    if (display != null) {
      return display;
    }
    DisplayManager displayManager = (DisplayManager)context.getSystemService("display");
    // An unreadable property gives -1. Both -1 and 0 mean no casting display, since 0 is the
    // default display's id.
    int i = ConfigReader.INSTANCE.toInt(DeviceUtils.getSystemProperty("hw.pc.casting.displayid"), -1);
    if ((displayManager != null) && (i != -1) && (i != 0)) {
      result = displayManager.getDisplay(i);
    }
    if (result != null) {
      this.cachedDisplay = result;
    }
    return result;
  }
  
  /**
   * This is a plain holder for a resolved app's label and icon. Either field may stay null when
   * loading fails partway.
   */
  public static class AppBaseInfo
  {
    public String label;
    public Drawable icon;
    
    public Drawable getIcon()
    {
      return this.icon;
    }
    
    public String getLabel()
    {
      return this.label;
    }
    
    public void setLabel(String paramString)
    {
      this.label = paramString;
    }
    
    public void setIcon(Drawable paramDrawable)
    {
      this.icon = paramDrawable;
    }
  }
}
