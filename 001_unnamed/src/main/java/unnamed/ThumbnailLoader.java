/*
 * Main-thread handler that puts a file's thumbnail, folder icon or default resource icon into a
 * row, and starts net-disk thumbnail downloads. Each instance is bound to one image view, held
 * weakly, and one file path. When a message arrives, it first checks that the view still exists
 * and still carries that path as its tag, then acts on the message code. The constructors differ
 * in which of the placeholder view, file type, default-icon flag and grid override they set, and
 * fields left unset keep their Java defaults. The shared instance from getInstance has no view or
 * path, so handleMessage drops any message sent to it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hidisk.cloud.drive.expand.MediaDownloader;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.lang.ref.WeakReference;

public class ThumbnailLoader extends Handler {
    /**
     * Weak references let a destroyed or recycled row's views be garbage-collected while messages
     * are still pending.
     */
    public WeakReference<ImageView> imageViewRef;

    public WeakReference<View> placeholderView;

    /**
     * Set by each constructor, and true only with the placeholder constructor. When true,
     * updateVideoIcon can show the video badge even without the caller's show flag.
     */
    public Boolean useDefaultIcon;

    public String filePath;

    public int fileType;

    public boolean showVideoIcon;

    /**
     * When true, shouldUseGrid takes its answer from showVideoIcon instead of the item's own grid
     * setting.
     */
    public boolean forceGridOverride;

    private static volatile ThumbnailLoader cloudLoader;

    /**
     * The shared loader of net-disk thumbnails. It starts their downloads; a finished download
     * fills the row's views and tells the list's handler (message 1021).
     */
    public static ThumbnailLoader getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the lock ensures only one instance is created.
        if (cloudLoader == null) {
            synchronized (ThumbnailLoader.class) {
                if (cloudLoader == null) {
                    cloudLoader = new ThumbnailLoader(new WeakReference<>(null), null);
                }
            }
        }
        return cloudLoader;
    }

    /**
     * The task holds the views weakly and is handed to FileDeleter.executeRemote. This loader's
     * own fields play no part in it.
     */
    public void loadThumbnail(CloudFileInfo file, ImageView icon, Handler handler, ImageView videoIcon) {
        ThumbnailDownloadTask task = new ThumbnailDownloadTask(file, handler,
            MediaDownloader.DownloadType.SMALL_THUMBNAIL, false);
        task.setImageViewRef(new WeakReference<>(icon));
        task.setSecondImageRef(new WeakReference<>(videoIcon));
        FileDeleter.executeRemote(task);
    }

    /** The grid form: the default icon is hidden and the status layout updated once it is shown. */
    public void loadThumbnailWithDetail(CloudFileInfo file, ImageView icon, Handler handler, ImageView playerIcon,
            ImageView defaultIcon, RelativeLayout detailLayout) {
        ThumbnailDownloadTask task = new ThumbnailDownloadTask(file, handler,
            MediaDownloader.DownloadType.SMALL_THUMBNAIL, false);
        task.setImageViewRef(new WeakReference<>(icon));
        task.setSecondImageRef(new WeakReference<>(playerIcon));
        task.setViewRef(new WeakReference<>(defaultIcon));
        task.setLayoutRef(new WeakReference<>(detailLayout));
        FileDeleter.executeRemote(task);
    }

    /**
     * fileType stays 0 here, so setIconDrawable rounds the image and updateVideoIcon never changes
     * the badge.
     */
    public ThumbnailLoader(WeakReference<ImageView> imageView, String filePath) {
        super(Looper.getMainLooper());
        this.imageViewRef = imageView;
        this.filePath = filePath;
        this.useDefaultIcon = false;
    }

    /**
     * The only constructor that sets a placeholder view and a file type. fileType 2 enables
     * updateVideoIcon, and fileType 5 makes setIconDrawable draw without rounding.
     */
    public ThumbnailLoader(WeakReference<ImageView> imageView, String filePath,
                           WeakReference<View> fileVideoIconRef, int fileType, boolean isShowVideoIcon) {
        super(Looper.getMainLooper());
        this.imageViewRef = imageView;
        this.filePath = filePath;
        this.placeholderView = fileVideoIconRef;
        this.fileType = fileType;
        this.useDefaultIcon = true;
        this.showVideoIcon = isShowVideoIcon;
    }

    public ThumbnailLoader(WeakReference<ImageView> imageView, String filePath,
                           boolean isShowVideoIcon, boolean isGrid) {
        super(Looper.getMainLooper());
        this.imageViewRef = imageView;
        this.filePath = filePath;
        this.useDefaultIcon = false;
        this.showVideoIcon = isShowVideoIcon;
        this.forceGridOverride = isGrid;
    }

    public final ImageView getImageView(WeakReference<ImageView> ref) {
        return (ref == null) ? null : ref.get();
    }

    public final View getView(WeakReference<View> ref) {
        return (ref == null) ? null : ref.get();
    }

    public final boolean shouldUseGrid(FileInfo2 item) {
        return forceGridOverride ? showVideoIcon : item.isDisplayGrid();
    }

    public final boolean isGridPictureIcon(int iconId) {
        return iconId == R.drawable.hidisk_icon_picture_grid_new;
    }

    public final void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the drawing style by this loader's fileType field, not by the fileType argument.
     */
    public final void setIconDrawable(ImageView imageView, int fileType, Drawable drawable) {
        FilesLogger.logInfo("FileIconHandler", "setDrawable start");
        if (this.fileType == 5) {
            RoundRectImageView.setPlainDrawable(imageView, drawable);
        } else {
            RoundRectImageView.setRoundDrawable(imageView, drawable);
        }
        FilesLogger.logInfo("FileIconHandler", "setDrawable end");
    }

    public final void updateVideoIcon(View view, boolean isShowVideoIcon) {
        FilesLogger.logDebug("FileIconHandler", "fileVideoIcon:" + view + "isShowVideoIcon:" + isShowVideoIcon + "|mFileType:" + fileType);
        if (view != null && fileType == 2) {
            // && binds tighter than ||. The badge shows when the default-icon flag is set and
            // encryption is off; otherwise it shows only if isShowVideoIcon is true. For example,
            // flag true, encryption on and show flag false give GONE.
            boolean condition = this.useDefaultIcon && !EncryptManager.getInstance().isEncryptEnabled() || isShowVideoIcon;

            view.setVisibility(condition ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * msg.obj is cast to FileInfo2, and a null item leaves the view unchanged. getSelectIndex() ==
     * 1 goes to getFolderIconRes together with a boolean. Grid rows get the drawable for false and
     * list rows the drawable for true.
     */
    public final void applyGridIcon(Message msg, ImageView imageView) {
        Context context = AppContextHolder.getInstance().getContext();
        FileInfo2 fsItem = (FileInfo2) msg.obj;

        if (fsItem != null) {
            boolean isGrid = shouldUseGrid(fsItem);
            Drawable foreground = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, fsItem.getSelectIndex() == 1));
            Drawable background = context.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, fsItem.getSelectIndex() == 1));
            RoundRectImageView.setFolderDrawable(imageView, (isGrid ? background : foreground), false);
        }
    }

    /**
     * Three outcomes. A positive id that is neither the grid picture icon nor a video default goes
     * through setIconDrawable. The grid picture icon or a video default is drawn plain. A
     * non-positive id with neither flag draws nothing.
     */
    public final void applyResourceIcon(ImageView imageView, int resId, boolean isVideoDefault) {
        boolean isGrid = isGridPictureIcon(resId);
        if (resId > 0 && !isGrid && !isVideoDefault) {
            RoundRectImageView.setIconDrawable(imageView, AppContextHolder.getInstance().getContext().getResources().getDrawable(resId));
        } else if (isGrid || isVideoDefault) {
            RoundRectImageView.setPlainDrawable(imageView, AppContextHolder.getInstance().getContext().getResources().getDrawable(resId));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        ImageView imageView = getImageView(this.imageViewRef);
        View videoIcon = getView(this.placeholderView);

        if (imageView == null) {
            // The view is gone, so every pending message and callback on this handler is removed,
            // not just this one.
            msg.getTarget().removeCallbacksAndMessages(null);
            FilesLogger.logDebug("FileIconHandler", "return   fileIcon  -->  null");
            return;
        }

        String tag;
        Object objTag = imageView.getTag();

        // A tag that is not a String is treated as null and fails the path check below, so the
        // message is ignored.
        if (objTag instanceof String) {
            tag = (String) objTag;
        } else {
            tag = null;
            FilesLogger.logDebug("FileIconHandler", "tag is not String");
        }

        // The view may have been recycled for another file meanwhile
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(tag) || !filePath.equals(tag)) {
            FilesLogger.logDebug("FileIconHandler", "return   mFilePath  -->  null");
            return;
        }

        // Code 3 carries a BitmapDrawable in obj. Code 5 carries a FileInfo2. Code 4 carries a
        // resource id in arg2 and an optional Boolean in obj. Other codes do nothing.
        switch (msg.what) {
            case 3:
                FilesLogger.logInfo("FileIconHandler", "handleMessage() HandlerConstants.VIEWHANDLER_MAG_WHAT_MEDIA");
                Object obj = msg.obj;
                if (obj == null || !(obj instanceof BitmapDrawable)) {
                    return;
                }
                BitmapDrawable drawable = (BitmapDrawable) obj;
                Bitmap bitmap = drawable.getBitmap();

                // A missing or recycled bitmap is replaced by the quick-folder resource image, and
                // the video badge is left as it was.
                if (bitmap == null || bitmap.isRecycled()) {
                   RoundRectImageView.setRoundBitmap(imageView, BitmapFactory.decodeResource(AppContextHolder.getInstance().getContext().getResources(), R.drawable.hidisk_ic_quick_folder));
                } else {
                    setIconDrawable(imageView, fileType, drawable);
                    updateVideoIcon(videoIcon, showVideoIcon);
                }
                // Set in both branches, so the fallback image is cropped the same way as a real
                // thumbnail.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 5:
                applyGridIcon(msg, imageView);
                break;
            case 4:
                FilesLogger.logDebug("FileIconHandler", "handleMessage() HandlerConstants.VIEWHANDLER_MAG_WHAT_MEDIA_DEFAULT");
                int resId = msg.arg2;
                Object isDefaultVideoObj = msg.obj;
                // Anything other than a Boolean in obj, including null, means the icon is not a
                // video default.
                boolean isVideoDefault = (isDefaultVideoObj instanceof Boolean) ? (boolean) isDefaultVideoObj : false;
                applyResourceIcon(imageView, resId, isVideoDefault);
                // In the default-icon case the placeholder view is always hidden.
                hideView(videoIcon);
                break;
        }
    }
}
