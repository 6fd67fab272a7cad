package unnamed;

import rx.Scheduler;

/**
 * Passes the given {@link Scheduler} on to the base class; the source is not used here.
 */
public class KeyedSchedulerObservable<T, K> extends SchedulerConfig {
    /**
     * Passes a null scheduler to the base class when none is given.
     */
    public KeyedSchedulerObservable(KeyedSource<T, K> source) {
        this(source, null);
    }

    public KeyedSchedulerObservable(KeyedSource<T, K> source, Scheduler scheduler) {
        super(scheduler);
    }
};
