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
   * Fixed locale for case conversion of file names, so results do not depend on the device locale.
   */
  public static final Locale ENGLISH_LOCALE = new Locale("en");
  public BitmapCache2 thumbCache;
  /**
   * Filled by getCastingDisplay on the first successful lookup.
   */
  public Display cachedDisplay = null;
  public boolean roundCorners = false;
  public boolean preloadOnly = false;
  public Resources resources;
  public Drawable defaultDrawable;
  public Drawable fallbackDrawable;
  
  /**
   * Takes resources from the application context. This constructor sets rounded corners, while the
   * one with swapped arguments sets preload-only; the drawables stay null until setDirectoryIcon
   * runs.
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
   * Uses the given resources instead of the application context, so these helpers do not depend on
   * AppManager.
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
  
  public final void applyApkBitmap(FileInfo2 paramFileItem, ImageView paramImageView, boolean paramBoolean, BitmapDrawable paramBitmapDrawable, Bitmap paramBitmap)
  {
    // With the first flag the cached drawable is set as an icon. With rounded corners the bitmap
    // is wrapped in a new RecyclingBitmapDrawable. The item always keeps the cached drawable for
    // later binds.
    if (paramBoolean) {
      RoundRectImageView.setIconDrawable(paramImageView, paramBitmapDrawable);
    } else if (this.roundCorners) {
      RoundRectImageView.setImageDrawable(paramImageView, new RecyclingBitmapDrawable(paramBitmap));
    } else {
      RoundRectImageView.setImageDrawable(paramImageView, paramBitmapDrawable);
    }
    paramFileItem.setAPKIcon(paramBitmapDrawable);
    setCropMode(paramImageView, false);
  }
  
  /**
   * The second flag is ink mode as passed by setBitmapOrDefaultIcon.
   */
  public final int getApplicationResId(FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    int i;
    if (paramBoolean1) {
      if (paramFileItem.isFromCloudDisk()) {
        if (paramBoolean2) {
          i = R.drawable.hidisk_icon_application_grid_ink_src;
        } else {
          i = R.drawable.hidisk_icon_application_grid;
        }
      } else if (paramBoolean2) {
        i = R.drawable.hidisk_icon_application_grid_local_ink_src;
      } else {
        i = R.drawable.hidisk_icon_application_grid_local;
      }
    } else if (paramBoolean2) {
      i = R.drawable.hidisk_icon_exe_ink_src;
    } else {
      i = R.drawable.hidisk_icon_exe;
    }
    return i;
  }
  
  /**
   * Remote items always report their stored size, even 0. Local items with a size of 0 or less,
   * and a null item, read the length from disk, so the path must then be non-null.
   */
  public final long getFileLength(FileInfo2 paramFileItem, String paramString)
  {
    if (paramFileItem != null) {
      if ((!paramFileItem.isRemote()) && (!FilePathUtils.isRemotePath(paramString)))
      {
        long l = paramFileItem.getFileSize();
        if (l > 0L) {
          return l;
        }
      }
      else
      {
        return paramFileItem.getFileSize();
      }
    }
    return new File(paramString).length();
  }
  
  public final Drawable getVideoDrawable(FileInfo2 paramFileItem, boolean paramBoolean)
  {
    // This reads ink mode itself; getVideoDrawableForMode takes it as a parameter and otherwise
    // maps the same way.
    boolean bool = HiDiskCommonUtil.isInkMode();
    int i;
    if (paramBoolean) {
      if (paramFileItem.isFromCloudDisk()) {
        i = bool ? R.drawable.hidisk_icon_video_grid_ink_src : R.drawable.hidisk_icon_video_grid;
      } else {
        i = bool ? R.drawable.hidisk_icon_video_grid_local_ink_src : R.drawable.hidisk_icon_video_grid_local;
      }
    } else {
      i = bool ? R.drawable.hidisk_icon_video_ink_src : R.drawable.hidisk_icon_video;
    }
    return this.resources.getDrawable(i);
  }
  
  public final Drawable getVideoDrawableForMode(FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    int i;
    if (paramBoolean1) {
      if (paramFileItem.isFromCloudDisk()) {
        i = paramBoolean2 ? R.drawable.hidisk_icon_video_grid_ink_src : R.drawable.hidisk_icon_video_grid;
      } else {
        i = paramBoolean2 ? R.drawable.hidisk_icon_video_grid_local_ink_src : R.drawable.hidisk_icon_video_grid_local;
      }
    } else {
      i = paramBoolean2 ? R.drawable.hidisk_icon_video_ink_src : R.drawable.hidisk_icon_video;
    }
    return this.resources.getDrawable(i);
  }
  
  public final void loadVideoThumb(ImageView paramImageView, String paramString, FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    // The cache key here uses the length from getFileLength; the entry can only be found if it was
    // stored under the same value.
    long l = getFileLength(paramFileItem, paramString);
    BitmapDrawable localBitmapDrawable = this.thumbCache.getBitmap(paramFileItem.getFilePath(), paramFileItem.isBig(), l);
    Bitmap localBitmap;
    if (localBitmapDrawable != null) {
      localBitmap = localBitmapDrawable.getBitmap();
    } else {
      localBitmap = null;
    }
    if ((localBitmapDrawable != null) && (localBitmap != null) && (!localBitmap.isRecycled()))
    {
      RoundRectImageView.setThumbnail(paramImageView, localBitmapDrawable);
      setCropMode(paramImageView, false);
    }
    else
    {
      // On a miss, big items show a neutral background instead of a type icon.
      if (paramFileItem.isBig())
      {
        RoundRectImageView.setImageDrawable(paramImageView, this.resources.getDrawable(R.drawable.image_default_bg));
        setCropMode(paramImageView, false);
      }
      else
      {
        RoundRectImageView.setImageRes(paramImageView, paramFileItem.isFromCloudDisk()
            ? MimeTypeUtils.getCloudResIdByPath(paramString, paramBoolean2)
            : MimeTypeUtils.getLocalResId(paramString, paramBoolean2));
      }
      // Thumbnails are only generated for local items and only when the flag is false. The item is
      // marked as video (type 2) before the load starts.
      if ((!paramBoolean1) && (!paramFileItem.isFromCloudDisk()))
      {
        paramFileItem.setFileType((byte)2);
        FileThumbnailUtils.loadThumbnail(paramString, paramImageView, paramFileItem.getPosition(), paramFileItem, null);
      }
    }
  }
  
  public final void loadVideoThumbAndShow(ImageView paramImageView, String paramString, FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2, View paramView)
  {
    long l = getFileLength(paramFileItem, paramString);
    BitmapDrawable localBitmapDrawable = this.thumbCache.getBitmap(paramFileItem.getFilePath(), paramFileItem.isBig(), l);
    Bitmap localBitmap;
    if (localBitmapDrawable != null) {
      localBitmap = localBitmapDrawable.getBitmap();
    } else {
      localBitmap = null;
    }
    if ((localBitmapDrawable != null) && (localBitmap != null) && (!localBitmap.isRecycled()))
    {
      RoundRectImageView.setThumbnail(paramImageView, localBitmapDrawable);
      setCropMode(paramImageView, false);
      // The extra view is made visible only on a cache hit. On a miss it is handed to the
      // thumbnail loader.
      setVisibleIfValid(paramView, paramFileItem);
    }
    else
    {
      RoundRectImageView.setIconRes(paramImageView, paramFileItem.isFromCloudDisk()
          ? MimeTypeUtils.getCloudResIdByPath(paramString, paramBoolean2)
          : MimeTypeUtils.getLocalResId(paramString, paramBoolean2));
      // Here the item is marked as video on every miss, even when no thumbnail load follows.
      paramFileItem.setFileType((byte)2);
      if ((!paramBoolean1) && (!paramFileItem.isFromCloudDisk())) {
        FileThumbnailUtils.loadThumbnail(paramString, paramImageView, paramFileItem.getPosition(), paramFileItem, paramView);
      }
    }
  }
  
  public final void setAudioFileIcon(FileInfo2 paramFileItem, ImageView paramImageView, String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    // This lookup keys on getSize(), not getFileLength(), so it cannot fall back to the on-disk
    // length.
    BitmapDrawable localBitmapDrawable = this.thumbCache.getBitmap(paramFileItem.getFilePath(), paramFileItem.isBig(), paramFileItem.getSize());
    Bitmap localBitmap;
    if (localBitmapDrawable != null) {
      localBitmap = localBitmapDrawable.getBitmap();
    } else {
      localBitmap = null;
    }
    if ((localBitmapDrawable != null) && (localBitmap != null) && (!localBitmap.isRecycled()))
    {
      paramImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      RoundRectImageView.setThumbnail(paramImageView, localBitmapDrawable);
    }
    else
    {
      setIconForType(paramFileItem, paramImageView, MimeTypeUtils.getMimeTypeByPath(paramFileItem.getFilePath(), paramFileItem.isDrm()), paramBoolean2);
      // A miss shows the type icon with the scale type chosen by the grid flag, while a hit always
      // uses CENTER_CROP.
      setCropMode(paramImageView, paramBoolean2);
      if ((!paramBoolean1) && (!paramFileItem.isFromCloudDisk()))
      {
        paramFileItem.setFileType((byte)1);
        FileThumbnailUtils.loadThumbnail(paramString, paramImageView, paramFileItem.getPosition(), paramFileItem, null);
      }
    }
  }
  
  public final void setBitmapOrDefaultIcon(FileInfo2 paramFileItem, ImageView paramImageView, boolean paramBoolean1, boolean paramBoolean2)
  {
    // In preload-only mode the view is never touched. A cache hit is only written to the disk
    // cache, and a miss does nothing.
    if (!this.preloadOnly) {
      setCropMode(paramImageView, paramBoolean2);
    }
    // The lookup always passes false for the size flag, so APK icons share one cache entry per
    // path and size.
    BitmapDrawable localBitmapDrawable = this.thumbCache.getBitmap(paramFileItem.getFilePath(), false, paramFileItem.getSize());
    Bitmap localBitmap = localBitmapDrawable != null ? localBitmapDrawable.getBitmap() : null;
    if ((localBitmapDrawable != null) && (localBitmap != null) && (!localBitmap.isRecycled()))
    {
      if (this.preloadOnly)
      {
        DiskBitmapCache.getInstance().saveBitmapAsync(localBitmap, paramFileItem.getFilePath(), false);
        return;
      }
      applyApkBitmap(paramFileItem, paramImageView, paramBoolean2, localBitmapDrawable, localBitmap);
    }
    else
    {
      if (this.preloadOnly) {
        return;
      }
      int i = getApplicationResId(paramFileItem, paramBoolean2, HiDiskCommonUtil.isInkMode());
      // Remote items with rounded corners get a static rounded icon and no background task.
      if ((paramFileItem.isRemote()) && (this.roundCorners))
      {
        RoundRectImageView.setRoundIconRes(paramImageView, i);
        return;
      }
      // The placeholder is set before the task is submitted, so the view shows something until the
      // task finishes.
      RoundRectImageView.setImageRes(paramImageView, i);
      submitIconTask(paramFileItem, paramImageView, paramBoolean1);
    }
  }
  
  public final void setCloneAppIcon(ImageView paramImageView, FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    String str = SpUtil.getAppClonePath();
    // The app-clone folder gets a filled icon when it holds any file or directory, and an empty
    // variant otherwise.
    if ((str != null) && (str.equals(paramFileItem.getFilePath())))
    {
      int i;
      if (paramFileItem.getFileCount() + paramFileItem.getDirCount() > 0)
      {
        if (paramBoolean2) {
          i = R.drawable.hidisk_icon_app_clone_grid;
        } else {
          i = R.drawable.hidisk_icon_app_clone;
        }
      }
      else
      {
        if (paramBoolean2) {
          i = R.drawable.hidisk_icon_app_clone_no_file_grid;
        } else {
          i = R.drawable.hidisk_icon_app_clone_no_file;
        }
      }
      RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(i));
    }
    else if (paramFileItem.isDirectory())
    {
      setDirectoryIcon(paramImageView, paramBoolean2, paramFileItem, paramBoolean1);
    }
    // The scale type is applied in every branch, including items that are neither the clone path
    // nor a directory and get no icon here.
    setCropMode(paramImageView, paramBoolean2);
  }
  
  /**
   * Note the mapping: false gives CENTER_CROP, true gives CENTER_INSIDE.
   */
  public final void setCropMode(ImageView paramImageView, boolean paramBoolean)
  {
    ImageView.ScaleType localScaleType = ImageView.ScaleType.CENTER_CROP;
    if (paramBoolean) {
      localScaleType = ImageView.ScaleType.CENTER_INSIDE;
    }
    paramImageView.setScaleType(localScaleType);
  }
  
  public final void setDirectoryIcon(ImageView paramImageView, boolean paramBoolean1, FileInfo2 paramFileItem, boolean paramBoolean2)
  {
    Context localContext = AppManager.getInstance().getContext();
    // Folder icon type -1 or 0 uses the plain folder pair; any other value uses the alternate
    // pair.
    if ((paramFileItem != null) && (paramFileItem.getFolderIconType() != -1))
    {
      if (paramFileItem.getFolderIconType() == 0)
      {
        // These assignments replace any drawables given to the constructor, so after the first
        // folder bind the constructor values are gone.
        this.defaultDrawable = localContext.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false));
        this.fallbackDrawable = localContext.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, false));
      }
      else
      {
        this.defaultDrawable = localContext.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, true));
        this.fallbackDrawable = localContext.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, true));
      }
    }
    else
    {
      this.defaultDrawable = localContext.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false));
      this.fallbackDrawable = localContext.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, false));
    }
    // The first flag picks the fallback drawable, built with getFolderIconRes(false, ...).
    RoundRectImageView.setFolderIcon(paramImageView, paramBoolean1 ? this.fallbackDrawable : this.defaultDrawable, false);
    if (paramFileItem != null)
    {
      // The callback holds only a weak reference, so a pending sub-file task does not keep a
      // recycled or destroyed view alive.
      WeakReference<ImageView> localReference = new WeakReference<>(paramImageView);
      IconCallback localCallback = new IconCallback(localReference, paramFileItem.getFilePath(), paramBoolean1, true);
      // The sub-file count is computed only when the flag is false.
      if (!paramBoolean2) {
        TaskExecutor3.executeSubFileTask(new CalculateSubFileTask(localCallback, paramFileItem, paramFileItem.getPosition(), null, null, false, false, false, paramBoolean1));
      }
    }
  }
  
  public final void setFileIconWithView(FileInfo2 paramFileItem, ImageView paramImageView, String paramString, boolean paramBoolean1, boolean paramBoolean2, View paramView)
  {
    if (paramFileItem == null) {
      return;
    }
    MimeType localMimeType = getMimeType(paramFileItem, paramFileItem.isFromCloudDisk());
    // A null MIME string falls back to a path-based resource icon.
    if (localMimeType.getMimeType() == null)
    {
      setResourceIcon(paramFileItem, paramImageView, paramBoolean2);
      return;
    }
    if ((localMimeType.isVideo()) || (localMimeType.isImage()) || (localMimeType.isAudio()))
    {
      setTypedFileIcon(paramFileItem, paramImageView, paramString, paramBoolean1, paramBoolean2, paramView, localMimeType);
      return;
    }
    int i;
    if (paramFileItem.isFromCloudDisk()) {
      i = MimeTypeUtils.getCloudResId(paramFileItem, paramBoolean2);
    } else {
      i = MimeTypeUtils.getLocalResId(paramString, paramBoolean2);
    }
    // A resolver result equal to one of these three video icons is treated as a video and gets a
    // thumbnail.
    if ((i != R.drawable.hidisk_icon_video) && (i != R.drawable.hidisk_icon_video_grid) && (i != R.drawable.hidisk_icon_video_grid_local))
    {
      RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(i));
      paramFileItem.setItemResource(i);
      setCropMode(paramImageView, paramBoolean2);
    }
    else
    {
      loadVideoThumbAndShow(paramImageView, paramString, paramFileItem, paramBoolean1, paramBoolean2, paramView);
    }
  }
  
  public final void setIconByMime(FileInfo2 paramFileItem, ImageView paramImageView, boolean paramBoolean, MimeType paramMimeType)
  {
    int i;
    if (paramMimeType.isAudio())
    {
      if (paramBoolean)
      {
        if (paramFileItem.isFromCloudDisk()) {
          i = paramMimeType.getGridResID();
        } else {
          i = paramMimeType.getLocalGridResID();
        }
      }
      else {
        i = paramMimeType.getResID();
      }
      RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(i));
    }
    else if (paramMimeType.isVideo())
    {
      setResIcon(paramFileItem, paramImageView, paramBoolean);
    }
    else
    {
      if (paramBoolean) {
        i = R.drawable.hidisk_icon_unknown_grid;
      } else {
        i = R.drawable.hidisk_icon_unknown;
      }
      RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(i));
    }
  }
  
  public final void setIconForType(FileInfo2 paramFileItem, ImageView paramImageView, MimeType paramMimeType, boolean paramBoolean)
  {
    boolean bool = HiDiskCommonUtil.isInkMode();
    if (paramMimeType.isVideo())
    {
      paramFileItem.setFileType((byte)2);
      RoundRectImageView.setIconDrawable(paramImageView, getVideoDrawableForMode(paramFileItem, paramBoolean, bool));
    }
    else if (paramMimeType.isImage())
    {
      paramFileItem.setFileType((byte)0);
      if (paramFileItem.isBig()) {
        RoundRectImageView.setImageDrawable(paramImageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
      } else {
        RoundRectImageView.setImageDrawable(paramImageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
      }
      setCropMode(paramImageView, false);
    }
    else if (paramMimeType.isAudio())
    {
      paramFileItem.setFileType((byte)1);
      if (paramMimeType.isAudio())
      {
        int i;
        if (paramBoolean)
        {
          if (paramFileItem.isFromCloudDisk()) {
            i = paramMimeType.getGridResID();
          } else {
            i = paramMimeType.getLocalGridResID();
          }
        }
        else {
          i = paramMimeType.getResID();
        }
        RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(i));
      }
      else
      {
        RoundRectImageView.setIconDrawable(paramImageView, getAudioDrawableForMode(paramFileItem, paramBoolean, bool));
      }
    }
  }
  
  public final void setImageIcon(FileInfo2 paramFileItem, ImageView paramImageView, String paramString, boolean paramBoolean)
  {
    // Lookups with LRU key params only hit entries stored under the same params.
    BitmapDrawable localBitmapDrawable = this.thumbCache.getBitmapWithKeyParams(paramFileItem.getFilePath(), paramFileItem.isBig(), paramFileItem.getSize(), paramFileItem.getLruFileKeyParams());
    Bitmap localBitmap;
    if (localBitmapDrawable != null) {
      localBitmap = localBitmapDrawable.getBitmap();
    } else {
      localBitmap = null;
    }
    // CENTER_CROP is set before both branches, so placeholders are cropped too.
    paramImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    if ((localBitmapDrawable != null) && (localBitmap != null) && (!localBitmap.isRecycled()))
    {
      RoundRectImageView.setThumbnail(paramImageView, localBitmapDrawable);
    }
    else
    {
      if (paramFileItem.isBig()) {
        RoundRectImageView.setImageDrawable(paramImageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
      } else {
        RoundRectImageView.setImageDrawable(paramImageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
      }
      if ((!paramBoolean) && (!paramFileItem.isFromCloudDisk())) {
        FileThumbnailUtils.loadThumbnail(paramString, paramImageView, paramFileItem.getPosition(), paramFileItem, null);
      }
    }
  }
  
  public final void setIconWithFileType(ImageView paramImageView, String paramString, FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    FilesLogger.i("AdapterShowHelper", "setIconWithFileType() filePath:" + paramString);
    // Types 0, 1 and 2 are image, audio and video, matching the values set by setFileType
    // elsewhere in this class. Any other value goes through MIME detection.
    int i = paramFileItem.getFileType();
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          setFileIconWithView(paramFileItem, paramImageView, paramString, paramBoolean1, paramBoolean2, null);
          return;
        }
        loadVideoThumb(paramImageView, paramString, paramFileItem, paramBoolean1, paramBoolean2);
        return;
      }
      setAudioFileIcon(paramFileItem, paramImageView, paramString, paramBoolean1, paramBoolean2);
      return;
    }
    setImageIcon(paramFileItem, paramImageView, paramString, paramBoolean1);
  }
  
  public final void setIconWithFileTypeAndView(ImageView paramImageView, String paramString, FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2, View paramView)
  {
    int i = paramFileItem.getFileType();
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          setFileIconWithView(paramFileItem, paramImageView, paramString, paramBoolean1, paramBoolean2, paramView);
          return;
        }
        loadVideoThumbAndShow(paramImageView, paramString, paramFileItem, paramBoolean1, paramBoolean2, paramView);
        return;
      }
      setAudioFileIcon(paramFileItem, paramImageView, paramString, paramBoolean1, paramBoolean2);
      return;
    }
    setImageIcon(paramFileItem, paramImageView, paramString, paramBoolean1);
  }
  
  public final void setResIcon(FileInfo2 paramFileItem, ImageView paramImageView, boolean paramBoolean)
  {
    RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(BitmapDecoder.getVideoIconResId(paramFileItem, paramBoolean)));
  }
  
  public final void setResourceIcon(FileInfo2 paramFileItem, ImageView paramImageView, boolean paramBoolean)
  {
    // The resource id is resolved before the type check because it is also the fallback when no
    // app-link icon is found.
    int i = MimeTypeUtils.getResIdByPath(paramFileItem.getFilePath(), paramFileItem.isFile(), paramBoolean);
    if (paramFileItem.getFileType() == -1)
    {
      Drawable localDrawable = getFileIcon(paramFileItem.getFile());
      if (localDrawable != null)
      {
        RoundRectImageView.setImageDrawable(paramImageView, localDrawable);
        paramFileItem.setItemResource(0);
        setCropMode(paramImageView, paramBoolean);
        return;
      }
      setCropMode(paramImageView, paramBoolean);
      RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(i));
      paramFileItem.setItemResource(i);
    }
    else
    {
      setCropMode(paramImageView, paramBoolean);
      RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(i));
      paramFileItem.setItemResource(i);
    }
  }
  
  public final void setTypedFileIcon(FileInfo2 paramFileItem, ImageView paramImageView, String paramString, boolean paramBoolean1, boolean paramBoolean2, View paramView, MimeType paramMimeType)
  {
    BitmapDrawable localBitmapDrawable = this.thumbCache.getBitmapWithKeyParams(paramFileItem.getFilePath(), paramFileItem.isBig(), paramFileItem.getSize(), paramFileItem.getLruFileKeyParams());
    Bitmap localBitmap;
    if (localBitmapDrawable != null) {
      localBitmap = localBitmapDrawable.getBitmap();
    } else {
      localBitmap = null;
    }
    if ((localBitmapDrawable != null) && (localBitmap != null) && (!localBitmap.isRecycled()))
    {
      RoundRectImageView.setThumbnail(paramImageView, localBitmapDrawable);
      setCropMode(paramImageView, false);
      // The extra view is shown only for videos.
      if (paramMimeType.isVideo()) {
        setVisibleIfValid(paramView, paramFileItem);
      }
    }
    else
    {
      setTypedIconCached(paramMimeType, paramFileItem, paramImageView, paramString, paramBoolean1, paramBoolean2, paramView);
    }
  }
  
  public final void setTypedIconCached(MimeType paramMimeType, FileInfo2 paramFileItem, ImageView paramImageView, String paramString, boolean paramBoolean1, boolean paramBoolean2, View paramView)
  {
    // With the flag set only a static type icon is shown and no thumbnail load is started.
    if (paramBoolean1)
    {
      showTypeIcon(paramMimeType, paramFileItem, paramImageView, paramBoolean2);
    }
    else
    {
      setIconForType(paramFileItem, paramImageView, paramMimeType, paramBoolean2);
      FileThumbnailUtils.loadThumbnail(paramString, paramImageView, paramFileItem.getPosition(), paramFileItem, paramView);
    }
  }
  
  public final void setVisibleIfValid(View paramView, FileInfo2 paramFileItem)
  {
    if ((paramView != null) && (paramFileItem != null)) {
      // 0 is View.VISIBLE.
      paramView.setVisibility(0);
    }
  }
  
  public final void showTypeIcon(MimeType paramMimeType, FileInfo2 paramFileItem, ImageView paramImageView, boolean paramBoolean)
  {
    if (paramMimeType.isVideo())
    {
      RoundRectImageView.setIconDrawable(paramImageView, getVideoDrawable(paramFileItem, paramBoolean));
    }
    else if (paramMimeType.isImage())
    {
      if (paramFileItem.isBig()) {
        RoundRectImageView.setImageDrawable(paramImageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_grid_new));
      } else {
        RoundRectImageView.setImageDrawable(paramImageView, this.resources.getDrawable(R.drawable.hidisk_icon_picture_new));
      }
    }
    else if (paramMimeType.isAudio())
    {
      if (paramMimeType.isAudio())
      {
        int i;
        if (paramBoolean)
        {
          if (paramFileItem.isFromCloudDisk()) {
            i = paramMimeType.getGridResID();
          } else {
            i = paramMimeType.getLocalGridResID();
          }
        }
        else {
          i = paramMimeType.getResID();
        }
        RoundRectImageView.setIconDrawable(paramImageView, this.resources.getDrawable(i));
      }
      else
      {
        RoundRectImageView.setIconDrawable(paramImageView, getAudioDrawable(paramFileItem, paramBoolean));
      }
    }
  }
  
  public final void submitIconTask(FileInfo2 paramFileItem, ImageView paramImageView, boolean paramBoolean)
  {
    // Icons are only extracted for local items, and only when the flag is false. Force refresh
    // follows the rounded-corner setting.
    if ((!paramBoolean) && (!paramFileItem.isRemote()))
    {
      FileThumbnailTask localTask = new FileThumbnailTask(paramFileItem, paramFileItem.getPosition(), paramImageView);
      localTask.setForceRefresh(this.roundCorners);
      TaskExecutor3.executeIconTask(localTask);
    }
  }
  
  public final Drawable getAudioDrawable(FileInfo2 paramFileItem, boolean paramBoolean)
  {
    boolean bool = HiDiskCommonUtil.isInkMode();
    int i;
    if (paramBoolean) {
      if (paramFileItem.isFromCloudDisk()) {
        i = bool ? R.drawable.hidisk_icon_audio_grid_ink_src : R.drawable.hidisk_icon_audio_grid;
      } else {
        i = bool ? R.drawable.hidisk_icon_audio_grid_local_ink_src : R.drawable.hidisk_icon_audio_grid_local;
      }
    } else {
      i = bool ? R.drawable.hidisk_icon_music_ink_src : R.drawable.hidisk_icon_music;
    }
    return this.resources.getDrawable(i);
  }
  
  public final Drawable getAudioDrawableForMode(FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    int i;
    if (paramBoolean1) {
      if (paramFileItem.isFromCloudDisk()) {
        i = paramBoolean2 ? R.drawable.hidisk_icon_audio_grid_ink_src : R.drawable.hidisk_icon_audio_grid;
      } else {
        i = paramBoolean2 ? R.drawable.hidisk_icon_audio_grid_local_ink_src : R.drawable.hidisk_icon_audio_grid_local;
      }
    } else {
      i = paramBoolean2 ? R.drawable.hidisk_icon_music_ink_src : R.drawable.hidisk_icon_music;
    }
    return this.resources.getDrawable(i);
  }
  
  /**
   * Returns null when the file is null, is not an app-link file, has no parsable URI, no context
   * is available, or no activity resolves.
   */
  public AppBaseInfo getAppBaseInfo(File paramFile)
  {
    if (paramFile == null) {
      return null;
    }
    if (!ThirdOpenUtil.isAppLinkFile(paramFile)) {
      return null;
    }
    Uri localUri = ThirdOpenUtil.parseAppUri(paramFile.getName());
    if (localUri == null) {
      return null;
    }
    Context localContext = AppManager.getInstance().getContext();
    if (localContext == null)
    {
      FilesLogger.w("AdapterShowHelper", "getAppBaseInfo context == null");
      return null;
    }
    // str1 is set before the try so that a "cls" value read before a failure on "user" is kept.
    String str1 = null;
    String str2;
    try
    {
      str1 = localUri.getQueryParameter("cls");
      str2 = localUri.getQueryParameter("user");
    }
    catch (Exception localException)
    {
      FilesLogger.e("AdapterShowHelper", " getQueryParameter Exception: " + localException.toString());
      str2 = null;
    }
    // A missing or unparsable "user" value falls back to user 0, which loadAppIcon treats as the
    // current user's package.
    int i = 0;
    if (str2 != null)
    {
      try
      {
        i = NumberParser.parseInt(str2);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        FilesLogger.w("AdapterShowHelper", "warning: userId NumberFormatException");
      }
    }
    // The URI host is passed to resolveActivity together with the "cls" value and the user id.
    String str3 = localUri.getHost();
    AppBaseInfo localAppBaseInfo = new AppBaseInfo();
    try
    {
      ResolveInfo localResolveInfo = ThirdOpenUtil.resolveActivity(localContext, str3, str1, i);
      if (localResolveInfo == null)
      {
        FilesLogger.w("AdapterShowHelper", "getAppBaseInfo resolved == null");
        return null;
      }
      String str4 = localResolveInfo.loadLabel(localContext.getPackageManager()).toString();
      localAppBaseInfo.setIcon(loadAppIcon(localContext, localResolveInfo, i));
      localAppBaseInfo.setLabel(str4);
    }
    catch (Exception localException)
    {
      // After this catch a non-null AppBaseInfo is still returned, with label and icon left null.
      // Callers can therefore get a null icon from a non-null result.
      FilesLogger.e("AdapterShowHelper", "getResolveInfo exception");
    }
    return localAppBaseInfo;
  }
  
  public String getAppLabel(File paramFile)
  {
    AppBaseInfo localAppBaseInfo = getAppBaseInfo(paramFile);
    if (localAppBaseInfo != null) {
      return localAppBaseInfo.getLabel();
    }
    return null;
  }
  
  public Drawable getFileIcon(File paramFile)
  {
    AppBaseInfo localAppBaseInfo = getAppBaseInfo(paramFile);
    if (localAppBaseInfo != null) {
      return localAppBaseInfo.getIcon();
    }
    return null;
  }
  
  public final MimeType getMimeType(FileInfo2 paramFileItem, boolean paramBoolean)
  {
    // Cloud items resolve their MIME type by file name, local items by full path.
    if (paramBoolean) {
      return MimeTypeUtils.getMimeTypeByName(paramFileItem.getFileName(), paramFileItem.isDrm());
    }
    return MimeTypeUtils.getMimeTypeByPath(paramFileItem.getFilePath(), paramFileItem.isDrm());
  }
  
  public void setApkIcon(ApkFileBean paramApkFileBean, ImageView paramImageView, int paramInt, boolean paramBoolean)
  {
    // An icon already stored on the bean is reused without a cache lookup.
    Drawable localDrawable = paramApkFileBean.getAPKIcon();
    if (localDrawable != null)
    {
      RoundRectImageView.setImageDrawable(paramImageView, localDrawable);
    }
    else
    {
      setCropMode(paramImageView, false);
      BitmapDrawable localBitmapDrawable = this.thumbCache.getBitmap(paramApkFileBean.getFilePath(), false, paramApkFileBean.getSize());
      Bitmap localBitmap = null;
      if (localBitmapDrawable != null) {
        localBitmap = localBitmapDrawable.getBitmap();
      }
      if ((localBitmapDrawable != null) && (localBitmap != null) && (!localBitmap.isRecycled()))
      {
        RoundRectImageView.setImageDrawable(paramImageView, localBitmapDrawable);
        paramApkFileBean.setAPKIcon(localBitmapDrawable);
        setCropMode(paramImageView, false);
      }
      else
      {
        // On a miss the default icon stays until submitModelImage delivers one for the given
        // position.
        RoundRectImageView.setImageDrawable(paramImageView, this.resources.getDrawable(R.drawable.hidisk_icon_exe));
        FilesLogger.i("AdapterShowHelper", "getIcon " + paramApkFileBean.getAPKName() + " START");
        FileThumbnailUtils.submitModelImage(paramApkFileBean, paramImageView, paramInt);
      }
    }
  }
  
  public void setFileIcon(ImageView paramImageView, String paramString, FileInfo2 paramFileItem, boolean paramBoolean)
  {
    setFileIconWithFlags(paramImageView, paramString, paramFileItem, paramBoolean, false);
  }
  
  public void setFileIconWithFlags(ImageView paramImageView, String paramString, FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Unlike setFileIconWithViewOnly, this entry point tolerates a null item and a null file name.
    if (paramFileItem == null)
    {
      FilesLogger.w("AdapterShowHelper", "setFileIcon fileCache is null");
      return;
    }
    // Anything that is neither a file nor from the cloud disk is handled as a folder or the
    // app-clone folder.
    if ((!paramFileItem.isFile()) && (!paramFileItem.isFromCloudDisk()))
    {
      setCloneAppIcon(paramImageView, paramFileItem, paramBoolean1, paramBoolean2);
    }
    else
    {
      // File type -1 first tries an app-link icon. Setting item resource to 0 stops a stale
      // resource id from being reused on a later bind.
      if (paramFileItem.getFileType() == -1)
      {
        Drawable localDrawable = getFileIcon(paramFileItem.getFile());
        if (localDrawable != null)
        {
          RoundRectImageView.setImageDrawable(paramImageView, localDrawable);
          paramFileItem.setItemResource(0);
          setCropMode(paramImageView, paramBoolean2);
          return;
        }
      }
      // Samba files reuse their stored resource only when both the list and grid ids are set;
      // otherwise the normal lookup runs.
      if ((paramFileItem.getItemResource() != 0) && (paramFileItem.getItemGridResource() != 0) && (paramFileItem.isSambaFile()))
      {
        RoundRectImageView.setImageRes(paramImageView, paramFileItem.getItemRealResource(paramBoolean2));
        return;
      }
      String str = paramFileItem.getFileName();
      // ENGLISH_LOCALE keeps the ".apk" check independent of the device locale, where lowercasing
      // could change letters such as "I".
      if ((str != null) && (str.toLowerCase(ENGLISH_LOCALE).endsWith(".apk")))
      {
        setBitmapOrDefaultIcon(paramFileItem, paramImageView, paramBoolean1, paramBoolean2);
        return;
      }
      setIconWithFileType(paramImageView, paramString, paramFileItem, paramBoolean1, paramBoolean2);
    }
  }
  
  public void setFileIconWithViewOnly(ImageView paramImageView, String paramString, FileInfo2 paramFileItem, boolean paramBoolean1, boolean paramBoolean2, View paramView)
  {
    // The item and its file name must be non-null here, since neither is checked before use.
    if ((!paramFileItem.isFile()) && (!paramFileItem.isFromCloudDisk()))
    {
      setCloneAppIcon(paramImageView, paramFileItem, paramBoolean1, paramBoolean2);
    }
    else
    {
      if (paramFileItem.getFileType() == -1)
      {
        Drawable localDrawable = getFileIcon(paramFileItem.getFile());
        if (localDrawable != null)
        {
          RoundRectImageView.setImageDrawable(paramImageView, localDrawable);
          paramFileItem.setItemResource(0);
          setCropMode(paramImageView, paramBoolean2);
          return;
        }
      }
      if ((paramFileItem.getItemResource() != 0) && (paramFileItem.getItemGridResource() != 0) && (paramFileItem.isSambaFile()))
      {
        RoundRectImageView.setImageRes(paramImageView, paramFileItem.getItemRealResource(paramBoolean2));
        return;
      }
      if (paramFileItem.getFileName().toLowerCase(ENGLISH_LOCALE).endsWith(".apk"))
      {
        setBitmapOrDefaultIcon(paramFileItem, paramImageView, paramBoolean1, paramBoolean2);
        return;
      }
      setIconWithFileTypeAndView(paramImageView, paramString, paramFileItem, paramBoolean1, paramBoolean2, paramView);
    }
  }
  
  public void setIcon(FileInfo2 paramFileItem, ImageView paramImageView, boolean paramBoolean1, boolean paramBoolean2)
  {
    setBitmapOrDefaultIcon(paramFileItem, paramImageView, paramBoolean1, paramBoolean2);
  }
  
  public Drawable loadAppIcon(Context paramContext, ResolveInfo paramResolveInfo, int paramInt)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    ActivityInfo localActivityInfo = paramResolveInfo.activityInfo;
    Drawable localDrawable = null;
    if ((localPackageManager != null) && (localActivityInfo != null))
    {
      try
      {
        Resources localResources;
        if (paramInt != 0) {
          // Resources of another user's app are only reachable through the hidden API
          localResources = (Resources)ThirdOpenUtil.invoke(localPackageManager, "getResourcesForApplicationAsUser",
              new Class[] { String.class, int.class },
              new Object[] { localActivityInfo.packageName, Integer.valueOf(paramInt) });
        } else {
          localResources = localPackageManager.getResourcesForApplication(localActivityInfo.applicationInfo);
        }
        // Icons are fetched one density bucket above the display's, e.g. 320 dpi asks for the 480
        // variant.
        int i = mapDensity(getDensityDpi(paramContext));
        if (localResources != null) {
          // Only NameNotFoundException is caught here. Any other exception from the reflective
          // call or the drawable lookup reaches the caller, which in getAppBaseInfo is its
          // catch-all.
          localDrawable = localResources.getDrawableForDensity(paramResolveInfo.getIconResource(), i, null);
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        FilesLogger.w("AdapterShowHelper", "loadIcon has Exception .");
      }
      // Fallback order is density-specific drawable, then the activity's icon, then the resolve
      // info's icon. The result is null only when the PackageManager or activityInfo is missing.
      if (localDrawable == null)
      {
        localDrawable = localActivityInfo.loadIcon(localPackageManager);
        if (localDrawable == null) {
          localDrawable = paramResolveInfo.loadIcon(localPackageManager);
        }
      }
    }
    return localDrawable;
  }
  
  public final int getDensityDpi(Context paramContext)
  {
    Display localDisplay = getCastingDisplay(paramContext);
    if (localDisplay != null)
    {
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      localDisplay.getMetrics(localDisplayMetrics);
      return localDisplayMetrics.densityDpi;
    }
    // Without a casting display this returns 160 rather than the device's own density, so
    // loadAppIcon asks for icons at mapDensity(160) = 240.
    return 160;
  }
  
  // Maps a screen density to a higher density bucket
  public final int mapDensity(int paramInt)
  {
    if (paramInt != 120)
    {
      if (paramInt != 160)
      {
        // 213 and 240 both map to 320.
        if ((paramInt != 213) && (paramInt != 240))
        {
          if (paramInt != 320)
          {
            if (paramInt != 480) {
              // Values without their own bucket scale by 1.5 and round, e.g. 400 gives 600 (600.5
              // truncated) and 640 gives 960.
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
  public final Display getCastingDisplay(Context paramContext)
  {
    Display localResult = null;
    if (paramContext == null) {
      return null;
    }
    Display localDisplay = this.cachedDisplay;
    if (localDisplay != null) {
      return localDisplay;
    }
    DisplayManager localDisplayManager = (DisplayManager)paramContext.getSystemService("display");
    // Ids -1 and 0 both count as "no casting display", so the default display is never looked up
    // here; a missing or unparsable property falls back to -1 through toInt.
    int i = ConfigReader.INSTANCE.toInt(DeviceUtils.getSystemProperty("hw.pc.casting.displayid"), -1);
    if ((localDisplayManager != null) && (i != -1) && (i != 0)) {
      localResult = localDisplayManager.getDisplay(i);
    }
    // Only a found display is cached. A miss is looked up again on the next call, while a hit is
    // reused for the life of this helper even if the property later changes.
    if (localResult != null) {
      this.cachedDisplay = localResult;
    }
    return localResult;
  }
  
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
