/*
 * Declares a store addressed by CacheKey with methods to open a CacheWriter sink for a CacheValue,
 * write a CacheEdit, delete an entry, open a CacheValue source and sweep, plus the Closeable and
 * Flushable lifecycle. Initializing the class builds one Companion through its marker constructor.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class CacheStore implements Closeable, Flushable {
    static {
        // Runs once, when the class is initialized; the Companion built here is not kept in any
        // field.
        new Companion(null);
    }

    public final CacheWriter openSink(CacheValue cacheValue) {
        throw null;
    }

    public final void writeEntry(CacheEdit cacheEdit) {
        throw null;
    }

    public final void delete(CacheKey cacheKey) throws IOException {
        throw null;
    }

    public final CacheValue openSource(CacheKey cacheKey) {
        throw null;
    }

    public final void sweep() {
        throw null;

    }

    @Override
    public void close() throws IOException {
        throw null;
    }

    @Override
    public void flush() throws IOException {
        throw null;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the no-argument one.
         */
        public /* synthetic */ Companion(nd3 defaultConstructorMarker) {
            this();
        }
    }
}
