/*
 * Lists the entries of one directory for a file picker and posts them to a Handler. runScan first
 * queues a delayed code-1 message. It then sends a code-2 message: its list is null when
 * permission is missing, and otherwise it holds the result of queryFolder (visible subdirectories
 * only) or queryFromFolder (storage roots, or sorted folders followed by filtered files). Every
 * message carries the hash code of mPath in arg1, and result messages also carry pickedType in
 * arg2. excludePath and pickedType are written during a scan.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.view.adapter.drm.DrmManagerAdapter;
import com.huawei.hidisk.filemanager.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class ScanPickFileTask extends BaseTask {
    /**
     * queryFromFolder sets this to the volume name of mPath, and it is used to skip restore temp
     * paths. The other scan paths do not write it.
     */
    public String excludePath;
    public Handler handler;
    public String mPath;
    public boolean isFolderOnly;
    public boolean mIsPickMode;
    public boolean mIsImageFilterMode;
    /**
     * The constructor derives this source type from the path, and toFileItem stamps it on every
     * item as its sort position.
     */
    public int mSort;
    /**
     * Starts at 0 and becomes 1 only when handleDrmFile adds a file for a caller whose class name
     * contains "photographs".
     */
    public int pickedType = 0;

    public ScanPickFileTask(Handler handler, String path, boolean isFolderOnly, boolean isPickMode, boolean isImageFilterMode) {
        this.handler = handler;
        mPath = path;
        mSort = HiDiskCommonUtil.getFileSourceType(path);
        this.isFolderOnly = isFolderOnly;
        mIsPickMode = isPickMode;
        mIsImageFilterMode = isImageFilterMode;
    }
    @Override
    public void sendCancelMessage() {
        // Uses code 3 with no list, and puts the path hash in arg1 as the result messages do, so a
        // receiver can match both to the same path.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = null;
        message.arg1 = mPath.hashCode();
        handler.sendMessage(message);
    }
    @Override
    public void runScan() {
        // This is queued before the permission check, so the code-1 message is sent on every run,
        // whatever the scan does.
        handler.sendEmptyMessageDelayed(1, 500);
        if (!PermissionChecker.getInstance().hasPermission(AppManager.getInstance().getContext())) {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = null;
            message.arg1 = mPath.hashCode();
            message.arg2 = pickedType;
            handler.sendMessage(message);
        } else {
            ArrayList<FileInfo2> files;
            if (isFolderOnly) {
                files = queryFolder();
            } else {
                files = queryFromFolder();
            }
            // A cancelled scan posts no result. addAppTwinData runs after the lists are sorted, so
            // its entry stays first.
            if (!isCancelled()) {
                addAppTwinData(files);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = files;
                message.arg1 = mPath.hashCode();
                message.arg2 = pickedType;
                handler.sendMessage(message);
            }
        }
    }
    public final void addAppTwinData(ArrayList<FileInfo2> fileList) {
        // Only this exact path string matches; the same path with a trailing slash gets no extra
        // entry.
        if ("/storage/emulated/0".equals(mPath)) {
            try {
                String userStoragePath = PathManager.getInstance().getUserStoragePath();
                if (userStoragePath == null) {
                    return;
                }
                FileInfo2 fileBean = new FileInfo2();
                fileBean.setFileName(AppManager.getInstance().getContext().getString(R.string.hidisk_app_twin_data));
                fileBean.setFilePath(userStoragePath);
                fileBean.setIsFile(false);
                fileBean.setClonePath(true);
                // The entry is inserted at index 0 as a directory flagged as a clone path. Because
                // the add is the last step, an exception leaves the list without it.
                fileList.add(0, fileBean);
            } catch (Exception e) {
                FilesLogger.logError("ScanPickFileTask", "addAppTwinData has something wrong : " + e.toString());
            }
        }
    }
    public final void addImageFile(ArrayList<FileInfo2> files, File file) {
        boolean flag = false;
        String fileExt = HiDiskCommonUtil.getFileExtension(file);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.toLowerCase(Locale.getDefault()));
        // Keeps the file only when the lowercased extension is non-empty and its MIME type starts
        // with "image/". For example, "JPG" becomes "jpg", MimeTypeMap gives "image/jpeg", and the
        // file is kept. "txt" gives "text/plain", and the file is dropped.
        if (!TextUtils.isEmpty(HiDiskCommonUtil.getFileExtension(file).toLowerCase(Locale.getDefault())) && mimeType != null && mimeType.toLowerCase(Locale.getDefault()).startsWith("image/")) {
            flag = true;
        }
        if (flag) {
            files.add(toFileItem(file));
        }
    }
    public final boolean isHiddenSkipped(boolean networkPath, File file) {
        // Files that are not hidden are never skipped. A hidden file is skipped when hidden files
        // are not shown, and also when it lies in a safe box path even if they are shown.
        return file.isHidden() && (!CacheUtil.isShowHiddenFiles() || BoxFileHelper.isSafeBoxPath(networkPath, file.getPath()));
    }
    /**
     * A true result means the caller must not add the file, because it was either excluded or
     * already added here. A false result means the caller treats it as an ordinary file; this
     * happens when there is no DRM adapter, the file is not DRM, there is no calling activity, or
     * the file is not restricted.
     */
    public final boolean handleDrmFile(File file, ArrayList<FileInfo2> fileList) {
        DrmManagerAdapter adapter;
        ComponentName callingActivity;
        String packageName;
        String className;
        if ((adapter = DrmHelper.getDrmManagerAdapter()) == null || !adapter.isDrm(file)
                || (callingActivity = ActivityCallbacks.getCurrentActivity().getCallingActivity()) == null) {
            return false;
        }
        Locale locale;
        packageName = callingActivity.getPackageName();
        className = callingActivity.getClassName();
        if (packageName != null) {
            locale = Locale.getDefault();
            String packageNameLowerCase = packageName.toLowerCase(locale);
            if (packageNameLowerCase.contains("phonebook") || packageNameLowerCase.contains("contact")) {
                return true;
            }
        }
        if (className != null) {
            locale = Locale.getDefault();
            className = className.toLowerCase(locale);
            // This test comes before the "widget"/"frame" test, so a class name that contains both
            // words still has the file added.
            if (className.indexOf("photographs") != -1) {
                fileList.add(toFileItem(file));
                pickedType = 1;
                return true;
            }
            if (className.indexOf("widget") != -1 || className.indexOf("frame") != -1) {
                return true;
            }
        }
        // Any other caller reaches this line: restricted files are left out, and other files are
        // returned to the caller to add.
        return DrmHelper.isRestrictedFile(PathUtils.getFilePath(file));
    }
    public final ArrayList<FileInfo2> queryFolder() {
        ArrayList fileList = new ArrayList();
        // An empty list is returned whenever isPathSupported reports true for the path, before the
        // folder is read.
        if (PathManager.getInstance().isPathSupported(mPath)) {
            return fileList;
        }
        FileRedirector fileRedirect = new FileRedirector(mPath);
        if (!fileRedirect.exists()) {
            return fileList;
        }
        File[] files = fileRedirect.listFiles();
        if (files == null || files.length == 0) {
            return fileList;
        }
        for (File file : files) {
            if ((file.isDirectory() && !file.isHidden() && file.exists())) {
                fileList.add(toFileItem(file));
            }
        }
        try {
            // Sorting relies on the ordering of FileInfo2 itself. If the sort throws, the error is
            // logged and the list is returned unsorted.
            Collections.sort(fileList);
        } catch (Exception e) {
            FilesLogger.logError("ScanPickFileTask", "queryFolder CollectionsSort error: " + e.toString());
        }
        return fileList;
    }
    public final ArrayList<FileInfo2> queryFromFolder() {
        ArrayList fileList = new ArrayList();
        // At the storage root, the method returns one root entry per storage volume in the order
        // PathManager gives them, unsorted and without reading any folder.
        if (mPath.equals(AppConfig.getStorageRootPath())) {
            PathManager pathManager = PathManager.getInstance();
            Iterator storageVolumeInfos = pathManager.getStorageVolumeInfos().iterator();
            while (storageVolumeInfos.hasNext()) {
                StorageVolumes.StorageVolumeItem item = (StorageVolumes.StorageVolumeItem) storageVolumeInfos.next();
                CommonFileBean commonCategoryFile = FileBeanConverter.createRootBean(item.getPath(), item.getDescription());
                commonCategoryFile.setIconRid(item.getIconResId());
                commonCategoryFile.setRoot(true);
                fileList.add(commonCategoryFile);
            }
            return fileList;
        } else if (PathManager.getInstance().isPathSupported(mPath)) {
            return fileList;
        } else {
            boolean isNetworkPath = PathManager.getInstance().isNetworkPath(mPath);
            excludePath = PathManager.getInstance().getVolumeName(mPath);
            FileRedirector ufsFile = new FileRedirector(mPath);
            if (!ufsFile.exists()) {
                return fileList;
            }
            File[] files = ufsFile.listFiles();
            if (files == null || files.length == 0) {
                return fileList;
            }
            ArrayList folderList = new ArrayList();
            ArrayList fileList2 = new ArrayList();
            for (File file : files) {
                ufsFile = new FileRedirector(file);
                if (!isHiddenSkipped(isNetworkPath, file) && ufsFile.exists() && !BoxFileHelper.isRestoreTempPath(file.getPath(), excludePath)) {
                    String extension;
                    if (ufsFile.isDirectory()) {
                        folderList.add(toFileItem(file));
                    } else {
                        boolean handleDrm = false;
                        if (AppConfig.isDrmSupported) {
                            extension = HiDiskCommonUtil.getFileExtension(file).toLowerCase(Locale.getDefault());
                            // Only files ending in "dcf" go through handleDrmFile, and only when
                            // DRM support is on.
                            if ("dcf".equals(extension)) {
                                handleDrm = true;
                            }
                        }
                        if (handleDrm && handleDrmFile(file, fileList2)) {
                        } else {
                            Intent intent = ActivityCallbacks.getCurrentActivity().getIntent();
                            SafeIntent safeIntent = new HiCloudSafeIntent(intent);
                            // The image filter applies only outside pick mode, with filter mode
                            // on, and when the current activity's intent has a "curPath" extra.
                            // For example, pick mode false, filter mode true and curPath present
                            // give false, so addImageFile keeps only images.
                            boolean flag = mIsPickMode || !mIsImageFilterMode || safeIntent.getStringExtra("curPath") == null;
                            if (flag) {
                                fileList2.add(toFileItem(file));
                            } else {
                                addImageFile(fileList2, file);
                            }
                        }
                    }
                }
            }
            try {
                // Folders and files are sorted separately and then joined with all folders first.
                // If a sort fails, the error is logged and the lists are joined as they stand.
                Collections.sort(folderList);
                Collections.sort(fileList2);
            } catch (Exception e) {
                FilesLogger.logError("ScanPickFileTask", "queryFromFolder CollectionsSort error: " + e.toString());
            }
            fileList.addAll(folderList);
            fileList.addAll(fileList2);
            folderList.clear();
            fileList2.clear();
            return fileList;
        }
    }
    public final FileInfo2 toFileItem(File file) {
        // Converts the file through FileRedirector, then sets mSort as its sort position and a
        // transliterated name as its sort key.
        FileInfo2 categoryFile = FileBeanConverter.convert(new FileRedirector(file));
        categoryFile.setSortPosition(mSort);
        categoryFile.setSortFileName(HiDiskCommonUtil.transliterateName(file.getName()));
        return categoryFile;
    }
}
