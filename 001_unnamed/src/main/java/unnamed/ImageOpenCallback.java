package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the result code of a background decrypt as the message's what, on the main thread.
 */
public class ImageOpenCallback extends Handler {
    public ImageOpenCallback() {
        super(Looper.getMainLooper());
    }
}
