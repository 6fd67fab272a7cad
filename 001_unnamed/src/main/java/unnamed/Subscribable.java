package unnamed;

/**
 * Source that an observer can subscribe to.
 *
 * @param <T> the value type
 */
@FunctionalInterface
public interface Subscribable<T> {

    /**
     * Subscribes the given observer.
     *
     * @param observer the observer to subscribe
     */
    void subscribe(MaybeObserver<? super T> observer);
}
