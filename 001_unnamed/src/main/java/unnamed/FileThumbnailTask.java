/*
 * Loads an APK file's icon on a worker thread and delivers it to an ImageView that is held only
 * weakly. A task wraps either an ApkFileBean or a FileInfo2, recorded in sourceType. run reads the
 * APK info for the bean's path, turns the icon into a drawable cached in BitmapCache2 under the
 * file path, and then postThumbnail sends that drawable, or null, through a ThumbnailHandler built
 * for the same bean and view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class FileThumbnailTask implements Runnable {
    public WeakReference<ImageView> imageViewRef;

    public boolean forceRefresh;

    // source kind: 0 for an ApkFileBean, 1 for a FileInfo2
    public int sourceType;

    /**
     * run compares this construction-time hash with the bean's current hashCode before updating
     * the bean.
     */
    public int taskHash = -1;

    public ApkFileBean appFileItem;

    public FileInfo2 fileBean;


    /**
     * Leaves sourceType at 0.
     */
    public FileThumbnailTask(ApkFileBean appFileBean, int dateModifyId, ImageView imageView) {
        this.appFileItem = appFileBean;
        this.taskHash = appFileBean.hashCode();
        this.imageViewRef = new WeakReference<>(imageView);
    }

    public FileThumbnailTask(FileInfo2 favoritefileBean, int dateModifyId, ImageView imageView) {
        this.fileBean = favoritefileBean;
        this.taskHash = favoritefileBean.hashCode();
        this.imageViewRef = new WeakReference<>(imageView);
        sourceType = 1;
    }

    /**
     * Stores the app icon on the bean and caches it as a bitmap drawable.
     */
    public final Drawable drawAppIcon(StorageFileHelper.ApkInfo apkInfo) {
        // The raw icon is stored on the bean before any size check. Null is returned when the icon
        // is missing, has no positive size, or yields no usable bitmap.
        appFileItem.setAPKIcon(apkInfo.getIcon());
        Drawable drawable = apkInfo.getIcon();
        if (drawable != null) {
            boolean hasNoSize = drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0;
            if (!hasNoSize) {
                // The bean is marked as having a thumbnail once the icon has a size, even if the
                // bitmap conversion then fails.
                appFileItem.setIsThumbnailObtained(true);
                Bitmap appIcon = FileHelper.drawableToBitmap(drawable);
                if (appIcon != null && !appIcon.isRecycled()) {
                    RecyclingBitmapDrawable bitmapDrawable = new RecyclingBitmapDrawable(appIcon);
                    BitmapCache2.getInstance().putBitmap(bitmapDrawable, appFileItem.getFilePath());
                    return bitmapDrawable;
                }
            }
        }
        return null;
    }

    public final StorageFileHelper.ApkInfo loadApkInfo() {
        String path;
        String title;
        Context context = AppManager.getInstance().getContext();
        // The ApkFileBean path wins when it is set.
        if (appFileItem == null) {
            path = fileBean.getFilePath();
            title = fileBean.getAPKName();
        } else {
            path = appFileItem.getFilePath();
            title = appFileItem.getAPKName();
        }
        FilesLogger.i("ApkThumbnailThread", title + " Thread START");
        return StorageFileHelper.getApkInfo(context, path);
    }

    @Override
    public void run() {
        // When the ImageView is gone, the bean reference is dropped and no APK is read.
        if ((imageViewRef == null ? null : imageViewRef.get()) == null) {
            if (sourceType == 0) {
                appFileItem = null;
            } else {
                fileBean = null;
            }
            return;
        }
        StorageFileHelper.ApkInfo apkInfo = loadApkInfo();
        Drawable drawable = null;
        if (sourceType == 0) {
            if (appFileItem != null && taskHash == appFileItem.hashCode()) {
                drawable = drawAppIcon(apkInfo);
            }
        } else {
            if (fileBean != null) {
                Drawable iconDrawable = apkInfo.getIcon();
                if (iconDrawable != null) {
                    float scale = DeviceInfo.getDensity();
                    boolean hasNoSize = iconDrawable.getIntrinsicWidth() <= 0 || iconDrawable.getIntrinsicHeight() <= 0;
                    if (!hasNoSize) {
                        // Example: at density 3.0 the icon becomes a 210 by 210 pixel square.
                        int iconSize = (int) (scale * 70.0F);
                        Bitmap appIcon = StorageFileHelper.drawableToBitmap(iconDrawable, iconSize, iconSize);
                        if (appIcon != null && !appIcon.isRecycled()) {
                            fileBean.setIsThumbnailObtained(true);
                            RecyclingBitmapDrawable iconBitmapDrawable = new RecyclingBitmapDrawable(appIcon);
                            drawable = iconBitmapDrawable;
                            BitmapCache2.getInstance().putBitmap(iconBitmapDrawable, fileBean.getFilePath());
                        }
                    }
                    // The bitmap is cached either way, but the bean takes the icon only while its
                    // hash still matches.
                    if (taskHash == fileBean.hashCode()) {
                        fileBean.setAPKIcon(apkInfo.getIcon());
                    }
                }
            }
        }
        // Posted even when drawable is null, so the handler also sees a failed load.
        postThumbnail(drawable);
    }

    public final void postThumbnail(Drawable drawable) {
        ThumbnailHandler handler = (ThumbnailHandler) getTargetHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = drawable;
            handler.setForceRefresh(forceRefresh);
            handler.sendMessage(message);
        }
    }

    /**
     * A fresh ThumbnailHandler is built on every call. It is null when both beans are null, and
     * then nothing is posted.
     */
    public final Handler getTargetHandler() {
        ThumbnailHandler handler = null;
        if (fileBean != null) {
            handler = new ThumbnailHandler(imageViewRef, fileBean, fileBean.isDisplayGrid());
        } else if (appFileItem != null) {
            handler = new ThumbnailHandler(imageViewRef, appFileItem, appFileItem.isDisplayGrid());
        }
        return handler;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

}
