package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Implementation of DataSource, reading from a RandomAccessFile.
 */
public class RandomAccessFileReader implements DataSource {
    public final RandomAccessFile file;

    /**
     * Initializes the data source to read from a file.
     * @param file The file to read from.
     * @throws FileNotFoundException if the file isn't found.
     */
    public RandomAccessFileReader(File file) throws FileNotFoundException {
        // Opened read-only. It stays open until close is called.
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public int read(byte[] buffer, int size) throws IOException {
        // readFully either fills exactly size bytes from the start of buffer or throws, so the
        // return value is always size. The buffer must hold at least size bytes.
        file.readFully(buffer, 0, size);
        return size;
    }

    @Override
    public void seek(long position) throws IOException {
        file.seek(position);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    @Override
    public long getPosition() throws IOException {
        // The file pointer, advanced by reads and set by seek.
        return file.getFilePointer();
    }
}
