/*
 * Locks and unlocks a status text view and shows a dialog while a ClickLimiter blocks further
 * attempts. The anonymous listener is passed to the ClickLimiter that is built in a field
 * initializer. On lock, a dialog shows the click count and the remaining cooldown, and the text
 * stops responding to taps. Each cooldown tick rewrites the dialog message, and unlock closes the
 * dialog and restores the text. Field initializers run in declaration order before the constructor
 * body, so lockListener exists before lockManager is created.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

public class SambaLockDialog {
    public Activity activity;
    public TextView statusText;
    public AlertDialogWrapper passwordDialog;

    public SambaLockDialog(Activity activity, TextView statusText) {
        this.activity = activity;
        this.statusText = statusText;
    }

    public final LockStatusListener lockListener = new LockStatusListener() {
        @Override
        public void onLimitChanged(boolean isLocked) {
            // Field initializers run before the constructor body assigns activity, so activity can
            // be null; a finishing activity is skipped the same way.
            if (activity == null || activity.isFinishing()) {
                FilesLogger.logError("SambaLockUI", " onLockStatusChanged activity null , return");
                return;
            }
            FilesLogger.logInfo("SambaLockUI", " onLockStatusChanged locked:" + isLocked);
            if (isLocked) {
                // The message is built from the limiter's click count and remaining cooldown, not
                // from the callback argument.
                String passwordFailedStr = activity.getString(R.string.password_check_failed_excess_msg,
                        lockManager.getClickCount(), lockManager.getRemainingCooldown());
                passwordDialog = WidgetFactory.createPrimaryWidget(activity);
                passwordDialog.setTitle(R.string.str_title);
                passwordDialog.setMessageText(passwordFailedStr);
                // Clearing the field after dismissal stops later cooldown ticks from updating a
                // closed dialog.
                passwordDialog.setConfirmButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        passwordDialog.dismiss();
                        passwordDialog = null;
                    }
                });
                passwordDialog.setCanceledOnTouchOutside(false);
                statusText.setClickable(false);
                statusText.setTextColor(activity.getColor(R.color.hidisk_samba_login_un_focus));
                passwordDialog.show();
            } else {
                // On unlock, a dialog that is still open is closed before the text is enabled
                // again.
                if (passwordDialog != null) {
                    passwordDialog.dismiss();
                    passwordDialog = null;
                }
                statusText.setClickable(true);
                statusText.setTextColor(activity.getColor(R.color.emui_control_highlight));
            }
        }

        @Override
        public void onCooldownChanged(int remainSeconds) {
            if (activity == null || activity.isFinishing()) {
                FilesLogger.logError("SambaLockUI", " onLockSecondsRemainChanged activity null , return");
                return;
            }
            FilesLogger.logInfo("SambaLockUI", " onLockSecondsRemainChanged remainSeconds:" + remainSeconds);
            // The message is refreshed only while the dialog exists, and it reads the cooldown
            // from lockManager, not from remainSeconds.
            if (passwordDialog != null) {
                String passwordFailedStr = activity.getString(R.string.password_check_failed_excess_msg,
                        lockManager.getClickCount(), lockManager.getRemainingCooldown());
                passwordDialog.setMessageText(passwordFailedStr);
            }
        }

        @Override
        public void onAttemptsChanged(int currentCount, int maxCount) {
        }
    };

    public final ClickLimiter lockManager = new ClickLimiter(lockListener);

    public ClickLimiter getLockManager() {
        return lockManager;
    }
}
