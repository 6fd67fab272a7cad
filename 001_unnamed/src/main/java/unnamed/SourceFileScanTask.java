/*
 * Queries the media store for the files of one source, named by a package string, and groups them
 * in a map keyed by a byte type, with key 10 holding every file. doTask chooses between the remote
 * query, the local query cut down to the key 10 list when sourceType is set, and the full local
 * map, then hands the result to SourceListener. Local queries add whitelist files under their
 * types, fold types 4, 5 and 6 into 9, and sort each list by path. As PreviewCallback the task can
 * deliver a preview early, and it remembers the whitelist files added then so the full query does
 * not add them again.
 */
package unnamed;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class SourceFileScanTask extends BaseTask2 implements PreviewCallback {

    private static final String TAG = "ScanSourceFileTask";

    /**
     * Used only by the local query, listing newest first. The remote query builds its request from
     * sourceBean instead.
     */
    private Uri uri = MediaStore.Files.getContentUri("external");

    private String sortOrder =
            MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private SourceListener listener;

    private ArrayList<String> folders;

    /**
     * Filled by queryUploadStatus only when the source supports upload; otherwise null is passed
     * to queries and whitelist lookups.
     */
    private HashMap<String, Integer> sorts;

    private boolean remote;

    private boolean fromSpaceClean;

    private String pkg;

    /**
     * -1 means no recent list is wanted. Any other value makes doTask report through onRecentList.
     */
    private int sourceType = -1;

    /**
     * Stays null until a preview arrives, then holds the whitelist files that preview added.
     */
    private ArrayList<FileInfo2> whitelistInfos = null;

    private boolean isSupportUpload;

    private SourceBean sourceBean;

    /**
     * 包含sourceBean的构造函数
     *
     * @param sourceBean 资源类
     * @param sourceType 资源类型
     * @param listener 回调接口
     */
    public SourceFileScanTask(SourceBean sourceBean, int sourceType, SourceListener listener) {
        this.folders = sourceBean.getSourceFolder();
        this.remote = sourceBean.isRemote();
        this.fromSpaceClean = sourceBean.isFromSpaceClean();
        this.pkg = sourceBean.getPkgName();
        this.sourceType = sourceType;
        this.listener = listener;
        this.isSupportUpload = sourceBean.isSupportUpload();
        this.sourceBean = sourceBean;
    }

    @Override
    public void onPreviewResult(HashMap<Byte, ArrayList<FileInfo2>> previewMap, String pkg) {
        //数据刷新中，避免使用旧数据刷新
        if (null != sourceBean && sourceBean.isIsRefreshing()) {
            return;
        }
        // Goes on only when the preview has a key 10 list.
        ArrayList<FileInfo2> whiteFileList = previewMap.get((byte) 10);
        FilesLogger.logInfo(TAG, "preview whiteFileList map: " +
                (whiteFileList == null ? "null" : whiteFileList.size()));
        if (whiteFileList != null) {
            // Entries are copied but their lists are not, so whitelist files added below also
            // appear in the lists of previewMap.
            HashMap<Byte, ArrayList<FileInfo2>> map = new HashMap<>();
            for (Map.Entry<Byte, ArrayList<FileInfo2>> entry : previewMap.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
            FilesLogger.logInfo(TAG, "preview whiteFileList start");
            // Uses whatever sorts holds now; queryOneSourceFileList sets it only when upload is
            // supported.
            this.whitelistInfos = RecentFileUtil
                    .getWhiteFileCachesForKey(this.pkg, this.sorts, 0, null, true, false);
            if (!whitelistInfos.isEmpty()) {
                addWhiteFiles(map, whitelistInfos);
                FilesLogger
                        .logInfo(TAG, "preview whiteFileList size: " + whitelistInfos.size());
            }
            if (listener != null) {
                // true marks a preview delivery; doTask always passes false.
                listener.onSourceData(map, this.pkg, true);
            } else {
                FilesLogger.logInfo(TAG, "preview getSourceDataMap mListener is null");
            }
        }
    }

    /**
     * Both comparators ignore case, so paths that differ only in case count as one entry in either
     * path set.
     */
    private static int compareFilePaths(FileInfo2 item1, FileInfo2 item2) {
        return item1.getFilePath().compareToIgnoreCase(item2.getFilePath());
    }

    private static int compareFilePathsNoCase(FileInfo2 item1,
            FileInfo2 item2) {
        return item1.getFilePath().compareToIgnoreCase(item2.getFilePath());
    }

    private static TreeSet<FileInfo2> newPathSortedSet() {
        TreeSet<FileInfo2> set = new TreeSet<>((itemA, itemB) -> {
            return compareFilePaths(itemA, itemB);
        });
        return set;
    }

    private static TreeSet<FileInfo2> newPathSortedSetNoCase() {
        TreeSet<FileInfo2> set = new TreeSet<>((itemA, itemB) -> {
            return compareFilePathsNoCase(itemA, itemB);
        });
        return set;
    }

    @Override
    public void cancelTask() {
    }

    @Override
    public void doTask() {
        FilesLogger.logInfo(TAG, "do task");
        if (listener != null) {
            if (remote) {
                FilesLogger.logInfo(TAG, "query remote file");
                listener.onSourceData(queryRemoteFiles(folders), pkg, false);
            } else {
                if (sourceType != -1) {
                    // A recent list needs only the key 10 list, which queryCachedFiles returns or
                    // replaces with an empty list.
                    listener.onRecentList(queryCachedFiles(folders), sourceType);
                } else {
                    listener.onSourceData(querySourceFiles(folders), pkg, false);
                }
            }
        } else {
            FilesLogger.logInfo(TAG, "listener is null");
        }
    }

    private void addWhiteFiles(HashMap<Byte, ArrayList<FileInfo2>> sourceFileMap,
            ArrayList<FileInfo2> whiteFiles) {
        // Each whitelist file goes into its type list and into the key 10 list. The type list must
        // already be in the map.
        ArrayList<FileInfo2> totalItemList = sourceFileMap.get((byte) 10);
        for (int index = 0; index < whiteFiles.size(); ++index) {
            FileInfo2 fileInfo = whiteFiles.get(index);
            fileInfo.setFromQuickAccess(true);
            // 把文件添加到Map集合对应的分类
            byte type = fileInfo.getFileType();
            // Types 4, 5 and 6 share the type 9 list: a file of type 5 lands in list 9 and in list
            // 10.
            if (type == 4 || type == 5 || type == 6) {
                type = 9;
            }
            ArrayList<FileInfo2> infos = sourceFileMap.get(type);
            infos.add(fileInfo);
            sourceFileMap.put(type, infos);
            totalItemList.add(fileInfo);
        }
        sourceFileMap.put((byte) 10, totalItemList);
        sortAll(sourceFileMap);
    }

    private void sortAll(HashMap<Byte, ArrayList<FileInfo2>> map) {
        // Each list passes through a set ordered by path ignoring case, which keeps the first of
        // any such equal paths. It is then sorted by FileInfo2's natural order and stored back
        // under the same key.
        for (Map.Entry<Byte, ArrayList<FileInfo2>> entry : map.entrySet()) {
            ArrayList<FileInfo2> tmp =
                    entry.getValue().stream()
                            .collect(Collectors.collectingAndThen(
                                    Collectors.toCollection(
                                            SourceFileScanTask::newPathSortedSetNoCase),
                                    ArrayList::new));
            Collections.sort(tmp);
            map.put(entry.getKey(), tmp);
        }
    }

    private HashMap<Byte, ArrayList<FileInfo2>> queryOneSourceFileList(ArrayList<String> dataFolder,
            String[] projection) {
        ArrayList<FileInfo2> fileCaches = null;
        HashMap<Byte, ArrayList<FileInfo2>> result = new HashMap<>();

        RecentSourceListBean listBean
                = RecentSourceCache.getSourceMap().get(this.pkg);
        // An empty package name returns an empty map before any selection is built.
        if (TextUtils.isEmpty(this.pkg)) {
            FilesLogger.logError(TAG, "queryOneSourceFileList: currentPkgName is null");
            return new HashMap<>();
        }
        listBean = HiDiskCommonUtil.buildRecentSourceListBean(dataFolder, listBean, this.pkg);
        String selectionClause =
                SelectionBuilder.buildLocalSelection(dataFolder, listBean);
        // The user storage path, when not empty, is scanned along with the external storage paths.
        List<String> external = PathManager.getInstance().getExternalStoragePaths();
        String emulated = PathManager.getInstance().getUserStoragePath();
        if (!TextUtils.isEmpty(emulated)) {
            external.add(emulated);
        }
        String scanTagSelection = RecentFileUtil.buildScanTagSelection(listBean, external);
        FilesLogger.logDebug(TAG, "scanFileByTagSelection: " + scanTagSelection);
        selectionClause += scanTagSelection;
        // Space cleaning keeps only files older than the recent window. The millisecond cutoff is
        // divided by 1000 because the media store's date_modified is in seconds, so 86,400,000
        // becomes 86400.
        if (fromSpaceClean) {
            selectionClause +=
                    " AND (" + MediaStore.Files.FileColumns.DATE_MODIFIED + " < "
                            + RecentItemTableManager
                            .getTimeMillisBefore(System.currentTimeMillis(),
                                    RecentConfig.getRecentDays()) / 1000 + ")";
        }
        // An empty selection runs no query and returns the empty map.
        if (!TextUtils.isEmpty(selectionClause)) {
            if (isSupportUpload) {
                // Loaded before the query, so the media query and the whitelist lookups below use
                // the same map.
                this.sorts = FileQueryManager.queryUploadStatus(this.pkg);
            }
            // The task passes itself as the PreviewCallback, whose onPreviewResult receives
            // preview maps.
            result = FileQueryManager
                    .getMediaData4Recent(this.uri, projection, selectionClause,
                            SelectionBuilder.buildLocalSelectionArgs(dataFolder),
                            sortOrder, this.sourceBean, this.sorts, this);

            FilesLogger.logInfo(TAG, "whiteFileList start");
            ArrayList<FileInfo2> whiteFiles;
            // Custom sources take whitelist files from their folders; other packages read filtered
            // whitelist caches.
            if (this.pkg.startsWith("CUSTOM_SOURCE:")) {
                whiteFiles = RecentFileUtil.getWhiteFilesFromPaths(folders, this.sorts);
            } else {
                whiteFiles = RecentFileUtil
                        .getWhiteFileCachesFiltered(this.pkg, this.sorts, null, false, false);
            }
            if (whitelistInfos != null) {
                // Drops files a preview already added, matched by FileInfo2 equality, so none are
                // added twice.
                whiteFiles.removeAll(whitelistInfos);
            }
            if (!whiteFiles.isEmpty()) {
                if (pkg.startsWith("CUSTOM_SOURCE:")) {
                    addCustomSourceFiles(result, whiteFiles);
                } else {
                    addWhiteFiles(result, whiteFiles);
                }
            } else {
                // With no whitelist files the queried lists are still deduplicated and sorted.
                sortAll(result);
            }
            fileCaches = result.get((byte) 10);
            if (fileCaches != null) {
                FilesLogger.logInfo(TAG, "fileCaches size: " + fileCaches.size());
            }
        }
        return result;
    }

    /**
     * 查询数据文件
     *
     * @param dataFolder 文件集合
     * @return 对应快捷访问项数据
     */
    public HashMap<Byte, ArrayList<FileInfo2>> querySourceFiles(ArrayList<String> dataFolder) {
        String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.DATE_TAKEN, MediaStore.Files.FileColumns.MEDIA_TYPE
        };
        return queryOneSourceFileList(dataFolder, projection);
    }

    /**
     * 查询缓存文件
     *
     * @param dataFolder 文件路径
     * @return 缓存文件集合
     */
    public ArrayList<FileInfo2> queryCachedFiles(ArrayList<String> dataFolder) {
        String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.DATE_TAKEN, MediaStore.Files.FileColumns.MEDIA_TYPE
        };
        // Uses the same columns as querySourceFiles but keeps only the key 10 list. If that list
        // is missing, an empty list is returned.
        HashMap<Byte, ArrayList<FileInfo2>> result = queryOneSourceFileList(dataFolder, projection);
        if (!result.isEmpty()) {
            ArrayList<FileInfo2> value = result.get((byte) 10);
            if (value != null) {
                return value;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Groups custom files by type into new lists, then merges them into each key already in
     * sourceFileMap with custom files first. Since the path set keeps the first of equal paths, a
     * custom file replaces a queried one with the same path. Types that appear only among custom
     * files are not added.
     */
    private void addCustomSourceFiles(HashMap<Byte, ArrayList<FileInfo2>> sourceFileMap,
            ArrayList<FileInfo2> customSourceFiles) {
        ArrayList<FileInfo2> newAllList = new ArrayList<>();
        HashMap<Byte, ArrayList<FileInfo2>> newItemMap = new HashMap<>();
        for (int index = 0; index < customSourceFiles.size(); ++index) {
            FileInfo2 fileInfo = customSourceFiles.get(index);
            fileInfo.setFromQuickAccess(true);
            // 把文件添加到Map集合对应的分类
            byte type = fileInfo.getFileType();
            if (type == 4 || type == 5 || type == 6) {
                type = 9;
            }
            ArrayList<FileInfo2> infos = newItemMap.get(type);
            if (infos == null) {
                infos = new ArrayList<>();
                infos.add(fileInfo);
                newItemMap.put(type, infos);
            } else {
                infos.add(fileInfo);
            }
            newAllList.add(fileInfo);
        }

        newItemMap.put((byte) 10, newAllList);

        for (Map.Entry<Byte, ArrayList<FileInfo2>> entry : sourceFileMap.entrySet()) {
            ArrayList<FileInfo2> sourceItemList = entry.getValue();
            ArrayList<FileInfo2> customItemList = newItemMap.get(entry.getKey());
            if (null == customItemList) {
                customItemList = new ArrayList<>();
            }
            customItemList.addAll(sourceItemList);
            ArrayList<FileInfo2> tmp =
                    customItemList.stream()
                            .collect(Collectors.collectingAndThen(
                                    Collectors.toCollection(SourceFileScanTask::newPathSortedSet),
                                    ArrayList::new));
            Collections.sort(tmp);
            sourceFileMap.put(entry.getKey(), tmp);
        }
    }

    /**
     * The selection uses the remote device id and remote forms of the external paths. It has no
     * time filter, adds no whitelist files and leaves the lists in query order.
     */
    private HashMap<Byte, ArrayList<FileInfo2>> queryRemoteFiles(ArrayList<String> dataFolder) {
        ArrayList<FileInfo2> fileCaches = null;
        HashMap<Byte, ArrayList<FileInfo2>> result = null;

        RecentSourceListBean listBean
                = RecentSourceCache.getSourceMap().get(this.pkg);
        if (TextUtils.isEmpty(this.pkg)) {
            FilesLogger.logError(TAG, "queryOneSourceFileList: currentPkgName is null");
            return new HashMap<>();
        }
        listBean = HiDiskCommonUtil.buildRecentSourceListBean(dataFolder, listBean, this.pkg);
        String selectionClause =
                SelectionBuilder.buildRemoteSelection(sourceBean.getRemoteDeviceId(), dataFolder,
                        listBean);
        List<String> external = PathManager.getInstance().getExternalStoragePaths();
        String scanTagSelection = RecentFileUtil.buildScanTagSelection(listBean,
                RemoteFileQuery.buildRemotePathList(sourceBean.getRemoteDeviceId(),
                        new ArrayList<>(external)));
        selectionClause += scanTagSelection;

        result = FileQueryManager.getRemoteMediaData(sourceBean, selectionClause,
                SelectionBuilder.buildRemoteSelectionArgs(sourceBean.getRemoteDeviceId(), dataFolder), this);
        fileCaches = result.get((byte) 10);
        if (fileCaches != null) {
            FilesLogger.logInfo(TAG, "fileCaches size: " + fileCaches.size());
        }
        return result;
    }
}
