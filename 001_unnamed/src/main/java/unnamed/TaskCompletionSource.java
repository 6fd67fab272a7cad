package unnamed;

/**
 * A {@link TaskCompletionSource} represents the producing side of a {@link Task} by providing
 * access to the consuming side through the {@link #getTask()} method while also providing
 * means to notify the {@link Task} of completion via the {@link #setException(Exception)} or
 * {@link #setResult(TResult)} method.
 */
public class TaskCompletionSource<TResult> {

    /**
     * getTask always returns this same instance.
     */
    public final TaskImpl<TResult> taskSource;

    public TaskCompletionSource() {
        taskSource = new TaskImpl<TResult>();
    }

    /**
     * get Task
     * @return taskSource
     */
    public Task2<TResult> getTask() {
        return taskSource;
    }

    /**
     * set the specified exception to be the {@link Exception} for this
     * @param e e
     */
    public void setException(Exception e) {
        // Completion is delegated to TaskImpl, which decides what repeated completions do.
        taskSource.setException(e);
    }

    /**
     * Sets the result of the {@link Task} represented by this {@link TaskCompletionSource}
     * @param result result
     */
    public void setResult(TResult result) {
        taskSource.setResult(result);
    }
}
