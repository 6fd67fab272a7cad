/*
 * Runs on the handler thread once the index service connects; it logs, then starts the full push
 * with the callback's task and trace id.
 */
package unnamed;

public class OnConnectRunnable implements Runnable {
    public final ConnectionCallback connection;

    public OnConnectRunnable(ConnectionCallback connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        FilesLogger.i("HiSearchFullTask", "full index startFullPush onConnect");
        FullIndexTask.pushFromCallback(connection.task, connection.traceId);
    }
}
