package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives a folder's size on the main thread from FileLengthRunnable: message 0 carries the
 * running total, message 1 the final size, both already formatted; a subclass shows them.
 */
public abstract class FileSizeHandler extends Handler {
    protected FileSizeHandler() {
        super(Looper.getMainLooper());
    }
}
