package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Makes the notification builders of the transfer, paste, share and recycle-bin notifications.
 * Each caller's name is the builder's channel, created on first use.
 */
public final class NotificationBuilderFactory {
    private static final NotificationBuilderFactory INSTANCE = new NotificationBuilderFactory();

    private NotificationBuilderFactory() {
    }

    public static NotificationBuilderFactory getInstance() {
        return INSTANCE;
    }

    public NotificationCompat.Builder createBuilder(Context context, String channelId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, channelId);
    }
}
