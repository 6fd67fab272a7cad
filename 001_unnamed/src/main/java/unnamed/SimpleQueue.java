/*
 * Minimal queue contract: offer, poll (which may throw), clear, and an emptiness check.
 */
package unnamed;

public interface SimpleQueue<T>
{
    boolean offer(final T item);
    
    T poll() throws Throwable;
    
    void clear();
    
    boolean isEmpty();
}
