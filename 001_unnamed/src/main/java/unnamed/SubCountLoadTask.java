/*
 * Looks up the direct children of one folder in the cloud file content provider, matching them
 * either by the folder's cloud file id or by its local id, and tallies them by the isDirectory
 * column. The tallies are written back to the CloudFileInfo before the label is touched. The query
 * and counting run on the calling thread; only the text change is posted to the label's own
 * thread. With a null or non-folder item, a null cursor or a failed query, nothing is stored and
 * the label stays as it was.
 */
package unnamed;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Counts the folders and files inside a cloud folder (its rows that are not recycled; the table
 * stores isRecycled 1 for false), keeps the counts on the item and in SubCountCache, and adds
 * the total to the item's time text.
 */
public class SubCountLoadTask implements Runnable {
    private final CloudFileInfo fileInfo;

    private final TextView textView;

    private final ImageView imageView;

    private final boolean isGrid;

    private final boolean isRecentPage;

    public SubCountLoadTask(CloudFileInfo fileInfo, TextView textView, ImageView imageView, boolean isGrid,
                            boolean isRecentPage) {
        this.fileInfo = fileInfo;
        this.textView = textView;
        this.imageView = imageView;
        this.isGrid = isGrid;
        this.isRecentPage = isRecentPage;
    }

    @Override
    public void run() {
        if (fileInfo == null || !fileInfo.isCloudDirectory()) {
            return;
        }
        int dirCount = 0;
        int fileCount = 0;
        try (Cursor cursor = AppContext2.getContext().getContentResolver().query(
                CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[] {"isDirectory"},
                "(fileParent = ? OR _fileParentId = ?) AND isRecycled = ?",
                new String[] {String.valueOf(fileInfo.getFileId()), String.valueOf(fileInfo.getLocalId()), "1"},
                null)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                // Any isDirectory value other than 1 counts as a file.
                if (cursor.getInt(0) == 1) {
                    dirCount++;
                } else {
                    fileCount++;
                }
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("SubCountLoadTask", "count error: " + e.toString());
            return;
        }
        fileInfo.setDirCount(dirCount);
        fileInfo.setFileCount(fileCount);
        fileInfo.setSubCountReady(true);
        final int total = dirCount + fileCount;
        // Example: a folder holding 2 folders and 3 files stores 5 under its local id.
        SubCountCache.putSubCount(fileInfo.getLocalId(), total);
        if (textView != null) {
            textView.post(() -> {
                CharSequence text = textView.getText();
                // The label text is read when the post runs, not when the query ran. The " - "
                // check stops a second count from being appended if the label already carries one,
                // for example when the task runs again for the same view.
                if (text != null && text.toString().indexOf(" - ") < 0) {
                    textView.setText(text + " - " + CloudUtil.getRecentFileCountText(total));
                }
            });
        }
    }
}
