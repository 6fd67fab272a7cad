/*
 * Callback interface that is handed the Task2 whose completion it listens for.
 */
package unnamed;

public interface OnCompleteListener<TResult> {
    void onComplete(Task2<TResult> task);
}
