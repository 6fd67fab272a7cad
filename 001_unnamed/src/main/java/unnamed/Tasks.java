/*
 * Helpers around Task2 and TaskCompletionSource. callAsync runs a Callable on an executor and
 * completes a task with its result or exception. awaitResult unwraps a task without waiting, and
 * assertNotMainThread guards blocking work. BlockingListener releases a one-count latch on any
 * outcome.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {

    /**
     * Does not wait: any task not successful when called ends in an ExecutionException caused by
     * getException().
     */
    public static <TResult> TResult awaitResult(Task2<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public static void assertNotMainThread(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public final <TResult> Task2<TResult> callAsync(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> taskSource = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        taskSource.setResult(callable.call());
                    } catch (Exception e) {
                        taskSource.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            // A failure to submit the runnable also completes the task with that exception, so the
            // caller gets a task back instead of a thrown error.
            taskSource.setException(e);
        }
        return taskSource.getTask();
    }

    /**
     * Counts the single latch down on success, failure or cancel, so a thread waiting on latch
     * wakes on whichever comes first.
     */
    public static final class BlockingListener<TResult> implements Cancelable, FailureCallback, SuccessCallback<TResult> {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void cancel() {
            latch.countDown();
        }

        @Override
        public final void onFailure(Exception exc) {
            latch.countDown();
        }

        @Override
        public final void onSuccess(TResult result) {
            latch.countDown();
        }
    }
}
