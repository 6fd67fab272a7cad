/*
 * Holds callbacks in insertion order, without nulls or duplicates as judged by equals. It walks
 * them forward with foreach or backward with foreachReserve. Iteration stops at the first callback
 * for which the iterate callback returns true, and the method then reports true. Both walks return
 * false at once when the list is empty or the iterate callback is null.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.DistributedCallBackHolder;
import com.huawei.hidisk.common.presenter.interfaces.DistributedIterateCallback;

import java.util.ArrayList;
import java.util.List;

public class ListCallbackHolder<T> implements DistributedCallBackHolder<T> {

    public List<T> callbacks = new ArrayList();

    @Override
    public void add(T t) {
        if (t != null && !this.callbacks.contains(t)) {
            this.callbacks.add(t);
        }
    }

    @Override
    public boolean foreach(DistributedIterateCallback<T> distributedIterateCallback) {
        if (this.callbacks.isEmpty() || distributedIterateCallback == null) {
            return false;
        }
        // The size is read once before the loop.
        int size = this.callbacks.size();
        for (int i = 0; i < size; i++) {
            if (distributedIterateCallback.next(i, this.callbacks.get(i), null)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean foreachReserve(DistributedIterateCallback<T> distributedIterateCallback) {
        if (this.callbacks.isEmpty() || distributedIterateCallback == null) {
            return false;
        }
        // Walks from the last added callback to the first, passing each real index.
        for (int size = this.callbacks.size() - 1; size >= 0; size--) {
            if (distributedIterateCallback.next(size, this.callbacks.get(size), null)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean remove(T t) {
        if (t == null) {
            return false;
        }
        // Returns false for null or for a callback that is not held.
        return this.callbacks.remove(t);
    }
}
