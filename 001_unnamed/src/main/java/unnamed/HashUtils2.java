package unnamed;

import java.io.File;

/**
 * SHA-256 in lower-case hex, of a file's content given by its path or of a text, through HashUtils.
 */
public final class HashUtils2 {
    private HashUtils2() {
    }

    /** The hash of the file at filePath, or null when it cannot be read. */
    public static String sha256(String filePath) {
        try {
            return fileHash(filePath);
        } catch (CloudException e) {
            FilesLogger.e("HashUtils", "sha256 error: " + e.getMessage());
            return null;
        }
    }

    public static String fileHash(String filePath) throws CloudException {
        return HashUtils.computeFileHash(new File(filePath)).getHash();
    }

    public static String getFileHash(String filePath) throws CloudException {
        return fileHash(filePath);
    }

    public static String computeHash(String text) {
        return HashUtils.hashString(text);
    }
}
