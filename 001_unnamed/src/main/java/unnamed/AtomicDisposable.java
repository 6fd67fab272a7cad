/*
 * Holds a non-null value that the constructor requires. dispose swaps it for null with getAndSet,
 * so even under races only one caller gets the old value and passes it to consumeValue. After
 * that, isDisposed reports true.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicDisposable<T> extends AtomicReference<T> implements Disposable {
    public static final long serialVersionUID = 6537757548749041217L;

    public abstract void consumeValue(T value);

    public AtomicDisposable(T value) {
        super(Objects.requireNonNull(value, "value is null"));
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        T andSet;
        if (get() == null || (andSet = getAndSet(null)) == null) {
            return;
        }
        consumeValue(andSet);
    }
}
