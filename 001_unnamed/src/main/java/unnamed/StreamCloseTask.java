/*
 * A Runnable that closes its input stream and then its output stream, skipping whichever is null.
 * Run on another thread, a slow close blocks only that thread.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes a copy's streams in the background, for copies that stopped or touch remote storage.
 */
public class StreamCloseTask implements Runnable {
    private static final String TAG = "StreamCloseTask";

    private final InputStream in;
    private final OutputStream out;

    public StreamCloseTask(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    @Override
    public void run() {
        if (in != null) {
            // Each close has its own try, so a failed input close still lets the output close. Any
            // Exception, not only IOException, is logged and dropped.
            try {
                in.close();
            } catch (Exception e) {
                FilesLogger.logError(TAG, "Close In IO Error: " + e.toString());
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                FilesLogger.logError(TAG, "Close Out Error: " + e.toString());
            }
        }
    }
}
