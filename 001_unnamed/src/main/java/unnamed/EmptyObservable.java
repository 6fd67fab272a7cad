/*
 * Singleton source whose get yields null and whose subscribeActual passes each observer straight
 * to EmptyDisposable.a, emitting nothing itself.
 */
package unnamed;

public final class EmptyObservable extends Observable<Object> implements ScalarSupplier<Object> {
    public static final Observable<Object> INSTANCE = new EmptyObservable();

    @Override
    public Object get() {
        return null;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super Object> observer) {
        EmptyDisposable.a(observer);
    }
}
