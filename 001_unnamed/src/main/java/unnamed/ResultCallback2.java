package unnamed;

/**
 * The interface Result callback 2.
 *
 * @param <T> the type parameter
 */
public interface ResultCallback2<T> {
    void onSuccess(T result);

    /**
     * Receives the failure as a Throwable instead of a result.
     */
    void onError(Throwable error);

}
