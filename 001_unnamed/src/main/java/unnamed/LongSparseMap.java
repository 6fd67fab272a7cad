/*
 * Maps long keys to objects through two parallel arrays kept sorted by key and searched by binary
 * search. Removal only marks a slot with the DELETED sentinel and sets garbage, and the dead slot
 * keeps its key so the order stays valid. compact squeezes those slots out lazily, before any
 * index-based access and before growing a full array. put appends in place when the key is above
 * every stored key and otherwise defers to insert.
 */
package unnamed;

public class LongSparseMap<E> implements Cloneable {
   /**
    * Shared marker for removed values, compared by identity across all instances.
    */
   public static final Object DELETED = new Object();
   public boolean garbage = false;
   public long[] keys;
   /**
    * Slots in use, counting DELETED ones until the next compact.
    */
   public int count;
   public Object[] values;

   public LongSparseMap() {
      this(10);
   }

   public LongSparseMap(int initialCapacity) {
      // Capacity 0 starts on shared empty arrays; the first put allocates real ones.
      if (initialCapacity == 0) {
         this.keys = SparseArrayHelpers.EMPTY_LONGS;
         this.values = SparseArrayHelpers.EMPTY_OBJECTS;
      } else {
         int capacity = SparseArrayHelpers.idealLongArraySize(initialCapacity);
         this.keys = new long[capacity];
         this.values = new Object[capacity];
      }
   }

   public E get(long key) {
      return this.getOrDefault(key, null);
   }

   public E getOrDefault(long key, E defaultValue) {
      int index = SparseArrayHelpers.binarySearch(this.keys, this.count, key);
      if (index >= 0) {
         Object[] values = this.values;
         // A key whose slot is marked DELETED reads as absent and yields the default.
         if (values[index] != DELETED) {
            return (E) values[index];
         }
      }

      return defaultValue;
   }

   public void delete(long key) {
      int index = SparseArrayHelpers.binarySearch(this.keys, this.count, key);
      if (index >= 0) {
         Object[] values = this.values;
         if (values[index] != DELETED) {
            values[index] = DELETED;
            this.garbage = true;
         }
      }

   }

   public void clear() {
      int count = this.count;
      Object[] values = this.values;

      for(int i = 0; i < count; ++i) {
         // Values are nulled so the map stops referencing them; keys are left in place because
         // count 0 hides them.
         values[i] = null;
      }

      this.count = 0;
      this.garbage = false;
   }

   // Moves live entries to the front, dropping deleted ones.
   public final void compact() {
      int count = this.count;
      long[] keys = this.keys;
      Object[] values = this.values;
      int target = 0;

      for(int i = 0; i < count; ++i) {
         Object value = values[i];
         if (value != DELETED) {
            // Example: keys [1,3,4] with 3 deleted become [1,4] with count 2; the vacated value
            // slot is nulled but its stale key stays.
            if (i != target) {
               keys[target] = keys[i];
               values[target] = value;
               values[i] = null;
            }

            ++target;
         }
      }

      this.garbage = false;
      this.count = target;
   }

   public int size() {
      if (this.garbage) {
         this.compact();
      }

      return this.count;
   }

   public long keyAt(int index) {
      // Compacting first makes index i mean the i-th live entry in ascending key order.
      if (this.garbage) {
         this.compact();
      }

      return this.keys[index];
   }

   public E valueAt(int index) {
      if (this.garbage) {
         this.compact();
      }

      return (E) this.values[index];
   }

   public void removeAt(int index) {
      // Works on raw slot positions and does not compact first.
      if (this.values[index] != DELETED) {
         this.values[index] = DELETED;
         this.garbage = true;
      }

   }

   // Appends when the key is greater than every stored key, otherwise inserts in order.
   public void put(long key, E value) {
      int count = this.count;
      // Comparing with the last slot is valid even if it is DELETED: a key above it is above every
      // live key.
      if (count != 0 && key <= this.keys[count - 1]) {
         this.insert(key, value);
      } else {
         // Dead slots are reclaimed before a bigger array is allocated.
         if (this.garbage && this.count >= this.keys.length) {
            this.compact();
         }

         count = this.count;
         if (count >= this.keys.length) {
            int newSize = SparseArrayHelpers.idealLongArraySize(count + 1);
            long[] newKeys = new long[newSize];
            Object[] newValues = new Object[newSize];
            long[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
         }

         this.keys[count] = key;
         this.values[count] = value;
         this.count = count + 1;
      }
   }

   public void insert(long key, E value) {
      int index = SparseArrayHelpers.binarySearch(this.keys, this.count, key);
      // An existing key is overwritten, which also revives a slot marked DELETED.
      if (index >= 0) {
         this.values[index] = value;
      } else {
         index = ~index;
         // A DELETED slot at the insertion point can take the new key without shifting, since the
         // key lies between that slot's neighbours.
         if (index < this.count && this.values[index] == DELETED) {
            this.keys[index] = key;
            this.values[index] = value;
         } else {
            if (this.garbage && this.count >= this.keys.length) {
               this.compact();
               // Compaction moves entries, so the insertion point must be searched again.
               index = ~SparseArrayHelpers.binarySearch(this.keys, this.count, key);
            }

            int count;
            int next;
            long[] keyArray;
            if (this.count >= this.keys.length) {
               count = this.count + 1;
               next = SparseArrayHelpers.idealLongArraySize(count);
               keyArray = new long[next];
               Object[] newValues = new Object[next];
               long[] oldKeys = this.keys;
               System.arraycopy(oldKeys, 0, keyArray, 0, oldKeys.length);
               Object[] oldValues = this.values;
               System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
               this.keys = keyArray;
               this.values = newValues;
            }

            count = this.count;
            // Example: keys [2,5,9] and key 7 give a search result of -3, so index 2; 9 shifts
            // right and keys become [2,5,7,9].
            if (count - index != 0) {
               keyArray = this.keys;
               next = index + 1;
               System.arraycopy(keyArray, index, keyArray, next, count - index);
               Object[] valueArray = this.values;
               System.arraycopy(valueArray, index, valueArray, next, this.count - index);
            }

            this.keys[index] = key;
            this.values[index] = value;
            ++this.count;
         }
      }

   }

   public int indexOfKey(long key) {
      if (this.garbage) {
         this.compact();
      }

      // Compacts first so a non-negative result can be passed to keyAt and valueAt; a negative
      // result is the complement of the insertion point, as insert uses it.
      return SparseArrayHelpers.binarySearch(this.keys, this.count, key);
   }

   public String toString() {
      // size() compacts, so count below covers only live entries; count * 28 only sizes the
      // builder's initial buffer.
      if (this.size() <= 0) {
         return "{}";
      } else {
         StringBuilder builder = new StringBuilder(this.count * 28);
         builder.append('{');

         for(int i = 0; i < this.count; ++i) {
            if (i > 0) {
               builder.append(", ");
            }

            builder.append(this.keyAt(i));
            builder.append('=');
            Object value = this.valueAt(i);
            // A map holding itself prints as a placeholder instead of recursing forever.
            if (value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }

   public LongSparseMap<E> clone() {
      LongSparseMap copy = null;

      try {
         copy = (LongSparseMap)super.clone();
         // Both arrays are copied so the clone's slots are independent, while the stored value
         // objects stay shared.
         copy.keys = (long[])this.keys.clone();
         copy.values = (Object[])this.values.clone();
      } catch (CloneNotSupportedException e) {
         // Cannot happen, since the class implements Cloneable.
         throw new AssertionError(e);
      }

      return copy;
   }
}
