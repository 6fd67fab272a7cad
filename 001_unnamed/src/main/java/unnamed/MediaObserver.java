/*
 * Adapts the ks1 callbacks to two abstract hooks: a response goes to onResult, and an error
 * reaches onFailure as an ErrorCodeException, with any other throwable wrapped under code 1000; f
 * and d only log.
 */
package unnamed;


public abstract class MediaObserver<T> implements ks1<T> {
    @Override
    public void f(final k60 d) {
        FilesLogger.e("model_medias", "MediaObserve onSubscribe");
    }

    @Override
    public void a(final T response) {
        this.onResult(response);
    }

    @Override
    public void onError(final Throwable error) {
        if (error instanceof ErrorCodeException) {
            this.onFailure((ErrorCodeException) error);
            return;
        }
        this.onFailure(new ErrorCodeException(1000, error));
    }

    @Override
    public void d() {
        FilesLogger.e("model_medias", "MediaObserve onComplete");
    }

    public abstract void onFailure(ErrorCodeException error);

    public abstract void onResult(T result);
}
