package unnamed;

/**
 * Told of the quick-access upload state of an app: status code (1 waiting, 2 uploading, 3 counted,
 * 4 done, 5 low battery, 6 no network, 8 message, 10113 file error), the file count
 * with a time, and an optional message.
 */
public interface UploadStatusCallback {
    void onStatusChanged(String pkgName, int status, int count, long time, String message);
}
