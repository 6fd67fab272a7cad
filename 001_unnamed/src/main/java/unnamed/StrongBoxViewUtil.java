/*
 * Opens a box file in a viewer: viewFile checks that the fragment's activity is live and builds an
 * ACTION_VIEW intent, then startViewerIntent chooses the MIME type and data URI and routes the
 * launch. vCard files are started directly for a result with a FileProvider URI. Archives go to an
 * in-app preview activity, the Java app descriptor type to a fixed external installer, and other
 * types through ThirdOpenUtil. A file with no resolvable type shows a no-type dialog. The other
 * helpers force wildcard types for video or audio parents, report launch errors and build a label
 * for the current box.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.archive.ArchivePreviewActivity;
import com.huawei.hidisk.view.activity.strongbox.BoxResolverActivity;

import java.io.File;
import java.util.Locale;

/**
 * Contains the StrongBox view file methods
 *
 */
public class StrongBoxViewUtil {
    private static final int VIDEO_TYPE = 2;
    private static final int AUDIO_TYPE = 4;
    private static final String VCARD_MIME_TYPE = "text/x-vcard";
    private static final String JAVA_MIME_TYPE = "text/vnd.sun.j2me.app-descriptor";

    /**
     * viewFile
     *
     * @param fragment Fragment
     * @param file file
     * @param toastHelper ToastHelper
     * @param parentType parent type
     * @param finishByFileManager whether the file is opened with another app
     */
    public static void viewFile(Fragment fragment, File file, ToastHelper toastHelper,
                                int parentType, boolean finishByFileManager) {
        // Nothing is launched when the fragment is null, has no activity or its activity is
        // finishing.
        Activity activity = null;
        boolean isActivityFinishing = true;
        if (fragment != null) {
            activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                isActivityFinishing = false;
            }
        }

        if (isActivityFinishing) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("openWithOtherApp", finishByFileManager);
        startViewerIntent(activity, intent, file, toastHelper, parentType);
    }

    public static void startViewerIntent(Activity activity, Intent intent, File file,
                                          ToastHelper toastHelper, int parentType) {
        // BoxResolverActivity is the default target; later branches may replace the class, and the
        // no-type dialog receives the intent as prepared so far.
        intent.setClass(activity, BoxResolverActivity.class);
        String type = null;

        final MimeType mimeType = MimeTypeUtils.resolve(file);
        String name = mimeType.getMimeType();
        // The fileUri extra is added only when MimeTypeUtils already reports an archive type.
        if (name != null && StrongBoxViewUtil.isArchiveMimeType(name)) {
            intent.putExtra("fileUri", Uri.fromFile(file));
        }
        // The record's URI is preferred as the intent data, while the record's MIME type is
        // consulted only for media files.
        MediaUriHelper.MediaRecord record = MediaUriHelper.getOrCreateRecord(file, true);
        Uri data = record.getUri();

        // When MimeTypeUtils gives no name, the platform extension map is tried with the extension
        // lowercased in the default locale; the result may still be null.
        if (name == null) {
            final String extension = HiDiskCommonUtil.getFileExtension(file);
            name = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.getDefault()));

        }
        // Either way, a video or audio parentType replaces a type of another family with the
        // matching wildcard.
        if (mimeType.isMedia()) {
            type = ThirdOpenUtil.chooseMimeType(record.getMimeType(), file, name);
            type = adjustMimeForType(type, parentType);
        } else {
            type = adjustMimeForType(name, parentType);
        }

        DebugLog.log("viewOpenTypeFile type: " + type);
        FilesLogger.i("StrongBoxUtil", "viewOpenTypeFile data= " + data + ", type= " + type);

        if (data == null) {
            // fall back to a FileProvider uri
            data = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", file);
        }

        if (type != null) {
            // vCard always gets a FileProvider URI, even when the record supplied one, and
            // launches with request code 2 directly instead of through startActivitySafely; only
            // ActivityNotFoundException shows a toast, other failures are just logged.
            if (VCARD_MIME_TYPE.equals(type)) {
                data = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(data, type);
                try {
                    activity.startActivityForResult(intent, 2);
                } catch (RuntimeException e) {
                    logStartActivityError("displayRequestDialog", toastHelper, e);
                } catch (Exception e) {
                    FilesLogger.e("StrongBoxUtil", "viewFile error: " + e.toString());
                }
                return;
            } else if (isArchiveMimeType(type)) {
                // This check runs on the final type, so an extension-derived archive type also
                // opens the preview even though the fileUri extra was added only for MimeTypeUtils
                // names.
                intent.setClass(activity, ArchivePreviewActivity.class);
                intent.putExtra("canFinishByFileManager", true);
            } else if (type.equals(JAVA_MIME_TYPE)) {
                // setFlags replaces any flags already on the intent rather than adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                intent.setClassName("jp.aplix.midp", "jp.aplix.midp.MidletInstaller");
            }

            // These extras and the read and write grants apply to every non-vCard path, including
            // archive preview and the installer.
            Bundle bundle = new Bundle();
            bundle.putBoolean("ClearTrace", true);
            bundle.putBoolean("IgnoreImportRoaming", true);
            intent.putExtras(bundle);
            intent.setDataAndType(data, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivitySafely(file, activity, intent, toastHelper);
        } else {
            // With no type, the user is asked how to open the file, and the prepared intent is
            // passed along.
            ThirdOpenUtil.showOpenNoTypeDialog(activity, file, null, toastHelper, 3, false, intent);
        }
    }

    /**
     * Any launch exception is logged; only ActivityNotFoundException also shows the failure toast.
     */
    public static void startActivitySafely(File selectFile, Activity activity, Intent intent, ToastHelper toastHelper) {
        try {
            ThirdOpenUtil.launchOpenIntent(activity, intent, selectFile, 3, 0);
        } catch (Exception e) {
            FilesLogger.e("StrongBoxUtil", "start activity error " + e.toString());
            logStartActivityError("viewSelectedSingleNormalFile", toastHelper, e);
        }
    }

    /**
     * Plain substring test, so application/zip and application/x-7z-compressed both match;
     * mimeType must not be null.
     */
    public static boolean isArchiveMimeType(String mimeType) {
        return mimeType.contains("zip") || mimeType.contains("rar") || mimeType.contains("7z");
    }

    public static String adjustMimeForType(String mime, int type) {
        String result = mime;
        if (type == VIDEO_TYPE && result != null && !result.startsWith("video")) {
            result = "video/*";
        } else if (type == AUDIO_TYPE && result != null && !result.startsWith("audio")) {
            result = "audio/*";
        }
        return result;
    }

    public static void logStartActivityError(String errMsg, ToastHelper toastHelper, Exception e) {
        FilesLogger.e("StrongBoxUtil", "onErrorForStartActivity errMsg: " + errMsg + " : " + e.toString());
        if (e instanceof ActivityNotFoundException) {
            toastHelper.showToast(R.string.open_failure_msg, 0);
        }
    }

    public static String getCurrentBoxDescription() {
        return describeFile(StrongBoxManager.getInstance().getCurrentBox());
    }

    /**
     * Gives the description followed by the display path in parentheses when that path is
     * non-empty, or an empty string when the box is null or its description is empty.
     */
    public static String describeFile(BoxInfo boxInfo) {
        if (boxInfo != null) {
            final String description = boxInfo.getDescription();
            final String bundlePath = PathManager.getInstance().getDisplayName(boxInfo.getPath());
            if (description != null && !description.isEmpty()) {
                final StringBuilder builder = new StringBuilder();
                builder.append(description);
                if (bundlePath != null && !bundlePath.isEmpty()) {
                    builder.append(" (");
                    builder.append(bundlePath);
                    builder.append(")");
                }
                return builder.toString();
            }
        }
        return "";
    }
}
