/*
 * Drives a rename dialog for one pending transfer item, either a download or an upload. The
 * constructor chosen decides which item field is set and passes that choice to initDialog, which
 * builds the input dialog with an OK listener (type 1) and a Cancel listener (type 2). On OK,
 * onClick may first show a confirmation popup, then doRename calls checkInput. checkInput writes
 * newFileName, and doRename then reads it to update the database records and resume the transfer.
 * dismissDialogs closes both dialogs and drops them.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.ArrayList;

public class RenameDialogController {
    /**
     * Set only by the download constructor; it stays null for uploads.
     */
    public DownloadItem2 downloadFile;

    public String fileName;

    public InputDialog inputDialog;

    public CloudFileInfo fileBean;

    public Context context;

    public HwEditText editText;

    public HwErrorTipTextLayout errorTipLayout;

    /**
     * Set only by the upload constructor; the isUpload flag in each listener decides whether this
     * field or downloadFile is used.
     */
    public FileUploadInfo cloudFile;

    /**
     * Written by checkInput and read by doRename right after, so it must only be read after
     * checkInput has returned true.
     */
    public String newFileName;

    /**
     * Confirmation popup shown by onClick; it is kept so that dismissDialogs can close it.
     */
    public AlertDialogWrapper popupDialog;

    public RenameDialogController(Context context, String fileName, CloudFileInfo fileInfo, DownloadItem2 downloadFile) {
        this.context = context;
        this.fileName = fileName;
        this.fileBean = fileInfo;
        this.downloadFile = downloadFile;
        initDialog(false);
    }

    public RenameDialogController(Context context, String fileName, CloudFileInfo fileInfo, FileUploadInfo cloudFile) {
        this.context = context;
        this.fileName = fileName;
        this.fileBean = fileInfo;
        this.cloudFile = cloudFile;
        initDialog(true);
    }

    /**
     * The name field is prefilled from fileBean, so fileBean must be non-null here; the second
     * argument of setInputText is false for cloud directories.
     */
    public final void initDialog(boolean isUpload) {
        this.inputDialog = new InputDialog(context, 0, "cloudInputDialog", 0);
        inputDialog.setTitle(context.getString(R.string.rename));
        inputDialog.setNegativeButton(context.getString(R.string.cancel), new RenameClickListener(2, isUpload));
        inputDialog.setPositiveButton(context.getString(R.string.menu_ok), new RenameClickListener(1, isUpload));
        inputDialog.setInputText(fileBean.getFileName(), !fileBean.isCloudDirectory());
        editText = inputDialog.getEditText();
        errorTipLayout = inputDialog.getErrorTipLayout();
    }

    public void showDialog() {
        inputDialog.show();
    }

    /**
     * The dialog's showing flag is set to false before validation and only set back to true once
     * every check passes, so each early return leaves it false. Checks run in this order: the
     * shared rename check, empty name, two illegal-name checks, then truncation and a duplicate
     * check against the children of "/Netdisk/".
     */
    public final boolean checkInput(DialogInterface dialog, HwErrorTipTextLayout errorLatyout) {
        Message msg = new Message();
        msg.what = 1045;
        CommonUtil.setDialogShowing(dialog, false);
        String newName = errorLatyout.getEditText().getText().toString().trim();
        if (HiDiskCommonUtil.checkRenameInputError(errorLatyout, newName, context)) {
            return false;
        }
        // newName is already trimmed, so this catches input made only of spaces.
        if (newName.trim().equals("")) {
            errorLatyout.setError(context.getString(R.string.input_nothing));
            return false;
        } if (CloudFileHelper.isIllegalFileName(newName)) {
            errorLatyout.setError(context.getString(R.string.illegal_char_tip));
            return false;
        } else if (FileDeleter.hasIllegalChars(newName)) {
            errorLatyout.setError(context.getString(R.string.filename_contains_illegal_characters));
            return false;
        } else {
            ArrayList<CloudFileInfo> localListFile = new ArrayList<>();
            localListFile.addAll(DatabaseUtil.getInstance().queryChildFiles("/Netdisk/", 0, true));
            newFileName = newName;
            // Only when isTooLong reports it, the name is cut to its first 250 characters; for
            // example, a 300-character name keeps characters 0 to 249.
            if (FileDeleter.isTooLong(newName)) {
                newFileName = newFileName.substring(0, 250);
            }
            // The duplicate check is skipped when fileBean is null, or when the new name matches
            // the current name ignoring case, so a rename that only changes letter case is let
            // through.
            if (fileBean != null && !newFileName.equalsIgnoreCase(fileBean.getFileName())
                && FileNameChecker.getInstance().isNameExists(newFileName.trim(), null, localListFile)) {
                errorLatyout.setError(context.getString(R.string.dest_same_file));
                CommonUtil.sendAccessibilityAnnouncement(context.getString(R.string.dest_same_file));
                return false;
            }
        }
        CommonUtil.setDialogShowing(dialog, true);
        return true;
    }

    public class RenameClickListener implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

        public boolean isUpload;

        public int buttonType;

        public RenameClickListener(int buttonType, boolean isUpload) {
            this.buttonType = buttonType;
            this.isUpload = isUpload;
        }

        /**
         * On valid input, it updates the in-memory item, then the stored records, then resumes the
         * transfer; the dialog is dismissed in every case.
         */
        public final void doRename(DialogInterface dialog) {
            if (checkInput(dialog, errorTipLayout)) {
                FilesLogger.d("NetDiskReNameDialog", "newFileName : " + newFileName);
                if (isUpload) {
                    FilesLogger.i("NetDiskReNameDialog", "upload file renameClick begin.");
                    cloudFile.setFileName(newFileName);
                    UploadDatabaseUtil.getInstance().updateItem(cloudFile);
                    DatabaseUtil.getInstance().updateNameByLocalId(cloudFile.getLocalId(), newFileName);
                    UploadManager.getInstance().promptAndResumeTask(cloudFile);
                } else {
                    FilesLogger.i("NetDiskReNameDialog", "download file renameClick begin.");
                    downloadFile.setFileName(newFileName);
                    downloadFile.setDisplayName(newFileName);
                    String localpath = downloadFile.getLocalPath();
                    if (!TextUtils.isEmpty(localpath)) {
                        // Only the last path segment is replaced; for example,
                        // "/sdcard/Download/a.txt" renamed to "b.txt" becomes
                        // "/sdcard/Download/b.txt".
                        int index = localpath.lastIndexOf("/");
                        String dir = localpath.substring(0, index);
                        downloadFile.setLocalPath(dir + "/" + newFileName);
                    }
                    DatabaseUtil.getInstance().updateNameByFileId(downloadFile.getFileId(), newFileName);
                    DownloadManager.getInstance().continueTask(downloadFile);
                }
            }
            dialog.dismiss();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (buttonType == 1) {
                // With no error layout there is nothing to read, so the click does nothing.
                if (errorTipLayout == null) {
                    return;
                }
                String newName = errorTipLayout.getEditText().getText().toString().trim();
                String oldName;
                if (isUpload) {
                    oldName = cloudFile.getFileName();
                } else {
                    oldName = downloadFile.getFileName();
                }
                // When isSameApp holds for the old and new names, the showing flag is set to false
                // and the rename waits for the popup's confirmation; otherwise it runs at once.
                if (HiDiskCommonUtil.isSameApp(oldName, newName)) {
                    CommonUtil.setDialogShowing(dialog, false);
                    popupDialog = HiDiskCommonUtil.showInputDialog(inputDialog, oldName,
                        true, context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface confirmDialog, int confirmWhich) {
                                // Confirming the prompt renames through the input dialog
                                doRename(dialog);
                            }
                        });
                } else {
                    doRename(dialog);
                }
                FilesLogger.i("NetDiskReNameDialog", "renameClick end.");
            } else if (buttonType == 2) {
                CommonUtil.setDialogShowing(dialog, true);
                dialog.dismiss();
            }
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            // It returns false so the key is not consumed and normal key handling still runs.
            CommonUtil.setDialogShowing(dialogInterface, true);
            return false;
        }
    }

    /**
     * Both references are set to null, so a second call does nothing; showDialog must not be
     * called afterwards, because inputDialog is then null.
     */
    public void dismissDialogs() {
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }

        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }
}
