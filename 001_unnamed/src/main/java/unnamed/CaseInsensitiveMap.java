/*
 * Wraps a ConcurrentHashMap so that string keys match regardless of case. put, get and remove each
 * lower-case the key with Locale.ROOT before using the backing map, so every stored key is
 * lower-case. A null key is ignored by put and gives null from get and remove. A null value makes
 * the backing ConcurrentHashMap throw NullPointerException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CaseInsensitiveMap<V> {
    public final ConcurrentHashMap<String, V> map;

    public CaseInsensitiveMap() {
        this.map = new ConcurrentHashMap<>();
    }

    public CaseInsensitiveMap(CaseInsensitiveMap<V> caseInsensitiveMap) {
        // Copies the other instance's entries into a new backing map, so later puts or removes on
        // one do not show in the other.
        this.map = new ConcurrentHashMap<>(caseInsensitiveMap.getMap());
    }

    public void clear() {
        this.map.clear();
    }

    public V get(String key) {
        if (key == null) {
            return null;
        }
        return this.map.get(key.toLowerCase(Locale.ROOT));
    }

    public ConcurrentHashMap<String, V> getMap() {
        return this.map;
    }

    public Set<String> keys() {
        // Returns a live view of the backing map's keys, which are all in lower-case form.
        return ((AbstractMap) this.map).keySet();
    }

    public void put(String key, V value) {
        if (key == null) {
            return;
        }
        this.map.put(key.toLowerCase(Locale.ROOT), value);
    }

    public V remove(String key) {
        if (key == null) {
            return null;
        }
        return this.map.remove(key.toLowerCase(Locale.ROOT));
    }

    public Collection<V> values() {
        return this.map.values();
    }
}
