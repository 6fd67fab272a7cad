/*
 * Caches the superclass hashCode in cachedHash. The overridden put, putAll, setAt, clear and
 * removeAt reset it to 0 before delegating, so the next hashCode call recomputes it.
 */
package unnamed;

public final class CachedHashMap<K, V> extends ArrayMap2<K, V> {
	public int cachedHash;
	
	@Override
	public V put(K k, V v) {
        this.cachedHash = 0;
        return super.put(k, v);
    }
	
	@Override
    public final void putAll(BaseArrayMap<? extends K, ? extends V> map) {
        this.cachedHash = 0;
        super.putAll(map);
    }
	
	@Override
    public final V setAt(int index, V value) {
        this.cachedHash = 0;
        return super.setAt(index, value);
    }

	@Override
    public void clear() {
        this.cachedHash = 0;
        super.clear();
    }

	@Override
    public final V removeAt(int index) {
        this.cachedHash = 0;
        return super.removeAt(index);
    }

	@Override
    public int hashCode() {
        // Zero means "not computed", so a map whose real hash is 0 recomputes it on every call.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

}
