/*
 * Base for queue-style subscribers that carry an atomic integer state; offer is closed to callers
 * and always throws.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AtomicSubscriberBase<T> extends AtomicInteger implements FuseableQueue<T> {
    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
