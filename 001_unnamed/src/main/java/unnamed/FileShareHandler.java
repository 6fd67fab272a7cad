/*
 * Relays share-progress messages to a file list fragment held through a weak reference, so a
 * queued message does not keep a destroyed fragment alive. Message 1213 shows a loading dialog.
 * Messages 1212 and 1214 cancel any still-queued 1213, close the dialog, then either show the
 * share list for the Intent in obj or report failure. Message 1216 opens the File in obj.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.lang.ref.WeakReference;

public class FileShareHandler extends Handler {

    public WeakReference<FileListFragment> fragmentRef;

    public FileShareHandler(FileListFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        FileListFragment fileListFragment = this.fragmentRef == null ? null : this.fragmentRef.get();
        if (fileListFragment == null) {
            // Once the fragment is gone, every queued message and callback on this handler is
            // cleared so none of them runs later.
            message.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        switch (message.what) {
            case 1213:
                fileListFragment.showLoadingDialog();
                break;
            case 1214:
                message.getTarget().removeMessages(1213);
                fileListFragment.dismissLoadingDialog();
                fileListFragment.onShareFailed();
                break;
            case 1216:
                fileListFragment.openFile((File) message.obj, false);
                break;
            case 1212:
                message.getTarget().removeMessages(1213);
                fileListFragment.dismissLoadingDialog();
                CommonUtil.showShareList2((Intent) message.obj, fileListFragment.getActivity());
                break;
        }
    }
}
