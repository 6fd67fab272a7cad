package com.huawei.hidisk.cloud.drive.expand.util;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.hidisk.cloud.drive.asset.db.AssetDBManager;

import java.util.Locale;
import java.util.UUID;

import unnamed.CloudException;
import unnamed.CloudFileInfo;
import unnamed.CloudFileTask;
import unnamed.FilesLogger;
import unnamed.UploadTask;

/** Headers and small rules shared by the drive requests. */
public final class DriveUtil {
    /** The header in which the drive gives the change cursor after a change. */
    public static final String NEW_START_CURSOR = "x-hw-new-start-cursor";

    private DriveUtil() {
    }

    /** A trace id for each request, and with device headers the app version and device kind. */
    public static void setCommonHeaders(HttpHeaders headers, boolean withDeviceHeaders) {
        if (headers == null) {
            return;
        }
        if (headers.get("x-hw-trace-id") == null) {
            headers.set("x-hw-trace-id", UUID.randomUUID().toString());
        }
        if (withDeviceHeaders) {
            headers.set("x-hw-app-version", "1");
            headers.set("x-hw-device-category", "phone");
            headers.set("x-hw-language", Locale.getDefault().toLanguageTag());
        }
    }

    public static void setCommonHeaders(HttpHeaders headers) {
        setCommonHeaders(headers, true);
    }

    /**
     * The x-hw-options of a change to a file: a recycled file goes as "recycle", any other lets the
     * drive recycle it along with a recycled folder ("implicitlyRecycle"). A request may set its
     * own options after this.
     */
    public static void setHeaderOptions(HttpHeaders headers, CloudFileInfo file) {
        if (headers == null || file == null) {
            return;
        }
        headers.set("x-hw-options", file.isRecycled() ? "recycle" : "implicitlyRecycle");
    }

    /**
     * Escapes backslashes and single quotes so a name stays inside the quoted literal of a query,
     * e.g. it's becomes it\'s.
     */
    public static String escapeQueryLiteral(String name) {
        return name.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static String getNewStartCursor(HttpHeaders responseHeaders) {
        return responseHeaders == null ? null : responseHeaders.getFirstHeaderStringValue(NEW_START_CURSOR);
    }

    /** A batch is sent when it holds max requests, or when every one of total is dealt with. */
    public static boolean isBatchFullFilled(int max, int total, int dealt, int batchSize) {
        return batchSize > 0 && (batchSize >= max || dealt >= total);
    }

    /** Forgets the asset state of an upload and of its thumbnail. */
    public static void clearAssetDb(String uploadTag, String thumbnailTag, SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        try {
            db.delete("t_asset_status", "localId = ? OR localId = ?", new String[] {uploadTag, thumbnailTag});
        } catch (RuntimeException e) {
            FilesLogger.e("DriveUtil", "clearAssetDb: " + e.getMessage());
        }
    }

    public static void clearAssetDbByLocalId(int localId) {
        String tag = "CloudDisk_" + localId;
        clearAssetDb(tag, tag + "_thumbnail", AssetDBManager.getDB());
    }

    /** The asset tag of an automatic upload: its local file. */
    public static String getAutoUploadLocalId(CloudFileTask item) {
        return "AutoUpload_" + item.getFilePath();
    }

    /** The asset tag of the upload of a new document made in the cloud disk. */
    public static String getCreateFileUploadLocalId(CloudFileInfo file) {
        return "CreateFile_" + file.getLocalId();
    }

    /** The asset tag of the upload of a local file for a share link. */
    public static String getShareUploadLocalId(UploadTask task) throws CloudException {
        if (task == null) {
            throw new CloudException(9008, "share upload task is null");
        }
        return "ShareUpload_" + task.getNotifyId();
    }
}
