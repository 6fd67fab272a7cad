/*
 * Task helpers: a latch callback released by any outcome, a reader that turns a task into its
 * result or an ExecutionException, a main-thread guard, and callAsync, which runs a Callable on an
 * executor and reports through a TaskCompletionSource's task.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

// Utility methods for tasks.
public final class TaskUtils
{
    public static final class BlockingCallback<TResult>
            implements CancelCallback, FailureCallback, SuccessCallback<TResult>
    {
        /**
         * Count of one: the first cancel, failure or success releases waiters; later calls leave
         * it at zero.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onCanceled() { latch.countDown(); }

        @Override
        public final void onFailure(Exception e) { latch.countDown(); }

        @Override
        public final void onSuccess(TResult result) { latch.countDown(); }

    }

    /**
     * Returns the result of the given {@code Task}.
     *
     * @return The result of the specified task.
     * @throws ExecutionException if the task has been unsuccessfully completed
     */
    public static <TResult> TResult getResultOrThrow(final Task2<TResult> task)
    throws ExecutionException
    {
        // Otherwise the task's exception becomes the cause of the thrown ExecutionException.
        if (task.isSuccessful())
        {
            return task.getResult();
        }
        else
        {
            throw new ExecutionException(task.getException());
        }
    }

    public static void assertNotMainThread(String message) {
        // A thread with no looper gets null here and passes the check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public final <TResult> Task2<TResult> callAsync(final Executor executor,
                                                    final Callable<TResult> callable)
    {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        source.setResult(callable.call());
                    } catch (Exception e) {
                        source.setException(e);
                    }

                }

            });
        } catch (Exception e) {
            // If execute itself throws, the task fails with that exception and callAsync still
            // returns normally.
            source.setException(e);
        }

        return source.getTask();
    }
}
