/*
 * Scans external media for two kinds of cleanable files, large files and old screenshots, and
 * reports them through a FileCleanListener. execute reads the size and age thresholds and fetches
 * the gallery root paths that both queries are limited to. It then runs queryOldScreenshots and
 * queryBigFiles, which build SQL selections, turn MediaStore rows into FileItem2 lists through
 * assembleFileList, and write counts, formatted totals and short preview lists into the shared
 * cleanResult. When the gallery support checks pass, two content-provider queries add the gallery
 * switch state and the releasable gallery size. The filled cleanResult goes to onFileClean at the
 * end, even if a query threw.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;
import com.huawei.hidisk.common.model.been.FileCleanBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存储空间清理任务
 */
public class FileSpaceCleanTask extends RemoteTask {
    /**
     * 进制数
     */
    public static final int unitBase = CommonUtil.useDecimalUnits ? 1000 : 1024;

    /**
     * Receives onFileClean with the filled result, or onCleanFinished when the task is cancelled;
     * every call site checks it for null first.
     */
    public FileCleanListener callback;

    /**
     * Scan roots fetched at the start of execute. buildSizeWhereClause, buildScreenshotWhereClause
     * and the large-file lookup all read it, so they depend on execute having set it first;
     * buildScreenshotWhereClause iterates it directly.
     */
    public ArrayList<String> galleryPaths;

    /**
     * 是否查询标志，如果取消了，不再查询
     */
    public boolean queryEnabled = true;

    /**
     * 存放旧截屏
     */
    public ArrayList<FileItem2> oldScreenshots;

    /**
     * 存放大文件
     */
    public ArrayList<FileItem2> bigFiles;

    /**
     * 存放查询返回的结果集
     */
    public FileCleanBean cleanResult;

    /**
     * Any path containing this substring lies under a dot-prefixed folder, so assembleFileList
     * skips it; for example /sdcard/.thumbs/a.jpg is dropped while /sdcard/a.jpg is kept.
     */
    public String hiddenPathKeyword = "/.";

    /**
     * 查询的大文件阈值
     */
    public long bigFileLimit;

    /**
     * 查询的旧截屏阈值
     */
    public int oldScreenshotLimit;

    /**
     * 用于界面上主动展示的旧截屏
     */
    public int oldScreenshotDisplayLimit = 50;

    /**
     * Starts true but is recomputed in execute from the installed version code, network
     * availability and the gallery setting bundle; it decides whether the two gallery provider
     * queries run and is copied into cleanResult.
     */
    public boolean hiDiskSupported = true;

    /**
     * construct
     *
     * @param callback 回调
     */
    public FileSpaceCleanTask(FileCleanListener callback) {
        // The query methods append to these lists and fill this bean rather than replacing them,
        // so they must exist before execute runs.
        this.callback = callback;
        oldScreenshots = new ArrayList<>();
        bigFiles = new ArrayList<>();
        cleanResult = new FileCleanBean();
    }

    /**
     * 获取旧截屏筛选阈值
     *
     * @return 旧截屏筛选阈值
     */
    public static int getOldScreenshotLimit() {
        // Falls back to 30 in three cases: isSetupNeeded() returns false, the system parameter map
        // is unavailable, or it holds zero. Any other value, negative included, is returned
        // unchanged.
        if (!AppManager.getInstance().isSetupNeeded()) {
            FilesLogger.i("FileSpaceCleanTask", "getOldScreenshotLimit agreement not confirm");
            return 30;
        }

        int oldScreenshotLimit;
        HiCloudSysParamMap configMap = HiCloudConfig.getInstance().getSysParamMap(true);
        if (configMap == null) {
            FilesLogger.i("FileSpaceCleanTask", "getOldScreenshotLimit configMap is null");
            return 30;
        } else {
            oldScreenshotLimit = configMap.getSpaceCleanOldScreenshot();
            if (oldScreenshotLimit == 0) {
                FilesLogger.i("FileSpaceCleanTask", "getOldScreenshotLimit oldScreenshotLimit is zero");
                return 30;
            }
        }

        FilesLogger.i("FileSpaceCleanTask", "getOldScreenshotLimit is: " + oldScreenshotLimit);
        return oldScreenshotLimit;
    }

    @Override
    public void onTaskCancelled() {
        // Only execute reads this flag, and only before it starts querying, so a cancel that
        // arrives after that check does not stop the queries already running.
        queryEnabled = false;
        if (callback != null) {
            callback.onCleanFinished();
        }
    }

    @Override
    public void execute() {
        FilesLogger.i("FileSpaceCleanTask", "queryDataStart");

        // 如果先执行了取消，则直接返回结束
        if (!queryEnabled) {
            if (callback != null) {
                callback.onCleanFinished();
            }
            return;
        } else {
            long bigFileNum = getBigFileLimit();
            // The configured limit is scaled by unitBase twice to get bytes: a limit of 10 gives
            // 10 * 1024 * 1024 = 10,485,760 bytes, or 10,000,000 when decimal units are in use.
            // bigFileNum is a long, so the product is computed in long arithmetic.
            bigFileLimit = bigFileNum * unitBase * unitBase * 1L;
            oldScreenshotLimit = getOldScreenshotLimit();
            FilesLogger.i("FileSpaceCleanTask", "currentBigFileLimit: " + bigFileLimit + ", currentOldScreenshotLimit: "
                + oldScreenshotLimit);
        }

        // One resolver from the application context held by AppManager serves both MediaStore
        // queries.
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();

        try {
            // query gallery paths
            boolean isGallery = true;
            galleryPaths = RecentFileUtil.getScanRootPaths(isGallery);

            // query hidisk support state
            boolean isSupportGallerySetting = isGallerySettingSupported();
            FilesLogger.i("FileSpaceCleanTask", "isSupportGallerySetting: " + isSupportGallerySetting);
            hiDiskSupported = isHiDiskSupported();
            // Support needs all three conditions: a recent enough installed version, network use
            // allowed, and a complete gallery setting bundle.
            hiDiskSupported = hiDiskSupported && AppUtils.canUseNetwork() && isSupportGallerySetting;
            FilesLogger.i("FileSpaceCleanTask", "isHiDiskSupportSpaceClean: " + hiDiskSupported);

            // Old screenshots are queried before big files. Each method writes its own fields of
            // cleanResult, and neither reads the other's output.
            queryOldScreenshots(contentResolver);
            queryBigFiles(contentResolver);

            // Without support, the gallery switch and release-size fields of cleanResult keep
            // whatever values FileCleanBean starts with.
            if (hiDiskSupported) {
                // query HiDisk Data
                queryGallerySwitchStatus();
                queryGalleryReleaseSize();
            }

            cleanResult.setHidiskSupport(hiDiskSupported);
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanTask", "message e: " + e.getMessage());
        }

        if (callback != null) {
            callback.onFileClean(cleanResult);
        }
    }

    /**
     * build where exp for size query
     *
     * @return where exp
     */
    public final String buildSizeWhereClause() {
        // The byte threshold is written into the clause as a literal rather than bound as an
        // argument, for example size >= 10485760, and the path restriction is appended after it.
        StringBuilder where = new StringBuilder();

        // size
        where.append(MediaStore.Files.FileColumns.SIZE + " >= " + bigFileLimit);

        // path
        String pathCondition = RecentFileUtil.buildLikeSelection(galleryPaths);
        // With no usable scan roots, buildLikeSelection gives an empty string and the clause
        // filters by size alone.
        if (!TextUtils.isEmpty(pathCondition)) {
            where.append(" AND " + pathCondition);
        }
        return where.toString();
    }

    /**
     * query gallery switch status
     */
    public final void queryGallerySwitchStatus() {
        Context context = AppManager.getInstance().getContext();
        Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_gallery_switch_status");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                FilesLogger.i("FileSpaceCleanTask", "cursor count: " + cursor.getCount());
            }
            // Only the first row is read. A null cursor or an empty result leaves the switch
            // status in cleanResult untouched.
            if (cursor == null || !cursor.moveToNext()) {
                FilesLogger.i("FileSpaceCleanTask", "queryGallerySwitchStatus cursor is null or none");
                return;
            }

            String gallerySwitchStatusStr = cursor.getString(cursor.getColumnIndex("gallery_switch_status"));
            // Any value other than the exact string true, null included, counts as off.
            boolean gallerySwitchStatus = "true".equals(gallerySwitchStatusStr);
            FilesLogger.i("FileSpaceCleanTask", "gallerySwitchStatus: " + gallerySwitchStatus);
            cleanResult.setGallerySwitchStatus(gallerySwitchStatus);
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanTask", "queryGallerySwitchStatus error: " + e.getMessage());
        } finally {
            // close cursor
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * query gallery release size
     */
    public final void queryGalleryReleaseSize() {
        Context context = AppManager.getInstance().getContext();
        Uri uri = Uri.parse("content://com.huawei.android.hicloud.provider/get_gallery_release_size");
        // These defaults stay 0 and empty if the provider returns nothing or throws, and the
        // finally block below still publishes them.
        long galleryReleaseSize = 0L;
        String galleryReleaseSizeFormatted = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                FilesLogger.i("FileSpaceCleanTask", "cursor count: " + cursor.getCount());
            }
            if (cursor == null || !cursor.moveToNext()) {
                FilesLogger.i("FileSpaceCleanTask", "getGalleryCleanSpaceSize cursor is null or none");
                // This return still runs the finally block, so an empty result records
                // hasNoSpaceRelease as true and an empty formatted size.
                return;
            }

            galleryReleaseSize = cursor.getLong(cursor.getColumnIndex("gallery_release_size"));
            galleryReleaseSizeFormatted = CommonUtil.formatSize(AppManager.getInstance().getContext(),
                    galleryReleaseSize);
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanTask", "getGalleryCleanSpaceSize error: " + e.getMessage());
        } finally {
            // close cursor
            if (cursor != null) {
                cursor.close();
            }

            // A release size of exactly zero, whether read from the provider or left at its
            // default, marks the gallery as having nothing to release.
            boolean hasNoSpaceRelease = galleryReleaseSize == 0;
            cleanResult.setHasNoSpaceRelease(hasNoSpaceRelease);
            cleanResult.setGalleryReleaseSize(galleryReleaseSizeFormatted);
            FilesLogger.i("FileSpaceCleanTask", "getGalleryCleanSpaceSize: " + "galleryReleaseSize=" + galleryReleaseSize
                + " galleryReleaseSizeFormatted=" + galleryReleaseSizeFormatted);
        }
    }

    public final boolean isHiDiskSupported() {
        Context context = AppManager.getInstance().getContext();
        int resVersionCode = NetworkUtil.getVersionCode(context, "com.huawei.hidisk");
        // Compares the installed version code with a fixed minimum; any lower code gives false.
        if (resVersionCode >= 110105300) {
            FilesLogger.i("FileSpaceCleanTask", "hiDiskSupportSpaceClean");
            return true;
        }
        return false;
    }

    public final boolean isGallerySettingSupported() {
        Context context = AppManager.getInstance().getContext();
        Bundle callBack = NetworkUtil.getGallerySettingBundle(context);
        // A missing bundle means the gallery setting is unsupported.
        if (callBack == null) {
            return false;
        }

        String syncAlbum = callBack.getString("string_sync_album");
        String mobileData = callBack.getString("string_mobile_data");
        String mobileDataSummary = callBack.getString("string_mobile_data_summary");

        // All nine strings must be present and non-empty. The checks run in three groups of three,
        // and the first group with an empty entry returns false.
        if (TextUtils.isEmpty(syncAlbum)
            || TextUtils.isEmpty(mobileData)
            || TextUtils.isEmpty(mobileDataSummary)) {
            return false;
        }

        String mobileDataMsg = callBack.getString("string_mobile_data_msg");
        String cleanFileTitle = callBack.getString("string_clean_file_title");
        String cleanFileSub = callBack.getString("string_clean_file_sub");

        if (TextUtils.isEmpty(mobileDataMsg) || TextUtils.isEmpty(cleanFileTitle) || TextUtils.isEmpty(cleanFileSub)) {
            return false;
        }

        String cleanFileDisabledSub = callBack.getString("string_clean_file_disabled_sub");

        String okStr = callBack.getString("string_ok");
        String cancelStr = callBack.getString("string_cancel");

        if (TextUtils.isEmpty(cleanFileDisabledSub) || TextUtils.isEmpty(okStr) || TextUtils.isEmpty(cancelStr)) {
            return false;
        }

        return true;
    }

    /**
     * query big file data.
     *
     * @param contentResolver contentResolver
     */
    public final void queryBigFiles(ContentResolver contentResolver) {
        String sortOrder = MediaStore.Files.FileColumns.SIZE + " DESC";
        String selection = buildSizeWhereClause();
        Uri uri = MediaStore.Files.getContentUri("external");

        Cursor cursor = null;
        try {
            FilesLogger.i("FileSpaceCleanTask", "queryBigFileData cursor start");
            // The selection comes from buildSizeWhereClause with no bound arguments. Rows go
            // through assembleFileList with isBig true, which also stores their raw byte total in
            // cleanResult.
            cursor = contentResolver.query(uri, MediaStoreUris.FILE_PROJECTION, selection, null, sortOrder, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                FilesLogger.i("FileSpaceCleanTask", "queryBigFileData cursor == null or empty");
            } else {
                bigFiles.addAll(assembleFileList(cursor, true));
            }
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanTask", "queryBigFileData load exception --> " + e.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.e("FileSpaceCleanTask", "queryBigFileData load throwable --> " + throwable.getMessage());
        } finally {
            // close cursor
            if (cursor != null) {
                cursor.close();
            }
        }
        FilesLogger.i("FileSpaceCleanTask", "queryBigFileData: " + bigFiles.size());
        int smallSizeFlag = -1;
        // A second list of large files from RecentFileUtil is merged in, using the same byte limit
        // and scan roots, with -1 passed as its first argument.
        ArrayList<FileItem2> bigFilesfromDB = RecentFileUtil.getLargeFiles(smallSizeFlag, bigFileLimit, galleryPaths);
        // The running byte total starts from the value assembleFileList stored for the MediaStore
        // rows, or the bean's initial value if the cursor was empty, and adds each merged file.
        // For example, 30 MB from the cursor plus two 12 MB files gives 54 MB, and the formatted
        // string set below replaces the one assembleFileList wrote.
        long bigScreenshotSize = cleanResult.getBigFileSizeNum();
        for (int i = 0; i < bigFilesfromDB.size(); i++) {
            FileItem2 bigFile = bigFilesfromDB.get(i);
            bigScreenshotSize += bigFile.getFileSize();
            bigFiles.add(bigFile);
        }
        try {
            // Sorting after the merge orders both sources together by FileItem2's own comparison.
            // If the sort fails, the failure is logged and the list is used as it stands.
            Collections.sort(bigFiles);
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanTask", "sort exception: " + e.getMessage());
        }
        String sizeStringFormat = CommonUtil.formatSize(AppManager.getInstance().getContext(), bigScreenshotSize);

        cleanResult.setBigFileTotalSize(sizeStringFormat);
        ArrayList<FileItem2> showImages = new ArrayList<>();
        // At most the first three entries are copied into the preview, while the count covers the
        // full merged list; seven files give a preview of 3 and a count of 7.
        for (int i = 0; i < bigFiles.size() && i < 3; i++) {
            FileItem2 info = bigFiles.get(i);
            FileItem2 pf = new FileItem2();
            pf.copyFrom(info);
            showImages.add(pf);
        }
        cleanResult.setBigFileList(showImages);
        cleanResult.setBigFileCount(bigFiles.size());

        // Release is called only after the preview copies and the count are taken. The preview
        // holds new FileItem2 objects filled by copyFrom.
        FileBeanFactory.release(bigFiles);
        FilesLogger.i("FileSpaceCleanTask", "queryBigFileData all: " + bigFiles.size());
    }

    /**
     * build where exp for screenshot query
     *
     * @return string
     */
    public final String buildScreenshotWhereClause() {
        StringBuilder where = new StringBuilder();
        String likeCondition;
        // Screenshot folders come from the source map entry under the screenshot source key. If
        // that entry or its path list is missing, the method returns an empty selection.
        RecentSourceListBean multiScreenShotPaths =
            (RecentSourceListBean) FolderCountCache.getSourceMap().get("com.huawei.HwMultiScreenShot");
        ArrayList<String> newScreenShotRootPath = new ArrayList<String>();
        if (multiScreenShotPaths != null && multiScreenShotPaths.getPath() != null) {
            List<String> pathList = multiScreenShotPaths.getPath();
            // Each source path is joined to each gallery root, so two sources and two roots give
            // four prefixes; for example /storage/emulated/0 plus Pictures/Screenshots gives
            // /storage/emulated/0/Pictures/Screenshots.
            for (int i = 0; i < pathList.size(); i++) {
                String path = pathList.get(i);
                for (int pathNum = 0; pathNum < galleryPaths.size(); pathNum++) {
                    String galleryPath = galleryPaths.get(pathNum);
                    StringBuilder sb = new StringBuilder(galleryPath);
                    sb.append("/");
                    sb.append(path);
                    newScreenShotRootPath.add(sb.toString());
                }
            }
        } else {
            return "";
        }

        // data modified time
        where.append("(" + MediaStore.Files.FileColumns.DATE_MODIFIED + " < ?" + ")");
        where.append("  AND ");

        // size
        where.append("(" + MediaStore.Files.FileColumns.SIZE + " > 0 " + ")");
        where.append(" AND ");

        // media type
        where.append("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")");

        // path list
        where.append("AND (");
        // The single ? placeholder is the date cutoff that queryOldScreenshots binds. Paths are
        // written in as LIKE prefixes joined by OR, for example _data LIKE '/a/Shots%' OR _data
        // LIKE '/b/Shots%'.
        for (int i = 0; i < newScreenShotRootPath.size(); i++) {
            // escape quotes so the path stays inside the SQL literal
            likeCondition = newScreenShotRootPath.get(i).replace("'", "''");
            // The OR separator goes before every prefix except the first.
            if (i != 0) {
                where.append(" OR ");
            }

            where.append(MediaStore.Files.FileColumns.DATA + " LIKE " + "'" + likeCondition + "%'");
        }
        where.append(")");

        return where.toString();
    }

    /**
     * get hiCloudSysParamMap
     *
     * @return bigFileSizeLimit
     */
    public int getBigFileLimit() {
        // Uses the same fallback rules as getOldScreenshotLimit, with a default of 10; execute
        // multiplies the result by unitBase squared.
        if (!AppManager.getInstance().isSetupNeeded()) {
            FilesLogger.i("FileSpaceCleanTask", "getBigFileLimit agreement not confirm");
            return 10;
        }

        int bigFileSizeLimit;

        HiCloudSysParamMap configMap = HiCloudConfig.getInstance().getSysParamMap(true);
        if (configMap == null) {
            FilesLogger.i("FileSpaceCleanTask", "getBigFileLimit configMap is null");
            return 10;
        } else {
            bigFileSizeLimit = configMap.getSpaceCleanBigFile();
            if (bigFileSizeLimit == 0) {
                FilesLogger.i("FileSpaceCleanTask", "getBigFileLimit bigFileSizeLimit is zero");
                return 10;
            }
        }

        FilesLogger.i("FileSpaceCleanTask", "getBigFileLimit is: " + bigFileSizeLimit);
        return bigFileSizeLimit;
    }

    /**
     * query old screenshots.
     *
     * @param contentResolver contentResolver
     */
    public void queryOldScreenshots(ContentResolver contentResolver) {
        // Rows come back in ascending modification time, oldest first, before assembleFileList
        // re-sorts the list in memory.
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED;
        String selection = buildScreenshotWhereClause();
        Uri uri = MediaStore.Files.getContentUri("external");
        // The cutoff from getOffsetMillis is divided by 1000 because MediaStore's DATE_MODIFIED
        // column holds seconds. It binds the single ? in the screenshot selection.
        String[] selectionArgs = new String[]{String.valueOf(RecentItemTableManager
            .getOffsetMillis(System.currentTimeMillis(), oldScreenshotLimit) / 1000L)};
        Cursor cursor = null;
        try {
            FilesLogger.i("FileSpaceCleanTask", "queryOldScreenshotData cursor start");
            cursor = contentResolver.query(uri, MediaStoreUris.FILE_PROJECTION, selection, selectionArgs, sortOrder,
                null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                // A null or empty cursor returns at once, after the finally block closes it, so
                // the count and preview list are not written at all in that case.
                return;
            }
            oldScreenshots.addAll(assembleFileList(cursor));
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanTask", "queryOldScreenshotData load exception --> " + e.getMessage());
        } catch (Throwable throwable) {
            FilesLogger.e("FileSpaceCleanTask", "queryOldScreenshotData load throwable --> " + throwable.getMessage());
        } finally {
            // close cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        ArrayList<FileItem2> showImages = new ArrayList<>();
        // Preview copies are capped by oldScreenshotDisplayLimit, 50 by default, while the count
        // covers every matched file.
        for (int i = 0; i < oldScreenshots.size() && i < oldScreenshotDisplayLimit; i++) {
            FileItem2 info = oldScreenshots.get(i);
            FileItem2 pf = new FileItem2();
            pf.copyFrom(info);
            showImages.add(pf);
        }
        cleanResult.setOldScreenshotCount(oldScreenshots.size());
        cleanResult.setOldScreenshotList(showImages);

        // Release happens after the copies and the count are taken, so the preview does not share
        // objects with this list.
        FileBeanFactory.release(oldScreenshots);
        FilesLogger.i("FileSpaceCleanTask", "oldScreenshotList: " + oldScreenshots.size());
    }

    /**
     * assembleFileList
     *
     * @param cursor cursor
     * @return <FileItem2>
     */
    public final ArrayList<FileItem2> assembleFileList(Cursor cursor) {
        // Delegates with isBig false, which marks items as old screenshots and stores only the
        // formatted total.
        return assembleFileList(cursor, false);
    }

    public final ArrayList<FileItem2> assembleFileList(Cursor cursor, boolean isBig) {
        ArrayList<FileItem2> fileItemCache = new ArrayList<>();
        FilesLogger.i("FileSpaceCleanTask", "assembleFileCache isBig:" + isBig);

        // get column index
        int idInd = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
        // Column indexes are looked up once per cursor. Both callers query with
        // MediaStoreUris.FILE_PROJECTION.
        int pathInd = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
        int timeInd = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
        int mimeInd = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
        int mediaTypeInd = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
        int durationInd = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);

        long fileTotalSize = 0;

        // A row is skipped, not treated as an error, when its path is empty or invalid, is
        // excluded, lies under a hidden folder, or no longer exists on disk as a regular file.
        while (cursor.moveToNext()) {
            // get the path
            String path = cursor.getString(pathInd);
            if (TextUtils.isEmpty(path) || !HiDiskCommonUtil.isValidPath(path)) {
                continue;
            }
            if (RemoteFileQuery.isExcludedPath(path) || path.contains(hiddenPathKeyword)) {
                continue;
            }

            String mimeType = cursor.getString(mimeInd);
            int fileType = RecentItemTableManager.classifyMediaType(cursor.getInt(mediaTypeInd), path, mimeType);
            boolean isVideo = false;
            // 6: video file type
            if (fileType == 6) {
                isVideo = true;
            }

            // FileBeanFactory builds the item from the path, together with the video flag taken
            // from the classified type.
            FileItem2 item = FileBeanFactory.create(path, isVideo);
            File file = item.getFile();
            if (!item.isFile() || (file == null || !file.exists())) {
                continue;
            }
            // set item
            item.setRid(cursor.getInt(idInd));
            // isBig chooses which origin flag is set; setBig(true) below is set for items in both
            // lists.
            if (isBig) {
                item.setFromSpaceCleanBigFile(isBig);
            } else {
                item.setFromSpaceCleanOldScreenshot(true);
            }
            item.setDateModify(cursor.getLong(timeInd));
            item.setMineType(mimeType);
            // 0: image file type
            item.setPicture(fileType == 0);
            item.setFileType((byte) fileType);
            item.setSubFileInfo("");
            item.setBig(true);
            item.setFromRecent(true);
            int duration = cursor.getInt(durationInd);
            item.setDuration(duration);

            // update file type and mime type for video file
            boolean updateMime = false;
            // Video files whose path contains a dot get their MIME type resolved again from the
            // extension. If applyMimeType rejects the new type, the file type is detected from the
            // path instead.
            if (isVideo && !TextUtils.isEmpty(path) && path.lastIndexOf(".") != -1) {
                updateMime = true;
            }
            if (updateMime) {
                String newMimeType = MimeTypeUtils.resolve(path, false).getMimeType();
                if (AppUtils.applyMimeType(item, newMimeType)) {
                    item.setMineType(newMimeType);
                } else {
                    AppUtils.detectFileTypeWithOption(item, item.getFilePath(), newMimeType, false);
                }
            }
            DrmHelper.checkDrm(item);
            // Only rows that pass every skip add to the total; three kept files of 4, 5 and 6 MB
            // give 15 MB.
            fileTotalSize += item.getSize();
            fileItemCache.add(item);
        }

        String sizeStringFormat = CommonUtil.formatSize(AppManager.getInstance().getContext(), fileTotalSize);
        // For big files, both the formatted total and the raw byte count are stored, and
        // queryBigFiles adds to that raw count. Old screenshots get only the formatted string.
        if (isBig) {
            cleanResult.setBigFileTotalSize(sizeStringFormat);
            cleanResult.setBigFileSizeNum(fileTotalSize);
        } else {
            cleanResult.setOldScreenshotTotalSize(sizeStringFormat);
        }

        // sort
        try {
            // If the sort throws, the failure is logged and the list is returned without further
            // sorting.
            Collections.sort(fileItemCache);
        } catch (Exception e) {
            FilesLogger.e("FileSpaceCleanTask", "sort exception: " + e.getMessage());
        }
        return fileItemCache;
    }
}
