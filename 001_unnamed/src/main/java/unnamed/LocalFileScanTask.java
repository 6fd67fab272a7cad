/*
 * Lists the entries of one folder on a worker task and posts them to a Handler as a Message.
 * doTask takes one of three paths. The "/ui_smb_root" pseudo-folder starts a Samba server scan.
 * The storage root yields one bean per volume plus an optional network entry. Any other folder is
 * listed from disk, Samba or the cloud-disk recycle cache and then filtered. queryFromFolder sets
 * rootIsFolder and rootPath, which the bean builders read later, and counterFolders grows across
 * addResult calls until sendResult reports it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A task instance holds per-scan state (counterFolders, rootPath, rootIsFolder), so each instance
 * is meant for a single doTask run.
 */
public class LocalFileScanTask extends BaseTask2 {

    /**
     * Receives every message this task posts: results, Samba errors (what 10) and cancellation
     * (what 3).
     */
    public final Handler handler;

    /**
     * Never left null after construction; both constructors fall back to the UI storage root.
     */
    public File currFolder;

    /**
     * Counts every directory bean passed to addResult, even those dropped by showFolderOnly, plus
     * the app twin entry; sent as arg2 of the result message.
     */
    public int counterFolders = 0;

    public boolean isSambaMode = false;

    public boolean isIncludeSystemFiles = false;

    public boolean showFolderOnly = false;

    public boolean isRecycleMode = false;

    /**
     * When false, doTask keeps the entries that filterList matches instead of removing them.
     */
    public boolean filterEnabled = true;

    public boolean isRecycledScan = false;

    public CloudDiskInfo sourceInfo;

    public int sortMode;

    /**
     * Entries to remove from the result; the second constructor copies the caller's list so later
     * changes to it do not affect the scan.
     */
    public ArrayList<FileInfo2> filterList = null;

    /**
     * Taken from the first filterList entry only, and decides whether the filter is keyed by cloud
     * ids or by file paths.
     */
    public boolean mIsFromCloudDisk = false;

    /**
     * Set from isNetworkPath on the scanned folder and read by isRestrictedFolder when checking
     * for the safe box root.
     */
    public boolean rootIsFolder = false;

    /**
     * Children whose raw path starts with any of these prefixes are dropped in setResultFileList.
     */
    public final ArrayList<String> excludePaths = new ArrayList<>();

    /**
     * Volume name of the scanned folder, stamped on every built bean and used by the
     * restore-temp-path check.
     */
    public String rootPath;

    /**
     * ui_smb_root 通过smb进行网络浏览
     *
     * @param handler handler
     * @param currFolder currFolder
     * @param isSambaMode common boolean
     * @param isIncludeSystemFiles common boolean
     */
    public LocalFileScanTask(Handler handler, File currFolder, boolean isSambaMode, boolean isIncludeSystemFiles) {
        this.handler = handler;
        this.currFolder = currFolder;
        this.isSambaMode = isSambaMode;
        this.isIncludeSystemFiles = isIncludeSystemFiles;

        // A null folder falls back to the storage root, so doTask can call getAbsoluteFile without
        // a null check.
        if (currFolder == null) {
            this.currFolder = new File(CommonUtil.getUiStorageRoot());
        }

        // This constructor never sets a filter, so doTask skips the filtering step.
        filterList = null;
    }

    /**
     * LocalFileScanTask
     *
     * @param handler handler
     * @param params scanParams
     */
    public LocalFileScanTask(Handler handler, ScanParams params) {
        // A null params leaves every option at its field default and only the folder fallback
        // below applies.
        this.handler = handler;
        if (params != null) {
            this.currFolder = params.getCurrFolder();
            this.isSambaMode = params.isSambaMode();
            this.isIncludeSystemFiles = params.isIncludeSystemFiles();
            this.showFolderOnly = params.isShowFolderOnly();
            this.sourceInfo = params.getSourceInfo();
            this.sortMode = params.getSortMode();
            if (params.getFilterList() != null) {
                this.filterList = new ArrayList<>();
                this.filterList.addAll(params.getFilterList());
            }
            // An empty filter list leaves mIsFromCloudDisk false, so fillFilterMap and
            // matchesFilter use path keys.
            if (filterList != null && filterList.size() != 0) {
                mIsFromCloudDisk = filterList.get(0).isFromCloudDisk();
            }
            filterEnabled = params.isFilterEnabled();
            isRecycleMode = params.isRecycleMode();
            isRecycledScan = params.isRecycledScan();
            if (params.getExcludePaths() != null) {
                this.excludePaths.addAll(params.getExcludePaths());
            }
        }
        // Also covers params that supply no folder.
        if (currFolder == null) {
            this.currFolder = new File(CommonUtil.getUiStorageRoot());
        }
    }

    @Override
    public void doTask() {
        FilesLogger.logInfo("ScanLocalFile", "doTask-Start");
        // The absolute form is used so that the hashCode sent in arg1 matches the one notifyCancel
        // sends.
        File currFolder = this.currFolder.getAbsoluteFile();
        // This path is the entry that getStorageRootList adds for the network neighbourhood.
        // Server discovery posts its own messages, so no result list is sent here.
        if (currFolder.getPath().equals("/ui_smb_root")) {
            FilesLogger.logInfo("ScanLocalFile", "doTask-is root query samba servers");
            querySambaServers(currFolder);
        } else {
            try {
                // Refreshes the package-to-label map before listing, so beans built in this scan
                // can show current app names.
                loadAppNames();
                ArrayList<FileInfo2> resultFileList = queryFromFolder(currFolder);
                // Matching entries are removed. For example, a filter holding "/a/b.txt" removes
                // the bean whose path is "/a/b.txt".
                if (filterEnabled && filterList != null) {
                    final Map<String, String> tempMap = new HashMap<>();
                    fillFilterMap(tempMap, filterList);
                    resultFileList.removeIf(fileInfo -> matchesFilterPrivate(tempMap, fileInfo));
                }
                sendResult(currFolder, resultFileList);
            } catch (SambaException e) {
                FilesLogger.logInfo("ScanLocalFile", "doTask-SambaException:" + e.getErrorCode());
                Message message = new Message();
                message.what = 10;
                message.arg1 = currFolder.hashCode();
                message.arg2 = e.getErrorCode();
                message.setTarget(handler);
                handler.sendMessage(message);
            }

        }
        FilesLogger.logInfo("ScanLocalFile", "doTask-End");
    }

    private boolean matchesFilterPrivate(Map tempMap, FileInfo2 fileInfo) {
        return (matchesFilter(tempMap, fileInfo));
    }

    public final void loadAppNames() {
        // Does nothing unless quick access display is on; app names are resolved only for packages
        // that already appear in the recent source map.
        if (RecentFileUtil.isQuickAccessDisplay()) {
            // 如果开放了快捷访问功能，初始化source的应用名映射表
            ConcurrentHashMap<String, RecentSourceListBean> initSourceMap = RecentSourceCache.getSourceMap();
            PackageManager pm = AppManager.getInstance().getContext().getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            HashMap<String, String> appNames = new HashMap<>();
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pkg = packages.get(i);
                if (pkg == null) {
                    continue;
                }
                String pkgName = pkg.packageName;
                RecentSourceListBean source = initSourceMap.get(pkgName);
                if (source != null) {
                    ApplicationInfo appInfo = null;

                    try {
                        // When the lookup fails, appInfo stays null and the package name itself is
                        // stored as the label.
                        appInfo = pm.getApplicationInfo(pkgName, 0);
                    } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                        FilesLogger.logError("ScanLocalFile", "name not found for init source");
                    }

                    String appName = appInfo != null ? pm.getApplicationLabel(appInfo).toString() : pkgName;
                    appNames.put(pkgName, appName);
                }
            }
            // Every scan that reaches here publishes a fresh map, and packages no longer installed
            // get no entry in it.
            RecentSourceCache.updateAppNames(appNames);
        }
    }

    /**
     * Builds the lookup set that matchesFilter reads. Cloud entries are keyed by fileId or, when
     * that is null, by the local id as text. For example, id 42 with no fileId gives key "42".
     * Local entries are keyed by path.
     */
    public final void fillFilterMap(Map<String, String> tempMap, ArrayList<FileInfo2> filterList) {
        for (FileInfo2 fileInfo : filterList) {
            if (mIsFromCloudDisk) {
                if (fileInfo.getFileId() != null) {
                    tempMap.put(fileInfo.getFileId(), fileInfo.getFileName());
                } else {
                    tempMap.put(fileInfo.getId() + "", fileInfo.getFileName());
                }
            } else {
                tempMap.put(fileInfo.getFilePath(), fileInfo.getFilePath());
            }
        }
    }

    public final ArrayList<FileInfo2> queryFromFolder(File currFolder) throws SambaException {
        FilesLogger.logInfo("ScanLocalFile", "queryFromFolder start " + currFolder.getPath() + ", isRoot: " + PathManager.getInstance().isNetworkPath(currFolder.getPath()));
        // Both fields are set before any branch because buildFileBean and isRestrictedFolder read
        // them while the list is built.
        this.rootIsFolder = PathManager.getInstance().isNetworkPath(currFolder.getPath());
        rootPath = PathManager.getInstance().getVolumeName(currFolder.getPath());
        // 判断是否为存储根目录
        if (currFolder.getPath().equals(CommonUtil.getUiStorageRoot())) {
            FilesLogger.logInfo("ScanLocalFile", "currFolder.getPath().equals(ConfigConstants.getUiStorageRoot())");
            return getStorageRootList();
        } else {
            Context appContext = AppManager.getInstance().getContext();
            // Without permission an empty list is returned, and doTask still sends it as a normal
            // result.
            if (!StoragePermissionChecker.getInstance().hasPermission(appContext)) {
                FilesLogger.logInfo("ScanLocalFile", "queryFromFolder End no permission");
                return new ArrayList<>(1);
            }

            boolean isInSambaFolder = isInSambaRoot(currFolder);
            // 回收站
            if (currFolder.getPath().startsWith("/Netdisk")) {
                // Paths under "/Netdisk" are read from the cloud file provider and cache, not from
                // the file system, and skip the hidden and exists checks.
                ArrayList<FileEntry> list = queryRecycledFiles(currFolder.getPath());
                if (list.size() < 1) {
                    return new ArrayList<>(1);
                }
                File[] subFiles = new File[list.size()];
                ArrayList<FileInfo2> resultFileList = new ArrayList<>(subFiles.length);
                // On cancel the loop stops and keeps the entries built so far; sendResult then
                // drops them because the task is cancelled.
                for (int i = 0; i < list.size() && !isCancelled(); i++) {
                    subFiles[i] = new File(list.get(i).getPath());
                    int sortPosition = HiDiskCommonUtil.getFileSourceType(currFolder.getPath());
                    FileRedirector fileNew = new FileRedirector(subFiles[i], false);
                    FileInfo2 fileBean = buildFileBean(isInSambaFolder, sortPosition, fileNew);
                    // The ids are copied from the entry, and addResult is told to keep them
                    // (false) even in showFolderOnly mode.
                    fileBean.setFileId(list.get(i).getFileId());
                    fileBean.setId(list.get(i).getLocalId());
                    addResult(resultFileList, fileBean, false);
                }
                return resultFileList;
            }
            // Returns null when the Samba network check fails; that case is handled as an empty
            // folder below.
            File[] subFiles = getSubFiles(isInSambaFolder, currFolder);

            // 文件为空返回
            if (subFiles == null || subFiles.length < 1) {
                FilesLogger.logInfo("ScanLocalFile", "queryFromFolder-query file is null");
                return new ArrayList<>(1);
            }

            FilesLogger.logInfo("ScanLocalFile", "queryFromFolder - query file length = " + subFiles.length);
            ArrayList<FileInfo2> resultFileList = new ArrayList<>(subFiles.length);

            // System (hidden) files are shown only when both the task option and the global
            // visibility setting allow it.
            boolean isIncludeSystem = this.isIncludeSystemFiles && CacheUtil.isSystemVisible();
            int sortPosition = getSortPosition(currFolder, isInSambaFolder);

            // 遍历文件
            FilesLogger.logDebug("ScanLocalFile", "setResultFileList() start");
            setResultFileList(resultFileList, isInSambaFolder, subFiles, isIncludeSystem, sortPosition);
            FilesLogger.logDebug("ScanLocalFile", "setResultFileList() end  size:" + resultFileList.size());
            return resultFileList;
        }
    }

    /**
     * Returns true when the entry is in the filter. A cloud entry with a fileId matches on either
     * its fileId or its local id. For example, fileId "x" with id 7 matches when the map has "x"
     * or "7". An entry without a fileId matches only on its id.
     */
    public final boolean matchesFilter(Map<String, String> filterMap, FileInfo2 fileInfo) {
        if (mIsFromCloudDisk) {
            String tempId = fileInfo.getId() + "";
            boolean isFind = true;
            if (fileInfo.getFileId() != null) {
                if (filterMap.get(fileInfo.getFileId()) == null
                        && filterMap.get(tempId) == null) {
                    isFind = false;
                }
            } else {
                if (filterMap.get(tempId) == null) {
                    isFind = false;
                }
            }
            return isFind;
        } else {
            return (filterMap.get(fileInfo.getFilePath())) != null;
        }
    }

    /**
     * 判断当前目录是否位于smb根路径下
     * @param currFolder curr sub folders
     * @return result
     */
    public final boolean isInSambaRoot(File currFolder) {
        // Plain prefix test, so any path that begins with the Samba root string counts as inside
        // it; an empty root path never matches.
        if (SambaStorage.isSambaRootEnabled()) {
            String path = SambaStorage.getSambaRootPath();
            return !TextUtils.isEmpty(path) && currFolder.getPath().startsWith(path);
        }
        return false;
    }

    public final File[] getSubFiles(boolean isInSambaFolder, File currFolder) throws SambaException {
        File[] subFiles;
        FilesLogger.logInfo("ScanLocalFile", "getSubFiles() start");
        if (isInSambaFolder) {
            FilesLogger.logInfo("ScanLocalFile", "isInSambaFolder");
            // When no share account is found, the network check is skipped and listing is tried
            // directly.
            FileInfo3 sambaAccount = SambaFileManager.getInstance().getShareFolder(currFolder.getPath());

            boolean checkNetwork = true;
            if (sambaAccount != null) {
                checkNetwork = SambaScanner.getInstance().checkNetwork(sambaAccount, currFolder.getPath());
            }
            if (checkNetwork) {
                FilesLogger.logInfo("ScanLocalFile", "currFolder.getPath()" + currFolder.getPath());
                subFiles = FileQueryManager.listFilesFiltered(currFolder);
            } else {
                FilesLogger.logInfo("ScanLocalFile", "subFiles = null");
                // Along with the null result, an error message with code -8 is posted. doTask
                // still goes on to send an empty result.
                subFiles = null;
                Message message = new Message();
                message.what = 10;
                message.arg1 = currFolder.hashCode();
                message.arg2 = -8;
                message.setTarget(handler);
                handler.sendMessage(message);
            }
        } else {
            subFiles = FileQueryManager.listFilesFiltered(currFolder);
        }
        FilesLogger.logInfo("ScanLocalFile", "getSubFiles() end");

        return subFiles;
    }

    public final int getSortPosition(File currFolder, boolean isInSambaFolder) {
        int sortPosition;
        if (isInSambaFolder) {
            // Samba folders always get sort position 11; local folders get their source type from
            // the path.
            sortPosition = 11;
        } else {
            //local file
            sortPosition = HiDiskCommonUtil.getFileSourceType(currFolder.getPath());
        }
        return sortPosition;
    }

    public final void setResultFileList(ArrayList<FileInfo2> resultFileList, boolean isInSambaFolder, File[] subFiles, boolean isIncludeSystem, int sortPosition) {
        ArrayList<FileInfo2> apkFerrlist = new ArrayList<>();
        for (File subfile : subFiles) {
            // Wraps each child so the later checks and getPath work through FileRedirector.
            FileRedirector fileNew = new FileRedirector(subfile);

            boolean isNoExist = false;
            //对云盘文件夹特殊处理
            if (!fileNew.getPath().startsWith("/Netdisk")) {
                isNoExist = shouldSkipFile(isInSambaFolder, isIncludeSystem, fileNew);
            }
            // This tests the raw subfile path, while shouldSkipFile works on getPath.
            boolean isInExcludePath = HiDiskCommonUtil.startsWithAny(subfile.getPath(), excludePaths);
            if (isNoExist || isInExcludePath) {
                FilesLogger.logInfo("ScanLocalFile", "path: " + subfile.getPath() + " exist: " + subfile.exists()
                        + " sys: " + isIncludeSystem);
                continue;
            }

            // Checked only for children that survive the skip tests. A cancel clears everything
            // gathered so far, but the apk report below still runs with the apks collected.
            if (isCancelled()) {
                FilesLogger.logInfo("ScanLocalFile", "queryFromFolder-clear resultFileList");
                resultFileList.clear();
                break;
            }
            FileInfo2 fileBean = buildFileBean(isInSambaFolder, sortPosition, fileNew);
            // Only apks found inside a Samba folder are collected for the statistics event.
            if (isInSambaFolder && fileBean.isApk()) {
                apkFerrlist.add(fileBean);
            }
            addResult(resultFileList, fileBean, true);
        }
        // Event 179 is reported only when at least one Samba apk was found.
        reportApkStats(apkFerrlist);
    }

    /**
     * The DRM info must be applied before the MIME lookup, which takes isDrm. Image, audio and
     * video files keep their default icons. The path is replaced by getPath last, and cachePath
     * and file follow that final path.
     */
    public final FileInfo2 buildFileBean(boolean isInSambaFolder, int sortPosition, FileRedirector fileNew) {
        FileInfo2 fileBean = FileBeanConverter.createFileBean(fileNew);
        fileBean.setSambaFile(isInSambaFolder);
        fileBean.setSortPosition(sortPosition);
        fileBean.setSortFileName(HiDiskCommonUtil.transliterateName(fileBean.getFileName()));
        fileBean.setClonePath(false);
        // Sets the size to the value it already holds.
        fileBean.setFileSize(fileBean.getFileSize());
        fileBean.setRootPath(rootPath);
        DrmHelper.applyDrmInfo(fileBean);
        // Directories and apks skip the MIME lookup and keep whatever icon createFileBean gave
        // them.
        if (fileBean.isFile() && !fileBean.isApk()) {
            MimeType mimeType = MimeTypeUtils.getMimeType(fileBean.getFilePath(), fileBean.isDrm());
            if (mimeType.isVideo() || mimeType.isImage() || mimeType.isAudio()) {
                // do nothing
            } else {
                fileBean.setItemResource(mimeType.getResID());
                fileBean.itemGridResource = mimeType.getLocalGridResID();
            }
        }
        fileBean.setFilePath(fileNew.getPath());
        fileBean.setCachePath(fileBean.getFilePath());
        fileBean.setFile(new File(fileBean.getFilePath()));
        return fileBean;
    }

    /**
     * 判断文件是否需要过滤，true-需要被过滤， false-不需要过滤
     * @param isInSambaFolder isInSambaFolder
     * @param isIncludeSystem isIncludeSystem
     * @param fileNew fileNew
     * @return boolean
     */
    public final boolean shouldSkipFile(boolean isInSambaFolder, boolean isIncludeSystem, FileRedirector fileNew) {
        // 本地文件不存在，直接返回true
        return isRestrictedFolder(isIncludeSystem, fileNew) || (!isInSambaFolder && !fileNew.exists())
                || BoxFileHelper.isRestoreTempPath(fileNew.getPath(), rootPath);
    }

    /**
     * Only hidden entries can be restricted. They are dropped when system files are not shown or
     * when the path is the safe box root.
     */
    public final boolean isRestrictedFolder(boolean isIncludeSystem, FileRedirector fileNew) {
        // 隐藏文件：不显示系统文件或为保险箱路径时过滤
        return fileNew.isHidden() && (!isIncludeSystem || BoxFileHelper.isSafeBoxRoot(rootIsFolder, fileNew.getPath()));
    }

    /**
     * In showFolderOnly mode files are dropped, and folders have their fileId cleared when
     * isSetFileIdNull is true. Folder counting happens before that choice.
     */
    public final void addResult(ArrayList<FileInfo2> resultFileList, FileInfo2 fileBear, boolean isSetFileIdNull) {
        if (fileBear.isDirectory()) {
            counterFolders++;
        }
        if (showFolderOnly) {
            if (fileBear.isDirectory()) {
                if (isSetFileIdNull) {
                    fileBear.setFileId(null);
                }
                resultFileList.add(fileBear);
            }
        } else {
            resultFileList.add(fileBear);
        }
    }

    public final void reportApkStats(ArrayList<FileInfo2> apkFerrlist) {
        // Null or empty lists report nothing.
        if (apkFerrlist != null && !apkFerrlist.isEmpty()) {
            // The parent name sent is that of the task's currFolder field, not the absolute copy
            // used in doTask.
            String name = currFolder.getName();
            LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
            reportParams.put("houzhui", "apk");
            reportParams.put("apkNum", String.valueOf(apkFerrlist.size()));
            reportParams.put("apkParentName", name);
            reportParams.put("isFrom", "samba");
            HiDiskCommonUtil.reportEventWithParams(179, reportParams);
            // UBA
            UBAAnalyze.onEventWithMap("PVF", String.valueOf(179), "1", "8", reportParams);
        }
    }

    public void reportStorageState(List<StorageVolumes.StorageVolumeItem> storageInfos) {
        // Reports at most once per day: it sends only if the last report is older than today's
        // start, converted from seconds to milliseconds.
        long lastReportTime = AssetModeUtil.getStorageReportTime();
        long currentTimeMillis = System.currentTimeMillis();
        int storageState = 0;
        if (lastReportTime < RecentFileUtil.getDayStartSeconds(currentTimeMillis, 0) * 1000L) {
            // The time is stored before the event is sent, so a failure in reporting still counts
            // as today's report.
            AssetModeUtil.setStorageReportTime(currentTimeMillis);
            // The state sums 1 for each type-1 volume and 2 for each type-2 volume; one of each
            // gives 3, and other types add nothing.
            for (StorageVolumes.StorageVolumeItem storageInfo : storageInfos) {
                int storageType = storageInfo.getStorageType();
                if (storageType == 1) {
                    storageState++;
                } else if (storageType == 2) {
                    storageState += 2;
                }
            }
            HiDiskCommonUtil.reportEventWithKeyValue(735, "storageState", String.valueOf(storageState));
            // UBA
            UBAAnalyze.onEventWithKeyValue("PVF", String.valueOf(735), "1", "8", "storageState",
                    String.valueOf(storageState));
        }
    }

    public final void querySambaServers(File currFolder) {
        // Repeats the pseudo-root check so that calls for any other folder do nothing.
        if (currFolder != null && currFolder.getPath().equals("/ui_smb_root")) {

            try {
                SambaScanner.getInstance().getServers(handler, isSambaMode);
            } catch (SambaException e) {
                // A failure here is only logged; no message is posted for it.
                FilesLogger.logInfo("ScanLocalFile", "querySambaServers-SambaException:" + e);
            }

        }
    }

    public Context getAppContext() {
        // Prefers the AppContext2 context and falls back to the AppManager one.
        return AppContext2.getContext() != null ? AppContext2.getContext() : AppManager.getInstance().getContext();
    }

    public final void sendResult(File currFolder, ArrayList<FileInfo2> resultFileList) {
        if (!isCancelled()) {
            // The app twin folder is added after filtering, so filterList can never remove it.
            addAppTwinData(PathUtils.getFilePath(currFolder), resultFileList);
            for (FileInfo2 fileInfo : resultFileList) {
                // Every entry sent, including the app twin item, is marked as favorite.
                fileInfo.setFavorite(true);
            }
            Message message = new Message();
            setMessageWhat(message);
            // Folder-only scans get an Object array of list, sourceInfo and sortMode; other scans
            // get the bare list, so the receiver must branch on the mode.
            if (showFolderOnly) {
                message.obj = new Object[]{resultFileList, sourceInfo, sortMode};
            } else {
                message.obj = resultFileList;
            }
            message.arg1 = currFolder.hashCode();
            message.arg2 = counterFolders;
            message.setTarget(handler);
            handler.sendMessage(message);
        } else {
            FilesLogger.logInfo("ScanLocalFile", "doTask-this task is cancelled");
        }
    }

    public final void setMessageWhat(Message message) {
        if (isRecycledScan) {
            // Recycle scans use 100 in recycle mode and 101 otherwise; normal scans use 11 for
            // Samba mode and 2 for local.
            message.what = isRecycleMode ? 100 : 101;
        } else {
            message.what = isSambaMode ? 11 : 2;
        }
    }

    public final void addAppTwinData(String currentPath, ArrayList<FileInfo2> resultFileList) {
        // Only the exact primary storage path gets the extra item; a trailing slash or a
        // sub-folder does not.
        if ("/storage/emulated/0".equals(currentPath)) {
            try {
                String appTwinPath = PathManager.getInstance().getUserStoragePath();
                // The path is stored even when null, which resets the saved twin path.
                AssetModeUtil.setAppTwinPath(appTwinPath);
                if (appTwinPath != null) {
                    FileInfo2 newItem = new FileInfo2();
                    newItem.setFileName(getAppContext().getString(R.string.hidisk_app_twin_data));
                    newItem.setFilePath(appTwinPath);
                    newItem.setIsFile(false);
                    newItem.setClonePath(true);
                    fillDirCount(appTwinPath, newItem);
                    // The twin item is a folder, so the folder counter is raised by hand because
                    // it never passes through addResult.
                    counterFolders++;
                    resultFileList.add(newItem);
                }
            } catch (Exception e) {
                // Any failure is logged and the list is left without the twin item.
                FilesLogger.logError("ScanLocalFile", "addAppTwinData has something wrong : " + e);
            }
        }
    }

    public final void fillDirCount(String appTwinPath, FileInfo2 newItem) {
        // A null listing gives a count of 0. Hidden children are skipped unless system files are
        // visible, and only children that exist are counted.
        File[] files = new FileRedirector(appTwinPath).listFiles();
        int filesNum = 0;
        if (files != null) {
            for (File file : files) {
                FileRedirector redirector = new FileRedirector(file);
                if (redirector.isHidden() && !CacheUtil.isSystemVisible()) {
                    continue;
                }
                if (redirector.exists()) {
                    filesNum = filesNum + 1;
                }
            }
        }
        newItem.setDirCount(filesNum);
    }

    @Override
    public void notifyCancel() {
        // Posts what 3 only when the base class marks the task as cancelable (1); otherwise cancel
        // stays silent.
        if (isCancelable == 1) {
            File currFolder = this.currFolder.getAbsoluteFile();
            Message message = Message.obtain();
            message.what = 3;
            message.obj = null;
            message.arg1 = currFolder.hashCode();
            message.arg2 = 0;
            message.setTarget(handler);
            handler.sendMessage(message);
        }
    }

    /**
     * 查询云盘回收站目录下的文件
     *
     * @param recyclePath recyclePath
     * @return file entries
     */
    public final ArrayList<FileEntry> queryRecycledFiles(String recyclePath) {
        ArrayList<FileEntry> fileEntries = new ArrayList<>();
        CloudDiskService2 cloudDiskService = ServiceLocator.getContainer().get(
                CloudDiskService2.class);
        // With no cloud disk service registered, an empty list is returned and doTask sends an
        // empty result.
        if (cloudDiskService == null) {
            return fileEntries;
        }
        // 查询回收站里面的文件
        HashMap<String, CloudFileInfo> cloudMapFile = HiDiskCommonUtil.getCloudFileCache();
        // The recycle folder must already be in the cloud file cache; unknown paths return no
        // entries.
        CloudFileInfo recycleFile = cloudMapFile.get(recyclePath);
        if (null != recycleFile) {
            String selection = "fileParent = ? and isDirectory = 0 and isRecycled = 1";
            String selectionId = null;
            // The parent is matched by fileId when there is one, otherwise by the local id against
            // the _fileParentId column.
            if (recycleFile.getFileId() != null) {
                selectionId = recycleFile.getFileId();
            } else {
                selectionId = recycleFile.getLocalId() + "";
                selection = "_fileParentId = ? and isDirectory = 0 and isRecycled = 1";
            }

            Context context = AppManager.getInstance().getContext();
            String recycleUri = "";
            final ContentResolver resolver = context.getContentResolver();
            Set<String> inSet = new HashSet<>();
            try (final Cursor cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, selection,
                       new String[]{selectionId}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String userId = AccountManager3.getInstance().getUserId();

                    do {
                        // Each child's display path is the recycle path joined with its fileName
                        // column.
                        String path = recyclePath + File.separator
                                + cursor.getString(cursor.getColumnIndex("fileName"));

                        CloudFileInfo recycleFileNew = cloudDiskService.parseCloudFileInfo(cursor, userId);

                        // 按fileId去重
                        recycleUri = recycleFileNew.getFileId();
                        // Rows that repeat a fileId are skipped, while rows with an empty fileId
                        // are always kept, so the result has at most one entry per fileId.
                        if (!TextUtils.isEmpty(recycleUri)) {
                            if (inSet.contains(recycleUri)) {
                                continue;
                            }
                            inSet.add(recycleUri);
                        }

                        recycleFileNew.setFilePath(path);
                        FileEntry entry = new FileEntry();
                        entry.setPath(path);
                        entry.setFileId(recycleFileNew.getFileId());
                        entry.setLocalId(recycleFileNew.getLocalId());
                        fileEntries.add(entry);
                        // Each child is also cached under its new path so later lookups by path
                        // find it; the cache is written back once after the loop.
                        cloudMapFile.put(path, recycleFileNew);
                    } while (cursor.moveToNext());
                    HiDiskCommonUtil.updateCloudFileCache(cloudMapFile);
                }
            }  catch (Exception e) {
                // Errors are logged and whatever entries were read so far are returned.
                FilesLogger.logError("ScanLocalFile", "queryFromFolder4Disk(String parentPath) error: " + e);
            }
        }
        return fileEntries;
    }

    public ArrayList<FileInfo2> getStorageRootList() {
        FilesLogger.logInfo("ScanLocalFile", "is storage root");
        ArrayList resultFileList = new ArrayList<>();
        List<StorageVolumes.StorageVolumeItem> storageInfos = PathManager.getInstance().getStorageVolumeInfos();
        for (StorageVolumes.StorageVolumeItem storageInfo : storageInfos) {
            // One root bean per volume, in the order PathManager returns them.
            CommonFileBean mInternalStorage = FileBeanConverter.createBean(storageInfo.getPath(), storageInfo.getDisplayName());
            mInternalStorage.setIconRid(storageInfo.getIconRes());
            mInternalStorage.setRoot(true);
            resultFileList.add(mInternalStorage);
        }
        // Samba
        Context appContext = getAppContext();
        if (SambaStorage.isSambaRootEnabled()) {
            // The "/ui_smb_root" entry is what doTask later recognises to start Samba server
            // discovery.
            CommonFileBean network = FileBeanConverter.createBean("/ui_smb_root", appContext.getString(R.string.network_neighbor));
            network.setIconRid(R.drawable.hidisk_ic_classify_internet);
            network.setRoot(true);
            resultFileList.add(network);
        }
        FilesLogger.logInfo("ScanLocalFile", "queryFromFolder End storage root");
        return resultFileList;
    }
}
