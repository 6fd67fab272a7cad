/*
 * Posts and updates Android notifications for copy and cut progress and for finished pastes, and
 * keeps a group summary in step with them. Children 101008 and 101009 are counted under summary id
 * 101010, and 101011 and 101012 under 101013. Each post or cancel adjusts a row of the shared
 * count table from HiDiskCommonUtil.getNotificationCounts(). refreshNotification then weighs those
 * counts and the manager's active notifications to post or cancel the summary. Title, path,
 * progress, text and local id are static, so every instance shares them. pasteIntent reads them
 * when it runs, so the setters must come first.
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

import java.io.File;

public class CopyAndCutNotification {
    private static String TAG = "NetDiskCopyAndCutProgressNotification";
    /**
     * These static fields are shared by all instances and the last setter call wins; pasteIntent
     * and showPasteDialogUpdate read whatever is stored at that moment.
     */
    public static String contentText;
    /**
     * Fetched once from the first constructing context and then reused by every instance; volatile
     * so other threads see the stored manager.
     */
    public static volatile NotificationManager notificationManager;
    public static int progress;
    public static String openPath;
    public static int localId;
    public static String title;
    /**
     * Serves as the id for notify and cancel and as the PendingIntent request code in the public
     * pasteIntent.
     */
    public int notificationId;
    public Context context;
    /**
     * Holds the last notification this instance built; it is null until a show or update method
     * builds one, and updateNotificationText, updateCopyProgress and showCompletionNotification
     * check for that.
     */
    public Notification notification;
    /**
     * Reused across calls, so settings made by one method, such as a custom content view or a
     * progress bar, stay in later builds unless overwritten.
     */
    public NotificationCompat.Builder builder;
    /**
     * Channel for the finished notifications; set it with setChannelId before
     * showPasteDoneNotification or showFinishedNotification.
     */
    public String channelId;

    public CopyAndCutNotification(Context context, int notificationId, boolean isCompatMode) {
        if (notificationManager == null) {
            // "notification" is the Context.NOTIFICATION_SERVICE name; only the first instance's
            // context is used to fetch the manager.
            notificationManager = (NotificationManager) context.getSystemService("notification");
        }
        this.context = context;
        this.notificationId = notificationId;
        if (isCompatMode) {
            this.builder = NotificationBuilderFactory.getInstance().createBuilder(context, "paste");
        } else {
            this.builder = NotificationBuilderFactory.getInstance().createBuilder(context, "paste");
        }
    }

    public static void setContentText(String contentText) {
        CopyAndCutNotification.contentText = contentText;
    }

    public static void setOpenPath(String path) {
        openPath = path;
    }

    public static void setProgress(int progress) {
        CopyAndCutNotification.progress = progress;
    }

    public final PendingIntent pasteIntent(boolean isEnd, String firstLineMsg, String secondLineMsg, int dialogStyle) {
        // Using this instance's notification id as the request code gives each progress
        // notification its own PendingIntent.
        return pasteIntent(this.notificationId, isEnd, firstLineMsg, secondLineMsg, dialogStyle);
    }

    private PendingIntent pasteIntent(int requestCode, boolean isEnd, String firstLineMsg, String secondLineMsg, int dialogStyle) {
        Context appContext = AppContext2.getContext();
        Intent intent = new Intent();
        intent.setAction("com.huawei.hidisk.cloud.CLOUD_DISK");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.huawei.filemanager");
        intent.putExtra("key_from_pastecut_notify", "key_from_pastecut_notify");
        intent.putExtra("curr_dir", openPath);
        intent.putExtra("curr_local_id", localId);
        intent.putExtra("from_to", 4);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // While the operation runs, the intent carries the dialog texts, the shared progress at
        // this moment and the dialog style; once it has ended, only the end flag is added.
        if (!isEnd) {
            intent.putExtra("isEnd_in_copyAndCut", false);
            intent.putExtra("firstLineMsg", firstLineMsg);
            intent.putExtra("secondLineMsg", secondLineMsg);
            intent.putExtra("currProgress", progress);
            intent.putExtra("dialog_style", dialogStyle);
        } else {
            intent.putExtra("isEnd_in_copyAndCut", true);
        }
        // The request code is the notification id and extras do not count toward PendingIntent
        // identity, so calls for the same id resolve to the same PendingIntent. The flags argument
        // decides whether the newest extras replace earlier ones.
        return PendingIntent.getActivity(appContext, requestCode, intent, 1207959552);
    }

    public final PendingIntent createStorageIntent() {
        Context appContext = AppContext2.getContext();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.category.StorageActivity"));
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("filemanager.dir/*");
        intent.putExtra("key_from_pastecut_notify", "key_from_pastecut_notify");
        intent.putExtra("curr_dir", openPath);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before creating the new one, so a tap uses the latest curr_dir.
        return PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public final void showSubName(String subName) {
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppContext2.getContext();
        }
        Resources resources = this.context.getResources();
        // The sub name becomes the drive label, a middle dot, the given name, two spaces and the
        // time-ago text for now. With null resources the builder keeps its earlier extras.
        if (resources != null) {
            bundle.putString("android.substName", new StringBuilder(resources.getString(R.string.hidisk_my_drive)).append(" \u00b7 ").append(subName).append("  ").append(AppUtils.formatTimeAgo(System.currentTimeMillis())).toString());
            this.builder.addExtras(bundle);
        }
    }

    public static void setLocalId(int localId) {
        CopyAndCutNotification.localId = localId;
    }

    public static void setTitle(String title) {
        CopyAndCutNotification.title = title;
    }

    public final void decrementNotificationCount(int id) {
        // Rows are {id, count}. Every row with a matching id is lowered, and a count already at 0
        // stays 0, so a cancel without a matching post cannot go negative.
        for (int i = 0; i < HiDiskCommonUtil.getNotificationCounts().length; i++) {
            if (HiDiskCommonUtil.getNotificationCounts()[i][0] == id && HiDiskCommonUtil.getNotificationCounts()[i][1] > 0) {
                HiDiskCommonUtil.getNotificationCounts()[i][1] = HiDiskCommonUtil.getNotificationCounts()[i][1] - 1;
            }
        }
    }

    public void showPasteNotification(String firstLineMsg, String secondLineMsg) {
        FilesLogger.info(TAG, "showPasteDialogHideNotification notifyOpenPath = " + openPath);
        FilesLogger.info(TAG, "showPasteDialogHideNotification mTitle = " + title);
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppContext2.getContext();
        }
        Resources resources = this.context.getResources();
        String drive = "";
        // Without resources the drive label stays empty, and that empty text fills the sub name
        // view and, when online, the content title.
        if (resources != null) {
            drive = new StringBuilder(resources.getString(R.string.hidisk_my_drive)).toString();
            bundle.putString("android.substName", drive);
            this.builder.addExtras(bundle);
        }
        String pkgName = null;
        Context appContext = AppContext2.getContext();
        if (appContext != null) {
            pkgName = appContext.getPackageName();
        }
        RemoteViews notifyView = new RemoteViews(pkgName, R.layout.copy_and_cut_notification);
        notifyView.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        notifyView.setTextViewText(R.id.notification_subName, drive);
        notifyView.setImageViewResource(R.id.notification_smallIcon, HiDiskCommonUtil.getSmallIconRes());
        notifyView.setTextViewText(R.id.notification_title, title);
        this.builder.setSmallIcon(HiDiskCommonUtil.getSmallIconRes());
        this.builder.setShowWhen(false);
        this.builder.setAutoCancel(false);
        this.builder.setOngoing(false);
        this.builder.setOnlyAlertOnce(true);
        // With a network the drive label and title are plain title and text; without one the
        // custom layout with an indeterminate bar is used instead.
        if (DeviceUtils.isNetworkAvailable()) {
            this.builder.setContentText(title);
            this.builder.setContentTitle(drive);
        } else {
            this.builder.setCustomContentView(notifyView);
        }
        this.builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.build();
        // Style 1 is passed here and in the other first-show methods; the progress updates pass 2.
        this.notification.contentIntent = pasteIntent(false, firstLineMsg, secondLineMsg, 1);
        this.notification.flags = 2;
        notificationManager.notify(this.notificationId, this.notification);
        // Counted on every call, so showing the same id twice counts it twice until matching
        // cancels.
        incrementNotificationCount(this.notificationId);
        refreshNotification(101010, this.notificationId);
    }

    /**
     * Sums the counts of a summary id's two children. For example, rows {101008, 1} and {101009,
     * 2} give 3 for 101010; any type other than 101010 or 101013 gives 0.
     */
    public final int getNotificationCount(int type) {
        int count = 0;
        if (type == 101010) {
            for (int[] entry : HiDiskCommonUtil.getNotificationCounts()) {
                if (entry[0] == 101009 || entry[0] == 101008) {
                    count += entry[1];
                }
            }
        } else if (type == 101013) {
            for (int[] entry : HiDiskCommonUtil.getNotificationCounts()) {
                if (entry[0] == 101011 || entry[0] == 101012) {
                    count += entry[1];
                }
            }
        }
        FilesLogger.debug(TAG, "getNumberNotification return count = " + count);
        return count;
    }

    public void setChannelId(String id) {
        this.channelId = id;
    }

    @SuppressLint("NewApi")
    public void updateCopyProgress(String path, String originList, long total, long count, String currentFile, String firstLineMsg, String secondLineMsg) {
        int percent = ProgressCalculator.calculatePercent(count, total);
        setProgress(percent);
        setTitle(originList);
        setOpenPath(path);
        setContentText(currentFile);
        // Sets the sub name extra to the current file, with the drive label and the time.
        this.showSubName(currentFile);
        this.builder.setSmallIcon(HiDiskCommonUtil.getSmallIconRes());
        this.builder.setShowWhen(false);
        this.builder.setAutoCancel(false);
        this.builder.setOngoing(false);
        this.builder.setOnlyAlertOnce(true);
        this.builder.setContentTitle(originList);
        this.builder.setProgress(100, percent, false);
        this.builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        // Only the first build on this instance is counted, so repeated progress updates leave the
        // count unchanged; showPasteDialogUpdate, by contrast, adds one on every call.
        boolean isFirstPost = this.notification == null;
        this.notification = this.builder.build();
        this.notification.contentIntent = this.pasteIntent(false, firstLineMsg, secondLineMsg, 2);
        this.notification.flags = 2;
        notificationManager.notify(this.notificationId, this.notification);
        if (isFirstPost) {
            this.incrementNotificationCount(this.notificationId);
        }
        this.refreshNotification(101010, this.notificationId);
    }

    public void setTitleAndContent(String title, String content) {
        setTitle(title);
        setContentText(content);
    }

    @SuppressLint("NewApi")
    public void showCopyNotification(String path, String list, String currentFile, String firstLineMsg, String secondLineMsg) {
        String pkgName = null;
        Context appContext = AppContext2.getContext();
        if (appContext != null) {
            pkgName = appContext.getPackageName();
        }
        RemoteViews notifyView = new RemoteViews(pkgName, R.layout.copy_and_cut_notification);
        notifyView.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        notifyView.setTextViewText(R.id.notification_subName, currentFile);
        notifyView.setImageViewResource(R.id.notification_smallIcon, HiDiskCommonUtil.getSmallIconRes());
        notifyView.setTextViewText(R.id.notification_title, list);
        setTitle(list);
        setOpenPath(path);
        Bundle bundle = new Bundle();
        bundle.putString("android.substName", currentFile);
        this.builder.addExtras(bundle);
        this.builder.setSmallIcon(HiDiskCommonUtil.getSmallIconRes());
        this.builder.setShowWhen(false);
        this.builder.setAutoCancel(false);
        this.builder.setOngoing(false);
        this.builder.setOnlyAlertOnce(true);
        if (DeviceUtils.isNetworkAvailable()) {
            this.builder.setContentText(list);
            this.builder.setContentTitle(currentFile);
        } else {
            this.builder.setCustomContentView(notifyView);
        }
        this.builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.build();
        this.notification.contentIntent = pasteIntent(false, firstLineMsg, secondLineMsg, 1);
        this.notification.flags = 2;
        notificationManager.notify(this.notificationId, this.notification);
        incrementNotificationCount(this.notificationId);
        refreshNotification(101010, this.notificationId);
    }

    /**
     * Posts a summary under groupId itself when more than one child is counted or more than one
     * active sibling is found, and cancels it otherwise. Example: counts 1 for 101008 and 0 for
     * 101009 give 1, so with no active 101009 the summary 101010 is canceled; counts 1 and 1 give
     * 2 and post it.
     */
    public final void refreshNotification(int groupId, int childId) {
        int notificationCount = getNotificationCount(groupId);
        int activeNotificationCount = countActiveNotifications(groupId, childId);
        if (notificationCount > 1 || activeNotificationCount > 1) {
            String appName = this.context.getResources().getString(R.string.app_name);
            NotificationCompat.Builder builder = NotificationBuilderFactory.getInstance().createBuilder(this.context, appName);
            NotificationCompat.Builder iconBuilder = builder.setSmallIcon(HiDiskCommonUtil.getSmallIconRes());
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(appName);
            iconBuilder.setStyle(style);
            // The progress summary stays ongoing and is not removed on tap, while the finished
            // summary clears when tapped.
            if (groupId == 101010) {
                builder.setAutoCancel(false).setOngoing(true).setGroup("com.huawei.hidisk.cloud.action.transfer.move");
            } else {
                builder.setAutoCancel(true).setOngoing(false).setGroup("com.huawei.hidisk.cloud.action.transfer.paste");
            }
            builder.setGroupSummary(true);
            Notification summaryNotification = builder.build();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.huawei.filemanager");
            intent.setType("*/*");
            intent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.category.StorageActivity"));
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching summary
            // intent, which opens the storage activity.
            summaryNotification.contentIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationManager.notify(groupId, summaryNotification);
        } else {
            notificationManager.cancel(groupId);
        }
    }

    /**
     * Re-posts progress from the static title, text and progress stored by earlier calls, so those
     * must be set first; the count rises on each call.
     */
    public void showPasteDialogUpdate(String firstLineMsg, String secondLineMsg) {
        FilesLogger.info(TAG, "showPasteDialogHideNotification mContentText = " + contentText);
        FilesLogger.info(TAG, "showPasteDialogHideNotification mProgress = " + progress);
        FilesLogger.info(TAG, "showPasteDialogHideNotification notifyOpenPath = " + openPath);
        FilesLogger.info(TAG, "showPasteDialogHideNotification mTitle = " + title);
        showSubName(contentText);
        this.builder.setSmallIcon(HiDiskCommonUtil.getSmallIconRes());
        this.builder.setShowWhen(false);
        this.builder.setAutoCancel(false);
        this.builder.setOngoing(false);
        this.builder.setOnlyAlertOnce(true);
        this.builder.setContentTitle(title);
        this.builder.setProgress(100, progress, false);
        this.builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.build();
        this.notification.contentIntent = pasteIntent(false, firstLineMsg, secondLineMsg, 2);
        this.notification.flags = 2;
        notificationManager.notify(this.notificationId, this.notification);
        incrementNotificationCount(this.notificationId);
        refreshNotification(101010, this.notificationId);
    }

    /**
     * Rebuilds and re-sends the notification built earlier, keeping its tap intent and flags;
     * nothing happens before the first build.
     */
    public final void updateNotificationText(String text) {
        if (this.notification != null) {
            // build() returns a new Notification, so the tap intent and flags set directly on the
            // old object are saved here and copied back; otherwise they would be lost.
            PendingIntent contentIntent = this.notification.contentIntent;
            int flags = this.notification.flags;
            this.builder.setContentTitle(text);
            this.builder.setOnlyAlertOnce(true);
            this.builder.setAutoCancel(false);
            this.notification = this.builder.build();
            this.notification.contentIntent = contentIntent;
            this.notification.flags = flags;
            notificationManager.notify(this.notificationId, this.notification);
        }
    }

    /**
     * For finished notifications, summary 101013 is removed when no child is counted or no sibling
     * of id is active.
     */
    public void dismissNotification(int id) {
        decrementNotificationCount(id);
        notificationManager.cancel(id);
        if (getNotificationCount(101013) == 0 || countActiveNotifications(101013, id) == 0) {
            notificationManager.cancel(101013);
        }
    }

    public void showNotificationWithProgress(int percent, String titleText, String content, String firstLineMsg, String secondLineMsg) {
        setProgress(percent);
        setTitle(titleText);
        setContentText(content);
        showSubName(content);
        // updateNotificationText first posts the title change, but only if something was built
        // before; the notification is then rebuilt with the progress bar and posted again.
        this.updateNotificationText(titleText);
        this.builder.setSmallIcon(HiDiskCommonUtil.getSmallIconRes());
        this.builder.setProgress(100, percent, false);
        this.builder.setOnlyAlertOnce(true);
        this.builder.setAutoCancel(false);
        this.notification = this.builder.build();
        if (this.notification == null) {
            return;
        }
        this.notification.contentIntent = this.pasteIntent(false, firstLineMsg, secondLineMsg, 2);
        notificationManager.notify(this.notificationId, this.notification);
        // When AppUtils.isPaused() is true, the notification just posted is removed at once and
        // its count lowered through cancelProgressNotification.
        if (AppUtils.isPaused()) {
            cancelProgressNotification();
        }
    }

    public void showCompletionNotification(String path, String list, String currentFile, String firstLineMsg, String secondLineMsg, boolean notifyNow) {
        String pkgName = null;
        Context appContext = AppContext2.getContext();
        if (appContext != null) {
            pkgName = appContext.getPackageName();
        }
        RemoteViews notifyView = new RemoteViews(pkgName, R.layout.copy_and_cut_notification);
        notifyView.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        notifyView.setTextViewText(R.id.notification_subName, currentFile);
        notifyView.setImageViewResource(R.id.notification_smallIcon, HiDiskCommonUtil.getSmallIconRes());
        notifyView.setTextViewText(R.id.notification_title, list);
        setTitle(list);
        setOpenPath(path);
        Bundle bundle = new Bundle();
        bundle.putString("android.substName", currentFile);
        // Returns before touching the builder when nothing has been built yet, although the static
        // title and path have already been updated.
        if (this.notification == null) {
            return;
        }
        this.builder.addExtras(bundle);
        this.builder.setAutoCancel(false);
        this.builder.setOnlyAlertOnce(true);
        if (DeviceUtils.isNetworkAvailable()) {
            this.builder.setContentText(list);
            this.builder.setContentTitle(currentFile);
        } else {
            this.builder.setCustomContentView(notifyView);
        }
        this.builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        this.notification = this.builder.build();
        this.notification.contentIntent = this.pasteIntent(false, firstLineMsg, secondLineMsg, 1);
        // Without notifyNow the notification is only rebuilt and stored. With it, the notification
        // is posted and then canceled again unless AppUtils.isFetching() is true.
        if (notifyNow) {
            notificationManager.notify(this.notificationId, this.notification);
            if (!AppUtils.isFetching()) {
                notificationManager.cancel(this.notificationId);
            }
        }
    }

    public void showPasteDoneNotification(int id, String primaryText, String secondaryText, File file) {
        if (file != null) {
            setOpenPath(file.getPath());
        }
        // A fresh builder on channelId is used, so none of the progress builder's settings carry
        // over.
        NotificationCompat.Builder builder = NotificationBuilderFactory.getInstance().createBuilder(this.context, this.channelId);
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppContext2.getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            bundle.putString("android.substName", new StringBuilder(resources.getString(R.string.hidisk_my_drive)).toString());
            builder.addExtras(bundle);
        }
        builder.setShowWhen(true);
        // The notification auto-cancels on tap, joins the finished group and opens the storage
        // view for the path set above.
        Notification finishedNotification = builder.setContentTitle(primaryText).setContentText(secondaryText).setContentIntent(this.createStorageIntent()).setOnlyAlertOnce(true).setSmallIcon(HiDiskCommonUtil.getSmallIconRes()).setWhen(System.currentTimeMillis()).setGroup("com.huawei.hidisk.cloud.action.transfer.paste").setOngoing(false).setAutoCancel(true).build();
        notificationManager.notify(id, finishedNotification);
        this.incrementNotificationCount(id);
        // After the count rises, summary 101013 is weighed again.
        this.refreshNotification(101013, id);
    }

    public void showFinishedNotification(int id, String primaryText, String secondaryText, String path, int localId, String firstLineMsg, String secondLineMsg) {
        setOpenPath(path);
        setLocalId(localId);
        NotificationCompat.Builder builder = NotificationBuilderFactory.getInstance().createBuilder(this.context, this.channelId);
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppContext2.getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            bundle.putString("android.substName", new StringBuilder(resources.getString(R.string.hidisk_my_drive)).toString());
            builder.addExtras(bundle);
        }
        builder.setShowWhen(true);
        // The tap intent uses id as its request code and takes the ended form, carrying only the
        // end flag with the shared path and local id set at the top.
        Notification finishedNotification = builder.setContentTitle(primaryText).setContentText(secondaryText).setContentIntent(this.pasteIntent(id, true, firstLineMsg, secondLineMsg, 1)).setOnlyAlertOnce(true).setSmallIcon(HiDiskCommonUtil.getSmallIconRes()).setWhen(System.currentTimeMillis()).setGroup("com.huawei.hidisk.cloud.action.transfer.paste").setOngoing(false).setAutoCancel(true).build();
        notificationManager.notify(id, finishedNotification);
        this.incrementNotificationCount(id);
        this.refreshNotification(101013, id);
    }

    public void cancelProgressNotification() {
        // Does for this instance's progress id and summary 101010 what dismissNotification does
        // for the finished group.
        decrementNotificationCount(this.notificationId);
        notificationManager.cancel(this.notificationId);
        if (getNotificationCount(101010) == 0 || countActiveNotifications(101010, this.notificationId) == 0) {
            notificationManager.cancel(101010);
        }
    }

    public final void incrementNotificationCount(int id) {
        // A matching row gains one with no upper bound; an id with no row in the table is never
        // counted.
        for (int i = 0; i < HiDiskCommonUtil.getNotificationCounts().length; i++) {
            if (HiDiskCommonUtil.getNotificationCounts()[i][0] == id) {
                int[] entry = HiDiskCommonUtil.getNotificationCounts()[i];
                entry[1] = entry[1] + 1;
            }
        }
    }

    /**
     * Counts active notifications whose id is the sibling of targetId in the given group: 101008
     * pairs with 101009 under 101010, and 101011 with 101012 under 101013. Any other pair gives 0.
     * Example: targetId 101008 with active ids 101009 and 101010 gives 1.
     */
    public final int countActiveNotifications(int notificationId, int targetId) {
        int count = 0;
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        boolean makeCount = false;
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            int id = statusBarNotification.getId();
            if (notificationId == 101010) {
                if (targetId == 101008) {
                    if (id == 101009) {
                        makeCount = true;
                    }
                } else if (targetId == 101009 && id == 101008) {
                    makeCount = true;
                }
            } else if (notificationId == 101013) {
                if (targetId == 101012) {
                    if (id == 101011) {
                        makeCount = true;
                    }
                } else if (targetId == 101011 && id == 101012) {
                    makeCount = true;
                }
            }
            if (makeCount) {
                count++;
                // Reset so each active notification is judged on its own.
                makeCount = false;
            }
        }
        FilesLogger.debug(TAG, "getNotificationCountFromManager count = " + count);
        return count;
    }
}
