package com.huawei.hms.audiokit;

/**
 * LazyValue
 *
 * @param <T> Type to be created
 */
public abstract class LazyValue<T> {
    private T value;

    /**
     * create a T instance
     *
     * @return T instance
     */
    public abstract T create();

    /**
     * get T instance, creating it if needed.
     *
     * @return T instance
     */
    public final T getValue() {
        // The lock on this makes create() run at most once across threads; if it returns null, the
        // next call runs it again.
        synchronized (this) {
            if (null == value) {
                value = create();
            }
            return value;
        }
    }
}
