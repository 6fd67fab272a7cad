package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * DataChunk backed by a file on disk.
 */
public class CacheFileSource implements DataChunk {

    private final File file;

    /**
     * @param tag  data source, not used
     * @param file the backing file
     */
    public CacheFileSource(DataSource tag, File file) {
        // The tag is not kept; only the file backs this chunk.
        this.file = file;
    }

    /**
     * Get the underlying file.
     */
    public File getFile() {
        return file;
    }

    @Override
    public SeekableInput getChannel() throws IOException {
        return new FileSeekableInput(file);
    }

    @Override
    public long getLength() {
        // Read from disk on each call; File.length() returns 0 when the file does not exist.
        return file.length();
    }
}
