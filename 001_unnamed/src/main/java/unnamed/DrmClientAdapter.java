/*
 * Answers the file lists' DRM questions and opens files for viewing. Every check is gated on
 * DrmHelper.isDrmFile, so a rejected path reads as TYPE_NONE, not right-available and forwardable.
 * The three delivery predicates derive from getDrmType, and every view overload funnels into the
 * seven-argument viewSelectedSingleFile.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.huawei.hidisk.common.view.adapter.drm.DrmManagerAdapter;

import java.io.File;
import java.util.Locale;

/**
 * The DRM checks and the viewer of the file lists, on the platform's DRM framework. Every query
 * opens its own client and closes it again; a framework that is missing or fails answers as for
 * a file without DRM. Delivery types follow OMA DRM v1: a separate-delivery file is a .dcf, a
 * message with no rights constraints is forward-locked, one with constraints is combined delivery.
 */
public class DrmClientAdapter implements DrmManagerAdapter {
    /**
     * Results of getDrmType; any path DrmHelper.isDrmFile rejects, including every path while DRM
     * is off, gets TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FORWARD_LOCK = 1;
    public static final int TYPE_COMBINED_DELIVERY = 2;
    public static final int TYPE_SEPARATE_DELIVERY = 3;

    private static final String TAG = "DrmClientAdapter";
    /**
     * Authority handed to FileProvider.getUriForFile; a name no FileProvider answers to makes it
     * throw IllegalArgumentException, which viewing catches.
     */
    private static final String FILE_PROVIDER = "com.huawei.filemanager.share.fileprovider";

    private interface Query<T> {
        T run(DrmManagerClient client);
    }

    /**
     * With no app context it returns fallback without opening a client, and a null result also
     * becomes fallback, so a non-null fallback means never null.
     */
    private static <T> T query(T fallback, Query<T> query) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return fallback;
        }
        DrmManagerClient client = null;
        try {
            client = new DrmManagerClient(context);
            T result = query.run(client);
            return result == null ? fallback : result;
        } catch (RuntimeException | LinkageError e) {
            FilesLogger.logWarn(TAG, "drm query failed: " + e.getMessage());
            return fallback;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    @Override
    public boolean isDrm(File file) {
        return file != null && DrmHelper.isDrmFile(file.getPath());
    }

    @Override
    public int getDrmType(String file) {
        // The DRM test comes first, so a null path returns TYPE_NONE before toLowerCase could see
        // it.
        if (!DrmHelper.isDrmFile(file)) {
            return TYPE_NONE;
        }
        // Locale.ROOT keeps the suffix test independent of the device language; e.g. song.DCF
        // lowers to song.dcf and yields TYPE_SEPARATE_DELIVERY without asking for rights.
        if (file.toLowerCase(Locale.ROOT).endsWith(".dcf")) {
            return TYPE_SEPARATE_DELIVERY;
        }
        // Null constraints (query failed) and an empty set both count as forward lock; e.g. one
        // constraint entry gives TYPE_COMBINED_DELIVERY.
        ContentValues constraints = getRightInfo(file);
        return constraints == null || constraints.size() == 0 ? TYPE_FORWARD_LOCK : TYPE_COMBINED_DELIVERY;
    }

    @Override
    public boolean forwardLocked(String path) {
        // Non-DRM files pass canForward, so only DRM content whose transfer rights are not valid
        // reads as forward-locked.
        return !DrmHelper.canForward(path);
    }

    @Override
    public boolean isRightAvailable(String filePath) {
        if (!DrmHelper.isDrmFile(filePath)) {
            return false;
        }
        // Boolean.FALSE as fallback keeps the unboxed result from ever meeting null.
        return query(Boolean.FALSE,
                client -> client.checkRightsStatus(filePath) == DrmStore.RightsStatus.RIGHTS_VALID);
    }

    @Override
    public boolean isCombinedDeliveryType(String filePath) {
        return getDrmType(filePath) == TYPE_COMBINED_DELIVERY;
    }

    @Override
    public boolean isSeparateDeliveryType(String filePath) {
        return getDrmType(filePath) == TYPE_SEPARATE_DELIVERY;
    }

    @Override
    public boolean isForwardLockType(String filePath) {
        return getDrmType(filePath) == TYPE_FORWARD_LOCK;
    }

    @Override
    public void viewSelectedSingleFile(Activity context, File file, DialogInterface.OnKeyListener onKeyListener,
                                       ToastHelper toastHelper, int fileType) {
        // Defaults: isDecrypt false, autoOpen true.
        viewSelectedSingleFile(context, file, onKeyListener, toastHelper, fileType, false, true);
    }

    @Override
    public void viewSelectedSingleFileCache(Activity context, FileInfo2 fileItem,
                                            DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper,
                                            int fileType) {
        viewSelectedSingleFileCache(context, fileItem, onKeyListener, toastHelper, fileType, false, true, false);
    }

    /**
     * Hands the file to the app that shows its (original) type. A DRM file without valid rights
     * is not opened.
     */
    @Override
    public void viewSelectedSingleFile(Activity context, File file, DialogInterface.OnKeyListener onKeyListener,
                                       ToastHelper toastHelper, int fileType, boolean isDecrypt, boolean autoOpen) {
        if (context == null || file == null) {
            return;
        }
        String path = file.getPath();
        boolean isDrm = DrmHelper.isDrmFile(path);
        // The caller learns nothing of the refusal beyond a log entry.
        if (isDrm && !isRightAvailable(path)) {
            FilesLogger.logWarn(TAG, "no valid rights to view the file");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the content URI that FileProvider issues.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
            // A DRM file is typed by the MIME type beneath its protection so the matching viewer
            // is chosen; other files are typed from their path.
            intent.setDataAndType(uri, isDrm ? getOriginalMimeType(path)
                    : MimeTypeUtils.resolve(path, false).getMimeType());
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FilesLogger.logWarn(TAG, "cannot view the drm file: " + e.getMessage());
        }
    }

    @Override
    public void viewSelectedSingleFileCache(Activity context, FileInfo2 fileItem,
                                            DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper,
                                            int fileType, boolean isDecrypt, boolean autoOpen) {
        viewSelectedSingleFileCache(context, fileItem, onKeyListener, toastHelper, fileType, isDecrypt, autoOpen,
                false);
    }

    @Override
    public void viewSelectedSingleFileCache(Activity context, FileInfo2 fileItem,
                                            DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper,
                                            int fileType, boolean isDecrypt, boolean autoOpen, boolean needCallback) {
        // A null item is ignored; otherwise its File goes to the viewer with isDecrypt and
        // autoOpen passed along.
        if (fileItem != null) {
            viewSelectedSingleFile(context, fileItem.getFile(), onKeyListener, toastHelper, fileType, isDecrypt,
                    autoOpen);
        }
    }

    @Override
    public ContentValues getRightInfo(String strPath) {
        // Non-DRM paths return null without opening a client, the same answer a failed query
        // gives.
        if (!DrmHelper.isDrmFile(strPath)) {
            return null;
        }
        return query(null, client -> client.getConstraints(strPath, DrmStore.Action.DEFAULT));
    }

    @Override
    public String getOriginalMimeType(String filePath) {
        if (!DrmHelper.isDrmFile(filePath)) {
            return null;
        }
        return query(null, client -> client.getOriginalMimeType(filePath));
    }
}
