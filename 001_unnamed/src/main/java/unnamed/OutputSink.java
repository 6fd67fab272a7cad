package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * OutputSink
 *
 */
public interface OutputSink extends Closeable, Flushable {
    /**
     * write
     *
     * @param source SourceBuffer
     * @param byteCount long
     * @throws IOException IOException
     */
    void write(okio.Buffer source, long byteCount) throws IOException;

    /**
     * flush and close keep the IOException signatures of Flushable and Closeable.
     */
    @Override
    void flush() throws IOException;

    /**
     * timeout
     *
     * @return SinkTimeout
     */
    okio.Timeout timeout();

    @Override
    void close() throws IOException;
}
