/*
 * Builds an alert dialog offering more cloud space, with both buttons wired to a listener that
 * reports the choice to analytics; the upgrade choice also opens an upgrade page through a view
 * intent. The dialog is created once in the constructor, and showDialog, dismissDialog and
 * isDialogShowing all act on that stored instance. Because the dialog is not cancelable, the back
 * key is handled by a separate key listener that dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.KeyEvent;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;

import java.util.LinkedHashMap;

public class CopyAlmostFullDialog {
    public AlertDialog dialog;
    
    /**
     * titleRes, messageRes and cancelBtnText are string resource ids resolved here, and isFrom is
     * passed to both button listeners so it appears in every analytics event.
     */
    public CopyAlmostFullDialog(Activity activity, int titleRes, int messageRes, int cancelBtnText, String isFrom) {
        Resources resources = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(resources.getString(titleRes)).setMessage(resources.getString(messageRes));
        // The positive label is fixed, but both buttons use the same listener class, which tells
        // them apart by the which argument.
        builder.setPositiveButton(resources.getString(R.string.upgrade_cloud_space), new UpgradeDialogClickListener(activity, isFrom));
        builder.setNegativeButton(resources.getString(cancelBtnText), new UpgradeDialogClickListener(activity, isFrom));
        builder.setOnKeyListener(new DismissOnBackListener());
        this.dialog = builder.create();
        this.dialog.setCancelable(false);
    }

    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void showDialog() {
        if (this.dialog != null) {
            // Non-cancelable is set again before every show, so back-key cancel and outside
            // touches cannot close the dialog.
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    public static class UpgradeDialogClickListener implements DialogInterface.OnClickListener {

        public Activity activity;
        public String isFrom;

        public UpgradeDialogClickListener(Activity activity, String isFrom) {
            this.activity = activity;
            this.isFrom = isFrom;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LinkedHashMap reportValues = new LinkedHashMap();
            // Both branches report event 557 with isFrom and an operation of "upgrade" or
            // "cancel"; any other button value does nothing and leaves the dialog open.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                reportValues.put("isFrom", this.isFrom);
                reportValues.put("operation", "upgrade");
                AppUtils.reportHiAnalyticsEvent(557, reportValues);
                UBAAnalyze.a("PVF", String.valueOf(557), "1", "8", reportValues);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("hicloud://cloudDrive/getInfo?path=PackageInfoActivity"));
                // If no activity can handle the URI, the failure is only logged and the dialog is
                // still dismissed below.
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FilesLogger.e("UpgradeCloudStorageDlgParam", "copy doc Failed to open upgrade cloud space: " + e.toString());
                }
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                reportValues.put("isFrom", this.isFrom);
                reportValues.put("operation", "cancel");
                AppUtils.reportHiAnalyticsEvent(557, reportValues);
                UBAAnalyze.a("PVF", String.valueOf(557), "1", "8", reportValues);
                dialog.dismiss();
            }
        }
    }

    public static class DismissOnBackListener implements DialogInterface.OnKeyListener {

        public DismissOnBackListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int whichButton, KeyEvent event) {
            // Runs for every action of the back key, not only key-down, and returns false so the
            // event is never consumed.
            if (whichButton == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                return false;
            }
            return false;
        }
    }

    public void show() {
        showDialog();
    }
}
