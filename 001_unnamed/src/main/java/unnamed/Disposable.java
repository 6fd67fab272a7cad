/*
 * Defines a single dispose action, with factories that wrap a non-null Runnable or return a shared
 * inert instance.
 */
package unnamed;

import java.util.Objects;

public abstract interface Disposable
{
  public static Disposable fromRunnable(Runnable runnable)
  {
    Objects.requireNonNull(runnable, "run is null");
    return new RunnableDisposer(runnable);
  }
  
  public static Disposable empty()
  {
    return InertDisposable.INSTANCE;
  }
  
  public abstract void dispose();
}
