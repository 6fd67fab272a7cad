package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Reads raw bytes into a 4096-byte buffer and hands out only bytes the transformer reports as
 * decoded. Layout: decoded bytes at [position, position + count), followed by pending raw bytes.
 */
public class DecodingInputStream extends InputStream {

    public InputStream in;

    public final ByteProcessor filter;

    public final byte[] buffer = new byte[4096];

    public int position = 0;

    /**
     * The number of decoded bytes available to clients.
     */
    public int count = 0;

    /**
     * The number of bytes not yet processed by the filter into decoded bytes.
     */
    public int pending = 0;

    /**
     * Whether the end of the underlying stream was reached.
     */
    public boolean eof = false;

    /**
     * The first IOException is kept; every later read or available call rethrows it.
     */
    public IOException ioError = null;

    public final byte[] singleByte = new byte[1];

    /**
     * Constructs an instance reading from the given stream and decoding with the given transformer.
     */
    public DecodingInputStream(InputStream inputStream, ByteProcessor transformer) {
        super();
        Objects.requireNonNull(inputStream);
        this.in = inputStream;
        this.filter = transformer;
    }

    /**
     * Returns the number of decoded bytes that can be read from the buffer.
     *
     * @throws IOException The stream is closed or an earlier read failed.
     */
    @Override
    public int available() throws IOException {
        if (in == null) throw new StreamClosedException("Stream closed");
        if (ioError != null) throw ioError;
        return count;
    }

    /**
     * Closes the underlying stream and frees associated resources.
     *
     * @throws IOException An exception happened while accessing the underlying stream.
     */
    @Override
    public void close() throws IOException {
        if (in != null) {
            try {
                in.close();
            } finally {
                in = null;
            }
        }
    }

    /**
     * Reads a single byte from the stream.
     *
     * @throws IOException An exception happened while accessing the underlying stream.
     */
    @Override
    public int read() throws IOException {
        int result = read(singleByte, 0, 1);
        return result != -1 ? (singleByte[0] & 0xff) : -1;
    }

    /**
     * Reads decoded bytes into the supplied byte array.
     *
     * @param destBuffer The destination buffer to place the decoded bytes in.
     * @param destOffset The read offset.
     * @param readLength The read length.
     * @return The actual number of bytes read, or -1 if the end of the stream has been reached.
     * @throws IOException An exception happened while accessing the underlying stream.
     */
    @Override
    public int read(final byte[] destBuffer, int destOffset, int readLength) throws IOException {
        // The sum check catches int overflow of offset plus length.
        if ((destOffset < 0)
                || (readLength < 0)
                || ((destOffset + readLength) < 0)
                || ((destOffset + readLength) > destBuffer.length)) {
            throw new IndexOutOfBoundsException();
        } else if (readLength == 0) {
            return 0;
        }

        if (in == null) throw new StreamClosedException("Stream closed");
        if (ioError != null) throw ioError;
        int totalCopied = 0;
        try {
            do {
                int remains = Math.min(count, readLength);
                System.arraycopy(buffer, position, destBuffer, destOffset, remains);
                position += remains;
                count -= remains;
                destOffset += remains;
                readLength -= remains;
                totalCopied += remains;
                // When the data reaches the end of the buffer, unread bytes are moved to the front
                // to make room for the next raw read.
                if (position + count + pending == buffer.length) {
                    System.arraycopy(buffer, position, buffer, 0, count + pending);
                    position = 0;
                }
                if (readLength != 0 && !eof) {
                    int pos = position + count + pending;
                    int rawRead = in.read(buffer, pos, buffer.length - pos);
                    if (rawRead == -1) {
                        eof = true;
                        // At end of stream the remaining pending bytes are released as decoded,
                        // without filtering.
                        count = pending;
                        pending = 0;
                    } else {
                        pending += rawRead;
                        // count was drained to 0 above, so position is where the pending bytes
                        // start; the transformer returns how many of them are decoded, and the
                        // rest stay pending.
                        count = filter.process(buffer, position, pending);
                        pending -= count;
                    }
                    continue;
                }
                break;
            } while (true);
        } catch (IOException e) {
            // Remember the IO error and re-throw it.
            ioError = e;
            throw e;
        }
        // Returns -1 only when no byte was copied in this call.
        return (totalCopied > 0) ? totalCopied : -1;
    }
}
