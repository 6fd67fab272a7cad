/*
 * Reads US-ASCII text lines from an InputStream through a fixed byte buffer. readLine returns the
 * bytes before each '\n' with one trailing '\r' removed, refilling the buffer as needed and
 * gathering lines that span refills in a growable byte stream. At end of stream fillBuffer throws
 * EOFException, so a final line with no '\n' is not returned. readLine and close lock on the input
 * stream, and a null buffer marks the reader as closed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {

    public final Charset charset;

    /**
     * Set to null by close; readLine checks for null to reject use after closing.
     */
    public byte[] buf;

    /**
     * Bytes from pos up to limit are read from the stream but not yet returned.
     */
    public int pos;

    /**
     * Set to -1 just before a refill so isEof reports true if that refill hits end of stream.
     */
    public int limit;

    public final InputStream input;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }

        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        // Only US-ASCII is accepted; any other charset throws.
        if (!(charset.equals(java.nio.charset.StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        input = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    @Override
    public void close() throws IOException {
        synchronized (input) {
            if (buf != null) {
                buf = null;
                input.close();
            }
        }
    }

    public final void fillBuffer() throws IOException {
        int result = input.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }

    public boolean isEof() {
        return limit == -1;
    }

    public String readLine() throws IOException {
        synchronized (input) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            if (pos >= limit) {
                fillBuffer();
            }
            for (int i = pos; i != limit; i++) {
                if (buf[i] == '\n') {
                    // For buffered bytes "ab\r\n" with pos 0, the '\n' is at 3, lineEnd becomes 2,
                    // the line is "ab" and pos moves to 4.
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Reached when no '\n' remains in the buffer; the 80 extra bytes give room for the
            // part of the line still to come.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                @Override
                public String toString() {
                    // A '\r' may be the last byte of an earlier chunk or sit just before the '\n',
                    // so it is stripped here once the whole line is gathered.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length,
                                LineReader.this.charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buf, pos, limit - pos);

                // If fillBuffer throws here, limit stays -1 and the bytes already gathered are
                // dropped with the exception.
                limit = -1;
                fillBuffer();

                for (int i = pos; i != limit; i++) {
                    if (buf[i] == '\n') {
                        // When the '\n' is the first byte of the new buffer there is nothing more
                        // to copy.
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

}
