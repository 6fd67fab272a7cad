/*
 * Waits on the calling thread until a drive service has a search keyword and the cloud disk state
 * is nonzero, then reports to a Handler with message what 0, or what 1 on timeout or error. call
 * fetches DriveFileView from ServiceLocator, sets its filter to 1 and checks up to six times at
 * 500 ms intervals. Once both values are ready, waitForQueryReady gives the router up to six more
 * 500 ms checks to accept that keyword. router is assigned only in call, so waitForQueryReady
 * relies on call having set it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class CloudDiskParamInitTask extends BaseTask2 {
    public Handler resultHandler;
    public DriveFileView router;

    public CloudDiskParamInitTask(final Handler handler) {
        this.router = null;
        this.resultHandler = handler;
    }

    /**
     * Returns at once for an empty keyword or one the router already accepts. Otherwise it sets
     * the keyword and checks about every 500 ms, for up to roughly 3 s, returning whether or not
     * the keyword became valid.
     */
    public final void waitForQueryReady(final String s) {
        if (TextUtils.isEmpty(s)) {
            FilesLogger.i("QueryCloudDiskParamInitTask", "waitExQuery fileId is null");
            return;
        }
        if (!this.router.isValid(s)) {
            this.router.setKeyword(s);
            for (int i = 0; i < 6; ++i) {
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException ex) {
                    FilesLogger.i("QueryCloudDiskParamInitTask", "waitExQuery error: " + ex.toString());
                }
                if (this.router.isValid(s)) {
                    break;
                }
            }
        }
    }

    @Override
    public void call() {
        FilesLogger.i("QueryCloudDiskParamInitTask", "run task start.");
        try {
            this.router = ServiceLocator.getInstance().getService(DriveFileView.class);
            if (this.router == null) {
                FilesLogger.i("QueryCloudDiskParamInitTask", "run task router is null.");
                return;
            }
            this.router.setFilter(1);
            // Six tries of 500 ms give about 3 s before falling through to sendResult(1).
            for (int i = 0; i < 6; ++i) {
                Thread.sleep(500L);
                final int state = AppUtils.getCloudDiskState();
                final String setSearchKeyword = this.router.getSearchKeyword();
                // Both a non-empty keyword and a nonzero state are needed; otherwise the wait
                // continues.
                if (TextUtils.isEmpty(setSearchKeyword) || state == 0) {
                    continue;
                }
                FilesLogger.i("QueryCloudDiskParamInitTask", "run task query param is init.");
                this.waitForQueryReady(setSearchKeyword);
                FilesLogger.i("QueryCloudDiskParamInitTask", "run task wait end");
                this.sendResult(0);
                return;
            }
        }
        catch (Exception ex) {
            FilesLogger.i("QueryCloudDiskParamInitTask", "run task exception: " + ex.toString());
            this.sendResult(1);
            FilesLogger.i("QueryCloudDiskParamInitTask", "run task end.");
            return;
        }
        this.sendResult(1);
        FilesLogger.i("QueryCloudDiskParamInitTask", "run task end.");
    }

    /**
     * With a null handler the result is only logged and no caller is notified.
     */
    public final void sendResult(final int what) {
        if (this.resultHandler == null) {
            FilesLogger.i("QueryCloudDiskParamInitTask", "sendMessage handler is null");
            return;
        }
        final Message obtainMessage = this.resultHandler.obtainMessage();
        obtainMessage.what = what;
        this.resultHandler.sendMessage(obtainMessage);
    }
}
