/*
 * Declares a chainable setRunnable and an isReady check for subclasses to implement.
 */
package unnamed;

public abstract class ThreadTaskBuilder {
    
    public abstract ThreadTaskBuilder setRunnable(Runnable task);
    
    public abstract boolean isReady();
    
}
