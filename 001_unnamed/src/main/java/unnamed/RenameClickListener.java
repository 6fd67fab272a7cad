/*
 * Handles the confirm click of a name-input dialog. In new-folder mode it reports an analytics
 * event, validates the typed name and asks the fragment to create the folder. In any other mode it
 * only dismisses the dialog. The dialog is marked keep-open at the start of each click and
 * released only when the name passes validation or no input is required.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.util.LinkedHashMap;

public class RenameClickListener implements DialogInterface.OnClickListener {
    public boolean isNewFolder;
    public InputDialog dialog;
    public FileListFragment fragment;
    public String folderPath;
    public boolean allowOverwrite;
    public LinkedHashMap<String, String> analyticsParams;

    public RenameClickListener(FileListFragment fragment, InputDialog dialog, String path, boolean newFolder,
                               boolean allowOverwrite, LinkedHashMap<String, String> analyticsParams) {
        this.isNewFolder = newFolder;
        this.dialog = dialog;
        this.fragment = fragment;
        this.folderPath = path;
        this.allowOverwrite = allowOverwrite;
        this.analyticsParams = analyticsParams;
    }

    /**
     * Runs the checks in order, and the first failure writes its error text into the dialog and
     * returns false. The order is: empty name or path, name too long, "." or "..", invalid
     * file-name characters, characters the cloud disallows under /Netdisk paths, and an existing
     * local file with that name. Passing all of them clears the error. A null context returns
     * false without touching the dialog. Cloud paths skip the on-disk existence check. For
     * example, path /sdcard with an existing entry "a" fails with dest_same_dir.
     */
    public boolean validateName(String path, String name, Context activity, InputDialog inputDialog) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(path)) {
            inputDialog.getErrorTipLayout().setError(activity.getResources().getString(R.string.input_nothing));
            return false;
        } else {
            name = name.trim();
            if (TaskExecutor3.isNameTooLong(name)) {
                inputDialog.getErrorTipLayout().setError(activity.getResources().getString(R.string.max_reached_length));
                return false;
            }

            if (TextUtils.equals(name, "..") || TextUtils.equals(name, ".")) {
                inputDialog.getErrorTipLayout().setError(activity.getResources().getString(R.string.input_illegal_char_tip));
                return false;
            }

            if (!FileHelper.isValidFileName(name)) {
                inputDialog.getErrorTipLayout().setError(activity.getResources().getString(R.string.input_illegal_char_tip));
                return false;
            } else if (path.startsWith("/Netdisk") && CloudFileHelper.containsIllegalChar(name)) {
                inputDialog.getErrorTipLayout().setError(activity.getResources().getString(R.string.filename_contains_illegal_characters));
                return false;
            } else if (!CacheManager.isCloudPath(path)
                    && new File(new StringBuilder(path).append(File.separator).append(name).toString()).exists()) {
                inputDialog.getErrorTipLayout().setError(activity.getResources().getString(R.string.dest_same_dir));
                return false;
            } else {
                inputDialog.getErrorTipLayout().setError(null);
                return true;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Stays true on every early return below, so a failed validation or empty input leaves the
        // dialog open for another try.
        dialog.setKeepOpen(true);
        if (isNewFolder) {
            // With extra parameters the event is reported with them, otherwise just the event id
            // is reported.
            if (analyticsParams != null) {
                AppUtils.reportHiAnalyticsEvent(706, analyticsParams);
                UBAAnalyze.onEventWithParams("PVF", String.valueOf(706), "1", "8", analyticsParams);
            } else {
                AppUtils.reportStatus(706);
                UBAAnalyze.onEvent("PVF", String.valueOf(706), "1", "8");
            }
            String input = dialog.getInputText();
            // Input made only of spaces passes this check but trims to "", which validateName then
            // rejects as empty.
            if (!TextUtils.isEmpty(input)) {
                String name = input.trim();
                if (!validateName(folderPath, name, fragment.getActivity(), dialog)) {
                    return;
                }
                dialog.setKeepOpen(false);
                // For cloud folders the dialog is not dismissed here: it is marked as not showing
                // and handed to the fragment as pending while the folder is created. For local
                // folders the pending dialog is cleared and the dialog closes right away.
                if (CacheManager.isCloudEnabled() && CacheManager.isCloudPath(folderPath)) {
                    CommonUtil.setDialogShowing(dialogInterface, false);
                    fragment.setPendingDialog(dialogInterface);
                    fragment.createFolder(folderPath, name, allowOverwrite);
                } else {
                    fragment.setPendingDialog(null);
                    fragment.createFolder(folderPath, name, allowOverwrite);
                    dialog.dismiss();
                }

            }
        } else {
            // Outside new-folder mode the dialog is marked showing and closed without any
            // validation.
            CommonUtil.setDialogShowing(dialogInterface, true);
            dialog.setKeepOpen(false);
            dialog.dismiss();
        }
    }


}
