/*
 * Callbacks through which an operation hands over a Disposable and reports a result, completion or
 * error.
 */
package unnamed;

public interface MaybeObserver<T> {
    void onError(Throwable error);

    void onSubscribe(Disposable disposable);

    void onSuccess(T result);

    void onComplete();
}
