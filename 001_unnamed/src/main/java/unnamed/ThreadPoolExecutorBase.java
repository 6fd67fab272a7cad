/*
 * Behaves like a plain ThreadPoolExecutor except for its thread factory:
 * ExecutorUtils.NamedThreadFactory names the threads and gives them Android's default thread
 * priority.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool whose threads carry the given name.
 */
public class ThreadPoolExecutorBase extends ThreadPoolExecutor {
    public ThreadPoolExecutorBase(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, String name) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                new ExecutorUtils.NamedThreadFactory(name, android.os.Process.THREAD_PRIORITY_DEFAULT));
    }
}
