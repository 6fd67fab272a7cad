package unnamed;

/**
 * A completion listener of a Task2 that can be canceled before it is called.
 */
public interface CancelableCompletion<TResult> extends Cancelable {
    void onComplete(Task2<TResult> task);
}
