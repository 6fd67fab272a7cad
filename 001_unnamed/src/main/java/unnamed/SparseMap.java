/*
 * Maps int keys to values in two parallel arrays sorted by key and searched by binary search.
 * Removal only marks a slot with the DELETED sentinel. compact squeezes those slots out lazily:
 * before index-based access, before size, and before a write that would otherwise grow the arrays.
 * put appends when the key exceeds the last stored key and otherwise falls back to a sorted
 * insert. Keys stay unique and ascending in slots 0 to size-1.
 */
package unnamed;

public class SparseMap<E> implements Cloneable {
    /**
     * Marks removed slots by identity; no stored value is compared to it with equals.
     */
    public static final Object DELETED = new Object();
    /**
     * True while some slot below size holds DELETED; size still counts those slots until compact
     * runs.
     */
    public boolean needsCompaction = false;
    public int[] keys;
    public int size;
    public Object[] values;

    public SparseMap() {
        this(10);
    }

    public void put(int key, E value) {
        int i = this.size;
        // A key not above the last stored key may already exist or belong in the middle, so insert
        // handles it.
        if (i != 0 && key <= this.keys[i - 1]) {
            insert(key, value);
            return;
        }
        if (this.needsCompaction && this.size >= this.keys.length) {
            compact();
        }
        int pos = this.size;
        if (pos >= this.keys.length) {
            int n = ArrayUtils.idealArraySize(pos + 1);
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, nkeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, nvalues, 0, oldValues.length);
            this.keys = nkeys;
            this.values = nvalues;
        }
        this.keys[pos] = key;
        this.values[pos] = value;
        this.size = pos + 1;
    }

    public void clear() {
        int n = this.size;
        Object[] currentValues = this.values;
        for (int i = 0; i < n; i++) {
            // Values are nulled so the arrays hold no references; keys stay as they are, since
            // size hides them.
            currentValues[i] = null;
        }
        this.size = 0;
        this.needsCompaction = false;
    }

    @Override
    public SparseMap<E> clone() {
        try {
            SparseMap<E> clone = (SparseMap) super.clone();
            // The arrays are cloned so copy and original do not share storage; the values
            // themselves are shared.
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final void compact() {
        int n = this.size;
        int[] currentKeys = this.keys;
        Object[] currentValues = this.values;
        int o = 0;
        // Two-pointer pass: i reads every slot and o writes the next live one. Example: A,
        // DELETED, B become A, B with size 2.
        for (int i = 0; i < n; i++) {
            Object val = currentValues[i];
            if (val != DELETED) {
                if (i != o) {
                    currentKeys[o] = currentKeys[i];
                    currentValues[o] = val;
                    currentValues[i] = null;
                }
                o++;
            }
        }
        this.needsCompaction = false;
        this.size = o;
    }

    public E get(int key) {
        return getOrDefault(key, null);
    }

    public E getOrDefault(int key, E defaultValue) {
        // The search covers slots below size, which may include DELETED ones, so a found slot is
        // checked again.
        int index = ArrayUtils.binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            Object value = this.values[index];
            if (value != DELETED) {
                return (E) value;
            }
        }
        return defaultValue;
    }

    public int indexOfValue(E e) {
        if (this.needsCompaction) {
            compact();
        }
        for (int i = 0; i < this.size; i++) {
            // Matches by identity, not equals.
            if (this.values[i] == e) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compacts first so index counts live entries only.
     */
    public int keyAt(int index) {
        if (this.needsCompaction) {
            compact();
        }
        return this.keys[index];
    }

    public void insert(int key, E value) {
        int pos = ArrayUtils.binarySearch(this.keys, this.size, key);
        // An existing key is overwritten in place, which also brings a DELETED slot back to life.
        if (pos >= 0) {
            this.values[pos] = value;
            return;
        }
        int insertPos = ~pos;
        if (insertPos < this.size) {
            Object[] currentValues = this.values;
            // A DELETED slot at the insertion point is reused without shifting; order holds
            // because the new key lies between its neighbours.
            if (currentValues[insertPos] == DELETED) {
                this.keys[insertPos] = key;
                currentValues[insertPos] = value;
                return;
            }
        }
        if (this.needsCompaction && this.size >= this.keys.length) {
            compact();
            // Compaction moves slots, so the insertion point is searched again.
            insertPos = ~ArrayUtils.binarySearch(this.keys, this.size, key);
        }
        int currentSize = this.size;
        if (currentSize >= this.keys.length) {
            int n = ArrayUtils.idealArraySize(currentSize + 1);
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, nkeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, nvalues, 0, oldValues.length);
            this.keys = nkeys;
            this.values = nvalues;
        }
        // Shifts the tail right by one to open insertPos. Example: keys 1, 5, 9 plus key 4 give
        // insertPos 1 and keys 1, 4, 5, 9.
        if (this.size - insertPos != 0) {
            int[] currentKeys = this.keys;
            System.arraycopy(currentKeys, insertPos, currentKeys, insertPos + 1, this.size - insertPos);
            Object[] currentValues = this.values;
            System.arraycopy(currentValues, insertPos, currentValues, insertPos + 1, this.size - insertPos);
        }
        this.keys[insertPos] = key;
        this.values[insertPos] = value;
        this.size++;
    }

    /**
     * Marks the slot instead of shifting. index is a raw slot index, and no compaction is done first.
     */
    public void removeAt(int index) {
        Object[] currentValues = this.values;
        if (currentValues[index] != DELETED) {
            currentValues[index] = DELETED;
            this.needsCompaction = true;
        }
    }

    public int size() {
        if (this.needsCompaction) {
            compact();
        }
        return this.size;
    }

    public E valueAt(int index) {
        if (this.needsCompaction) {
            compact();
        }
        return (E) this.values[index];
    }

    @Override
    public String toString() {
        // size() compacts first, so keyAt and valueAt below see only live entries.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(keyAt(i));
            buffer.append('=');
            E value = valueAt(i);
            // A map stored in itself prints a placeholder instead of recursing.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    public SparseMap(int initialCapacity) {
        // Capacity 0 shares the empty arrays, and the first put grows them.
        if (initialCapacity == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
            return;
        }
        int capacity = ArrayUtils.idealArraySize(initialCapacity);
        this.keys = new int[capacity];
        this.values = new Object[capacity];
    }
}
