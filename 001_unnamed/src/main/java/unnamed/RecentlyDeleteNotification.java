/*
 * Shows progress and completion notifications for a recently-deleted operation. It keeps a regular
 * progress notification and an optional foreground one under separate ids. The two
 * NotificationManager instances are static fields of BaseNotification, so the first constructed
 * instance fills them and later ones share them. updateProgress reuses the builders kept in the
 * instance. It refreshes the foreground copy only when a foreground notification already exists.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.huawei.hidisk.common.R;

public class RecentlyDeleteNotification extends BaseNotification {
    /**
     * Both managers come from the notification system service, and each is looked up only while
     * still null, so a later context does not replace them.
     */
    public RecentlyDeleteNotification(int notificationId, int foregroundNotificationId, Context context, int type) {
        if (BaseNotification.notificationManager == null) {
            BaseNotification.notificationManager = (NotificationManager) context.getSystemService("notification");
        }
        if (BaseNotification.foregroundNotificationManager == null) {
            BaseNotification.foregroundNotificationManager = (NotificationManager) context.getSystemService("notification");
        }
        this.context = context;
        this.notificationId = notificationId;
        this.foregroundNotificationId = foregroundNotificationId;
    }

    @Override
    public void showForegroundProgress(String title, int progress, String text) {
        super.showForegroundProgress(title, progress, text);
        // If the base call leaves no foreground builder, nothing is posted.
        if (this.foregroundBuilder == null) {
            return;
        }
        applyContentText(this.foregroundBuilder, text);
        this.foregroundBuilder.a(AppUtils.getNotificationIcon());
        this.foregroundBuilder.e(true);
        this.foregroundBuilder.a(false);
        this.foregroundBuilder.c(false);
        this.foregroundBuilder.d(true);
        this.foregroundBuilder.b(title);
        this.foregroundBuilder.a(getContentIntent());
        this.foregroundBuilder.a(new NotificationCompat.b());
        this.foregroundBuilder.a(100, progress, false);
        this.foregroundNotification = this.foregroundBuilder.a();
        this.foregroundNotification.contentIntent = getContentIntent();
        // ongoing event
        this.foregroundNotification.flags = 2;
        // Posted under foregroundNotificationId on the foreground manager, replacing any
        // notification already shown under that id.
        BaseNotification.foregroundNotificationManager.notify(this.foregroundNotificationId, this.foregroundNotification);
    }

    @Override
    public void showProgress(String title, int progress, String text, boolean checkExists) {
        // With checkExists set, a notification no longer present under notificationId is not
        // posted again; the call only logs and returns.
        if (checkExists && !notificationExists(this.notificationId)) {
            FilesLogger.i("RecentlyDeleteNotification", "recent delete notificationId: " + this.notificationId + " not exist");
            return;
        }
        super.showProgress(title, progress, text, checkExists);
        applyContentText(this.progressBuilder, text);
        this.progressBuilder.a(AppUtils.getNotificationIcon());
        this.progressBuilder.e(true);
        this.progressBuilder.a(false);
        this.progressBuilder.c(false);
        this.progressBuilder.d(true);
        this.progressBuilder.b(title);
        this.progressBuilder.a(getContentIntent());
        this.progressBuilder.a(new NotificationCompat.b());
        this.progressBuilder.a(100, progress, false);
        this.progressNotification = this.progressBuilder.a();
        // Posted under notificationId, replacing whatever is already shown under that id.
        BaseNotification.notificationManager.notify(this.notificationId, this.progressNotification);
    }

    @Override
    public void updateProgress(String title, int progress, String text, boolean checkExists) {
        if (checkExists && !notificationExists(this.notificationId)) {
            FilesLogger.i("RecentlyDeleteNotification", "recent delete notificationId: " + this.notificationId + " not exist");
            return;
        }
        super.updateProgress(title, progress, text, checkExists);
        // The progress builder held by the instance is passed in again rather than a new one being
        // created.
        this.progressNotification = buildProgressNotification(this.progressBuilder, title, progress, text);
        BaseNotification.notificationManager.notify(this.notificationId, this.progressNotification);
        // The foreground copy is updated only when both a foreground builder and a foreground
        // notification already exist; otherwise only the regular notification changes.
        if (this.foregroundNotification == null || this.foregroundBuilder == null) {
            return;
        }
        this.foregroundNotification = buildProgressNotification(this.foregroundBuilder, title, progress, text);
        BaseNotification.foregroundNotificationManager.notify(this.foregroundNotificationId, this.foregroundNotification);
    }

    @Override
    public void showComplete(String title, int id, String text, boolean checkExists) {
        // Here both the existence check and the post use the passed id rather than notificationId,
        // so completion can land in a different slot.
        if (checkExists && !notificationExists(id)) {
            FilesLogger.i("RecentlyDeleteNotification", "recent delete notificationId: " + id + " not exist");
            return;
        }
        super.showComplete(title, id, text, checkExists);
        // A fresh builder comes from the factory under the "recent_delete" key, so none of the
        // progress builder's settings carry over.
        NotificationCompat.Builder builder = NotificationBuilderFactory.getInstance().createBuilder(this.context, "recent_delete");
        if (text != null) {
            applyContentText(builder, text);
        }
        Context context = this.context;
        // Without a context the string resource cannot be loaded, so no completion notification is
        // posted.
        if (context == null) {
            return;
        }
        builder.b(title).a(getContentIntent()).a((CharSequence) context.getString(R.string.ftp_service_opened)).d(true).a(AppUtils.getNotificationIcon()).e(true).c(false).a(true).a(new NotificationCompat.b());
        Notification notification = builder.a();
        // Posted under the given id on the regular manager, replacing any notification already
        // under that id.
        BaseNotification.notificationManager.notify(id, notification);
    }
}
