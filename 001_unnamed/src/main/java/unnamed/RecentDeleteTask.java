/*
 * Moves the files chosen for deletion into a recycle location instead of erasing them, as a
 * background worker. run calls doWork, which calls deleteLocalData. That method walks each storage
 * root and passes that root's entries through moveBatch, moveOne, moveFileToRecycle and
 * moveSingleFile. Each successful rename is recorded in the recycle database. Progress, results
 * and completion reach the caller's Handler as numbered messages, and onFinished runs at the end
 * of doWork even after an exception. The fields bytesMoved, softDeleteDirCount and success are
 * shared state that these calls update during one run.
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

public class RecentDeleteTask extends AsyncWorker {
    /**
     * Receives every progress, result and completion message this task posts.
     */
    public Handler handler;
    /**
     * Entries to move, keyed by storage root path; a key that getStorageRoots does not return is
     * never visited.
     */
    public HashMap<String, List<FileInfo2>> fileMap;
    /**
     * Passed back to the Handler in the data bundle of message 13, but only when non-empty.
     */
    public ArrayList<FileListItem> buckets;
    /**
     * Running byte total across all roots, sent after each successful rename in message 5.
     */
    public long bytesMoved = 0;
    /**
     * Echoed to the Handler as arg1 of message 13.
     */
    public int bucketId;
    public static final String[] PROJECTION = {"_id"};
    /**
     * Reset at the start of deleteLocalData and used to split the reported count into directories
     * and files.
     */
    public int softDeleteDirCount = 0;
    /**
     * Cleared only when creating a destination directory fails, which makes deleteLocalData check
     * free space for that root.
     */
    public boolean success = true;

    public RecentDeleteTask(HashMap<String, List<FileInfo2>> isDealing, Handler result, int bucketId, ArrayList<FileListItem> buckets, FileListFragment delItems) {
        this.fileMap = isDealing;
        this.handler = result;
        this.bucketId = bucketId;
        this.buckets = buckets;
    }

    @Override
    public void onFinished() {
        super.onFinished();
        FilesLogger.logInfo("RecentlyDeleteThread", "delete file end");
        Message m = this.handler.obtainMessage(2);
        this.handler.sendMessageDelayed(m, 400L);
        SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.refresh"));
        LocalBroadcastHelper.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public void doWork() {
        super.doWork();
        try {
            deleteLocalData();
            if (AsyncWorker.isCancelRequested()) {
                FilesLogger.logInfo("RecentlyDeleteThread", "recently deleteFile cancel");
                this.handler.sendEmptyMessage(6);
            }
        } catch (Exception e) {
            FilesLogger.logInfo("RecentlyDeleteThread", "DeletFile Exception :" + e.toString());
        } finally {
            onFinished();
        }
    }

    /**
     * Walks the list in order until the task is cancelled. A moved item adds its getSrcFileCache()
     * value to result and the item itself to isDealSuccess. A failed move (2) goes on to the next
     * item, while a cancel (1) ends the whole batch. Null items and items without a source file
     * are skipped.
     */
    public final void moveBatch(List<FileInfo2> fileCacheList, ArrayList<FileInfo2> result, ArrayList<FileInfo2> isDealSuccess) {
        for (int i = 0; i < fileCacheList.size() && !isCancelled(); i++) {
            FileInfo2 cacheItem = fileCacheList.get(i);
            if (cacheItem != null) {
                File from = cacheItem.getSrcFile();
                if (from != null) {
                    File to = FileUtils.toFile(cacheItem.getFileParent());
                    switch (moveOne(from, to, cacheItem)) {
                        case 0:
                            result.add(cacheItem.getSrcFileCache());
                            isDealSuccess.add(cacheItem);
                            break;
                        case 1:
                            return;
                    }
                }
            }
        }
    }

    // Returns 0 when moved, 1 when cancelled, 2 when the move failed.
    public final int moveOne(File from, File to, FileInfo2 cacheItem) {
        if (isCancelled()) {
            return 1;
        }
        if (!moveFileToRecycle(from, to, cacheItem)) {
            FilesLogger.logInfo("RecentlyDeleteThread", "executeDelete move is fail");
            return 2;
        }
        return 0;
    }

    /**
     * Steps through every row and overwrites oid each time, so the result is the _id of the last
     * row, read as an int; an empty cursor yields -1.
     */
    public final long readFirstId(Cursor cursor) {
        long oid = -1;
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex("_id");
            do {
                oid = cursor.getInt(idColumn);
            } while (cursor.moveToNext());
        }
        return oid;
    }

    /**
     * A positive oid is used directly; otherwise the image entry is looked up by its _data path.
     * No matching row returns null. Errors are logged, so the method yields null instead of
     * throwing. The cursor is closed on every path, including the early return.
     */
    public final Bitmap getThumbnailFromMedia(Context mContext, String filePath, long oid) {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;
        Bitmap thumbnail = null;
        try {
            if (oid <= 0) {
                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, "_data = ? ", new String[]{filePath}, null);
                if (cursor == null || cursor.getCount() == 0) {
                    return null;
                }
                oid = readFirstId(cursor);
            }
            if (oid > -1) {
                thumbnail = MediaStore.Images.Thumbnails.getThumbnail(cr, oid, 3, null);
            }
        } catch (RuntimeException re) {
            FilesLogger.logError("RecentlyDeleteThread", "getImageThumbnailFromMedia() RuntimeException: " + re.toString());
        } catch (Exception e) {
            FilesLogger.logError("RecentlyDeleteThread", "getImageThumbnailFromMedia() Exception: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbnail;
    }

    @Override
    public void run() {
        super.run();
        FilesLogger.logInfo("RecentlyDeleteThread", "delete start");
        doWork();
    }

    /**
     * Status 1 is set before the insert so the stored row carries it.
     */
    public final void markDeleted(FileInfo2 oldFileCache) {
        oldFileCache.setStatus(1);
        RecycleDbUtil.getInstance().insertRecycleFileInDB(oldFileCache);
    }

    /**
     * Returns false without moving when the source is gone or the destination folder cannot be
     * created. An exception from mkdirs is only logged, and the move is still tried. A directory
     * is moved as one rename; afterwards its old path is rescanned and, on success,
     * softDeleteDirCount grows by one.
     */
    public final boolean moveFileToRecycle(File from, File to, FileInfo2 bean) {
        if (!from.exists()) {
            FilesLogger.logInfo("RecentlyDeleteThread", "deleteFile End file not exit");
            LinkedHashMap<String, String> extendParam = new LinkedHashMap<>();
            extendParam.put("srcFilePath", from.getPath());
            AnalyticsReporter.report(200, "success", EventCodeMapper.getEventCode("09008"), "softDelLocalFileNotExist", extendParam);
            return false;
        }
        if (!to.exists()) {
            try {
                if (!to.mkdirs()) {
                    LinkedHashMap<String, String> extendParam2 = new LinkedHashMap<>();
                    extendParam2.put("destFilePath", to.getPath());
                    AnalyticsReporter.report(200, "success", EventCodeMapper.getEventCode("09008"), "softDelLocalFileMkdirError", extendParam2);
                    // This flag is reset for each root, so storage space is checked only for the
                    // root where this failed.
                    this.success = false;
                    return false;
                }
            } catch (Exception e) {
                FilesLogger.logError("RecentlyDeleteThread", "moveFileIntoRecycle Exception " + e.toString());
            }
        }
        if (from.isDirectory()) {
            boolean ret = moveSingleFile(from, to, bean);
            MediaScanner.scanFile(AppManager.getInstance().getContext(), from.getPath(), false, true);
            if (ret) {
                this.softDeleteDirCount++;
            }
            return ret;
        }
        return moveSingleFile(from, to, bean);
    }

    /**
     * Renames from to the destination built by buildDestFile. For an image over 10485760 bytes (10
     * MiB), a thumbnail is first sought in the bitmap cache, then the thumbnail cache, then
     * MediaStore. That search must come before the rename, since every lookup uses the old path.
     */
    public final boolean moveSingleFile(File from, File to, FileInfo2 bean) {
        File to2 = buildDestFile(from, to);
        String srcFilePath = from.getPath();
        // prefixMap is created on first use and kept for later calls. The display path it helps
        // build, not the real path, goes into messages, logs and analytics.
        if (prefixMap == null) {
            prefixMap = new HashMap<>();
        }
        String srcFilePathForLog2 = PathManager.getInstance().replaceDisplayPrefix(srcFilePath, prefixMap);
        String realPath = PathUtils.getPath(from);
        Bitmap bitmap = null;
        // large images: keep a cached thumbnail so it can be shown for the recycled file
        if (from.length() > 10485760 && MimeTypeUtils.getFileType(bean.getFilePath(), bean.isDrm()).isImage()) {
            bean.setFileType((byte) 0);
            BitmapCache2 bitmapCache = BitmapCache2.getInstance();
            FilesLogger.logInfo("RecentlyDeleteThread", "moveSingleFile getBitmap: " + realPath);
            BitmapDrawable drawable = bitmapCache.getDrawable(realPath, false, false);
            if (drawable != null) {
                bitmap = drawable.getBitmap();
            }
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = ThumbnailCache2.getInstance().getBitmap(realPath, false);
            }
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = getThumbnail(AppManager.getInstance().getContext(), realPath, bean.getRealFileId());
            }
        }
        boolean ret = from.renameTo(to2);
        if (ret) {
            // Size is read from to2 because the old path no longer exists after the rename.
            // Messages 4 and 5 then carry the display path and the running byte total.
            this.bytesMoved += FileSizeUtils.getSize(to2);
            Message m = this.handler.obtainMessage(4, srcFilePathForLog2);
            m.sendToTarget();
            Message m2 = this.handler.obtainMessage(5, Long.valueOf(this.bytesMoved));
            m2.sendToTarget();
            markDeleted(bean);
            if (bitmap != null) {
                ThumbnailCache2.getInstance().put(bitmap, PathUtils.getPath(to2), false);
            }
            ContentResolver resolver3 = AppManager.getInstance().getContext().getContentResolver();
            // The MediaStore row for the old path is handed to FileDeleter for removal instead of
            // being deleted on this thread.
            FileDeleter.submit(new MediaFilesDeleteTask(MediaStore.Files.getContentUri("external"), "_data = ?", resolver3, new String[]{realPath}));
        } else {
            LinkedHashMap<String, String> extendParam = new LinkedHashMap<>();
            extendParam.put("srcFilePath", srcFilePathForLog2);
            AnalyticsReporter.report(200, "success", EventCodeMapper.getEventCode("09008"), "softDelLocalFileRenameFail", extendParam);
            FilesLogger.logInfo("RecentlyDeleteThread", "rename fail " + srcFilePathForLog2);
        }
        return ret;
    }

    /**
     * Roots are processed in getStorageRoots order, and a cancel stops before the next root.
     * totalFileSize counts list entries, not bytes, over non-empty roots. After the loop, moved
     * paths are grouped by type for a media scan and the counts are reported. For example, 5 moved
     * entries with softDeleteDirCount 2 report 3 files.
     */
    public final void deleteLocalData() {
        FilesLogger.logInfo("RecentlyDeleteThread", "recent delete soft delete local data begin.");
        this.softDeleteDirCount = 0;
        List<String> primaryPath = PathManager.getInstance().getStorageRoots();
        ArrayList<FileInfo2> delFiles = new ArrayList<>();
        ArrayList<FileInfo2> isDealSuccess = new ArrayList<>();
        int totalFileSize = 0;
        for (int i = 0; i < primaryPath.size(); i++) {
            if (isCancelled()) {
                break;
            }
            String storagePath = primaryPath.get(i);
            List<FileInfo2> fileCacheList = this.fileMap.get(storagePath);
            if (fileCacheList != null && fileCacheList.size() >= 1) {
                FilesLogger.logInfo("RecentlyDeleteThread", "getSplitData fileCacheList size :" + fileCacheList.size());
                totalFileSize += fileCacheList.size();
                this.success = true;
                moveBatch(fileCacheList, delFiles, isDealSuccess);
                if (!this.success) {
                    // A failed mkdir on this root triggers a storage space check that is given the
                    // Handler.
                    RecentlyDeletedUtil.checkStorageSpace(storagePath, this.handler);
                }
            }
        }
        HashMap<String, ArrayList<String>> lists = RecentlyDeletedUtil.getInstance().groupPathsByType(isDealSuccess, false);
        HiDiskCommonUtil.notifyMediaScan(lists.get("file"), lists.get("directory"), null);
        LinkedHashMap<String, String> extendParam = new LinkedHashMap<>();
        extendParam.put("totalFileSize", String.valueOf(totalFileSize));
        extendParam.put("softDeleteDirSize", String.valueOf(this.softDeleteDirCount));
        extendParam.put("softDeleteFileSize", String.valueOf(delFiles.size() - this.softDeleteDirCount));
        AnalyticsReporter.report(200, "success", EventCodeMapper.getEventCode("09008"), "softDelLocalFileDetail", extendParam);
        // Messages 13 and 16 are sent only when something moved. Message 13 carries delFiles,
        // bucketId in arg1 and, if present, the buckets; message 16 carries the moved FileInfo2
        // items themselves.
        if (delFiles.size() > 0) {
            RecentItemTableManager.getInstance().setForceRefresh(true);
            FilesLogger.logInfo("RecentlyDeleteThread", "checkFileCache delFiles size is :" + delFiles.size());
            Message message = this.handler.obtainMessage(13);
            if (this.buckets != null && !this.buckets.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("recently_delete_buckets", this.buckets);
                message.setData(bundle);
            }
            message.obj = delFiles;
            message.arg1 = this.bucketId;
            this.handler.sendMessage(message);
            Message message2 = this.handler.obtainMessage(16);
            message2.obj = isDealSuccess;
            this.handler.sendMessage(message2);
        }
        FilesLogger.logInfo("RecentlyDeleteThread", "recent delete soft delete local data end.");
    }

    public final Bitmap getThumbnail(Context mContext, String file, long oid) {
        // A null context yields null without querying MediaStore.
        if (mContext == null) {
            return null;
        }
        return getThumbnailFromMedia(mContext, file, oid);
    }
}
