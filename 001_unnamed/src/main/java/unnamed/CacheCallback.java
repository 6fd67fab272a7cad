/*
 * Callback contract for signalling cache completion, or failure with an error text.
 */
package unnamed;

public interface CacheCallback {
    void onComplete();

    void onError(String errorResult);
}
