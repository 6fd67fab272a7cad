package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * What the app's notifications share: one notification manager for all of them, and each one's
 * context, id, builder and last built notification.
 */
public abstract class BaseNotification {
    public static NotificationManager notificationManager;

    public Context context;

    public int notificationId;

    public NotificationCompat.Builder builder;

    public Notification notification;

    /** The shared notification manager is fetched by the first notification that needs it. */
    protected BaseNotification() {
        if (notificationManager == null) {
            Context appContext = AppContext2.getContext();
            if (appContext != null) {
                notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        }
    }

    public Notification getNotification() {
        return notification;
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        notification = null;
    }

    /** Posts the notification with a title, a percent bar and a line of text, once a builder is set. */
    public void showNotification(String title, int progress, String text) {
        if (builder == null || notificationManager == null) {
            return;
        }
        builder.setContentTitle(title).setContentText(text).setProgress(100, progress, false);
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }
}
