package unnamed;

/**
 * Delivers an asynchronous result: the value to onSuccess, or the failure to onError.
 */
public interface ResultCallback6<T> {
    /**
     * on success
     *
     * @param result result data
     */
    void onSuccess(T result);

    /**
     * on error
     *
     * @param error error
     */
    void onError(Throwable error);
}
