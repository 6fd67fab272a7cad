/*
 * Routes Handler messages to a storage fragment by msg.what while holding the fragment only
 * weakly. handleMessage first offers each message to dispatchMessage, which covers dialog,
 * copy-result, data, error, loading and list codes and returns whether it took the message. Any
 * other code goes on to operateRightMsg for the paste, notify and refresh codes. Once the fragment
 * has been collected, getFragment clears the queue and the message is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.view.fragment.category.StorageFragment;

import java.lang.ref.WeakReference;

public class StorageFragmentHandler extends Handler {
    public WeakReference<StorageFragment> mFragmentRef;

    public StorageFragmentHandler(StorageFragment fragment) {
        this.mFragmentRef = new WeakReference<>(fragment);
    }

    public final void refreshLoadingState(StorageFragment fragment) {
        // Passes 0 when the fragment reports ready and 8 otherwise; code 69 leads here.
        if (fragment.isReady()) {
            fragment.setLoadingVisibility(0);
        } else {
            fragment.setLoadingVisibility(8);
        }
    }

    public final void operateRightMsg(StorageFragment fragment, Message msg) {
        // Codes 74 to 80 and 90 to 92 break out of their switch and reach handlePasteMessage; 93
        // and 94 return after their own handlers, and any other code is ignored. For example, 91
        // leaves the inner switch by break and goes to handlePasteMessage.
        int i = msg.what;
        switch (i) {
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
                break;
            default:
                switch (i) {
                    case 90:
                    case 91:
                    case 92:
                        break;
                    case 93:
                        fragment.handleNotifyMessage(msg);
                        return;
                    case 94:
                        fragment.handleRefreshMessage(msg);
                        return;
                    default:
                        return;
                }
        }
        fragment.handlePasteMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        StorageFragment fragment = getFragment(msg);
        if (fragment != null) {
            FilesLogger.info("SambaHandler", "CategoryFragment 1665 msg.what:" + msg.what);
            // A false return means the code is not one of dispatchMessage's, so the paste, notify
            // and refresh codes are tried next.
            if (!dispatchMessage(fragment, msg)) {
                operateRightMsg(fragment, msg);
            }
        }
    }

    public final boolean dispatchMessage(StorageFragment fragment, Message msg) {
        int i = msg.what;
        switch (i) {
            case 50:
                fragment.dismissWaitDialog();
                fragment.handleStatusMessage(msg);
                return true;
            // Codes 51 and 52 both hide the progress view and differ only in the flag passed to
            // handleCopyResult.
            case 51:
                fragment.setProgressVisibility(8);
                fragment.handleCopyResult(msg, false);
                return true;
            case 52:
                fragment.setProgressVisibility(8);
                fragment.handleCopyResult(msg, true);
                return true;
            default:
                switch (i) {
                    case 64:
                        FilesLogger.info("SambaHandler", "Home receive msg show wait dialog");
                        fragment.showWaitDialog();
                        return true;
                    case 65:
                        FilesLogger.info("SambaHandler", "Home receive msg dismiss wait dialog");
                        fragment.dismissWaitDialog();
                        return true;
                    case 66:
                        fragment.dismissWaitDialog();
                        fragment.handleDataMessage(msg);
                        return true;
                    case 67:
                        fragment.handleErrorMessage(msg);
                        return true;
                    // Code 68 is consumed with no action, so it never reaches operateRightMsg.
                    case 68:
                        return true;
                    case 69:
                        refreshLoadingState(fragment);
                        return true;
                    case 70:
                        // Pending code-69 messages are removed first, so a queued loading refresh
                        // cannot show loading again after this step hides it.
                        msg.getTarget().removeMessages(69);
                        fragment.setLoadingVisibility(8);
                        return true;
                    case 71:
                    case 72:
                    case 73:
                        fragment.handleListMessage(msg);
                        return true;
                    default:
                        return false;
                }
        }
    }

    public final StorageFragment getFragment(Message msg) {
        if (this.mFragmentRef == null) {
            return null;
        }
        StorageFragment fragment = (StorageFragment) this.mFragmentRef.get();
        if (fragment != null) {
            return fragment;
        }
        // removeCallbacksAndMessages(null) clears every pending message and callback of that
        // handler, so nothing more is delivered for a fragment that is gone; a message without a
        // target is simply dropped.
        if (!(msg == null || msg.getTarget() == null)) {
            msg.getTarget().removeCallbacksAndMessages(null);
        }
        return null;
    }
}
