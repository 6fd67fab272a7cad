/*
 * Converts media-library query results from a remote distributed device into FileInfo2 entries and
 * maps paths between the local primary storage root and that device's storage root. Each query
 * method follows the same steps: resolve the device's self id, build FetchOptions limited to the
 * primary external volume, fetch assets, skip entries whose local-form path is excluded, and fill
 * one FileInfo2 per kept asset. When the task is a BatchCallback and a Handler is given, every
 * full batch of 200 entries is copied into a Message and posted, and the working list is then
 * cleared. Each fetch result is closed in a finally block, and any Throwable raised during the
 * fetch or the loop is logged instead of thrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.RemoteDeviceBean;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.presenter.manager.DistributedManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import ohos.media.medialibrary.MediaLibrary;
import ohos.media.medialibrary.asset.AudioAsset;
import ohos.media.medialibrary.asset.FileAsset;
import ohos.media.medialibrary.asset.ImageAsset;
import ohos.media.medialibrary.asset.VideoAsset;
import ohos.media.medialibrary.support.FetchOptions;
import ohos.media.medialibrary.support.FetchResult;

public class RemoteFileQuery {
    /**
     * Used to lowercase asset names before the ".apk" suffix test, so the result does not depend
     * on the device's default locale.
     */
    public static final Locale LOCALE_EN = new Locale("en");

    private static final String TAG = "QueryRemoteFileManager";

    private static final String DEFAULT_PATH = "/";

    private static final String EMULATED_PATH = "/storage/emulated/0";

    private static final String FILE_SEPARATOR = "/";

    /**
     * This path has no leading slash, so java.io.File resolves it against the process working
     * directory.
     */
    private static final String RECENT_DIRECTORY = "storage/emulated/0/pc/最近使用";

    private static final String APK_SUFFIX = ".apk";

    private static final String NOMEDIA_FILE = ".nomedia";

    /**
     * The media-type codes 1, 2 and 3 and DEFAULT_TYPE 0 are stored as each entry's sort index,
     * and parseMediaType maps the library's string codes onto them.
     */
    private static final int IMAGE_TYPE = 1;

    private static final int AUDIO_TYPE = 2;

    private static final int VIDEO_TYPE = 3;

    private static final int DEFAULT_TYPE = 0;

    /**
     * For this tab value, queryFiles marks entries as recent and leaves the transliterated sort
     * name unset.
     */
    private static final int TAB_TYPE_RECENT = 7;

    // 每个本地路径依次生成：本地路径、远程路径、相对路径（根目录为"/"）
    public static ArrayList<String> buildRemotePathList(String deviceId, ArrayList<String> paths) {
        // The media library is fetched before the argument checks, but it is used only after both
        // checks have passed.
        MediaLibrary mediaLibrary = DistributedManager.getInstance()
                .getMediaLibrary(AppManager.getInstance().getContext());
        // If either check fails here, or the remote root is null below, the input list is returned
        // as it is instead of the expanded triples.
        if (TextUtils.isEmpty(deviceId) || paths == null) {
            return paths;
        }
        String remoteRootPath = mediaLibrary.getExternalStorageDirectory(
                DistributedManager.getInstance().getSelfId(deviceId));
        if (remoteRootPath == null) {
            return paths;
        }
        ArrayList<String> result = new ArrayList<>();
        // Entries that are not Strings, null included, are skipped because instanceof is false for
        // them. String paths outside the primary storage root are also dropped, so the result can
        // hold fewer triples than there are inputs.
        for (Object item : paths) {
            if (!(item instanceof String)) {
                continue;
            }
            String path = (String) item;
            // Example with remote root "/mnt/r": "/storage/emulated/0/DCIM/a.jpg" adds itself,
            // then "/mnt/r/DCIM/a.jpg", then "DCIM/a.jpg". The output therefore grows by three
            // strings for each matching input.
            if (path.startsWith(EMULATED_PATH)) {
                result.add(path);
                result.add(path.replaceFirst(EMULATED_PATH, remoteRootPath));
                // Both the bare root and the root with a trailing slash give "/" as the relative
                // part. Any other path has its first "root/" prefix removed. A path such as
                // "/storage/emulated/01" passes the prefix test but contains no "root/", so its
                // relative part stays unchanged.
                result.add(!EMULATED_PATH.equalsIgnoreCase(path)
                        && !(EMULATED_PATH + FILE_SEPARATOR).equalsIgnoreCase(path)
                        ? path.replaceFirst(EMULATED_PATH + FILE_SEPARATOR, "") : DEFAULT_PATH);
            }
        }
        return result;
    }

    /**
     * Close failures are logged and swallowed, so callers can run this from a finally block
     * without masking the original outcome. A null result is ignored.
     */
    public static void closeFetchResult(FetchResult fetchResult) {
        if (fetchResult != null) {
            try {
                fetchResult.close();
            } catch (Exception exp) {
                FilesLogger.logError(TAG, "closeFetchResult" + exp.toString());
            }
        }
    }

    // 将远程资源路径转换为本地路径形式
    public static String toLocalPath(String remoteRootPath, String dataPath) {
        // If the remote root is empty or the data path is null, the data path is returned
        // unchanged.
        if (!TextUtils.isEmpty(remoteRootPath) && dataPath != null) {
            // A relative data path such as "DCIM/a.jpg" is rooted directly under the local root,
            // giving "/storage/emulated/0/DCIM/a.jpg", whatever the remote root is.
            if (!dataPath.startsWith(FILE_SEPARATOR)) {
                return EMULATED_PATH + FILE_SEPARATOR + dataPath;
            }
            // An absolute path has its first match of the remote root replaced by the local root,
            // e.g. "/mnt/r/DCIM/a.jpg" becomes "/storage/emulated/0/DCIM/a.jpg". An absolute path
            // without the remote root comes back unchanged.
            return dataPath.replaceFirst(remoteRootPath, EMULATED_PATH);
        }
        return dataPath;
    }

    /**
     * Generic file query. It is the only variant that passes selectionArgs, takes the sort index
     * from each asset's media type, and applies the category cap to kept entries instead of loop
     * indexes. The returned bean always carries the self id, even when the query is empty,
     * cancelled or fails.
     */
    public static RemoteDeviceBean queryFiles(MediaLibrary mediaLibrary, String deviceId, boolean isFromSearch,
        String fileOpHelper, String selection, String[] selectionArgs, String sortOrder,
        int sortPosition, int tabType, boolean needAddCategory, boolean isFilterCategory,
        BaseTask2 task, Handler handler) {
        FilesLogger.logInfo(TAG, "getFiles start");
        // This working list is attached to the bean and is also the buffer that is batched and
        // cleared during the loop.
        ArrayList<FileInfo2> extraFiles = new ArrayList<>();
        RemoteDeviceBean remoteBean = new RemoteDeviceBean();
        remoteBean.setFileCacheList(extraFiles);

        BaseDistributedDeviceBean baseBean = DistributedManager.getInstance()
                .getDeviceBean(deviceId);
        // The distributed self id, not the caller's deviceId, identifies the device for
        // FetchOptions, the remote root and the thumbnail cache keys.
        String distributedDeviceId = baseBean.getSelfId();
        remoteBean.setSelfId(distributedDeviceId);
        FilesLogger.logInfo(TAG, "getFiles()  selfId:" + distributedDeviceId);
        // No query runs without a self id, so the bean is returned with an empty list and no file
        // count set.
        if (TextUtils.isEmpty(distributedDeviceId)) {
            return remoteBean;
        }
        FetchResult<FileAsset> fetchResult = null;
        // Every query is limited to the primary external volume, whatever selection the caller
        // supplied.
        String selectionNew = appendVolumeSelection(selection);
        FetchOptions fetchOptions = new FetchOptions.Builder().setSelfId(distributedDeviceId)
                .setSelection(selectionNew)
                .setSelectionArgs(selectionArgs)
                .setSortOrder(sortOrder)
                .build();
        try {
            fetchResult = mediaLibrary.getFileAssets(fetchOptions);
            // A null or empty result, or a task already cancelled, returns early. The finally
            // block still closes the result.
            if (isResultEmpty(fetchResult, task)) {
                FilesLogger.logError(TAG, "getFiles fetchResult is null or task cancelled");
                return remoteBean;
            }
            String remoteRootPath = mediaLibrary.getExternalStorageDirectory(distributedDeviceId);
            // The count starts at the raw result size and is decreased for each directory or
            // excluded path. Entries dropped by the category cap or by an empty file path still
            // count.
            remoteBean.setFileCounts(fetchResult.getCount());
            FilesLogger.logInfo(TAG, "count= " + remoteBean.getFileCounts()
                    + ", remoteRootPath: " + remoteRootPath);
            HashMap<String, String> remoteThumbCache = DistributedManager.getInstance().getRemoteThumbnailCache();
            boolean isFirstRefresh = false;
            // Cancellation is checked before each asset, so a cancelled task stops the loop and
            // keeps whatever was collected so far.
            for (int i = 0; i < fetchResult.getCount() && !task.isCancelled(); i++) {
                // The batch check runs before an asset is added. With a batch size of 200, the
                // 200th entry is sent when the loop reaches the next asset, and the final partial
                // batch is never posted from here.
                if (shouldSendBatch(extraFiles.size(), handler, task)) {
                    sendBatchToUi(extraFiles, handler, tabType, isFirstRefresh, task);
                    extraFiles.clear();
                    isFirstRefresh = true;
                }
                FileAsset fa = fetchResult.getPositionObject(i);
                String srcPath = toLocalPath(remoteRootPath, fa.getData());
                // The exclusion test uses the local-form path, so remote assets are judged by the
                // same rules as local ones.
                if (fa.isDirectory() || isExcludedPath(srcPath)) {
                    remoteBean.setFileCounts(remoteBean.getFileCounts() - 1);
                    continue;
                }
                // With category filtering on, no more than 6 entries are kept. The loop still
                // walks the rest of the result, and later directories and excluded paths still
                // lower the count.
                if (isFilterCategory && extraFiles.size() >= 6) {
                    continue;
                }
                // The file path is in the remote device's namespace, while srcPath stays in the
                // local form. An entry is added only if it has a file path.
                String filePath = getFilePath(remoteRootPath, fa.getData(), fa);
                if (TextUtils.isEmpty(filePath)) {
                    FilesLogger.logInfo(TAG, "getFiles remote continue filePath is null");
                    continue;
                }

                FileInfo2 info = new FileInfo2();
                info.setDeviceBean(baseBean);
                info.setRemoteDeviceType(DeviceType.fromValue(baseBean.getDeviceType()));
                info.setIsFile(true);
                info.setFileSize(fa.getSize());
                info.setDuration(fa.getDuration());
                info.setSortPosition(sortPosition);
                info.setMineType(fa.getMimeType());
                // Unknown or null media types get sort index 0 through parseMediaType.
                info.setSortIndex(parseMediaType(fa.getMediaType()));
                info.setFilePath(filePath);
                info.setId(fa.getId());
                info.setDateModify(fa.getDateModified());
                // The date-modified value is multiplied by 1000 with a long literal, so the
                // product is computed in long arithmetic. For example, 5 becomes 5000.
                info.setLastModified(fa.getDateModified() * 1000L);
                info.setSortModifyTime(fa.getDateModified() * 1000L);
                info.setFileName(fa.getName());
                // Recent-tab entries get no transliterated sort name, so name sorting cannot rely
                // on it there.
                if (tabType != TAB_TYPE_RECENT) {
                    info.setSortFileName(HiDiskCommonUtil.transliterateName(fa.getName()));
                }
                info.setAddedDate(fa.getDateAdded());
                info.setWidth(fa.getWidth());
                info.setHeight(fa.getHeight());
                info.setOrientation(fa.getOrientation());
                info.setRemote(true);
                info.setVersion(distributedDeviceId);
                info.setDevice(deviceId);
                info.setPhotoAsset(fa);
                info.setSrcPath(srcPath);
                info.setFromSearch(isFromSearch);
                info.setSpSortInfoKey(fileOpHelper);
                if (tabType == TAB_TYPE_RECENT) {
                    info.setFromRecent(true);
                }
                // Lowercasing first lets "APP.APK" and "app.apk" both count as an APK.
                String fileName = fa.getName()
                        .toLowerCase(LOCALE_EN);
                info.setAPK(fileName.endsWith(APK_SUFFIX));
                info.initFileSection(needAddCategory);
                // The cache key is the self id joined directly to the asset id. Only the first
                // thumbnail path seen for a key is stored, and later queries do not overwrite it.
                String thumbPath = distributedDeviceId + info.getId();
                String value = remoteThumbCache.get(thumbPath);
                if (value == null) {
                    remoteThumbCache.put(thumbPath, fa.getThumbnailPath());
                }
                extraFiles.add(info);
            }
        } catch (Throwable exp) {
            FilesLogger.logError(TAG, "get files error: " + exp.toString());
        } finally {
            closeFetchResult(fetchResult);
        }
        FilesLogger.logInfo(TAG, "get files end: " + extraFiles.size());
        return remoteBean;
    }

    /**
     * Image query. Every entry gets sort index IMAGE_TYPE and file type 0, and the selection takes
     * no arguments. Unlike queryFiles, skipped entries do not lower the file count.
     */
    public static RemoteDeviceBean queryImages(MediaLibrary mMediaLibrary, String deviceId,
        boolean isFromSearch, String fileOpHelper, String selection, String sortOrder,
        int sortPosition, int tabType, boolean needAddCategory, boolean isFilterCategory,
        BaseTask2 selectRemoteFileTask, Handler handler) {
        FilesLogger.logInfo(TAG, "getImages start");
        ArrayList<FileInfo2> extraFiles = new ArrayList<>();
        RemoteDeviceBean remoteBean = new RemoteDeviceBean();
        remoteBean.setFileCacheList(extraFiles);

        BaseDistributedDeviceBean baseBean = DistributedManager.getInstance().getDeviceBean(deviceId);
        String distributedDeviceId = baseBean.getSelfId();
        FilesLogger.logInfo(TAG, "getImages()  selfId:" + distributedDeviceId);
        remoteBean.setSelfId(distributedDeviceId);
        if (TextUtils.isEmpty(distributedDeviceId)) {
            return remoteBean;
        }

        FetchResult<ImageAsset> fetchResult = null;
        String selectionNew = appendVolumeSelection(selection);
        FetchOptions fetchOptions = new FetchOptions.Builder().setSelfId(distributedDeviceId)
                .setSelection(selectionNew)
                .setSortOrder(sortOrder)
                .build();
        try {
            fetchResult = mMediaLibrary.getImages(fetchOptions);
            // Here the remote root is read before the empty check, so it is requested even when
            // the result is null or empty.
            String remoteRootPath = mMediaLibrary.getExternalStorageDirectory(distributedDeviceId);
            remoteBean.setFileCacheList(extraFiles);
            if (isResultEmpty(fetchResult, selectRemoteFileTask)) {
                FilesLogger.logError(TAG, "getImages fetchResult is null or task cancelled");
                return remoteBean;
            }
            remoteBean.setFileCounts(fetchResult.getCount());
            FilesLogger.logInfo(TAG, "count= " + remoteBean.getFileCounts()
                    + ", remoteRootPath: " + remoteRootPath);
            HashMap<String, String> remoteThumbCache = DistributedManager.getInstance().getRemoteThumbnailCache();

            boolean isFirstRefresh = false;
            // With category filtering on, the cap applies to loop indexes 0 to 5. Skipped assets
            // use up those slots, so fewer than 6 entries may be kept.
            for (int i = 0; i < fetchResult.getCount() && !selectRemoteFileTask.isCancelled()
                    && (!isFilterCategory || i < 6); i++) {
                if (shouldSendBatch(extraFiles.size(), handler, selectRemoteFileTask)) {
                    sendBatchToUi(extraFiles, handler, tabType, isFirstRefresh, selectRemoteFileTask);
                    extraFiles.clear();
                    isFirstRefresh = true;
                }
                FileInfo2 info = new FileInfo2();
                ImageAsset imageAsset = fetchResult.getPositionObject(i);
                String srcPath = toLocalPath(remoteRootPath, imageAsset.getData());
                String filePath = getFilePath(remoteRootPath, imageAsset.getData(), imageAsset);
                // An asset is skipped if it has no remote file path or if its local-form path is
                // excluded. The count set from getCount() stays unchanged.
                if (TextUtils.isEmpty(filePath) || isExcludedPath(srcPath)) {
                    continue;
                }
                info.setDeviceBean(baseBean);
                info.setRemoteDeviceType(DeviceType.fromValue(baseBean.getDeviceType()));
                info.setIsFile(true);
                info.setFileSize(imageAsset.getSize());
                info.setSortPosition(sortPosition);
                info.setMineType(imageAsset.getMimeType());
                info.setSortIndex(IMAGE_TYPE);
                info.setFilePath(filePath);
                // File type 0 marks images, matching 2 for videos and 1 for audio in the sibling
                // methods.
                info.setFileType((byte) 0);
                info.setId(imageAsset.getId());
                info.setDateModify(imageAsset.getDateModified());
                info.setLastModified(imageAsset.getDateModified() * 1000L);
                info.setSortModifyTime(imageAsset.getDateModified() * 1000L);
                info.setFileName(imageAsset.getName());
                info.setSortFileName(HiDiskCommonUtil.transliterateName(imageAsset.getName()));
                info.setAddedDate(imageAsset.getDateAdded());
                info.setRemote(true);
                info.setOrientation(imageAsset.getOrientation());
                info.setSrcPath(srcPath);
                info.setWidth(imageAsset.getWidth());
                info.setHeight(imageAsset.getHeight());
                info.setVersion(distributedDeviceId);
                info.setFromSearch(isFromSearch);
                info.setSpSortInfoKey(fileOpHelper);
                info.setImageAsset(imageAsset);
                String thumbPath = distributedDeviceId + info.getId();
                String value = remoteThumbCache.get(thumbPath);
                if (value == null) {
                    remoteThumbCache.put(thumbPath, imageAsset.getThumbnailPath());
                }
                info.setDevice(deviceId);
                info.initFileSection(needAddCategory);
                extraFiles.add(info);
            }
        } catch (Throwable exp) {
            FilesLogger.logError(TAG, "get images error: " + exp.toString());
        } finally {
            closeFetchResult(fetchResult);
        }
        FilesLogger.logInfo(TAG, "get images end: " + extraFiles.size());
        return remoteBean;
    }

    /**
     * Video query, following the same steps as queryImages. Each entry gets sort index VIDEO_TYPE,
     * file type 2 and the asset's duration, and the file count is not adjusted for skipped assets.
     */
    public static RemoteDeviceBean queryVideos(MediaLibrary mediaLibrary, String deviceId,
        boolean isFromSearch, String fileOpHelper, String selection, String sortOrder,
        int sortPosition, int tabType, boolean needAddCategory, boolean isFilterCategory,
        BaseTask2 selectRemoteFileTask, Handler handler) {
        FilesLogger.logInfo(TAG, "getVideos start");
        ArrayList<FileInfo2> extraFiles = new ArrayList<>();
        RemoteDeviceBean remoteBean = new RemoteDeviceBean();
        remoteBean.setFileCacheList(extraFiles);
        BaseDistributedDeviceBean baseBean = DistributedManager.getInstance().getDeviceBean(deviceId);
        String distributedDeviceId = baseBean.getSelfId();
        remoteBean.setSelfId(distributedDeviceId);
        FilesLogger.logInfo(TAG, "getVideos()  selfId:" + distributedDeviceId);
        if (TextUtils.isEmpty(distributedDeviceId)) {
            return remoteBean;
        }

        FetchResult<VideoAsset> fetchResult = null;
        String selectionNew = appendVolumeSelection(selection);
        FetchOptions fetchOptions = new FetchOptions.Builder().setSelfId(distributedDeviceId)
                .setSelection(selectionNew)
                .setSortOrder(sortOrder)
                .build();
        try {
            fetchResult = mediaLibrary.getVideos(fetchOptions);
            if (isResultEmpty(fetchResult, selectRemoteFileTask)) {
                FilesLogger.logError(TAG, "getVideos fetchResult is null or task cancelled");
                return remoteBean;
            }
            String remoteRootPath = mediaLibrary.getExternalStorageDirectory(distributedDeviceId);
            remoteBean.setFileCounts(fetchResult.getCount());
            HashMap<String, String> remoteThumbsCache = DistributedManager.getInstance().getRemoteThumbnailCache();
            boolean isFirstRefresh = false;
            // As with images, the category cap counts loop indexes and not kept entries.
            for (int i = 0; i < fetchResult.getCount() && !selectRemoteFileTask.isCancelled()
                    && (!isFilterCategory || i < 6); i++) {
                if (shouldSendBatch(extraFiles.size(), handler, selectRemoteFileTask)) {
                    sendBatchToUi(extraFiles, handler, tabType, isFirstRefresh, selectRemoteFileTask);
                    extraFiles.clear();
                    isFirstRefresh = true;
                }

                FileInfo2 info = new FileInfo2();
                VideoAsset videoAsset = fetchResult.getPositionObject(i);
                String srcPath = toLocalPath(remoteRootPath, videoAsset.getData());
                String filePath = getFilePath(remoteRootPath, videoAsset.getData(), videoAsset);
                if (TextUtils.isEmpty(filePath) || isExcludedPath(srcPath)) {
                    continue;
                }
                info.setDeviceBean(baseBean);
                info.setRemoteDeviceType(DeviceType.fromValue(baseBean.getDeviceType()));
                info.setFileSize(videoAsset.getSize());
                info.setIsFile(true);
                info.setSortPosition(sortPosition);
                info.setMineType(videoAsset.getMimeType());
                info.setSortIndex(VIDEO_TYPE);
                // File type 2 marks videos here.
                info.setFileType((byte) 2);
                info.setFilePath(filePath);
                info.setDuration(videoAsset.getDuration());
                info.setId(videoAsset.getId());
                info.setDateModify(videoAsset.getDateModified());
                info.setLastModified(videoAsset.getDateModified() * 1000L);
                info.setSortModifyTime(videoAsset.getDateModified() * 1000L);
                info.setFileName(videoAsset.getName());
                info.setSortFileName(HiDiskCommonUtil.transliterateName(videoAsset.getName()));
                info.setAddedDate(videoAsset.getDateAdded());
                info.setRemote(true);
                info.setWidth(videoAsset.getWidth());
                info.setHeight(videoAsset.getHeight());
                info.setVersion(distributedDeviceId);
                info.setVideoAsset(videoAsset);
                info.setDevice(deviceId);
                info.setSrcPath(srcPath);
                info.initFileSection(needAddCategory);
                info.setFromSearch(isFromSearch);
                info.setSpSortInfoKey(fileOpHelper);
                String thumbPath = distributedDeviceId + info.getId();
                String value = remoteThumbsCache.get(thumbPath);
                if (value == null) {
                    remoteThumbsCache.put(thumbPath, videoAsset.getThumbnailPath());
                }
                extraFiles.add(info);
            }
        } catch (Throwable exp) {
            FilesLogger.logError(TAG, "get Videos error: " + exp.toString());
        } finally {
            closeFetchResult(fetchResult);
        }

        FilesLogger.logInfo(TAG, "get Videos end: " + extraFiles.size());
        return remoteBean;
    }

    /**
     * Audio query, following the same steps as queryVideos. Each entry gets sort index AUDIO_TYPE,
     * file type 1 and the asset's duration.
     */
    public static RemoteDeviceBean queryAudios(MediaLibrary mediaLibrary, String deviceId,
        boolean isFromSearch, String fileOpHelper, String selection, String sortOrder,
        int sortPosition, int tabType, boolean needAddCategory, boolean isFilterCategory,
        BaseTask2 selectRemoteFileTask, Handler handler) {
        FilesLogger.logInfo(TAG, "getAudios start");
        ArrayList<FileInfo2> extraFiles = new ArrayList<>();
        RemoteDeviceBean remoteBean = new RemoteDeviceBean();
        remoteBean.setFileCacheList(extraFiles);

        BaseDistributedDeviceBean baseBean = DistributedManager.getInstance().getDeviceBean(deviceId);
        String distributedDeviceId = baseBean.getSelfId();
        remoteBean.setSelfId(distributedDeviceId);
        FilesLogger.logInfo(TAG, "getAudios()  selfId:" + distributedDeviceId);
        if (TextUtils.isEmpty(distributedDeviceId)) {
            return remoteBean;
        }

        FetchResult<AudioAsset> fetchResult = null;
        String selectionNew = appendVolumeSelection(selection);
        FetchOptions fetchOptions = new FetchOptions.Builder().setSelfId(distributedDeviceId)
                .setSelection(selectionNew)
                .setSortOrder(sortOrder)
                .build();
        try {
            fetchResult = mediaLibrary.getAudios(fetchOptions);
            if (isResultEmpty(fetchResult, selectRemoteFileTask)) {
                FilesLogger.logError(TAG, "getAudios fetchResult is null or task cancelled");
                return remoteBean;
            }
            String remoteRootPath = mediaLibrary.getExternalStorageDirectory(distributedDeviceId);
            FilesLogger.logInfo(TAG, "remoteRootPath= " + remoteRootPath);
            remoteBean.setFileCounts(fetchResult.getCount());
            HashMap<String, String> remoteThumbsCache = DistributedManager.getInstance().getRemoteThumbnailCache();
            boolean isFirstRefresh = false;
            // Cancellation and the index cap of 6 under category filtering are checked before each
            // asset.
            for (int i = 0; i < fetchResult.getCount() && !selectRemoteFileTask.isCancelled()
                    && (!isFilterCategory || i < 6); i++) {
                if (shouldSendBatch(extraFiles.size(), handler, selectRemoteFileTask)) {
                    sendBatchToUi(extraFiles, handler, tabType, isFirstRefresh, selectRemoteFileTask);
                    extraFiles.clear();
                    isFirstRefresh = true;
                }

                FileInfo2 info = new FileInfo2();
                AudioAsset audioAsset = fetchResult.getPositionObject(i);
                String srcPath = toLocalPath(remoteRootPath, audioAsset.getData());
                String filePath = getFilePath(remoteRootPath, audioAsset.getData(), audioAsset);
                if (TextUtils.isEmpty(filePath) || isExcludedPath(srcPath)) {
                    continue;
                }
                info.setDeviceBean(baseBean);
                info.setRemoteDeviceType(DeviceType.fromValue(baseBean.getDeviceType()));
                info.setIsFile(true);
                info.setFileSize(audioAsset.getSize());
                info.setSortPosition(sortPosition);
                info.setMineType(audioAsset.getMimeType());
                info.setSortIndex(AUDIO_TYPE);
                // File type 1 marks audio here.
                info.setFileType((byte) 1);
                info.setFilePath(filePath);
                info.setDuration(audioAsset.getDuration());
                info.setId(audioAsset.getId());
                info.setDateModify(audioAsset.getDateModified());
                info.setLastModified(audioAsset.getDateModified() * 1000L);
                info.setSortModifyTime(audioAsset.getDateModified() * 1000L);
                info.setFileName(audioAsset.getName());
                info.setSortFileName(HiDiskCommonUtil.transliterateName(audioAsset.getName()));
                info.setAddedDate(audioAsset.getDateAdded());
                info.setRemote(true);
                info.setWidth(audioAsset.getWidth());
                info.setHeight(audioAsset.getHeight());
                info.setVersion(distributedDeviceId);
                info.setAudioAsset(audioAsset);
                info.setDevice(deviceId);
                info.setSrcPath(srcPath);
                info.initFileSection(needAddCategory);
                info.setFromSearch(isFromSearch);
                info.setSpSortInfoKey(fileOpHelper);
                String thumbPath = distributedDeviceId + info.getId();
                String value = remoteThumbsCache.get(thumbPath);
                if (value == null) {
                    remoteThumbsCache.put(thumbPath, audioAsset.getThumbnailPath());
                }
                extraFiles.add(info);
            }
        } catch (Throwable exp) {
            FilesLogger.logError(TAG, "get audios error: " + exp.toString());
        } finally {
            closeFetchResult(fetchResult);
        }

        FilesLogger.logInfo(TAG, "get audios end: " + extraFiles.size());
        return remoteBean;
    }

    /**
     * Runs queryFiles without the search flag or sort key. sortPosition is passed twice, once as
     * the sort position and once as the tab type, so the recent-tab behaviour applies only when
     * sortPosition equals TAB_TYPE_RECENT.
     */
    public static RemoteDeviceBean queryFilesSimple(MediaLibrary mediaLibrary, String deviceId,
        String selection, String[] selectionArgs, String sortOrder, int sortPosition,
        boolean needAddCategory, boolean isFilterCategory, BaseTask2 task, Handler handler) {
        return queryFiles(mediaLibrary, deviceId, false, null, selection, selectionArgs, sortOrder,
                sortPosition, sortPosition, needAddCategory, isFilterCategory, task, handler);
    }

    /**
     * Short-circuit order matters: the task is asked about cancellation only when the result is
     * non-null and non-empty, and in that case the task must not be null.
     */
    public static boolean isResultEmpty(FetchResult fetchResult, BaseTask2 task) {
        return fetchResult == null || fetchResult.getCount() == 0 || task.isCancelled();
    }

    /**
     * Maps the string codes "1", "2" and "3" to the matching type constants. Null and every other
     * string map to DEFAULT_TYPE 0.
     */
    public static int parseMediaType(String mediaType) {
        if (mediaType == null) {
            return DEFAULT_TYPE;
        }
        int type;
        switch (mediaType) {
            case "1":
                type = IMAGE_TYPE;
                break;
            case "2":
                type = AUDIO_TYPE;
                break;
            case "3":
                type = VIDEO_TYPE;
                break;
            default:
                type = DEFAULT_TYPE;
        }
        return type;
    }

    /**
     * Per java.io.File, listFiles returns null when the path is not a directory or cannot be read,
     * so callers must handle null.
     */
    public static File[] getRecentUsedFiles() {
        return new File(RECENT_DIRECTORY).listFiles();
    }

    // 不在主存储目录下或为.nomedia文件的路径被排除
    public static boolean isExcludedPath(String path) {
        // A null path counts as excluded, so assets without data are dropped.
        if (path == null) {
            return true;
        }
        // The trailing separator in the prefix test means the root itself, and lookalike roots
        // such as "/storage/emulated/01", are excluded.
        if (path.startsWith(EMULATED_PATH + FILE_SEPARATOR)) {
            // Under the root, only entries whose last segment is exactly ".nomedia" are excluded.
            // "/storage/emulated/0/a/.nomedia" is dropped and "/storage/emulated/0/a/b.jpg" is
            // kept.
            return path.endsWith(FILE_SEPARATOR + NOMEDIA_FILE);
        }
        return true;
    }

    /**
     * Posts one batch as message what=2, with arg1 set to the tab type and arg2 set to the task's
     * request id. The bundle flags the batch as not final and as batched.
     */
    public static void sendBatchToUi(ArrayList<FileInfo2> extraFiles, Handler handler,
        int tabType, boolean isFirstRefresh, BaseTask2 task) {
        Message msg = Message.obtain();
        msg.what = 2;
        Bundle b = new Bundle();
        // Callers pass false only for their first batch, so the bundle's "isFirstRefresh" is true
        // for the first message and false for every later one.
        if (isFirstRefresh) {
            b.putBoolean("isFirstRefresh", false);
        } else {
            b.putBoolean("isFirstRefresh", true);
        }

        b.putBoolean("isFinish", false);
        b.putBoolean("isNeedBatched", true);
        msg.setData(b);
        msg.arg1 = tabType;
        // The cast depends on shouldSendBatch having already confirmed that the task is a
        // BatchCallback.
        msg.arg2 = ((BatchCallback) task).getRequestId();
        // The entries are copied into a new list because the caller clears its buffer right after
        // this call, and the message must keep its own entries.
        ArrayList<FileInfo2> resultList = new ArrayList<>();
        resultList.addAll(extraFiles);
        msg.obj = resultList;
        FilesLogger.logInfo(TAG, "sendMessageToUi files: " + resultList.size());
        handler.sendMessage(msg);
    }

    /**
     * A batch is due only when the buffer holds exactly 200 entries, a handler exists, and the
     * task can report a request id. Without a handler or a BatchCallback task, nothing is batched
     * and the buffer just grows.
     */
    public static boolean shouldSendBatch(int currentSize, Handler handler, BaseTask2 task) {
        return currentSize == 200 && handler != null && task instanceof BatchCallback;
    }

    /**
     * Example: "media_type = ?" becomes "media_type = ? and volume_name = 'external_primary'". An
     * empty or null selection becomes the volume clause alone.
     */
    public static String appendVolumeSelection(String selection) {
        String externalVolume = "volume_name = 'external_primary'";
        if (TextUtils.isEmpty(selection)) {
            return externalVolume;
        }
        return selection + " and " + externalVolume;
    }

    // 根据远程根目录将资源路径转换为远程设备上的文件路径
    public static String getFilePath(String remoteRootPath, String fileFullPath, Object asset) {
        String filePath;
        // Empty or null data gives null, which the query loops treat as a reason to skip the
        // asset.
        if (TextUtils.isEmpty(fileFullPath)) {
            return null;
        }
        // When the remote root is known, the path is built from the data path. Otherwise the
        // asset's own path is used.
        if (!TextUtils.isEmpty(remoteRootPath)) {
            // For an absolute data path, the first match of the local root is replaced with the
            // remote root. This mirrors toLocalPath.
            if (fileFullPath.startsWith(FILE_SEPARATOR)) {
                fileFullPath = fileFullPath.replaceFirst(EMULATED_PATH, remoteRootPath);
                filePath = fileFullPath;
            } else {
                // A relative data path such as "DCIM/a.jpg" is joined under the remote root with
                // one separator.
                filePath = new StringBuilder(remoteRootPath).append(FILE_SEPARATOR)
                        .append(fileFullPath)
                        .toString();
            }
        }  else if (asset instanceof FileAsset) {
            // The branches below cover the four asset types the query methods pass in. Each one
            // reads that type's own path.
            filePath = ((FileAsset) asset).getPath();
        } else if (asset instanceof ImageAsset) {
            filePath = ((ImageAsset) asset).getPath();
        } else if (asset instanceof AudioAsset) {
            filePath = ((AudioAsset) asset).getPath();
        } else if (asset instanceof VideoAsset) {
            filePath = ((VideoAsset) asset).getPath();
        } else {
            // Any other object gives null, so the caller skips the asset.
            return null;
        }
        return filePath;
    }
}
