/*
 * Keeps listeners per integer key as weak references in hash sets, so registration alone does not
 * keep a listener alive. Because WeakReference does not override equals, adding the same listener
 * twice stores two entries, and one removeListener call drops both because it compares referents
 * by identity.
 */
package unnamed;

import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 监听器按键储存，使用弱引用方式存储
 */
public class ListenerRegistry2 {
    /**
     * Keys map to a set of weak references. A key's set is created on the first add and never
     * removed, even when it becomes empty.
     */
    public HashMap<Integer, HashSet<WeakReference<Listener>>> listenersByKey;

    public ListenerRegistry2() {
        SparseIntArray notificationCountsByKey = new SparseIntArray();
        this.listenersByKey = new HashMap();
    }

    public void addListener(int notificationKey, Listener listener) {
        HashSet<WeakReference<Listener>> listeners = this.listenersByKey.get(notificationKey);
        if (listeners == null) {
            listeners = new HashSet();
            this.listenersByKey.put(notificationKey, listeners);
        }
        listeners.add(new WeakReference(listener));
    }

    /**
     * Also drops any references whose listener has already been collected. An unknown key is a
     * no-op.
     */
    public void removeListener(int notificationKey, Listener listener) {
        HashSet<WeakReference<Listener>> listeners = this.listenersByKey.get(notificationKey);
        if (listeners != null) {
            ArrayList<WeakReference<Listener>> removeList = new ArrayList();
            for (WeakReference<Listener> ref : listeners) {
                Listener obj = ref.get();
                if (obj == null) {
                    // 已被回收的引用一并清除
                    removeList.add(ref);
                } else if (obj == listener) {
                    removeList.add(ref);
                }
            }
            listeners.removeAll(removeList);
        }
    }

    public interface Listener {
    }
}
