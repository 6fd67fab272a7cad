/*
 * Adapts a java.io OutputStream to an okio Sink. write copies bytes straight out of the source
 * buffer's segments and consumes them as it goes. flush and close are passed through to the
 * stream.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.Segment;
import okio.SegmentPool;
import okio.Sink;
import okio.Timeout;

import java.io.IOException;
import java.io.OutputStream;

public final class OutputStreamSink implements Sink {
    public final OutputStream out;
    public final Timeout timeout;

    public OutputStreamSink(OutputStream out, Timeout timeout) {
        super();
        Intrinsics.checkNotNullParameter(out, "out");
        Intrinsics.checkNotNullParameter(timeout, "timeout");
        this.out = out;
        this.timeout = timeout;
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        // Throws if byteCount is negative or larger than source.size(), so the loop below never
        // runs out of segments.
        Util.checkOffsetAndCount(source.size(), 0L, byteCount);

        while(byteCount > 0L) {
            // The timeout is checked once before each chunk, not during the blocking stream write.
            this.timeout.throwIfReached();
            Segment head = source.head;
            Intrinsics.checkNotNull(head);
            // At most the rest of the head segment is copied. For example, 10000 bytes taken from
            // full 8192-byte segments go out as 8192 bytes and then 1808 bytes.
            int toCopy = (int)Math.min(byteCount, (long)(head.limit - head.pos));
            this.out.write(head.data, head.pos, toCopy);
            head.pos += toCopy;
            byteCount -= (long)toCopy;
            source.setSize$okio(source.size() - (long)toCopy);
            // A drained segment is unlinked from the buffer and returned to the pool for reuse.
            if (head.pos == head.limit) {
                source.head = head.pop();
                SegmentPool.recycle(head);
            }
        }

    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }

    @Override
    public String toString() {
        return "sink(" + this.out + ')';
    }
}
