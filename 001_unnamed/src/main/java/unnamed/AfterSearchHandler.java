/*
 * Delivers search messages to a SearchOtherDeviceFragment that is held weakly, so queued messages
 * do not keep the fragment alive. Code 900 starts a query and 901 closes it. Code 6 passes a
 * result list to the fragment, but only if that list's query still matches the text in the
 * fragment's search view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.view.fragment.search.SearchOtherDeviceFragment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class AfterSearchHandler extends Handler {
    public WeakReference<SearchOtherDeviceFragment> fragmentRef;

    public AfterSearchHandler(SearchOtherDeviceFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        SearchOtherDeviceFragment fragment = this.fragmentRef == null ? null : this.fragmentRef.get();
        // Once the fragment is gone or detached, or the message carries no data, every pending
        // message and callback on this handler is dropped instead of being processed.
        if (fragment == null || !fragment.isAdded() || message == null || message.getData() == null) {
            message.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        switch (message.what) {
            case 6:
                deliverQueryResults(message, fragment);
                return;
            case 900:
                fragment.startQuery();
                LOG.i("AfterSearchHandler", "MSG_START,startQuery");
                return;
            case 901:
                LOG.i("AfterSearchHandler", "MSG_RESET,closeQuery");
                fragment.closeQuery();
                return;
            default:
                return;
        }
    }

    public final void deliverQueryResults(Message message, SearchOtherDeviceFragment fragment) {
        Bundle data = message.getData();
        String query = data.getString("Query");
        String remoteDeviceId = data.getString("remoteDeviceId");
        Serializable serializable = data.getSerializable("List");
        String currentQuery = fragment.searchView.getQuery().toString();
        ArrayList<FileInfo2> resultList = new ArrayList<>();
        // A payload that is not an ArrayList leaves the result list empty rather than failing.
        if (serializable instanceof ArrayList) {
            resultList.addAll((Collection) serializable);
        }
        // Results for an outdated query are discarded; for example, results for "ab" that arrive
        // after the user typed "abc" are never shown.
        if (query == null || !query.equals(currentQuery)) {
            return;
        }
        fragment.updateSearchResult(resultList, currentQuery, remoteDeviceId);
    }
}
