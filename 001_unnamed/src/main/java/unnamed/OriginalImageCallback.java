/*
 * Forwards progress for one image path to a Handler as message 1111, with the percent in arg1 and
 * the path in obj. Setting stopped suppresses further messages and makes onStop return true.
 */
package unnamed;

import android.os.Handler;

import com.huawei.android.hicloud.connect.progress.ICallback;

public class OriginalImageCallback implements ICallback {

    public boolean cancelled = false;

    public boolean stopped = false;

    public Handler handler;

    public String imagePath;

    public int percent = 0;

    @Override
    public boolean onStop() {
        return stopped;
    }

    public OriginalImageCallback(Handler handler, String imagePath) {
        this.handler = handler;
        this.imagePath = imagePath;
    }

    @Override
    public void onProgress(long value, long total) {
        if (!stopped) {
            // CloudUtil.calcPercent turns the byte counts into the int that is sent.
            int progress = CloudUtil.calcPercent(value, total);

            handler.sendMessage(handler.obtainMessage(1111, progress, 0, imagePath));

            FilesLogger.logInfo("OriginalImageCallback", "value is:" + value + " total is:" + total);
        }
    }

    /**
     * Sends the caller's percent unchanged, using the same message code and path as onProgress.
     */
    public void notifyPercent(int percent) {
        if (!stopped) {
            handler.sendMessage(handler.obtainMessage(1111, percent, 0, imagePath));

            FilesLogger.logInfo("OriginalImageCallback", "percent is:" + percent);
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
