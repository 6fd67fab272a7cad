package unnamed;

/**
 * Told of each file the cloud disk service finished (or failed) uploading for a quick-access app.
 */
public interface UploadResultCallback {
    void onUploadResult(FileItem2 fileItem2);
}
