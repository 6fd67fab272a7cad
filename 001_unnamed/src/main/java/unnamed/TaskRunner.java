package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the UI (main) thread.
 */
public class TaskRunner {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
