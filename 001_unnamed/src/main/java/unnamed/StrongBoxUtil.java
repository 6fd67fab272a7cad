/*
 * Opens files from a box through VIEW intents and builds the current box's description.
 * openFileFromFragment checks the host activity and hands a new intent to openFile. openFile works
 * out the MIME type and content Uri, then takes one of three paths: it starts vCards for a result,
 * sends other files through startViewerActivity, or shows a no-type dialog when no type is known.
 * Start failures are logged, and a missing activity is also reported to the MessageSink.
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

public class StrongBoxUtil {

    public static String adjustMimeForType(String mime, int type) {
        String newMime = mime;
        if (type == 2 && mime != null && !mime.startsWith("video")) {
            newMime = "video/*";
        } else if (type == 4 && mime != null && !mime.startsWith("audio")) {
            newMime = "audio/*";
        }
        return newMime;
    }

    public static String getSelectedFileDesc() {
        return describeFile(StrongBoxManager.getInstance().getCurrentBoxInfo());
    }

    /**
     * Returns an empty string when there is no box or the box has no name (a new safe has none:
     * its folder is named by its id), and the screens then show their title. The path is appended
     * only if it is non-empty, for example name "A" with path "B" gives "A (B)".
     */
    public static String describeFile(BoxInfo boxInfo) {
        if (boxInfo == null) {
            return "";
        }
        String name = boxInfo.getDescription();
        String pathName = PathManager.getInstance().getPathDisplayName(boxInfo.getPath());
        if (name == null || name.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(name);
        if (pathName != null && !pathName.isEmpty()) {
            builder.append(" (");
            builder.append(pathName);
            builder.append(")");
        }
        return builder.toString();
    }

    /**
     * Substring match, so any type containing zip, rar or 7z counts; mime must not be null.
     */
    public static boolean isArchiveMime(String mime) {
        return mime.contains("zip") || mime.contains("rar") || mime.contains("7z");
    }

    public static void reportStartError(String tag, MessageSink sink, Exception e) {
        FilesLogger.logError("StrongBoxUtil", "onErrorForStartActivity errMsg: " + tag + " : " + e.toString());
        if (e instanceof ActivityNotFoundException) {
            // Only a missing activity is reported through the sink; every other exception is only
            // logged above.
            sink.showMessage(R.string.open_failure_msg, 0);
        }
    }

    public static void startViewerActivity(File file, Activity activity, Intent intent, MessageSink sink) {
        try {
            // Any exception from opening is caught here, so callers of this method never see the
            // failure.
            FileOpener.openFileWithIntent(activity, intent, file, 3, 0);
        } catch (Exception e) {
            FilesLogger.logError("StrongBoxUtil", "start activity error " + e.toString());
            reportStartError("viewSelectedSingleNormalFile", sink, e);
        }
    }

    public static void openFileFromFragment(Fragment fragment, File file, MessageSink sink, int type, boolean openWithOtherApp) {
        Activity activity;
        // Stays true when there is no fragment. A null fragment, a fragment with no activity or a
        // finishing activity all end the call without opening anything.
        boolean isFinishing = true;
        if (fragment != null) {
            activity = fragment.getActivity();
            if (activity == null || activity.isFinishing()) {
                isFinishing = true;
            } else {
                isFinishing = false;
            }
        } else {
            activity = null;
        }
        if (isFinishing) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("openWithOtherApp", openWithOtherApp);
        openFile(activity, intent, file, sink, type);
    }

    public static void openFile(Activity activity, Intent intent, File file, MessageSink sink, int type) {
        // The resolver activity is the default target; later steps may switch it to the archive
        // preview or another component.
        intent.setClass(activity, BoxResolverActivity.class);
        MimeType mimeType = MimeTypeUtils.getMimeTypeForFile(file);
        String mimeTypeText = mimeType.getMimeType();
        // Checks only the type from MimeTypeUtils, before the extension fallback, so a type found
        // by extension alone never adds fileUri.
        if (mimeTypeText != null && isArchiveMime(mimeTypeText)) {
            intent.putExtra("fileUri", Uri.fromFile(file));
        }
        MediaUriHelper.MediaInfo info = MediaUriHelper.getInfoWithShareUri(file, true);
        if (mimeTypeText == null) {
            // Fallback when no type is known: the extension is lowercased with the default locale
            // before the lookup, and the lookup can itself return null.
            mimeTypeText = MimeTypeMap.getSingleton().getMimeTypeFromExtension(HiDiskCommonUtil.getFileExtension(file).toLowerCase(Locale.getDefault()));
        }
        if (mimeType.isMedia()) {
            // For media files, FileOpener picks the type from the media info's type, the file and
            // the type found so far.
            mimeTypeText = FileOpener.chooseMimeType(info.getMimeType(), file, mimeTypeText);
        }
        String adjusted = adjustMimeForType(mimeTypeText, type);
        Uri uri = info.getUri();
        AnalyticsReportUtil.reportSafeBox("viewOpenTypeFile type: " + adjusted);
        // Logs the media Uri before the FileProvider fallback below, so the log can show null.
        FilesLogger.logInfo("StrongBoxUtil", "viewOpenTypeFile data= " + uri + ", type= " + adjusted);
        if (uri == null) {
            uri = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", file);
        }
        if (adjusted != null) {
            if ("text/x-vcard".equals(adjusted)) {
                // vCards always get a FileProvider Uri, even when a media Uri was found.
                Uri vCardUri = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", file);
                intent.addFlags(3);
                intent.setDataAndType(vCardUri, adjusted);
                try {
                    activity.startActivityForResult(intent, 2);
                } catch (RuntimeException e) {
                    // ActivityNotFoundException is a RuntimeException, so a missing handler lands
                    // here and shows the failure message.
                    reportStartError("displayRequestDialog", sink, e);
                } catch (Exception e) {
                    FilesLogger.logError("StrongBoxUtil", "viewFile error: " + e.toString());
                }
            } else {
                if (isArchiveMime(adjusted)) {
                    intent.setClass(activity, ArchivePreviewActivity.class);
                    intent.putExtra("canFinishByFileManager", true);
                } else if (adjusted.equals("text/vnd.sun.j2me.app-descriptor")) {
                    // setFlags replaces every flag set so far, so it has to come before the
                    // addFlags call below.
                    intent.setFlags(50331648);
                    intent.setClassName("jp.aplix.midp", "jp.aplix.midp.MidletInstaller");
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("ClearTrace", true);
                bundle.putBoolean("IgnoreImportRoaming", true);
                intent.putExtras(bundle);
                intent.setDataAndType(uri, adjusted);
                intent.addFlags(3);
                startViewerActivity(file, activity, intent, sink);
            }
        } else {
            // Reached when no step could find a type.
            FileOpener.showNoTypeDialogDefault(activity, file, null, sink, 3, false, intent);
        }
    }
}
