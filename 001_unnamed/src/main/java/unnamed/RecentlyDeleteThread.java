/*
 * Background thread that soft-deletes local files by renaming each one into the recycle directory
 * of its parent, volume by volume, and reports progress to a Handler. run calls deleteAll, which
 * runs softDeleteLocalData and finishes with onDeleteEnd in a finally block. Each volume's cached
 * list passes through moveFiles, executeDelete, moveToRecycle and moveSingleFile. A successful
 * move posts progress, records the item in the recycle database, keeps a thumbnail for large
 * images and removes the old MediaStore row. Afterwards the thread triggers a media scan, reports
 * counts and posts the moved items.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RecentlyDeleteThread extends FileTaskThread {
    private static final String TAG = "RecentlyDeleteThread" ;
    /**
     * Item lists keyed by volume path and looked up with each entry of PathManager's volume list.
     */
    public HashMap<String, List<FileInfo2>> fileCacheMap;
    public Handler handler;
    public int category;
    public ArrayList<CategoryItem> buckets;
    /**
     * Running byte total, posted as what=5 after every move.
     */
    public long movedSize = 0L;
    /**
     * Directories moved in the current run; used to split the report into directory and file
     * counts.
     */
    public int dirCount = 0;
    /**
     * Read after each volume's moves to decide whether to check that volume's storage space.
     */
    public boolean mkdirOk = true;

    /**
     * Only the _id column is needed to find a thumbnail.
     */
    public static final String[] PROJECTION = new String[]{"_id"};

    public RecentlyDeleteThread(HashMap<String, List<FileInfo2>> fileCacheMap, Handler handler,
                                int category, ArrayList<CategoryItem> buckets,
                                FileListFragment fileListFragment) {
        this.fileCacheMap = fileCacheMap;
        this.handler = handler;
        this.category = category;
        this.buckets = buckets;
    }
    public final void moveFiles(List<FileInfo2> data,
                           ArrayList<FileInfo2> delList,
                           ArrayList<FileInfo2> delFiles) {
        // Stops when cancelled; null items and items without a source file are skipped.
        for (int i = 0; i < data.size() && !isCancelled(); i = i + 1) {
            if (data.get(i) != null) {
                if (data.get(i).getSrcFile() != null) {
                    int retval = executeDelete(data.get(i).getSrcFile(),
                            FileUtils.getRecycleDir(data.get(i).getFileParent()), data.get(i));
                    // Result 1 (cancelled) ends the whole list. Result 0 records the item in both
                    // output lists. Result 2 (move failed) skips the item so later ones still run.
                    if (retval == 1) {
                        return;
                    } else if (retval == 0) {
                        // delList gets each item's cached source entry and delFiles gets the item
                        // itself, so both lists grow together.
                        delList.add(data.get(i).getSrcFileCache());
                        delFiles.add(data.get(i));
                    }
                }
            }
        }
    }

    /**
     * Returns false without moving when the source is missing or the recycle directory cannot be
     * created. A mkdirs failure sets mkdirOk to false until the next volume resets it. An
     * exception thrown by mkdirs is only logged, and the move is still attempted.
     */
    public final boolean moveToRecycle(File file, File recycleDir, FileInfo2 fileItem) {
        boolean moved;
        if (!file.exists()) {
            FilesLogger.i(TAG, "deleteFile End file not exit");
            LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
            reportParams.put("srcFilePath", file.getPath());
            AnalyticsReporter.report(200, "success",
                    EventCodeMapper.getEventCode("09008"),
                    "softDelLocalFileNotExist", reportParams);
            return false;
        }
        if (!recycleDir.exists()) {
            try {
                if (!recycleDir.mkdirs()) {
                    LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
                    reportParams.put("destFilePath", recycleDir.getPath());
                    AnalyticsReporter.report(200, "success",
                            EventCodeMapper.getEventCode("09008"),
                            "softDelLocalFileMkdirError", reportParams);
                    this.mkdirOk = false;
                    return false;
                }
            } catch (Exception e) {
                FilesLogger.e(TAG, "moveFileIntoRecycle Exception " + e.toString());
            }
        }
        // A directory is renamed as a whole, and its old path is scanned whether or not the move
        // worked; only successful directory moves add to dirCount.
        if (file.isDirectory()) {
            moved = moveSingleFile(file, recycleDir, fileItem);
            MediaScanner.scanPath(AppManager.getInstance().getContext(),
                    file.getPath(), false, true);
            if (moved) {
                this.dirCount++;
            }
            return moved;
        }
        return moveSingleFile(file, recycleDir, fileItem);
    }

    public final boolean moveSingleFile(File file, File recycleDir, FileInfo2 fileItem) {
        // pathCache is created on first use and reused by replaceDisplayPrefix for later items.
        File targetFile = getTargetFile(file, recycleDir);
        String path = file.getPath();
        if (pathCache == null) {
            pathCache = new HashMap<>();
        }
        String displayPath = PathManager.getInstance().replaceDisplayPrefix(path,
                pathCache);
        String filePath = PathUtils.getFilePath(file);
        Bitmap bitmap = null;
        // A thumbnail is kept only for images over 10485760 bytes (10 × 1024 × 1024), so a 12 MiB
        // photo qualifies and a 9 MiB one does not. It is looked up by the original path before
        // the rename: first the memory cache, then the disk cache, then MediaStore.
        if (file.length() > 10485760 &&
                MimeTypeUtils.resolve(fileItem.getFilePath(), fileItem.isDrm()).isImage()) {
            fileItem.setFileType((byte) 0);
            BitmapCache2 instance = BitmapCache2.getInstance();
            FilesLogger.i(TAG, "moveSingleFile getBitmap: " + filePath);
            BitmapDrawable cachedDrawable = instance.getBitmap(filePath, false, false);
            if (cachedDrawable != null) {
                bitmap = cachedDrawable.getBitmap();
            }
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = DiskBitmapCache.getInstance().loadBitmap(filePath, false);
            }
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = getImageThumbnail(AppManager.getInstance().getContext(),
                        filePath, fileItem.getRealFileId());
            }
        }
        // On success, the total grows by FileDeleter.computeFileSize of the target. The handler
        // then gets what=4 with the display path and what=5 with the total, and the item is
        // recorded in the database. The thumbnail is saved under the new path, and MediaStore rows
        // for the old path are deleted on an executor.
        boolean renamed = file.renameTo(targetFile);
        if (renamed) {
            this.movedSize = this.movedSize + FileDeleter.computeFileSize(targetFile);
            this.handler.obtainMessage(4, displayPath).sendToTarget();
            this.handler.obtainMessage(5, Long.valueOf(
                    this.movedSize)).sendToTarget();
            markDeleteStatus(fileItem);
            if (bitmap != null) {
                DiskBitmapCache.getInstance().saveBitmapAsyncRefresh(bitmap,
                        PathUtils.getFilePath(targetFile), false);
            }
            ContentResolver contentResolver = AppManager.getInstance().getContext()
                    .getContentResolver();
            String[] selectionArgs = new String[]{filePath};
            MediaStoreDeleteTask mediaRecordTask = new MediaStoreDeleteTask(MediaStore.Files.getContentUri("external"),
                    "_data = ?", contentResolver,
                    selectionArgs);
            TaskExecutor3.submit(mediaRecordTask);
        } else {
            // A failed rename is only reported and logged.
            LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
            reportParams.put("srcFilePath", displayPath);
            AnalyticsReporter.report(200, "success",
                    EventCodeMapper.getEventCode("09008"),
                    "softDelLocalFileRenameFail", reportParams);
            FilesLogger.i(TAG, "rename fail " + displayPath);
        }
        return renamed;
    }

    @Override
    public void onDeleteEnd() {
        super.onDeleteEnd();
        FilesLogger.i(TAG, "delete file end");
        Message obtainMessage = this.handler.obtainMessage(2);
        this.handler.sendMessageDelayed(obtainMessage, 400);
        SafeIntent safeIntent = new SafeIntent(new Intent("com.huawei.hidisk.refresh"));
        LocalBroadcastHelper.getInstance(AppManager.getInstance().getContext()).sendBroadcast(safeIntent);
    }

    @Override
    public void deleteAll() {
        super.deleteAll();
        try {
            softDeleteLocalData();
            if (FileTaskThread.isAllCancelled()) {
                FilesLogger.i(TAG, "recently deleteFile cancel");
                this.handler.sendEmptyMessage(6);
            }
        } catch (Exception e) {
            FilesLogger.i(TAG, "DeletFile Exception :" + e.toString());
        } finally {
            onDeleteEnd();
        }
    }

    /**
     * dirCount is reset on every run and mkdirOk for each volume, but movedSize is not. Volumes
     * with no list or an empty list are skipped.
     */
    public final void softDeleteLocalData() {
        FilesLogger.i(TAG, "recent delete soft delete local data begin.");
        this.dirCount = 0;
        List<String> allVolumes = PathManager.getInstance().getAllVolumes();
        ArrayList<FileInfo2> delList = new ArrayList<>();
        ArrayList<FileInfo2> delFiles = new ArrayList<>();
        // Counts every requested item, including skipped and failed ones, so it can exceed
        // delList.size().
        int requestedCount = 0;
        for (int i = 0; i < allVolumes.size() && !isCancelled(); i++) {
            String volume = allVolumes.get(i);
            List<FileInfo2> list = this.fileCacheMap.get(volume);
            if (list != null && list.size() >= 1) {
                FilesLogger.i(TAG, "getSplitData fileCacheList size :" + list.size());
                requestedCount += list.size();
                this.mkdirOk = true;
                moveFiles(list, delList, delFiles);
                if (!this.mkdirOk) {
                    // mkdirOk is reset for each volume, so this check runs only for a volume
                    // where the recycle folder could not be made.
                    RecentlyDeletedUtil.checkStorageSpace(volume, this.handler);
                }
            }
        }
        RecentlyDeletedUtil.getInstance();
        // Moved items are split into files and directories for the media scan.
        HashMap<String, ArrayList<String>> pathsByType = RecentlyDeletedUtil.groupPathsByType(delFiles,
                false);
        HiDiskCommonUtil.notifyMediaScan(pathsByType.get("file"), pathsByType.get("directory"), null);
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        reportParams.put("totalFileSize", String.valueOf(requestedCount));
        reportParams.put("softDeleteDirSize", String.valueOf(this.dirCount));
        // Example: 5 items moved, 2 of them directories, gives softDeleteDirSize 2 and
        // softDeleteFileSize 3.
        reportParams.put("softDeleteFileSize", String.valueOf(delList.size() - this.dirCount));
        AnalyticsReporter.report(200, "success",
                EventCodeMapper.getEventCode("09008"),
                "softDelLocalFileDetail", reportParams);
        // These messages are sent only when something moved. what=13 carries delList with the
        // category in arg1, plus the buckets in a Bundle when that list is non-empty; what=16
        // carries delFiles.
        if (delList.size() > 0) {
            RecentItemTableManager.getInstance().setForceRefresh(true);
            FilesLogger.i(TAG, "checkFileCache delFiles size is :" + delList.size());
            Message obtainMessage = this.handler.obtainMessage(13);
            if (this.buckets != null && !this.buckets.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("recently_delete_buckets", this.buckets);
                obtainMessage.setData(bundle);
            }
            obtainMessage.obj = delList;
            obtainMessage.arg1 = this.category;
            this.handler.sendMessage(obtainMessage);
            Message movedItemsMessage = this.handler.obtainMessage(16);
            movedItemsMessage.obj = delFiles;
            this.handler.sendMessage(movedItemsMessage);
        }
        FilesLogger.i(TAG, "recent delete soft delete local data end.");
    }

    @Override
    public void run() {
        super.run();
        FilesLogger.i(TAG, "delete start");
        deleteAll();
    }

    /**
     * Returns 1 when cancelled before trying, 2 when the move fails and 0 when it succeeds.
     */
    public final int executeDelete(File file, File directory, FileInfo2 fileItem) {
        if (isCancelled()) {
            return 1;
        }
        if (!moveToRecycle(file, directory, fileItem)) {
            FilesLogger.i(TAG, "executeDelete move is fail");
            return 2;
        }
        return 0;
    }

    /**
     * Called only after a successful rename, so the database gets only items that were actually
     * moved.
     */
    public final void markDeleteStatus(FileInfo2 fileItem) {
        fileItem.setStatus(1);
        RecycleDbManager.getInstance().insertRecycleFile(fileItem);
    }

    public final Bitmap getImageThumbnail(Context context, String path, long id) {
        // A null context yields no thumbnail instead of an exception.
        if (context == null) {
            return null;
        }
        return queryThumbnail(context, path, id);
    }

    public final long getIdFromCursor(Cursor cursor) {
        // Keeps the id of the last row, or -1 when the cursor has no rows.
        long id = -1;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("_id");
            do {
                id = (long) cursor.getInt(columnIndex);
            } while (cursor.moveToNext());
        }
        return id;
    }

    public final Bitmap queryThumbnail(Context context, String path, long id) {
        Bitmap bitmap = null;
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // An id above zero from the item skips the path query. The cursor is closed in
            // finally, including on the early null return.
            if (id <= 0) {
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        "_data = ? ", new String[]{path}, null);
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }
                id = getIdFromCursor(cursor);
            }
            if (id > -1) {
                // Fetches the MediaStore micro thumbnail; any exception from the query or this
                // call is logged and null is returned.
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND,
                        null);
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "getImageThumbnailFromMedia() RuntimeException: " + e.toString());
        } catch (Exception exception) {
            FilesLogger.e(TAG, "getImageThumbnailFromMedia() Exception: " + exception.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

}
