/*
 * Dispatches messages to a PcDirectoryDetailFragment held only weakly, so queued messages don't
 * keep a discarded fragment reachable. handleMessage discards all pending work once the fragment
 * is gone or not added, clears the fragment's isLoadPending for every what other than 1 and 3,
 * then tries handleFragmentMessage (1 sets loading visibility, 6 refreshes) and then
 * handleDetailMessage (2 load, 3 update). Other what values have no effect beyond clearing the
 * flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.hidisk.view.fragment.category.distributed.PcDirectoryDetailFragment;

import java.lang.ref.WeakReference;

public class PcDirectoryDetailHandler extends Handler {

    public final WeakReference<PcDirectoryDetailFragment> fragmentWeakReference;


    public PcDirectoryDetailHandler(PcDirectoryDetailFragment tmp) {
        fragmentWeakReference = new WeakReference<>(tmp);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        PcDirectoryDetailFragment pcDirectoryDetailFragment = fragmentWeakReference.get();
        if(pcDirectoryDetailFragment == null || !pcDirectoryDetailFragment.isAdded()) {
            // removeCallbacksAndMessages(null) clears every pending message and runnable on this
            // handler, so nothing further runs against a missing or detached fragment.
            message.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        FilesLogger.logInfo("PcDirDetailHandler", "msg.what=" + message.what);

        int fixedMessageWhat = 3;
        // For example what 2 or 6 clears isLoadPending, while 1 and 3 leave it as it is.
        if(message.what != fixedMessageWhat) {
            int fixedMessageWhat2 = 1;
            if(message.what != fixedMessageWhat2) {
                pcDirectoryDetailFragment.isLoadPending = false;
            }
        }

        if(handleFragmentMessage(pcDirectoryDetailFragment, message)) {
            return;
        }

        handleDetailMessage(pcDirectoryDetailFragment, message);

    }


    public final boolean handleDetailMessage(PcDirectoryDetailFragment pcDirectoryDetailFragment, Message message) {
        if(message.what == 2) {
            // Drops any queued what 1 visibility messages before the load result is handed to the
            // fragment; message 3 does the same below.
            message.getTarget().removeMessages(1);
            pcDirectoryDetailFragment.handleLoadMessage(message);
            return true;
        } else if(message.what == 3) {
            message.getTarget().removeMessages(1);
            pcDirectoryDetailFragment.handleUpdateMessage(message);
            return true;
        }
        return false;
    }

    public final boolean handleFragmentMessage(PcDirectoryDetailFragment pcDirectoryDetailFragment, Message message) {
        if(message.what == 1) {
            // Visibility follows isLoading at the moment the message is handled, not when it was
            // sent.
            if(pcDirectoryDetailFragment.isLoading()) {
                pcDirectoryDetailFragment.setLoadingVisibility(View.VISIBLE);
            }else{
                pcDirectoryDetailFragment.setLoadingVisibility(View.GONE);
            }
            return true;
        } else if(message.what == 6) {
            pcDirectoryDetailFragment.refresh();
            return true;
        }
        return false;
    }

}
