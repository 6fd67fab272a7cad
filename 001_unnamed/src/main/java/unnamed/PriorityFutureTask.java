/*
 * Wraps a BitmapTask in a FutureTask with a mutable priority; compareTo orders tasks by ascending
 * priority. cancel first tells the wrapped task to stop, then cancels the future. equals and
 * hashCode cover both the task and the priority.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask extends FutureTask<Void> implements Comparable<PriorityFutureTask> {
    public BitmapTask task;
    public int priority;

    public PriorityFutureTask(BitmapTask task, Void result) {
        super(task, result);
        this.task = task;
    }

    public String getTaskName() {
        return task.getCacheKey();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Runs even when super.cancel then returns false because the future has already finished.
        task.cancelTask();
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PriorityFutureTask.class != o.getClass()) {
            return false;
        }
        PriorityFutureTask that = (PriorityFutureTask) o;
        // Priority is part of equality, so changing it with setPriority also changes equals and
        // hashCode results.
        return priority == that.priority && Objects.equals(task, that.task);
    }

    @Override
    public int hashCode() {
        return Objects.hash(task, priority);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(PriorityFutureTask another) {
        // Lower priority sorts first; for example 2 against 5 gives -3.
        return priority - another.getPriority();
    }
}
