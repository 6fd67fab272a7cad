/*
 * Exposes a file opened read-only as an input stream over a RandomAccessFile. readFrame only
 * positions the file at the frame's offset, so the read calls that follow return that frame's
 * bytes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDataSource extends MessageInputStream {
    public RandomAccessFile file;

    public FileDataSource(File file) throws IOException {
        this.file = new SafeRandomAccessFile(file, FileMode.READ.getMode());
    }

    @Override
    public void readFrame(Frame frame) throws IOException {
        // Only seeks; the caller must read afterwards to get the frame's data.
        this.file.seek(frame.getOffset());
    }

    @Override
    public void close() throws IOException {
        if (this.file != null) {
            this.file.close();
        }
    }

    @Override
    public int read() throws IOException {
        return this.file.read();
    }

    @Override
    public int read(byte[] buff) throws IOException {
        return read(buff, 0, buff.length);
    }

    @Override
    public int read(byte[] buff, int offset, int len) throws IOException {
        // Returns -1 at end of file, as RandomAccessFile does.
        return this.file.read(buff, offset, len);
    }
}
