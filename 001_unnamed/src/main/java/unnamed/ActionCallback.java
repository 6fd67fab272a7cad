/*
 * Callback pair: onConfirm for a confirmed outcome, onCancel for cancellation.
 */
package unnamed;

public interface ActionCallback {
    void onConfirm();

    void onCancel();
}
