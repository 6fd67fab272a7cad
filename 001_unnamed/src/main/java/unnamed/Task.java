package unnamed;

import java.util.concurrent.Future;

public abstract class Task implements Runnable {
    @Override
    public void run() {
        try {
            call();
        } catch (Exception e) {
            FilesLogger.w("task error: ", e.toString());
        }
    }

    public void setFuture(Future<?> future) {
    }

    public abstract void call() throws CloudException;
}
