package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils {
    public static long copy(Reader in, Writer out) throws IOException {
        char[] buffer = new char[4096];
        return copyWithBuffer(in, out, buffer);
    }

    /**
     * Reads until read returns -1 and returns the number of chars copied; neither side is closed
     * or flushed.
     */
    public static long copyWithBuffer(Reader in, Writer out, char[] buffer) throws IOException {
        int bytesRead = in.read(buffer);
        long totalRead = 0;
        while (-1 != bytesRead) {
            out.write(buffer, 0, bytesRead);
            totalRead += bytesRead;
            bytesRead = in.read(buffer);
        }
        return totalRead;
    }

    public static String readString(InputStream stream, String charset) throws IOException {
        // Closing the reader also closes stream, so callers must not reuse it.
        try (InputStreamReader in = new InputStreamReader(stream, charset);
                StringWriter out = new StringWriter()) {
            copy(in, out);
            return out.toString();
        }
    }

    /** Closes the stream if there is one; a failure to close is only logged. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            FilesLogger.w("StreamUtils", "close failed: " + e.getMessage());
        }
    }

    /**
     * Reads up to len bytes into b from off, as many reads as it takes; fewer come back only at the
     * end of the stream. Returns the count read.
     */
    public static int readBytes(InputStream in, byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int read = in.read(b, off + total, len - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        return total;
    }
}
