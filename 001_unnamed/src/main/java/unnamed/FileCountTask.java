/*
 * Counts a directory's direct entries on a worker thread and posts the formatted count to
 * SubFileInfoView's handler. cancel() may be called from another thread; the volatile flag stops
 * the loop early, and the partial count is still formatted.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import java.io.File;

public class FileCountTask implements Runnable {

    public SubFileInfoView handler;

    public File rootDir;

    public String result = "";

    public volatile boolean cancelled;

    public FileCountTask(Context context, SubFileInfoView subFileInfoView, File subDir) {
        this.handler = subFileInfoView;
        this.rootDir = subDir;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        result = countItems(rootDir);
        // Nothing is posted when the formatter yields an empty string.
        if (!result.equals("")) {
            Message msg = handler.obtainMessage(SubFileInfoView.MSG_SHOW_COUNT, result);
            handler.sendMessage(msg);
        }
    }

    public final String countItems(File dir) {
        int count = 0;

        // A null or non-directory path, or a null listing, gives a count of zero.
        if (dir != null && dir.isDirectory()) {
            final File[] files = dir.listFiles();
            if (files != null) {
                // There is no recursion: each subdirectory counts as one entry.
                for (final File file : files) {
                    if (cancelled) {
                        break;
                    }

                    // show hidden files according to the settings
                    if (file.isHidden() && !GridDimenHelper.isShowSystemFile()) {
                        // Hidden entries are skipped unless system files are shown; for example,
                        // three entries with one hidden count as two.
                        continue;
                    }
                    count++;
                }
            }
        }
        return HiDiskCommonUtil.formatSubFileCount(count);
    }
}
