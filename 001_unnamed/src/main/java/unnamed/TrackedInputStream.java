/*
 * Wraps a stream and passes every chunk it reads through an XZ-library DeltaDecoder in place, so
 * callers receive delta-decoded bytes. After close or a failed read, later calls throw instead of
 * reaching the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import org.tukaani.xz.delta.DeltaDecoder;

public class TrackedInputStream extends InputStream {
    public InputStream wrapped;
    public final DeltaDecoder checksumBuffer;
    public IOException lastException;
    public final byte[] singleByte;

    /**
     * digestCacheSize is the delta distance, which the XZ library limits to 1..256; getClass makes
     * a null stream fail here with NullPointerException.
     */
    public TrackedInputStream(InputStream wrapped, int digestCacheSize) {
        this.lastException = null;
        this.singleByte = new byte[1];
        wrapped.getClass();
        this.wrapped = wrapped;
        this.checksumBuffer = new DeltaDecoder(digestCacheSize);
    }

    @Override
    public int available() throws IOException {
        if (this.wrapped == null) {
            throw new StreamClosedException("Stream closed");
        }
        // The first read failure is kept and rethrown on every later call.
        if (this.lastException != null) {
            throw this.lastException;
        }
        return this.wrapped.available();
    }

    @Override
    public void close() throws IOException {
        if (this.wrapped != null) {
            try {
                this.wrapped.close();
            } finally {
                this.wrapped = null;
            }
        }
    }

    @Override
    public int read() throws IOException {
        // Masking turns a stored byte -1 into 255, so -1 always means end of stream.
        return read(this.singleByte, 0, 1) != -1 ? this.singleByte[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] buf, int offset, int len) throws IOException {
        // A zero-length request returns 0 even on a closed or failed stream.
        if (len == 0) {
            return 0;
        }
        if (this.wrapped == null) {
            throw new StreamClosedException("Stream closed");
        }
        if (this.lastException != null) {
            throw this.lastException;
        }
        int result;
        try {
            result = this.wrapped.read(buf, offset, len);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
        if (result == -1) {
            return -1;
        }
        // Only the bytes actually read are decoded; the decoder carries history between calls, so
        // chunks must be decoded in stream order.
        this.checksumBuffer.decode(buf, offset, result);
        return result;
    }
}
