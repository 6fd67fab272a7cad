/*
 * Delivers results of a search on another device to a fragment held weakly, on the thread of this
 * Handler's Looper. A message arriving when the fragment is gone or no longer added clears every
 * pending message and callback. Code 6 carries results, 900 starts a query and 901 closes it;
 * other codes are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.view.fragment.search.SearchOtherDeviceFragment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchResultHandler extends Handler {
    public WeakReference<SearchOtherDeviceFragment> fragmentRef;

    /**
     * construct with fragment
     *
     * @param fragment fragment
     */
    public SearchResultHandler(SearchOtherDeviceFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Results are shown only when the query they answer equals the search view's current text, so
     * replies for an outdated query are dropped. A missing or non-ArrayList payload becomes an
     * empty list, and elements are copied without type checks.
     */
    public final void deliverSearchResults(Message message, SearchOtherDeviceFragment fragment) {
        Bundle data = message.getData();
        String query = data.getString("Query");
        String remoteDeviceId = data.getString("remoteDeviceId");
        Serializable resultList = data.getSerializable("List");
        String nowQuery = fragment.searchView.getQuery().toString();

        ArrayList<FileInfo2> list = new ArrayList<>();
        if (resultList instanceof ArrayList) {
            list.addAll((ArrayList<FileInfo2>) resultList);
        }
        if (query != null && query.equals(nowQuery)) {
            fragment.showSearchResults(list, nowQuery, remoteDeviceId);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SearchOtherDeviceFragment fragment = fragmentRef == null ? null : fragmentRef.get();

        if (fragment == null || !fragment.isAdded() || msg == null || msg.getData() == null) {
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        switch (msg.what) {
            case 6:
                deliverSearchResults(msg, fragment);
                break;
            case 900:
                fragment.startQuery();
                FilesLogger.i("AfterSearchHandler", "MSG_START,startQuery");
                break;
            case 901:
                FilesLogger.i("AfterSearchHandler", "MSG_RESET,closeQuery");
                fragment.closeQuery();
                break;
            default:
                break;
        }
    }
}
