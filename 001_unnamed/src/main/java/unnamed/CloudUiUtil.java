/*
 * Static helpers for the cloud-drive screens, built around one process-wide name cache that maps a
 * cloud file id, or a local row id written in decimal, to a display name. initNameCache fills the
 * cache from DatabaseUtil's name map and adds the root folder's id. The put methods write into the
 * cache, and the get methods read it and fall back to database queries on a miss. getFullPath and
 * getFullPathWithSuffix turn the ancestor ids from queryPathIds into a readable path by joining
 * cached names. Other helpers pick the recent-activity text for an operation code and device, and
 * find the cloud list controller on screen. Every cache user calls initNameCache first when the
 * cache is null, and the readers also call it when the cache is empty.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.splitmode.view.fragment.CloudDiskFragmentProxy;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudUiUtil {
    /**
     * One dialog callback for the whole process, reached through getCallback and setCallback; each
     * set replaces the previous one.
     */
    public static DialogCallback callback;

    /**
     * Strings keyed by an int code, filled by putOperationText and emptied by clearOperationTexts;
     * getOperationText returns null for a key that was never put or was cleared.
     */
    public static volatile HashMap<Integer, String> operationTexts = new HashMap<>();

    /**
     * Null until initNameCache runs. File ids and local ids share this one map, and local ids are
     * stored as their decimal text, so local id 12 is the key "12".
     */
    public static volatile ConcurrentHashMap<String, String> nameCache;

    /**
     * A null context is replaced by AppContext2's context. The size text from
     * CommonUtil.formatSize is then passed as the format argument of the string resource.
     */
    public static String formatSizeText(Context context, long size) {
        if (context == null) {
            context = AppContext2.getContext();
        }
        HiDiskCommonUtil.asLong(size);
        return context.getResources().getString(R.string.pcdir_upload_file_length_error_1, CommonUtil.formatSize(context, size));
    }

    /**
     * Unlike formatSizeText, this takes no context argument and returns "" when AppContext2 has
     * none.
     */
    public static String formatTimeText(long time) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return "";
        }
        HiDiskCommonUtil.asLong(time);
        return context.getResources().getString(R.string.iw_ltr_arab_escape, CommonUtil.formatFileSize(context, time));
    }

    public static DialogCallback getCallback() {
        return callback;
    }

    public static void setCallback(DialogCallback dialogCallback) {
        callback = dialogCallback;
    }

    public static void putOperationText(int key, String text) {
        operationTexts.put(key, text);
    }

    public static void clearOperationTexts() {
        operationTexts.clear();
    }

    public static String getOperationText(int key) {
        return operationTexts.get(key);
    }

    /**
     * Replaces the whole cache, so names put since the last call survive only if the database map
     * holds them. Running under the class lock means two concurrent callers rebuild one after the
     * other, and the later map wins.
     */
    public static void initNameCache() {
        synchronized (CloudUiUtil.class) {
            // A null result is replaced by an empty map, so nameCache is never left null after
            // this method.
            nameCache = DatabaseUtil.getInstance().queryNameMap();
            if (nameCache == null) {
                nameCache = new ConcurrentHashMap<>();
            }
            Resources resources = AppContext2.getContext().getResources();
            if (resources != null) {
                String rootName = resources.getString(R.string.hidisk_my_drive);
                String rootId = AccountManager4.getInstance().getRootId();
                // The root entry is put after the database map is loaded, so it overrides any
                // stored name for the root id. It is skipped when either the id or the localized
                // name is empty.
                if (!TextUtils.isEmpty(rootId)) {
                    if (!TextUtils.isEmpty(rootName)) {
                        nameCache.put(rootId, rootName);
                    }
                }
            }
        }
    }

    /**
     * Reads the last segment of the uri path as the item's local id and then caches the item's
     * name under both its ids. For example, a path ending "/files/42" sets local id 42. A null uri
     * or path returns early, leaving the item unchanged.
     */
    public static void updateLocalIdFromUri(CloudFileInfo cloudFileItem, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (path == null) {
            return;
        }
        try {
            // When the path has no separator, lastIndexOf gives -1, so the substring starts at 0
            // and the whole path is parsed. The local id is set only after parsing succeeds, so a
            // failed parse leaves the old local id in place and putName is not reached.
            cloudFileItem.setLocalId(NumberParser.parseInt(path.substring(path.lastIndexOf(File.separator) + 1)));
            putName(cloudFileItem);
        } catch (NumberFormatException e) {
            // Any other exception, such as one from a null item, is logged with its text and is
            // not rethrown.
            FilesLogger.error("CloudUiUtil", "parse int number format error");
        } catch (Exception e) {
            FilesLogger.error("CloudUiUtil", "parse int error: " + e.toString());
        }
    }

    /** The item just inserted at uri: its local id from the uri, and its name cached. */
    public static void putNameWithUri(CloudFileInfo cloudFileItem, Uri uri) {
        updateLocalIdFromUri(cloudFileItem, uri);
    }

    /**
     * A null or empty list does nothing and does not even initialise the cache. For each item the
     * rules match putName(CloudFileInfo), and a later item with the same id overwrites an earlier
     * one.
     */
    public static void putNames(ArrayList<CloudFileInfo> items) {
        if (items != null) {
            if (!items.isEmpty()) {
                if (nameCache == null) {
                    initNameCache();
                }
                Iterator<CloudFileInfo> it = items.iterator();
                while (it.hasNext()) {
                    CloudFileInfo item = it.next();
                    String fileId = item.getFileId();
                    String fileName = item.getFileName();
                    // The file id key is written only when both the id and the name are non-empty.
                    if (!(TextUtils.isEmpty(fileId) || TextUtils.isEmpty(fileName))) {
                        nameCache.put(fileId, fileName);
                    }
                    int localId = item.getLocalId();
                    // Local id 0 is skipped here. putNameById, by contrast, stores it.
                    if (!(localId == 0 || TextUtils.isEmpty(fileName))) {
                        nameCache.put(String.valueOf(localId), fileName);
                    }
                }
            }
        }
    }

    public static void putName(CloudFileInfo cloudFileItem) {
        if (nameCache == null) {
            initNameCache();
        }
        String fileId = cloudFileItem.getFileId();
        String fileName = cloudFileItem.getFileName();
        if (!(TextUtils.isEmpty(fileId) || TextUtils.isEmpty(fileName))) {
            nameCache.put(fileId, fileName);
        }
        int localId = cloudFileItem.getLocalId();
        if (!(localId == 0 || TextUtils.isEmpty(fileName))) {
            nameCache.put(String.valueOf(localId), fileName);
        }
    }

    /**
     * Only the file id key is written. Nothing is stored when either argument is empty.
     */
    public static void putName(String fileId, String fileName) {
        if (nameCache == null) {
            initNameCache();
        }
        if (!(TextUtils.isEmpty(fileId) || TextUtils.isEmpty(fileName))) {
            nameCache.put(fileId, fileName);
        }
    }

    /**
     * Unlike putName(CloudFileInfo), local id 0 is stored here too. Only an empty name is
     * rejected.
     */
    public static void putNameById(int localId, String fileName) {
        if (nameCache == null) {
            initNameCache();
        }
        if (!TextUtils.isEmpty(fileName)) {
            nameCache.put(String.valueOf(localId), fileName);
        }
    }

    /**
     * A non-empty file id takes precedence, and the local id is used only when the file id is
     * empty. On a cache miss the result comes from queryName, so it can be null.
     */
    public static String getFileName(String fileId, int localId) {
        // The readers also reload when the cache is empty, so if the database map is empty and no
        // root entry can be added, every call rebuilds the cache.
        if (nameCache == null || nameCache.isEmpty()) {
            initNameCache();
        }
        // Example: an empty fileId with localId 7 reads the key "7", while fileId "abc" reads
        // "abc" and ignores localId.
        String queryName = TextUtils.isEmpty(fileId) ? nameCache.get(String.valueOf(localId)) : nameCache.get(fileId);
        if (TextUtils.isEmpty(queryName)) {
            // The name returned by the query is not written back, so a repeated miss queries the
            // database again.
            return queryName(fileId, localId);
        }
        return queryName;
    }

    /**
     * Returns null for a null context. The choice runs in this order: a recent operation with a
     * device gives the device-specific sentence, and a device without a recent operation gives
     * just the device name. With no device, a recent operation gives the generic text, and
     * anything else gives null. Example: device "PC" with operation 5 is not recent, so the result
     * is the pc device name.
     */
    public static String getRecentText(Context context, String device, int operation) {
        if (context == null) {
            return null;
        }
        boolean isRecent = isRecentOperation(operation);
        // XOR with true negates, so hasDevice is true exactly when the device string is non-empty.
        boolean hasDevice = TextUtils.isEmpty(device) ^ true;
        if (isRecent && hasDevice) return getRecentDeviceText(context, device, operation);
        if (hasDevice) return getDeviceTypeName(context, device);
        if (!isRecent) return null;
        // Operation 5 never reaches this switch, because isRecentOperation rejects it and the
        // method has already returned null. Codes 0, 2, 8 and 9 share the update text.
        switch (operation) {
            case 0, 2, 8, 9 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_operation_update);
            }
            case 1 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_operation_add);
            }
            case 3 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_operation_copy);
            }
            case 4 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_operation_save);
            }
            case 6 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_operation_restore);
            }
            case 7 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_operation_move);
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Matching ignores case, and lowercasing with Locale.ENGLISH keeps it independent of the
     * device's locale, since for example a Turkish locale would lowercase "I" differently. An
     * unknown device gives null.
     */
    public static String getDeviceTypeName(Context context, String device) {
        switch (device.toLowerCase(Locale.ENGLISH)) {
            case "pad":
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pad);
            case "web":
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_web);
            case "phone":
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_phone);
            case "pc":
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pc);
            case "wechat":
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_wechat);
            default:
                return null;
        }
    }

    /**
     * An unrecognised device gives null, so getRecentText returns null for it even when the
     * operation is recent.
     */
    public static String getRecentDeviceText(Context context, String device, int operation) {
        switch (device.toLowerCase(Locale.ENGLISH)) {
            case "pad":
                return getPadOperationText(context, operation);
            case "web":
                return getWebOperationText(context, operation);
            case "phone":
                return getPhoneOperationText(context, operation);
            case "pc":
                return getPcOperationText(context, operation);
            case "wechat":
                return getWechatOperationText(context, operation);
            default:
                return null;
        }
    }

    /**
     * Uses the same grouping of codes as the generic texts in getRecentText. An unlisted code,
     * including 5, gives null.
     */
    public static String getPcOperationText(Context context, int operation) {
        switch (operation) {
            case 0, 2, 8, 9 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pc_update);
            }
            case 1 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pc_add);
            }
            case 3 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pc_copy);
            }
            case 4 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pc_save);
            }
            case 6 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pc_restore);
            }
            case 7 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pc_move);
            }
            default -> {
                return null;
            }
        }
    }

    public static String getPadOperationText(Context context, int operation) {
        switch (operation) {
            case 0, 2, 8, 9 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pad_update);
            }
            case 1 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pad_add);
            }
            case 3 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pad_copy);
            }
            case 4 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pad_save);
            }
            case 6 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pad_restore);
            }
            case 7 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_pad_move);
            }
            default -> {
                return null;
            }
        }
    }

    public static String getPhoneOperationText(Context context, int operation) {
        switch (operation) {
            case 0, 2, 8, 9 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_phone_update);
            }
            case 1 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_phone_add);
            }
            case 3 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_phone_copy);
            }
            case 4 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_phone_save);
            }
            case 6 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_phone_restore);
            }
            case 7 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_phone_move);
            }
            default -> {
                return null;
            }
        }
    }

    public static String getWebOperationText(Context context, int operation) {
        switch (operation) {
            case 0, 2, 8, 9 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_web_update);
            }
            case 1 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_web_add);
            }
            case 3 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_web_copy);
            }
            case 4 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_web_save);
            }
            case 6 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_web_restore);
            }
            case 7 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_web_move);
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Unlike the other devices, codes 0 and 9 have no text here and return null. Only 2 and 8
     * share the update text.
     */
    public static String getWechatOperationText(Context context, int operation) {
        switch (operation) {
            case 1 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_wechat_add);
            }
            case 2, 8 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_wechat_update);
            }
            case 3 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_wechat_copy);
            }
            case 4 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_wechat_save);
            }
            case 6 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_wechat_restore);
            }
            case 7 -> {
                return context.getString(com.huawei.hidisk.cloud.R.string.cloud_recent_device_wechat_move);
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Selects by the fileId column when fileId is non-empty, and otherwise by _id with localId.
     * Values are passed as selection arguments rather than concatenated into the SQL.
     */
    public static ArrayList<String> queryPathIds(String fileId, int localId) {
        if (nameCache == null || nameCache.isEmpty()) {
            initNameCache();
        }
        // The cache is made ready here even though this method does not read it.
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(fileId)) {
            selection = "_id = ? ";
            selectionArgs = new String[]{String.valueOf(localId)};
        } else {
            selection = "fileId = ? ";
            selectionArgs = new String[]{fileId};
        }
        return DatabaseUtil.getInstance().queryCloudParentIds(selection, selectionArgs);
    }

    public static ArrayList<CloudParentIdBean> queryParentIdBeans(String fileId, int localId) {
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(fileId)) {
            selection = "_id = ? ";
            selectionArgs = new String[]{String.valueOf(localId)};
        } else {
            selection = "fileId = ? ";
            selectionArgs = new String[]{fileId};
        }
        return DatabaseUtil.getInstance().queryCloudParentIdBeanList(selection, selectionArgs);
    }

    public static CloudParentIdBean queryParentIdBean(String fileId, int localId) {
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(fileId)) {
            selection = "_id = ? ";
            selectionArgs = new String[]{String.valueOf(localId)};
        } else {
            selection = "fileId = ? ";
            selectionArgs = new String[]{fileId};
        }
        return DatabaseUtil.getInstance().queryCloudParentId(selection, selectionArgs);
    }

    /**
     * This is getFileName's fallback on a cache miss, using the same rule for choosing between
     * fileId and localId.
     */
    public static String queryName(String fileId, int localId) {
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(fileId)) {
            selection = "_id = ? ";
            selectionArgs = new String[]{String.valueOf(localId)};
        } else {
            selection = "fileId = ? ";
            selectionArgs = new String[]{fileId};
        }
        return DatabaseUtil.getInstance().queryCloudFileName(selection, selectionArgs);
    }

    public static String queryFileId(String fileId, int localId) {
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(fileId)) {
            selection = "_id = ? ";
            selectionArgs = new String[]{String.valueOf(localId)};
        } else {
            selection = "fileId = ? ";
            selectionArgs = new String[]{fileId};
        }
        // Returns the first id in the list, or null when the query yields none.
        ArrayList<String> fileIds = DatabaseUtil.getInstance().queryFileIdList(selection, selectionArgs);
        if (fileIds.isEmpty()) {
            return null;
        }
        return fileIds.get(0);
    }

    /**
     * Looks up each id from queryPathIds in the cache and appends its name and a separator,
     * following the list order. Ids with no cached name are skipped, so a level can be missing
     * from the result. Example: names "Root" and "Docs" give "Root/Docs/". The result is "" when
     * there are no ids.
     */
    public static String getFullPath(String fileId, int localId) {
        if (nameCache == null || nameCache.isEmpty()) {
            initNameCache();
        }
        ArrayList<String> pathIds = queryPathIds(fileId, localId);
        if (pathIds.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String pathId : pathIds) {
            String name = nameCache.get(pathId);
            if (!TextUtils.isEmpty(name)) {
                sb.append(name);
                sb.append(File.separator);
            }
        }
        return sb.toString();
    }

    /**
     * Example: names "Root" and "Docs" with suffix "a.txt" give "Root/Docs/a.txt". With no ids the
     * suffix alone is returned.
     */
    public static String getFullPathWithSuffix(String fileId, int localId, String suffix) {
        if (nameCache == null || nameCache.isEmpty()) {
            initNameCache();
        }
        ArrayList<String> pathIds = queryPathIds(fileId, localId);
        if (pathIds.isEmpty()) {
            return suffix;
        }
        StringBuilder sb = new StringBuilder();
        for (String pathId : pathIds) {
            String name = nameCache.get(pathId);
            if (!TextUtils.isEmpty(name)) {
                sb.append(name);
                sb.append(File.separator);
            }
        }
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Fetches FragmentHost from ServiceLocator and takes the activity's proxy when the activity is
     * a split activity or is in split mode. Only a CloudDiskFragmentProxy yields a fragment. Any
     * exception is logged and null is returned.
     */
    public static Fragment getCloudDiskFragment(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            FragmentProxy fragmentProxy = null;
            FragmentHost fragmentHost = ServiceLocator.getInstance().getService(FragmentHost.class);
            if (fragmentHost != null && fragmentHost.isSplitActivity(activity)) {
                fragmentProxy = fragmentHost.getActivityProxy(activity);
            }
            if (fragmentHost != null && fragmentHost.isSplitMode(activity)) {
                fragmentProxy = fragmentHost.getActivityProxy(activity);
            }
            if (fragmentProxy != null) {
                if (fragmentProxy instanceof CloudDiskFragmentProxy) {
                    return ((CloudDiskFragmentProxy) fragmentProxy).getFragment();
                }
            }
        } catch (Exception e) {
            FilesLogger.error("CloudUiUtil", "get CloudDiskFragment error: " + e.toString());
        }
        return null;
    }

    // Operation codes that have a recent-list text; 5 has none.
    public static boolean isRecentOperation(int operation) {
        switch (operation) {
            case 0, 1, 2, 3, 4, 6, 7, 8, 9 -> {
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /** Percent done (0 to 100) of a transfer; an empty total counts as 0. */
    public static int calcProgress(long progress, long total) {
        if (total <= 0) {
            return 0;
        }
        // Clamping progress to total caps the result at 100. Multiplying before dividing keeps
        // integer precision: progress 50 of total 200 gives 5000 / 200 = 25.
        return (int) ((Math.min(progress, total) * 100) / total);
    }

    public static String formatFileSize(long size, boolean si) {
        // Always uses AppContext2's context, so callers need none.
        return CommonUtil.formatFileSize(AppContext2.getContext(), size, si);
    }

    /** A download's row is worth refreshing only while an activity of the app is up. */
    public static boolean shouldRefreshItem(DownloadItem2 item) {
        return item != null && ActivityCallbacks.getActivity() != null;
    }

    /**
     * The cloud folder list on screen, when the cloud disk fragment shown is one: the split pane's,
     * else the activity's content (FileManager's Cloud tab).
     */
    public static CloudListController getListController() {
        Activity activity = ActivityCallbacks.getActivity();
        Fragment fragment = getCloudDiskFragment(activity);
        // The content fragment is used only when no split-mode cloud fragment was found.
        if (fragment == null && activity != null) {
            fragment = activity.getFragmentManager().findFragmentById(R.id.content);
        }
        // instanceof is false for null, so a missing fragment or one of another type gives null.
        return fragment instanceof CloudListController ? (CloudListController) fragment : null;
    }

    /** The cloud search results on screen, when the top activity shows them. */
    public static CloudListController getSearchController() {
        Activity top = ActivityCallbacks.getTopActivity();
        // Only the top activity itself is checked, not its fragments.
        return top instanceof CloudListController ? (CloudListController) top : null;
    }
}
