package unnamed;

/**
 * Supplier of a constant value.
 *
 * @param <T> the resulting type
 */
@FunctionalInterface
public interface ScalarSupplier<T> extends ThrowingSupplier<T> {

    /**
     * Redeclared here; ScalarObservable returns its fixed value from it.
     */
    @Override
    T get();
}
