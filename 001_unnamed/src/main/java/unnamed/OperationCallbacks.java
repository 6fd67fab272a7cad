/*
 * Callback contract that reports an operation's success, failure or cancellation.
 */
package unnamed;

public interface OperationCallbacks {
    void onSuccess();

    void onFailure();

    void onCancel();
}
