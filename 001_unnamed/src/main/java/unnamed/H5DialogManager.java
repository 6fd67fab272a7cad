/*
 * Fetches the entry or exit H5 dialog information from a content provider and returns it as a
 * Bundle. queryDialogBundle uses a device-protected storage context on API 24 and above. It reads
 * the first column of the first cursor row as JSON, parses it into H5DialogInfo with Gson, and
 * toBundle copies the fields into string and int keys. The result is null when the resolver is
 * missing, the provider is unavailable, no cursor comes back, parsing throws, or the JSON yields
 * null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.huawei.android.hicloud.notification.bean.H5DialogInfo;

public class H5DialogManager {

    public static final Uri ENTRY_DIALOG_URI = Uri.parse("content://com.huawei.android.hicloud.clouddriveh5dialogprovider/path_get_entry_h5_dialog_info");

    public static final Uri EXIT_DIALOG_URI = Uri.parse("content://com.huawei.android.hicloud.clouddriveh5dialogprovider/path_get_exit_h5_dialog_info");

    public final Bundle queryDialogBundle(Uri uri) {
        Context protectedContext = getProtectedContext(AppContext2.getContext());
        ContentResolver contentResolver = protectedContext.getContentResolver();
        if (contentResolver == null) {
            FilesLogger.e("CloudDriveH5DialogManager", "getContentResolver is null");
            return null;
        }
        Bundle bundle = null;
        Cursor cursor = null;
        try {
            // The query runs only when the provider is available; otherwise the cursor stays null
            // and the method returns null.
            if (DeviceUtils.isProviderAvailable(uri, protectedContext)) {
                cursor = contentResolver.query(uri, null, null, null, null);
            }
            if (cursor != null) {
                // The result of moveToNext is not checked. On an empty cursor, getString throws,
                // the catch below logs it, and the method returns null.
                cursor.moveToNext();
                bundle = toBundle(new Gson().fromJson(cursor.getString(0), H5DialogInfo.class));
            }
        } catch (Exception e) {
            FilesLogger.e("CloudDriveH5DialogManager", "query error, exception: " + e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bundle;
    }

    public Bundle getEntryDialogInfo() {
        return queryDialogBundle(ENTRY_DIALOG_URI);
    }

    public final Bundle toBundle(H5DialogInfo h5DialogInfo) {
        if (h5DialogInfo == null) {
            FilesLogger.i("CloudDriveH5DialogManager", "query error, value is null");
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", h5DialogInfo.getUrl());
        // Always true, whatever the dialog info contains.
        bundle.putBoolean("isEnableJs", true);
        bundle.putString("notifyType", h5DialogInfo.getNotifyType());
        bundle.putString("notifyUri", h5DialogInfo.getNotifyUri());
        bundle.putString("activeUri", h5DialogInfo.getActiveUri());
        bundle.putString("packageId", h5DialogInfo.getPackageId());
        bundle.putInt("notifyAction", h5DialogInfo.getNotifyAction());
        bundle.putString("gradeCode", h5DialogInfo.getGradeCode());
        bundle.putString("expireTime", h5DialogInfo.getExpireTime());
        return bundle;
    }

    public Bundle getExitDialogInfo() {
        return queryDialogBundle(EXIT_DIALOG_URI);
    }

    public Context getProtectedContext(Context context) {
        // Device-protected storage contexts exist only from API 24, so older devices use the
        // context as given.
        if (Build.VERSION.SDK_INT >= 24) {
            return context.createDeviceProtectedStorageContext();
        }
        return context;
    }
}
