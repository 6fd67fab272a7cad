/*
 * Keeps the dialogs and shared state of the recently-deleted screen on one lazily created
 * instance, and offers static helpers for recycled items. The detail, delete and clear-all dialogs
 * hand button presses to DialogActionListener or the detail click handlers. These may raise a
 * cache-conflict dialog through ConfirmDeleteClickListener, and each path ends in
 * notifyRestoreOrDelete, which forwards the choice to the caller's RecentlyDeletedListener. Other
 * helpers split mixed cloud and local items with per-kind counts, count cache conflicts, build
 * large-file cache paths, reduce local items to file paths and covering directories, and prune
 * empty folders under the recycle root.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.RecentlyDeletedListener;
import com.huawei.hidisk.common.splitmode.interfaces.BtnHoverListener;
import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

public class RecentlyDeletedUtil {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static volatile RecentlyDeletedUtil instance;
    /**
     * Replaced on each showDeleteCompletelyDialog call. dismissAllDialogs dismisses it but keeps
     * the reference, and the detail click handlers set it to null.
     */
    public AlertDialogWrapper deleteDialog;
    public HwButton deleteButton;
    public HwButton restoreButton;
    public AlertDialogWrapper detailDialog;
    public AlertDialogWrapper clearAllDialog;
    public ProgressDialog2 restoreDialog;
    public Context context;
    public AlertDialogWrapper conflictDialog;
    /**
     * Passed to the adapter's getSelectedCount when the delete dialog works out how many items it
     * names.
     */
    public boolean selectAll = false;
    /**
     * Static, so every instance and caller reads and writes the same path.
     */
    public static String currentPath;
    /**
     * Persists between delete dialogs. When isDeleteTipsLayout is set and not everything is
     * checked, the next dialog shows this earlier text again.
     */
    public String dialogTitle;
    /**
     * Bit set built by addFlags with OR and reset to 0 by clearFlags. For example, addFlags(1)
     * then addFlags(4) makes getFlags return 5.
     */
    public int pendingFlags = 0;

    /** The recycle bin's name as the quick-access row shows it. */
    public static String getRecycleBinName() {
        return AppManager.getInstance().getContext().getString(R.string.recycle_bin_name);
    }

    /**
     * Lazy creation: the first call stores the new object in the static field, and each later call
     * returns that same object.
     */
    public static RecentlyDeletedUtil getInstance() {
        if (instance == null) {
            instance = new RecentlyDeletedUtil();
        }
        return instance;
    }

    public static void setCurrentPath(String path) {
        currentPath = path;
    }

    public static String getCurrentPath() {
        return currentPath;
    }

    /**
     * The detail, clear-all, restore and conflict dialogs are dismissed and their fields nulled.
     * The delete dialog is only dismissed, so isAnyDialogShowing still asks it for its isShowing
     * state.
     */
    public void dismissAllDialogs() {
        dismissDetailDialog();
        dismissClearAllDialog();
        dismissRestoreDialog();
        dismissConflictDialog();
        if (null != deleteDialog) {
            deleteDialog.dismiss();
        }
    }

    public void dismissConflictDialog() {
        if (null != conflictDialog) {
            conflictDialog.dismiss();
            conflictDialog = null;
        }
    }

    public void dismissClearAllDialog() {
        if (null != clearAllDialog) {
            clearAllDialog.dismiss();
            clearAllDialog = null;
        }
    }

    public void dismissDetailDialog() {
        if (null != detailDialog) {
            detailDialog.dismiss();
            detailDialog = null;
        }
    }

    public void dismissRestoreDialog() {
        if (null != restoreDialog) {
            restoreDialog.dismiss();
            restoreDialog = null;
        }
    }

    /**
     * Returns null for null input. Otherwise it returns a new list holding the same CloudFileInfo
     * objects, each changed in place. Each is marked as cloud-sourced, sorts by its file name,
     * gets a last-modified time parsed from its recycled time (or its modify time when that is
     * empty), and gets a sort type from its MIME category.
     */
    public ArrayList<CommonFileBean> prepareCloudFiles(ArrayList<CloudFileInfo> cloudFileInfos) {
        ArrayList<CommonFileBean> commonFileBeans = new ArrayList<>();
        if (cloudFileInfos == null) {
            return null;
        }

        ListIterator<CloudFileInfo> iterator = cloudFileInfos.listIterator();
        while (iterator.hasNext()) {
            CommonFileBean bean = iterator.next();
            bean.setFromCloudDisk(true);
            bean.setNameForSort(bean.getFileName());
            // The recycled time is preferred so that cloud items sort by when they entered the
            // bin. The detail dialog uses the same fallback order.
            if (!TextUtils.isEmpty(bean.getRecycledTime())) {
                bean.setLastModified(TimeUtil.parseCloudTime(bean.getRecycledTime()));
            } else {
                bean.setLastModified(TimeUtil.parseCloudTime(bean.getModifyTime()));
            }
            bean.setFileTypeForSort(MimeTypeUtils.getCategory(bean.getFileName(), true).getFileType());
            commonFileBeans.add(bean);
        }
        return commonFileBeans;
    }

    public ArrayList<CommonFileBean> queryRecycleItems(boolean isFileRecycle, EmptyHolder7 holder) {
        new ArrayList<CommonFileBean>();
        throw null;
    }

    /**
     * Returns a map whose "CloudDatas" key holds the cloud items and whose "LocalDatas" key holds
     * the local ones. Null entries are skipped. A cloud-flagged bean that is not a CloudFileInfo
     * is dropped, and so is a local bean that is not a FileInfo2. With two cloud folders, one
     * cloud file and three local files, report gets cloudDirCount "2", cloudFileCount "1",
     * localDirCount "0" and localFileCount "3".
     */
    public HashMap<String, ArrayList<?>> splitByCloudDisk(ArrayList<CommonFileBean> beans, LinkedHashMap<String, String> report) {
        HashMap<String, ArrayList<?>> fileInfos = new HashMap<>();
        ArrayList<CommonFileBean> cloudFileInfos = new ArrayList<>();
        ArrayList<FileInfo2> fileItemInfos = new ArrayList<>();
        Integer cloudDirs = 0;
        Integer cloudFiles = 0;
        Integer fileDirs = 0;
        Integer fileFiles = 0;
        ListIterator<CommonFileBean> iterator = beans.listIterator();
        while (iterator.hasNext()) {
            CommonFileBean commonFileBean = iterator.next();
            if (commonFileBean == null) {
                continue;
            }
            if (commonFileBean.isFromCloudDisk()) {
                if ((commonFileBean instanceof CloudFileInfo)) {
                    CloudFileInfo cloudFileInfo = (CloudFileInfo) commonFileBean;
                    cloudFileInfos.add(cloudFileInfo);
                    if (cloudFileInfo.isCloudDirectory()) {
                        cloudDirs++;
                    } else {
                        cloudFiles++;
                    }
                }
            } else if ((commonFileBean instanceof FileInfo2)) {
                FileInfo2 fileItemInfo = (FileInfo2) commonFileBean;
                fileItemInfos.add(fileItemInfo);
                if (fileItemInfo.isDirectory()) {
                    fileDirs++;
                } else {
                    fileFiles++;
                }
            }
        }
        // The counts go into the caller's map only when one is supplied, so passing null skips
        // reporting while the split still happens.
        if (null != report) {
            report.put("cloudDirCount", String.valueOf(cloudDirs));
            report.put("cloudFileCount", String.valueOf(cloudFiles));
            report.put("localDirCount", String.valueOf(fileDirs));
            report.put("localFileCount", String.valueOf(fileFiles));
        }
        fileInfos.put("CloudDatas", cloudFileInfos);
        fileInfos.put("LocalDatas", fileItemInfos);
        return fileInfos;
    }

    /**
     * For a file, only the two labels change, and the caller fills the size value itself.
     */
    public final void fillDetailText(CommonFileBean commonFileBean, TextView nameText,
                                TextView sizeTitle, TextView sizeValue, boolean isDirectory, boolean isCloud) {
        if (isDirectory) {
            nameText.setText(R.string.details_folder_name);
            sizeTitle.setText(R.string.folder_info_include);
            int amount;
            // A cloud folder shows its file count alone. A local folder adds its sub-folder count,
            // so one with 3 files and 2 sub-folders shows 5.
            if (isCloud && (commonFileBean instanceof CloudFileInfo)) {
                amount = commonFileBean.getFileCount();
            } else {
                amount = commonFileBean.getFileCount() + commonFileBean.getDirCount();
            }
            sizeValue.setText(CommonUtil.getRecentFileCountText(amount));
        } else {
            nameText.setText(R.string.details_file_name);
            sizeTitle.setText(R.string.file_info_size);
        }
    }

    /**
     * Dismisses the detail dialog without clearing its field and drops the delete dialog
     * reference. When restore is unavailable, it reports that and shows a toast instead of
     * notifying the listener.
     */
    private void onDetailRestoreClick(Context context, CommonFileBean commonFileBean, RecentlyDeletedListener listener, View view) {
        FilesLogger.logInfo("RecentlyDeletedUtil", "detail dialog choose restore click.");
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
        deleteDialog = null;
        if (FileDeleter.isRestoreUnavailable()) {
            FileDeleter.reportRestoreUnavailable();
            ToastHelper.showToast(context, R.string.recycle_unable_restore, Toast.LENGTH_SHORT);
            return;
        }
        notifyRestoreOrDelete(commonFileBean, true, false, listener);
    }

    /**
     * Sends the delete straight to the listener with isAllChecked false. It skips the confirmation
     * dialog and the cache-conflict check that the delete dialog goes through.
     */
    private void onDetailDeleteClick(CommonFileBean commonFileBean, RecentlyDeletedListener listener, View view) {
        FilesLogger.logInfo("RecentlyDeletedUtil", "detail dialog choose delete click.");
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
        deleteDialog = null;
        notifyRestoreOrDelete(commonFileBean, false, false, listener);
    }

    /**
     * The copy keeps later changes to the caller's list out of the message, because the handler
     * receives it after this returns.
     */
    public void checkDeleteFiles(ArrayList<FileInfo2> fileInfos, Handler mHandler) {
        ArrayList<FileInfo2> checkFiles = new ArrayList<>();
        checkFiles.addAll(fileInfos);
        FilesLogger.logInfo("RecentlyDeletedUtil", "recent delete checkDeleteFiles delFileSize : " + fileInfos.size());
        Message message = mHandler.obtainMessage(3);
        message.obj = checkFiles;
        mHandler.sendMessage(message);
    }

    /**
     * Posts a message only when free space at userPath is below 10485760 bytes (10 MB). With
     * enough space, the method only logs.
     */
    public static void checkStorageSpace(String userPath, Handler mHandler) {
        FilesLogger.logInfo("RecentlyDeletedUtil", "check storage space start.");
        if (ApkInfoReader.getAvailableSpace(userPath) < 10485760L) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "check storage space less than 10MB.");
            Message message = mHandler.obtainMessage(14);
            message.arg1 = 1;
            mHandler.sendMessage(message);
        }
        FilesLogger.logInfo("RecentlyDeletedUtil", "check storage space end.");
    }

    public void addFlags(int flag) {
        this.pendingFlags |= flag;
    }

    /**
     * A null listener makes every restore or delete request a no-op.
     */
    public void notifyRestoreOrDelete(CommonFileBean commonFileBean, boolean isRestore, boolean isAllChecked,
                                      RecentlyDeletedListener listener) {
        if (listener != null) {
            listener.doRestoreOrDeleteListener(isRestore, isAllChecked, commonFileBean);
        }
    }

    /**
     * Checks the detail, clear-all, restore and delete dialogs in that order, logs the first one
     * found showing, and returns true. The conflict dialog is not checked.
     */
    public boolean isAnyDialogShowing() {
        if ((detailDialog != null) && detailDialog.isShowing()) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "recent delete detailDialog isDialogShowing");
            return true;
        } else if ((clearAllDialog != null) && clearAllDialog.isShowing()) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "recent delete mClearAllDialog isDialogShowing");
            return true;
        } else if ((restoreDialog != null) && restoreDialog.isShowing()) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "recent delete mRestoreDialog isDialogShowing");
            return true;
        } else if (deleteDialog != null && deleteDialog.isShowing()) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "recent delete deleteDialog isDialogShowing");
            return true;
        }
        return false;
    }
    public int getFlags() {
        return pendingFlags;
    }

    public void clearFlags() {
        pendingFlags = 0;
    }
    /**
     * Same query with isFileRecycle set to false.
     */
    public ArrayList<CommonFileBean> queryRecycleItemsDefault(EmptyHolder7 holder) {
        return queryRecycleItems(false, holder);
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
    /**
     * All-checked (more than one) uses the select-all title. Otherwise the plural count title is used, unless
     * isDeleteTipsLayout is set, in which case dialogTitle keeps whatever was last assigned.
     */
    public void showDeleteCompletelyDialog(CommonFileBean commonFileBean, Context mContext,
                                           RecentlyDeletedAdapter mAdapter, RecentlyDeletedListener listener, boolean isDeleteTipsLayout) {
        if (mContext == null) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "showDeleteCompletelyDialog context is null");
            return;
        }
        Resources mRes = mContext.getResources();
        if (mRes == null) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "showDeleteCompletelyDialog resources is null");
            return;
        }
        if (mAdapter == null) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "showDeleteCompletelyDialog adapter is null");
            return;
        }

        // The count depends on the selectAll field, so setSelectAll must run before this dialog is
        // built.
        int selectedCount = mAdapter.getSelectedCount(selectAll);
        // One item gets the one-item text, even when it is all the bin holds.
        if (mAdapter.isAllChecked() && selectedCount > 1) {
            dialogTitle = mContext.getString(R.string.recycle_permanently_remove_select_all);
        } else if (!isDeleteTipsLayout) {
            dialogTitle = mRes.getQuantityString(R.plurals.recycle_permanently_remove_select_file, selectedCount, selectedCount);
        }

        // A new dialog is built on each call. Any previous deleteDialog reference is overwritten
        // without being dismissed here.
        deleteDialog = WidgetFactory.createPrimaryWidget(mContext);
        deleteDialog.setMessageText(dialogTitle);
        // Action 0 is the delete branch of DialogActionListener. The all-checked state is captured
        // now, so a later change in the adapter does not alter this button.
        deleteDialog.setPositiveButton(R.string.recycle_remove_completely, new DialogActionListener(0, mAdapter.isAllChecked(), commonFileBean, listener, mAdapter, mContext));
        // Action 2 falls to the default branch, which only dismisses.
        deleteDialog.setNegativeButton(R.string.cancel, new DialogActionListener(2, false, null, listener, mAdapter, mContext));
        deleteDialog.show();
        // The positive button is looked up and given the warning colour only after show().
        deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mRes.getColor(R.color.hidisk_control_warn_red));
    }

    /**
     * Static accessors that let the inner listeners reach the conflict dialog on a given instance.
     * The setter returns the stored dialog.
     */
    public static AlertDialogWrapper getConflictDialog(RecentlyDeletedUtil instance) {
        return instance.conflictDialog;
    }

    public static AlertDialogWrapper setConflictDialog(RecentlyDeletedUtil instance, AlertDialogWrapper dialog) {
        instance.conflictDialog = dialog;
        return instance.conflictDialog;
    }

    /**
     * Sums, for each bean, the count the cloud disk service keeps for that bean's cache path.
     * Beans whose path is not in the map add 0, and repeated beans count each time. With counts
     * {a=2, b=1} and beans whose paths are a, a and c, the result is 2 + 2 + 0 = 4. It returns 0
     * when the service is missing or its map is empty.
     */
    public static int countCacheConflicts(Collection<CommonFileBean> fileBeans) {
        CloudDiskService2 cloudDiskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (cloudDiskService == null) {
            FilesLogger.logError("RecentlyDeletedUtil", "cloudDiskRouter is null. ");
            return 0;
        }

        HashMap<String, Integer> dest = cloudDiskService.getCachePathCounts();
        if (dest.size() == 0) {
            return 0;
        }
        int count = 0;
        for (CommonFileBean fileBean : fileBeans) {
            count += dest.getOrDefault(fileBean.getCachePath(), 0);
        }
        return count;
    }
    /**
     * A null context or null resources makes this return without showing anything. The positive
     * button sends action 0 with allChecked true and no bean, so the delete covers the whole list.
     * The negative button has no listener and only dismisses.
     */
    public void showClearAllDialog(Context context, RecentlyDeletedListener listener, RecentlyDeletedAdapter adapter) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        clearAllDialog = WidgetFactory.createPrimaryWidget(context);
        clearAllDialog.setMessageText(resources.getString(R.string.recently_deleted_dialog_clear_all_title));
        clearAllDialog.setPositiveButton(R.string.menu_clear_all, new DialogActionListener(0, true, null, listener, adapter, context));
        clearAllDialog.setNegativeButton(R.string.cancel, new DialogActionListener(2, false, null, null, adapter, context));
        clearAllDialog.show();
        clearAllDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.hidisk_control_warn_red));
    }

    /**
     * Only files above 10485760 bytes whose MIME category is an image get a path, built as the
     * cache directory, a separator, the hash of editFilePath, and ".cache". Every other case
     * returns an empty string.
     */
    public static String getImageCachePath(long fileSize, String editFilePath) {
        if (fileSize > 10485760L) {
            if (MimeTypeUtils.getCategory(editFilePath, false).isImage()) {
                StringBuilder append = new StringBuilder(PathManager.getInstance().getCacheDir(true)).append(File.separator);
                String cacheName = DiskBitmapCache.computeFileHash(editFilePath);
                return append.append(cacheName).append(".cache").toString();
            }
        }
        return "";
    }

    /**
     * Same size threshold and path layout as getImageCachePath, but it tests getFileType() == 0
     * instead of the MIME category, and it hashes getFilePath().
     */
    public static String getFileCachePath(FileInfo2 fileInfo) {
        boolean condition = (fileInfo.getFileSize() > 10485760L) && (fileInfo.getFileType() == 0);
        if (condition) {
            StringBuilder sb = new StringBuilder(PathManager.getInstance().getCacheDir(true)).append(File.separator);
            String imgCachePath = DiskBitmapCache.computeFileHash(fileInfo.getFilePath());
            return sb.append(imgCachePath).append(".cache").toString();
        }
        return "";
    }

    // Adds the parent path of the item, replacing the first listed path that lies below it.
    public static void addParentPath(boolean isSrcPath, ArrayList<String> parent,
                                      List<String> storagePath, FileInfo2 fileInfo) {
        String path;
        int i;
        // isSrcPath chooses the recorded source folder. Otherwise the parent folder of the item's
        // current file is used, and a missing file adds nothing.
        if (isSrcPath) {
            path = fileInfo.getSrcPath();
        } else {
            File file = fileInfo.getFile();
            if (file == null) {
                return;
            }
            path = file.getParent();
        }
        if (path == null) {
            return;
        }
        // A storage root is added at most once and never replaces another entry.
        if (storagePath.contains(path)) {
            if (!parent.contains(path)) {
                parent.add(path);
            }
            return;
        }
        // Finds the first entry that begins with the new path. With parent ["/a/b/c"] and path
        // "/a/b", "/a/b/c" is removed and the list becomes ["/a/b"]. An exact duplicate also
        // matches itself, so it is moved to the end rather than listed twice.
        i = 0;
        for (; i < parent.size(); i++) {
            String parentPath = parent.get(i);
            if (parentPath != null && parentPath.startsWith(path)) {
                break;
            }
        }
        if (i < parent.size()) {
            parent.remove(i);
        }
        parent.add(path);
    }

    /**
     * A directory always adds its own full path. A file reaches addParentPath only while files is
     * still empty, which in groupPathsByType happens when the list had more than 100 items.
     */
    public static void collectPathForItem(FileInfo2 fileInfo,
                                           boolean isSrcPath, ArrayList<String> parent,
                                           List<String> storagePath, ArrayList<String> files) {
        if (fileInfo.isDirectory()) {
            if (isSrcPath) {
                // The source folder joined with the name gives the directory's full original
                // location.
                parent.add(fileInfo.getSrcPath() + File.separator + fileInfo.getFileName());
            } else {
                parent.add(fileInfo.getFilePath());
            }
        } else if (files.isEmpty()) {
            addParentPath(isSrcPath, parent, storagePath, fileInfo);
        }
    }

    public void showDetailDialog(Context mContext, CommonFileBean commonFileBean,
                                 RecentlyDeletedListener listener) {
        // Quick repeated taps are ignored so that a second detail dialog is not stacked on the
        // first.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        if (mContext == null) {
            FilesLogger.logInfo("RecentlyDeletedUtil", "showDeleteDetail context is null");
            return;
        }
        // Stored on the instance because the font-scale check and the hover listeners below read
        // this field.
        context = mContext;
        detailDialog = WidgetFactory.createPrimaryWidget(mContext);
        detailDialog.setTitle(R.string.details_panel_title);
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // At a font scale of 1.75 or more, a separate detail layout is inflated.
        if (HiDiskCommonUtil.getFontScale(context) >= 1.75f) {
            view = layoutInflater.inflate(R.layout.recycle_file_detail_font_scale_2, null);
        } else {
            view = layoutInflater.inflate(R.layout.recycle_file_detail, null);
        }
        // The root's first child is made non-focusable.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).getChildAt(0).setFocusable(false);
        }

        TextView pathName = (TextView) ViewUtils3.findView(view, R.id.recycle_file_name);
        TextView pathSize = (TextView) ViewUtils3.findView(view, R.id.recycle_file_size);
        TextView title = (TextView) ViewUtils3.findView(view, R.id.recycle_details_title);
        TextView size = (TextView) ViewUtils3.findView(view, R.id.recycle_size);
        TextView time = (TextView) ViewUtils3.findView(view, R.id.recycle_time);
        TextView pathTv = (TextView) ViewUtils3.findView(view, R.id.recycle_path);
        restoreButton = (HwButton) ViewUtils3.findView(view, com.huawei.hidisk.common.R.id.restore);
        deleteButton = (HwButton) ViewUtils3.findView(view, com.huawei.hidisk.common.R.id.delete);

        // Either flag marks the item as a folder, so the folder labels and the item count are used
        // instead of a size.
        boolean isDirectory = commonFileBean.isCloudDirectory() || commonFileBean.isDeleteDirectory();
        boolean isCloud = commonFileBean.isFromCloudDisk();
        fillDetailText(commonFileBean, pathName, pathSize, size, isDirectory, isCloud);

        String timeStr;
        // Cloud items use the recycled time and fall back to the modify time; local items always
        // show the modify time. The two kinds also use different size formatters.
        if (isCloud && (commonFileBean instanceof CloudFileInfo)) {
            CloudFileInfo cloudFileInfo = (CloudFileInfo) commonFileBean;
            title.setText(cloudFileInfo.getFileName());
            timeStr = TextUtils.isEmpty(cloudFileInfo.getRecycledTime()) ?
                    cloudFileInfo.getModifyTime() : cloudFileInfo.getRecycledTime();
            if (!isDirectory) {
                size.setText(HiDiskCommonUtil.formatCloudSize(commonFileBean.getFileSize()));
            }
        } else {
            title.setText(commonFileBean.getFileName());
            timeStr = commonFileBean.getModifyTime();
            if (!isDirectory) {
                size.setText(HiDiskCommonUtil.formatSizeText(commonFileBean.getFileSize()));
            }
        }
        time.setText(TimeUtil.formatIsoTime(timeStr));
        String displayPath = getDisplayPath(commonFileBean, mContext);
        pathTv.setText(HiDiskCommonUtil.toRtlPath(mContext, displayPath));

        detailDialog.setCustomView(view);
        ViewUtils.disableFocusHighlight(restoreButton);
        ViewUtils.disableFocusHighlight(deleteButton);
        // Each lambda captures this dialog's bean, context and listener, so a button acts on the
        // item the dialog was opened for.
        restoreButton.setOnClickListener(v -> onDetailRestoreClick(mContext, commonFileBean, listener, v));
        deleteButton.setOnClickListener(v -> onDetailDeleteClick(commonFileBean, listener, v));
        restoreButton.setOnHoverListener(new BtnHoverListener(context));
        deleteButton.setOnHoverListener(new BtnHoverListener(context));
        detailDialog.setCancelable(true);
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.show();
    }
    /**
     * A null bean gives null. A cloud item is resolved through getCloudDisplayPath. A local item
     * gets its short path, and an SD-card path is prefixed with the SD card's own short path and a
     * separator.
     */
    public final String getDisplayPath(CommonFileBean fileInfo, Context mContext) {
        if (fileInfo == null) {
            return null;
        }

        String displayPath;
        String path = fileInfo.getSrcPath();

        if (fileInfo.isFromCloudDisk()) {
            displayPath = getCloudDisplayPath(fileInfo, mContext);
        } else {
            boolean isSD = PathManager.getInstance().isSdCardPath(path);
            displayPath = PathManager.getInstance().getShortPath(path);
            if (isSD) {
                String sdPath = ApkInfoReader.getSdCardPath();
                String sdPathShortName = PathManager.getInstance().getShortPath(sdPath);
                displayPath = sdPathShortName + File.separator + displayPath;
            }
        }
        return displayPath;
    }

    /**
     * Returns an empty string when the cloud disk service is unavailable or the bean is not a
     * CloudFileInfo. Otherwise it asks the service for the path from the file id, local id and
     * name, then formats it for display.
     */
    public final String getCloudDisplayPath(CommonFileBean fileInfo, Context mContext) {
        CloudDiskService2 cloudDiskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (cloudDiskService == null) {
            return "";
        }

        CloudFileInfo cloudFileInfo = null;
        if (fileInfo instanceof CloudFileInfo) {
            cloudFileInfo = (CloudFileInfo) fileInfo;
        }
        if (null == cloudFileInfo) {
            return "";
        }
        return FileDeleter.formatDisplayPath(mContext, cloudDiskService.getCloudFilePath(cloudFileInfo.getFileId(),
                cloudFileInfo.getLocalId(), cloudFileInfo.getFileName()));
    }

    // Splits the items into plain file paths and the directories that cover the rest.
    public static HashMap<String, ArrayList<String>> groupPathsByType(List<FileInfo2> fileList, boolean isSrcPath) {
        HashMap<String, ArrayList<String>> pathMap = new HashMap<String, ArrayList<String>>();
        // A null or empty list gives a map with neither key.
        if ((fileList == null) || fileList.isEmpty()) {
            return pathMap;
        }
        ArrayList<String> parent = new ArrayList<String>();
        ArrayList<String> files = new ArrayList<String>();
        List<String> storagePath = PathManager.getInstance().getStoragePaths();
        // With at most 100 items and no directory among them, only the "file" list is returned.
        // When this fails because a directory is present, files already holds every file path, so
        // the loop below only adds directories. When it fails because there are more than 100
        // items, files stays empty and each file contributes its parent folder instead.
        if (collectFilePaths(fileList, isSrcPath, files)) {
            pathMap.put("file", files);
            return pathMap;
        }
        for (FileInfo2 fileInfo : fileList) {
            if (fileInfo == null) {
                continue;
            }
            String path;
            if (isSrcPath) {
                path = fileInfo.getSrcPath();
            } else {
                path = fileInfo.getFilePath();
            }
            if (path == null) {
                continue;
            }

            // An item is skipped when its path begins with a directory already collected. Only
            // directories met earlier in the loop count, so the order of fileList matters.
            boolean skipped = false;
            for (String parentPath : parent) {
                // Null or empty entries in parent never cause a skip.
                if (StringUtils.isNullOrEmpty(parentPath) || !path.startsWith(parentPath)) {
                    continue;
                }
                skipped = true;
                break;
            }

            if (!skipped) {
                collectPathForItem(fileInfo, isSrcPath, parent, storagePath, files);
            }
        }
        pathMap.put("file", files);
        pathMap.put("directory", parent);
        return pathMap;
    }

    /**
     * Joins every path followed by a comma for the report; the set's iteration order decides the
     * order. Each existing directory whose path contains "/.File_Recycle/" is first pruned of
     * empty folders.
     */
    public static void reportParentPaths(HashSet<String> parents) {
        StringBuilder paths = new StringBuilder();
        Iterator<String> it = parents.iterator();
        while (it.hasNext()) {
            String path = it.next();
            paths.append(path + ",");
            File parent = FileUtils.getFile(path);
            boolean isDirectory = parent.exists() && parent.isDirectory();
            if (isDirectory && path.contains("/.File_Recycle/")) {
                deleteEmptyRecycleDir(parent);
            }
        }
        LinkedHashMap<String, String> report = new LinkedHashMap<>();
        report.put("parentPaths", paths.toString());
        AnalyticsReporter.report(200, "success", EventCodeMapper.getEventCode("09010"),
                "checkLocalFileParentPath", report);
    }

    // Returns true only for at most 100 items without any directory among them.
    public static boolean collectFilePaths(List<FileInfo2> fileList,
                                            boolean isSrcPath, ArrayList<String> files) {
        // Over 100 items returns false with files untouched.
        if (fileList.size() > 100) {
            return false;
        }
        boolean hasDirectory = false;
        for (FileInfo2 fileInfo : fileList) {
            if (fileInfo == null) {
                continue;
            }
            // A directory only marks the result false. The loop goes on, so on a false return
            // files can still hold the paths of the plain files.
            if (fileInfo.isDirectory()) {
                hasDirectory = true;
                continue;
            }
            if (isSrcPath) {
                String displayPath = fileInfo.getSrcPath() +
                        File.separator + fileInfo.getFileName();
                files.add(displayPath);
            } else {
                files.add(fileInfo.getFilePath());
            }
        }
        return !hasDirectory;
    }

    // Deletes empty directories upwards until the recycle root is reached.
    public static void deleteEmptyRecycleDir(File dir) {
        // Recursion stops at the folder named ".File_Recycle", which is itself never deleted.
        if (dir.getName().equals(".File_Recycle")) {
            return;
        }
        File[] files = dir.listFiles();
        // A null listing or any entry stops the climb, so only a run of empty folders is removed.
        if (files != null && files.length == 0) {
            File parentDir = dir.getParentFile();
            boolean isParentDirectory = parentDir != null && parentDir.exists()
                    && parentDir.isDirectory();
            // Deletion is tried only when the parent exists as a directory. A failed delete is
            // logged and the climb goes on, but the parent then still holds this folder and stops
            // at the next step.
            if (isParentDirectory && !dir.delete()) {
                FilesLogger.logInfo("RecentlyDeletedUtil", "delete file_recycle fail!");
            }
            deleteEmptyRecycleDir(parentDir);
        }
    }

    /**
     * Action 0 runs the delete flow with its cache-conflict check, action 1 runs the restore flow,
     * and any other value only dismisses the dialog.
     */
    public class DialogActionListener implements DialogInterface.OnClickListener {
        public int action;
        public boolean allChecked;
        public CommonFileBean bean;
        public RecentlyDeletedListener listener;
        public RecentlyDeletedAdapter adapter;
        public Context context;

        public DialogActionListener(int action, boolean allChecked, CommonFileBean commonFileBean,
                             RecentlyDeletedListener listener,
                             RecentlyDeletedAdapter adapter, Context context) {
            bean = commonFileBean;
            this.listener = listener;
            this.action = action;
            this.allChecked = allChecked;
            this.adapter = adapter;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (action) {
                case 0:
                    dialog.dismiss();
                    int number = 0;
                    // With everything checked, conflicts are counted over the adapter's whole file
                    // list; otherwise only over its checked files.
                    if (allChecked) {
                        HiDiskCommonUtil.reportEntry(708);
                        UBAAnalyze.E("PVF", String.valueOf(708), "1",
                                "8");
                        number = countCacheConflicts(adapter.getFileList());
                    } else {
                        HiDiskCommonUtil.reportEntry(46);
                        UBAAnalyze.E("PVF", String.valueOf(46), "1",
                                "8");
                        number = countCacheConflicts(adapter.checkedFiles);
                    }
                    // The conflict dialog appears only with a context, the check enabled and at
                    // least one conflict. In every other case the delete goes straight to the
                    // listener.
                    if (context != null && DeviceUtils.isCacheConflictCheckEnabled(context) && number > 0) {
                        setConflictDialog(RecentlyDeletedUtil.this,
                                UIUtil.createCacheConflictDialog(context,
                                        context.getResources().getQuantityString(R.plurals.delete_cache_conflict_msg, number, number),
                                        R.string.continuing,
                                        new ConfirmDeleteClickListener(true, allChecked, bean, listener),
                                        new ConfirmDeleteClickListener(false, allChecked, bean, listener)));
                        if (getConflictDialog(RecentlyDeletedUtil.this) != null) {
                            getConflictDialog(RecentlyDeletedUtil.this).show();
                        }
                    } else {
                        notifyRestoreOrDelete(bean, false, allChecked, listener);
                    }
                    break;
                case 1:
                    dialog.dismiss();
                    // Restore is refused with a report and a toast when it is unavailable, as in
                    // the detail dialog.
                    if (FileDeleter.isRestoreUnavailable()) {
                        FileDeleter.reportRestoreUnavailable();
                        ToastHelper.showToast(context, R.string.recycle_unable_restore,
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    notifyRestoreOrDelete(bean, true, false, listener);
                    break;
                default:
                    dialog.dismiss();
                    break;
            }
        }
    }
    /**
     * Dismisses the dialog, then forwards a delete only when confirm is true. The permanent field
     * is passed as the isAllChecked argument, and DialogActionListener fills it with its
     * allChecked value.
     */
    public class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
        public boolean confirm;
        public CommonFileBean bean;

        public RecentlyDeletedListener listener;

        public boolean permanent;

        public ConfirmDeleteClickListener(boolean confirm, boolean permanent, CommonFileBean commonFileBean,
                                   RecentlyDeletedListener listener) {
            this.confirm = confirm;
            bean = commonFileBean;
            this.listener = listener;
            this.permanent = permanent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (confirm) {
                notifyRestoreOrDelete(bean, false, permanent, listener);
            }
        }
    }
}
