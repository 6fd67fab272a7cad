/*
 * Observable holding one fixed value: each subscriber gets a ScalarDisposable wrapping it through
 * a(), then run() is called; get() returns the value directly.
 */
package unnamed;

public final class ScalarObservable<T> extends Observable<T> implements ScalarSupplier<T> {
    public final T value;

    public ScalarObservable(T value){
        this.value = value;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        ScalarSources.ScalarDisposable<T> sd = new ScalarSources.ScalarDisposable<T>(s, value);
        s.a(sd);
        sd.run();
    }

    @Override
    public T get() {
        return value;
    }
}
