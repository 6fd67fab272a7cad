/*
 * Reuses up to 20 objects. acquire takes a pooled object or builds one with create(), and release
 * keeps the object only while fewer than 20 are pooled, dropping it otherwise.
 */
package unnamed;

import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {
    public final Queue<T> pool = com.bumptech.glide.util.Util.createQueue(20);

    public T acquire() {
        T thePool = this.pool.poll();
        if (thePool == null) {
            thePool = create();
        }
        return thePool;
    }

    public abstract T create();

    public void release(T object) {
        if (this.pool.size() < 20) {
            this.pool.offer(object);
        }
    }
}
