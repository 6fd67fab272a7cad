/*
 * Scans one directory, or the recent-used file set when queryType is 3, on a background task. Each
 * visible File becomes a FileInfo2 marked as coming from a remote PC device. The list is sorted
 * and sent to the handler as message 2, with arg1 set to the directory's absolute-path hash and
 * arg2 to the number of directories found. sendFinishedMessage sends message 3 carrying the same
 * hash, so the handler can pair both messages with one scan. Cancellation is checked for each file
 * and again before posting.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists a folder, or the recent-file set for a root query, into FileInfo2 items and posts them to
 * the handler.
 */
public class PcDirScanTask extends BaseTask2 {
    private static final String TAG = "ScanPcDirTask";
    public final File directory;
    public final Handler handler;
    public final boolean inRoot;
    /**
     * The value 3 makes isRootQuery true, which swaps the folder listing for recent files and
     * leaves directories out.
     */
    public int queryType;
    public BaseDistributedDeviceBean deviceBean;
    public FileOpHelper sortInfoKey;

    // 目录文件的个数
    public int directoryCount = 0;

    public PcDirScanTask(Handler handler, FileOpHelper sortInfoKey, File file, BaseDistributedDeviceBean deviceBean, int queryType, boolean isRoot) {
        this.handler = handler;
        directory = file;
        inRoot = isRoot;
        this.queryType = queryType;
        this.deviceBean = deviceBean;
        this.sortInfoKey = sortInfoKey;
    }

    @Override
    public void sendFinishedMessage() {
        File file = directory;
        // The hash of the absolute file, the same value doTask puts in arg1, so both messages name
        // the same directory.
        int hashCode = file.getAbsoluteFile().hashCode();

        android.os.Message message = android.os.Message.obtain();
        message.what = 3;
        message.obj = null;
        message.arg1 = hashCode;
        message.arg2 = 0;
        message.setTarget(handler);
        handler.sendMessage(message);
    }

    @Override
    public void doTask() {
        FilesLogger.logInfo(TAG, "doTask-Start");

        File file = directory;
        File directory2 = file.getAbsoluteFile();
        ArrayList<FileInfo2> list = queryFolder(directory2);
        // A cancelled task posts nothing. Results are sorted by FileInfo2's natural order before
        // posting.
        if (!isCancelled()) {
            java.util.Collections.sort(list);
            android.os.Message message = new android.os.Message();

            message.what = 2;
            message.obj = list;
            message.arg1 = directory2.hashCode();
            // directoryCount is complete here because addFiles has finished adding every item
            // before doTask reaches this point.
            message.arg2 = directoryCount;
            message.setTarget(handler);
            handler.sendMessage(message);
        } else {
            FilesLogger.logInfo(TAG, "doTask-this task is cancelled");
        }

        FilesLogger.logInfo(TAG, "doTask-End");
    }

    /**
     * Returns an empty list when storage permission is missing, or when the listing is null or
     * empty. Otherwise it builds one FileInfo2 for each kept file.
     */
    public final ArrayList<FileInfo2> queryFolder(File folder) {
        PermissionChecker checker = PermissionChecker.getInstance();
        AppManager appManager = AppManager.getInstance();
        boolean hasPermission = checker.hasPermission(appManager.getContext());

        if (!hasPermission) {
            FilesLogger.logInfo(TAG, "queryFromFolder End no permission");
            return new ArrayList(1);
        }

        File[] files;
        if (isRootQuery()) {
            files = RemoteFileQuery.getRecentUsedFiles();
        } else {
            files = folder.listFiles();
        }

        if (files == null || files.length < 1) { // files.length is always >= 0
            FilesLogger.logInfo(TAG, "queryFromFolder-query file is null");
            return new ArrayList(1);
        }

        FilesLogger.logInfo(TAG, "queryFromFolder - query file length = " + files.length);

        int length = files.length;
        ArrayList<FileInfo2> list = new ArrayList(length);
        // hidden files are only kept in root when they are visible
        boolean showHidden = inRoot && AccessPolicy.isHiddenFileVisible();
        // Outside root, showHidden is false, so hidden files are always dropped there.
        addFiles(list, files, showHidden);
        FilesLogger.logInfo(TAG, "queryFromFolder End not root");
        return list;
    }

    // from files to resultFileList
    public final void addFiles(ArrayList<FileInfo2> list, File[] files, boolean showHidden) {
        for (File item : files) {
            boolean shouldExcludeItem = (!showHidden && item.isHidden());

            if (!shouldExcludeItem) {
                // resultFileList != null
                if (!isCancelled()) {
                    FileInfo2 fileItem = createItem(item);
                    addItem(list, fileItem); // add to list
                } else {
                    FilesLogger.logInfo(TAG, "queryFromFolder-clear resultFileList");
                    list.clear();
                    return;
                }
            }
        }
    }

    /**
     * Steps run in order: the file name is set before it is read back for transliteration, and the
     * mime type is resolved from the path and DRM flag as they stand after processItem.
     */
    public final FileInfo2 createItem(File file) {
        FileInfo2 fromFile = new FileInfo2();
        fromFile.setRemote(true);
        fromFile.setRemoteDeviceType(DeviceTypeMapper.PC);
        String path = file.getPath();
        fromFile.setFilePath(path);
        boolean isFile = file.isFile();
        fromFile.setIsFile(isFile);
        fromFile.initFromFile(file);
        fromFile.setSortPosition(5);
        String name = file.getName();
        fromFile.setFileName(name);
        String fileName = fromFile.getFileName();
        String sortFileName = HiDiskCommonUtil.transliterateName(fileName);
        fromFile.setSortFileName(sortFileName);
        fromFile.setDeviceBean(deviceBean);
        fromFile.setSpSortInfoKey(sortInfoKey);

        FileItemProcessor.processItem(fromFile);
        String filePath = fromFile.getFilePath();
        boolean isDrm = fromFile.isDrm();
        MimeType mimeType = FileTypeUtil.resolveMimeType(filePath, isDrm);
        String mimeTypeName = mimeType.getMimeType();
        fromFile.setMineType(mimeTypeName);

        // Icon resources come from the mime type only for plain files that are not APK, video,
        // image or audio; directories and those media kinds get none here.
        if (file.isFile()) {
            boolean isApk = fromFile.isApk();
            if (!isApk) {
                boolean isVideo = mimeType.isVideo();
                if (!isVideo) {
                    boolean isImage = mimeType.isImage();
                    if (!isImage) {
                        boolean isAudio = mimeType.isAudio();
                        if (!isAudio) {
                            int resID = mimeType.getResID();
                            fromFile.setItemResource(resID);
                            int gridResId = mimeType.getLocalGridResID();
                            fromFile.setItemGridResource(gridResId);
                        }
                    }
                }
            }
        }

        return fromFile;
    }

    /**
     * In a root query a directory is neither added nor counted; otherwise each directory raises
     * directoryCount by one and is added like a file.
     */
    public final void addItem(ArrayList<FileInfo2> fileItems, FileInfo2 item) {
        // item ！= null
        if (item.isDirectory()) {
            // 1. in a root query, directory shouldn't add to resultFileList
            // 2. otherwise directory count++
            boolean b = isRootQuery();
            if (b) {
                return;
            } else {
                directoryCount += 1;
            }
        }

        fileItems.add(item);
    }

    public final boolean isRootQuery() {
        return (queryType == 3);
    }
}
