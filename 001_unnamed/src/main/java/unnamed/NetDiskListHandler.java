/*
 * Forwards message code 1 to the list fragment's onHandlerMessage and ignores every other code. It
 * holds the fragment only through a WeakReference, so a queued message does not keep the fragment
 * alive.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.cloud.view.fragment.MyNetDiskListFragment;

import java.lang.ref.WeakReference;

public class NetDiskListHandler extends Handler {
    public WeakReference<MyNetDiskListFragment> docFileListFragment;

    public NetDiskListHandler(MyNetDiskListFragment docFileListFragment) {
        this.docFileListFragment = new WeakReference<>(docFileListFragment);
    }

    @SuppressLint("InflateParams")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                MyNetDiskListFragment myNetDiskListFragment = docFileListFragment.get();
                // The fragment may have been collected after the message was queued; in that case
                // the message is dropped.
                if (myNetDiskListFragment != null) {
                    myNetDiskListFragment.onHandlerMessage();
                }
                break;
            default:
                break;
        }
    }
}
