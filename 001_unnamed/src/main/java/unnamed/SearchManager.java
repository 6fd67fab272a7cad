package unnamed;

import android.os.Handler;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the local search: SearchFirstTask walks the roots for names that hold the query,
 * SearchBatchThread turns the found files into beans and SearchNotifyThread posts them to the
 * screen's handler (what 1) under the search's unique key; SearchFromMediaTask's list from the
 * media store (what 3) ends the search. A new search cancels the one before.
 */
public class SearchManager {
    private static final SearchManager INSTANCE = new SearchManager();

    private final TaskQueue taskQueue = new TaskQueue(3);

    private String uniqueKey = "";

    private TaskObject[] running = new TaskObject[0];

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getUniqueKey() {
        return uniqueKey;
    }

    /**
     * Searches rootPath ("all" for every storage) for names that hold query.
     */
    public synchronized void startSearch(String rootPath, String query, Handler handler) {
        cancelSearch();
        uniqueKey = UUID.randomUUID().toString();
        ConcurrentLinkedQueue<File> found = new ConcurrentLinkedQueue<>();
        ConcurrentLinkedQueue<FileInfo2> beans = new ConcurrentLinkedQueue<>();
        SearchFirstTask first = new SearchFirstTask(rootPath, query, found, null);
        SearchBatchThread batch = new SearchBatchThread("SearchBatchThread", found, new TaskObject[] {first}, beans);
        SearchNotifyThread notify = new SearchNotifyThread(query, uniqueKey, handler,
                new TaskObject[] {first, batch}, beans, true);
        // The media store's search ends the search with its final list (message 3 under this key).
        SearchFromMediaTask media = new SearchFromMediaTask(handler, query, rootPath, uniqueKey, false, null, uniqueKey);
        running = new TaskObject[] {first, batch, notify, media};
        for (TaskObject task : running) {
            taskQueue.addTask(task);
        }
    }

    public synchronized void cancelSearch() {
        for (TaskObject task : running) {
            task.onCancelTask();
        }
        running = new TaskObject[0];
    }

    /** The media store's second pass ended: the search's steps stop. */
    public void finishMediaSearch() {
        cancelSearch();
    }
}
