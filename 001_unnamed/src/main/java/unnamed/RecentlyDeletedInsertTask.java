/*
 * Soft-deletes a list of files by planning where each goes inside a .File_Recycle folder on its
 * mounted storage, reporting each stage to a Handler. run can swap the list for the files of a
 * pending image or video bucket selection held in static fields. It then sends the total size,
 * splits the files by mount point while setting system files aside, and creates each mount's
 * recycle folder with one record per file or folder. The records go back in message 8 as a map
 * from mount point to list, and message 14 follows when system files were set aside.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.recent.quickaccess.QuickAccessDetailFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

public class RecentlyDeletedInsertTask extends AsyncWorker {

    private static final String RECENTLY_DELETE_INSERT_OPERATION_THREAD = "RecentlyDeletedInsertThread";

    /**
     * Shared by every instance and set through setPendingSelection; IMAGE_BUCKETS or VIDEO_BUCKETS
     * makes run delete the selected buckets' files and then reset this to UNKNOWN.
     */
    public static CategoryEnum category = CategoryEnum.UNKNOWN;

    /**
     * For bucket deletes this must be an ArrayList of FileListItem, since run and
     * collectBucketFiles cast it without checking.
     */
    public static Object pendingData;

    public File recycleRootFolder;

    public FileListFragment fragment;

    /**
     * The list is used as given; for bucket deletes, run replaces it with the files found in the
     * buckets.
     */
    public RecentlyDeletedInsertTask(final ArrayList<FileInfo2> list, final Handler handler,
        final FileListFragment fragment) {
        this.fileList = list;
        this.handler = handler;
        this.fragment = fragment;
    }

    public ArrayList<FileInfo2> fileList;

    public Handler handler;

    public String recycleFolderPath;

    public long totalSize = 0;

    public ArrayList<File> systemFiles = new ArrayList<>();

    /**
     * Stays 0 unless a bucket delete sets 1 for images or 2 for videos; it travels as arg1 of
     * message 8.
     */
    public int bucketType;

    /**
     * Copy of the selected buckets, made before pendingData is cleared, so it can still be sent
     * with message 8.
     */
    public ArrayList<FileListItem> bucketItems;

    @Override
    public void run() {
        super.run();
        handler.sendEmptyMessage(7);
        // The static fields are read and copied before clearPendingSelection resets them, so a
        // later task cannot reuse this selection.
        if (category == CategoryEnum.IMAGE_BUCKETS || category == CategoryEnum.VIDEO_BUCKETS) {
            fileList = collectBucketFiles();
            bucketType = category == CategoryEnum.IMAGE_BUCKETS ? 1 : 2;
            bucketItems = new ArrayList<>();
            if (pendingData != null) {
                bucketItems.addAll((ArrayList<FileListItem>) pendingData);
            }
            clearPendingSelection();
        }
        // A stop request skips only the size message; the split, folder preparation and message 8
        // still run, with their own cancel checks cutting the work short.
        if (!AsyncWorker.isStopRequested()) {
            totalSize = calculateTotalSize(fileList);
            handler.obtainMessage(1, totalSize).sendToTarget();
        }
        try {
            // Order matters: prepareRecycleFolders reads the per-mount lists that
            // splitByMountPoint writes to mountedFileMap.
            splitByMountPoint();
            prepareRecycleFolders();
            if (AsyncWorker.isStopRequested()) {
                FilesLogger.logInfo(RECENTLY_DELETE_INSERT_OPERATION_THREAD, "recently deleteFile cancel");
                handler.sendEmptyMessage(6);
            }
        } catch (Exception e) {
            // Exceptions are only logged, so message 8 is still sent with whatever resultMap holds
            // by then.
            FilesLogger.logError(RECENTLY_DELETE_INSERT_OPERATION_THREAD, "run exception :" + e.toString());
        }
        FilesLogger.logInfo(RECENTLY_DELETE_INSERT_OPERATION_THREAD, "get result map size is:" + resultMap.size());
        Message message = new Message();
        message.what = 8;
        message.obj = resultMap;
        message.arg1 = bucketType;
        if (bucketType == 2 || bucketType == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recently_delete_buckets", bucketItems);
            message.setData(bundle);
        }
        handler.sendMessage(message);
        if (systemFiles != null && systemFiles.size() > 0) {
            Message systemFileNotifyMsg = handler.obtainMessage(14);
            systemFileNotifyMsg.arg1 = 0;
            handler.sendMessage(systemFileNotifyMsg);
            systemFiles.clear();
        }
    }

    /**
     * Turns the selected buckets into file entries. It logs an operation report with their ids and
     * names and queries the image tab (0) or video tab (2) URI for the _data paths of those
     * buckets' items. filterBucketPaths then lists the bucket folders if the query found nothing.
     * Only paths whose file still exists become entries. A null or empty selection yields an empty
     * list, and stopping the task mid-loop returns the entries collected so far.
     */
    public final ArrayList<FileInfo2> collectBucketFiles() {
        ArrayList<FileInfo2> result = new ArrayList<>();
        ArrayList<FileListItem> selectedBuckets = (ArrayList<FileListItem>) pendingData;
        if (selectedBuckets == null || selectedBuckets.isEmpty()) {
            return result;
        }
        // 取对应tab页的Uri
        Uri uri = MediaCategoryHelper.getUriByTab(category == CategoryEnum.IMAGE_BUCKETS ? 0 : 2);
        String bucketIds = BucketUtils.getBucketIds(selectedBuckets);
        String bucketNames = BucketUtils.getBucketNames(selectedBuckets);
        LinkedHashMap<String, String> additional = new LinkedHashMap<String, String>();
        additional.put("bucketIds", bucketIds);
        additional.put("bucketNames", bucketNames);
        OperationReporter.report(200, "success",
            ReportCodes.getCode("09008"), "softDelLocalBucketFile", additional);
        CategoryEnum bucketItemCategory = category == CategoryEnum.IMAGE_BUCKETS
            ? CategoryEnum.IMAGE_BUCKET_ITEM
            : CategoryEnum.VIDEO_BUCKET_ITEM;
        String selection = MediaCategoryHelper.getCategorySelection(bucketItemCategory, bucketIds);
        ArrayList<String> dataPathList = MediaCategoryHelper.queryDataPaths(
            uri,
            new String[] {"_data"},
            selection, null, null);
        dataPathList = filterBucketPaths(selectedBuckets, bucketItemCategory, dataPathList);
        if (dataPathList.isEmpty()) {
            return result;
        }
        for (String filePath : dataPathList) {
            if (!isRunning()) {
                return result;
            }
            FileRedirector fileRedirector = new FileRedirector(filePath);
            if (fileRedirector.exists()) {
                result.add(FileBeanConverter.toFileInfo(fileRedirector));
            }
        }
        return result;
    }

    /**
     * Returns the query paths unchanged when there are any. Otherwise it lists each bucket's
     * folder, taken from its icon path, and keeps files whose MIME type, judged from the name,
     * fits the category. A kept file x in folder /a becomes /a/x. Buckets with no path, or with a
     * folder that cannot be listed or is empty, are skipped; the result is never null.
     */
    public static ArrayList<String> filterBucketPaths(ArrayList<FileListItem> selectedBuckets,
        CategoryEnum bucketItemCategory, ArrayList<String> dataPathList) {
        boolean rescan = dataPathList == null || dataPathList.isEmpty();
        ArrayList<String> filtered = new ArrayList<>();
        if (rescan) {
            // 选中相册中的实际文件
            for (FileListItem selectedBucket : selectedBuckets) {
                String path = selectedBucket.getIconPath();
                if (path == null || path.isEmpty()) {
                    continue;
                }
                String[] files = FileUtils.newFile(path).list();
                if (files == null || files.length == 0) {
                    continue;
                }
                for (String fileName : files) {
                    MimeType mimeType = MimeTypeUtils.getMimeType(fileName, false);
                    boolean isCandidate = (bucketItemCategory == CategoryEnum.IMAGE_BUCKET_ITEM
                            && mimeType.isImage())
                        || (bucketItemCategory == CategoryEnum.VIDEO_BUCKET_ITEM && mimeType.isVideo());
                    if (isCandidate) {
                        String filePath = path + File.separator + fileName;
                        filtered.add(filePath);
                    }
                }
            }
        } else {
            filtered.addAll(dataPathList);
        }
        return filtered;
    }

    public static void clearPendingSelection() {
        category = CategoryEnum.UNKNOWN;
        pendingData = null;
    }

    /**
     * Writes shared static state that the next run reads, so it must be called before a
     * bucket-delete task starts.
     */
    public static void setPendingSelection(CategoryEnum category, Object data) {
        RecentlyDeletedInsertTask.category = category;
        RecentlyDeletedInsertTask.pendingData = data;
    }

    /**
     * For each mounted path with queued files, makes sure a .File_Recycle folder holding a
     * .nomedia file exists, then records the mount's files into resultMap under that path. If
     * either cannot be created, the mount is skipped after a storage space check. Cancelling ends
     * the loop but keeps results for mounts already done.
     */
    public final void prepareRecycleFolders() {
        List<String> mountedPartitionList = PathManager.getInstance().getMountedPaths();
        int mountSize = mountedPartitionList.size();
        for (int i = 0; i < mountSize; i++) {
            if (isCancelled()) {
                return;
            }
            String currentMountPoint = mountedPartitionList.get(i);
            List<FileInfo2> currentFileList = mountedFileMap.get(currentMountPoint);
            ArrayList<FileInfo2> result = new ArrayList<>();
            if (currentFileList == null || currentFileList.size() < 1) {
                continue;
            }
            // Set per mount and read by moveFilesToRecycle below, so each mount's records point
            // into its own recycle folder.
            recycleFolderPath = currentMountPoint + "/.File_Recycle";
            recycleRootFolder =
                FileUtils.newFile(recycleFolderPath);
            if (recycleRootFolder.exists() || recycleRootFolder.mkdirs()) {
                // do nothing
            } else {
                FilesLogger.logInfo(RECENTLY_DELETE_INSERT_OPERATION_THREAD,
                    recycleRootFolder + "create mRecycleRootFolder fail");
                AnalyticsReportUtil.reportSensitiveOper(recycleRootFolder + "soft delete end, "
                    + "create mRecycleRootFolder fail.", "10003");
                RecentlyDeletedUtil.checkStorageSpace(currentMountPoint, handler);
                continue;
            }
            File file = FileUtils.newFile(recycleFolderPath + File.separator + ".nomedia");
            if (file.exists()) {
                // 若.nomedia文件已存在不做处理
            } else {
                try {
                    boolean flag = file.createNewFile();
                    if (!flag) {
                        FilesLogger.logInfo(RECENTLY_DELETE_INSERT_OPERATION_THREAD, "create nomediaFile fail");
                        RecentlyDeletedUtil.checkStorageSpace(currentMountPoint, handler);
                        continue;
                    }
                } catch (IOException e) {
                    FilesLogger.logInfo(RECENTLY_DELETE_INSERT_OPERATION_THREAD,
                        "createRecycleFolder exception :" + e.toString());
                }
            }
            moveFilesToRecycle(currentFileList, result);
            resultMap.put(currentMountPoint, result);
        }
    }

    /**
     * Records every file of one mount under one timestamp taken at the start, so the batch shares
     * a folder: parent path p at time 1000 gives <recycle root>/1000/p/hw_recycle_content.
     * checkMoveState returning 1 stops the rest of the list, and 2 skips only that index.
     */
    public final void moveFilesToRecycle(final List<FileInfo2> currentFileList, final ArrayList<FileInfo2> result) {
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < currentFileList.size(); i++) {
            int movedState = checkMoveState(i, currentFileList);
            if (movedState == 1) {
                break;
            }
            if (movedState == 2) {
                continue;
            }
            FileInfo2 currentFile = currentFileList.get(i);
            File originFile = currentFile.getFile();
            String path = originFile.getParent();
            moveToRecycle(result, currentFile, originFile, getRecycleContentFolder(recycleRootFolder, path, currentTime),
                originFile.getName());
        }
    }

    public final File getRecycleContentFolder(final File recycleRootFolder, final String path, final long currentTime) {
        return FileUtils.newFile(PathUtils.getPathOf(recycleRootFolder) + File.separator + currentTime + File.separator
            + path + File.separator + "hw_recycle_content");
    }

    /**
     * A regular file is recorded and, if tracked, dropped from FileManagerService tracking.
     * Anything else is handled as a directory: it gets no record if it cannot be listed; otherwise
     * it is dropped from tracking and recorded with its entry count.
     */
    public final void moveToRecycle(final ArrayList<FileInfo2> arr, final FileInfo2 cache2,
        final File originFile, final File recycleContentFolder, final String name) {
        if (originFile.isFile()) {
            addRecycleItem(arr, cache2, originFile, recycleContentFolder, name);
            if (FileManagerService.getInstance().isTracked(cache2.getFilePath())) {
                FileManagerService.getInstance().removeFile(cache2.getFilePath(), null);
            }
        } else {
            File[] files = FileRedirector.listFilesOf(originFile);
            if (files == null) {
                return;
            }
            FileManagerService.getInstance().removeDirectory(cache2.getFilePath(), null);
            addDirectory(arr, cache2, originFile, recycleContentFolder, name, files);
        }
    }

    /**
     * Counts direct entries only, all as files: a folder holding 3 files and 2 subfolders records
     * file count 5 and directory count 0.
     */
    public final void addDirectory(final ArrayList<FileInfo2> arr, final FileInfo2 fileAttr, final File file,
        final File recycleContentFolder, final String name, final File[] files) {
        fileAttr.setFileCount(files.length);
        fileAttr.setDirCount(0);
        addRecycleItem(arr, fileAttr, file, recycleContentFolder, name);
    }

    /**
     * Builds the record for the item's place in the recycle folder, copying ids, type and sort
     * name from the cached entry. Its source path, file and cache point back to the original.
     */
    public final void addRecycleItem(final ArrayList<FileInfo2> arr, final FileInfo2 fileAttr, final File file,
        final File recycleContentFolder, final String name) {
        String pathName = recycleContentFolder.getPath() + File.separator + name;
        FileInfo2 recycleItem = new FileInfo2();
        recycleItem.setRid(fileAttr.getRid());
        recycleItem.setId(fileAttr.getId());

        recycleItem.setFileName(file.getName());
        recycleItem.setFilePath(pathName);
        // Files keep their size and get counts of 0; directories get size 0 and keep the counts
        // set by addDirectory.
        recycleItem.setFileSize(file.isFile() ? fileAttr.getSize() : 0L);
        recycleItem.setFileSHA256("0");
        recycleItem.setModifyTime(TimeUtil.getLocalTimeNow());
        // Cutting at the last '/' leaves the content folder: /r/c plus a.jpg yields parent /r/c.
        recycleItem.setFileParent(pathName.substring(0, pathName.lastIndexOf("/")));
        recycleItem.setDeleteDirectory(file.isDirectory());
        recycleItem.setDirCount(file.isDirectory() ? fileAttr.getDirCount() : 0);
        recycleItem.setFileCount(file.isDirectory() ? fileAttr.getFileCount() : 0);
        recycleItem.setFileCategory(fileAttr.getFileType());
        recycleItem.setSrcPath(file.getParent());
        recycleItem.setVersion("0");
        recycleItem.setNameForSort(fileAttr.getSortFileName());
        recycleItem.setStatus(0);
        recycleItem.setDevice("");
        recycleItem.setSrcFile(file);
        recycleItem.setSrcFileCache(fileAttr);
        arr.add(recycleItem);
    }

    public static Object getPendingData() {
        return pendingData;
    }

    public static void setPendingData(Object pendingData) {
        RecentlyDeletedInsertTask.pendingData = pendingData;
    }

    /**
     * Builds one list per mounted path from the files whose path starts with it, leaving system
     * files out and telling a QuickAccessDetailFragment about each queued file. run ignores the
     * returned map, and prepareRecycleFolders reads mountedFileMap itself.
     */
    public final HashMap<String, List<FileInfo2>> splitByMountPoint() {
        List<String> mountedPartitionList = null;
        mountedPartitionList = PathManager.getInstance().getMountedPaths();
        try {
            for (int i = 0; i < mountedPartitionList.size(); i++) {
                if (isCancelled()) {
                    break;
                }
                List<FileInfo2> currentFileList = new ArrayList<>();
                String currentMountPoint = mountedPartitionList.get(i);
                ListIterator<FileInfo2> iterator = fileList.listIterator();
                while (iterator.hasNext()) {
                    if (isCancelled()) {
                        break;
                    }
                    FileInfo2 cache2 = iterator.next();
                    File file = cache2.getFile();
                    String path = PathUtils.getPathOf(file);
                    // 系统文件过滤
                    // A system file is flagged once, on the first mount's pass, and never queued.
                    boolean isSystemFile = (AppContext.isSystemPath(path) || path.startsWith("/cust")
                        || path.startsWith("cust")) && !SambaStorage.isPathAllowed(path);
                    if (isSystemFile && i == 0) {
                        AnalyticsReportUtil.reportSensitiveOper("soft delete end, file is system file: "
                            + path, "10003");
                        systemFiles.add(file);
                    }
                    if (path.startsWith(currentMountPoint) && !isSystemFile) {
                        currentFileList.add(cache2);
                        if (fragment instanceof QuickAccessDetailFragment) {
                            ((QuickAccessDetailFragment) (fragment)).onItemSoftDeleted(cache2);
                        }
                    }
                }
                // Every mount gets an entry even when empty; prepareRecycleFolders skips the empty
                // ones.
                mountedFileMap.put(currentMountPoint, currentFileList);
            }
        } catch (Exception e) {
            // Only logged; mounts finished before the exception keep their lists.
            FilesLogger.logInfo(RECENTLY_DELETE_INSERT_OPERATION_THREAD, "splitMountedList exception:" + e.toString());
        }
        return mountedFileMap;
    }

}
