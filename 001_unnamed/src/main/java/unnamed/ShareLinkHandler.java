/*
 * Handles the replies to one share-link query on the handler's thread, acting on the first outcome
 * only. The activity is held through a WeakReference, and messages arriving after it is gone are
 * only logged. A timeout message (what 13) before any result sets timedOut and shows a
 * poor-network toast; once timedOut or finished is set, later messages are logged and dropped. The
 * share-status result is dispatched by the Share object's status, and any other code is passed
 * straight to ShareLinkUtil.showResult.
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

public class ShareLinkHandler extends Handler {
    public final WeakReference<HiDiskBaseActivity> activityRef;

    /**
     * Volatile so that writes made through setTimedOut or setFinished on another thread are seen
     * by handleMessage.
     */
    public volatile boolean timedOut = false;

    public volatile boolean finished = false;

    public ShareLinkHandler(HiDiskBaseActivity instance) {
        activityRef = new WeakReference<>(instance);
    }

    public final void handleShareStatus(Message message, HiDiskBaseActivity weakReference) {
        Object object = message.obj;
        if (!(object instanceof Share)) {
            return;
        }

        Share shareLink = (Share) object;
        // A null status is treated as 0.
        int status = Optional.ofNullable(shareLink.getShareStatus()).orElse(0);
        switch (status) {
            case 0:
                ShareLinkUtil.showResult(weakReference,
                        20220124);
                break;
            case 1:
            // Statuses 1 and 2 open the link dialog; the activity is cast to ViewLinkListener, so
            // it must implement that interface or a ClassCastException is thrown. Unlisted
            // statuses do nothing.
            case 2:
                ShareLinkDialogUtil.showShareLink(weakReference,
                        shareLink, this, (ViewLinkListener) weakReference);
                break;
            case 3:
                ShareLinkUtil.showResult(weakReference,
                        ShareOperateUtil.MSG_SHARE_ERROR);
                break;
            case 4:
                ShareLinkUtil.showResult(weakReference,
                        20220126);
                break;
            case 5:
                ShareLinkUtil.showResult(weakReference,
                        20220123);
                break;
            default:
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        HiDiskBaseActivity weakReference = activityRef.get();
        if (weakReference == null) {
            FilesLogger.logInfo("ReceiveShortLinkHandler",
                    "share link activity is null");
            return;
        }

        // The refresh broadcast is sent whatever the state, and the message then falls through: if
        // no result has arrived yet, it is also taken as the outcome, setting finished and passing
        // 1001 to showResult.
        if (message.what == 1001) {
            Intent intent1 = new Intent("action_refresh_recent_for_share_file");
            LocalBroadcastHelper.getInstance(weakReference).sendBroadcast(intent1);
        } else if (!finished && message.what == 13) {
            FilesLogger.logInfo("ReceiveShortLinkHandler",
                    "share link query time out");
            timedOut = true;
            ToastHelper.showToast(weakReference,
                    R.string.network_poor_again_later, Toast.LENGTH_SHORT);
            return;
        }

        if (timedOut) {
            FilesLogger.logInfo("ReceiveShortLinkHandler",
                    "share link query time out, receive what: " + message.what);
            return;
        }

        if (finished) {
            FilesLogger.logInfo("ReceiveShortLinkHandler",
                    "share link query finished, receive what: " + message.what);
            return;
        }

        // Set before dispatch so that a second result is ignored, even when handleShareStatus
        // returns early for a payload that is not a Share.
        finished = true;
        int what = message.what;
        switch (what) {
            case 20220122:
                handleShareStatus(message, weakReference);
                break;

            default:
                ShareLinkUtil.showResult(weakReference, what);
                break;
        }
    }

    /**
     * Resetting timedOut and finished to false makes handleMessage accept a result again.
     */
    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
