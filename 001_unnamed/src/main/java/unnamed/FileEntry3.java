/*
 * Read-only view of a file entry's name, size, tags, path and MIME type.
 */
package unnamed;

public interface FileEntry3 {
    String getDisplayName();

    long getFileSize();

    String[] getTags();

    String getFilePath();

    String getMimeType();
}
