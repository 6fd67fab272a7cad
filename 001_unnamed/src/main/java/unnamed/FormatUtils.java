package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Cloud disk list helpers: size texts, the cached names and folder ids of cloud rows (kept in
 * CloudUiUtil and CloudFileHelper), the ids and path of a row's parents, and the link of a
 * folder's children to the folder's local row.
 */
public final class FormatUtils {
    private static final String TAG = "FormatUtils";

    private FormatUtils() {
    }

    public static String formatFileSize(long size) {
        return CommonUtil.formatSize(AppContext2.getContext(), size);
    }

    public static String formatSizeWithContext(Context context, long size) {
        return CommonUtil.formatSize(context, size);
    }

    public static String getCachedFileId(int localId) {
        return CloudFileHelper.getCachedFileId(localId);
    }

    public static void putCachedFileId(int localId, String fileId) {
        CloudFileHelper.cacheFileId(localId, fileId);
    }

    public static void putFolderName(String fileId, String name) {
        CloudUiUtil.putName(fileId, name);
    }

    public static Fragment getCurrentFragment(Activity activity) {
        return CloudUiUtil.getCloudDiskFragment(activity);
    }

    /** The path of a row's parent names, e.g. "My Drive/Docs/". */
    public static String getFilePath(String fileId, int localId) {
        return CloudUiUtil.getFullPath(fileId, localId);
    }

    public static ArrayList<String> getParentIds(String fileId, int localId) {
        return CloudUiUtil.queryPathIds(fileId, localId);
    }

    /** Rows just written from the cloud: their names go into the name cache. */
    public static void syncInsertedFiles(ArrayList<CloudFileInfo> files) {
        CloudUiUtil.putNames(files);
    }

    /** After a folder row changed, its children point at its local row again and its name is cached. */
    public static void updateChildrenParent(CloudFileInfo folder) {
        if (folder == null || TextUtils.isEmpty(folder.getFileId())) {
            return;
        }
        CloudUiUtil.putName(folder);
        Context context = AppContext2.getContext();
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_fileParentId", folder.getLocalId());
        try {
            context.getContentResolver().update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values,
                    "fileParent = ?", new String[]{folder.getFileId()});
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateChildrenParent: " + e.getMessage());
        }
    }
}
