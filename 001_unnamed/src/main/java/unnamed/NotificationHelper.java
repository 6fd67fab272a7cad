/*
 * Posts, updates and cancels status-bar notifications for upload and download transfers, and keeps
 * a group summary entry in step with them. Each helper owns one progress entry posted under its
 * notificationId from a reused builder, while finish entries are posted under caller-given ids
 * from fresh builders. A static table shared by every helper counts posts per id, and after each
 * post or cancel the summary under id 10103 (progress) or 10106 (finish) is re-posted or cancelled
 * from that table and from the manager's active list. The first constructor call sets the shared
 * manager, and setTransferType should precede the show calls because it picks the action and label
 * text.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.activity.DownAndUpActivity;

/**
 *
 * 0 -> notificationId, 1-> notificationCount
 */

public class NotificationHelper {
    /**
     * Rows are {id, count} and the array is static, so all helpers read and change the same
     * counts. Ids not listed here are never counted. Ids 10101, 10102 and 10107 add up for type
     * 10103, and 10104, 10105 and 10108 add up for type 10106.
     */
    public static int[][] notificationCounts =
            new int[][]{{10102, 0}, {10101, 0}, {10104, 0}, {10105, 0}, {10107, 0}, {10108, 0}};

    /**
     * Set by the first constructor call and then reused by every instance; each notify, cancel and
     * active-list query goes through it.
     */
    public static volatile NotificationManager notificationManager = null;

    /**
     * Reused by showProgressNotification and updateProgressNotification, so settings made by the
     * first call stay in effect for later updates.
     */
    public NotificationCompat.Builder notificationBuilder;

    public int notificationId;

    public Notification finishNotification;

    public Notification progressNotification;

    public Context context;

    public TransferType transferType;

    public NotificationHelper(Context context, int id) {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) context.getSystemService("notification");
        }
        this.context = context;
        notificationId = id;
        notificationBuilder =
                NotificationBuilderFactory.getInstance()
                        .createBuilder(context, "DownAndUpNotification");
    }

    /**
     * Until this is set the field is null, and null, SAVE_AS and CACHE all take the download
     * action and label.
     */
    public void setTransferType(TransferType transferType) {
        this.transferType = transferType;
    }

    /**
     * Cancels the entry and lowers its count before the reference is dropped.
     */
    public void clearNotification() {
        FilesLogger.debug("DownAndUpNotification", "clearNotification");
        cancelProgressNotification();
        progressNotification = null;
    }

    public Notification getFinishNotification() {
        return finishNotification;
    }

    public Notification getProgressNotification() {
        return progressNotification;
    }

    /**
     * Falls back to the application context when none is held, and returns null when the resources
     * are unavailable.
     */
    public final String getDriveName() {
        if (context == null) {
            context = AppContext2.getContext();
        }
        String mDriveName = null;
        Resources mTempResources = context.getResources();
        if (mTempResources != null) {
            mDriveName = mTempResources.getString(R.string.hidisk_my_drive);
        }
        return mDriveName;
    }

    /**
     * Only UPLOAD picks the upload action. Request code 0 is shared, and FLAG_IMMUTABLE keeps the
     * intent from being changed by whoever receives it.
     */
    public final PendingIntent createContentIntent() {
        Intent intent = new Intent();
        intent.setPackage("com.huawei.filemanager");
        intent.setClass(context, DownAndUpActivity.class);
        if (transferType == TransferType.UPLOAD) {
            intent.setAction("com.huawei.hidisk.cloud.action.transfer.upload");
        } else {
            intent.setAction("com.huawei.hidisk.cloud.action.transfer.download");
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The count is raised on every call, so a second show for the same id counts twice. The group
     * summary is refreshed only after the count changes, because it reads that count.
     */
    public void showProgressNotification(final String title, final String subst, final int progress) {
        setSubstName(notificationBuilder, subst);

        notificationBuilder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        notificationBuilder.setShowWhen(false);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setOnlyAlertOnce(true);

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentIntent(createContentIntent());

        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
        // Maximum is 100. Unlike updateProgressNotification, this method does not clamp the value.
        notificationBuilder.setProgress(100, progress, false);

        notificationBuilder.setGroup("com.huawei.hidisk.cloud.action.notification");

        progressNotification = notificationBuilder.build();
        notificationManager.notify(notificationId, progressNotification);
        incrementNotificationCount(notificationId);
        updateGroupNotification(10103, notificationId);
    }

    /**
     * Lowers the count, cancels the entry and may cancel the finish summary before the reference
     * is dropped.
     */
    public void clearFinishNotification(int id) {
        FilesLogger.info("DownAndUpNotification", "clearFinishNotification");
        cancelFinishNotification(id);
        finishNotification = null;
    }

    /**
     * Sums the stored counts for the three ids of the given group. For example, with 10101 at 1
     * and 10102 at 2, type 10103 returns 3. Any other type returns 0.
     */
    public int getNotificationCount(int notificationType) {
        int count = 0;
        if (notificationType == 10103) {
            for (int i = 0; i < notificationCounts.length; i++) {
                if (notificationCounts[i][0] == 10102
                        || notificationCounts[i][0] == 10101
                        || notificationCounts[i][0] == 10107) {
                    count += notificationCounts[i][1];
                }
            }
        } else if (notificationType == 10106) {
            for (int i = 0; i < notificationCounts.length; i++) {
                if (notificationCounts[i][0] == 10104
                        || notificationCounts[i][0] == 10105
                        || notificationCounts[i][0] == 10108) {
                    count += notificationCounts[i][1];
                }
            }
        }
        FilesLogger.debug("DownAndUpNotification", "getNumberNotification return count = " + count);
        return count;
    }

    /**
     * A summary is shown only when more than one entry is in the group. If the table holds at most
     * one and the manager reports at most one other active entry, the summary id is cancelled.
     * Otherwise it is rebuilt and posted under the type value itself.
     */
    public final void updateGroupNotification(int notificationType, int id) {
        int number = getNotificationCount(notificationType);
        int numberSys = getActiveNotificationCount(notificationType, id);
        FilesLogger.info("DownAndUpNotification", "groupNotify number = " + number + ",numberFromManager = " + numberSys);
        if (number <= 1 && numberSys <= 1) {
            notificationManager.cancel(notificationType);
            return;
        }
        NotificationCompat.Builder builderGroup = NotificationBuilderFactory.getInstance()
                .createBuilder(context, "DownAndUpNotification");
        builderGroup.setSmallIcon(HiDiskCommonUtil.getNotificationIcon())
                .setStyle(new NotificationCompat.BigTextStyle())
                .setShowWhen(false);

        if (notificationType == 10103) {
            builderGroup.setAutoCancel(false)
                    .setOngoing(true)
                    .setGroup("com.huawei.hidisk.cloud.action.notification");
        } else {
            builderGroup.setAutoCancel(true)
                    .setOngoing(false)
                    .setGroup("com.huawei.hidisk.cloud.action.finish_notification");

        }
        // Marks this entry as the summary for whichever group was set above.
        builderGroup.setGroupSummary(true);
        Notification mNotificationTemp = builderGroup.build();
        // The summary always opens the download action, whatever the transfer type.
        Intent intent = new Intent();
        intent.setPackage("com.huawei.filemanager");
        intent.setClass(context, DownAndUpActivity.class);
        intent.setAction("com.huawei.hidisk.cloud.action.transfer.download");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        mNotificationTemp.contentIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationManager.notify(notificationType, mNotificationTemp);
    }

    /**
     * Lowers each matching row but never below zero.
     */
    public final void decrementNotificationCount(int id) {
        for (int i = 0; i < notificationCounts.length; i++) {
            if (notificationCounts[i][0] == id && notificationCounts[i][1] > 0) {
                notificationCounts[i][1]--;
            }
        }
    }

    /**
     * Builds a sub-text of the form "drive · category  subst" and stores it under the
     * android.substName extra. The category string already ends in a space, so two spaces come
     * before subst. If the resources are null, nothing is added and the builder keeps its earlier
     * extras.
     */
    public final void setSubstName(NotificationCompat.Builder builder, String subst) {
        Bundle extras = new Bundle();
        if (context == null) {
            context = AppContext2.getContext();
        }
        String driveName;
        Resources mTempResources = context.getResources();
        if (mTempResources == null) {
            return;
        }
        String mCategory;
        if (transferType == TransferType.UPLOAD) {
            mCategory = mTempResources.getString(R.string.upload_new) + " ";
        } else {
            mCategory = mTempResources.getString(R.string.downloading) + " ";
        }
        driveName = mTempResources.getString(R.string.hidisk_my_drive);
        driveName += " \u00b7 " + mCategory + " " + subst;
        extras.putString("android.substName", driveName);
        builder.addExtras(extras);
    }

    /**
     * After the cancel, the finish summary 10106 is removed once the table count is zero or no
     * other finish entry is still active.
     */
    public void cancelFinishNotification(int id) {
        FilesLogger.info("DownAndUpNotification", "cancelFinishNotification");
        decrementNotificationCount(id);
        notificationManager.cancel(id);
        if (getNotificationCount(10106) == 0 || getActiveNotificationCount(10106, id) == 0) {
            notificationManager.cancel(10106);
        }
    }

    /**
     * A null title or subst keeps the value the builder already holds. Values above 100 are cut to
     * 100, and negative values pass through unchanged.
     */
    public void updateProgressNotification(String title, int progress, final String subst) {
        if (title != null) {
            notificationBuilder.setContentTitle(title);
        }
        if (progress > 100) {
            progress = 100;
        }
        notificationBuilder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        notificationBuilder.setProgress(100, progress, false);
        if (subst != null) {
            setSubstName(notificationBuilder, subst);
        }
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setAutoCancel(false);
        progressNotification = notificationBuilder.build();
        notificationManager.notify(notificationId, progressNotification);
        // An update replaces the entry already posted, so this id is counted only once.
        if (!isCounted(notificationId)) {
            incrementNotificationCount(notificationId);
        }
        updateGroupNotification(10103, notificationId);
    }

    /**
     * True only when the id has a row in the table and that row's count is above zero.
     */
    public final boolean isCounted(int id) {
        for (int[] entry : notificationCounts) {
            if (entry[0] == id && entry[1] > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses a fresh builder so the finish entry does not pick up the progress bar or ongoing flag
     * of the shared builder. Its sub-text is the drive name alone, and it dismisses itself when
     * tapped.
     */
    public void showFinishNotification(int id, final String title, final String text) {
        NotificationCompat.Builder builderFinish =
                NotificationBuilderFactory.getInstance()
                        .createBuilder(context, "DownAndUpNotification");
        Bundle extras = new Bundle();
        extras.putString("android.substName", getDriveName());
        builderFinish.addExtras(extras);
        finishNotification =
                builderFinish
                        .setContentTitle(title)
                        .setContentText((CharSequence) text)
                        .setContentIntent(createContentIntent())
                        .setOnlyAlertOnce(true)
                        .setSmallIcon(HiDiskCommonUtil.getNotificationIcon())
                        .setShowWhen(false)
                        .setGroup("com.huawei.hidisk.cloud.action.finish_notification")
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .build();
        notificationManager.notify(id, finishNotification);
        incrementNotificationCount(id);
        updateGroupNotification(10106, id);
    }

    /**
     * Removes the progress summary 10103 when the table count for the group is zero or no other
     * progress entry is still active.
     */
    public void cancelProgressNotification() {
        FilesLogger.info("DownAndUpNotification", "cancel");
        decrementNotificationCount(notificationId);
        notificationManager.cancel(notificationId);
        if (getNotificationCount(10103) == 0 || getActiveNotificationCount(10103, notificationId) == 0) {
            notificationManager.cancel(10103);
        }
    }

    /**
     * The comparison checks every row, so an id missing from the table changes nothing.
     */
    public final void incrementNotificationCount(int id) {
        for (int i = 0; i < notificationCounts.length; i++) {
            if (notificationCounts[i][0] == id) { // Match ID
                notificationCounts[i][1]++;
            }
        }
    }

    /**
     * Counts active entries in the same group as notIncludeId, other than notIncludeId itself. For
     * example, with type 10103 and excluded id 10101, active 10102 and 10107 give 2. An excluded
     * id outside the group's three ids, or another type, gives 0.
     */
    public int getActiveNotificationCount(int type, int notIncludeId) {
        int count = 0;
        final StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification sbn : notifications) {
            int id = sbn.getId();
            boolean condition = false;
            if (type == 10103) {
                switch (notIncludeId) {
                    case 10101:
                        condition = (id == 10102 || id == 10107);
                        break;
                    case 10102:
                        condition = (id == 10101 || id == 10107);
                        break;
                    case 10107:
                        condition = (id == 10101 || id == 10102);
                        break;
                    default:
                        break;
                }
            } else if (type == 10106) {
                switch (notIncludeId) {
                    case 10104:
                        condition = (id == 10105 || id == 10108);
                        break;
                    case 10105:
                        condition = (id == 10104 || id == 10108);
                        break;
                    case 10108:
                        condition = (id == 10104 || id == 10105);
                        break;
                    default:
                        break;
                }
            }
            if (condition) {
                count++;
            }
        }
        FilesLogger.debug("DownAndUpNotification", "getNotificationCountFromManager count = " + count);
        return count;
    }

    /**
     * Only UPLOAD is compared in this class, so SAVE_AS and CACHE behave as downloads.
     */
    public enum TransferType {
        UPLOAD,
        SAVE_AS,
        CACHE;
    }
}
