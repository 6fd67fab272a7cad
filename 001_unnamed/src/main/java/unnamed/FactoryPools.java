/*
 * Builds object pools whose get falls back to a Factory when the underlying Selector returns null.
 * FactoryPool wraps the delegate: get takes a cached object or creates one, while matches runs the
 * Resetter on the object before passing it to delegate.matches. Poolable objects have their
 * ReleaseGuard flag cleared on get and set on matches, so the flag reflects the last of those two
 * calls. createPool and wrapPool use the shared no-op resetter, while createListPool empties each
 * list as it is returned.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One instance is shared by every element type through the unchecked cast in getEmptyResetter.
     * That works because reset ignores its argument.
     */
    public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override public void reset(Object object) {
            // Do nothing.
        }
    };

    public interface Poolable {
        // Returns the release state of the pooled object.
        ReleaseGuard getState();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public static <T extends Poolable> Selector<T> createPool(int size, Factory<T> factory) {
        Selector<T> pool = new SynchronizedPool<>(size);
        return wrapPool(pool, factory);
    }

    public static <T> Selector<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    public static <T> Selector<List<T>> createListPool(int size) {
        return createFactoryPool(
                new SynchronizedPool<>(size),
                new Factory<List<T>>() {
                    @Override public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override public void reset(List<T> object) {
                        // The list is cleared before it goes back to the pool, so a list from get
                        // starts empty.
                        object.clear();
                    }
                });
    }

    public static <T extends Poolable> Selector<T> wrapPool(Selector<T> pool,
                                                            Factory<T> factory) {
        return createFactoryPool(pool, factory, FactoryPools.<T>getEmptyResetter());
    }

    public static <T> Selector<T> createFactoryPool(Selector<T> pool,
                                                    Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getEmptyResetter() {
        return (Resetter<T>) EMPTY_RESETTER;
    }

    public static final class FactoryPool<T> implements Selector<T> {
        public final Factory<T> factory;

        public final Resetter<T> resetter;

        public final Selector<T> delegate;

        public FactoryPool(Selector<T> delegate, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T get() {
            T result = delegate.get();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // This runs for cached and newly created objects alike, so every Poolable that is
            // handed out reads as not released.
            if (result instanceof Poolable) {
                ((Poolable) result).getState().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean matches(T o) {
            if (o instanceof Poolable) {
                ((Poolable) o).getState().setReleased(true);
            }
            // The release flag and the reset both run before delegate.matches, whatever that call
            // returns.
            resetter.reset(o);
            return delegate.matches(o);
        }
    }
}
