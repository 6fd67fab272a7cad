/*
 * Wraps a raw Okio Sink or Source in a RealBufferedSink or RealBufferedSource, creating a new
 * buffering wrapper on every call.
 */
package unnamed;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.RealBufferedSink;
import okio.RealBufferedSource;
import okio.Sink;
import okio.Source;

public final class ScopeAdaptersKt {

    public static final BufferedSink bufferSink(Sink sink) {
        return new RealBufferedSink(sink);
    }

    public static final BufferedSource bufferSource(Source source) {
        return new RealBufferedSource(source);
    }
}
