/*
 * Android Handler that forwards messages to a file list fragment, holding it only through a weak
 * reference so the handler does not keep it alive. handleMessage resolves the fragment first. If
 * it has been collected, the pending callbacks and messages of the message's target are removed
 * and nothing else runs. Codes 64 and 65 show or dismiss a wait dialog. A group of favour and
 * delete codes goes to dispatchToFragment, which shows the matching toast and, for some codes,
 * sets the shared operation flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.lang.ref.WeakReference;

public class FileListHandler4 extends Handler {

    public WeakReference<FileListFragment> fragmentRef;

    public FileListHandler4(FileListFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Returns null when no reference exists or the fragment is gone. In the second case,
     * everything queued on the message's target handler is dropped, since those messages would
     * find no fragment either.
     */
    public final FileListFragment getFragment(Message msg) {
        if (this.fragmentRef == null) {
            return null;
        }

        FileListFragment fragment = fragmentRef.get();
        if (fragment == null) {
            if (msg != null && msg.getTarget() != null) {
                msg.getTarget().removeCallbacksAndMessages(null);
            }
            return null;
        }
        return fragment;
    }

    /**
     * Flag handling differs by code. Codes 75 and 76 set the operation flag to false after their
     * toast. Codes 91 and 92 set it to true. Codes 77, 78 and 90 leave it alone. Code 79 is routed
     * here by handleMessage but matches no case, so it does nothing.
     */
    public void dispatchToFragment(Message msg, FileListFragment fragment) {
        switch (msg.what) {
            case 75:
                fragment.showFavourCompletedToast();
                HiDiskCommonUtil.setOperationFlag(false);
                break;
            case 76:
                fragment.showFavourCancelToast(msg);
                HiDiskCommonUtil.setOperationFlag(false);
                break;
            case 77:
                fragment.showFavourErrorToast(msg);
                break;
            case 78:
                fragment.showFavourLackSpaceToast(msg);
                break;
            case 90:
                fragment.showDeleteCancelToast(msg);
                break;
            case 91:
                fragment.showDeleteErrorToast(msg, true);
                HiDiskCommonUtil.setOperationFlag(true);
                break;
            case 92:
                fragment.showDeleteLackSpaceToast(msg);
                HiDiskCommonUtil.setOperationFlag(true);

                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileListFragment fragment = getFragment(msg);
        if (fragment == null) {
            return;
        }

        // The fragment is known to be alive from this point on, so every branch below may call
        // into it.
        FilesLogger.logInfo("SambaUploadHandler", "CategoryFragment 1665 msg.what:" + msg.what);

        switch (msg.what) {
            case 64:
                FilesLogger.logInfo("SambaUploadHandler", "Home receive msg show wait dialog");
                fragment.showWaitDialog();
                break;

            case 65:
                FilesLogger.logInfo("SambaUploadHandler", "Home receive msg dismiss wait dialog");
                fragment.dismissWaitDialog();
                break;
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 90:
            case 91:
            case 92:
                dispatchToFragment(msg,fragment);
                break;
            default:
                break;
        }
    }

}
