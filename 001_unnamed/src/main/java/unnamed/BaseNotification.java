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
}
