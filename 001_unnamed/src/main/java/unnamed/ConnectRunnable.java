/*
 * Posted by SearchConnectListener.onFinish; it logs, then starts the full index push on the
 * listener's task with the listener's trace id.
 */
package unnamed;

public class ConnectRunnable implements Runnable {
    public final SearchConnectListener listener;

    public ConnectRunnable(SearchConnectListener searchConnectListener) {
        this.listener = searchConnectListener;
    }

    @Override
    public void run() {
        FilesLogger.logInfo("HiSearchFullTask", "full index startFullPush onConnect");
        SearchConnectListener searchConnectListener = this.listener;
        searchConnectListener.task.startFullPush(searchConnectListener.traceId);
    }
}
