/*
 * Callback for the search service connection started by HiSearchFullTask.call. onStart reports a
 * disconnect failure under the trace id. onFinish posts ConnectRunnable to the handler on the
 * looping thread, which starts the full push.
 */
package unnamed;

import android.os.Handler;

public class SearchConnectListener implements TaskCallback2 {
    public final HiSearchFullTask task;
    public final Handler handler;
    public final String traceId;

    public SearchConnectListener(HiSearchFullTask fullTask, Handler handler, String traceId) {
        this.task = fullTask;
        this.handler = handler;
        this.traceId = traceId;
    }

    @Override
    public void onStart() {
        this.task.reportPushDetail(this.traceId, "disconnect", "fail");
    }

    @Override
    public void onFinish() {
        this.handler.post(new ConnectRunnable(this));
    }
}
