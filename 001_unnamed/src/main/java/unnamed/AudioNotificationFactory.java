/*
 * Builds the media notification for audio playback as a custom RemoteViews layout showing album
 * art, the current track title, a play/pause toggle and a close button. Each call to
 * createNotification reads the player and queue state at that moment, so the icon, its description
 * and the action it sends always match the state when the notification was built. Button taps
 * become broadcasts limited to one package, each marked by an action string chosen in
 * actionIntent. Tapping the body opens a file viewer activity through contentIntent. Album art
 * must be set with setAlbumArt before createNotification for it to appear.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.huawei.hidisk.common.R;
import com.huawei.hms.api.bean.HwAudioPlayItem;
import com.huawei.hms.api.config.NotificationConfig;
import com.huawei.hms.audiokit.player.manager.HwAudioManager;
import com.huawei.hms.audiokit.player.manager.INotificationFactory;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 通知栏操作
 */
public class AudioNotificationFactory implements INotificationFactory {
    private static final String TAG = "AudioNotificationFactory";

    private static final String CHANNEL_GROUP_ID = "0";

    private static final String CHANNEL_NAME = "other notification";

    private static final String GROUP_NAME = "progress";

    private static final int ACTION_PLAY = 1;

    private static final int ACTION_PAUSE = 2;

    private static final int ACTION_STOP = 3;

    /**
     * These fields are public and mutable, so outside code can replace them between builds.
     */
    public Context context;
    public HwAudioManager audioManager;
    public String sourceType;
    public Bitmap albumArt;

    /**
     * constructor
     *
     * @param context context
     * @param manager HwAudioManager
     * @param type    source type
     */
    public AudioNotificationFactory(Context context,
        HwAudioManager manager, String type) {
        this.context = context;
        this.audioManager = manager;
        this.sourceType = type;
    }

    @Override
    public Notification createNotification(NotificationConfig config) {
        FilesLogger.logInfo(TAG, "createNotification start");

        // Whether the channel supports a child channel decides how the builder groups the
        // notification.
        boolean isSupportChildChannel = NotificationUtils.createNotificationChannel(CHANNEL_GROUP_ID, CHANNEL_NAME,
            2, 3, TAG);
        NotificationCompat.Builder builder = NotificationUtils
            .createNotificationBuilder(context, isSupportChildChannel, CHANNEL_GROUP_ID, GROUP_NAME);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.audio_play_notication);
        if (albumArt != null) {
            remoteViews.setImageViewBitmap(R.id.image_audio_icon_notification, albumArt);
        }
        HwAudioPlayItem audioItem = audioManager.getQueueManager().getCurrentPlayItem();
        // When nothing is current, the title view gets an empty string rather than null.
        String audioTitle = audioItem == null ? "" : audioItem.getAudioTitle();
        remoteViews.setTextViewText(R.id.text_audio_notification, audioTitle);

        boolean isEmpty = audioManager.getQueueManager().isQueueEmpty();
        // The notification counts as playing only if the player is playing and the queue has
        // items. For example, a playing player with an empty queue shows the play icon, and its
        // button sends the play action.
        boolean isPlaying = (audioManager.getPlayerManager().isPlaying() && !isEmpty);
        // The button always sends the opposite of the shown state: pause while playing, play
        // otherwise.
        remoteViews.setOnClickPendingIntent(R.id.image_audio_play_icon_notification,
            actionIntent(isPlaying ? ACTION_PAUSE : ACTION_PLAY));
        remoteViews.setOnClickPendingIntent(R.id.ll_audio_notification, contentIntent());
        Resources resource = context.getResources();
        remoteViews.setImageViewResource(R.id.image_audio_play_icon_notification,
            isPlaying ? R.drawable.hidisk_ic_pause : R.drawable.hidisk_ic_play);
        // If resources are unavailable, the content description is set to null.
        String description =
            resource == null ? null : resource.getString(isPlaying ? R.string.play_pause : R.string.app_market_music_apps);
        remoteViews.setContentDescription(R.id.image_audio_play_icon_notification, description);
        String closeDescription = resource == null ? null : resource.getString(R.string.btn_close);
        remoteViews.setContentDescription(R.id.image_cancel_notification, closeDescription);
        // The close button sends the stop action.
        remoteViews.setOnClickPendingIntent(R.id.image_cancel_notification, actionIntent(ACTION_STOP));
        builder.setSmallIcon(HiDiskCommonUtil.getNotificationIcon())
            .setContent(remoteViews)
            .setAutoCancel(true);
        return builder.build();
    }

    /**
     * 创建通知栏内容点击事件
     *
     * @return 创建PendingIntent
     */
    public final PendingIntent contentIntent() {
        if ("other".equals(sourceType)) {
            return null;
        }
        Intent mainIntent = new Intent();
        mainIntent.setClassName("com.huawei.filemanager",
            "com.huawei.hidisk.view.activity.file.FileViewerActivity");
        mainIntent.addCategory("android.intent.category.DEFAULT");
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses the same pending intent
        // for this target and updates it.
        PendingIntent mContentIntent = PendingIntent.getActivity(context, 0, mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        return mContentIntent;
    }

    /**
     * 创建通知栏按钮事件
     *
     * @param flag 按钮flag
     * @return pending intent
     */
    public final PendingIntent actionIntent(int flag) {
        SafeIntent intent = new SafeIntent(new Intent());
        // Any other flag leaves the intent with no action.
        switch (flag) {
            case ACTION_PLAY:
                intent.setAction("com.huawei.hidisk.ACTION_AUDIO_PLAY");
                break;
            case ACTION_PAUSE:
                intent.setAction("com.huawei.hidisk.ACTION_AUDIO_PAUSE");
                break;
            case ACTION_STOP:
                intent.setAction("com.huawei.hidisk.ACTION_AUDIO_STOP");
                break;
            default:
                break;
        }
        // Setting the package delivers the broadcast only to that app's receivers.
        intent.setPackage("com.huawei.filemanager");
        // All three actions share request code 0, but their action strings differ, so each one
        // gets its own pending intent instead of overwriting another.
        PendingIntent mActionIntent = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        return mActionIntent;
    }

    /**
     * The new art shows only in notifications built afterwards; one already posted keeps its old
     * image.
     */
    public void setAlbumArt(Bitmap albumArt) {
        this.albumArt = albumArt;
    }
}
