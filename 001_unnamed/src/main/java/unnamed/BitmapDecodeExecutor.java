/*
 * Submits bitmap decode jobs to one shared thread pool and keeps the Future of the latest
 * submission in pendingDecode.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BitmapDecodeExecutor {
    public static BitmapDecodeExecutor instance = new BitmapDecodeExecutor();
    /**
     * With core size 0 and an unbounded queue the queue never fills, so at most one worker runs
     * and tasks execute one at a time; an idle worker ends after 10 seconds.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 10, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    public Future pendingDecode;

    public static BitmapDecodeExecutor getInstance() {
        return instance;
    }

    /**
     * A rejected or failed submit is logged and dropped; pendingDecode then still holds the
     * previous Future.
     */
    public void submitDecode(String path, int width, int height, String tag, int maxSize, Handler handler, boolean decodeBitmap) {
        BitmapDecodeTask task = new BitmapDecodeTask(path, width, height, tag, maxSize, handler, decodeBitmap);
        try {
            pendingDecode = executor.submit(task);
        } catch (Exception e) {
            FilesLogger.logError("BitmapDecodeAsyncLogic", "openFileInType error: " + e.toString());
        }
    }

}
