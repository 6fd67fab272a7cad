/*
 * A shared source that completes each observer at once without emitting, and that as a supplier
 * always yields null.
 */
package unnamed;

public final class EmptySupplierSource extends RxChain<Object> implements ValueSupplier<Object> {
    public static final RxChain<Object> INSTANCE = new EmptySupplierSource();

    @Override
    public void subscribeObserver(Observer<? super Object> observer) {
        EmptyCompletion.complete(observer);
    }

    @Override
    public Object get() {
        return null;
    }
}
