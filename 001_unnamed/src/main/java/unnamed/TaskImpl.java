/*
 * A one-shot completion holder whose state fields are all guarded by lock. Listeners wait in a
 * list until completion, and that list is drained once. Each success or failure listener is
 * wrapped in an ExecutorCompletionListener together with the main-thread executor. A listener
 * added after completion is handed the finished task at once instead of being queued.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The Task2 behind TaskCompletionSource. The first setResult or setException completes it; later
 * ones are ignored. Success and failure listeners run on the main thread.
 */
public class TaskImpl<TResult> extends Task2<TResult> {
    /**
     * Posts every command to the main looper's queue. It never runs a command inline, even when
     * the caller is already on the main thread.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final Object lock = new Object();

    private final List<CancelableCompletion<TResult>> listeners = new ArrayList<>();

    private boolean complete;

    private TResult result;

    private Exception exception;

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // A task that is not yet complete counts as not successful, even though getException
            // still returns null for it.
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task2<TResult> addOnSuccessListener(final SuccessCallback<TResult> listener) {
        return addListener(new ExecutorCompletionListener<>(MAIN_THREAD, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task2<TResult> task) {
                if (task.isSuccessful()) {
                    listener.onSuccess(task.getResult());
                }
            }
        }));
    }

    @Override
    public Task2<TResult> addOnFailureListener(final FailureCallback listener) {
        return addListener(new ExecutorCompletionListener<>(MAIN_THREAD, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task2<TResult> task) {
                if (!task.isSuccessful()) {
                    listener.onFailure(task.getException());
                }
            }
        }));
    }

    private Task2<TResult> addListener(CancelableCompletion<TResult> listener) {
        synchronized (lock) {
            // The check and the enqueue share the lock with the drain in notifyListeners. A
            // listener is therefore either queued before the copy is taken or sees complete and is
            // called directly, so it is never missed.
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    public void setResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            // Later setResult or setException calls return above, so the first value wins. For
            // example, setResult(a) followed by setException(e) leaves a successful task with
            // result a.
            complete = true;
            result = value;
        }
        notifyListeners();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            exception = e;
        }
        notifyListeners();
    }

    private void notifyListeners() {
        List<CancelableCompletion<TResult>> pending;
        synchronized (lock) {
            // The list is copied and cleared under the lock and the listeners are called outside
            // it. This lets a listener call back into this task without blocking. Clearing also
            // drops the references to listeners that have already run.
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CancelableCompletion<TResult> listener : pending) {
            listener.onComplete(this);
        }
    }
}
