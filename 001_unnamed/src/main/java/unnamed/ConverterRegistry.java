/*
 * Keeps ResourceDecoder entries grouped under string keys, and a key order list decides lookup
 * priority. register adds an entry under a key and appends the key to the order the first time it
 * is seen. The find methods walk the keys in that order and keep entries that accept the requested
 * source type and produce something assignable to the requested result type. Every method
 * synchronizes on the instance, so the order list and the map are read and changed together.
 */
package unnamed;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConverterRegistry {
    public final List<String> order = new ArrayList<String>();
    public final Map<String, List<ConverterEntry<?, ?>>> listenersByKey = new HashMap<String, List<ConverterEntry<?, ?>>>();

    /**
     * Keys in the given list come first in that order, even keys with no entries. For example,
     * order [a,b,c] with list [c,x] becomes [c,x,a,b]. A key repeated in the list is added twice.
     */
    public synchronized void reorderKeys(final List<String> list) {
        final List<String> list2 = new ArrayList<String>(this.order);
        this.order.clear();
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            this.order.add(iterator.next());
        }
        // Keys missing from the new order keep their relative order at the end
        for (final String s : list2) {
            if (!list.contains(s)) {
                this.order.add(s);
            }
        }
    }

    /**
     * Returns the distinct target classes of matching entries, ordered by key priority and then by
     * registration order. It returns an empty list when nothing matches.
     */
    public synchronized <T, R> List<Class<R>> findConverterClasses(final Class<T> clazz, final Class<R> clazz2) {
        final ArrayList<Class<R>> list = new ArrayList<Class<R>>();
        for (final String key : this.order) {
            final List<ConverterEntry<?, ?>> list2 = this.listenersByKey.get(key);
            if (list2 == null) {
                continue;
            }
            for (final ConverterEntry<?, ?> converterEntry : list2) {
                if (converterEntry.matches(clazz, clazz2)) {
                    // The same target class registered under several keys is listed only once.
                    if (list.contains(converterEntry.toType)) {
                        continue;
                    }
                    list.add((Class<R>) converterEntry.toType);
                }
            }
        }
        return list;
    }

    /**
     * Returns every matching decoder in priority order, keeping duplicates. It returns an empty
     * list when nothing matches.
     */
    public synchronized <T, R> List<ResourceDecoder<T, R>> findConverters(final Class<T> clazz, final Class<R> clazz2) {
        final ArrayList<ResourceDecoder<T, R>> list = new ArrayList<ResourceDecoder<T, R>>();
        for (final String key : this.order) {
            final List<ConverterEntry<?, ?>> list2 = this.listenersByKey.get(key);
            if (list2 == null) {
                continue;
            }
            for (final ConverterEntry<?, ?> converterEntry : list2) {
                if (converterEntry.matches(clazz, clazz2)) {
                    list.add((ResourceDecoder<T, R>) converterEntry.converter);
                }
            }
        }
        return list;
    }

    public synchronized <T, R> void register(final String key, final ResourceDecoder<T, R> converter, final Class<T> fromType, final Class<R> toType) {
        this.getOrCreateEntries(key).add(new ConverterEntry<T, R>(fromType, toType, converter));
    }

    /**
     * The key is appended to the order only on first use, so later registrations keep its
     * position.
     */
    public final synchronized List<ConverterEntry<?, ?>> getOrCreateEntries(final String s) {
        if (!this.order.contains(s)) {
            this.order.add(s);
        }
        List<ConverterEntry<?, ?>> list = this.listenersByKey.get(s);
        if (list == null) {
            list = new ArrayList();
            this.listenersByKey.put(s, list);
        }
        return list;
    }

    public static class ConverterEntry<T, R> {
        public final Class<T> fromType;
        public final Class<R> toType;
        public final ResourceDecoder<T, R> converter;

        public ConverterEntry(final Class<T> clazz, final Class<R> clazz2, final ResourceDecoder<T, R> imageDecoder2) {
            this.fromType = clazz;
            this.toType = clazz2;
            this.converter = imageDecoder2;
        }

        /**
         * Source matching is covariant and target matching contravariant. For example, an
         * InputStream-to-Bitmap entry matches a request for (FileInputStream, Object).
         */
        public boolean matches(final Class<?> clazz, final Class<?> obj) {
            return this.fromType.isAssignableFrom(clazz) && obj.isAssignableFrom(this.toType);
        }
    }
}
