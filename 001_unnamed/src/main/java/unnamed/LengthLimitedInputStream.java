/*
 * Wraps a stream and counts the bytes delivered by each read form. When the wrapped stream reports
 * end of data (-1) before expectedLength bytes were counted, it throws an IOException that gives
 * both numbers. Reading more than expected is not checked.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthLimitedInputStream extends FilterInputStream {

  public final long expectedLength;
  public int bytesRead;

  public LengthLimitedInputStream(InputStream in, long expectedLength) {
    super(in);
    this.expectedLength = expectedLength;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports the larger of the bytes still expected and what the wrapped stream has ready.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  public final int countBytes(int count) throws IOException {
    if (count >= 0) {
      bytesRead += count;
    } else if (expectedLength - bytesRead > 0) {
      throw new IOException(
          "Failed to read all expected data, expected: "
              + expectedLength
              + ", but read: "
              + bytesRead);
    }
    return count;
  }

  @Override
  public synchronized int read() throws IOException {
    int value = super.read();
    // Maps one byte to a count of 1 and end of stream to -1, so countBytes can run its check.
    countBytes(value >= 0 ? 1 : -1);
    return value;
  }

  @Override
  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  @Override
  public synchronized int read(byte[] b, int off, int len) throws IOException {
    return countBytes(super.read(b, off, len));
  }

  public static InputStream limitedStream(InputStream in, long expectedLength) {
    return new LengthLimitedInputStream(in, expectedLength);
  }
}
