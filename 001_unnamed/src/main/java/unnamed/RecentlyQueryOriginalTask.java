/*
 * Runnable that walks the folder tree under path and turns every entry lying directly inside a
 * folder whose path contains "/hw_recycle_content" into a FileInfo2 record. Each directory
 * contributes at most one group of records, and all groups go to RecycleDbManager in one call.
 * When asked to, it then sets a preference flag. It broadcasts a local intent and messages the
 * handler even when path is null. The insert runs even when path does not exist, with an empty
 * list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

public class RecentlyQueryOriginalTask implements Runnable {
    public Context context = null;
    public Handler handler = null;
    public String path = null;
    /**
     * When true, run sets the "local_deleted_flag" preference after inserting, but only if a
     * context was given.
     */
    public boolean clearLocalDeleted = false;

    public RecentlyQueryOriginalTask(String path, Handler handler, boolean clearLocalDeleted, Context context) {
        this.path = path;
        this.handler = handler;
        this.clearLocalDeleted = clearLocalDeleted;
        this.context = context;
    }

    // Collects entries lying directly in a recycle folder; other folders are searched recursively.
    public final void scanDirectory(ArrayList<ArrayList<FileInfo2>> groups, File dir, String rootPath) {
        int length;
        File[] files = dir.listFiles();
        if (files != null && (length = files.length) > 0) {
            ArrayList<FileInfo2> recycleItems = new ArrayList<>();
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                File child = files[i];
                if (child.isDirectory()) {
                    // child.getParent() is the scanned directory's path, so this tests the
                    // directory itself. Inside a recycle folder, a subfolder is recorded as one
                    // entry and is not descended into.
                    if (child.getParent().contains("/hw_recycle_content")) {
                        addRecycleFile(recycleItems, child, rootPath);
                    } else {
                        scanDirectory(groups, child, rootPath);
                    }
                } else if (child.getParent().contains("/hw_recycle_content")) {
                    addRecycleFile(recycleItems, child, rootPath);
                }
                i++;
            }
            // A directory with no recycle entries adds no group, and so does an empty or
            // unreadable one.
            if (recycleItems.size() <= 0) {
                return;
            }
            groups.add(recycleItems);
        }
    }

    public final void addRecycleFile(ArrayList<FileInfo2> items, File file, String rootPath) {
        int i;
        String name = file.getName();
        String path = file.getPath();
        String parent = file.getParent();
        int lastIndex = path.lastIndexOf("/");
        FileInfo2 source = FileBeanConverter.fromFile(file);
        FileInfo2 item = new FileInfo2();
        item.setRid(source.getRid());
        item.setId(source.getId());
        item.setFileName(name);
        item.setFilePath(path);
        // Folders are recorded with size 0.
        item.setFileSize(source.isFile() ? source.getSize() : 0L);
        item.setFileSHA256("0");
        item.setModifyTime(TimeUtil.getLocalTimeNow());
        if (lastIndex > 0) {
            item.setFileParent(path.substring(0, lastIndex));
        }
        item.setDeleteDirectory(source.isDirectory());
        // Only existing directories receive child counts.
        fillFileCount(file, item, source.isDirectory());
        item.setFileCategory(source.getFileType());
        // Original location: the part between the first separator and the recycle folder, relative to the root
        String srcPath = parent.replaceFirst(rootPath + File.separator, "");
        if (srcPath.lastIndexOf(File.separator) != -1 && srcPath.lastIndexOf("/hw_recycle_content") != -1) {
            i = 1;
        } else {
            i = 0;
        }
        if (i != 0) {
            // Example: root "/r" and parent "/r/a/b/hw_recycle_content" give
            // "a/b/hw_recycle_content" and then "/b". For parent "/r/hw_recycle_content", the
            // marker has no leading slash after the replacement, so the text stays unchanged.
            srcPath = srcPath.substring(srcPath.indexOf(File.separator), srcPath.lastIndexOf("/hw_recycle_content"));
        }
        item.setSrcPath(srcPath);
        item.setVersion("0");
        item.setNameForSort(source.getNameForSort());
        item.setStatus(1);
        item.setDevice("");
        item.setSrcFile(file);
        item.setSrcFileCache(source);
        items.add(item);
    }

    @Override // java.lang.Runnable
    public void run() {
        String originalPath = this.path;
        if (originalPath != null) {
            ArrayList<ArrayList<FileInfo2>> groups = new ArrayList<>();
            FilesLogger.info("RecentlyQueryOriginalTask", "mOriginalPath: " + this.path);
            File file = FileUtils.getFile(originalPath);
            if (file.exists()) {
                scanDirectory(groups, file, originalPath);
            }
            RecycleDbManager.getInstance().insertRecycleFileInfo(groups);
            // The flag is written only after the insert has returned.
            if (this.clearLocalDeleted) {
                Context context = this.context;
                if (context != null) {
                    PrefsUtil.putBoolean(context, "init_client", "local_deleted_flag", true);
                }
            }
        }
        // Runs whether or not path was set, so listeners are notified even when nothing was
        // scanned.
        Intent intent = new Intent();
        intent.setAction("com.huawei.hidisk.action.STORAGE_INSERT_COMPLETED");
        LocalBroadcastHelper.getInstance(AppContext2.getContext()).sendBroadcast(intent);
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
    }

    public final void fillFileCount(File file, FileInfo2 item, boolean isDirectory) {
        // Counts direct children, files and folders alike, and sets the folder count to 0. A null
        // from listFiles leaves both counts unset.
        if (!isDirectory || file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            item.setFileCount(files.length);
            item.setDirCount(0);
        }
    }
}
