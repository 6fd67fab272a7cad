/*
 * Subscribes the upstream source on a scheduler instead of on the calling thread. subscribeActual
 * wraps the downstream observer, passes the wrapper to the downstream's onSubscribe, and then
 * schedules a task that subscribes the source with that wrapper. The wrapper holds two
 * disposables: the scheduled task's handle in its own reference and the upstream's handle in a
 * separate field. Disposing it disposes both, and every signal from the source is forwarded
 * unchanged to the downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An observable which subscribes the source on the specified scheduler.
 *
 * @param <T> the element type
 */
public final class ObservableSubscribeOn<T> extends DelegatingSource<T, T> {
    /** The scheduler's reference. */
    public final Scheduler scheduler;
    public ObservableSubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        final SubscribeOnObserver<T> sos = new SubscribeOnObserver<T>(observer);
        // The downstream gets the disposable before the task is scheduled, so it can dispose the
        // subscription even before the source is subscribed.
        observer.onSubscribe(sos);
        // The handle returned for the scheduled task goes into the wrapper's own reference, which
        // lets dispose reach the pending task.
        sos.setDisposable(scheduler.scheduleDirect(new SubscribeTask(sos)));
    }

    /**
     * The observer to hold the disposable and the downstream's observer.
     * @param <T> the element type
     */
    public static final class SubscribeOnObserver<T>
    extends AtomicReference<Disposable>
    implements Observer<T>, Disposable {

        private static final long serialVersionUID = 8094547886072529208L;

        /**  The downstream's observer. */
        public final Observer<? super T> downstream;

        /** Holds the upstream's disposable. */
        public final AtomicReference<Disposable> upstream;

        public SubscribeOnObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<Disposable>();
        }

        @Override
        public void dispose() {
            // The upstream handle is disposed first, then the scheduled task's handle held in this
            // object.
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The source's disposable is kept apart from the task handle, so both can be disposed
            // independently.
            DisposableHelper.setOnce(upstream, d);
        }

        @Override
        public void onError(Throwable throwable) {
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        public void setDisposable(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }
    }

    /**
     * Subscribes the source with the given SubscribeOnObserver.
     */
    public final class SubscribeTask implements Runnable {
        public final SubscribeOnObserver<T> observer;

        public SubscribeTask(SubscribeOnObserver<T> observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            // This runs on the scheduler, so the source's subscription happens on that scheduler's
            // thread.
            source.subscribe(observer);
        }
    }
}
