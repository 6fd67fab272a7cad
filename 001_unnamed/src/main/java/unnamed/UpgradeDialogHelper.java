/*
 * Builds and shows two alert dialogs over whichever activity ActivityCallbacks reports as current:
 * a prompt to upgrade space and a notice that an upload succeeded. Both builders return null when
 * there is no current activity or it is finishing, and the show methods then do nothing. The
 * upgrade prompt is gated by the static upgradeSpacePending flag. showUpgradeSpaceDialog clears
 * that flag before showing the prompt, and the prompt's dismiss listener clears it again. The
 * prompt's positive button sends message 1 to the main-looper handler.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.activity.DownAndUpActivity;

public class UpgradeDialogHelper {

    /**
     * Bound to the main looper, so messages sent from the dialog buttons are handled on the main
     * thread.
     */
    public static Handler mainHandler = new ActivityCheckHandler(Looper.getMainLooper());
    /**
     * Set through setUpgradeSpacePending, cleared by the dismiss listener, and consumed by
     * showUpgradeSpaceDialog.
     */
    public static boolean upgradeSpacePending = false;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static AlertDialogWrapper createUpgradeSpaceDialog() {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(activity);
            dialog.setTitle(R.string.str_title);
            dialog.setMessage(R.string.upgrade_cloud_space_msg);
            dialog.setPositiveButton(R.string.upgrade_cloud_space, new SendMessageClickListener());
            dialog.setNegativeButton(R.string.cancel, new DismissClickListener());
            // Only the upgrade prompt gets this listener, so however it is closed, the pending
            // flag and the show preference are reset.
            bindDismissListener(dialog);
            return dialog;
        }
        return null;
    }

    public static AlertDialogWrapper createUploadSuccessDialog() {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(activity);
            dialog.setTitle(R.string.str_title);
            dialog.setMessage(R.string.upload_task_success_message_msg);
            dialog.setPositiveButton(R.string.lookat, new OpenDownAndUpListener());
            dialog.setNegativeButton(R.string.paste_ok, new DismissClickListener());
            return dialog;
        }
        return null;
    }

    public static boolean shouldShowUpgradeDialog() {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        // Defaults to true when the preference has never been written.
        return PrefsUtil.getBoolean(activity, "init_client", "isShowUpgradeDialog", true);
    }

    public static boolean isUpgradeSpacePending() {
        return upgradeSpacePending;
    }

    public static void showUpgradeSpaceDialog() {
        FilesLogger.i("ShowUpgradeDialogUtil", "showUpgradeSpaceDialog start :" + upgradeSpacePending);
        // The flag and the preference are cleared before the dialog is built, so the prompt counts
        // as used even when no activity is available and nothing is shown.
        if (upgradeSpacePending) {
            upgradeSpacePending = false;
            CloudUtil.setShowUpgradeDialog(false);
            AlertDialogWrapper dialog = createUpgradeSpaceDialog();
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public static void showUploadSuccessDialog() {
        AlertDialogWrapper dialog = createUploadSuccessDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void setUpgradeSpacePending(boolean pending) {
        upgradeSpacePending = pending;
    }

    public static void bindDismissListener(AlertDialogWrapper dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CloudUtil.setShowUpgradeDialog(false);
                setUpgradeSpacePending(false);
            }
        });
    }

    public static class DismissClickListener implements DialogInterface.OnClickListener {
        public DismissClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public static class SendMessageClickListener implements DialogInterface.OnClickListener {
        public SendMessageClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The handler gets message 1 before the dialog is dismissed; the dismissal then fires
            // the listener set by bindDismissListener.
            getMainHandler().sendEmptyMessage(1);
            dialog.dismiss();
        }
    }

    public static class OpenDownAndUpListener implements DialogInterface.OnClickListener {
        public OpenDownAndUpListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // When no activity is current, the call below throws inside the try; that is logged
            // like any failed start, and the dialog still closes.
            Activity activity = ActivityCallbacks.getCurrentActivity();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.filemanager",
                    DownAndUpActivity.class.getName()));
            intent.addCategory("android.intent.category.DEFAULT");
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                FilesLogger.e("ShowUpgradeDialogUtil", "Start DownAndUpActivity fail!" + e.toString());
            }
            dialog.dismiss();
        }
    }
}
