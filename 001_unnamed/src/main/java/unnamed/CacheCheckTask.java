/*
 * As a Runnable, asks StrongBoxManager whether it holds a path and posts the answer to a Handler.
 * The message carries the caller's what code, arg1 of 1 if the path is contained or 0 if not, and
 * the path as obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 在后台检查路径，并通过handler回传结果
 */
public final class CacheCheckTask implements Runnable {
    /**
     * 回调handler
     */
    public Handler handler;

    /**
     * 待检查的路径
     */
    public String filePath;

    /**
     * 操作码
     */
    public int what;

    public CacheCheckTask(Handler h, int w, String f) {
        this.handler = h;
        this.filePath = f;
        this.what = w;
    }

    @Override
    public void run() {
        // Nothing is sent when the handler or the path is null, so the caller gets no reply in
        // that case.
        if (this.handler != null && this.filePath != null) {
            int re = StrongBoxManager.getInstance().contains(this.filePath) ? 1 : 0;
            Message msg = this.handler.obtainMessage(this.what, re, 0, this.filePath);
            this.handler.sendMessage(msg);
        }
    }
}
