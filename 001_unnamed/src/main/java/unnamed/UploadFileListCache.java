/*
 * Holds one list of upload paths in a lazily created singleton. Clearing the list also drops the
 * singleton, so the next getInstance builds a fresh one.
 */
package unnamed;

import java.util.ArrayList;

public class UploadFileListCache {
    private static final String TAG = "UploadFileListCache";
    public static volatile UploadFileListCache instance = null;

    public ArrayList<String> uploadList = null;

    public static UploadFileListCache getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile field lets only one thread create the
            // instance.
            synchronized (UploadFileListCache.class) {
                if (instance == null) {
                    FilesLogger.logInfo(TAG, "new UploadFileListCache");
                    instance = new UploadFileListCache();
                }
            }
        }
        return instance;
    }

    public void clearUploadList() {
        if (uploadList != null) {
            FilesLogger.logInfo(TAG, "clearUploadList" + uploadList.hashCode());
            // Empties the very list object passed to setUploadList, which the caller may still
            // hold.
            uploadList.clear();
            uploadList = null;
        }
        resetInstance();
    }

    /**
     * Stores the caller's list by reference. The argument must be non-null because its hashCode is
     * logged.
     */
    public void setUploadList(ArrayList<String> uploadList) {
        FilesLogger.logInfo(TAG, "setUploadList" + uploadList.hashCode());
        this.uploadList = uploadList;
    }

    public static void resetInstance() {
        instance = null;
    }

    public ArrayList<String> getUploadList() {
        return uploadList;
    }
}
