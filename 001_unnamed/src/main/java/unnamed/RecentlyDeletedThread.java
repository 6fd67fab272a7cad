/*
 * Soft-deletes a batch of files on a background thread and sends each stage to a UI Handler as a
 * message. run sends 7, then, if the static shared category names image or video buckets, replaces
 * the file list with the files found in those buckets and clears the shared state. It then sends
 * the total size as message 1 and groups files by volume, leaving out system files. For each
 * volume it prepares a .File_Recycle folder and builds recycle entries. Finally it sends message 8
 * with the entries per volume, plus message 14 if any system files were seen. Every stage checks
 * the static FileTaskThread cancel flag and stops early once it is set.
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

public class RecentlyDeletedThread extends FileTaskThread {
    /**
     * Static, so it is shared by every instance; setSharedState must fill it before the thread
     * starts. run clears it only in bucket mode.
     */
    public static CategoryEnum sharedCategory = CategoryEnum.UNKNOWN;
    public static Object sharedData;
    /**
     * 0 for a plain file list, 1 for image buckets, 2 for video buckets; it is sent as arg1 of
     * message 8.
     */
    public int bucketType;
    public Handler handler;
    public FileListFragment fragment;
    public ArrayList<FileInfo2> fileList;
    public ArrayList<CategoryItem> selectedBuckets;
    /**
     * recycleDirPath and recycleRootFolder are overwritten for each volume in moveToRecycleBin;
     * collectFilesToRecycle reads recycleRootFolder, so it must run after the folder is set for
     * the current volume.
     */
    public String recycleDirPath;
    public File recycleRootFolder;
    public long totalSize = 0L;
    /**
     * Filled only on the first volume's pass of splitFilesByMount, and emptied after message 14 is
     * sent.
     */
    public ArrayList<File> systemFiles = new ArrayList<>();
    /** The files to delete grouped by the volume that holds them. */
    public HashMap<String, List<FileInfo2>> mountedFiles = new HashMap<>();
    /** The recycle entries made, by volume; message 8 hands them on. */
    public HashMap<String, List<FileInfo2>> recycleMap = new HashMap<>();

    public RecentlyDeletedThread(ArrayList<FileInfo2> files, Handler uiHandler, FileListFragment fragment) {
        this.fileList = files;
        this.handler = uiHandler;
        this.fragment = fragment;
    }

    public static void setSharedState(CategoryEnum category, Object data) {
        sharedCategory = category;
        sharedData = data;
    }

    public static Object getSharedData() {
        return sharedData;
    }

    public static void clearSharedData() {
        sharedCategory = CategoryEnum.UNKNOWN;
        sharedData = null;
    }

    /**
     * Builds a recycle entry whose path is parentFolder plus the name; for example, parentFolder
     * R/T/storage/x/hw_recycle_content with name a.jpg gives path
     * R/T/storage/x/hw_recycle_content/a.jpg.
     */
    public final void createRecycleBean(ArrayList<FileInfo2> result, FileInfo2 originalFile, File file, File parentFolder, String recycleFileName) {
        String filePath = parentFolder.getPath() + File.separator + recycleFileName;
        FileInfo2 tempBean = new FileInfo2();
        tempBean.setRid(originalFile.getRid());
        tempBean.setId(originalFile.getId());
        tempBean.setFileName(file.getName());
        tempBean.setFilePath(filePath);
        // A directory entry carries size 0; its contents are described by the dir and file counts
        // below instead.
        tempBean.setFileSize(file.isFile() ? originalFile.getSize() : 0L);
        tempBean.setFileSHA256("0");
        tempBean.setModifyTime(TimeUtil.getLocalTimeNow());
        // The parent is everything before the last slash, which here is parentFolder's own path.
        tempBean.setFileParent(filePath.substring(0, filePath.lastIndexOf("/")));

        tempBean.setDeleteDirectory(file.isDirectory());
        tempBean.setDirCount(file.isDirectory() ? originalFile.getDirCount() : 0);
        tempBean.setFileCount(file.isDirectory() ? originalFile.getFileCount() : 0);
        tempBean.setFileCategory(originalFile.getFileType());
        // Records the directory the file sat in before the delete.
        tempBean.setSrcPath(file.getParent());
        tempBean.setVersion("0");
        tempBean.setNameForSort(originalFile.getSortName());
        tempBean.setStatus(0);
        tempBean.setDevice("");
        tempBean.setSrcFile(file);
        tempBean.setSrcFileCache(originalFile);
        result.add(tempBean);
    }

    /**
     * Must run after splitFilesByMount, because it reads mountedFiles. A volume with no queued
     * files gets no recycleMap entry.
     */
    public final void moveToRecycleBin() {
        List<String> volumes = PathManager.getInstance().getAllVolumes();

        for (int i = 0; i < volumes.size() && !isStopped(); ++i) {
            String volumePath = volumes.get(i);
            List<FileInfo2> volumeFiles = mountedFiles.get(volumePath);
            ArrayList<FileInfo2> recycleList = new ArrayList<>();
            if (volumeFiles != null && volumeFiles.size() >= 1) {
                recycleDirPath = volumePath + "/.File_Recycle";
                recycleRootFolder = FileUtils.createFile(recycleDirPath);
                // If the recycle folder cannot be made, the failure is reported and the UI handler
                // gets a storage-space check; the volume is then skipped.
                if (!recycleRootFolder.exists() && !recycleRootFolder.mkdirs()) {
                    FilesLogger.i(
                        "RecentlyDeletedInsertThread",
                        recycleRootFolder + "create mRecycleRootFolder fail"
                    );
                    DebugLog.report(
                        recycleRootFolder + "soft delete end, create mRecycleRootFolder fail.",
                        "10003"
                    );
                    RecentlyDeletedUtil.checkStorageSpace(volumePath, handler);
                } else {
                    // A .nomedia file is the Android convention that keeps the media scanner out
                    // of a folder, so recycled media stays out of galleries.
                    File nomediaFile = FileUtils.createFile(
                        recycleDirPath + File.separator + ".nomedia"
                    );
                    if (!nomediaFile.exists()) {
                        try {
                            // A false return skips the volume; an IOException, however, is only
                            // logged, and the volume's files are still collected.
                            if (!nomediaFile.createNewFile()) {
                                FilesLogger.i("RecentlyDeletedInsertThread", "create nomediaFile fail");
                                RecentlyDeletedUtil.checkStorageSpace(volumePath, handler);
                                continue;
                            }
                        } catch (IOException e) {
                            FilesLogger.i(
                                "RecentlyDeletedInsertThread",
                                "createRecycleFolder exception :" + e.toString()
                            );
                        }
                    }

                    collectFilesToRecycle(volumeFiles, recycleList);
                    // The entry is stored even when recycleList ends up empty, for example when no
                    // queued file still exists.
                    recycleMap.put(volumePath, recycleList);
                }
            }
        }
    }

    /**
     * Assumes sharedData holds an ArrayList of CategoryItem. A null or empty list yields an empty
     * result, with no report and no query.
     */
    public final ArrayList<FileInfo2> collectBucketFiles() {
        ArrayList<FileInfo2> filesInBucket = new ArrayList<>();
        ArrayList<CategoryItem> buckets = (ArrayList<CategoryItem>) sharedData;
        if (buckets != null && !buckets.isEmpty()) {
            Uri contentUri = MediaCategoryQuery.getContentUriForType(
                sharedCategory == CategoryEnum.IMAGE_BUCKETS ? 0 : 2
            );
            String bucketIds = CategoryUtils.joinNames(buckets);
            String bucketNames = CategoryUtils.joinTitles(buckets);
            LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
            reportData.put("bucketIds", bucketIds);
            reportData.put("bucketNames", bucketNames);
            ReportUtils.report(
                200,
                "success",
                EventCodeMapper.getEventCode("09008"),
                "softDelLocalBucketFile",
                reportData
            );
            CategoryEnum itemType = sharedCategory == CategoryEnum.IMAGE_BUCKETS
                    ? CategoryEnum.IMAGE_BUCKET_ITEM
                    : CategoryEnum.VIDEO_BUCKET_ITEM;
            String selection = MediaCategoryQuery.getSelectionForCategory(itemType, bucketIds);
            // Reads the _data column, which holds the file paths, for every media row in the
            // selected buckets.
            ArrayList<String> filePaths = MediaCategoryQuery.queryDataPaths(
                contentUri,
                new String[]{"_data"},
                selection,
                null,
                null
            );
            // Keeps the query's paths as they are, or scans the bucket folders when the query
            // returned nothing.
            filePaths = listBucketFilePaths(buckets, itemType, filePaths);
            if (filePaths.isEmpty()) {
                return filesInBucket;
            } else {
                for (String path : filePaths) {
                    // A cancel returns the files gathered so far rather than an empty list.
                    if (!isRunning()) {
                        return filesInBucket;
                    }

                    File file = FileUtils.createFile(path);
                    // Paths whose file no longer exists on disk are dropped.
                    if (file.exists()) {
                        filesInBucket.add(FileBeanConverter.fromFile(file));
                    }
                }

                return filesInBucket;
            }
        } else {
            return filesInBucket;
        }
    }

    /**
     * Each volume takes one full pass over fileList, and a file joins every volume whose path is a
     * prefix of its normalised path.
     */
    public final HashMap<String, List<FileInfo2>> splitFilesByMount() {
        List<String> volumes = PathManager.getInstance().getAllVolumes();

        try {
            for (int i = 0; i < volumes.size() && !isStopped(); ++i) {
                List<FileInfo2> volumeList = new ArrayList<>();
                String volumePath = volumes.get(i);
                ListIterator<FileInfo2> iterator = fileList.listIterator();

                while (iterator.hasNext() && !isStopped()) {
                    FileInfo2 fileItem = iterator.next();
                    File file = fileItem.getFile();
                    String normalizedPath = FilePathUtils.getNormalizedPath(file);
                    // A system file is reported once, on the first volume's pass, and never
                    // queued. run only tests whether the list is empty.
                    boolean isSystem = (PathManager.isSystemPath(normalizedPath)
                            || normalizedPath.startsWith("/cust")
                            || normalizedPath.startsWith("cust"))
                            && !SambaStorage.isSambaPath(normalizedPath);
                    if (i == 0 && isSystem) {
                        DebugLog.report(
                            "soft delete end, file is system file: " + normalizedPath,
                            "10003"
                        );
                        systemFiles.add(file);
                    }
                    if (normalizedPath.startsWith(volumePath) && !isSystem) {
                        volumeList.add(fileItem);
                        // A QuickAccessDetailFragment is told about each queued file at once, so
                        // it can drop the file from its view.
                        if (fragment instanceof QuickAccessDetailFragment) {
                            fragment.onFileRemoved(fileItem);
                        }
                    }
                }

                // Every volume reached gets an entry, even an empty one, so moveToRecycleBin can
                // tell empty volumes apart.
                mountedFiles.put(volumePath, volumeList);
            }
        } catch (Exception e) {
            // An exception ends the split; the volumes grouped before it stay in mountedFiles,
            // which is returned as it stands.
            FilesLogger.i(
                "RecentlyDeletedInsertThread",
                "splitMountedList exception:" + e.toString()
            );
        }

        return mountedFiles;
    }

    @Override
    public void run() {
        super.run();
        // Message 7 goes out before any work starts.
        handler.sendEmptyMessage(7);
        if (sharedCategory == CategoryEnum.IMAGE_BUCKETS
                || sharedCategory == CategoryEnum.VIDEO_BUCKETS) {
            // In bucket mode the constructor's file list is discarded and replaced by the files
            // found in the selected buckets.
            fileList = collectBucketFiles();
            bucketType = (sharedCategory == CategoryEnum.IMAGE_BUCKETS) ? 1 : 2;
            selectedBuckets = new ArrayList<>();
            Object shared = sharedData;
            if (shared != null) {
                selectedBuckets.addAll((ArrayList<CategoryItem>) shared);
            }
            // Clearing here means a later thread started without new shared state runs in plain
            // file-list mode.
            clearSharedData();
        }

        if (!FileTaskThread.isCancelled()) {
            totalSize = calculateTotalSize(fileList);
            // totalSize is boxed to a Long in msg.obj.
            handler.obtainMessage(1, totalSize).sendToTarget();
        }

        try {
            // The split has to come first, because moveToRecycleBin reads the mountedFiles it
            // fills.
            splitFilesByMount();
            moveToRecycleBin();
            if (FileTaskThread.isCancelled()) {
                FilesLogger.i("RecentlyDeletedInsertThread", "recently deleteFile cancel");
                // A cancel sends message 6, but message 8 below is still sent with whatever
                // recycleMap holds.
                handler.sendEmptyMessage(6);
            }
        } catch (Exception ex) {
            // An exception is only logged, and the thread still reports its partial result through
            // message 8.
            FilesLogger.e("RecentlyDeletedInsertThread", "run exception :" + ex.toString());
        }

        FilesLogger.i(
            "RecentlyDeletedInsertThread",
            "get result map size is:" + recycleMap.size()
        );
        Message msg = new Message();
        msg.what = 8;
        msg.obj = recycleMap;
        int type = bucketType;
        msg.arg1 = type;
        // The bucket bundle is attached only in bucket mode; in plain mode bucketType stays 0 and
        // no bundle is added.
        if (type == 2 || type == 1) {
            Bundle data = new Bundle();
            data.putSerializable("recently_delete_buckets", selectedBuckets);
            msg.setData(data);
        }

        handler.sendMessage(msg);
        if (systemFiles != null && systemFiles.size() > 0) {
            // Message 14 with arg1 0 tells the UI that system files were left out of the delete.
            Message systemMsg = handler.obtainMessage(14);
            systemMsg.arg1 = 0;
            handler.sendMessage(systemMsg);
            systemFiles.clear();
        }
    }

    /**
     * Replaces only the data; sharedCategory keeps its value.
     */
    public static void setSharedData(Object data) {
        sharedData = data;
    }

    /**
     * For example, when the query found nothing, an IMAGE_BUCKET_ITEM request over folder
     * /x/Camera holding a.jpg and b.mp4 returns only /x/Camera/a.jpg, if a.jpg resolves as an
     * image and b.mp4 as a video.
     */
    public static ArrayList<String> listBucketFilePaths(
            ArrayList<CategoryItem> buckets,
            CategoryEnum category,
            ArrayList<String> preFiltered
    ) {
        boolean requiresScan = preFiltered == null || preFiltered.isEmpty();
        ArrayList<String> resultPaths = new ArrayList<>();
        if (requiresScan) {
            // nothing came from the media store, so list the bucket folders directly
            for (CategoryItem bucket : buckets) {
                String bucketPath = bucket.getPath();
                // Buckets with a null or empty path add nothing, and so do folders whose list()
                // returns null or no names; the scan looks only at the folder's direct entries.
                if (bucketPath != null && !bucketPath.isEmpty()) {
                    String[] fileNames = FileUtils.createFile(bucketPath).list();
                    if (fileNames != null && fileNames.length != 0) {
                        for (String fileName : fileNames) {
                            MimeType type = MimeTypeUtils.resolveMimeType(fileName, false);
                            boolean matches = (
                                category == CategoryEnum.IMAGE_BUCKET_ITEM
                                && type.isImage()
                            ) || (
                                category == CategoryEnum.VIDEO_BUCKET_ITEM
                                && type.isVideo()
                            );
                            if (matches) {
                                resultPaths.add(bucketPath + File.separator + fileName);
                            }
                        }
                    }
                }
            }
        } else {
            resultPaths.addAll(preFiltered);
        }
        return resultPaths;
    }

    public final void collectFilesToRecycle(
            List<FileInfo2> files,
            ArrayList<FileInfo2> recycleList
    ) {
        // One timestamp per call, so all files of one volume fall under the same timestamp folder.
        long timestamp = System.currentTimeMillis();

        for (int i = 0; i < files.size(); ++i) {
            int state = checkFileState(i, files);
            if (state == 1) {
                // State 1 (cancelled) ends the whole batch, while state 2 (missing file) skips
                // only that item.
                break;
            }

            if (state != 2) {
                FileInfo2 fileItem = files.get(i);
                File file = fileItem.getFile();
                String parentPath = file.getParent();
                // The content folder depends on the original parent path, so files from the same
                // directory share one folder.
                File contentFolder = getRecycleContentFolder(
                    recycleRootFolder,
                    parentPath,
                    timestamp
                );
                String fileName = file.getName();
                addFileOrDirectory(recycleList, fileItem, file, contentFolder, fileName);
            }
        }
    }

    public final void addFileOrDirectory(
            ArrayList<FileInfo2> result,
            FileInfo2 fileItem,
            File file,
            File parentFolder,
            String fileName
    ) {
        // A bookmark on a deleted regular file is removed along with it.
        if (file.isFile()) {
            createRecycleBean(result, fileItem, file, parentFolder, fileName);
            if (BookMarkManager.getInstance().isBookMarkedPath(fileItem.getFilePath())) {
                BookMarkManager.getInstance().removeBookMark(fileItem.getFilePath(), null);
            }
        } else {
            File[] children = file.listFiles();
            // When listFiles returns null, because the path is not a directory or cannot be read,
            // no entry is added and the item is left out.
            if (children != null) {
                BookMarkManager.getInstance().removeBookMarkTree(fileItem.getFilePath(), null);
                addDirectoryEntry(result, fileItem, file, parentFolder, fileName, children);
            }
        }
    }

    public final void addDirectoryEntry(
            ArrayList<FileInfo2> result,
            FileInfo2 fileItem,
            File file,
            File parentFolder,
            String fileName,
            File[] children
    ) {
        // Changes the caller's FileInfo2 before copying it into the entry. Files and subfolders
        // both count as files here; for example, a folder with 3 files and 2 subfolders gives
        // fileCount 5 and dirCount 0.
        fileItem.setFileCount(children.length);
        fileItem.setDirCount(0);
        createRecycleBean(result, fileItem, file, parentFolder, fileName);
    }

    // <recycle root>/<timestamp>/<original parent>/hw_recycle_content
    public final File getRecycleContentFolder(
            File recycleRoot,
            String originalParent,
            long timestamp
    ) {
        // Only a File object is built here; moveToRecycleBin makes only the root folder and its
        // .nomedia.
        String normalizedRoot = FilePathUtils.getNormalizedPath(recycleRoot);
        File timestampFolder = FileUtils.createFile(
            normalizedRoot
                + File.separator
                + timestamp
                + File.separator
                + originalParent
                + File.separator
                + "hw_recycle_content"
        );
        return timestampFolder;
    }

    /**
     * Delegates to the static FileTaskThread.isCancelled, so it reads no state that belongs to
     * this instance.
     */
    public final boolean isStopped() {
        return FileTaskThread.isCancelled();
    }

    public final boolean isRunning() {
        return !isStopped();
    }

    /** Bytes of the files and folders (with all they hold) to delete, summed until a cancel. */
    public final long calculateTotalSize(ArrayList<FileInfo2> files) {
        long size = 0L;
        // A null list gives 0, and null items are skipped; after a cancel the partial sum is
        // returned.
        if (files == null) {
            return size;
        }
        for (FileInfo2 item : files) {
            if (isStopped()) {
                break;
            }
            if (item != null) {
                size += FileDeleteThread.getFileSize(item.getFile());
            }
        }
        return size;
    }

    /** 1 once the delete is cancelled (the batch stops), 2 for an item with no file on disk (skipped), else 0. */
    public final int checkFileState(int index, List<FileInfo2> files) {
        if (isStopped()) {
            return 1;
        }
        FileInfo2 item = files.get(index);
        // An item that is null, or has no File, counts as missing and returns 2.
        File file = item == null ? null : item.getFile();
        return file == null || !file.exists() ? 2 : 0;
    }
}
