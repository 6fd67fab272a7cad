/*
 * Lets the main-thread scheduler be replaced through two optional, volatile hook functions.
 * hookScheduler passes an existing scheduler through onMainThreadSchedulerHandler. initScheduler
 * either calls the supplied Callable itself or hands it to onInitMainThreadSchedulerHandler. Any
 * Throwable from a hook or a Callable goes through ExceptionHelper.wrapOrThrow.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SchedulerPlugins {
    public static volatile SchedulerFunction<MainScheduler, MainScheduler> onMainThreadSchedulerHandler;
    public static volatile SchedulerFunction<Callable<MainScheduler>, MainScheduler> onInitMainThreadSchedulerHandler;

    public static MainScheduler hookScheduler(MainScheduler scheduler) {
        if (scheduler != null) {
            // The volatile field is read once into a local, so a concurrent change cannot swap the
            // handler between the null check and the call.
            SchedulerFunction<MainScheduler, MainScheduler> f = onMainThreadSchedulerHandler;
            return f == null ? scheduler : applyHook(f, scheduler);
        }
        throw new NullPointerException("scheduler == null");
    }

    public static MainScheduler initScheduler(Callable<MainScheduler> main) {
        if (main != null) {
            SchedulerFunction<Callable<MainScheduler>, MainScheduler> f = onInitMainThreadSchedulerHandler;
            return f == null ? callScheduler(main) : applyCallableHook(f, main);
        }
        throw new NullPointerException("scheduler == null");
    }

    public static MainScheduler callScheduler(Callable<MainScheduler> main) {
        try {
            MainScheduler scheduler = (MainScheduler) main.call();
            if (scheduler != null) {
                return scheduler;
            }
            // This NullPointerException is thrown inside the try block, so it is also passed
            // through ExceptionHelper.wrapOrThrow.
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static MainScheduler applyCallableHook(SchedulerFunction<Callable<MainScheduler>, MainScheduler> handler, Callable<MainScheduler> main) {
        // Unlike hookScheduler, this rejects a null result from the hook.
        MainScheduler scheduler = (MainScheduler) applyHook(handler, main);
        if (scheduler != null) {
            return scheduler;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }

    public static <T, R> R applyHook(SchedulerFunction<T, R> handler, T value) {
        try {
            return handler.apply(value);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }
}
