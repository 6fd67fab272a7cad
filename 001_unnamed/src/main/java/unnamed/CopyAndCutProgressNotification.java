/*
 * Builds and posts status-bar notifications for copy, cut, move and paste tasks: progress bars,
 * finish messages and group summaries. Static fields keep the last progress, title, directory,
 * local id, dialog lines and dialog flag, so the intent builders and updatePasteDialogNotification
 * can rebuild a notification from any instance; the NotificationManager is static too and is set
 * by the first constructor. Most show methods configure a builder, attach a PendingIntent, post
 * under an id, then call incrementCount and updateSummaryNotification. A summary is posted or
 * cancelled by comparing per-id counters in AppUtils.getCodePairs() with the ids still active in
 * the status bar.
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

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;

/**
 * 复制和剪切任务进度通知类
 *
 */
public class CopyAndCutProgressNotification {
    /**
     * Shared by every instance; the first constructor that finds it null fills it in and later
     * instances reuse it, so all posting and cancelling in the process goes through this one
     * manager.
     */
    public static volatile NotificationManager notificationManager;

    /**
     * Long-lived builder reused by the progress methods: each setter call stays on it for later
     * build() calls, and addExtras merges keys, so a newer EXTRA_SUBSTITUTE_APP_NAME overwrites
     * the older one.
     */
    public NotificationCompat.Builder builder;

    /**
     * Last notification built from the shared builder; it is null until a show method builds one,
     * and while it is null refreshNotification and updateNotificationWithShare return without
     * posting.
     */
    public Notification notification;

    /**
     * Id for this instance's notify and cancel calls and the key whose counter cancelNotifications
     * lowers; methods that take their own id parameter post under that id instead.
     */
    public int notificationId;

    /**
     * Replaced by the AppManager context whenever a method finds it null before reading resources.
     */
    public Context context;

    // 拉起弹窗时恢复状态所需的内容
    public static String contentText;

    /**
     * Last percent shown, on the 0 to 100 scale given to setProgress; copied into the currProgress
     * extra of non-final cloud and share intents.
     */
    public static int progress;

    /**
     * Directory put into the curr_dir extra of storage intents, cloud intents and the final share
     * intent, so a tap opens the location of the latest task.
     */
    public static String currentDir;

    /**
     * Reused as the title when updatePasteDialogNotification and showPasteDialogNotification
     * redraw from saved state.
     */
    public static String title;

    /**
     * Sent as the curr_local_id extra by cloud intents and by the final share intent.
     */
    public static int localId;

    // 记录第一二行文本内容
    public static String firstLineMsg;

    /**
     * Together with firstLineMsg, stored by updateNotificationWithShare and read back through the
     * getters by the paste dialog methods, which pass both lines into the intents they build.
     */
    public static String secondLineMsg;

    /**
     * Set true by showPasteProgress and false by showMoveProgress; it picks the subtitle prefix in
     * updateSubName and, in updatePasteDialogNotification, the tap intent and the summary id.
     */
    public static boolean showPasteDialog;

    /**
     * Null until setChannelId is called; passed to the builder factory by the finish methods that
     * build a fresh builder instead of using the shared one.
     */
    public String channelId;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param notificationId 通知id
     * @param createChannel 是否创建通知渠道
     *
     */
    public CopyAndCutProgressNotification(Context context, int notificationId, boolean createChannel) {
        // The manager is looked up once per process; later instances keep the first one no matter
        // which context they receive.
        if (notificationManager == null) {
            this.notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        this.context = context;
        this.notificationId = notificationId;

        // With createChannel, channel "1" is created at high importance and NotificationUtils
        // builds against it, told whether creation worked; otherwise the factory supplies a
        // builder for "paste".
        if (createChannel) {
            final boolean isChannelSuccessed = NotificationUtils.createNotificationChannel("1",
                    context.getString(R.string.paste_notify_name), NotificationManager.IMPORTANCE_HIGH,
                    3, "paste");

            builder = NotificationUtils.createNotificationBuilder(this.context, isChannelSuccessed,
                    "1", "progress");
        } else {
            builder = NotificationBuilderFactory.getInstance().createBuilder(context,
                    "paste");
        }
    }

    /**
     * 导入任务成功和导入失败调用该方法显示通知
     *
     * @param notificationId 通知id
     * @param title 标题
     * @param secondLineMsg 通知内容
     * @param currentDir 当前路径
     * @param localId 目标localID
     * @param firstLineMsg 一行文案内容
     * @param dialogSecondLineMsg 二行文案内容
     *
     */
    public void showPasteNotification(int notificationId, String title, String secondLineMsg, String currentDir,
                                      int localId, String firstLineMsg, String dialogSecondLineMsg) {
        // Saved before the intent is made, because createCloudIntent reads currentDir and localId
        // from the static fields rather than from parameters.
        this.setCurrentDir(currentDir);
        this.setLocalId(localId);
        // A fresh local builder shadows the field, so this finish notification carries none of the
        // progress bar, custom view or extras left on the shared builder.
        NotificationCompat.Builder builder = NotificationBuilderFactory.getInstance().createBuilder(context, channelId);
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        Resources resources = this.context.getResources();
        // The substitute app name becomes the hidisk_my_drive string; when resources are null no
        // substitute name is set.
        if (resources != null) {
            StringBuilder notificationSubtitle = new StringBuilder(resources.getString(
                    R.string.hidisk_my_drive));
            bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME,
                    notificationSubtitle.toString());
            builder.addExtras(bundle);
        }
        builder.setShowWhen(true);
        // Unlike the progress methods, this one is auto-cancel, not forced ongoing and timestamped
        // now, and its tap intent is the finished cloud intent, which carries only
        // isEnd_in_copyAndCut set to true.
        Notification notification = builder
                .setContentTitle(title).setContentText(secondLineMsg)
                .setContentIntent(createCloudIntent(true, firstLineMsg, dialogSecondLineMsg, 1))
                .setOnlyAlertOnce(true)
                .setSmallIcon(HiDiskCommonUtil.getNotificationIcon())
                .setWhen(System.currentTimeMillis())
                .setGroup("com.huawei.hidisk.cloud.action.transfer.paste")
                .setOngoing(false).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle())
                .build();
        notificationManager.notify(notificationId, notification);

        // The counter for this id rises before the summary check, so getNotificationCount for
        // summary 101013 already includes it; with 101011 and 101012 each counted once, the
        // summary is posted.
        incrementCount(notificationId);
        updateSummaryNotification(101013, notificationId);
    }

    /**
     * 显示移动进度
     *
     * @param currentDir 当前路径
     * @param title 标题
     * @param secondLineMsg 副标题
     * @param firstLineMsg 第一行文本信息
     * @param dialogSecondLineMsg 第二行文本信息
     *
     */
    @SuppressLint("NewApi")
    public void showMoveNotification(String currentDir, String title, String secondLineMsg, String firstLineMsg,
                                     String dialogSecondLineMsg) {
        // Custom layout with an indeterminate bar: max 100, progress 0, indeterminate true.
        RemoteViews views = new RemoteViews(AppManager.getInstance().getContext().getPackageName(),
                R.layout.copy_and_cut_notification);
        views.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        views.setTextViewText(R.id.notification_subName, secondLineMsg);
        views.setImageViewResource(R.id.notification_smallIcon, HiDiskCommonUtil.getNotificationIcon());
        views.setTextViewText(R.id.notification_title, title);
        this.setTitle(title);
        this.setCurrentDir(currentDir);
        Bundle bundle = new Bundle();
        // The second line stands in as the app name here; the next updateSubName call overwrites
        // this key with its composed subtitle.
        bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME, secondLineMsg);
        builder.addExtras(bundle);
        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);
        // Set on the shared builder, so this custom view and the move group stay for later builds
        // until another call replaces them.
        builder.setCustomContentView(views);
        builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        notification = builder.build();
        // The tap intent is attached after build() as a non-final cloud intent with dialog style
        // 1, so it carries both lines and the saved progress.
        notification.contentIntent = createCloudIntent(false, firstLineMsg, dialogSecondLineMsg, 1);
        // Plain assignment replaces every flag that build() produced with FLAG_ONGOING_EVENT
        // alone, so the notification is ongoing even though setOngoing(false) was called above.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);

        incrementCount(notificationId);

        // Move notifications share summary 101010, which is counted from ids 101008 and 101009.
        updateSummaryNotification(101010, notificationId);
    }

    /**
     * 显示移动进度
     *
     * @param title 标题
     * @param currentDir 当前路径
     * @param untransfered 未完成数量
     * @param processed 已完成数量
     * @param text 文本信息
     *
     */
    @SuppressLint("NewApi")
    public void showMoveProgress(String currentDir, String title, long untransfered, long processed, String text) {
        // The percent and texts are kept in static fields so that a later
        // updatePasteDialogNotification or intent can reuse them.
        int percent = ProgressCalculator.computePercent(processed, untransfered);
        this.setProgress(percent);
        this.setTitle(title);
        this.setCurrentDir(currentDir);
        this.setContentText(text);
        // updateSubName reads showPasteDialog, and it runs before the flag is cleared on the next
        // line, so the prefix follows the value left by the previous call.
        updateSubName(text);
        this.setShowPasteDialog(false);
        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);
        builder.setContentTitle(title);
        // Determinate bar on the standard template, max 100, filled to percent.
        builder.setProgress(100, percent, false);
        builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        notification = builder.build();
        // Tapping opens the storage view at the saved currentDir rather than a dialog.
        notification.contentIntent = createStorageIntent();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);

        incrementCount(notificationId);
        // Move progress falls under summary 101003, whose counters come from ids 101001 and
        // 101002.
        updateSummaryNotification(101003, notificationId);
    }

    /**
     * 显示Paste进度
     *
     * @param title 标题
     * @param currentDir 当前路径
     * @param untransfered 未完成数量
     * @param processed 已完成数量
     * @param text 文本信息
     * @param showPasteDialog 是否可以展示paste弹窗
     *
     */
    @SuppressLint("NewApi")
    public void showPasteProgress(String currentDir, String title, long untransfered, long processed, String text,
                                  String firstLineMsg, String secondLineMsg, boolean showPasteDialog) {
        // Same steps as showMoveProgress, but the dialog flag is set true and tapping opens a
        // dialog with style 2.
        int percent = ProgressCalculator.computePercent(processed, untransfered);
        this.setProgress(percent);
        this.setTitle(title);
        this.setCurrentDir(currentDir);
        this.setContentText(text);
        updateSubName(text);
        // Set after updateSubName has already composed the subtitle, so this call's prefix still
        // reflects the earlier flag value.
        this.setShowPasteDialog(true);
        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);
        builder.setContentTitle(title);
        builder.setProgress(100, percent, false);
        builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        notification = builder.build();

        // The parameter shadows the static field that was just set true; only the parameter
        // chooses between the share intent and the cloud intent.
        if (showPasteDialog) {
            notification.contentIntent = createShareIntent(false, firstLineMsg, secondLineMsg, 2, false);
        } else {
            notification.contentIntent = createCloudIntent(false, firstLineMsg, secondLineMsg, 2);
        }
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);

        incrementCount(notificationId);
        // Paste progress is summarised under 101010, while move progress goes under 101003.
        updateSummaryNotification(101010, notificationId);
    }

    /**
     * 按保存的状态重新显示进度通知
     *
     * @param toShare 是否拉起分享页面
     *
     */
    public void updatePasteDialogNotification(boolean toShare) {
        // Content comes entirely from static fields, so this can redraw progress saved by any
        // instance; it posts under this instance's notificationId.
        FilesLogger.logInfo("CopyAndCutProgressNotification",
                "showPasteDialogHideNotification mContentText = " + CopyAndCutProgressNotification.contentText);
        FilesLogger.logInfo("CopyAndCutProgressNotification",
                "showPasteDialogHideNotification mProgress = " + CopyAndCutProgressNotification.progress);
        FilesLogger.logInfo("CopyAndCutProgressNotification",
                "showPasteDialogHideNotification notifyOpenPath = " + CopyAndCutProgressNotification.currentDir);
        FilesLogger.logInfo("CopyAndCutProgressNotification",
                "showPasteDialogHideNotification mTitle = " + CopyAndCutProgressNotification.title);
        updateSubName(CopyAndCutProgressNotification.contentText);
        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);
        builder.setContentTitle(CopyAndCutProgressNotification.title);
        builder.setProgress(100, CopyAndCutProgressNotification.progress, false);
        builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        notification = builder.build();

        // With the dialog flag on, toShare picks a share or cloud intent with style 1; with it
        // off, the tap opens storage as a move does.
        if (isShowPasteDialog()) {
            if (toShare) {
                notification.contentIntent = createShareIntent(false, getFirstLineMsg(), getSecondLineMsg(), 1, false);
            } else {
                notification.contentIntent = createCloudIntent(false, getFirstLineMsg(), getSecondLineMsg(), 1);
            }

        } else {
            notification.contentIntent = createStorageIntent();
        }
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);
        incrementCount(notificationId);
        // The summary id follows the same flag: 101010 for paste dialog progress, 101003
        // otherwise.
        if (isShowPasteDialog()) {
            updateSummaryNotification(101010, notificationId);
        } else {
            updateSummaryNotification(101003, notificationId);
        }
    }

    public static String getFirstLineMsg() {
        return firstLineMsg;
    }

    /**
     * 显示可拉起导入弹窗的通知
     */
    public void showPasteDialogNotification(boolean toShare) {
        FilesLogger.logInfo("CopyAndCutProgressNotification",
                "showPasteDialogHideNotification notifyOpenPath = " + CopyAndCutProgressNotification.currentDir);
        FilesLogger.logInfo("CopyAndCutProgressNotification",
                "showPasteDialogHideNotification mTitle = " + CopyAndCutProgressNotification.title);
        // Stays empty when resources are null, which leaves the custom view's sub-name blank.
        String secondLineMsg = "";
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            StringBuilder notificationSubtitle = new StringBuilder(resources.getString(
                    R.string.hidisk_my_drive));
            secondLineMsg = notificationSubtitle.toString();
            bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME, secondLineMsg);
            builder.addExtras(bundle);
        }

        // Indeterminate custom layout titled with the saved title; the percent held in progress is
        // not drawn here.
        RemoteViews views = new RemoteViews(AppManager.getInstance().getContext().getPackageName(),
                R.layout.copy_and_cut_notification);
        views.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        views.setTextViewText(R.id.notification_subName, secondLineMsg);
        views.setImageViewResource(R.id.notification_smallIcon, HiDiskCommonUtil.getNotificationIcon());
        views.setTextViewText(R.id.notification_title, title);
        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);
        builder.setCustomContentView(views);
        builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        notification = builder.build();
        // toShare gives a share intent with dialog style 2; otherwise a cloud intent with style 1
        // is used, both fed from the saved first and second lines.
        if (toShare) {
            notification.contentIntent = createShareIntent(false, getFirstLineMsg(), getSecondLineMsg(), 2, false);
        } else {
            notification.contentIntent = createCloudIntent(false, getFirstLineMsg(), getSecondLineMsg(), 1);
        }
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);

        incrementCount(notificationId);
        updateSummaryNotification(101010, notificationId);
    }

    public static boolean isShowPasteDialog() {
        return showPasteDialog;
    }

    /**
     * 显示分享场景的移动通知
     */
    @SuppressLint("NewApi")
    public void showMoveNotificationShared(String currentDir, String title, String secondLineMsg, String firstLineMsg,
                                           String dialogSecondLineMsg) {
        // Mirrors showMoveNotification except that the tap intent is a non-final share intent,
        // which opens the link-share viewer for the current bean.
        RemoteViews views = new RemoteViews(AppManager.getInstance().getContext().getPackageName(),
                R.layout.copy_and_cut_notification);
        views.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        views.setTextViewText(R.id.notification_subName, secondLineMsg);
        views.setImageViewResource(R.id.notification_smallIcon, HiDiskCommonUtil.getNotificationIcon());
        views.setTextViewText(R.id.notification_title, title);
        this.setTitle(title);
        this.setCurrentDir(currentDir);
        Bundle bundle = new Bundle();
        bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME, secondLineMsg);

        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(true);
        builder.setCustomContentView(views);
        builder.addExtras(bundle);
        builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
        notification = builder.build();
        notification.contentIntent = createShareIntent(false, firstLineMsg, dialogSecondLineMsg, 1, false);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);

        incrementCount(notificationId);
        updateSummaryNotification(101010, notificationId);
    }

    /**
     * 显示导入通知，点击时按来源拉起对应页面
     *
     * @param notificationId 通知id
     * @param title 标题
     * @param secondLineMsg 通知内容
     * @param currentDir 当前路径
     * @param localId 目标localID
     * @param firstLineMsg 第一行文本
     * @param dialogSecondLineMsg 第二行文本
     * @param isFromShare 是否来自分享
     */
    public void showPasteNotificationWithExtra(int notificationId, String title, String secondLineMsg,
                                               String currentDir, int localId, String firstLineMsg, String dialogSecondLineMsg, boolean isFromShare) {
        // Same as showPasteNotification apart from the tap intent below.
        this.setCurrentDir(currentDir);
        this.setLocalId(localId);
        NotificationCompat.Builder builder = NotificationBuilderFactory.getInstance().createBuilder(context, channelId);
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            StringBuilder notificationSubtitle = new StringBuilder(resources.getString(
                    R.string.hidisk_my_drive));
            bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME,
                    notificationSubtitle.toString());
            builder.addExtras(bundle);
        }
        builder.setShowWhen(true);
        // createShareIntent with isEnd true gives the finished cloud intent only when isFromShare
        // is true; when it is false, it gives the link-share viewer intent built from the current
        // bean.
        Notification notification = builder
                .setContentTitle(title)
                .setContentText(secondLineMsg)
                .setContentIntent(createShareIntent(true, firstLineMsg, dialogSecondLineMsg, 1, isFromShare))
                .setOnlyAlertOnce(true)
                .setSmallIcon(HiDiskCommonUtil.getNotificationIcon())
                .setWhen(System.currentTimeMillis())
                .setGroup("com.huawei.hidisk.cloud.action.transfer.paste")
                .setOngoing(false).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle())
                .build();
        notificationManager.notify(notificationId, notification);

        incrementCount(notificationId);
        updateSummaryNotification(101013, notificationId);
    }

    // 只有一条通知时取消汇总通知，否则显示汇总通知
    public final void updateSummaryNotification(int summaryId, int id) {
        // 汇总通知对应的其他通知的个数
        int number = getNotificationCount(summaryId);

        // 获取状态栏中仍在显示的通知个数
        int numberSystem = getActiveCount(summaryId, id);
        // number sums the counters for the summary's two child ids; numberSystem counts active
        // notifications with the other child id. Example for summary 101010 with id 101008:
        // counters 101008=1 and 101009=0 give 1, and if 101009 is not showing, numberSystem is 0,
        // so the summary is cancelled; a counter of 1 for 101009 gives 2, and the summary is
        // posted.
        if (number <= 1 && numberSystem <= 1) {
            notificationManager.cancel(summaryId);
        } else {
            // The app name string is passed to the builder factory and is also used as the
            // summary's big text.
            String contentStr = context.getResources().getString(R.string.app_name);
            NotificationCompat.Builder builder = NotificationBuilderFactory.getInstance().
                    createBuilder(context, contentStr);
            builder
                    .setSmallIcon(HiDiskCommonUtil.getNotificationIcon())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentStr));
            // 根据聚合通知的id是拷贝/剪切或粘贴/移动任务设置渠道id
            if (summaryId == 101003
                    || summaryId == 101010) {
                // Summaries 101003 and 101010 stay ongoing and join the move group; any other
                // summary id is auto-cancel in the paste group, matching the groups its children
                // use.
                builder.setAutoCancel(false)
                        .setOngoing(true)
                        .setGroup("com.huawei.hidisk.cloud.action.transfer.move");
            } else {
                builder.setAutoCancel(true)
                        .setOngoing(false)
                        .setGroup("com.huawei.hidisk.cloud.action.transfer.paste");
            }
            // Marked as group summary in the same group as its children so the system bundles them
            // under it.
            builder.setGroupSummary(true);
            Notification notification = builder.build();
            // Tapping the summary opens StorageActivity; FLAG_CANCEL_CURRENT drops any earlier
            // PendingIntent matching this intent and request code 0 before creating a new one.
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(context, StorageActivity.class.getName());
            intent.setAction("com.huawei.hidisk.cloud.action.transfer.move");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.huawei.filemanager");
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
            notificationManager.notify(summaryId, notification);
            // 任务不再保活时清理通知
            if (isCopyOrCutKeptAlive(summaryId) || isMoveOrPasteKeptAlive(summaryId)) {
                // When keep-alive is off for this summary's family, this instance's own
                // notification and counter are cleared right after the summary is posted.
                cancelNotifications();
            }
        }

    }

    /**
     * 刷新通知
     *
     * @param contentTitle 通知标题
     */
    public void refreshNotification(String contentTitle) {
        // Reposts the notification that was already built, so a title set on the builder shows
        // only after the next build(), which updateProgress does right after calling this.
        if (notification == null) {
            return;
        } else {
            builder.setContentTitle(contentTitle);
            builder.setOnlyAlertOnce(true);
            builder.setAutoCancel(false);
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 更新状态栏进度通知
     * @param complete 传输比例
     * @param title 标题
     * @param text 文本信息
     */
    public void updateProgress(int complete, String title, String text) {
        // Saves state and subtitle first, reposts the existing notification through
        // refreshNotification, then rebuilds with the new bar and posts again.
        this.setProgress(complete);
        this.setTitle(title);
        this.setContentText(text);
        updateSubName(text);
        refreshNotification(title);
        builder.setProgress(100, complete, false);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(false);
        // On large screens, text and title go to the builder in swapped positions compared with
        // refreshNotification.
        if (DensityUtils.isTablet()) {
            builder.setShowWhen(false);
            builder.setContentTitle(text);
            builder.setContentText(title);
        }
        // Rebuilt with a storage tap intent; the flags are not forced to FLAG_ONGOING_EVENT here.
        notification = builder.build();
        notification.contentIntent = createStorageIntent();
        FilesLogger.logDebug("CopyAndCutProgressNotification", "update notification");
        notificationManager.notify(notificationId, notification);
        // With copy keep-alive off, the notification just posted is cancelled and its counter is
        // lowered at once.
        if (!HiDiskCommonUtil.isCopyKeepAlive()) {
            FilesLogger.logDebug("CopyAndCutProgressNotification", "update notification cancel");
            cancelNotifications();
        }
    }

    public static void setContentText(String text) {
        CopyAndCutProgressNotification.contentText = text;
    }

    public static void setTitle(String title) {
        CopyAndCutProgressNotification.title = title;
    }

    public void setTexts(String title, String text) {
        this.setTitle(title);
        this.setContentText(text);
    }

    /**
     * Posts the final bar with a style 2 share or cloud tap intent. It does not raise the counter,
     * yet when move keep-alive is off, cancelNotifications lowers it, never below zero.
     */
    public void showCompletedNotification(int complete, String title, String text, String firstLineMsg, String secondLineMsg,
                                          boolean isShareMsg) {
        this.setProgress(complete);
        this.setTitle(title);
        this.setContentText(text);
        updateSubName(text);
        refreshNotification(title);
        builder.setProgress(100, complete, false);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(false);
        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon());
        notification = builder.build();
        if (null != notification) {
            if (isShareMsg) {
                notification.contentIntent = createShareIntent(false, firstLineMsg, secondLineMsg, 2, false);
            } else {
                notification.contentIntent = createCloudIntent(false, firstLineMsg, secondLineMsg, 2);
            }
            notificationManager.notify(notificationId, notification);

            if (!HiDiskCommonUtil.isMoveKeepAlive()) {
                cancelNotifications();
            }
        }

    }

    /**
     * 更新已有的通知
     *
     * @param currentDir 当前路径
     * @param title 标题
     * @param subName 副标题
     * @param firstLineMsg 第一行文本
     * @param secondLineMsg 第二行文本
     * @param isShareMsg 是否分享得到的消息
     * @param isFromReact 是否发送通知
     * @param time 通知时间
     */
    public void updateNotificationWithShare(String currentDir, String title, String subName, String firstLineMsg,
                                            String secondLineMsg, boolean isShareMsg, boolean isFromReact, final long time) {
        // Builds the same indeterminate custom layout as the move notifications, here with subName
        // in the sub-name slot.
        RemoteViews views = new RemoteViews(AppManager.getInstance().getContext().getPackageName(),
                R.layout.copy_and_cut_notification);
        views.setProgressBar(R.id.notification_progressBar, 100, 0, true);
        views.setTextViewText(R.id.notification_subName, subName);
        views.setImageViewResource(R.id.notification_smallIcon, HiDiskCommonUtil.getNotificationIcon());
        views.setTextViewText(R.id.notification_title, title);
        // Static state is updated before the null check, so it changes even when the method
        // returns without posting.
        this.setTitle(title);
        this.setCurrentDir(currentDir);
        this.setFirstLineMsg(firstLineMsg);
        this.setSecondLineMsg(secondLineMsg);
        Bundle bundle = new Bundle();
        bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME, subName);

        if (null == notification) {
            return;
        } else {
            builder.addExtras(bundle);
            builder.setAutoCancel(false);
            builder.setOnlyAlertOnce(true);
            builder.setCustomContentView(views);
            builder.setGroup("com.huawei.hidisk.cloud.action.transfer.move");
            builder.setShowWhen(true);
            // 设置更新时间
            builder.setWhen(time);

            notification = builder.build();
        }

        // Only when isFromReact is true are a tap intent attached and the notification posted;
        // otherwise the rebuilt notification is stored in the field unseen until a later notify.
        if (isFromReact) {
            if (isShareMsg) {
                notification.contentIntent = createShareIntent(false, firstLineMsg, secondLineMsg, 1, false);
            } else {
                notification.contentIntent = createCloudIntent(false, firstLineMsg, secondLineMsg, 1);
            }
            notificationManager.notify(notificationId, notification);

            if (!HiDiskCommonUtil.isMoveKeepAlive()) {
                cancelNotifications();
            }
        }
    }

    // 副标题拼接应用名、内容和时间
    public final void updateSubName(String content) {
        // Composes a prefix, " · ", the content, two spaces and a relative time for the current
        // moment; with content "3 items" this gives the prefix, then " · 3 items  " and the time
        // text. It only changes the builder, so callers must build afterwards.
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            StringBuilder notificationSubtitle;
            // The prefix comes from showPasteDialog: the hidisk_my_drive string when the flag is
            // set, filemanager_name otherwise.
            if (isShowPasteDialog()) {
                notificationSubtitle = new StringBuilder(resources.getString(
                        R.string.hidisk_my_drive))
                        .append(" · ")
                        .append(content).append("  ")
                        .append(HiDiskCommonUtil.getRelativeTimeText(System.currentTimeMillis()));
            } else {
                notificationSubtitle = new StringBuilder(resources.getString(
                        R.string.filemanager_name))
                        .append(" · ")
                        .append(content).append("  ")
                        .append(HiDiskCommonUtil.getRelativeTimeText(System.currentTimeMillis()));
            }
            bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME, notificationSubtitle.toString());
            builder.addExtras(bundle);
        }
    }

    /**
     * 清理通知
     *
     */
    public void cancelNotifications() {
        // Cancel the notification and clear notificationId.
        // while all notification is disappeared--cancel Summary notification
        decrementCount(notificationId);
        notificationManager.cancel(notificationId);
        // A summary is cancelled when its counters sum to zero or when no sibling of this id is
        // active. For notificationId 101001 with 101002 not showing, getActiveCount is 0, and
        // summary 101003 is cancelled even if its counters remain.
        if (getNotificationCount(101003) == 0
                || getActiveCount(101003, notificationId) == 0) {
            notificationManager.cancel(101003);
        }
        if (getNotificationCount(101010) == 0
                || getActiveCount(101010, notificationId) == 0) {
            notificationManager.cancel(101010);
        }

    }

    /**
     * Takes down the one notification with this id, e.g. an earlier result before new progress.
     */
    public void cancelNotification(int id) {
        // Touches neither the counters nor any summary.
        notificationManager.cancel(id);
    }

    /**
     * 清理指定通知
     * @param id id of a task
     */
    public void cancelNotificationsFor(int id) {
        // Cancel the notification and clear notificationId.
        // while all notification is disappeared--cancel Summary notification
        decrementCount(id);
        notificationManager.cancel(id);
        // Same rule as cancelNotifications, but for the given id and the 101006 and 101013
        // summaries.
        if (getNotificationCount(101006) == 0
                || getActiveCount(101006, id) == 0) {
            notificationManager.cancel(101006);
        }

        if (getNotificationCount(101013) == 0
                || getActiveCount(101013, id) == 0) {
            notificationManager.cancel(101013);
        }
    }

    /**
     * Sums the counters for the children of summary 101010 (ids 101008 and 101009) or 101013 (ids
     * 101011 and 101012); any other type gives 0.
     */
    public int getCountByType(int notificationType) {
        int number = 0;

        if (notificationType == 101010) {
            for (int i = 0; i < AppUtils.getCodePairs().length; i++) {
                if (AppUtils.getCodePairs()[i][0] == 101009
                        || AppUtils.getCodePairs()[i][0] == 101008) {
                    number += AppUtils.getCodePairs()[i][1];
                }
            }
        } else if (notificationType == 101013) {
            for (int i = 0; i < AppUtils.getCodePairs().length; i++) {
                if (AppUtils.getCodePairs()[i][0] == 101011
                        || AppUtils.getCodePairs()[i][0] == 101012) {
                    number += AppUtils.getCodePairs()[i][1];
                }
            }
        }

        return number;
    }

    /**
     * Raises the counter of every row whose first column equals the id; an id with no row is never
     * counted.
     */
    public final void incrementCount(int notificationId) {
        for (int i = 0; i < AppUtils.getCodePairs().length; i++) {
            if (AppUtils.getCodePairs()[i][0] == notificationId) {
                AppUtils.getCodePairs()[i][1]++;
            }
        }
    }

    /**
     * Lowers the matching counter but never below zero, so extra cancels of the same id leave it
     * at 0.
     */
    public final void decrementCount(int notificationId) {
        for (int i = 0; i < AppUtils.getCodePairs().length; i++) {
            if (AppUtils.getCodePairs()[i][0] == notificationId
                    && AppUtils.getCodePairs()[i][1] > 0) {
                AppUtils.getCodePairs()[i][1]--;
            }
        }
    }

    /**
     * Counts active notifications that are the sibling of notificationIdParam within the summary
     * family notificationId; the param's own notification is not counted. Example: summary 101003,
     * param 101001, active ids 101001 and 101002 give 1; a param outside the family gives 0.
     */
    public int getActiveCount(int notificationId, int notificationIdParam) {
        int number = 0;

        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification singleNotification : notifications) {
            int currentId = singleNotification.getId();
            if (notificationId == 101003) {
                if (notificationIdParam == 101001) {
                    if (currentId == 101002) {
                        number++;
                    }
                } else {
                    if (notificationIdParam == 101002 && currentId == 101001) {
                        number++;
                    }
                }
            } else if (notificationId == 101006) {
                if (notificationIdParam == 101005) {
                    if (currentId == 101004) {
                        number++;
                    }
                } else {
                    if (notificationIdParam == 101004 && currentId == 101005) {
                        number++;
                    }
                }
            } else {
                int count = countMatchingNotifications(currentId, notificationId, notificationIdParam);
                number += count;
            }

        }
        FilesLogger.logDebug("CopyAndCutProgressNotification",
                "getNotificationCountFromManager count = " + number);
        return number;
    }

    /**
     * countMatchingNotifications.
     * @param currentId currentId
     * @param notificationId notificationId
     * @param notificationIdParam notificationIdParam
     * @return count
     */
    public int countMatchingNotifications(int currentId, int notificationId, int notificationIdParam) {
        int number = 0;
        // The pairs are 101008 and 101009 for 101010, and 101011 and 101012 for 101013; a
        // currentId counts 1 only when it is the other member of the param's pair, and any other
        // summary id gives 0.
        if (notificationId == 101010) {
            if (notificationIdParam == 101008) {
                if (currentId == 101009) {
                    number++;
                }
            } else {
                if (notificationIdParam == 101009 && currentId == 101008) {
                    number++;
                }
            }
        } else if (notificationId == 101013) {
            if (notificationIdParam == 101012) {
                if (currentId == 101011) {
                    number++;
                }
            } else {
                if (notificationIdParam == 101011 && currentId == 101012) {
                    number++;
                }
            }
        }
        return number;
    }

    /**
     * Summary 101003 sums ids 101001 and 101002, 101006 sums 101004 and 101005, and other ids go
     * to getCountByType.
     */
    public int getNotificationCount(int notificationId) {
        int number = 0;
        if (notificationId == 101003) {
            for (int i = 0; i < AppUtils.getCodePairs().length; i++) {
                if (AppUtils.getCodePairs()[i][0] == 101002
                        || AppUtils.getCodePairs()[i][0] == 101001) {
                    number += AppUtils.getCodePairs()[i][1];
                }
            }
        } else if (notificationId == 101006) {
            for (int i = 0; i < AppUtils.getCodePairs().length; i++) {
                if (AppUtils.getCodePairs()[i][0] == 101004
                        || AppUtils.getCodePairs()[i][0] == 101005) {
                    number += AppUtils.getCodePairs()[i][1];
                }
            }
        } else {
            int count = getCountByType(notificationId);
            number += count;
        }

        FilesLogger.logDebug("CopyAndCutProgressNotification", "getNumberNotification return count = " + number);
        return number;
    }

    /**
     * 创建存储空间Intent.
     */
    public final PendingIntent createStorageIntent() {
        // setComponent replaces the component set by setClassName, so the explicit name below
        // decides the target. With request code 0 and FLAG_UPDATE_CURRENT, all storage intents
        // share one PendingIntent whose extras are refreshed to the latest curr_dir.
        Context appContext = AppManager.getInstance().getContext();
        Intent intent = new Intent();
        intent.setClassName(appContext, StorageActivity.class.getName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("filemanager.dir/*");
        intent.setComponent(new ComponentName("com.huawei.filemanager",
                "com.huawei.hidisk.view.activity.category.StorageActivity"));
        intent.putExtra("key_from_pastecut_notify", "key_from_pastecut_notify");
        intent.putExtra("key_from", "key_from_file_paste_cut");
        intent.putExtra("curr_dir", CopyAndCutProgressNotification.currentDir);
        return PendingIntent.getActivity(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 创建云空间Intent.
     *
     * @param isFinish 传输完成传true
     * @param firstLineMsg 第一行文本
     * @param secondLineMsg 第二行文本
     * @param dialogStyle 对话框样式
     */
    public final PendingIntent createCloudIntent(boolean isFinish, String firstLineMsg, String secondLineMsg,
                                            int dialogStyle) {
        // Every cloud intent has the same action, category, package and request code 0, so
        // FLAG_UPDATE_CURRENT rewrites the extras of the PendingIntent already held by earlier
        // notifications, and FLAG_ONE_SHOT lets it be sent once.
        Context appContext = AppManager.getInstance().getContext();
        Intent intent = new SafeIntent(new Intent());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.huawei.filemanager");
        intent.putExtra("key_from_pastecut_notify", "key_from_pastecut_notify");
        intent.putExtra("curr_dir", CopyAndCutProgressNotification.currentDir);
        intent.putExtra("curr_local_id", CopyAndCutProgressNotification.localId);
        intent.putExtra("from_to", 4);
        intent.setAction("com.huawei.hidisk.cloud.CLOUD_DISK");
        // CLEAR_TOP with SINGLE_TOP makes an existing target activity on top receive the intent
        // instead of a new one being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 填充intent内容
        if (!isFinish) {
            // Non-final taps carry the dialog lines, saved progress and dialog style; the finished
            // case below sends only the end flag.
            intent.putExtra("copyCut_notification_from_local", true);
            intent.putExtra("isEnd_in_copyAndCut", false);
            intent.putExtra("firstLineMsg", firstLineMsg);
            intent.putExtra("secondLineMsg", secondLineMsg);
            intent.putExtra("currProgress", CopyAndCutProgressNotification.progress);
            intent.putExtra("dialog_style", dialogStyle);
        } else {
            intent.putExtra("isEnd_in_copyAndCut", true);
        }
        return PendingIntent.getActivity(appContext, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 创建分享Intent.
     *
     * @param isEnd 传输完成传true
     * @param firstLineMsg 第一行文本
     * @param secondLineMsg 第二行文本
     * @param dialogStyle 对话框样式
     * @param isShareNotification 是否分享通知
     */
    public final PendingIntent createShareIntent(boolean isEnd, String firstLineMsg, String secondLineMsg, int dialogStyle,
                                            boolean isShareNotification) {
        Context appContext = AppManager.getInstance().getContext();
        Intent intent;
        // Only isEnd and isShareNotification together give the finished cloud intent; every other
        // combination opens the link-share viewer.
        if (isEnd && isShareNotification) {
            intent = new SafeIntent(new Intent());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.huawei.filemanager");
            intent.putExtra("key_from_pastecut_notify", "key_from_pastecut_notify");
            intent.putExtra("curr_dir", CopyAndCutProgressNotification.currentDir);
            intent.putExtra("curr_local_id", CopyAndCutProgressNotification.localId);
            intent.putExtra("from_to", 4);
            intent.setAction("com.huawei.hidisk.cloud.CLOUD_DISK");
            intent.putExtra("isEnd_in_copyAndCut", true);
        } else {
            // getCurrentBean() is dereferenced directly, so a current bean must exist before any
            // non-final share intent is built.
            CommonFileBean currentShareCommonFileBean = HiDiskCommonUtil.getCurrentBean();
            String shareId = currentShareCommonFileBean.getShareId();
            String shareCode = currentShareCommonFileBean.getShareCode();

            String LINK_SHARE_VIEW_ACTIVITY_CLASS =
                    "com.huawei.hidisk.view.activity.linkshare.LinkShareViewActivity";

            ComponentName componentName = new ComponentName("com.huawei.filemanager",
                    LINK_SHARE_VIEW_ACTIVITY_CLASS);
            intent = new Intent("com.huawei.hidisk.action.IMAGE_VIDEO_VIEWER");
            intent.setComponent(componentName);
            intent.putExtra("isFromCloudDisk", true);
            intent.putExtra("shareId", shareId);
            intent.putExtra("shareCode", shareCode);
            intent.putExtra("type", "file_view_from_share");
            intent.putExtra("key_from_pastecut_notify", "key_from_pastecut_notify");
            intent.putExtra("firstLineMsg", firstLineMsg);
            intent.putExtra("secondLineMsg", secondLineMsg);
            intent.putExtra("currProgress", CopyAndCutProgressNotification.progress);
            intent.putExtra("dialog_style", dialogStyle);
        }
        return PendingIntent.getActivity(appContext, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void setProgress(int progress) {
        CopyAndCutProgressNotification.progress = progress;
    }

    public static void setCurrentDir(String currentDir) {
        CopyAndCutProgressNotification.currentDir = currentDir;
    }

    public static void setLocalId(int localId) {
        CopyAndCutProgressNotification.localId = localId;
    }

    public static void setFirstLineMsg(String firstLineMsg) {
        CopyAndCutProgressNotification.firstLineMsg = firstLineMsg;
    }

    public static void setSecondLineMsg(String secondLineMsg) {
        CopyAndCutProgressNotification.secondLineMsg = secondLineMsg;
    }

    public static String getSecondLineMsg() {
        return secondLineMsg;
    }

    public static void setShowPasteDialog(boolean showPasteDialog) {
        CopyAndCutProgressNotification.showPasteDialog = showPasteDialog;
    }

    /**
     * 外部传入渠道id
     *
     * @param channelId 处理渠道id
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * True when the summary is 101003 or 101006 and copy keep-alive is off; a true result makes
     * updateSummaryNotification clear this instance's notification.
     */
    public final boolean isCopyOrCutKeptAlive(int summaryId) {
        return (summaryId == 101003
                || summaryId == 101006) && !HiDiskCommonUtil.isCopyKeepAlive();
    }

    /**
     * Same test for summaries 101010 and 101013, checked against move keep-alive.
     */
    public final boolean isMoveOrPasteKeptAlive(int summaryId) {
        return (summaryId == 101010
                || summaryId == 101013)
                && !HiDiskCommonUtil.isMoveKeepAlive();
    }

    /**
     * Posts an auto-cancel finish notification that opens storage at the file's path; a null file
     * keeps the previous currentDir. showMyDrive picks the hidisk_my_drive or filemanager_name
     * subtitle and the 101013 or 101006 summary.
     */
    public void showFilePasteNotification(int notificationId, String title,
                                          String secondLineMsg, File file, boolean showMyDrive) {
        if (file != null) {
            this.setCurrentDir(file.getPath());
        }
        NotificationCompat.Builder builder = NotificationBuilderFactory.getInstance().createBuilder(context, channelId);
        Bundle bundle = new Bundle();
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        Resources resources = this.context.getResources();
        if (showMyDrive) {
            if (resources != null) {
                StringBuilder notificationSubtitle = new StringBuilder(resources.getString(
                        R.string.hidisk_my_drive));
                bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME,
                        notificationSubtitle.toString());
            }

        } else {
            bundle.putString(Notification.EXTRA_SUBSTITUTE_APP_NAME,
                    new StringBuilder(resources.getString(
                            R.string.filemanager_name)).toString());
        }
        builder.addExtras(bundle);
        builder.setShowWhen(true);
        Notification notification = builder
                .setContentTitle(title).setContentText(secondLineMsg)
                .setContentIntent(createStorageIntent())
                .setOnlyAlertOnce(true)
                .setSmallIcon(HiDiskCommonUtil.getNotificationIcon())
                .setWhen(System.currentTimeMillis())
                .setGroup("com.huawei.hidisk.cloud.action.transfer.paste")
                .setOngoing(false).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle())
                .build();
        notificationManager.notify(notificationId, notification);

        incrementCount(notificationId);
        if (showMyDrive) {
            updateSummaryNotification(101013, notificationId);
        }else{
            updateSummaryNotification(101006, notificationId);
        }
    }
}
