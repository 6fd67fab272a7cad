package unnamed;

/** A callback that is run and gives back a result. */
public interface Invokable<T> {
    T invoke();
}
