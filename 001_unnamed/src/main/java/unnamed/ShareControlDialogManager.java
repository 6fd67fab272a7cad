/*
 * Turns a share-control error JSON into a banned-account message and shows it in a
 * ShareControlDialog on the current activity. showErrorDialog checks each level of the parsed
 * ErrorResponse and stops with a log at the first missing piece. It then builds permanent or timed
 * text and calls showDialog, which stores totalDays, leftDays and bannedAlways on this instance.
 * The appeal listener reads those fields back through getInstance() for its report, so it reflects
 * the latest showDialog call.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.share.ErrorData;
import com.huawei.hidisk.common.model.share.ErrorResponse;
import com.huawei.hidisk.common.view.dialog.ShareControlDialog;

import java.util.LinkedHashMap;

public class ShareControlDialogManager {

    /**
     * Eagerly created single instance; the appeal listener reads the ban fields from it.
     */
    public static ShareControlDialogManager instance = new ShareControlDialogManager();

    //禁止天数
    public int totalDays = -1;

    //剩余天数
    public int leftDays = -1;

    //是否是永久封禁
    public boolean bannedAlways = false;

    public ShareControlDialog dialog;

    public ShareControlDialogManager() {
    }

    public static ShareControlDialogManager getInstance() {
        return instance;
    }

    public void showDialog(String content,
                           int totalDays,
                           int leftDays,
                           boolean isBannedAlways) {
        // These fields are kept for AppealClickListener, which runs later and has no other access
        // to the values.
        this.totalDays = totalDays;
        this.leftDays = leftDays;
        bannedAlways = isBannedAlways;
        // A new dialog is built on every call, on whichever activity ActivityCallbacks reports as
        // current.
        dialog = new ShareControlDialog(ActivityCallbacks.getCurrentActivity());
        dialog.initDialog();
        dialog.setMessage(content);
        dialog.setPositiveButton(R.string.to_appeal, new AppealClickListener());
        dialog.setNegativeButton(R.string.share_control_dialog_got, new DismissClickListener());
        dialog.showDialog();
    }

    /**
     * 隐藏dialog
     */
    public void dismissDialog() {
        // The reference is cleared only when the dialog is showing; a hidden dialog keeps its
        // reference.
        if (dialog != null && dialog.isDialogShowing()) {
            dialog.dismissDialog();
            dialog = null;
        }
    }

    public void showErrorDialog(Object errorJson) {
        // Any non-String input leaves json empty. Gson returns null for empty input, so the null
        // check below stops such calls.
        String json = "";
        if (errorJson instanceof String) {
            json = (String) errorJson;
        }
        Gson gson = new Gson();
        ErrorResponse shareErrorDetail;
        try {
            // Malformed JSON throws here; the exception is logged, and no dialog is shown.
            shareErrorDetail = gson.fromJson(json, ErrorResponse.class);
        } catch (Exception e) {
            FilesLogger.e("ShareControlDialogManager", "fromJson error" + e.getMessage());
            return;
        }
        if (shareErrorDetail == null) {
            FilesLogger.e("ShareControlDialogManager", "shareErrorDetail is null");
            return;
        }
        if (shareErrorDetail.getError() == null) {
            FilesLogger.e("ShareControlDialogManager", "shareErrorDetail.getError() is null");
            return;
        }
        ErrorData errorData = shareErrorDetail.getError().getErrorData();
        if (errorData == null) {
            FilesLogger.e("ShareControlDialogManager", "shareErrorDetail.getError().getErrorData() is null");
            return;
        }
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("ShareControlDialogManager", "shareErrorDetail.getError().getErrorData() is null");
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.e("ShareControlDialogManager", "resources is null");
            return;
        }
        boolean isBannedAlways;
        String content;
        int totalDays = -1;
        int leftDays = -1;
        // A null or empty end time means a permanent ban, and both day counts stay at -1.
        if (TextUtils.isEmpty(errorData.getEndTimeOfRiskControl())) {
            content = context.getString(R.string.account_blocked_for_violation_permanent);
            isBannedAlways = true;
        } else {
            isBannedAlways = false;
            // Example: total 7 and left 3 give two plural strings, one for 7 days and one for 3
            // days, which account_blocked combines into one message.
            totalDays = errorData.getTotalDaysOfRiskControl();
            leftDays = errorData.getLeftDaysOfRiskControl();

            String text1 = resources.getQuantityString(R.plurals.account_blocked_for_violation, totalDays,
                totalDays);
            String text2 = resources.getQuantityString(R.plurals.account_blocked_left_days, leftDays,
                leftDays);
            content = context.getString(R.string.account_blocked, text1, text2);
        }
        // Only reached when every check above passed, so a dialog appears just for a complete
        // error payload.
        showDialog(content, totalDays, leftDays, isBannedAlways);
    }

    /**
     * Closes the dialog only; the stored ban fields stay as they were.
     */
    public static class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public static class AppealClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is closed first; the report and appeal below still run even when no
            // dialog is passed.
            if (dialog != null) {
                dialog.dismiss();
            }
            // LinkedHashMap keeps the three keys in insertion order for both reporters.
            LinkedHashMap<String, String> uBAParams = new LinkedHashMap<String, String>();
            uBAParams.put("banned_always",
                String.valueOf(ShareControlDialogManager.getInstance().bannedAlways));
            uBAParams.put("banned_total_time",
                String.valueOf(ShareControlDialogManager.getInstance().totalDays));
            uBAParams.put("banned_left_time",
                String.valueOf(ShareControlDialogManager.getInstance().leftDays));
            // The same event id and parameters go to HiDiskCommonUtil and to UBAAnalyze.
            HiDiskCommonUtil.reportEvent(2033, uBAParams);
            UBAAnalyze.reportUbaEvent("PVF",
                String.valueOf(2033), "1", "8", uBAParams);
            // The appeal flow opens on the current activity after reporting.
            ShareLinkUtil.toAppeal(ActivityCallbacks.getCurrentActivity(), false, null);
        }
    }

}
