/*
 * Forwards a task's completion to the listener on the given executor. Cancel and each delivery
 * take the same lock, so once cancel returns the listener is not called again.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorCompletionListener<TResult> implements CancelableCompletion<TResult> {

	public OnCompleteListener<TResult> listener;

	public Executor executor;

	public final Object lock = new Object();

	public ExecutorCompletionListener(Executor executor, OnCompleteListener<TResult> listener) {
		this.listener = listener;
		this.executor = executor;
	}

	@Override
	public final void cancel() {
		synchronized (lock) {
			listener = null;
		}
	}

	@Override
	public final void onComplete(final Task2<TResult> task) {
		executor.execute(new Runnable() {

			@Override
			public final void run() {
				// Holding the lock during the callback makes cancel wait for any delivery already
				// in progress.
				synchronized (lock) {
					if (listener != null) {
						listener.onComplete(task);
					}
				}
			}
		});
	}
}
