/*
 * Static stream and channel helpers that read, skip or copy an exact number of bytes. Each returns
 * early at end of input and reports how much was really processed, except the channel read, which
 * throws. skipFully uses the shared COPY_BUFFER for the bytes it discards. copyStream and
 * readBytes both go through copyStreamWithBuffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

public final class IoUtils {

    private static final int EOF = -1;
    public static final byte[] COPY_BUFFER = new byte[4096];
    private static final int BUFFER_SIZE = 8024;

    /**
     * Stops as soon as a read returns 0 or -1, so a channel that reads nothing for a moment is
     * treated like end of data. If the buffer is still not full, EOFException is thrown.
     */
    public static void readFully(ReadableByteChannel readable, ByteBuffer buffer) throws IOException {
        int toRead = buffer.remaining();
        while (toRead > 0) {
            int read = readable.read(buffer);
            if (read <= 0) {
                break;
            }
            toRead -= read;
        }
        if (toRead > 0) {
            throw new EOFException();
        }
    }

    public static int readFully(InputStream in, byte[] buffer, int off, int len) throws IOException {
        // The check len + off < 0 catches int overflow when off and len are both large.
        if (len < 0 || off < 0 || len + off > buffer.length || len + off < 0) {
            throw new IndexOutOfBoundsException();
        }
        // The return value can be less than len if the stream ends first, so callers must check
        // it.
        int count = 0;
        while (count != len) {
            int readCount = in.read(buffer, off + count, len - count);
            if (readCount == EOF) {
                break;
            } else {
                count += readCount;
            }
        }
        return count;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * For example, with skipCount 10000 and skip returning 0 at once, the second loop reads 4096,
     * 4096 and then 1808 bytes, and 10000 is returned.
     */
    public static long skipFully(InputStream inputStream, long skipCount) throws IOException {
        long remainingSkipBytes = skipCount;
        while (remainingSkipBytes > 0) {
            long skipBytes = inputStream.skip(remainingSkipBytes);
            if (skipBytes == 0) break;
            remainingSkipBytes -= skipBytes;
        }
        // skip() may stop early, so read and discard the rest
        while (remainingSkipBytes > 0) {
            int bytesToSkip = (int) Math.min(remainingSkipBytes, COPY_BUFFER.length);
            int skipBytes = readFully(inputStream, COPY_BUFFER, 0, bytesToSkip);
            if (skipBytes < 1) break;
            remainingSkipBytes -= skipBytes;
        }
        return skipCount - remainingSkipBytes;
    }

    public static long copyStream(InputStream in, long bytesToRead, OutputStream out) throws IOException {
        return copyStreamWithBuffer(in, bytesToRead, out, BUFFER_SIZE);
    }

    public static long copyStreamWithBuffer(InputStream in, long bytesToRead, OutputStream out, int bufferSize)
            throws IOException {
        if (bufferSize < 1) {
            throw new IllegalArgumentException("buffersize must be bigger than 0");
        }
        long byteCount = 0L;
        // The buffer is never larger than bytesToRead. With bytesToRead 0 it has length 0, and the
        // loop does not run.
        byte streamBuffer[] = new byte[(int) Math.min(bufferSize, bytesToRead)];
        while (byteCount < bytesToRead) {
            int bytesRead = in.read(streamBuffer, 0, (int) Math.min(bytesToRead - byteCount, streamBuffer.length));
            if (IoUtils.EOF == bytesRead) {
                break;
            }
            out.write(streamBuffer, 0, bytesRead);
            byteCount += bytesRead;
        }
        return byteCount;
    }

    /**
     * defaultSize is the greatest number of bytes copied, not just a starting size, so any input
     * past it is never read.
     */
    public static byte[] readBytes(InputStream in, int defaultSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IoUtils.copyStream(in, defaultSize, out);
        return out.toByteArray();
    }
}
