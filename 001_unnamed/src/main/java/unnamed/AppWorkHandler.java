package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application's background work line: runAsync hands each task to one worker thread, in the
 * order given, so the caller returns at once.
 */
public final class AppWorkHandler {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AppWorkHandler");
        thread.setDaemon(true);
        return thread;
    });

    public void runAsync(Runnable task) {
        worker.execute(task);
    }
}
