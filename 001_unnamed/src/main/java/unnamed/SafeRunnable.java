/*
 * Wraps a Runnable so that any Throwable it throws is logged and not propagated. A null task makes
 * run do nothing.
 */
package unnamed;

/**
 * 继承了{@link Runnable}
 */
public class SafeRunnable implements Runnable {
  public final Runnable task;

  public SafeRunnable(Runnable runnable) {
    this.task = runnable;
  }

  @Override
  public void run() {
    if (null != task) {
      try {
        task.run();
      } catch (Throwable e) {
        FilesLogger.error("TaskWrapper", "exception in task run");
        FilesLogger.log(5, e);
      }
    }
  }
}
