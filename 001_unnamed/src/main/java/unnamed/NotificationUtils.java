/*
 * Creates notification objects: createNotificationBuilder returns a NotificationCompat.Builder for
 * a channel, and createNotificationChannel registers a channel with the system NotificationManager
 * through reflection, reporting success as a boolean. Each applies an extra setting, category or
 * channel type, only when DeviceUtils reports HarmonyOS 4.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 系统Notification消息工具类
 *
 */
public class NotificationUtils {

    /**
     * 创建通知消息NotificationCompat
     * @param context Context，为空时使用应用Context
     * @param autoDismiss 是否启用自动消失属性
     * @param channelId 通知通道ID
     * @param category 通知类别，仅在HarmonyOS 4上设置
     * @return 通知构建器
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context,
            boolean autoDismiss, String channelId, String category) {
        FilesLogger.logInfo("NotificationUtils", "enter getNotificationCompatBuilder");
        // A null context falls back to the application context from AppContext2.
        Context applicationContext = context == null ? AppContext2.getContext().getApplicationContext() : context;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, channelId);
        if (autoDismiss) {
            builder.setAutoCancel(true);
        }
        if (DeviceUtils.isHarmonyOsFour()) {
            FilesLogger.logInfo("NotificationUtils", "isHarmonyOSFour setCategory");
            builder.setCategory(category);
        }
        return builder;
    }

    /**
     * 创建通知通道
     * @param channelId 通道名称ID
     * @param channelName 通道名称
     * @param importance 消息重要程度级别
     * @param channelType 消息通道类型
     * @param description 消息通道描述
     * @return 创建成功返回true，否则返回false
     */
    public static boolean createNotificationChannel(String channelId,
            String channelName, int importance, int channelType, String description) {
        FilesLogger.logInfo("NotificationUtils", "enter initNotificationChannel");
        // Notification channels exist only from API 26 (O); below it nothing is registered and
        // false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        Class<?> notificationManager;
        try {
            // Every call here goes through reflection, and any exception on the way, from a
            // missing class to a failed invoke, is logged and turned into false.
            notificationManager = Class.forName("android.app.NotificationManager");
            Object systemService = AppContext2.getContext().getSystemService(notificationManager);
            Class<?> notificationChannelClass = Class.forName("android.app.NotificationChannel");
            Object channel = notificationChannelClass.getDeclaredConstructor(
                    String.class, CharSequence.class, int.class)
                    .newInstance(channelId, channelName, importance);
            notificationChannelClass.getDeclaredMethod("setDescription", String.class)
                    .invoke(channel, description);
            if (DeviceUtils.isHarmonyOsFour()) {
                FilesLogger.logInfo("NotificationUtils", "isHarmonyOSFour setChannelType");
                // getMethod is used here, unlike the declared-method lookups, so it also finds
                // public methods that NotificationChannel inherits.
                notificationChannelClass.getMethod("setChannelType", int.class).invoke(channel, channelType);
            }
            // Registration is the last step, so a channel whose description or type could not be
            // set is never created.
            notificationManager.getDeclaredMethod("createNotificationChannel",
                    notificationChannelClass).invoke(systemService, channel);
        } catch (Exception e) {
            FilesLogger.logError("NotificationUtils", "initNotificationChannel Exception");
            return false;
        }
        return true;
    }
}
