/*
 * Wraps a Provider so that its first non-null result is computed once and then cached for every
 * later get().
 */
package unnamed;

public final class Memoizer {

    public static <T> Provider<T> memoize(final Provider<T> provider) {
        return new Provider<T>() {

            public volatile T value;

            @Override
            public T get() {
                // Double-checked locking on the volatile field: the unlocked read skips the lock
                // once a value is set, and the second check stops two threads from both calling
                // provider.get().
                if (value == null) {
                    synchronized (this) {
                        if (value == null) {
                            T result = provider.get();
                            // A null result throws NullPointerException and is not cached, so a
                            // later get() calls the provider again.
                            java.util.Objects.requireNonNull(result);
                            value = result;
                        }
                    }
                }
                return value;
            }
        };
    }

    public interface Provider<T> {
        T get();
    }
}
