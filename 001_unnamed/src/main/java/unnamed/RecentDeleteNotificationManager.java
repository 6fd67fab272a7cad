/*
 * Creates NotificationCompat builders for recent-delete notifications, all bound to channel id
 * "3". On Android O and later, it first creates that channel through reflection. The channel name
 * is read from a string resource into the shared static channelName, and the channel is then built
 * from it. Any reflection failure is logged, and a plain builder on the same id is returned
 * instead. One eagerly created instance is exposed through getInstance.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.huawei.hidisk.common.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class RecentDeleteNotificationManager {
    public static RecentDeleteNotificationManager instance = new RecentDeleteNotificationManager();

    public static String channelName = "recent delete notification";

    public static RecentDeleteNotificationManager getInstance() {
        return instance;
    }

    /**
     * 获取notificationCompat.Builder
     *
     * @param context pass null then use application context
     * @param description notification说明
     * @param importance 通知重要性
     * @return CompatBuilder
     */
    public NotificationCompat.Builder createNotificationBuilder(Context context, String description, int importance) {
        NotificationCompat.Builder builder = null;
        if (context == null) {
            context = AppContext2.getContext().getApplicationContext();
        }
        // NotificationChannel exists only from Android O on, so older versions go straight to the
        // fallback builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Must run before the constructor call, because channelName is read from there as
                // the channel's display name.
                setChannelName(context.getString(R.string.recent_delete_notify_name));
                Class cls = Class.forName("android.app.NotificationChannel");
                Constructor constructor = cls.getDeclaredConstructor(String.class, CharSequence.class, int.class);
                // The id "3" has to match the id given to both builders below, or notifications
                // would target a different channel.
                Object notificationChannel = constructor.newInstance("3", channelName, importance);
                Method setDescription = cls.getDeclaredMethod("setDescription", String.class);
                setDescription.invoke(notificationChannel, description);
                Class notificationClass = Class.forName("android.app.NotificationManager");
                Method createNotificationChannel = notificationClass.getDeclaredMethod("createNotificationChannel", cls);
                Object notificationManager = context.getSystemService(notificationClass);
                createNotificationChannel.invoke(notificationManager, notificationChannel);
                builder = new NotificationCompat.Builder(context, "3");
                // Updates to an already-shown notification will not alert the user again.
                builder.setOnlyAlertOnce(true);
            } catch (Exception exception) {
                FilesLogger.e("RecentlyDeleteNotificationManagerHelper",
                        "recent delete getNotificationCompatBuilder catch Exception");
            }
        }
        // Reached on versions before O or after a reflection failure; in the failure case the
        // channel may not have been created.
        if (builder == null) {
            FilesLogger.i("RecentlyDeleteNotificationManagerHelper", "recent delete builder is null");
            builder = new NotificationCompat.Builder(context, "3");
        }

        return builder;
    }

    /**
     * Changes static state, so the new name is seen by every caller and by any later channel
     * creation.
     */
    public static void setChannelName(String channelName) {
        RecentDeleteNotificationManager.channelName = channelName;
    }
}
