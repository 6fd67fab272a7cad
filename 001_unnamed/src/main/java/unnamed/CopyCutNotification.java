/*
 * Posts and updates notifications for paste and move transfers through one shared
 * NotificationManager, and keeps a summary notification (101010 for move, 101013 for paste) in
 * step with them. Show methods raise a per-id counter in the table from
 * CommonUtils.getNotificationCounts, and the cancel methods lower it. The static title,
 * contentText, progress, openPath and localId are shared by all instances and read back by the
 * intents and showHiddenProgress. The instance builder carries the move notification across calls,
 * while paste and done notifications get a new builder on channelId.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.huawei.hidisk.cloud.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;

public class CopyCutNotification {
    /**
     * Filled by the first constructor and shared by every instance. The instance methods use it
     * without a null check.
     */
    public static volatile NotificationManager notificationManager;
    public String channelId;
    public Context context;
    public NotificationCompat.Builder builder;
    public Notification notification;
    /**
     * Id of this instance's move notification; the paste methods take their id as a parameter
     * instead.
     */
    public int notifyId;
    /**
     * This and the static fields below hold the last values written by any instance, not
     * per-instance state.
     */
    public static int localId;
    public static int progress;
    public static String title;
    public static String contentText;
    public static String openPath;

    public CopyCutNotification(Context context, int notifyId, boolean isSupportNotificationChannel) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService("notification");
        }
        this.context = context;
        this.notifyId = notifyId;
        // With channel support, a channel "1" is created and the builder is bound to it. Otherwise
        // NotificationBuilders supplies the builder, with "paste" as its second argument.
        if (isSupportNotificationChannel) {
            this.builder = NotificationUtils.createNotificationBuilder(this.context, NotificationUtils.createNotificationChannel("1", context.getString(R.string.paste_notify_name), 4, 3, "paste"), "1", "progress");
        } else {
            this.builder = NotificationBuilders.getInstance().createBuilder(context, "paste");
        }
    }

    public static void setTitle(String t) {
        title = t;
    }

    public static void setProgress(int progress) {
        CopyCutNotification.progress = progress;
    }

    public static void setLocalId(int id) {
        localId = id;
    }

    public static void setOpenPath(String path) {
        openPath = path;
    }

    public static void setContentText(String contentText1) {
        contentText = contentText1;
    }

    /**
     * showCopyProgress and showFileDone pass this to NotificationBuilders for their new builders;
     * it stays null until set here.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTitleAndContent(String title2, String contentText1) {
        setTitle(title2);
        setContentText(contentText1);
    }

    /**
     * Appends the current time to the text. On the non-standard style, the hidisk_my_drive string,
     * " · " and that result go into the "android.substName" extra. On the standard style the
     * result is passed to builder.k. Nothing happens when the resources are null.
     */
    public final void updateSubtitle(String contentText1) {
        Bundle bundle = new Bundle();
        // Falls back to AppContext2.getContext() when this instance holds no context.
        if (this.context == null) {
            this.context = AppContext2.getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            if (!DeviceUtils.useStandardNotificationStyle()) {
                bundle.putString("android.substName", new StringBuilder(resources.getString(R.string.hidisk_my_drive)).append(" · ").append(contentText1).append("  ").append(CommonUtils.formatTime(System.currentTimeMillis())).toString());
                this.builder.b(bundle);
                return;
            }
            String description1 = new StringBuilder(contentText1).append("  ").append(CommonUtils.formatTime(System.currentTimeMillis())).toString();
            this.builder.k(description1);
        }
    }

    /**
     * Builds the tap intent for a transfer notification, addressed by action and package rather
     * than by component. With fromSelf true it only marks the transfer as ended. Otherwise it also
     * carries both messages, the static progress and fromTo as "dialog_style". The "from_to" extra
     * is 4 whatever fromTo is.
     */
    public final PendingIntent createContentIntent(boolean fromSelf, String uploadMsg, String downloadMsg, int fromTo) {
        Context context = AppContext2.getContext();
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.hidisk.cloud.CLOUD_DISK");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.huawei.filemanager");
        intent.putExtra("key_from_pastecut_notify", "key_from_pastecut_notify");
        intent.putExtra("curr_dir", openPath);
        intent.putExtra("curr_local_id", localId);
        intent.putExtra("from_to", 4);
        intent.setFlags(67108864);
        if (!fromSelf) {
            intent.putExtra("isEnd_in_copyAndCut", false);
            intent.putExtra("firstLineMsg", uploadMsg);
            intent.putExtra("secondLineMsg", downloadMsg);
            intent.putExtra("currProgress", progress);
            intent.putExtra("dialog_style", fromTo);
        } else {
            intent.putExtra("isEnd_in_copyAndCut", true);
        }
        // Every call uses request code 0 with the same action, category and package. The system
        // therefore matches all of these to one PendingIntent, since extras do not take part in
        // that match.
        return PendingIntent.getActivity(context, 0, intent, 1207959552);
    }

    public final PendingIntent createOpenDirIntent() {
        Context context = AppContext2.getContext();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.category.StorageActivity"));
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("filemanager.dir/*");
        intent.putExtra("key_from_pastecut_notify", "key_from_pastecut_notify");
        intent.putExtra("curr_dir", openPath);
        return PendingIntent.getActivity(context, 0, intent, 268435456);
    }

    // Counts the active notifications that share the group (101010 for 101008/101009, 101013 for 101011/101012) with notifyId.
    public final int countActiveNotifications(int flag, int notifyId) {
        // Only the partner id is counted, never notifyId itself. With active ids 101008, 101009
        // and 101013, flag 101010 and notifyId 101008 give 1. Any other flag, or a notifyId
        // outside the pair, gives 0.
        int count = 0;
        StatusBarNotification[] sbn = notificationManager.getActiveNotifications();
        for (StatusBarNotification bar : sbn) {
            int id = bar.getId();
            if (flag == 101010) {
                if (notifyId == 101008) {
                    if (id == 101009) {
                        count++;
                    }
                } else if (notifyId == 101009 && id == 101008) {
                    count++;
                }
            } else if (flag == 101013) {
                if (notifyId == 101012) {
                    if (id == 101011) {
                        count++;
                    }
                } else if (notifyId == 101011 && id == 101012) {
                    count++;
                }
            }
        }
        FilesLogger.logDebug("NetDiskCopyAndCutProgressNotification", "getNotificationCountFromManager count = " + count);
        return count;
    }

    // Sums the shown-notification counters of the ids grouped under the given summary id.
    public final int countNotifications(int flag) {
        // Column 0 of each row is an id and column 1 its counter. Rows {101008, 2}, {101009, 1}
        // and {101011, 5} give 3 for flag 101010 and 5 for 101013; any other flag gives 0.
        int i = 0;
        int count = 0;
        if (flag == 101010) {
            int[][] m = CommonUtils.getNotificationCounts();
            int length = m.length;
            while (i < length) {
                int[] k = m[i];
                if (k[0] == 101009 || k[0] == 101008) {
                    count += k[1];
                }
                i++;
            }
        } else if (flag == 101013) {
            int[][] m2 = CommonUtils.getNotificationCounts();
            int length2 = m2.length;
            while (i < length2) {
                int[] k2 = m2[i];
                if (k2[0] == 101011 || k2[0] == 101012) {
                    count += k2[1];
                }
                i++;
            }
        }
        FilesLogger.logDebug("NetDiskCopyAndCutProgressNotification", "getNumberNotification return count = " + count);
        return count;
    }

    /**
     * Increments every row whose id matches. An id missing from the table is never counted, so
     * countNotifications cannot see it.
     */
    public final void bumpCount(int notifyId) {
        int[][] m = CommonUtils.getNotificationCounts();
        for (int i = 0; i < m.length; i++) {
            if (m[i][0] == notifyId) {
                int[] iArr = m[i];
                iArr[1] = iArr[1] + 1;
            }
        }
    }

    /**
     * Never lowers a counter below zero, so an extra cancel cannot make a sum negative.
     */
    public final void decrementCount(int notifyId) {
        int[][] m = CommonUtils.getNotificationCounts();
        for (int i = 0; i < m.length; i++) {
            if (m[i][0] == notifyId && m[i][1] > 0) {
                int[] iArr = m[i];
                iArr[1] = iArr[1] - 1;
            }
        }
    }

    /**
     * The decrement comes first so that the sum already excludes this notification. The summary
     * 101010 is dropped when the pair's counters sum to zero or the partner id is no longer
     * active. For example, counters 101008:1 and 101009:0 drop to a sum of 0 and the summary is
     * cancelled.
     */
    public void cancelMoveNotification() {
        decrementCount(this.notifyId);
        notificationManager.cancel(this.notifyId);
        if (countNotifications(101010) == 0 || countActiveNotifications(101010, this.notifyId) == 0) {
            notificationManager.cancel(101010);
        }
    }

    /**
     * Same steps as cancelMoveNotification, but for the caller's id and the paste summary 101013.
     */
    public void cancelPasteNotification(int id) {
        decrementCount(id);
        notificationManager.cancel(id);
        if (countNotifications(101013) == 0 || countActiveNotifications(101013, id) == 0) {
            notificationManager.cancel(101013);
        }
    }

    // Shows the group summary while more than one notification of the group is out, else removes it.
    public final void updateNotification(int paraId, int notifyId) {
        int count = countNotifications(paraId);
        int activeCount = countActiveNotifications(paraId, notifyId);
        // The summary is cancelled only when both the counter sum and the active partner count are
        // at most 1. A counter sum of 3 keeps it posted even with no partner active.
        if (count <= 1 && activeCount <= 1) {
            notificationManager.cancel(paraId);
            return;
        }
        String appName = this.context.getResources().getString(R.string.app_name);
        NotificationCompat.Builder builder = NotificationBuilders.getInstance().createBuilder(this.context, appName);
        builder.u(CommonUtils.getNotificationIconId()).setStyle(new NotificationCompat.b().h(appName));
        // The move and paste summaries get opposite values for f and q, and pass to o the same
        // strings that the move and paste notifications pass.
        if (paraId == 101010) {
            builder.f(false).q(true).o("com.huawei.hidisk.cloud.action.transfer.move");
        } else {
            builder.f(true).q(false).o("com.huawei.hidisk.cloud.action.transfer.paste");
        }
        builder.p(true);
        Notification noti = builder.c();
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.huawei.filemanager");
        intent.setType("*/*");
        intent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.category.StorageActivity"));
        noti.contentIntent = PendingIntent.getActivity(this.context, 0, intent, 268435456);
        notificationManager.notify(paraId, noti);
    }

    /**
     * Posts a paste notification under the caller's notifyId, counts it and refreshes summary
     * 101013. openPath and localId are stored first because createContentIntent reads them.
     */
    public void showCopyProgress(int notifyId, String uploadMsg, String downloadMsg, String openPathIn, int localIdIn, String currUploadMsg, String currDownloadMsg) {
        setOpenPath(openPathIn);
        setLocalId(localIdIn);
        NotificationCompat.Builder builder = NotificationBuilders.getInstance().createBuilder(this.context, this.channelId);
        Bundle bundle = new Bundle();
        String description = "";
        if (this.context == null) {
            this.context = AppContext2.getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            description = resources.getString(R.string.hidisk_my_drive);
            bundle.putString("android.substName", new StringBuilder(description).toString());
            builder.b(bundle);
        }
        builder.t(true);
        boolean standardStyle = DeviceUtils.useStandardNotificationStyle();
        // The messages swap places by style: standard style passes downloadMsg to k and uploadMsg
        // to j, and the other style does the reverse. With fromSelf true, createContentIntent
        // ignores currUploadMsg, currDownloadMsg and the style code.
        Notification notification = builder.k(standardStyle ? downloadMsg : uploadMsg).j(standardStyle ? uploadMsg : downloadMsg).i(createContentIntent(true, currUploadMsg, currDownloadMsg, 1)).r(true).u(CommonUtils.getNotificationIconId()).x(System.currentTimeMillis()).o("com.huawei.hidisk.cloud.action.transfer.paste").q(false).f(true).c();
        notificationManager.notify(notifyId, notification);
        bumpCount(notifyId);
        updateNotification(101013, notifyId);
    }

    @SuppressLint({"NewApi"})
    public void showMoveProgress(String openPathIn, String title2, long finishedSize, long totalSize, String contentTextIn, String currUploadMsg, String currDownloadMsg) {
        // calculatePercent takes the total size first, then the finished size.
        int progress = ProgressCalculator.calculatePercent(totalSize, finishedSize);
        setProgress(progress);
        setTitle(title2);
        setOpenPath(openPathIn);
        setContentText(contentTextIn);
        updateSubtitle(contentTextIn);
        this.builder.u(CommonUtils.getNotificationIconId());
        this.builder.t(false);
        this.builder.f(false);
        this.builder.q(false);
        this.builder.r(true);
        if (DeviceUtils.useStandardNotificationStyle()) {
            this.builder.j(title2);
        } else {
            this.builder.k(title2);
        }
        this.builder.setProgress(100, progress, false);
        this.builder.o("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.c();
        this.notification.contentIntent = createContentIntent(false, currUploadMsg, currDownloadMsg, 2);
        // The flags word is assigned outright, replacing whatever flags the build produced.
        this.notification.flags = 2;
        notificationManager.notify(this.notifyId, this.notification);
        bumpCount(this.notifyId);
        updateNotification(101010, this.notifyId);
    }

    /**
     * Reposts the move notification from the static fields rather than parameters. It therefore
     * shows whatever title, text, progress and path any instance stored last.
     */
    public void showHiddenProgress(String currUploadMsg, String currDownloadMsg) {
        FilesLogger.logInfo("NetDiskCopyAndCutProgressNotification", "showPasteDialogHideNotification mContentText = " + contentText);
        FilesLogger.logInfo("NetDiskCopyAndCutProgressNotification", "showPasteDialogHideNotification mProgress = " + progress);
        FilesLogger.logInfo("NetDiskCopyAndCutProgressNotification", "showPasteDialogHideNotification notifyOpenPath = " + openPath);
        FilesLogger.logInfo("NetDiskCopyAndCutProgressNotification", "showPasteDialogHideNotification mTitle = " + title);
        updateSubtitle(contentText);
        this.builder.u(CommonUtils.getNotificationIconId());
        this.builder.t(false);
        this.builder.f(false);
        this.builder.q(false);
        this.builder.r(true);
        if (DeviceUtils.useStandardNotificationStyle()) {
            this.builder.j(title);
        } else {
            this.builder.k(title);
        }
        // progress is 0 until setProgress or showMoveProgress stores a percent.
        this.builder.setProgress(100, progress, false);
        this.builder.o("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.c();
        this.notification.contentIntent = createContentIntent(false, currUploadMsg, currDownloadMsg, 2);
        this.notification.flags = 2;
        notificationManager.notify(this.notifyId, this.notification);
        bumpCount(this.notifyId);
        updateNotification(101010, this.notifyId);
    }

    @SuppressLint({"NewApi"})
    public void showRemoteProgress(String openPathIn, String videoName, String contentText1, String currUploadMsg, String currDownloadMsg) {
        Context context = AppContext2.getContext();
        String packageName = null;
        if (context != null) {
            packageName = context.getPackageName();
        }
        RemoteViews baseViews = new RemoteViews(packageName, R.layout.copy_and_cut_notification);
        // With indeterminate set to true, the 0 progress value is not shown.
        baseViews.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        baseViews.setTextViewText(R.id.notification_subName, contentText1);
        baseViews.setImageViewResource(R.id.notification_smallIcon, CommonUtils.getNotificationIconId());
        baseViews.setTextViewText(R.id.notification_title, videoName);
        setTitle(videoName);
        setOpenPath(openPathIn);
        Bundle bundle = new Bundle();
        bundle.putString("android.substName", contentText1);
        this.builder.b(bundle);
        this.builder.u(CommonUtils.getNotificationIconId());
        this.builder.t(false);
        this.builder.f(false);
        this.builder.q(false);
        this.builder.r(true);
        if (DeviceUtils.useStandardNotificationStyle()) {
            this.builder.j(videoName);
            this.builder.k(contentText1);
        } else {
            this.builder.h(baseViews);
        }
        this.builder.o("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.c();
        this.notification.contentIntent = createContentIntent(false, currUploadMsg, currDownloadMsg, 1);
        this.notification.flags = 2;
        notificationManager.notify(this.notifyId, this.notification);
        bumpCount(this.notifyId);
        updateNotification(101010, this.notifyId);
    }

    /**
     * Refreshes an already shown move notification without touching the counters.
     * updateContentText runs first and posts once, keeping the old notification's intent and
     * flags. The rebuild below then posts again with a new content intent.
     */
    public void updateProgress(int progress, String title2, String contentText1, String currUploadMsg, String currDownloadMsg) {
        setProgress(progress);
        setTitle(title2);
        setContentText(contentText1);
        updateSubtitle(contentText1);
        updateContentText(title2);
        this.builder.u(CommonUtils.getNotificationIconId());
        this.builder.setProgress(100, progress, false);
        this.builder.r(true);
        this.builder.f(false);
        this.notification = this.builder.c();
        Notification notification1 = this.notification;
        if (notification1 != null) {
            notification1.contentIntent = createContentIntent(false, currUploadMsg, currDownloadMsg, 2);
            notificationManager.notify(this.notifyId, this.notification);
            // When CommonUtils.shouldCancelProgress() holds, the notification just posted is
            // cancelled at once. cancelMoveNotification also lowers the counter and may drop the
            // summary.
            if (CommonUtils.shouldCancelProgress()) {
                cancelMoveNotification();
            }
        }
    }

    /**
     * Does nothing until a show method has set this.notification.
     */
    public final void updateContentText(String contentText1) {
        if (this.notification == null) {
            return;
        }
        if (DeviceUtils.useStandardNotificationStyle()) {
            this.builder.j(contentText1);
        } else {
            this.builder.k(contentText1);
        }
        this.builder.r(true);
        this.builder.f(false);
        // contentIntent and flags were assigned on the old Notification object, not on the
        // builder, so a new build would lack them. They are carried over before posting.
        PendingIntent contentIntent = this.notification.contentIntent;
        int flags = this.notification.flags;
        this.notification = this.builder.c();
        this.notification.contentIntent = contentIntent;
        this.notification.flags = flags;
        notificationManager.notify(this.notifyId, this.notification);
    }

    /**
     * Shows the move notification with the static title and the hidisk_my_drive string as its
     * text; that text stays empty if the resources are null. As in showRemoteProgress, the
     * indeterminate custom layout is used only on the non-standard style.
     */
    public void showPasteDialog(String currUploadMsg, String currDownloadMsg) {
        String contentText1 = "";
        FilesLogger.logInfo("NetDiskCopyAndCutProgressNotification", "showPasteDialogHideNotification notifyOpenPath = " + openPath);
        FilesLogger.logInfo("NetDiskCopyAndCutProgressNotification", "showPasteDialogHideNotification mTitle = " + title);
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppContext2.getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            contentText1 = new StringBuilder(resources.getString(R.string.hidisk_my_drive)).toString();
            bundle.putString("android.substName", contentText1);
            this.builder.b(bundle);
        }
        Context mContext = AppContext2.getContext();
        String packageName = null;
        if (mContext != null) {
            packageName = mContext.getPackageName();
        }
        RemoteViews baseViews = new RemoteViews(packageName, R.layout.copy_and_cut_notification);
        baseViews.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        baseViews.setTextViewText(R.id.notification_subName, contentText1);
        baseViews.setImageViewResource(R.id.notification_smallIcon, CommonUtils.getNotificationIconId());
        baseViews.setTextViewText(R.id.notification_title, title);
        this.builder.u(CommonUtils.getNotificationIconId());
        this.builder.t(false);
        this.builder.f(false);
        this.builder.q(false);
        this.builder.r(true);
        if (DeviceUtils.useStandardNotificationStyle()) {
            this.builder.j(title);
            this.builder.k(contentText1);
        } else {
            this.builder.h(baseViews);
        }
        this.builder.o("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.c();
        this.notification.contentIntent = createContentIntent(false, currUploadMsg, currDownloadMsg, 1);
        this.notification.flags = 2;
        notificationManager.notify(this.notifyId, this.notification);
        bumpCount(this.notifyId);
        updateNotification(101010, this.notifyId);
    }

    /**
     * Posts a completion notification under id on a new builder, counted and grouped under 101013
     * like showCopyProgress. Tapping it opens the stored directory through createOpenDirIntent.
     */
    public void showFileDone(int id, String uploadMsg, String downloadMsg, File route) {
        // With a null route, openPath keeps its last value, so the intent opens that earlier
        // directory.
        if (route != null) {
            setOpenPath(route.getPath());
        }
        NotificationCompat.Builder builder = NotificationBuilders.getInstance().createBuilder(this.context, this.channelId);
        Bundle bundle = new Bundle();
        String description = "";
        if (this.context == null) {
            this.context = AppContext2.getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            description = resources.getString(R.string.hidisk_my_drive);
            bundle.putString("android.substName", new StringBuilder(description).toString());
            builder.b(bundle);
        }
        builder.t(true);
        boolean standardStyle = DeviceUtils.useStandardNotificationStyle();
        builder.k(standardStyle ? downloadMsg : uploadMsg).j(standardStyle ? uploadMsg : downloadMsg).i(createOpenDirIntent()).r(true).u(CommonUtils.getNotificationIconId()).x(System.currentTimeMillis()).o("com.huawei.hidisk.cloud.action.transfer.paste").q(false).f(true);
        notificationManager.notify(id, builder.c());
        bumpCount(id);
        updateNotification(101013, id);
    }

    @SuppressLint({"NewApi"})
    public void updateRemoteNotification(String openPathIn, String videoName, String contentText1, String leftMsg, String rightMsg, boolean isNeedToExternal, long startTime) {
        Context context = AppContext2.getContext();
        String packagerName = null;
        if (context != null) {
            packagerName = context.getPackageName();
        }
        RemoteViews baseViews = new RemoteViews(packagerName, R.layout.copy_and_cut_notification);
        baseViews.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        baseViews.setTextViewText(R.id.notification_subName, contentText1);
        baseViews.setImageViewResource(R.id.notification_smallIcon, CommonUtils.getNotificationIconId());
        baseViews.setTextViewText(R.id.notification_title, videoName);
        setTitle(videoName);
        setOpenPath(openPathIn);
        Bundle bundle = new Bundle();
        bundle.putString("android.substName", contentText1);
        if (this.notification == null) {
            return;
        }
        this.builder.b(bundle);
        this.builder.f(false);
        this.builder.r(true);
        this.builder.t(true);
        this.builder.x(startTime);
        if (DeviceUtils.useStandardNotificationStyle()) {
            this.builder.j(videoName);
            this.builder.k(contentText1);
        } else {
            this.builder.h(baseViews);
        }
        this.builder.o("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.c();
        this.notification.contentIntent = createContentIntent(false, leftMsg, rightMsg, 1);
        // Posts only when isNeedToExternal is true; otherwise the builder and this.notification
        // change but nothing is shown until a later post. If CommonUtils.shouldKeepNotification()
        // is false, the posted notification is cancelled at once.
        if (isNeedToExternal) {
            notificationManager.notify(this.notifyId, this.notification);
            if (!CommonUtils.shouldKeepNotification()) {
                notificationManager.cancel(this.notifyId);
            }
        }
    }
}
