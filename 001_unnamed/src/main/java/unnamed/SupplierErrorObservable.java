/*
 * Observable that, on each subscription, asks the supplier for a Throwable and signals it to the
 * observer as an error without emitting any items.
 */
package unnamed;

public final class SupplierErrorObservable<T> extends Observable<T> {
    public final ThrowingSupplier<? extends Throwable> supplier;

    public SupplierErrorObservable(ThrowingSupplier<? extends Throwable> supplier)
    {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer)
    {
        Throwable error;
        try
        {
            error = supplier.get();
            ObjectHelper.requireNonNull(error, "Supplier returned a null Throwable.");
        } catch (Throwable ex) {
            error = ex;
            ErrorPlugins.onError(error);
        }
        EmptyDisposable.error(error, observer);
    }
}
