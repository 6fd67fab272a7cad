/*
 * Background task that lists one folder and posts the result to a Handler; every message carries
 * the folder's hashCode in arg1. doTask sends the virtual network root to SambaManager; otherwise
 * it refreshes recent-source app labels, builds the list in queryFromFolder, removes entries
 * matching sourceFiles and hands the list to sendResult. queryFromFolder picks one path: the
 * storage volume list, an empty list without storage permission, a content-provider query for
 * /Netdisk paths, or a filtered directory listing. folderCount is raised by addFileBean and
 * addAppTwinData during the scan and is sent as arg2, so it must be complete before sendResult
 * builds its message.
 */
package unnamed;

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
import java.util.concurrent.ConcurrentHashMap;

public class ScanLocalFileTask extends BaseTask2 {
    /**
     * Receives the result, error (what 10) and cancel (what 3) messages.
     */
    public final Handler handler;

    public File folder;

    public int folderCount = 0;

    /**
     * Only sent to the handler in tree mode, inside the Object[] result.
     */
    public int sortType;

    /**
     * Chooses result type 11 rather than 2 and is passed on to the samba server query.
     */
    public boolean showHidden = false;

    /**
     * Combined with the hidden-files display setting in queryFromFolder; hidden entries are kept
     * only when both are true.
     */
    public boolean hideHidden = false;

    public boolean recycleMode = false;

    public boolean treeMode = false;

    public boolean filterRecent = true;

    public boolean recentMode = false;

    /**
     * Only sent to the handler in tree mode, inside the Object[] result.
     */
    public FileCategory fileCategory;

    /**
     * Set by queryFromFolder from the scanned path and used by the skip checks and by every built
     * bean.
     */
    public String rootPath;

    /**
     * Null means no source filtering takes place in doTask.
     */
    public ArrayList<FileInfo2> sourceFiles = null;

    /**
     * Chooses the key scheme shared by putSourceFiles and containsFile: cloud file id or local id
     * in cloud mode, file path otherwise.
     */
    public boolean fromCloudDisk = false;

    /**
     * Set by queryFromFolder before any listing, because isHiddenSkipped reads it for each file.
     */
    public boolean rootFolder = false;

    /**
     * Path prefixes dropped from directory listings; the /Netdisk branch and the app twin entry do
     * not check them.
     */
    public ArrayList<String> excludedPaths = new ArrayList<>();

    public ScanLocalFileTask(Handler handler, File folder, boolean showHidden, boolean hideHidden) {
        this.handler = handler;
        this.folder = folder;
        this.showHidden = showHidden;
        this.hideHidden = hideHidden;
        // A null folder becomes the UI storage root, which queryFromFolder answers with the volume
        // list.
        if (this.folder == null) {
            this.folder = new File(ConfigConstants.getUiStorageRoot());
        }
        this.sourceFiles = null;
    }

    /**
     * Only key presence matters to containsFile. Cloud beans are keyed by file id, or by their
     * local id in decimal text when there is none; local beans are keyed by path.
     */
    public final void putSourceFiles(Map<String, String> map, ArrayList<FileInfo2> list) {
        for (FileInfo2 bean : list) {
            if (this.fromCloudDisk) {
                if (bean.getFileId() != null) {
                    map.put(bean.getFileId(), bean.getFileName());
                } else {
                    map.put("" + bean.getId(), bean.getFileName());
                }
            } else {
                map.put(bean.getFilePath(), bean.getFilePath());
            }
        }
    }

    @Override
    public void doTask() {
        FilesLogger.i("ScanLocalFile", "doTask-Start");
        File folderFile = this.folder.getAbsoluteFile();
        // This virtual path is the network neighbour root that getStorageRoots adds. No result
        // message is sent here; only SambaManager.queryServers receives the handler.
        if (folderFile.getPath().equals("/ui_smb_root")) {
            FilesLogger.i("ScanLocalFile", "doTask-is root query samba servers");
            querySambaServers(folderFile);
            return;
        }
        try {
            initSource();
            ArrayList<FileInfo2> fileList = queryFromFolder(folderFile);
            if (this.filterRecent && this.sourceFiles != null) {
                Map<String, String> sourceFileMap = new HashMap<>();
                putSourceFiles(sourceFileMap, this.sourceFiles);
                // Example in cloud mode: a listed bean with file id "a" and local id 7 is removed
                // when either "a" or "7" is a key.
                fileList.removeIf(bean -> containsFile(sourceFileMap, bean));
            }
            sendResult(folderFile, fileList);
        } catch (SambaException e) {
            FilesLogger.i("ScanLocalFile", "doTask-SambaException:" + e.getErrorCode());
            Message message = new Message();
            message.what = 10;
            message.arg1 = folderFile.hashCode();
            message.arg2 = e.getErrorCode();
            message.setTarget(this.handler);
            this.handler.sendMessage(message);
        }
        FilesLogger.i("ScanLocalFile", "doTask-End");
    }

    public final void querySambaServers(File file) {
        if (file != null && file.getPath().equals("/ui_smb_root")) {
            try {
                SambaManager.getInstance().queryServers(this.handler, this.showHidden);
            } catch (SambaException e) {
                FilesLogger.i("ScanLocalFile", "querySambaServers-SambaException:" + e);
            }
        }
    }

    /**
     * Prefers the activity ActivityCallbacks reports and falls back to the context held by
     * AppManager.
     */
    public Context getContext() {
        if (ActivityCallbacks.getActivity() != null) {
            return ActivityCallbacks.getActivity();
        }
        return AppManager.getInetance().getContext();
    }

    /**
     * Returns one root bean per volume, plus the network neighbour root when samba is enabled. The
     * raw list lets CommonFileBean instances be returned as the method's declared list type.
     */
    public ArrayList<FileInfo2> getStorageRoots() {
        FilesLogger.i("ScanLocalFile", "is storage root");
        ArrayList storageRoots = new ArrayList<>();
        for (StorageInfo.Volume volume : PathManager.getInstance().getVolumes()) {
            CommonFileBean bean = FileBeanFactory.createNamedBean(volume.getPath(), volume.getName());
            bean.setIconRid(volume.getIconRes());
            bean.setRoot(true);
            storageRoots.add(bean);
        }
        Context context = getContext();
        if (SambaUtils.isSambaEnabled()) {
            CommonFileBean sambaRoot = FileBeanFactory.createNamedBean("/ui_smb_root", context.getString(R.string.network_neighbor));
            sambaRoot.setIconRid(R.drawable.hidisk_ic_classify_internet);
            sambaRoot.setRoot(true);
            storageRoots.add(sambaRoot);
        }
        FilesLogger.i("ScanLocalFile", "queryFromFolder End storage root");
        return storageRoots;
    }

    /**
     * When sources are enabled, maps each installed package found in RecentSourceCache's source
     * map to its app label and saves that map. The package name is the label when the package's
     * app info cannot be found.
     */
    public final void initSource() {
        if (RecentFileUtil.isSourceEnabled()) {
            ConcurrentHashMap<String, RecentSourceListBean> sourceMap = RecentSourceCache.getSourceMap();
            PackageManager packageManager = AppManager.getInetance().getContext().getPackageManager();
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            HashMap<String, String> labels = new HashMap<>();
            for (int index = 0; index < installedPackages.size(); index++) {
                PackageInfo packageInfo = installedPackages.get(index);
                if (packageInfo != null) {
                    String packageName = packageInfo.packageName;
                    if (sourceMap.get(packageName) != null) {
                        String label;
                        ApplicationInfo applicationInfo = null;
                        try {
                            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            FilesLogger.e("ScanLocalFile", "name not found for init source");
                        }
                        if (applicationInfo != null) {
                            label = packageManager.getApplicationLabel(applicationInfo).toString();
                        } else {
                            label = packageName;
                        }
                        labels.put(packageName, label);
                    }
                }
            }
            RecentSourceCache.saveSourceLabels(labels);
        }
    }

    public final void sendResult(File file, ArrayList<FileInfo2> fileList) {
        // A cancelled task posts nothing from here; onTaskCancelled sends the what 3 message
        // instead.
        if (!isCancelRequested()) {
            // The app twin folder is added after source filtering, so it is never removed by it
            // and is counted in arg2.
            addAppTwinData(FilePathUtil.getPath(file), fileList);
            for (FileInfo2 bean : fileList) {
                bean.setSelected(false);
            }
            Message message = new Message();
            setMessageType(message);
            if (this.treeMode) {
                // Tree mode sends the list with its category and sort type; sortType is boxed into
                // the array.
                message.obj = new Object[]{fileList, this.fileCategory, this.sortType};
            } else {
                message.obj = fileList;
            }
            message.arg1 = file.hashCode();
            message.arg2 = this.folderCount;
            message.setTarget(this.handler);
            this.handler.sendMessage(message);
            return;
        }
        FilesLogger.i("ScanLocalFile", "doTask-this task is cancelled");
    }

    /**
     * sourceFiles is copied into a new list. The first element alone sets fromCloudDisk, so a
     * mixed list is matched by that element's key scheme. A null scanParams leaves every default,
     * and the folder then falls back to the storage root.
     */
    public ScanLocalFileTask(Handler handler, ScanParams scanParams) {
        this.handler = handler;
        if (scanParams != null) {
            this.folder = scanParams.getFolder();
            this.showHidden = scanParams.isShowHidden();
            this.hideHidden = scanParams.isHideHidden();
            this.treeMode = scanParams.isTreeMode();
            this.fileCategory = scanParams.getFileCategory();
            this.sortType = scanParams.getSortType();
            if (scanParams.getSourceFiles() != null) {
                this.sourceFiles = new ArrayList<>();
                this.sourceFiles.addAll(scanParams.getSourceFiles());
            }
            if (this.sourceFiles != null && !this.sourceFiles.isEmpty()) {
                this.fromCloudDisk = this.sourceFiles.get(0).isFromCloudDisk();
            }
            this.filterRecent = scanParams.isFilterRecent();
            this.recycleMode = scanParams.isRecycleMode();
            this.recentMode = scanParams.isRecentMode();
            if (scanParams.getExcludedPaths() != null) {
                this.excludedPaths.addAll(scanParams.getExcludedPaths());
            }
        }
        if (this.folder == null) {
            this.folder = new File(ConfigConstants.getUiStorageRoot());
        }
    }

    public final void setMessageType(Message message) {
        if (this.recentMode) {
            // Recent mode sends 100 for recycle mode and 101 otherwise; other scans send 11 when
            // showing hidden files and 2 otherwise.
            message.what = this.recycleMode ? 100 : 101;
        } else {
            message.what = this.showHidden ? 11 : 2;
        }
    }

    public final ArrayList<FileInfo2> queryFromFolder(File file) throws SambaException {
        FilesLogger.i("ScanLocalFile", "queryFromFolder start " + file.getPath() + ", isRoot: " + PathManager.getInstance().isRoot(file.getPath()));
        this.rootFolder = PathManager.getInstance().isRoot(file.getPath());
        this.rootPath = PathManager.getInstance().getRootPath(file.getPath());
        // Checked before the permission test, so the volume list is returned even without storage
        // permission.
        if (file.getPath().equals(ConfigConstants.getUiStorageRoot())) {
            FilesLogger.i("ScanLocalFile", "currFolder.getPath().equals(ConfigConstants.getUiStorageRoot())");
            return getStorageRoots();
        }
        if (!StoragePermissionHelper.getInstance().hasPermission(AppManager.getInetance().getContext())) {
            FilesLogger.i("ScanLocalFile", "queryFromFolder End no permission");
            // Without permission the result is an empty list, and sendResult still posts it.
            return new ArrayList<>(1);
        }
        boolean inSamba = isInSambaFolder(file);
        // Cloud disk paths are read from the content provider instead of the file system; entries
        // keep their file id even in tree mode, because clearFileId is false.
        if (file.getPath().startsWith("/Netdisk")) {
            ArrayList<CloudEntry> entries = queryFromFolder4Disk(file.getPath());
            if (entries.size() < 1) {
                return new ArrayList<>(1);
            }
            int size = entries.size();
            File[] fileArr = new File[size];
            ArrayList<FileInfo2> fileList = new ArrayList<>(fileArr.length);
            int index = 0;
            // On cancellation the loop stops and the partial list is returned; sendResult then
            // drops it because the cancel flag is set.
            while (index < size && !isCancelRequested()) {
                fileArr[index] = new File(entries.get(index).getPath());
                FileInfo2 bean = buildFileBean(inSamba, CommonUtil.getSortPosition(file.getPath()), fileArr[index]);
                bean.setFileId(entries.get(index).getFileId());
                bean.setId(entries.get(index).getLocalId());
                addFileBean(fileList, bean, false);
                index++;
            }
            return fileList;
        }
        File[] subFiles = getSubFiles(inSamba, file);
        if (subFiles == null || subFiles.length < 1) {
            FilesLogger.i("ScanLocalFile", "queryFromFolder-query file is null");
            return new ArrayList<>(1);
        }
        FilesLogger.i("ScanLocalFile", "queryFromFolder - query file length = " + subFiles.length);
        ArrayList<FileInfo2> resultList = new ArrayList<>(subFiles.length);
        // For example, hideHidden true with the setting false gives false, so every hidden file is
        // skipped.
        boolean hiddenFilter = this.hideHidden && DisplaySettings.isShowHiddenFiles();
        int sortPosition = getSortPosition(file, inSamba);
        FilesLogger.d("ScanLocalFile", "setResultFileList() start");
        setResultFileList(resultList, inSamba, subFiles, hiddenFilter, sortPosition);
        FilesLogger.d("ScanLocalFile", "setResultFileList() end  size:" + resultList.size());
        return resultList;
    }

    /**
     * Cloud beans match on their file id or their local id text; other beans match on their path.
     */
    public final boolean containsFile(Map<String, String> map, FileInfo2 bean) {
        if (!this.fromCloudDisk) {
            return map.get(bean.getFilePath()) != null;
        } else {
            String localId = "" + bean.getId();
            if (bean.getFileId() != null) {
                return (map.get(bean.getFileId()) == null && map.get(localId) == null) ? false : true;
            } else {
                return map.get(localId) != null;
            }
        }
    }

    /**
     * Tells the handler the scan was cancelled: what 3, no list, arg2 0.
     */
    @Override
    public void onTaskCancelled() {
        File folderFile = this.folder.getAbsoluteFile();
        Message obtain = Message.obtain();
        obtain.what = 3;
        obtain.obj = null;
        obtain.arg1 = folderFile.hashCode();
        obtain.arg2 = 0;
        obtain.setTarget(this.handler);
        this.handler.sendMessage(obtain);
    }

    /**
     * Samba listings always use sort position 11; other paths take it from CommonUtil.
     */
    public final int getSortPosition(File file, boolean inSamba) {
        if (inSamba) {
            return 11;
        }
        return CommonUtil.getSortPosition(file.getPath());
    }

    public final void addAppTwinData(String path, ArrayList<FileInfo2> fileList) {
        // Only a listing of this exact path gets the extra app twin entry.
        if ("/storage/emulated/0".equals(path)) {
            try {
                String secondaryRoot = PathManager.getInstance().getUserStoragePath();
                // The path is stored even when it is null, before the null check.
                SpUtil.setPathForClone(secondaryRoot);
                if (secondaryRoot != null) {
                    FileInfo2 bean = new FileInfo2();
                    bean.setFileName(getContext().getString(R.string.hidisk_app_twin_data));
                    bean.setFilePath(secondaryRoot);
                    bean.setIsFile(false);
                    bean.setClonePath(true);
                    countSubFiles(secondaryRoot, bean);
                    this.folderCount++;
                    fileList.add(bean);
                }
            } catch (Exception e) {
                FilesLogger.e("ScanLocalFile", "addAppTwinData has something wrong : " + e);
            }
        }
    }

    /**
     * Counts entries that exist and are not hidden, unless the hidden-files setting is on. An
     * unreadable folder, where listFiles returns null, counts as 0.
     */
    public final void countSubFiles(String path, FileInfo2 bean) {
        int count = 0;
        File[] listFiles = FileUtils.newFile(path).listFiles();
        if (listFiles != null) {
            int visible = 0;
            for (File file : listFiles) {
                if ((!file.isHidden() || DisplaySettings.isShowHiddenFiles()) && file.exists()) {
                    visible++;
                }
            }
            count = visible;
        }
        bean.setDirCount(count);
    }

    public final void setResultFileList(ArrayList<FileInfo2> fileList, boolean inSamba, File[] fileArr, boolean hiddenFilter, int sortPosition) {
        ArrayList<FileInfo2> apkList = new ArrayList<>();
        for (File file : fileArr) {
            // Cloud disk paths skip the hidden, existence and box checks; only the excluded
            // prefixes apply to them.
            boolean skip = !file.getPath().startsWith("/Netdisk") ? shouldSkipFile(inSamba, hiddenFilter, file) : false;
            boolean excluded = HiDiskCommonUtil.startsWithAny(file.getPath(), this.excludedPaths);
            if (!(skip || excluded)) {
                // Cancellation is checked only for entries that pass the filters. It empties the
                // whole result, unlike the /Netdisk branch, which keeps a partial list.
                if (isCancelRequested()) {
                    FilesLogger.i("ScanLocalFile", "queryFromFolder-clear resultFileList");
                    fileList.clear();
                    break;
                }
                FileInfo2 bean = buildFileBean(inSamba, sortPosition, file);
                if (inSamba && bean.isApk()) {
                    apkList.add(bean);
                }
                addFileBean(fileList, bean, true);
            }
        }
        // Runs after the loop even when it broke off, so samba APKs found before cancellation are
        // still reported.
        reportSambaApk(apkList);
    }

    public final File[] getSubFiles(boolean inSamba, File file) throws SambaException {
        FilesLogger.i("ScanLocalFile", "getSubFiles() start");
        File[] listFiles;
        if (inSamba) {
            FilesLogger.i("ScanLocalFile", "isInSambaFolder");
            MountNode nodeByPath = ErrorCodeUtils.getInstance().getNodeByPath(file.getPath());
            // A path with no mount node counts as available and is listed normally.
            boolean available = nodeByPath != null ? SambaManager.getInstance().isNodeAvailable(nodeByPath, file.getPath()) : true;
            if (available) {
                FilesLogger.i("ScanLocalFile", "currFolder.getPath()" + file.getPath());
                listFiles = FileListHelper.listFiles(file);
            } else {
                // The null result becomes an empty list in queryFromFolder, so the handler gets
                // this what 10 message with -8 and then an empty result as well.
                listFiles = null;
                FilesLogger.i("ScanLocalFile", "subFiles = null");
                // tell the handler that the samba node can't be reached
                Message message = new Message();
                message.what = 10;
                message.arg1 = file.hashCode();
                message.arg2 = -8;
                message.setTarget(this.handler);
                this.handler.sendMessage(message);
            }
        } else {
            listFiles = FileListHelper.listFiles(file);
        }
        FilesLogger.i("ScanLocalFile", "getSubFiles() end");
        return listFiles;
    }

    public final void reportSambaApk(ArrayList<FileInfo2> list) {
        // Sends one event 179 per listing, with the APK count and the scanned folder's name, to
        // both reporting calls.
        if (list != null && !list.isEmpty()) {
            String name = this.folder.getName();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("houzhui", "apk");
            map.put("apkNum", String.valueOf(list.size()));
            map.put("apkParentName", name);
            map.put("isFrom", "samba");
            HiDiskCommonUtil.reportEvent(179, map);
            UBAAnalyze.a("PVF", String.valueOf(179), "1", "8", map);
        }
    }

    /**
     * Every directory raises folderCount, even in tree mode. Tree mode keeps only directories;
     * clearFileId nulls their file id there.
     */
    public final void addFileBean(ArrayList<FileInfo2> fileList, FileInfo2 bean, boolean clearFileId) {
        if (bean.isDirectory()) {
            this.folderCount++;
        }
        if (this.treeMode) {
            if (bean.isDirectory()) {
                if (clearFileId) {
                    bean.setFileId(null);
                }
                fileList.add(bean);
            }
        } else {
            fileList.add(bean);
        }
    }

    public final boolean isInSambaFolder(File file) {
        if (!SambaUtils.isSambaEnabled()) {
            return false;
        }
        String sambaRoot = SambaUtils.getSambaRootPath();
        // An empty or missing samba root path means no folder counts as samba.
        if (TextUtils.isEmpty(sambaRoot) || !file.getPath().startsWith(sambaRoot)) {
            return false;
        }
        return true;
    }

    /**
     * Needs both the DriveFileView service and a cached bean for parentPath; otherwise it returns
     * an empty list. Rows matching the selection are queried by the parent's cloud file id or,
     * lacking that, its local id. Each row gets a child path, is cached under that path and
     * becomes one CloudEntry, and the updated cache map is stored back. Errors are logged and the
     * entries read so far are returned; try-with-resources closes the cursor.
     */
    public final ArrayList<CloudEntry> queryFromFolder4Disk(String parentPath) {
        ArrayList<CloudEntry> cloudEntries = new ArrayList<>();
        DriveFileView driveFileView = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (driveFileView == null) {
            return cloudEntries;
        }
        HashMap<String, DriveFileBean> cacheMap = AppUtils.getCacheMap();
        DriveFileBean parent = cacheMap.get(parentPath);
        if (parent != null) {
            String fileId;
            String selection;
            if (parent.getFileId() != null) {
                fileId = parent.getFileId();
                selection = "fileParent = ? and isDirectory = 0 and isRecycled = 1";
            } else {
                fileId = "" + parent.getLocalId();
                selection = "_fileParentId = ? and isDirectory = 0 and isRecycled = 1";
            }
            Context context = AppManager.getInetance().getContext();
            HashSet<String> fileIds = new HashSet<>();
            try (Cursor query = context.getContentResolver().query(CloudUris.CONTENT_URI, null, selection, new String[]{fileId}, null)) {
                if (query != null && query.moveToFirst()) {
                    String userId = AccountInfo.getInstance().getUserId();
                    do {
                        // The child path is the parent path, a separator and the row's fileName
                        // column.
                        String filePath = parentPath + File.separator + query.getString(query.getColumnIndex("fileName"));
                        DriveFileBean item = driveFileView.readItemFromCursor(query, userId);
                        String itemFileId = item.getFileId();
                        // entries with the same cloud file id are listed once
                        if (!TextUtils.isEmpty(itemFileId)) {
                            if (fileIds.contains(itemFileId)) {
                                // Inside do-while, continue jumps to the moveToNext condition, so
                                // the cursor still advances past the duplicate row.
                                continue;
                            }
                            // Rows with an empty file id are never treated as duplicates.
                            fileIds.add(itemFileId);
                        }
                        item.setFilePath(filePath);
                        CloudEntry cloudEntry = new CloudEntry();
                        cloudEntry.setPath(filePath);
                        cloudEntry.setFileId(item.getFileId());
                        cloudEntry.setLocalId(item.getLocalId());
                        cloudEntries.add(cloudEntry);
                        cacheMap.put(filePath, item);
                    } while (query.moveToNext());
                    AppUtils.setFileMap(cacheMap);
                }
            } catch (Exception e) {
                FilesLogger.e("ScanLocalFile", "queryFromFolder4Disk(String parentPath) error: " + e);
            }
        }
        return cloudEntries;
    }

    public final boolean shouldSkipFile(boolean inSamba, boolean hiddenFilter, File file) {
        // The existence check is skipped for samba files. Paths that BoxFileHelper.isSafeBoxPath
        // accepts under rootPath are always dropped.
        return isHiddenSkipped(hiddenFilter, file) || !inSamba && !file.exists()
                || BoxFileHelper.isSafeBoxPath(file.getPath(), this.rootPath);
    }

    public final boolean isHiddenSkipped(boolean hiddenFilter, File file) {
        // A hidden file is skipped unless hiddenFilter is true; even then it is skipped where
        // BoxFileHelper.isSafeBoxRoot accepts it for the current root.
        return file.isHidden() && (!hiddenFilter || BoxFileHelper.isSafeBoxRoot(this.rootFolder, file.getPath()));
    }

    public final FileInfo2 buildFileBean(boolean inSamba, int sortPosition, File file) {
        FileInfo2 createFileBean = FileBeanFactory.createFileBean(file);
        createFileBean.setSambaFile(inSamba);
        createFileBean.setSortPosition(sortPosition);
        createFileBean.setSortName(AppUtils.getSortName(createFileBean.getFileName()));
        createFileBean.setClonePath(false);
        createFileBean.setFileSize(createFileBean.getFileSize());
        createFileBean.setRootPath(this.rootPath);
        FileBeanHelper.fillExtraInfo(createFileBean);
        // Only plain files that are not APK, video, image or audio get their list and grid icons
        // from the resolved mime type here.
        if (createFileBean.isFile() && !createFileBean.isApk()) {
            MimeType mimeType = MimeTypeUtils.resolveType(createFileBean.getFilePath(), createFileBean.isDrm());
            if (!(mimeType.isVideo() || mimeType.isImage() || mimeType.isAudio())) {
                createFileBean.setItemResource(mimeType.getResID());
                createFileBean.setItemGridResource(mimeType.getLocalGridResID());
            }
        }
        return createFileBean;
    }

    public void reportStorageState(List<StorageInfo.Volume> list) {
        long storageStateTime = SpUtil.getStorageStateTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Runs only when the stored time is earlier than RecentFileUtil.getDaysAgoSeconds(now, 0)
        // times 1000, converting seconds to milliseconds. It stores now before reporting.
        if (storageStateTime < RecentFileUtil.getDaysAgoSeconds(currentTimeMillis, 0) * 1000L) {
            SpUtil.setStorageStateTime(currentTimeMillis);
            int i = 0;
            for (StorageInfo.Volume volume : list) {
                // A state 1 volume adds 1 and a state 2 volume adds 2; other states add nothing.
                // For example, volumes in states 1, 2 and 0 report 3.
                switch (volume.getState()) {
                    case 1:
                        i++;
                        break;
                    case 2:
                        i += 2;
                        break;
                    default:
                        break;
                }
            }
            CommonUtil.reportKeyValueEvent(735, "storageState", String.valueOf(i));
            UBAAnalyze.a("PVF", String.valueOf(735), "1", "8", "storageState", String.valueOf(i));
        }
    }
}
