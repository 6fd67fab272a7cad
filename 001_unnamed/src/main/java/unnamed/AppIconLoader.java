/*
 * Resolves an icon for one file item and delivers it as a Message to a new ThumbnailHandler built
 * from the weak view reference and the item. run() strips the default root from the file path and
 * looks up DownloadAppInfo. For an installed app it posts that app's Drawable (what=1). Otherwise
 * it loads a Bitmap from DiskBitmapCache, keyed by the encoded icon URL, downloads and caches it
 * on a miss, and posts it (what=2). When app info or the URL is missing, a fully transparent
 * app_file_icon_bg Drawable is posted instead; a collected ImageView ends the work silently.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.adapter.DownloadAppInfo;

import java.lang.ref.WeakReference;

/**
 * Loads an app icon for a file item and posts it through ThumbnailHandler. Installed apps use their
 * own icon; others use a cached or downloaded bitmap. A transparent default is posted when there
 * is no info or URL.
 */
public class AppIconLoader implements Runnable {

    private static final String TAG = "FileAppIconThumbThread";

    /**
     * Passed to every ThumbnailHandler created here, together with imageViewRef.
     */
    public FileInfo2 fileItem;

    public String filePath;

    /**
     * Set by run() from the app info and read by applyBitmap and downloadImage, so those two only
     * work after run() has filled it; cleared in the finally blocks.
     */
    public String appUrl;

    /**
     * Forwarded unchanged to both DiskBitmapCache.loadBitmap and saveBitmapAsync.
     */
    public boolean useCache = true;

    /**
     * Held weakly so this task does not keep a discarded view alive; every use re-reads it and
     * stops on null.
     */
    public WeakReference<ImageView> imageViewRef;

    public AppIconLoader(ImageView imageView, FileInfo2 fileItem) {
        this.fileItem = fileItem;
        this.filePath = fileItem.getFilePath();
        imageViewRef = new WeakReference<>(imageView);
    }

    public final void clearAppUrl() {
        appUrl = null;
    }

    @Override
    public void run() {
        FilesLogger.d(TAG, " thread start" + filePath);
        if (filePath == null) {
            FilesLogger.d(TAG, "get file path failed");
            return;
        }
        // replaceFirst treats the default root as a regular expression and removes its first
        // match, so getAppInfo receives the path relative to that root.
        String path = filePath.replaceFirst(
            PathManager.getInstance().getDefaultPathFor(filePath), "");
        DownloadAppInfo appInfo = DirDisplayUtil.getAppInfo(path);

        // Nothing is posted once the view has been collected, not even the default icon.
        ImageView imageView = (imageViewRef == null) ? null : imageViewRef.get();
        if (imageView == null) {
            return;
        }
        // getDefaultIcon returns null when the context or its resources are unavailable; in that
        // case no message is sent at all.
        Drawable defaultAppIcon = getDefaultIcon();
        if (defaultAppIcon == null) {
            FilesLogger.d(TAG, "defaultAppIcon is null");
            return;
        }
        if (appInfo == null) {
            FilesLogger.d(TAG, "nonexistence AppList, set defaultAppIcon: " + filePath);
            Handler handler = new ThumbnailHandler(imageViewRef, fileItem);
            sendDrawable(handler, defaultAppIcon);
            return;
        }

        // Installed apps skip the cache and network entirely; any Throwable, including
        // OutOfMemoryError, is only logged, and appUrl is cleared either way.
        if (appInfo.getInstall()) {
            try {
                FilesLogger.d(TAG, "get AppIcon from exist App: " + filePath);
                Handler handler = new ThumbnailHandler(imageViewRef, fileItem);
                sendDrawable(handler, appInfo.getAppIcon());
            } catch (Exception e) {
                FilesLogger.e(TAG, "run()" + e.toString());
            } catch (OutOfMemoryError e) {
                FilesLogger.e(TAG, "OutOfMemoryError");
            } catch (Throwable e) {
                FilesLogger.e(TAG, "Throwable" + e.toString());
            } finally {
                clearAppUrl();
            }
        } else {
            appUrl = appInfo.getAppIconURl();
            // A null or empty URL makes checkAppUrl post the transparent default, and run stops
            // here.
            if (!checkAppUrl(appUrl)) {
                return;
            }
            try {
                DiskBitmapCache bitmapCache = DiskBitmapCache.getInstance();
                // The same encoded URL is used as the key in saveBitmapAsync, so a bitmap
                // downloaded once is found here on later runs when useCache allows.
                Bitmap bitmap = bitmapCache.loadBitmap(ChannelIdEncoder.encode(appUrl),
                    useCache);
                applyBitmap(bitmap);
            } catch (Exception e) {
                FilesLogger.e(TAG, "run()" + e.toString());
            } catch (OutOfMemoryError e) {
                FilesLogger.e(TAG, "OutOfMemoryError");
            } catch (Throwable e) {
                FilesLogger.e(TAG, "Throwable" + e.toString());
            } finally {
                clearAppUrl();
            }
        }
    }

    /**
     * Returns true for a non-empty URL; otherwise posts a transparent app_file_icon_bg Drawable
     * (what=1) and returns false.
     */
    public boolean checkAppUrl(String appUrl) {
        if (TextUtils.isEmpty(appUrl)) {
            FilesLogger.d(TAG, "get appURL failed, set defaultAppIcon: " + filePath);
            Drawable defaultAppIcon = AppManager.getInstance()
                .getContext().getResources().getDrawable(R.drawable.app_file_icon_bg);
            defaultAppIcon.setAlpha(0);
            Handler handler = new ThumbnailHandler(imageViewRef, fileItem);
            sendDrawable(handler, defaultAppIcon);
            return false;
        }
        return true;
    }

    /**
     * A null or recycled bitmap triggers a download; only a usable downloaded bitmap is saved to
     * the cache, and if none is usable nothing is posted, leaving the view as it was.
     */
    public final void applyBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = downloadImage();
            if (bitmap != null && !bitmap.isRecycled()) {
                DiskBitmapCache.getInstance().saveBitmapAsync(bitmap,
                    ChannelIdEncoder.encode(appUrl), useCache);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        setIconToView(bitmap);
    }

    /**
     * Returns null when the request throws CloudException; other exceptions propagate to the catch
     * blocks in run().
     */
    public final Bitmap downloadImage() {
        RequestParams params = new RequestParams();
        Bitmap bitmap = null;
        try {
            bitmap = HttpClientHolder.executeRequest(appUrl, params, null);
        } catch (CloudException e) {
            FilesLogger.e(TAG, "downLoadImage  exception :" + e.toString());
        }
        return bitmap;
    }

    /**
     * The view is checked again because it may have been collected during the cache load or
     * download.
     */
    public void setIconToView(Bitmap bitmap) {
        ImageView fileIcon = (imageViewRef == null) ? null : imageViewRef.get();
        if (fileIcon == null) {
            FilesLogger.e(TAG, "fileIcon is NULL");
            return;
        }
        Handler handler = new ThumbnailHandler(imageViewRef, fileItem);
        sendBitmap(handler, bitmap);
    }

    /**
     * Bitmaps are sent with what=2 and arg1=-1, drawables with what=1, so ThumbnailHandler can
     * tell the two payloads apart.
     */
    public void sendBitmap(Handler handler, Bitmap bitmap) {
        Message msg = handler.obtainMessage();
        msg.arg1 = -1;
        msg.what = 2;
        msg.obj = bitmap;
        handler.sendMessage(msg);
    }

    public void sendDrawable(Handler handler, Drawable drawable) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = drawable;
        handler.sendMessage(msg);
    }

    /**
     * setAlpha(0) makes the returned icon fully transparent; checkAppUrl loads the same resource
     * the same way but without the null checks.
     */
    public Drawable getDefaultIcon() {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return null;
        }
        Drawable drawable = resources.getDrawable(R.drawable.app_file_icon_bg);
        drawable.setAlpha(0);
        return drawable;
    }
}
