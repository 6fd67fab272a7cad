/*
 * Forwards results to a wrapped ResultCallback2; notifyError wraps an error code and exception in
 * ErrorCodeException before passing it on.
 */
package unnamed;

/**
 * 回调
 *
 */
public class CallbackWrapper<T> implements ResultCallback2<T> {

    public final ResultCallback2<T> delegate;

    public CallbackWrapper(final ResultCallback2<T> aDelegate) {
        delegate = aDelegate;
    }

    @Override
    public void onSuccess(final T result) {
        delegate.onSuccess(result);
    }

    /**
     * 回调错误
     *
     * @param errorCode 错误码
     * @param ex 异常
     */
    public void notifyError(final int errorCode, final Exception ex) {
        delegate.onError(new ErrorCodeException(errorCode, ex));
    }

    @Override
    public void onError(final Throwable ex) {
        delegate.onError(ex);
    }
}
