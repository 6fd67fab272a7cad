package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * A task of TaskRefreshUploadManager's pool; it keeps the Future it was submitted under.
 */
public abstract class RefreshUploadTask implements Callable<Integer> {
    public Future<Integer> future;

    public void setFuture(Future<Integer> future) {
        this.future = future;
    }
}
