/*
 * Builds the big-file list for space cleaning. execute turns the configured limit into a byte
 * threshold, queries the external MediaStore files table for rows at or above it, and then merges
 * in large files from the index database. loadFileBeans turns cursor rows into file items,
 * skipping empty, invalid, excluded, hidden, missing and non-file paths, and stores their summed
 * size in the shared cleanBean. queryBigFiles then adds the index database files to that sum,
 * sorts the combined list and writes it back into the bean. The listener receives the bean once
 * per execute, or onCleanFinished if the task was cancelled before execute started.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;
import com.huawei.hidisk.common.model.been.FileCleanBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 空间清理-文件分类的具体清理列表查询
 */
public class FileSpaceCleanDetailTask extends RemoteTask {
    /**
     * Base for size conversion. execute scales the limit by this value squared, so a limit of 10
     * gives 10 × 1024 × 1024 = 10,485,760 bytes, or 10,000,000 bytes with decimal units. The 1L
     * factor makes the product long, so a limit such as 3000 gives 3,145,728,000 bytes without int
     * overflow.
     */
    public static final int SIZE_UNIT = CommonUtil.useDecimalUnits ? 1000 : 1024;
    /**
     * Scan root paths, loaded at the start of each execute; they feed both the LIKE clause of the
     * MediaStore query and the index database lookup.
     */
    public ArrayList<String> excludeFilters;

    /**
     * Collects items from both sources. It is never cleared in this class, so a second execute on
     * the same instance appends to the earlier results.
     */
    public ArrayList<FileItem2> bigFileList;

    /**
     * Cleared by onTaskCancelled. execute reads it only once, at its start, so it does not
     * interrupt a query that is already running.
     */
    public boolean active = true;

    public FileCleanBean cleanBean;

    public FileCleanListener listener;

    /**
     * Threshold in bytes. It stays zero until execute computes it, so a buildSelection call made
     * earlier matches every size.
     */
    public long bigFileSizeLimit = 0;

    // 路径中包含该标记的视为隐藏文件
    public String hiddenPathMarker = "/.";

    /**
     * The listener may be null; every callback site checks for that before calling it.
     */
    public FileSpaceCleanDetailTask(FileCleanListener listener) {
        this.listener = listener;
        bigFileList = new ArrayList<>();
        cleanBean = new FileCleanBean();
    }

    @Override
    public void onTaskCancelled() {
        // An execute that starts after this call sees active as false and reports onCleanFinished
        // instead of querying.
        active = false;
        if (listener != null) {
            listener.onCleanFinished();
        }
    }

    @Override
    public void execute() {
        FilesLogger.i("FileSpaceCleanDetailTask", "queryDataStart");
        if (!active) {
            if (listener != null) {
                listener.onCleanFinished();
            }
        } else {
            // get big file size limit
            bigFileSizeLimit = getBigFileLimit() * 1L * SIZE_UNIT * SIZE_UNIT;
            FilesLogger.i("FileSpaceCleanDetailTask", "currentBigFileLimit: " + bigFileSizeLimit);

            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            try {
                // Any exception from loading the scan roots or from querying is logged and
                // swallowed, so the listener below still receives the bean, possibly with an empty
                // list.
                excludeFilters = RecentFileUtil.getScanRootPaths(true);
                queryBigFiles(resolver);
            } catch (Exception e) {
                FilesLogger.e("FileSpaceCleanDetailTask", "message e: " + e.getMessage());
            }

            if (listener != null) {
                listener.onFileClean(cleanBean);
            }
        }
    }

    /**
     * Produces, for example, "_size >= 10485760", followed by " AND " and the LIKE clause whenever
     * buildLikeSelection returns non-empty text.
     */
    public final String buildSelection() {
        StringBuilder selection = new StringBuilder();
        selection.append("_size")
                .append(" >= ")
                .append(bigFileSizeLimit);
        String likeSelection = RecentFileUtil.buildLikeSelection(excludeFilters);
        if (!TextUtils.isEmpty(likeSelection)) {
            selection.append(" AND ")
                    .append(likeSelection);
        }
        return selection.toString();
    }

    /**
     * Returns the limit in size units, which execute then scales. It falls back to 10 when the
     * setup check fails, the config map is missing or the configured value is zero; otherwise it
     * returns the configured value unchanged.
     */
    public int getBigFileLimit() {
        if (!AppManager.getInstance().isSetupNeeded()) {
            FilesLogger.i("FileSpaceCleanDetailTask", "getBigFileLimit agreement not confirm");
            return 10;
        }
        HiCloudSysParamMap configMap = HiCloudConfig.getInstance().getSysParamMap(true);
        if (null == configMap) {
            FilesLogger.i("FileSpaceCleanDetailTask", "getBigFileLimit configMap is null");
            return 10;
        }
        Integer bigFileSizeLimit = configMap.getSpaceCleanBigFile();
        if (bigFileSizeLimit == 0) {
            FilesLogger.i("FileSpaceCleanDetailTask", "getBigFileLimit bigFileSizeLimit is zero");
            return 10;
        } else {
            FilesLogger.i("FileSpaceCleanDetailTask", "getBigFileLimit is: " + bigFileSizeLimit);
            return bigFileSizeLimit;
        }
    }

    /**
     * 查询大文件的详细信息
     *
     * @param resolver : ContentResolver
     */
    public final void queryBigFiles(ContentResolver resolver) {
        Cursor cursor = null;
        // 过滤目录
        String selection = buildSelection();
        Uri uri = MediaStore.Files.getContentUri("external");
        try {
            FilesLogger.i("FileSpaceCleanDetailTask", "queryDetailBigFileData cursor start");
            // Rows come back largest first, but the merged list is sorted again after the index
            // database files are added.
            cursor = resolver.query(uri, MediaStoreUris.FILES_PROJECTION, selection, null,
                    MediaStore.Files.FileColumns.SIZE + " DESC", null);
            // An empty result skips loading and continues to the index database merge.
            if (cursor == null || cursor.getCount() == 0) {
                FilesLogger.i("FileSpaceCleanDetailTask", "queryDetailBigFileData cursor == null or empty");
            } else {
                // loadFileBeans also stores the MediaStore size total in cleanBean, and the merge
                // below starts from that number.
                ArrayList<FileItem2> tempList = loadFileBeans(cursor, true);
                bigFileList.addAll(tempList);
            }
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanDetailTask", "queryDetailBigFileData load exception --> " + e.getMessage());
        } catch (Throwable e) {
            // Catching Throwable as well keeps Errors raised while loading rows from escaping. The
            // finally block closes the cursor on every path.
            FilesLogger.e("FileSpaceCleanDetailTask", "queryDetailBigFileData load throwable --> " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FilesLogger.i("FileSpaceCleanDetailTask", "queryDetailBigFileData: " + bigFileList.size());

        // 查询超大文件，合并返回
        ArrayList<FileItem2> indexDBLargeFiles =
                RecentFileUtil.getLargeFiles(-1, bigFileSizeLimit, excludeFilters);
        // 计算超大文件总大小
        long bigFileSizeTotal = cleanBean.getBigFileSizeNum();
        // The sum starts from the raw total left by loadFileBeans, or from the bean's earlier
        // value when the cursor was empty. For example, 120 MB plus index files of 40 MB and 15 MB
        // gives 175 MB.
        for (int i = 0; i < indexDBLargeFiles.size(); i++) {
            FileItem2 item = indexDBLargeFiles.get(i);
            bigFileSizeTotal += item.getFileSize();
            bigFileList.add(item);
        }

        try {
            // Uses FileItem2's natural ordering. If a comparison fails, the error is logged and
            // the list keeps its current order.
            Collections.sort(bigFileList);
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanDetailTask", "sort exception: " + e.getMessage());
        }

        String bigFileSize = CommonUtil.formatSize(AppManager.getInstance().getContext(), bigFileSizeTotal);
        // Replaces the MediaStore-only total string that loadFileBeans wrote with the merged
        // total.
        cleanBean.setBigFileTotalSize(bigFileSize);
        cleanBean.setBigFileList(bigFileList);
        FilesLogger.i("FileSpaceCleanDetailTask", "queryDetailBigFileData all: " + bigFileList.size());
    }

    /**
     * 详细信息列表赋值
     *
     * @return ArrayList<FileItem2>
     */
    public final ArrayList<FileItem2> loadFileBeans(Cursor cursor, boolean isBigFile) {
        // isBigFile only chooses which origin flag each item gets; every other field is filled the
        // same way for both callers.
        ArrayList<FileItem2> list = new ArrayList<>();

        // 获取各个列的列号
        int columnIndexId = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
        int columnIndexPath = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
        int columnIndexDate = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
        int columnIndexMimeType = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
        int columnIndexFileType = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
        int columnIndexDuration = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION);

        // 循环依次写入
        long itemSize = 0L;
        while (cursor.moveToNext()) {
            String path = cursor.getString(columnIndexPath);
            // Rows without a usable or allowed path are dropped before any other column is read.
            if (TextUtils.isEmpty(path) || !HiDiskCommonUtil.isValidFilePath(path)
                    || RemoteFileQuery.isExcludedPath(path)) {
                continue;
            }

            // 过滤隐藏路径下的文件
            if (path.contains(hiddenPathMarker)) {
                // For example, a path such as /storage/emulated/0/.cache/a.log contains the marker
                // and is skipped.
                continue;
            }

            // 文件型信息查询
            String mimeType = cursor.getString(columnIndexMimeType);
            int oldFileDataType = cursor.getInt(columnIndexFileType);

            // Reclassifies the MediaStore media type using the path and MIME type. A result of 6
            // sets isNormalFile, and a result of 0 sets the picture flag below.
            int fileDataType = RecentItemTableManager.classifyMediaType(oldFileDataType, path, mimeType);

            boolean isNormalFile = fileDataType == 6;

            // 创建filebean
            FileItem2 item = FileBeanFactory.createFileBean(path, isNormalFile);
            File tmpFile = item.getFile();
            // Drops any item whose path is not an existing regular file on disk, even when
            // MediaStore still lists it.
            boolean isNotFileOrNotExist = !(item.isFile() && tmpFile != null && tmpFile.exists());
            if (isNotFileOrNotExist) {
                continue;
            }

            // 写入这个文件的所有信息
            item.setRid(cursor.getInt(columnIndexId));
            // true marks the item as coming from the big-file list; false marks it as an old
            // screenshot.
            if(isBigFile){
                item.setFromSpaceCleanBigFile(isBigFile);
            }else {
                item.setFromSpaceCleanOldScreenshot(true);
            }
            item.setDateModify(cursor.getLong(columnIndexDate));
            item.setMineType(mimeType);
            item.setPicture(fileDataType == 0);
            item.setFileType((byte) fileDataType);
            item.setSubFileInfo("");
            item.setBig(true);
            item.setFromRecent(true);

            item.setDuration(cursor.getInt(columnIndexDuration));
            // Only normal files with an extension are re-typed from their path. If applyMimeType
            // accepts the path-derived type, it replaces the MediaStore MIME type; otherwise the
            // type is detected from the path.
            if (isNormalFile && !TextUtils.isEmpty(path) && path.lastIndexOf(".") != -1) {
                MimeTypeUtils.Mimetype mimetypeObj = MimeTypeUtils.resolve(path, false);
                String mt = mimetypeObj.getMimeType();
                if (AppUtils.applyMimeType(item, mt)) {
                    item.setMineType(mt);
                } else {
                    AppUtils.detectFileTypeWithOption(item, item.getFilePath(),mt, false);
                }
            }
            // 设置DRM标记
            DrmHelper.setDrmFlag(item);
            // The size comes from the item itself, since no size column is read from the cursor
            // here.
            itemSize += item.getSize();
            list.add(item);
        }
        String totalSize = CommonUtil.formatSize(AppManager.getInstance().getContext(), itemSize);
        cleanBean.setBigFileTotalSize(totalSize);
        // Both the formatted and the raw total are stored; queryBigFiles reads the raw number back
        // as the start of its merged sum.
        cleanBean.setBigFileSizeNum(itemSize);
        try {
            // 整体排序
            Collections.sort(list);
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanDetailTask", "sort exception: " + e.getMessage());
        }
        return list;
    }
}
