/*
 * Compares the calling thread with the main looper's thread.
 */
package unnamed;

import android.os.Looper;

/**
 * Thread checks.
 */
public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
