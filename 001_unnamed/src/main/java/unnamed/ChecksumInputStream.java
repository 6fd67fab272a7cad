/*
 * Wraps a stream, feeds each byte read into a Checksum and counts down a declared size. When the
 * count reaches zero, the checksum is compared with the expected value, and a mismatch throws
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

public class ChecksumInputStream extends InputStream {
    public final Checksum checksum;
    public final long expectedValue;
    public long remaining;
    public final InputStream source;

    public ChecksumInputStream(Checksum checksum, InputStream in, long size, long value) {
        this.checksum = checksum;
        this.source = in;
        this.expectedValue = value;
        this.remaining = size;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public int read() throws IOException {
        // Once the declared size has been consumed, reads report end of stream without touching
        // the source.
        if (this.remaining <= 0) {
            return -1;
        }
        int nextByte = this.source.read();
        if (nextByte >= 0) {
            this.checksum.update(nextByte);
            this.remaining--;
        }
        // The check runs on the read that brings remaining to zero, so with size 3 the third byte
        // either passes or throws. A source that ends early returns -1 without any check.
        if (this.remaining != 0 || this.expectedValue == this.checksum.getValue()) {
            return nextByte;
        }
        throw new IOException("Checksum verification failed");
    }

    @Override
    public long skip(long size) throws IOException {
        // Skips at most one byte, whatever size asks for, and reads it through read() so the
        // checksum still covers it.
        return read() >= 0 ? 1 : 0;
    }

    @Override
    public int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int numberOfBytes = this.source.read(buf, off, len);
        if (numberOfBytes >= 0) {
            this.checksum.update(buf, off, numberOfBytes);
            this.remaining -= (long) numberOfBytes;
        }
        // A bulk read can overshoot and push remaining below zero, which also triggers the
        // comparison.
        if (this.remaining > 0 || this.expectedValue == this.checksum.getValue()) {
            return numberOfBytes;
        }
        throw new IOException("Checksum verification failed");
    }

    public long getRemaining() {
        return this.remaining;
    }
}
