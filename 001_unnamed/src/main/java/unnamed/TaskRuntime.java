/*
 * A process-wide singleton that forwards main-thread posting, main-thread checks and disk IO work
 * to a delegate executor, which starts as a DefaultTaskExecutor. getInstance uses double-checked
 * locking on the class together with a volatile field, so callers get one fully built instance.
 */
package unnamed;

import java.util.concurrent.Executor;

public class TaskRuntime extends TaskExecutor {
    public static volatile TaskRuntime instance;
    public TaskExecutor defaultExecutor = new DefaultTaskExecutor();
    /**
     * Starts as the same object as defaultExecutor; replacing delegate redirects every forwarded
     * call.
     */
    public TaskExecutor delegate = defaultExecutor;

    static {
        new Executor() {
            public void execute(Runnable command) {
                getInstance().executeOnDiskIO(command);
            }
        };
        new Executor() {
            public void execute(Runnable command) {
                getInstance().postToMainThread(command);
            }
        };
    }

    public static TaskRuntime getInstance() {
        if (instance != null) return instance;
        synchronized (TaskRuntime.class) {
            if (instance == null) instance = new TaskRuntime();
            return instance;
        }
    }

    @Override
    public void postToMainThread(Runnable runnable) { delegate.postToMainThread(runnable); }

    @Override
    public boolean isMainThread() { return delegate.isMainThread(); }

    @Override
    public void executeOnDiskIO(Runnable runnable) { delegate.executeOnDiskIO(runnable); }
}
