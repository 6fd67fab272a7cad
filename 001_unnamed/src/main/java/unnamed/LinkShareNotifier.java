/*
 * Posts and updates link-share notifications through one builder that each instance reuses. Each
 * show method sets a full group of builder options, posts under notifyId, and then posts a group
 * summary when more than one active notification id begins with 9123. updateLinkShare changes only
 * the text and progress on the same builder. Hidden tasks all share one fixed notifyId and pass
 * their own id through the content intent. cancelNotification removes this notification, and also
 * the summary once no 9123-prefixed notification remains.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.activity.LinkShareActivity;

import java.util.Optional;

/**
 * 外链分享的进度通知
 */
public class LinkShareNotifier {
    /**
     * Obtained in the constructor; every post, cancel and count goes through it.
     */
    public NotificationManager notificationManager; // linkshare 通知

    public Notification notification;

    public int notifyId; // linkshare 通知Id

    /**
     * Set only for hidden tasks. It is the id put in the content intent so the opened screen can
     * tell which hidden task is meant.
     */
    public int hideNotifyId;

    public Context context;

    public boolean isHide; // 标记是否是隐藏任务

    /**
     * Shared by every show and update call, so an option set by one call, such as progress, stays
     * on the builder for later calls unless it is overwritten.
     */
    public NotificationCompat.Builder builder;

    public LinkShareNotifier(Context context, int notificationId, boolean isHide) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)context.getSystemService("notification");
        }
        this.context = context;

        this.isHide = isHide;
        if (isHide) {
            // 隐藏任务使用固定的通知Id，以 "9123" 开头参与分组统计
            notifyId = 9123004;
            hideNotifyId = notificationId;
            builder = NotificationBuilderFactory.getInstance().createBuilder(context, "Link Share");
        } else {
            notifyId = notificationId;
            builder = NotificationBuilderFactory.getInstance().createBuilder(context, "Link Share");
        }
    }

    /**
     * Falls back to AppContext2 when no context is held and keeps that context in the field.
     * Returns null if neither source yields resources.
     */
    public final String getAppName() {
        if (context == null) {
            context = AppContext2.getContext();
        }
        return Optional.ofNullable(context)
            .map(Context::getResources)
            .map(resources -> resources.getString(R.string.hidisk_my_drive))
            .orElse(null);
    }

    /**
     * 显示外链上传通知
     *
     * @param title 标志通知进度条的标题
     * @param contentText 通知栏的内容文本
     * @param progress 进度的当前值
     */
    @SuppressLint("NewApi")
    public void showUploadProgress(String title, String contentText, int progress) {
        Bundle extras = new Bundle();
        String appName = getAppName();
        // android.substName is the platform extra that substitutes the app name shown in the
        // notification header.
        extras.putString("android.substName", appName);
        builder.addExtras(extras);

        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        builder.setShowWhen(true);
        // Unlike showLinkShare, this notification can be dismissed and cancels itself when tapped.
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);

        builder.setContentTitle(title);
        builder.setContentText(contentText);

        builder.setStyle(new NotificationCompat.BigTextStyle());

        // 外链上传
        builder.setGroup("com.huawei.filemanager.cloud.action.linkshare_notification");
        builder.setContentIntent(this.getContentIntent());

        notification = builder.build();
        notificationManager.notify(notifyId, notification);

        // This runs after notify, so the notification just posted is already counted among the
        // active ones.
        updateGroupNotification();
    }

    @SuppressLint("NewApi")
    public void showLinkShare(String title, String contentText, int progress, String createLinkFailMsg) {
        Bundle extras = new Bundle();
        String appName = getAppName();
        extras.putString("android.substName", appName);
        builder.addExtras(extras);

        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        builder.setShowWhen(true);
        // Ongoing and not auto-cancelled, so the notification stays while the share runs. The
        // maximum is fixed at 100, so progress is a percentage.
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);

        builder.setContentTitle(title);
        builder.setProgress(100, progress, false);
        builder.setContentText(contentText);

        builder.setStyle(new NotificationCompat.BigTextStyle());

        // 外链分享
        builder.setGroup("com.huawei.filemanager.cloud.action.linkshare_notification");
        builder.setContentIntent(this.getContentIntent());

        notification = builder.build();
        notificationManager.notify(notifyId, notification);

        updateGroupNotification();
    }

    /**
     * 更新进度
     *
     * @param title 标志通知进度条的标题
     * @param content 通知栏的内容文本
     * @param progress 进度的当前值
     */
    public void updateLinkShare(String title, String content, int progress) {
        Bundle extras = new Bundle();
        String appName = getAppName();
        extras.putString("android.substName", appName);
        builder.addExtras(extras);

        // An empty title or content keeps the text already on the shared builder.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        }

        // 有进度条
        builder.setProgress(100, progress, false);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(false);

        // No group refresh happens here. The icon, group and content intent come from an earlier
        // show call on the same builder.
        notification = builder.build();
        notificationManager.notify(notifyId, notification);
    }

    public final PendingIntent getContentIntent() {
        Intent intent = new Intent();
        intent.setClass(context, LinkShareActivity.class);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.huawei.filemanager");
        if (isHide) {
            // 参数 hideNotifyId 区分是获取隐藏任务uploadtask
            intent.putExtra("notifyId", hideNotifyId);
            intent.putExtra("isHide", true);
        } else {
            intent.putExtra("notifyId", notifyId);
            intent.putExtra("isHide", false);
        }
        // notifyId doubles as the request code. With FLAG_UPDATE_CURRENT, a new intent for the
        // same id updates the extras of the existing PendingIntent instead of creating a separate
        // one.
        return PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelNotification() {
        FilesLogger.i("LinkShareUploadNotification", "cancel id : " + notifyId);
        notificationManager.cancel(notifyId);
        cancelGroupNotificationIfEmpty();
    }

    public final void cancelGroupNotificationIfEmpty() {
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        int count = 0;
        boolean existGroupNotifyFlag = false;

        // Counts active ids that start with 9123 and records whether the summary with id 10116 is
        // present.
        for (StatusBarNotification n : statusBarNotifications) {
            int id = n.getId();
            if (String.valueOf(id).startsWith("9123")) {
                count++;
            }
            if (id == 10116) {
                existGroupNotifyFlag = true;
            }
        }
        // The summary is cancelled only when it exists and no 9123-prefixed notification remains.
        if (count == 0 && existGroupNotifyFlag) {
            notificationManager.cancel(10116);
        }
    }

    public final int getLinkShareNotifyCount() {
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        int count = 0;
        for (StatusBarNotification n : statusBarNotifications) {
            if (String.valueOf(n.getId()).startsWith("9123")) {
                count++;
            }
        }
        return count;
    }

    public final void updateGroupNotification() {
        int groupNotifySize = getLinkShareNotifyCount();
        FilesLogger.i("LinkShareUploadNotification", "groupNotify size：" + groupNotifySize);
        // A summary is posted only for two or more; with fewer, an existing summary is left as it
        // is.
        if (groupNotifySize > 1) {
            NotificationCompat.Builder builderNotify =
                NotificationBuilderFactory.getInstance().createBuilder(context, "LinkShareUploadNotification");
            builderNotify.setSmallIcon(HiDiskCommonUtil.getNotificationIcon())
                .setStyle(new NotificationCompat.BigTextStyle())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setOngoing(false)
                .setGroup("com.huawei.filemanager.cloud.action.linkshare_notification")
                .setGroupSummary(true);
            Notification groupNotify = builderNotify.build();
            notificationManager.notify(10116, groupNotify);
        }
    }
}
