/*
 * Holds one shared set of executors: a thread pool for I/O work, an executor that runs each task
 * inline on the caller's thread, and a disk executor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class AppExecutors {
    public static final AppExecutors instance = new AppExecutors();
    public final ExecutorService ioExecutor = ExecutorHolder.createThreadPool();
    public final Executor directExecutor = new DirectExecutor();
    /**
     * The same pool object as ioExecutor, so disk and I/O tasks share its threads.
     */
    public final Executor diskExecutor = ioExecutor;

    public static final class DirectExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }

    public static ExecutorService getIoExecutor() {
        return instance.ioExecutor;
    }

    public static Executor getDiskExecutor() {
        return instance.diskExecutor;
    }
}
