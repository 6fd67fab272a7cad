/*
 * Produces a thumbnail for a video file on a worker thread. It first looks in ThumbnailCache,
 * which is keyed by path and size. On a miss it grabs a frame with MediaMetadataRetriever from a
 * file or remote URI and caches that frame. It then tells the handler the file path, whether or
 * not decoding worked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.IOException;

public class VideoThumbDecodeTask extends AbsThumbnailThread {

    public CommonFileBean fileBean;
    public Handler handler;
    public int what;

    /**
     * A null bean leaves fileBean unset; run() then substitutes an empty CommonFileBean.
     */
    public VideoThumbDecodeTask(CommonFileBean commonFileBean, Handler handler, int what) {
        if (commonFileBean != null) {
            fileBean = commonFileBean;
        }
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        BitmapDrawable drawable;
        Bitmap bitmap;
        if (fileBean == null) {
            fileBean = new CommonFileBean();
        }
        ThumbnailCache cache = ThumbnailCache.getInstance();
        drawable = cache.getDrawable(fileBean.getFilePath(), fileBean.getFileSize(), false);
        // A cached drawable without a bitmap counts as a miss, so the frame is decoded again.
        if (drawable == null || drawable.getBitmap() == null) {
            Uri fileUri = getFileUri(fileBean);
            if (fileUri != null) {
                bitmap = getVideoFrame(fileUri);
                if (bitmap != null) {
                    cache = ThumbnailCache.getInstance();
                    cache.putBitmap(bitmap, fileBean.getFilePath(), fileBean.getFileSize(), false);
                } else {
                    FilesLogger.logInfo("BitmapDecodeVideoTask","get " + fileUri + " bitmap fail.");
                }
            } else {
                FilesLogger.logInfo("BitmapDecodeVideoTask", "getUri fail;");
            }
        }
        // Sent even after a failed decode, so the receiver should check the cache rather than
        // assume a thumbnail exists.
        sendResult(what, fileBean.getFilePath());
    }

    public Uri getFileUri(CommonFileBean commonFileBean) {
        if (!commonFileBean.isRemote() || !(commonFileBean instanceof FileInfo2)) {
            return Uri.fromFile(commonFileBean.getFile());
        }
        return ((FileInfo2) commonFileBean).getUri();
    }

    public Bitmap getVideoFrame(Uri uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(AppManager.getInstance().getContext(), uri);
            // Fills in the duration only when it is not already positive, using the retriever's
            // duration metadata. This happens as a side effect of decoding.
            if (fileBean.getDuration() <= 0) {
                fileBean.setDuration(NumberParser.parseLong(mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            }
            // With no time argument, getFrameAtTime lets the retriever pick a representative
            // frame.
            return mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            FilesLogger.logError("BitmapDecodeVideoTask", uri + "getVideoThumb fail");
            return null;
        } finally {
            try {
                // Runs on both the success and failure paths, so the native retriever is always
                // released.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                FilesLogger.logError("BitmapDecodeVideoTask", "release error: " + e.toString());
            }
        }
    }

    public final void sendResult(int what, String filePath) {
        // Skipped when the task was cancelled, so a stale result does not reach the handler.
        if (handler != null && !isCancelled()) {
            FilesLogger.logInfo("BitmapDecodeVideoTask", "sendMessage, filePath = " + filePath);
            Message message = new Message();
            message.what = what;
            message.obj = filePath;
            handler.sendMessage(message);
        }
    }
}
