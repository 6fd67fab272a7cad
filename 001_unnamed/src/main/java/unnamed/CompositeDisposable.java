/*
 * Holds disposables and disposes them together, using double-checked locking on this: the volatile
 * disposed flag is read without the lock, then read again inside it. When dispose wins, it
 * detaches the list under the lock and disposes the items outside it. Any add made after that
 * disposes its argument at once. delete only takes an item out, and remove also disposes what
 * delete took out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    public volatile boolean disposed;
    public List<Disposable> disposables;

    @Override
    public void dispose() {
        if (!this.disposed) {
            List<Disposable> list;
            synchronized (this) {
                if (this.disposed) {
                    return;
                }
                this.disposed = true;
                list = this.disposables;
                this.disposables = null;
            }
            // Runs outside the synchronized block on a list no other method can reach now, since
            // the field was set to null.
            disposeAll(list);
        }
    }

    @Override
    public boolean add(Disposable d2) {
        Objects.requireNonNull(d2, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    List<Disposable> list = this.disposables;
                    if (list == null) {
                        // The list is created on the first add, so an empty container holds null.
                        list = new LinkedList<>();
                        this.disposables = list;
                    }
                    list.add(d2);
                    return true;
                }
            }
        }
        // Reached only when already disposed: the item is disposed right away and false tells the
        // caller it was not kept.
        d2.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d2) {
        if (!delete(d2)) {
            return false;
        }
        d2.dispose();
        return true;
    }

    @Override
    public boolean delete(Disposable d2) {
        Objects.requireNonNull(d2, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (this.disposed) {
                return false;
            }
            List<Disposable> list = this.disposables;
            // A null list or an item that is not present gives false, and nothing is disposed
            // here.
            if (list == null || !list.remove(d2)) {
                return false;
            }
            return true;
        }
    }

    public void disposeAll(List<Disposable> list) {
        if (list != null) {
            List<Throwable> list2 = null;
            for (Disposable disposable : list) {
                try {
                    disposable.dispose();
                } catch (Throwable th) {
                    // Each throwable first goes to ErrorPlugins.throwIfFatal, and the others are
                    // collected so the loop carries on to the next item.
                    ErrorPlugins.throwIfFatal(th);
                    if (list2 == null) {
                        list2 = new ArrayList();
                    }
                    list2.add(th);
                }
            }
            if (list2 != null) {
                // One failure is rethrown as a runtime exception, while three failing items give
                // one MultipleErrorsException holding three throwables.
                if (list2.size() == 1) {
                    throw ObjectHelper.toRuntimeException((Throwable) list2.get(0));
                }
                throw new MultipleErrorsException(list2);
            }
        }
    }
}
