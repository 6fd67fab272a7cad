package unnamed;

/**
 * Simple (non-synchronized) bounded pool of T type objects
 *
 * @param <T> one generic data
 */
public class SimplePool<T> implements ValueFilter<T> {
    public final Object[] pool;

    public int size;

    /**
     * 构造函数
     *
     * @param maxSize 缓存池的最大容量
     */
    @SuppressWarnings("unchecked")
    public SimplePool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxSize];
    }

    /**
     * Adds an instance. An instance already pooled (same reference) throws, and a full pool
     * returns false so the caller keeps it.
     */
    @Override
    public boolean test(T instance) {
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    @Override
    public T get() {
        // Hands out the most recently added instance first, or null when empty. The slot is
        // cleared so the pool keeps no reference.
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            @SuppressWarnings("unchecked")
            final T instance = (T) pool[lastPooledIndex];
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    /**
     * Returns whether the given instance is already in the pool.
     */
    public final boolean isInPool(T instance) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                return true;
            }
        }
        return false;
    }
}
