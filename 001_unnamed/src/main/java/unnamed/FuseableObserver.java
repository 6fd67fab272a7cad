/*
 * Base for an observer that sits between an upstream source and a downstream observer, handing
 * itself downstream as the subscription and queue. onSubscribe must arrive first: it stores the
 * upstream disposable, keeps it as the queue when it is a QueueDisposable, and only then lets the
 * two hooks veto or follow the downstream subscription. The done flag lets completion or error
 * reach downstream at most once. Later errors go to the global hook instead.
 */
package unnamed;

public abstract class FuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {
    public boolean done;
    public final Observer<? super R> downstream;
    public Disposable disposable;
    public QueueDisposable<T> queue;
    public int sourceMode;

    public FuseableObserver(Observer<? super R> observer) {
        this.downstream = observer;
    }

    public void afterDownstream() {
    }

    public boolean beforeDownstream() {
        return true;
    }

    @Override
    public void clear() {
        // Delegates to the queue captured in onSubscribe, so this, like isEmpty, needs an upstream
        // that was a QueueDisposable.
        this.queue.clear();
    }

    @Override
    public void dispose() {
        this.disposable.dispose();
    }

    public final void fail(Throwable th) {
        // Fatal throwables are rethrown at once. Others cancel the upstream and then pass through
        // onError, so the done guard still applies.
        Exceptions.throwIfFatal(th);
        this.disposable.dispose();
        onError(th);
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public final boolean offer(R r) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        if (this.done) {
            // A second error after termination is reported globally rather than dropped or sent
            // downstream twice.
            SchedulerHooks.onError(th);
            return;
        }
        this.done = true;
        this.downstream.onError(th);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        if (DisposableHelper.validate(this.disposable, disposable)) {
            this.disposable = disposable;
            if (disposable instanceof QueueDisposable) {
                this.queue = (QueueDisposable) disposable;
            }
            // A subclass returning false from beforeDownstream keeps the downstream from ever
            // receiving onSubscribe.
            if (beforeDownstream()) {
                this.downstream.onSubscribe(this);
                afterDownstream();
            }
        }
    }

    /**
     * Requests fusion from the upstream queue unless the mode carries flag 4,
     * remembering any granted mode in sourceMode.
     */
    public final int requestUpstreamFusion(int mode) {
        QueueFuseable<T> upstreamQueue = this.queue;
        int result = 0;
        if (upstreamQueue == null || (mode & 4) != 0) {
            return 0;
        }
        int fused = upstreamQueue.requestFusion(mode);
        // A refused request returns 0 and leaves any earlier sourceMode unchanged.
        if (fused != 0) {
            this.sourceMode = fused;
            result = fused;
        }
        return result;
    }
}
