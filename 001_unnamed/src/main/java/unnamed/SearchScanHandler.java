/*
 * Delivers search results to a SearchFragment on the handler's thread: what 2 goes to file query
 * results, 7 to installed APK results and 34 to source-folder results. Each path drops a result
 * unless the fragment is attached, arg2 matches the hash of the current search text and arg1
 * matches fragment.searchId; a non-empty list in obj is shown, an empty one shows the no-result
 * view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.view.fragment.search.SearchFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchScanHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep a closed fragment in memory.
     */
    public WeakReference<SearchFragment> fragmentRef;

    public SearchScanHandler(SearchFragment fragment) {
        fragmentRef = new WeakReference<SearchFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        SearchFragment fragment = (fragmentRef == null) ? null : fragmentRef.get();
        if (fragment == null) {
            // Once the fragment is gone, passing null removes every pending message and callback
            // of this handler, so later results are not processed.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }

        switch (msg.what) {
            case 2:
                handleQueryResult(fragment, msg);
                break;
            case 7:
                handleInstalledApkResult(fragment, msg);
                break;
            case 34:
                handleSourceResult(fragment, msg);
                break;
            default:
                break;
        }
    }

    public final void handleInstalledApkResult(SearchFragment fragment, Message msg) {
        if (!fragment.isAdded()) {
            FilesLogger.i("SearchScanHandler", "handleInstalledApkQueryOk fragment is not attached");
            return;
        }
        // Example: a result for "cat" carries "cat".hashCode() in arg2; if the user has since
        // typed "cats", the hashes differ and the result is dropped.
        if (fragment.searchText.hashCode() != msg.arg2) {
            return;
        }
        if (msg.obj != null && msg.arg1 == fragment.searchId) {
            ArrayList list = (ArrayList) msg.obj;
            if (list.size() > 0) {
                fragment.showApkResult(list);
            } else {
                fragment.showNoResult();
            }
        }
    }

    public final void handleQueryResult(SearchFragment fragment, Message msg) {
        if (!fragment.isAdded()) {
            FilesLogger.i("SearchScanHandler", "handleQueryOk fragment is not attached");
            return;
        }
        if (fragment.searchText.hashCode() != msg.arg2) {
            return;
        }

        if (msg.obj != null && msg.arg1 == fragment.searchId) {
            ArrayList list = (ArrayList) msg.obj;
            if (list.size() > 0) {
                fragment.showFileResult(list);
            } else {
                fragment.showNoResult();
            }
        }
    }

    public final void handleSourceResult(SearchFragment fragment, Message msg) {
        if (!fragment.isAdded()) {
            FilesLogger.i("SearchScanHandler", "handleSourceQueryOk fragment is not attached");
            return;
        }
        SourceBean sourceBean = fragment.sourceBean;
        // Source results need a source bean with a folder and are matched against sourceSearchText
        // instead of searchText.
        if (sourceBean == null || sourceBean.getSourceFolder() == null) {
            return;
        }
        if (fragment.sourceSearchText.hashCode() != msg.arg2) {
            return;
        }

        if (msg.obj != null && msg.arg1 == fragment.searchId) {
            ArrayList list = (ArrayList) msg.obj;
            if (list.size() > 0) {
                fragment.showFileResult(list);
            } else {
                fragment.showNoResult();
            }
        }
    }
}
