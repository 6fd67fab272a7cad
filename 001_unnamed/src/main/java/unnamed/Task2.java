package unnamed;

/**
 * The result of an asynchronous operation: completed once, with a result or an exception, and told
 * to the success and failure listeners added before or after it completes.
 */
public abstract class Task2<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task2<TResult> addOnSuccessListener(SuccessCallback<TResult> listener);

    public abstract Task2<TResult> addOnFailureListener(FailureCallback listener);
}
