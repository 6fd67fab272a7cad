/*
 * Builds a non-cancelable AlertDialog that offers a cloud-storage upgrade, with a fixed upgrade
 * button and a caller-labelled negative button. Each button reports event 557, with the caller's
 * isFrom and the chosen operation, to two analytics reporters and then dismisses the dialog. The
 * upgrade button also fires a view intent for the upgrade page and only logs if no activity
 * handles it. The back key goes through DismissOnBackListener, because setCancelable(false) stops
 * the dialog from closing itself.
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

public class UpgradeCloudDialog {
    public AlertDialog dialog;

    /**
     * 构造函数,根据参数生成一个dialog
     *
     * @param activity    所在页面
     * @param strTitleId  标题资源id
     * @param strWarnId   提示内容资源id
     * @param buttonStrId 取消按钮文字资源id
     * @param isFrom      来源
     */
    public UpgradeCloudDialog(Activity activity, int strTitleId, int strWarnId,
                              int buttonStrId, String isFrom) {
        Resources res = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(res.getString(strTitleId))
                .setMessage(res.getString(strWarnId));
        builder.setPositiveButton(res.getString(R.string.upgrade_cloud_space), new UpgradeClickListener(activity, isFrom));
        // Both buttons get their own listener instance, and onClick tells them apart by its which
        // argument.
        builder.setNegativeButton(res.getString(buttonStrId), new UpgradeClickListener(activity, isFrom));
        builder.setOnKeyListener(new DismissOnBackListener());

        dialog = builder.create();
        dialog.setCancelable(false);
    }

    /**
     * dismiss dialog
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 当返回键触发的时候dismiss Dialog
     */
    public static class DismissOnBackListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }
            // Returning false leaves the key event unconsumed even after dismissing.
            return false;
        }
    }

    /**
     * 用于按钮点击事件监听
     */
    public static class UpgradeClickListener implements DialogInterface.OnClickListener {
        public String isFrom;

        public Activity activity;

        public UpgradeClickListener(Activity activity, String isFrom) {
            this.activity = activity;
            this.isFrom = isFrom;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    map.put("isFrom", isFrom);
                    map.put("operation", "cancel");
                    HiDiskCommonUtil.reportEventWithParams(557, map);
                    // Both reporters receive the same map, and the positive branch differs only in
                    // its operation value.
                    UBAAnalyze.reportEvent("PVF", String.valueOf(557), "1", "8", map);
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    map.put("isFrom", isFrom);
                    map.put("operation", "upgrade");
                    HiDiskCommonUtil.reportEventWithParams(557, map);
                    UBAAnalyze.reportEvent("PVF", String.valueOf(557), "1", "8", map);
                    Intent upgradeCloudIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("hicloud://cloudDrive/getInfo?path=PackageInfoActivity&srcChannel=550"));
                    // If no activity handles the intent, the failure is logged and the dialog
                    // still dismisses.
                    try {
                        activity.startActivity(upgradeCloudIntent);
                    } catch (ActivityNotFoundException e) {
                        FilesLogger.logError("UpgradeCloudStorageDlgParam", "copy doc Failed to open upgrade cloud space: " + e.toString());
                    }
                    dialog.dismiss();
                    break;
                default:
            }
        }
    }

    /**
     * showDialog
     */
    public void showDialog() {
        if (dialog != null) {
            // Cancelable is set off again on every show.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 返回dialog是否正在显示
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
