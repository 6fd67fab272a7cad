/*
 * Runs as a pool task that waits for a group of search listeners to stop, then sends their
 * collected results to a Handler. The shared queue is filled by others; runSearch copies it, sorts
 * the copy, puts the list, count, query and key in a Bundle, and clears the queue afterwards.
 * onCancelTask sets selected, which stops the message from being sent but still lets the queue be
 * cleared.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Queue;

/**
 * Task that waits for the search listeners and notifies the search result.
 *
 */
public class SearchNotifyThread extends SearchQuery implements TaskObject {
    public final String uniqueKey;

    public final Handler handler;

    /**
     * Picks the message code: 1 when set, 3 otherwise.
     */
    public final boolean isFinal;

    public final Queue<FileInfo2> queue;

    public ArrayList<FileInfo2> results = new ArrayList<FileInfo2>();

    public Message resultMessage;

    /**
     * Holds only those inputs that are SearchListener instances; the constructor skips the other
     * tasks.
     */
    public ArrayList<SearchListener> listeners = new ArrayList<SearchListener>();

    /**
     * Obtain search thread instance
     *
     * @param handler Handler
     * @param listenersInput TaskObject[]
     * @param queue Queue<FileInfo>
     * @param isFinal boolean
     * @param query String
     */
    public SearchNotifyThread(String query, String uniqueKey, final Handler handler,
            final TaskObject[] listenersInput, final Queue<FileInfo2> queue, final boolean isFinal) {
        super(query);

        this.uniqueKey = uniqueKey;
        this.handler = handler;
        this.queue = queue;
        this.isFinal = isFinal;

        for (TaskObject listener : listenersInput) {
            if (listener instanceof SearchListener) {
                listeners.add((SearchListener) listener);
            }
        }
    }

    public final void runSearch() {
        FilesLogger.logInfo("SearchNotifyThread", "run start");

        // The loop sleeps 100 ms on every pass, including the last one, so even with no listener
        // running the results go out at least 100 ms after the start.
        boolean isListenersRunning = true;
        long searchStart = System.currentTimeMillis();

        while (isListenersRunning) {
            isListenersRunning = false;
            Iterator<SearchListener> iter = listeners.iterator();
            //Judging the search thread is alive.
            while (iter.hasNext()) {
                // One running listener is enough to keep waiting, so the scan stops at the first.
                SearchListener listener = iter.next();
                if (listener.isRunning()) {
                    isListenersRunning = true;
                    break;
                }
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the task with enabled set to false; no message is sent and the
                // queue is left unchanged.
                enabled = false;
                return;
            }
        }

        FilesLogger.logInfo("SearchNotifyThread", "run mid");
        Bundle data = new Bundle();

        resultMessage = handler.obtainMessage();
        results.clear();
        ArrayList<FileInfo2> arraylist = new ArrayList<FileInfo2>(queue);
        // The sort uses FileInfo2's natural ordering; the queue itself is not reordered.
        Collections.sort(arraylist);
        //Store search results.
        results.addAll(arraylist);
        int resultSize = arraylist.size();
        long searchEnd = System.currentTimeMillis();
        long searchTimes = searchEnd - searchStart;
        // search result is notified to UI
        if (isFinal) {
            resultMessage.what = 1;
        } else {
            resultMessage.what = 3;
        }

        data.putParcelableArrayList("List", results);
        int result = 0 + resultSize;
        data.putInt("Result", result);
        data.putString("Query", query);
        data.putString("UniqueKey", uniqueKey);
        resultMessage.setData(data);

        // selected is set by onCancelTask, so a cancelled task builds the message but never sends
        // it.
        if (!selected) {
            handler.sendMessage(resultMessage);
        }

        FilesLogger
                .logInfo("SearchNotifyThread", "send search result to UI(finished), number:"
                        + results.size() + " query:" + query + " cost:" + searchTimes
                        + " isCanceled = " + selected);
        // The queue is cleared after sending, so the next notify task for the same queue starts
        // empty.
        queue.clear();

        FilesLogger.logInfo("SearchNotifyThread", "run end");
    }

    @Override
    public void onCancelTask() {
        // Only marks the task as cancelled; a wait already in progress keeps polling until the
        // listeners stop.
        selected = true;
        FilesLogger.logWarn("SearchNotifyThread", "task is canceled,running is " + getEnabled());

    }

    @Override
    public void runTask() throws InterruptedException {
        runSearch();
    }

}
