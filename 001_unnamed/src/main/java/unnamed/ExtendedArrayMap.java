/*
 * Gives SimpleArrayMap the java.util.Map view methods by lazily building one CollectionHelper
 * whose abstract hooks call back into this map and its inherited fields. entrySet, keySet and
 * values all come from that single helper, so they act on this map's own contents. removeKeys
 * hands its work to the helper's static removeAllKeys.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ExtendedArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
    public CollectionHelper<K, V> collections;

    public ExtendedArrayMap() {
    }

    public ExtendedArrayMap(SimpleArrayMap<K, V> simpleArrayMap) {
        super(simpleArrayMap);
    }

    /**
     * The helper is built on the first call and reused afterwards, so all views share one
     * instance.
     */
    public final CollectionHelper<K, V> getCollections() {
        if (this.collections == null) {
            this.collections = new CollectionHelper<K, V>() {
                @Override
                public void clearMap() {
                    ExtendedArrayMap.this.clear();
                }

                @Override
                public Object getItem(int i, int i2) {
                    // Each index i owns two consecutive array slots and i2 picks one of them. For
                    // example, i = 3 and i2 = 1 read b[7].
                    return ExtendedArrayMap.this.b[(i << 1) + i2];
                }

                @Override
                public Map<K, V> getMap() {
                    return ExtendedArrayMap.this;
                }

                @Override
                public int getSize() {
                    // Reports c as the size, the same count putAll adds to when it reserves
                    // capacity.
                    return ExtendedArrayMap.this.c;
                }

                @Override
                public int indexOfKey(Object obj) {
                    return ExtendedArrayMap.this.indexOfKey(obj);
                }

                @Override
                public int indexOfValue(Object obj) {
                    return ExtendedArrayMap.this.indexOfValue(obj);
                }

                @Override
                public void putItem(K k, V v) {
                    ExtendedArrayMap.this.put(k, v);
                }

                @Override
                public void removeAt(int i) {
                    ExtendedArrayMap.this.removeAt(i);
                }

                @Override
                public V setAt(int i, V v) {
                    return ExtendedArrayMap.this.setValueAt(i, v);
                }
            };
        }
        return this.collections;
    }

    @Override // java.util.Map
    public Set<Map.Entry<K, V>> entrySet() {
        return getCollections().getEntrySet();
    }

    @Override // java.util.Map
    public Set<K> keySet() {
        return getCollections().getKeySet();
    }

    @Override // java.util.Map
    public void putAll(Map<? extends K, ? extends V> map) {
        // Requests room for c plus the incoming map's size before any insertion, then adds the
        // entries one at a time through put.
        ensureCapacity(this.c + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public boolean removeKeys(Collection<?> collection) {
        return CollectionHelper.removeAllKeys(this, collection);
    }

    @Override // java.util.Map
    public Collection<V> values() {
        return getCollections().getValues();
    }
}
