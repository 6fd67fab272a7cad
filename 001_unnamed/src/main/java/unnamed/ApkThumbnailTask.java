/*
 * Loads an icon for a package file on the thread that runs this task and hands it to the main
 * thread for display in a weakly held ImageView. run() asks HiDiskCommonUtil for a package bitmap.
 * If that bitmap is missing or recycled, it falls back to an app icon Drawable. It posts the
 * result, possibly null, in a Message to an IconHandler bound to the main Looper. The handler
 * re-reads the weak reference, then shows a default resource for null or applies the bitmap or
 * drawable. With appIconMode set, the image is applied only when the view's Integer tag still
 * equals the position, so a reused list row keeps its own icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.huawei.hidisk.filemanager.R;

import java.lang.ref.WeakReference;

/**
 * ApkThumbnailTask实现Apk的缩略图
 */
public class ApkThumbnailTask implements Runnable {

    /**
     * ImageView参数
     */
    public WeakReference<ImageView> iconRef;
    /**
     * filePath
     */
    public String filePath;
    /**
     * 图标位置
     */
    public int position;
    /**
     * appIconMode
     */
    public boolean appIconMode = false;

    /**
     * 初始化
     *
     * @param position position
     * @param fileIcon fileIcon
     * @param filePath filePath
     */
    public ApkThumbnailTask(int position, ImageView fileIcon, String filePath) {
        this.position = position;
        // Only a weak reference is kept, so a queued task does not hold the view alive; run() and
        // the handler each re-check it before use.
        iconRef = new WeakReference<>(fileIcon);
        this.filePath = filePath;
    }

    /**
     * run方法
     */
    @Override
    public void run() {
        // The field is public and may be null, hence the guard before get().
        ImageView fileIcon = iconRef == null ? null : iconRef.get();
        if (fileIcon != null) {
            Bitmap bitmap = HiDiskCommonUtil.getPackageBitmap(filePath);
            // A fresh handler per run copies the current position by value, so later writes to
            // this task's position field do not reach it.
            Handler handler = new IconHandler(iconRef, position);
            Message message = handler.obtainMessage();
            // A recycled bitmap cannot be drawn, so it is treated like a missing one and the app
            // icon lookup is tried instead; if obj still ends up null, the handler shows a default
            // icon.
            if (bitmap == null || bitmap.isRecycled()) {
                Drawable appIcon = HiDiskCommonUtil.getAppIconByName(filePath);
                message.obj = appIcon;
            } else {
                message.obj = bitmap;
            }
            handler.sendMessage(message);
        } else {
            // The view is already gone, so the task is marked with the -1 sentinel and no message
            // is sent.
            position = -1;
            FilesLogger.logInfo("SourceApkThumbnailThread", "fileIcon = null");
        }
    }

    /**
     * 处理图标显示
     */
    public class IconHandler extends Handler {

        public WeakReference<ImageView> iconRef;
        public int position;

        /**
         * 初始化
         *
         * @param iconRef iconRef
         * @param position position
         */
        public IconHandler(WeakReference<ImageView> iconRef, int position) {
            // Binding to the main Looper makes handleMessage run on the UI thread whichever thread
            // built the handler, which touching the ImageView requires.
            super(Looper.getMainLooper());
            this.iconRef = iconRef;
            this.position = position;
        }

        /**
         * apply 应用bitmap
         *
         * @param msg  msg
         * @param icon icon
         */
        public final void applyBitmap(Message msg, ImageView icon) {
            // 获取原始的Bitmap
            Bitmap bitmap = (Bitmap) msg.obj;
            if (bitmap == null || bitmap.isRecycled()) {
                FilesLogger.logInfo("SourceApkIconHandler", "appIcon = null or isRecycled");
                return;
            }
            // appIconMode is read from the enclosing task when the message is handled, not when it
            // was sent; in that mode a view whose tag is missing or names another position is left
            // unchanged.
            if (isAppIconMode(ApkThumbnailTask.this)) {
                Integer iconTag = (Integer) icon.getTag();
                if (iconTag != null && iconTag == position) {
                    icon.setImageBitmap(bitmap);
                }
            } else {
                icon.setImageBitmap(bitmap);
            }
        }

        /**
         * handleMessage 处理msg
         *
         * @param msg msg
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageView icon = iconRef == null ? null : iconRef.get();
            if (icon == null) {
                // Passing null clears every pending message and callback on this handler once the
                // view has been collected.
                msg.getTarget().removeCallbacksAndMessages(null);
                FilesLogger.logInfo("SourceApkIconHandler", "fileIcon = null");
                return;
            }
            // -1 means the task was abandoned, so nothing is drawn.
            if (-1 == position) {
                FilesLogger.logInfo("SourceApkIconHandler", "postion = -1");
                return;
            }
            Object obj = msg.obj;
            // Example: with appIconMode true a null result shows the default app icon, otherwise
            // the generic executable icon; neither branch checks the view's tag.
            if (obj == null) {
                // 没有获取到图标时显示默认图标
                if (isAppIconMode(ApkThumbnailTask.this)) {
                    icon.setImageResource(R.drawable.hidisk_ic_appicon_default);
                } else {
                    icon.setImageResource(R.drawable.hidisk_icon_exe);
                }
                return;
            }
            if (obj instanceof Bitmap) {
                applyBitmap(msg, icon);
            } else if (obj instanceof Drawable) {
                Drawable appIcon = (Drawable) obj;
                if (isAppIconMode(ApkThumbnailTask.this)) {
                    Integer iconTag = (Integer) icon.getTag();
                    if (iconTag != null && iconTag == position) {
                        icon.setImageDrawable(appIcon);
                    }
                } else {
                    icon.setImageDrawable(appIcon);
                }
            }
        }
    }

    public static boolean isAppIconMode(ApkThumbnailTask apkThumbnailTask) {
        return apkThumbnailTask.appIconMode;
    }

}
