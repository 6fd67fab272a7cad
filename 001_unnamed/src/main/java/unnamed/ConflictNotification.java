/*
 * Posts and refreshes one status-bar notification about sync conflicts; tapping it opens an
 * activity and passes the conflict type and an optional directory id as extras. The constructor
 * fills the notification manager held in BaseNotification only if it is still null, then stores
 * the id and a first builder. showNotification starts from a new builder, while updateNotification
 * edits whichever builder is current. Both post under the same notificationId, so each post
 * replaces the previous one. Canceling and the dismissal check take an id from the caller instead.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.hidisk.common.R;
import com.huawei.secure.android.common.intent.SafeIntent;

public class ConflictNotification extends BaseNotification {
    public ConflictNotification(int id, Context context) {
        // The manager is shared by all instances, so it comes from the first context that reaches
        // here, and later contexts are not used for it.
        if (BaseNotification.notificationManager == null) {
            BaseNotification.notificationManager = (NotificationManager) context.getSystemService("notification");
        }
        this.context = context;
        this.notificationId = id;
        this.builder = NotificationBuilderFactory.getInstance().createBuilder(this.context, "net disk conflict notification");
    }

    public void clearPopNotification(int id) {
        FilesLogger.i("ConflictNotification", "recent delete clearPopNotification");
        if (BaseNotification.notificationManager != null) {
            BaseNotification.notificationManager.cancel(id);
        }
    }

    /**
     * The request code is always 0 and FLAG_UPDATE_CURRENT is set, so each call rewrites the
     * extras of the same pending intent. A later call with another type also changes what an
     * earlier, still visible notification opens.
     */
    public PendingIntent buildConflictIntent(int type, String dirId) {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.hidisk.cloud.CLOUD_DISK");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.huawei.filemanager");
        intent.putExtra("key_from_conflict_notify", "key_from_conflict_notify");
        intent.putExtra("key_conflict_type", type);
        intent.putExtra("from_to", 8);
        // With a null or empty dirId the extra is left out, not stored as empty.
        if (!TextUtils.isEmpty(dirId)) {
            intent.putExtra("conflict_dir_id", dirId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void showNotification(String content, int notificationType, String dirId) {
        // A new builder drops the earlier title, when value and settings, so nothing from a
        // previous update carries over.
        this.builder = NotificationBuilderFactory.getInstance().createBuilder(this.context, "net disk conflict notification");
        applyDisplayNameBundle(this.builder);
        this.builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        this.builder.setShowWhen(true);
        this.builder.setAutoCancel(true);
        this.builder.setOngoing(false);
        this.builder.setOnlyAlertOnce(true);
        this.builder.setContentTitle(content);
        this.builder.setContentIntent(buildConflictIntent(notificationType, dirId));
        this.builder.setStyle(new NotificationCompat.BigTextStyle());
        this.builder.setGroup("com.huawei.hidisk.cloud.action.transfer.conflict");
        this.notification = this.builder.build();
        BaseNotification.notificationManager.notify(this.notificationId, this.notification);
        FilesLogger.i("ConflictNotification", "show success: " + notificationType);
    }

    /**
     * Returns true when none of the app's active notifications has this id, including when no
     * notification was ever posted.
     */
    public boolean isNotificationDismissed(int id) {
        for (StatusBarNotification notification : BaseNotification.notificationManager.getActiveNotifications()) {
            if (id == notification.getId()) {
                return false;
            }
        }
        return true;
    }

    public void updateNotification(String content, int notificationType, String dirId) {
        // With null content the title from the earlier show or update stays.
        if (content != null) {
            this.builder.setContentTitle(content);
        }
        applyDisplayNameBundle(this.builder);
        this.builder.setWhen(System.currentTimeMillis());
        this.builder.setAutoCancel(true);
        this.builder.setOngoing(false);
        this.builder.setContentIntent(buildConflictIntent(notificationType, dirId));
        this.notification = this.builder.build();
        BaseNotification.notificationManager.notify(this.notificationId, this.notification);
        FilesLogger.i("ConflictNotification", "update success: " + notificationType);
    }

    // Shows the drive name instead of the app name in the notification header.
    public void applyDisplayNameBundle(NotificationCompat.Builder builder) {
        Bundle extras = new Bundle();
        // Falls back to the app-wide context, so the resource lookup below still has a context.
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        extras.putString("android.substName", this.context.getResources().getString(R.string.hidisk_my_drive));
        builder.addExtras(extras);
    }
}
