/*
 * A lazily created singleton TaskExecutor that forwards main-thread posting, main-thread checks,
 * background work and disk I/O to a delegate, which starts as a DefaultTaskExecutor. The two
 * static Executor fields let Executor-based APIs use it; each call looks the singleton up again,
 * so they reach whatever delegate it currently holds.
 */
package unnamed;

import java.util.concurrent.Executor;

public class AppExecutors2 extends TaskExecutor {
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile AppExecutors2 instance;
    private TaskExecutor defaultDelegate;
    /**
     * Both fields refer to the same DefaultTaskExecutor instance.
     */
    private TaskExecutor delegate = defaultDelegate = new DefaultTaskExecutor();

    public static AppExecutors2 getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (AppExecutors2.class) {
            if (instance == null) {
                instance = new AppExecutors2();
            }
        }
        return instance;
    }


    public static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            AppExecutors2.getInstance().postToMainThread(command);
        }
    };
    public static final Executor backgroundExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            AppExecutors2.getInstance().executeOnBackground(command);
        }
    };

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void executeOnBackground(Runnable body) {
        delegate.executeOnBackground(body);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }
}
