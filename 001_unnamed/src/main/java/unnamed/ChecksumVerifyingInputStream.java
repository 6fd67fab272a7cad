/*
 * Reads at most expectedBytes bytes from the wrapped stream and feeds each one to the Checksum.
 * Once the count reaches zero and the value differs from expectedChecksum, it throws IOException;
 * after that point reads return -1.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

public class ChecksumVerifyingInputStream extends InputStream {
    public final Checksum checksum;
    public final InputStream in;
    public long remaining;
    public final long expected;

    public ChecksumVerifyingInputStream(Checksum checksum, InputStream in, long expectedBytes, long expectedChecksum) {
        this.checksum = checksum;
        this.in = in;
        this.expected = expectedChecksum;
        this.remaining = expectedBytes;
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        if (this.remaining <= 0) {
            return -1;
        }
        int result = this.in.read();
        if (result >= 0) {
            this.checksum.update(result);
            this.remaining--;
        }
        // The check runs on the read that takes the last byte, so on a mismatch the caller gets
        // the exception instead of that byte. When expectedBytes starts at 0, read returns -1
        // without checking.
        if (this.remaining == 0 && this.expected != this.checksum.getValue()) {
            throw new IOException("Checksum verification failed");
        }
        return result;
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        if (byteCount == 0) {
            return 0;
        }
        if (this.remaining <= 0) {
            return -1;
        }
        // The request is capped at remaining. Example: remaining 3 with byteCount 8 reads at most
        // 3 bytes, and the int cast is exact because the minimum never exceeds byteCount.
        int count = this.in.read(buffer, offset, (int) Math.min(byteCount, this.remaining));
        if (count >= 0) {
            this.checksum.update(buffer, offset, count);
            this.remaining -= count;
        }
        if (this.remaining > 0 || this.expected == this.checksum.getValue()) {
            return count;
        }
        throw new IOException("Checksum verification failed");
    }

    @Override // java.io.InputStream
    public void close() throws IOException {
        this.in.close();
    }

    @Override // java.io.InputStream
    public long skip(long byteCount) throws IOException {
        // Skips at most one byte per call by reading it, so the skipped byte is still counted and
        // checksummed; at the end of the expected bytes it returns 0.
        if (byteCount <= 0) {
            return 0L;
        }
        return read() < 0 ? 0L : 1L;
    }

    public long getRemaining() {
        return this.remaining;
    }
}
