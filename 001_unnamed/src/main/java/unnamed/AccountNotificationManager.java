/*
 * Posts a sign-in-expired notification whose tap or relogin button opens the cloud transfer
 * screen, and removes it again by the same id. The transfer type given at construction picks the
 * upload or download action for that screen. After posting, it stores the send time and, when a
 * session exists, records display events. Posting and cancelling both go through the inherited
 * notificationManager.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.hidisk.cloud.R;

public class AccountNotificationManager extends BaseNotification {
    /**
     * Only the exact value "Upload" selects the upload action; any other value, null included,
     * selects download.
     */
    public String transferType;

    public AccountNotificationManager() {
        this.transferType = null;
    }

    public AccountNotificationManager(String type) {
        this.transferType = type;
    }

    /**
     * Uses id 275, the same id notify uses below, so this removes the auth-fail notification
     * posted earlier.
     */
    public void cancelNotification() {
        NotificationManager mNotificationManager = this.notificationManager;
        if (mNotificationManager != null) {
            mNotificationManager.cancel(275);
        }
    }

    /**
     * Returns the drive label from resources, or null when no Resources object is available.
     */
    public final String getDriveName() {
        Context context = AppContext2.getContext();
        if (context == null) {
            context = AppContext2.getContext();
        }
        Resources resource = context.getResources();
        if (resource != null) {
            return resource.getString(R.string.hidisk_my_drive);
        }
        return null;
    }

    public void sendAuthFailNotification() {
        Context appContext = AppContext2.getContext();
        // Privacy users get only a log line: no notification, stored time or events.
        if (appContext != null && DeviceUtils.isPrivacyUser(appContext)) {
            FilesLogger.logInfo("AccountNotificationManager", "sendAuthFailNotification, isPrivacyUser, now exit Cloud!");
        } else if (appContext != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.cloud.view.activity.DownAndUpActivity"));
            // TextUtils.equals accepts null, so the default constructor's null type takes the
            // download branch.
            if (TextUtils.equals(this.transferType, "Upload")) {
                intent.setAction("com.huawei.hidisk.cloud.action.transfer.upload");
            } else {
                intent.setAction("com.huawei.hidisk.cloud.action.transfer.download");
            }
            intent.putExtra("isFromNotify", true);
            intent.addCategory("android.intent.category.DEFAULT");

            // Request code 0 with FLAG_UPDATE_CURRENT means a repeat call updates the existing
            // pending intent's extras instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Bundle bundle = new Bundle();
            // Shows the drive label in place of the app name in the notification header.
            bundle.putString("android.substName", getDriveName());
            // The same pending intent serves the relogin button and a tap on the body; auto-cancel
            // dismisses it after the tap.
            Notification notification = NotificationBuilderFactory.getInstance().createBuilder(appContext, appContext.getString(R.string.st_tips_notification_st_invalid)).setShowWhen(true).setStyle(new NotificationCompat.BigTextStyle()).addAction(0, appContext.getResources().getString(R.string.st_tips_relogin), pendingIntent).setContentTitle(appContext.getResources().getString(R.string.hidisk_my_drive)).setContentText(appContext.getString(R.string.st_tips_notification_st_invalid)).setContentIntent(pendingIntent).setLargeIcon(HiDiskCommonUtil.getLargeIcon()).addExtras(bundle).setGroup("com.huawei.android.hicloud").setWhen(System.currentTimeMillis()).setAutoCancel(true).build();
            this.notificationManager.notify(275, notification);
            long currentTime = System.currentTimeMillis();
            // The time is saved only after notify has run.
            LastNotifyTimeStore.getInstance().saveTime(currentTime);
            FilesLogger.logInfo("AccountNotificationManager", "sendAuthFailNotification ST invalid or SIM Card lock notify, currentTime: " + currentTime);
            EventReporter mInfo = AccountManager3.getInstance().getSessionInfo();
            if (mInfo != null) {
                mInfo.recordEvent(appContext, "show_notification", "1");
                mInfo.recordEvent("PVF", "show_notification", "4", "4");
                mInfo.recordNotificationEvent(appContext, "notification", "notification");
            }
        }
    }
}
