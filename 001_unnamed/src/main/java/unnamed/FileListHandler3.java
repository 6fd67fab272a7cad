/*
 * Routes scan results to a list fragment held weakly, on the thread whose Looper this Handler
 * uses. Once the fragment has been collected, the next message to arrive clears every pending
 * message and callback. Message 1 reports scan success. Messages 2 and 3 first drop any queued 1
 * so a success cannot follow, stop loading, then report a scan error or a finished compression.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.lang.ref.WeakReference;

public class FileListHandler3 extends Handler {
    public WeakReference<FileListFragment> fragmentRef;

    /**
     * Constructor of FileListHandler3
     *
     * @param fragment fragment
     */
    public FileListHandler3(FileListFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        FileListFragment fragment = fragmentRef == null ? null : fragmentRef.get();
        if (fragment == null) {
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        switch (msg.what) {
            case 1:
                fragment.onScanDataSuccess();
                break;
            case 2:
                // The target is this handler, so only its own queue is touched, and the fragment
                // receives the original Message to read its data.
                Handler handler = msg.getTarget();
                handler.removeMessages(1);
                fragment.stopLoading();
                fragment.onScanError(msg);
                break;
            case 3:
                Handler handlers = msg.getTarget();
                handlers.removeMessages(1);
                fragment.stopLoading();
                fragment.onCompressFinished(msg);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
