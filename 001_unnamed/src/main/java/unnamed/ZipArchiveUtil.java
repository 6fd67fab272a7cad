/*
 * Helpers for reading zip4j archives. One restores an extracted file's attributes and modification
 * time. Another opens the archive as a split-aware input stream. A third positions that stream at
 * one entry's local header and wraps it in a ZipInputStream that decrypts with an optional
 * password. On an IOException the opened stream is closed before the exception is rethrown.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.NumberedSplitFileInputStream;
import net.lingala.zip4j.io.inputstream.SplitFileInputStream;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.io.inputstream.ZipStandardSplitFileInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.util.FileUtils;

public class ZipArchiveUtil {

    /**
     * When NIO is missing at runtime, the NoSuchMethodError fallback sets only the modification
     * time and leaves the file attributes untouched.
     */
    public static void applyFileAttributes(FileHeader fileHeader, File file) {
        try {
            Path path = file.toPath();
            FileUtils.setFileAttributes(path, fileHeader.getExternalFileAttributes());
            FileUtils.setFileLastModifiedTime(path, fileHeader.getLastModifiedTime());
        } catch (final NoSuchMethodError e) {
            FileUtils.setFileLastModifiedTimeWithoutNio(file, fileHeader.getLastModifiedTime());
        }
    }

    /**
     * A name ending in ".zip.001" is read as numbered parts. Any other archive uses the standard
     * split layout, with the disk number from the end-of-central-directory record.
     */
    public static SplitFileInputStream openZipReader(final ZipModel src) throws IOException {
        if (src.getZipFile().getName().endsWith(".zip.001")) {
            return new NumberedSplitFileInputStream(src.getZipFile());
        }
        return new ZipStandardSplitFileInputStream(src.getZipFile(), src.isSplitArchive(), src.getEndOfCentralDirectoryRecord().getNumberOfThisDisk());
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public static ZipInputStream openArchiveForEntry(final ZipModel src,
                                          final FileHeader fileHeader,
                                          final char[] password)
        throws IOException {

        SplitFileInputStream inputStream = null;
        try {
            inputStream = openZipReader(src);

            inputStream.prepareExtractionForFileHeader(fileHeader);

            final ZipInputStream entryInputStream = new ZipInputStream(inputStream, password);

            // A missing local header throws a ZipException, which the IOException catch below also
            // handles, so the split stream is closed before it propagates.
            if (entryInputStream.getNextEntry(fileHeader, false) == null) {
                throw new ZipException(
                    "Could not locate local file header for corresponding file header");
            }

            return entryInputStream;
        } catch (final IOException e) {
            if (inputStream != null) {
                inputStream.close();
            }
            throw e;
        }
    }
}
