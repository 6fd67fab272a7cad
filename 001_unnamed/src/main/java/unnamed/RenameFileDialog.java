/*
 * Shows a rename dialog for the cloud file behind either an upload task or a download task. The
 * constructor chosen sets which task is non-null and the isUpload flag the button listeners carry.
 * On OK, a conflicting name first raises a confirmation dialog. handleRename then validates the
 * name through checkInput and, when it passes, writes it into the task, the file database and the
 * task manager. Both cancel and rename end by dismissing the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.ArrayList;

public class RenameFileDialog {
    private static final String TAG = "NetDiskReNameDialog";

    public Context context;

    /**
     * 上传文件
     */
    public FileUploadInfo uploadFile;

    /**
     * 下载文件
     */
    public DownloadItem2 downloadFile;

    /**
     * File 对象
     */
    public CloudFileInfo file;

    /**
     * Created by createDialog and set to null by dismissDialog, so showDialog must not be called
     * after dismissDialog.
     */
    public InputDialog inputDialog;

    /**
     * 错误输入信息显示layout
     */
    public HwErrorTipTextLayout errorTipLayout;

    /**
     * Holds the conflict confirmation dialog so that dismissDialog can close it along with the
     * input dialog.
     */
    public AlertDialogWrapper progressDialog;

    /**
     * Set by checkInput once the name passes the character checks, cut to 250 characters when too
     * long, and read by handleRename.
     */
    public String newFileName;

    /**
     * 上传文件重命名
     *
     * @param currContext
     *            context
     */
    public RenameFileDialog(Context currContext, String currentPath, CloudFileInfo fileInfo, FileUploadInfo uploadFile) {
        this.context = currContext;
        this.file = fileInfo;
        this.uploadFile = uploadFile;
        createDialog(true);
    }

    /**
     * 下载文件重命名
     *
     * @param currContext
     *            context
     */
    public RenameFileDialog(Context currContext, String currentPath, CloudFileInfo fileInfo,
                            DownloadItem2 downloadFile) {
        this.context = currContext;
        this.file = fileInfo;
        this.downloadFile = downloadFile;
        createDialog(false);
    }

    /**
     * Both buttons share ButtonClickListener and differ only in buttonId; the error layout read
     * after buildView is where the listeners take the typed name from.
     */
    public final void createDialog(boolean isUpload) {
        inputDialog = new InputDialog(context, 0, "cloudInputDialog", 0);
        inputDialog.setDialogTitle(context.getString(R.string.rename));
        inputDialog.setNegativeButton(context.getString(R.string.cancel), new ButtonClickListener(2, isUpload));
        inputDialog.setPositiveButton(context.getString(R.string.menu_ok), new ButtonClickListener(1, isUpload));

        inputDialog.setInputName(file.getFileName(), !file.isCloudDirectory());
        inputDialog.buildView();
        errorTipLayout = inputDialog.getErrorTipLayout();
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        inputDialog.showDialog();
    }

    /**
     * dismissDialog
     */
    public void dismissDialog() {
        if (inputDialog != null) {
            inputDialog.close();
            // 清空不用的
            inputDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * ButtonClickListener
     *
     */
    public class ButtonClickListener implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
        protected static final int SURE = 1;

        protected static final int CANCEL = 2;

        public int buttonId;

        public boolean isUpload;

        public ButtonClickListener(int bId, boolean isUpload) {
            buttonId = bId;
            this.isUpload = isUpload;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (buttonId == SURE) {
                // Without the error layout there is no typed name to read, so OK does nothing and
                // the dialog stays as it is.
                if (errorTipLayout == null) {
                    return;
                }

                final String newName = errorTipLayout.getEditText().getText().toString().trim();
                String oldName;
                if (isUpload) {
                    oldName = uploadFile.getFileName();
                } else {
                    oldName = downloadFile.getFileName();
                }
                // A conflicting name routes handleRename through the confirmation dialog's button;
                // otherwise it runs at once. In both cases it is handed the input dialog.
                if (AppUtils.isConflictingName(oldName, newName)) {
                    CommonUtil.setDialogShowing(dialog, false);
                    progressDialog = HiDiskCommonUtil.createInputDialog(inputDialog, oldName, true, context,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int which1) {
                                    handleRename(dialog);
                                }
                            });
                } else {
                    handleRename(dialog);
                }

                FilesLogger.i(TAG, "renameClick end.");

            } else if (buttonId == CANCEL) {
                CommonUtil.setDialogShowing(dialog, true);
                dialog.dismiss();
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false leaves the key event unhandled, so the dialog still processes it
            // normally.
            CommonUtil.setDialogShowing(dialog, true);
            return false;
        }

        public final void handleRename(DialogInterface dialog) {
            if (checkInput(dialog, errorTipLayout)) {
                FilesLogger.d(TAG, "newFileName : " + newFileName);
                if (isUpload) {
                    FilesLogger.i(TAG, "upload file renameClick begin.");
                    uploadFile.setFileName(newFileName);
                    // Upload order: the task record first, then the file name by file id, then the
                    // running upload task.
                    UploadDbHelper.getInstance().updateItem(uploadFile);
                    DatabaseUtil.getInstance().updateFileName(uploadFile.getFileId(), newFileName);
                    UploadManager.getInstance().updateTask(uploadFile);
                } else {
                    FilesLogger.i(TAG, "download file renameClick begin.");
                    downloadFile.setFileName(newFileName);
                    downloadFile.setDisplayName(newFileName);
                    // Example: save path /a/b/old.txt and new name new.txt give /a/b/new.txt,
                    // since only the part after the last slash is replaced; an empty save path is
                    // left as is.
                    String settingName = downloadFile.getSavePath();
                    if (!TextUtils.isEmpty(settingName)) {
                        settingName = settingName.substring(0, settingName.lastIndexOf("/")) + "/" + newFileName;
                        downloadFile.setSavePath(settingName);
                    }
                    DatabaseUtil.getInstance().updateFileName(downloadFile.getFileId(), newFileName);
                    DownloadManager.getInstance().updateTask(downloadFile);
                }
            }
            // dismiss is called on every path; a rejected name leaves setDialogShowing at false
            // from checkInput, while an accepted one has set it to true.
            dialog.dismiss();
        }
    }

    public final boolean checkInput(DialogInterface dialog, HwErrorTipTextLayout errorTipLayout) {
        Message emptyMessage = new Message();
        emptyMessage.what = 1045;
        CommonUtil.setDialogShowing(dialog, false);

        String inputName = errorTipLayout.getEditText().getText().toString().trim();

        // Checks run in order, and the first failure sets its error text and returns false: empty
        // name, then two illegal-character checks, then a duplicate among the cached files.
        if (inputName.trim().equals("")) { // 输入为空
            errorTipLayout.setError(context.getString(R.string.input_nothing));
            return false;
        }

        if (CacheFileUtil.hasIllegalChar(inputName)) {
            errorTipLayout.setError(context.getString(R.string.illegal_char_tip));
            return false;
        }

        if (TaskExecutor3.containsIllegalCharacters(inputName)) {
            errorTipLayout.setError(context.getString(R.string.filename_contains_illegal_characters));
            return false;
        }

        // The duplicate search runs against the files listed under /Netdisk/. Renaming Report.pdf
        // to report.pdf skips it, because the comparison with the current name ignores case.
        ArrayList<CloudFileInfo> cache = new ArrayList<>();
        cache.addAll(DatabaseUtil.getInstance().queryFiles("/Netdisk/", 0, true));

        // newFileName is assigned before the duplicate check, so a name rejected as a duplicate
        // still leaves it set.
        newFileName = inputName;
        if (TaskExecutor3.isNameTooLong(newFileName)) {
            newFileName = newFileName.substring(0, 250);
        }

        // 若选中的文件和当前命名的文件同名，则可以改名，否则需要判断重名
        if (file != null && !newFileName.equalsIgnoreCase(file.getFileName())) {
            // 重命名判断重名
            if (NetDiskLogic.getInstance().hasFileName(newFileName.trim(), null, cache)) { // 判断重名

                errorTipLayout.setError(context.getString(R.string.dest_same_file));
                CommonUtil.announceForAccessibility(context.getString(R.string.dest_same_file));
                return false;
            }
        }

        // Only the accepted path sets the showing flag back to true.
        CommonUtil.setDialogShowing(dialog, true);
        return true;
    }
}
