package unnamed;

/**
 * Told when a safe image has been decrypted for viewing: result 0 and the temp path, or an error.
 */
public interface ImageFileCallback {
    void onImageDecrypted(FileInfo info, String path, int result);
}
