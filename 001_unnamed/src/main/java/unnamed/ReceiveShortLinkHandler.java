/*
 * Handles the results of a share short-link query for an activity that it holds only weakly, so a
 * pending message doesn't keep a closed screen alive. Message 1001 sends a local refresh
 * broadcast. Message 13 marks a timeout and shows a toast, unless a result already came. Once
 * timedOut or finished is set, later messages are only logged. The first other message sets
 * finished and either opens the share link or shows the error for its code.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.presenter.interfaces.ViewLinkListener;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;

import java.lang.ref.WeakReference;
import java.util.Optional;

public class ReceiveShortLinkHandler extends Handler {
    public final WeakReference<HiDiskBaseActivity> activityRef;
    /**
     * Volatile so that values written through the setters on another thread are seen here.
     */
    public volatile boolean timedOut = false;
    public volatile boolean finished = false;

    public ReceiveShortLinkHandler(HiDiskBaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HiDiskBaseActivity hiDiskBaseActivity = activityRef.get();
        if (hiDiskBaseActivity == null) {
            FilesLogger.i("ReceiveShortLinkHandler", "share link activity is null");
            return;
        }

        // There is no return after the broadcast, so while neither flag is set a 1001 message also
        // goes on to set finished and reaches the default error branch.
        if (msg.what == 1001) {
            Intent broadcastIntent = new Intent("action_refresh_recent_for_share_file");
            LocalBroadcastHelper.getInstance(hiDiskBaseActivity).sendBroadcast(broadcastIntent);
        } else if (!finished && msg.what == 13) {
            FilesLogger.i("ReceiveShortLinkHandler", "share link query time out");
            timedOut = true;
            ToastHelper.showToast(hiDiskBaseActivity, R.string.network_poor_again_later, Toast.LENGTH_SHORT);
            return;
        }

        if (timedOut) {
            FilesLogger.i("ReceiveShortLinkHandler", "share link query time out, receive what: " + msg.what);
            return;
        }

        if (finished) {
            FilesLogger.i("ReceiveShortLinkHandler", "share link query finished, receive what: " + msg.what);
            return;
        }

        // Set before dispatch so that only the first result is acted on and any later one is
        // dropped above.
        finished = true;
        switch (msg.what) {
            case 20220122:
                handleShareMessage(msg, hiDiskBaseActivity);
                break;
            default:
                ShareLinkUtil.showShareError(hiDiskBaseActivity, msg.what);
                break;
        }
    }

    public final void handleShareMessage(Message msg, HiDiskBaseActivity activity) {
        Object msgObj = msg.obj;
        // A message whose obj isn't a Share is ignored without any error.
        if (msgObj instanceof Share) {
            Share share = (Share) msgObj;
            // A missing status counts as 0 and so shows error 20220124.
            int shareStatus = Optional.ofNullable(share.getShareStatus()).orElse(0);
            switch (shareStatus) {
                case 0:
                    ShareLinkUtil.showShareError(activity, 20220124);
                    break;
                case 1:
                case 2:
                    // The activity must also implement ViewLinkListener, or this cast throws
                    // ClassCastException.
                    ShareLinkDialogUtil.viewShareLink(activity, share, this, (ViewLinkListener) activity);
                    break;
                case 3:
                    ShareLinkUtil.showShareError(activity, ShareOperateUtil.MSG_SHARE_ERROR);
                    break;
                case 4:
                    ShareLinkUtil.showShareError(activity, 20220126);
                    break;
                case 5:
                    ShareLinkUtil.showShareError(activity, 20220123);
                    break;
                // Any status outside 0 to 5 does nothing.
                default:
                    break;
            }
        }
    }
}
