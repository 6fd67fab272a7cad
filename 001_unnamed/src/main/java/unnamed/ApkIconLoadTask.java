package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * Reads the icon of an APK file of a list row off the main thread and posts it to the row's
 * handler, which shows it and keeps it on the item.
 */
public class ApkIconLoadTask implements Runnable {
    private final FileItem fileItem;

    private final int position;

    private final Handler handler;

    public ApkIconLoadTask(FileItem fileItem, int position, Handler handler) {
        this.fileItem = fileItem;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable icon = fileItem == null ? null : HiDiskCommonUtil.getAppIconByName(fileItem.getPath());
        if (icon == null) {
            FilesLogger.d("ApkIconLoadTask", "no icon at position " + position);
            return;
        }
        handler.obtainMessage(0, icon).sendToTarget();
    }
}
