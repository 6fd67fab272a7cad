package unnamed;

/**
 * Synchronized based implementation of androidx {@link androidx.core.util.Pools.SimplePool}
 */
public class SynchronizedPool<T> extends androidx.core.util.Pools.SimplePool<T> {

    /**
     * Both acquire and release take this lock, so calls from different threads do not interleave.
     * Outside code holding it blocks the pool.
     */
    public final Object lock = new Object();

    /**
     * Creates a new SynchronizedPool instance with the given capacity.
     *
     * @param capacity The maximum number of elements that can be stored in the pool.
     */
    public SynchronizedPool(int capacity) {
        super(capacity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
