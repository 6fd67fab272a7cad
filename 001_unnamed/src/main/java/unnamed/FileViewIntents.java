/*
 * Gives UI code one place to read file, selection and paste state, and to launch the viewer
 * screens. The instance methods mostly forward to FileItem2, the shared AppManager and
 * CloudManager singletons, or static FilePasteThread state. They keep no fields of their own. The
 * static methods put the current selection into shared static holders, fill an Intent limited to
 * one package, and either start it or return it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.view.activity.category.CategoryFileListActivity;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.activity.file.FileViewerAnimationActivity;

import java.util.ArrayList;

public class FileViewIntents
{
    public int getDcfType(FileItem2 fileItem) {
        return fileItem.getDrmDcfType();
    }

    public String getMimeType(FileItem2 fileItem) {
        return fileItem.getDrmMimeType();
    }

    public Resources getAppResources() {
        return AppManager.getInstance().getContext().getResources();
    }

    public String getFilePath(FileItem2 fileItem) {
        return fileItem.getFilePath();
    }

    public String getCurrentPath() {
        return CloudManager.getInstance().getCurrentPath();
    }

    public String getRootPath() {
        return AppConfig.getRootPath();
    }

    public void resetSelectionMode() {
        // Writes the fixed value 15 into the shared CloudManager, so every caller sees the change.
        CloudManager.getInstance().setSelectionMode(15);
    }

    public int getSelectionCount() {
        return CloudManager.getInstance().getSelectionCount();
    }

    /**
     * Returns the task's default conflict action, while getInfo returns its current one.
     */
    public FilePasteThread.ConflictAction getEnvelope(FilePasteThread task) {
        return task.getDefaultAction();
    }

    public String getFileName(FileItem2 fileItem) {
        return fileItem.getFileName();
    }

    public ArrayList<String> getPathList() {
        return CloudManager.getInstance().getPathList();
    }

    /**
     * Only FileExistException has its text read. Any other exception, and null (instanceof is
     * false for null), gives an empty string, never null.
     */
    public String getErrorMessage(Exception error) {
        if (error instanceof FileExistException) {
            return ((FileExistException) error).getMessageText();
        }
        return "";
    }

    /**
     * Reads process-wide static state on FilePasteThread rather than state from any one task.
     */
    public int getStatusCode() {
        return FilePasteThread.getErrorCode();
    }

    public FilePasteThread.ConflictAction getInfo(FilePasteThread task) {
        return task.getCurrentAction();
    }

    public void setStatusCode(int code) {
        FilePasteThread.reservedCallback(code);
    }

    /**
     * Passes a null file list, so the shared data list is left alone, and isRecent as false.
     */
    public static void openImageViewer(Context cxt, ArrayList<? extends CommonFileBean> list, String filePath, String type, String fileName, int selectionMode, String pickSetting, boolean hidePaste) {
        startImageViewer(cxt, list, filePath, type, fileName, selectionMode, null, false, pickSetting, hidePaste);
    }

    public static void startImageViewer(Context cxt, ArrayList<? extends CommonFileBean> list, String curPath, String type, String title, int selectionMode, ArrayList<FileItem2> fileList, boolean isRecent, String pickSetting, boolean hidePaste) {
        // A null context falls back to the application context from AppManager.
        if (cxt == null) {
            cxt = AppManager.getInstance().getContext();
        }
        ArrayList<CommonFileBean> selectedFiles = new ArrayList<>();
        // Copies the caller's list into a new ArrayList, so adding or removing items in the
        // caller's list later does not change the stored selection. A null list throws
        // NullPointerException here.
        selectedFiles.addAll(list);
        Intent intent = new Intent("com.huawei.hidisk.action.IMAGE_VIDEO_VIEWER");
        intent.setPackage("com.huawei.filemanager");
        // The selection goes through static shared state, not the intent, and is set before
        // startActivity.
        HiDiskCommonUtil.setSelectedFiles(selectedFiles);
        // Unlike startFileViewer, a null fileList leaves the data list from an earlier call in
        // place.
        if (fileList != null) {
            AppUtils.setDataList(fileList);
        }
        intent.putExtra("key_from", title);
        AppUtils.addPickFileParams(cxt, intent);
        intent.putExtra("curPath", curPath);
        intent.putExtra("type", type);
        intent.putExtra("isFromRecent", isRecent);
        intent.putExtra("isFromCloudDisk", false);
        intent.putExtra("hideActionBarEndIcon", hidePaste);
        cxt.startActivity(intent);
    }

    public static void startFileViewer(Context cxt, int sx, int sy, ArrayList<? extends CommonFileBean> list, String curPath, CommonFileBean fileBean, String type, String fileName, int selectionMode, View v, ArrayList<FileItem2> fileList, boolean isRecent, String pickSetting, boolean hidePaste, boolean isFromDistributed) {
        // Checked before the null fallback; instanceof is false for null, so a null context skips
        // this without error.
        if ((cxt instanceof StorageActivity) || (cxt instanceof CategoryFileListActivity)) {
            ((HiDiskBaseActivity) cxt).setOpeningFile(true);
        }
        if (cxt == null) {
            cxt = AppManager.getInstance().getContext();
        }
        Intent intent = new Intent(cxt, FileViewerAnimationActivity.class);
        intent.setPackage("com.huawei.filemanager");
        // Stores the caller's list itself, not a copy as startImageViewer does.
        HiDiskCommonUtil.setSelectedFiles((ArrayList) list);
        // Always overwrites the shared data list, even with null.
        AppUtils.setDataList(fileList);
        intent.putExtra("curPath", curPath);
        intent.putExtra("type", type);
        intent.putExtra("isFromRecent", isRecent);
        intent.putExtra("key_from", fileName);
        AppUtils.addPickFileParams(cxt, intent);
        intent.putExtra("isFromCloudDisk", false);
        intent.putExtra("hideActionBarEndIcon", hidePaste);
        intent.putExtra("isFromDistributed", isFromDistributed);
        // Without a fileBean these three extras are simply absent from the intent.
        if (fileBean != null) {
            intent.putExtra("isFromOtherDevice", fileBean.isRemote());
            intent.putExtra("curFileLength", fileBean.getFileSize());
            intent.putExtra("curFileLurParams", fileBean.getLruFileKeyParams());
        }
        // The offsets are window coordinates minus the given start point. For a view at (120, 400)
        // with sx 100 and sy 380, bias_in_x and bias_in_y are both 20. The measured sizes come
        // from the view's last measure pass and are 0 if it was never measured.
        if (v != null) {
            // Start position of the opening animation
            int[] location = new int[2];
            v.getLocationInWindow(location);
            intent.putExtra("left_top_x", location[0]);
            intent.putExtra("left_top_y", location[1]);
            intent.putExtra("bias_in_x", location[0] - sx);
            intent.putExtra("bias_in_y", location[1] - sy);
            intent.putExtra("small_width", v.getMeasuredWidth());
            intent.putExtra("small_height", v.getMeasuredHeight());
        }
        // Only an Activity can get a result back, so it starts with request code 18. Other
        // contexts use plain startActivity.
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            activity.overridePendingTransition(0, 0);
            activity.startActivityForResult(intent, 18);
            return;
        }
        cxt.startActivity(intent);
    }

    /**
     * Builds but does not start the intent, and sets no action or component, only a package.
     * Unlike startFileViewer, it writes selectionMode and pickSetting directly as key_pick_num and
     * key_pick_from. It also omits isFromDistributed, has no null-context fallback and does not
     * mark any activity as opening a file.
     */
    public static Intent buildFileViewerIntent(Context cxt, int sx, int sy, ArrayList<? extends CommonFileBean> list, String curPath, CommonFileBean fileBean, String type, String fileName, int selectionMode, View v, ArrayList<FileItem2> fileList, boolean isRecent, String pickSetting, boolean hidePaste) {
        Intent intent = new Intent();
        intent.setPackage("com.huawei.filemanager");
        // Changes the same static selection and data list that the start methods use, even though
        // nothing is launched here.
        HiDiskCommonUtil.setSelectedFiles((ArrayList) list);
        AppUtils.setDataList(fileList);
        intent.putExtra("curPath", curPath);
        intent.putExtra("type", type);
        intent.putExtra("isFromRecent", isRecent);
        intent.putExtra("key_from", fileName);
        intent.putExtra("key_pick_num", selectionMode);
        intent.putExtra("key_pick_from", pickSetting);
        intent.putExtra("isFromCloudDisk", false);
        intent.putExtra("hideActionBarEndIcon", hidePaste);
        if (fileBean != null) {
            intent.putExtra("isFromOtherDevice", fileBean.isRemote());
            intent.putExtra("curFileLength", fileBean.getFileSize());
            intent.putExtra("curFileLurParams", fileBean.getLruFileKeyParams());
        }
        if (v != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            intent.putExtra("left_top_x", location[0]);
            intent.putExtra("left_top_y", location[1]);
            intent.putExtra("bias_in_x", location[0] - sx);
            intent.putExtra("bias_in_y", location[1] - sy);
            intent.putExtra("small_width", v.getMeasuredWidth());
            intent.putExtra("small_height", v.getMeasuredHeight());
        }
        return intent;
    }
}
