/*
 * Exposes a window of a file as an InputStream. Reading starts at offset and stops after limit
 * bytes, which are counted in bytesRead. reset returns to offset without needing mark, and close
 * closes the wrapped FileInputStream.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedFileInputStream extends InputStream
{
    public long limit;
    public long offset = 0;
    public FileInputStream fileStream;
    public int bytesRead;

    public LimitedFileInputStream(FileInputStream fileInputStream, long offset, long limit) throws IOException {
        this.fileStream = fileInputStream;
        this.limit = limit;
        this.offset = offset;
        // Moving the channel also moves the FileInputStream, so reads begin at offset.
        this.fileStream.getChannel().position(offset);
    }

    @Override
    public int available() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() throws IOException {
        this.fileStream.close();
    }

    @Override
    public int read() throws IOException {
        if (bytesRead >= limit) {
            return -1;
        } else {
            int c = this.fileStream.read();
            if (c == -1) {
                return -1;
            } else {
                bytesRead++;
                return c;
            }
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        bytesRead = 0;
        fileStream.getChannel().position(offset);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // The offset parameter here is a buffer index, not the file offset field that reset uses.
        if (bytesRead >= limit) {
            return -1;
        } else {
            // Length is clipped to what is left. For example, with limit 10, 7 bytes read and
            // length 8, at most 3 bytes are read.
            long toRead = limit - bytesRead;
            if (toRead < length) {
                length = (int) toRead;
            }
            int len = this.fileStream.read(buffer, offset, length);
            if (len == -1) {
                return -1;
            } else {
                bytesRead += len;
                return len;
            }
        }
    }
}
