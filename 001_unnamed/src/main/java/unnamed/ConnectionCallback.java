/*
 * Connection listener for FullIndexTask: a disconnect is reported as a failed event, and a connect
 * posts OnConnectRunnable to the handler so the push runs on the looper thread that call set up.
 */
package unnamed;

import android.os.Handler;

public class ConnectionCallback implements IndexListener {
    public final FullIndexTask task;
    public final Handler handler;
    public final String traceId;

    public ConnectionCallback(FullIndexTask task, Handler handler, String traceId) {
        this.task = task;
        this.handler = handler;
        this.traceId = traceId;
    }

    @Override
    public void onDisconnect() {
        FullIndexTask.reportStatus(task, traceId, "disconnect", "fail");
    }

    @Override
    public void onConnect() {
        handler.post(new OnConnectRunnable(this));
    }
}
