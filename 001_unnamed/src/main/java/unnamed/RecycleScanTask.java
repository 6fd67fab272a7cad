/*
 * Walks a directory tree for items held inside hw_recycle_content folders, turns each into a
 * FileInfo2 row and hands all groups to RecycleDbUtil in one insert. run drives the flow:
 * collectRecycleFiles recurses, addRecycleItem builds each row and fillDirectoryCount adds child
 * counts. After the insert it may set a preference flag. It then broadcasts completion and
 * messages the handler whether or not a path was set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

/**
 * Scan recycle bin phone data and insert into the database
 */
public class RecycleScanTask implements Runnable {

    /**
     * When true and a context is present, run records local_deleted_flag in preferences after the
     * insert.
     */
    public boolean markDeleted = false;

    public Context context;

    /**
     * Root path to scan.
     */
    public String mOriginalPath = null;

    /**
     * Handler notified when the scan finishes
     */
    public Handler handler;

    public RecycleScanTask(String originalPath, Handler uiHandler, boolean deleteFlag, Context context) {
        mOriginalPath = originalPath;
        handler = uiHandler;
        markDeleted = deleteFlag;
        this.context = context;
    }
    public final void collectRecycleFiles(ArrayList<ArrayList<FileInfo2>> infoList, File file, String rootPath) {
        File[] files = FileRedirector.listFilesOf(file);
        // An unreadable or empty directory adds nothing.
        if (files == null || files.length <= 0) {
            return;
        }

        ArrayList<FileInfo2> currentList = new ArrayList<>();
        int fileLength = files.length;
        for (int i = 0; i < fileLength; i++) {
            File tmpFile = files[i];
            // Children of a hw_recycle_content folder are recorded as whole items, directories
            // included, without descending into them; elsewhere only directories are followed and
            // plain files are skipped.
            if (tmpFile.isDirectory()) {
                if (tmpFile.getParent().contains("/hw_recycle_content")) {
                    addRecycleItem(currentList, tmpFile, rootPath);
                } else {
                    collectRecycleFiles(infoList, tmpFile, rootPath);
                }
            } else {
                if (tmpFile.getParent().contains("/hw_recycle_content")) {
                    addRecycleItem(currentList, tmpFile, rootPath);
                }
            }
        }

        // Each folder's direct recycle items form one group, added after any groups found by
        // recursion below it, and empty groups are dropped.
        if (currentList.size() > 0) {
            infoList.add(currentList);
        }
    }

    public final void addRecycleItem(ArrayList<FileInfo2> parentList, File recycleFile, String rootPath) {
        FileRedirector checkFile = new FileRedirector(recycleFile);
        String fileName = checkFile.getName();
        String filePath = checkFile.getPath();
        String parentPath = checkFile.getParentPath();
        int index = filePath.lastIndexOf("/");
        FileInfo2 srcBean = FileBeanConverter.toFileInfo(checkFile);

        FileInfo2 bean = new FileInfo2();
        bean.setRid(srcBean.getRid());
        bean.setId(srcBean.getId());
        bean.setFileName(fileName);
        bean.setFilePath(filePath);
        // Directories are stored with size zero.
        bean.setFileSize(srcBean.isFile() ? srcBean.getSize() : 0L);
        bean.setFileSHA256("0");
        bean.setModifyTime(TimeUtil.getLocalTimeNow());
        // The parent is set only when a slash follows the first character of the path.
        if (index > 0) {
            bean.setFileParent(filePath.substring(0, index));
        }
        bean.setDeleteDirectory(srcBean.isDirectory());
        fillDirectoryCount(checkFile, bean, srcBean.isDirectory());
        bean.setFileCategory(srcBean.getFileType());
        // Example: rootPath /r and parent /r/a/x/hw_recycle_content give a/x/hw_recycle_content,
        // and the substring from the first slash to the marker yields /x, dropping the first
        // segment; without a slash or marker the stripped path is kept whole.
        String srcParentPath = parentPath.replaceFirst(rootPath + File.separator, "");
        boolean hasSrcPath = srcParentPath.lastIndexOf(File.separator) != -1
                && srcParentPath.lastIndexOf("/hw_recycle_content") != -1;
        bean.setSrcPath(hasSrcPath ? srcParentPath.substring(srcParentPath.indexOf(File.separator),
                srcParentPath.lastIndexOf("/hw_recycle_content")) : srcParentPath);
        bean.setVersion("0");
        bean.setNameForSort(srcBean.getSortFileName());
        bean.setStatus(1);
        bean.setDevice("");
        bean.setSrcFile(recycleFile);
        bean.setSrcFileCache(srcBean);
        parentList.add(bean);
    }

    public final void fillDirectoryCount(FileRedirector file, FileInfo2 bean, boolean isDirectory) {
        if (isDirectory && file != null && file.exists()) {
            File[] tmpFile = file.listFiles();
            if (tmpFile != null) {
                // Only direct children are counted, and dirCount is reset to zero; a failed
                // listing leaves both counts unset.
                bean.setFileCount(tmpFile.length);
                bean.setDirCount(0);
            }
        }

    }

    @Override
    public void run() {
        if (mOriginalPath != null) {
            ArrayList<ArrayList<FileInfo2>> infoList = new ArrayList<>();
            FilesLogger.logInfo("RecentlyQueryOriginalTask", "mOriginalPath: " + mOriginalPath);
            File fileRoot = FileUtils.getFileByPath(mOriginalPath);
            if (fileRoot.exists()) {
                collectRecycleFiles(infoList, fileRoot, mOriginalPath);
            }

            // The insert runs even when nothing was found, receiving an empty list.
            RecycleDbUtil.getInstance().insertRecycleFileInfo(infoList);

            if (markDeleted && context != null) {
                PrefsUtil.putBoolean(context, "init_client", "local_deleted_flag", true);
            }
        }

        // The broadcast and handler message are sent even when mOriginalPath is null and no scan
        // ran.
        Intent intent = new Intent();
        intent.setAction("com.huawei.hidisk.action.STORAGE_INSERT_COMPLETED");

        // Notify listeners that the insert has completed
        LocalBroadcastHelper.getInstance(AppContext2.getContext()).sendBroadcast(intent);
        if (handler != null) {
            handler.sendEmptyMessage(41);
        }
    }
}
