/*
 * Builds ThreadFactory instances. build reads the builder's settings once, so later changes to the
 * builder do not affect factories already made. Each factory names threads format-0, format-1 and
 * so on when a name format was set, applies the daemon flag, and installs an uncaught-exception
 * handler that logs the thread's name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class ThreadFactoryBuilder
{

    public String nameFormat;
    public boolean daemon;

    public ThreadFactoryBuilder()
    {
        nameFormat = null;
        daemon = false;
    }

    public static ThreadFactory createFactory(ThreadFactoryBuilder threadfactorybuilder)
    {
        final String format = threadfactorybuilder.nameFormat;
        // Boxed from a boolean, so it is never null and setDaemon is always called, with false
        // unless the builder set otherwise.
        final Boolean daemon = threadfactorybuilder.daemon;
        // The counter belongs to each factory, not the builder, so two factories built from one
        // builder both start at 0 and can produce the same names.
        final AtomicLong count = new AtomicLong(0L);
        return new ThreadFactory() {
            public Thread newThread(Runnable runnable)
            {
                Thread thread1 = new Thread(runnable);
                if(format != null)
                {
                    thread1.setName((new StringBuilder()).append(format).append("-").append(count.getAndIncrement()).toString());
                }
                if(daemon != null)
                {
                    thread1.setDaemon(daemon.booleanValue());
                }
                thread1.setUncaughtExceptionHandler(new java.lang.Thread.UncaughtExceptionHandler() {

                    public void uncaughtException(Thread thread1, Throwable throwable)
                    {
                        // The thread name follows "uncaughtException" with no separator, and the
                        // throwable itself is not passed to the log.
                        FilesLogger.logError("ThreadFactoryBuilder", (new StringBuilder()).append("uncaughtException").append(thread1.getName()).toString());
                    }

                });
                return thread1;
            }

        };
    }

    public ThreadFactory build()
    {
        return createFactory(this);
    }

    public ThreadFactoryBuilder setNameFormat(String s)
    {
        String s1 = s;
        // throws NullPointerException for a null format
        s1.getClass();
        nameFormat = s;
        return this;
    }


}
