/*
 * Formats a media item's duration and posts it as a MSG_REFRESH_VIEW message through a new
 * FileInfoHandler that carries the media's file path and the weakly held TextView. It stops early
 * when the media is null or the view has already been collected.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DurationTextUpdater implements Runnable {
    public WeakReference<TextView> durationView;

    public FileInfo2 media;

    public DurationTextUpdater(FileInfo2 media, TextView durationView) {
        this.media = media;
        this.durationView = new WeakReference<>(durationView);
    }

    @Override
    public void run() {
        if (media == null) {
            return;
        }
        TextView view = durationView == null ? null : durationView.get();
        if (view == null) {
            return;
        }
        // A zero duration triggers ThreadPoolHelper.loadDuration first, and the duration is read
        // again afterwards for the message text.
        if (media.getDuration() == 0) {
            ThreadPoolHelper.loadDuration(media);
        }
        Handler displayHandler = new FileInfoHandler(durationView, media.getFilePath());
        Message message = displayHandler.obtainMessage();
        message.what = FileInfoHandler.MSG_REFRESH_VIEW;
        message.obj = HiDiskCommonUtil.formatElapsedTime(media.getDuration());
        displayHandler.sendMessage(message);
    }
}
