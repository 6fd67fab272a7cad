/*
 * Passes messages to a PickPathFragment that it holds only weakly, so the handler does not keep
 * the fragment alive. getFragment resolves the reference. Once the fragment has been collected, it
 * removes every pending callback and message from the message's target handler and returns null,
 * so the message is dropped. handleMessage logs before and after it dispatches three message codes
 * to fragment methods. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.view.fragment.category.PickPathFragment;

import java.lang.ref.WeakReference;

/**
 * 文件选择界面Handler类.
 *
 */
public class PickPathHandler extends Handler {
    public WeakReference<PickPathFragment> fragmentRef;

    public PickPathHandler(PickPathFragment fragment) {
        fragmentRef = new WeakReference<PickPathFragment>(fragment);
    }

    public final PickPathFragment getFragment(Message msg) {
        if (fragmentRef == null) {
            return null;
        }
        PickPathFragment fragment = fragmentRef.get();
        if (fragment == null) {
            // Clearing the target's queue stops later messages from reaching a fragment that no
            // longer exists.
            if (msg != null && msg.getTarget() != null) {
                msg.getTarget().removeCallbacksAndMessages(null);
            }
            return null;
        }
        return fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PickPathFragment fragment = getFragment(msg);
        if (fragment == null) {
            return;
        }
        FilesLogger.logInfo("PickPathSambaHandler", "start handleMessage PickPathFragment msg.what:" + msg.what);
        switch (msg.what) {
            case 73:
                // msg.obj must be an OpenResult or null, otherwise the cast throws
                // ClassCastException.
                OpenResult result = (OpenResult) msg.obj;
                fragment.handleOpenResult(msg, result);
                break;
            case 51:
                fragment.handleSyncMove(msg);
                break;
            case 66:
                fragment.handleEnableSync(msg);
                break;
            default:
                break;

        }
        FilesLogger.logInfo("PickPathSambaHandler", "end handleMessage PickPathFragment msg.what:" + msg.what);
    }
}
