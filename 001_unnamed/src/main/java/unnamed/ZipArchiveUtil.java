package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class ZipArchiveUtil {

    public static void applyFileAttributes(ai0 fileHeader, File file) {
        try {
            Path path = file.toPath();
            // If the Path-based calls are not available at runtime, the File-based call below is
            // used instead.
            vn0.B(path, fileHeader.O());
            vn0.C(path, fileHeader.m());
        } catch (final NoSuchMethodError e) {
            vn0.D(file, fileHeader.m());
        }
    }

    public static rw2 openZipReader(final cu3 src) throws IOException {
        // A name ending in ".zip.001" opens the first part with a different reader.
        if (src.j().getName().endsWith(".zip.001")) {
            return new or1(src.j());
        }
        return new ju3(src.j(), src.k(), src.e().d());
    }

    public static au3 openArchiveForEntry(final cu3 src,
                                          final ai0 fileHeader,
                                          final char[] password)
        throws IOException {

        rw2 inputStream = null;
        try {
            inputStream = openZipReader(src);

            inputStream.a(fileHeader);

            final au3 entryInputStream = new au3(inputStream, password);

            // A null result means the local header could not be found.
            if (entryInputStream.y(fileHeader, false) == null) {
                throw new st3(
                    "Could not locate local file header for corresponding file header");
            }

            // On success the caller owns the returned stream and must close it.
            return entryInputStream;
        } catch (final IOException e) {
            // On IOException the reader is closed before rethrowing, so a failed open does not
            // leave it open.
            if (inputStream != null) {
                inputStream.close();
            }
            throw e;
        }
    }
}
