/*
 * Opens a single file in another app from an Activity by choosing a MIME type, building a VIEW
 * intent and picking a launch path. viewSelectedSingleFile is the main entry: it resolves the
 * type, gets a content or media URI, adds extras and URI grants, and then hands off. It can go to
 * a chooser (viewLocalFile/viewRemoteFile), the open-with menu activity, a fixed audio/video
 * player, CustomOpenTypeActivity, or an "open as" dialog when no type is known. The dialog index
 * flows through openFileInType and applyTypeForIndex back into the same launch helpers. The only
 * shared state is the static dialog, which releaseDialog clears.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.UserHandle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hihonor.android.os.UserHandleEx;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.view.activity.open.CustomOpenTypeActivity;
import com.huawei.hidisk.common.view.dialog.CustomDialog;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

/**
 * Stateless static helpers apart from the shared dialog field, so every method can be called from
 * any screen that owns an Activity.
 */
public class ThirdOpenUtil {
    /**
     * Holds the last "open as" dialog built by showOpenNoTypeFile or showNoTypeDialogDefault; each
     * call replaces it, and releaseDialog dismisses and clears it, so the host should call
     * releaseDialog when it goes away.
     */
    public static volatile CustomDialog dialog;

    /**
     * Shows a list dialog of generic types; the tapped row index goes to openFileInType, which
     * maps it to a MIME type through applyTypeForIndex, and the dialog is dismissed after the
     * launch attempt.
     */
    public static void showOpenNoTypeFile(final Activity activity, final File file,
            final DialogInterface.OnKeyListener onKeyListener, final ToastHelper toastHelper, final int openType,
            final boolean isFromCloud, final Intent intent, boolean isFromDrive) {
        // A finishing Activity cannot host a dialog window, so no dialog is created and the static
        // field keeps its previous value.
        if (activity == null || activity.isFinishing()) {
            FilesLogger.logInfo("ThirdOpenUtil", "showOpenNoTypeFile() activity is null  or finish return ");
            return;
        }
        dialog = new CustomDialog(activity);
        dialog.setTitle(R.string.title_open_to);
        // The order of entries in this string array must match the index cases in
        // applyTypeForIndex (0 text, 1 audio, 2 video, 3 image, 4 package archive, 5 application).
        dialog.setItems(activity.getResources().getStringArray(R.array.open_file_no_type),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFileInType(activity, which, file, toastHelper, openType, isFromCloud, intent, isFromDrive);
                        dialog.dismiss();
                    }
                });
        dialog.setOnKeyListener(onKeyListener);
        // The style getter is called twice; the dialog keeps its default look when no style is
        // configured.
        if (HiDiskCommonUtil.getDialogStyle() != null) {
            dialog.setDialogStyle(HiDiskCommonUtil.getDialogStyle());
        }
        dialog.show();
    }

    /**
     * Routes by MIME string: vCard and MIDlet descriptors get special handling, audio/video with
     * openType 0 goes to openAudioOrVideo, and everything else goes to openSingleNormalFile.
     * mimeTypeStr must be non-null because startsWith is called on it directly.
     */
    public static void openFileByType(Activity activity, Intent intent, Uri uri, File file,
            DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper,
            MimeType mimeType, String mimeTypeStr, int savePathFlag, int openType) {
        // Audio/video routing needs both conditions: for example "video/mp4" with openType 0
        // reaches openAudioOrVideo, but "video/mp4" with openType 1 falls into the other branches
        // and ends in openSingleNormalFile.
        if (!(mimeTypeStr.startsWith("audio") ||
                mimeTypeStr.startsWith("video")) ||
                openType != 0) {
            // A vCard is started with the intent as given; if no app handles it, the failure is
            // only logged and the user sees no toast.
            if ("text/x-vcard".equals(mimeTypeStr)) {
                try {
                    intent.setDataAndType(uri, mimeTypeStr);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FilesLogger.logError("ThirdOpenUtil", "ActivityNotFoundException e: " + e.toString());
                }
            } else if (mimeTypeStr.equals("text/vnd.sun.j2me.app-descriptor")) {
                // setFlags replaces the whole flag set, so the URI grant flags added earlier to
                // this intent are not carried into this launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                // An explicit class targets one installer; if it is absent, the start throws and
                // the catch below shows the open-failure toast.
                intent.setClassName("jp.aplix.midp", "jp.aplix.midp.MidletInstaller");
                try {
                    intent.setDataAndType(uri, mimeTypeStr);
                    // savePathFlag is passed on as the openType for startActivityForRequest, so it
                    // decides the request code and whether the strong-box extra is set.
                    startFileActivityForRequest(activity, intent, file, savePathFlag);
                } catch (Exception e) {
                    String exception = "showOpenTypeFile Exception. " + e.toString();
                    FilesLogger.logInfo("ThirdOpenUtil", exception);
                    toastHelper.showToast(R.string.open_failure_msg, Toast.LENGTH_SHORT);
                }
            } else {
                openSingleNormalFile(activity, intent, uri, file,
                        onKeyListener, toastHelper, mimeType, mimeTypeStr, savePathFlag, openType);
            }
        } else {
            openAudioOrVideo(activity, intent, uri,
                    file, onKeyListener, toastHelper, mimeType, mimeTypeStr, savePathFlag, openType);
        }
    }

    /**
     * Checks installation with the application context and returns a component only when the
     * package is present, otherwise null; callers treat null as "fall back to the generic open".
     */
    public static ComponentName componentIfInstalled(String pkg, String cls) {
        return PackageUtils.isAppInstalled(AppManager.getInstance().getContext(), pkg) ?
                new ComponentName(pkg, cls) :
                null;
    }

    /**
     * Prefers the media store mime type unless it merely equals the file extension.
     *
     * @param mimeTypeStr mime type from the media info
     * @param file        target file
     * @param mimeType    current mime type
     * @return new mimeType;
     */
    public static String chooseMimeType(String mimeTypeStr, File file, String mimeType) {
        // Example: a media-store value "mp4" for clip.mp4 equals the extension, so the current
        // mimeType is kept; "video/mp4" differs and is returned; a null media value also keeps
        // mimeType.
        return mimeTypeStr != null && !mimeTypeStr.equalsIgnoreCase(HiDiskCommonUtil.getFileExtension(file))
                ? mimeTypeStr
                : mimeType;
    }

    /**
     * Opens a plain file with no FileInfo2, so it is treated as local, and with both the drive and
     * cloud flags false.
     */
    public static void viewSingleFile(Activity activity, File file,
            DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper, int openType,
            boolean isSupportMultiSend) {
        viewSelectedSingleFile(activity, file, null, onKeyListener, toastHelper, openType, false, false,
                isSupportMultiSend);
    }

    /**
     * Central open flow: resolve the type, pick a local media or provider URI or a remote URI,
     * grant access, then choose a chooser, menu, dispatch or "open as" path from the legacy
     * setting, the platform level from EmuiUtils and isSupportMultiSend.
     */
    public static void viewSelectedSingleFile(Activity activity, File file, FileInfo2 fileInfo2,
            DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper, int openType, boolean isFromDrive,
            boolean isFromCloud, boolean isSupportMultiSend) {
        if (activity == null) {
            FilesLogger.logError("ThirdOpenUtil", "viewSelectedSingleNormalFile activity is null");
            return;
        }
        // The base intent already carries read/write grant flags so any later target can read the
        // provider URI.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // For drive files this also puts the KEY_DOC_FROM extra on the intent as a side effect.
        MimeType mimeType = resolveMimeType(file, isFromDrive, intent);

        String mimeTypeStr = mimeType.getMimeType();
        // Falls back to the platform extension map using the lowercased extension; the result can
        // still be null, which sends the flow to openFileOrAppLink below.
        if (mimeTypeStr == null) {
            String fileExtension = HiDiskCommonUtil.getFileExtension(file);
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            mimeTypeStr = singleton.getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.getDefault()));
        }
        intent = attachCompressedFileUri(mimeTypeStr, file, intent);
        Uri uri = null;

        // A file counts as local when there is no FileInfo2 or it is not marked remote; only local
        // files get media lookup, type refinement and provider grants.
        boolean isLocal = fileInfo2 == null || !fileInfo2.isRemote();
        String filePath = file.getPath();
        FilesLogger.logInfo("ThirdOpenUtil", "fileCache is null :" + isLocal + "----filePath:" + filePath);
        if (isLocal) {
            // The media URI may be null when the store has no entry; grantDocUriPermissions then
            // substitutes a FileProvider URI.
            MediaUriHelper.MediaInfo fileInfo = MediaUriHelper.getFileInfo(file, true, fileInfo2);
            uri = fileInfo.getUri();
            FilesLogger.logInfo("ThirdOpenUtil", "local uri:" + uri);
            // For media files the media-store type can override the extension type through
            // chooseMimeType.
            mimeTypeStr = resolveMediaMimeType(file, mimeType, mimeTypeStr, fileInfo);
        } else {
            uri = fileInfo2.getUri();
            FilesLogger.logInfo("ThirdOpenUtil", "remote uri:" + uri);
        }
        if (isSupportMultiSend) {
            // Clearing the URI here forces a local file onto a FileProvider URI in
            // grantDocUriPermissions, while a remote file continues with a null URI.
            uri = null;
        }
        if (isLocal) {
            uri = grantDocUriPermissions(uri, intent, activity, file, mimeType, isFromDrive, mimeTypeStr);
        }
        // Remote files get the isFromRemote extra so the receiving screen can tell them apart.
        markRemoteIntent(fileInfo2, intent);
        FilesLogger.logInfo("ThirdOpenUtil",
                "viewSelectedSingleNormalFile() data= " + uri + ", type= " + mimeTypeStr);

        int savePathFlag = 0;

        // openType 1 maps to savePathFlag 1; every other openType leaves it at 0.
        if (openType == 1) {
            savePathFlag = 1;
        }

        if (mimeTypeStr != null) {
            // The multi-send path returns right after launching, so openIfTypeSupported and its
            // chooser are never tried for it.
            if (isSupportMultiSend) {
                // The legacy setting or a platform level below 21 selects the older type-based
                // dispatch; otherwise the menu-or-app launcher is used.
                if (ActivityUtils.shouldUseLegacyOpen(AppManager.getInstance().getContext())
                        || EmuiUtils.getEmuiApiLevel() < 21) {
                    openFileDispatch(activity, intent, uri, file, onKeyListener, toastHelper, mimeType, mimeTypeStr,
                            openType, savePathFlag);
                } else {
                    openFileWithMenuOrApp(activity, file, onKeyListener, toastHelper, openType, intent, uri, mimeTypeStr,
                            false);
                }
                return;
            }
            // Because of short-circuiting, openIfTypeSupported runs, and may already open a
            // chooser, only when the legacy setting is off; the fallback below runs when legacy is
            // on or the type is not handled there.
            if (ActivityUtils.shouldUseLegacyOpen(AppManager.getInstance().getContext())
                    || !openIfTypeSupported(activity, isFromCloud, intent, uri, mimeType, mimeTypeStr, isLocal)) {
                if (EmuiUtils.getEmuiApiLevel() >= 21) {
                    openFileWithMenuOrApp(activity, file, onKeyListener, toastHelper, openType, intent, uri, mimeTypeStr,
                            false);
                } else {
                    openFileDispatch(activity, intent, uri, file, onKeyListener, toastHelper, mimeType, mimeTypeStr,
                            openType, savePathFlag);
                }
            }
        } else {
            // With no MIME type at all, the file is either launched as a desktop app link or
            // offered in the "open as" dialog; !isLocal is passed in the isFromDrive position.
            openFileOrAppLink(activity, file, onKeyListener, toastHelper, openType,
                    isFromCloud, !isLocal);
        }
    }

    /**
     * Matches by substring, so "application/zip", "application/x-rar-compressed" and
     * "application/x-7z-compressed" all add the fileUri extra; a null type or null intent leaves
     * the intent untouched.
     */
    public static Intent attachCompressedFileUri(String mimeTypeStr, File file, Intent intent) {
        boolean isZip = mimeTypeStr != null && mimeTypeStr.contains("zip");
        boolean isRar = mimeTypeStr != null && mimeTypeStr.contains("rar");
        boolean is7z = mimeTypeStr != null && mimeTypeStr.contains("7z");
        if ((isZip || isRar || is7z) && intent != null) {
            intent.putExtra("fileUri", Uri.fromFile(file));
        }
        return intent;
    }

    /**
     * Returns the URI to put on the intent: a FileProvider URI when none was given, and always a
     * fresh provider URI for drive documents, after granting it to every matching handler.
     */
    public static Uri grantDocUriPermissions(Uri uri, Intent intent, Activity activity, File file, MimeType mimeType,
            boolean isFromDrive, String mimeTypeStr) {
        if (uri == null) {
            // The authority string must match the provider declared by the app, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", file);
        }
        // Drive documents get per-package grants because the receiving app is picked later from a
        // chooser or menu, so the intent flags alone may not reach it.
        if (mimeType.isDoc() && isFromDrive) {
            uri = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", file);
            // Intent.setType clears any data already on the intent, so the query below matches by
            // type only; callers set the data again before launching.
            intent.setType(mimeTypeStr);
            PackageManager pm = activity.getPackageManager();
            if (pm == null) {
                FilesLogger.logError("ThirdOpenUtil", "package is null");
                return uri;
            }
            // MATCH_DEFAULT_ONLY limits the grants to activities that declare the DEFAULT
            // category, the same set an implicit VIEW start can reach.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos == null) {
                FilesLogger.logError("ThirdOpenUtil", "resolveInfos is null");
                return uri;
            }
            for (ResolveInfo resolveInfo : resolveInfos) {
                FilesLogger.logDebug("ThirdOpenUtil",
                        "grant permission to : " + resolveInfo.activityInfo.packageName);
                activity.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        return uri;
    }

    /**
     * Refines the type only for media files; for other types the given string is returned
     * unchanged.
     */
    public static String resolveMediaMimeType(File file, MimeType mimeType, String mimeTypeStr,
            MediaUriHelper.MediaInfo fileInfo) {
        if (mimeType.isMedia()) {
            mimeTypeStr = chooseMimeType(fileInfo.getMimeType(), file, mimeTypeStr);
        }
        return mimeTypeStr;
    }

    public static void markRemoteIntent(FileInfo2 fileInfo2, Intent intent) {
        if (fileInfo2 != null && fileInfo2.isRemote()) {
            intent.putExtra("isFromRemote", true);
        }
    }

    /**
     * Passes its arguments straight on to openFileByType in the order written here.
     */
    public static void openFileDispatch(Activity activity, Intent intent, Uri uri,
            File file, DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper, MimeType mimeType,
            String mimeTypeStr, int openType, int savePathFlag) {
        openFileByType(activity, intent, uri, file,
                onKeyListener, toastHelper, mimeType, mimeTypeStr, openType, savePathFlag);
    }

    /**
     * Drive files are typed from their path with the second flag false; other files are typed from
     * the File itself.
     */
    public static MimeType resolveMimeType(File file, boolean isFromDrive, Intent intent) {
        MimeType mimeType;
        if (isFromDrive) {
            mimeType = MimeTypeUtils.getMimeTypeByPath(PathUtils.getFilePath(file), false);
            intent.putExtra("KEY_DOC_FROM", "drive");
        } else {
            mimeType = MimeTypeUtils.getMimeTypeByFile(file);
        }
        return mimeType;
    }

    /**
     * Opens a chooser only when showChooserDefault is true and returns whether it did; isFromCloud
     * picks the remote viewer, which hides the gallery single-photo screens.
     */
    public static boolean openFileWithFlags(Activity activity, boolean isFromCloud, Intent intent, Uri uri,
            String mimeTypeStr,
            boolean showChooserDefault) {
        if (showChooserDefault) {
            if (isFromCloud) {
                viewRemoteFile(activity, intent, uri, mimeTypeStr);
            } else {
                viewLocalFile(activity, intent, uri, mimeTypeStr);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false without touching the intent for types other than image, audio or zip unless
     * the file is from the cloud. For example, a local PDF not from the cloud returns false and
     * the caller falls back; a cloud file of any type opens a chooser and returns true.
     */
    public static boolean openIfTypeSupported(Activity activity, boolean isFromCloud, Intent intent, Uri uri,
            MimeType mimeType,
            String mimeTypeStr, boolean isLocal) {
        if (!mimeType.isImage() && !mimeType.isAudio() && !mimeType.isZip() && !isFromCloud) {
            return false;
        }
        if (isLocal) {
            viewLocalFile(activity, intent, uri, mimeTypeStr);
        } else {
            viewRemoteFile(activity, intent, uri, mimeTypeStr);
        }
        return true;
    }

    /**
     * Resets the intent to VIEW with the given data and type, adds grants and the DEFAULT
     * category, and shows a chooser; if the only handler is this app's own share screen, a "no
     * app" toast is shown instead.
     */
    public static void viewLocalFile(Context context, final Intent intent, final Uri uri, String mimeType) {
        FilesLogger.logInfo("ThirdOpenUtil", "viewFile()");
        if (context != null && intent != null) {
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            try {
                if (isOnlyShareActivity(intent)) {
                    showNoAppToast();
                    return;
                }
                // Wrapping in a chooser makes the system list handlers each time instead of
                // jumping to a saved default; the title is left empty.
                context.startActivity(Intent.createChooser(intent, ""));
            } catch (ActivityNotFoundException e) {
                FilesLogger.logError("ThirdOpenUtil", "Activity Not Found Exception: " + e.toString());
            } catch (Exception e) {
                FilesLogger.logError("ThirdOpenUtil", "doOpenType exception : " + e.toString());
            }
        }
    }

    /**
     * Starts the view intent; apk files are started for a result.
     */
    public static void startFileIntent(File file, Activity activity, Intent intent) {
        // The extension check is case-insensitive, so both "APK" and "apk" are started for result
        // with request code 4; other files use a plain start, and ActivityNotFoundException
        // reaches the caller.
        String extension = HiDiskCommonUtil.getFileExtension(file);
        boolean isExtensionNonEmpty = !TextUtils.isEmpty(extension);
        boolean isApk = isExtensionNonEmpty && extension.equalsIgnoreCase("apk");
        if (isApk) {
            FilesLogger.logInfo("ThirdOpenUtil", "open apk after emui10");
            activity.startActivityForResult(intent, 4);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Same flow as viewLocalFile, but the chooser hides two single-photo gallery components
     * through EXTRA_EXCLUDE_COMPONENTS; both use the same class name under different packages.
     */
    public static void viewRemoteFile(final Context context, final Intent intent, final Uri uri, String mimeType) {
        FilesLogger.logInfo("ThirdOpenUtil", "viewRemoteFile()");
        if (context != null && intent != null) {
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            ComponentName huaweiPhoto = new ComponentName("com.huawei.photos",
                    "com.huawei.gallery.app.SinglePhotoActivity");
            ComponentName aospGallery = new ComponentName("com.android.gallery3d",
                    "com.huawei.gallery.app.SinglePhotoActivity");
            ComponentName[] componentNames = new ComponentName[] { huaweiPhoto, aospGallery };
            try {
                // The share-only check runs on the inner intent before the chooser is built, so
                // the excluded components do not change its result.
                if (isOnlyShareActivity(intent)) {
                    showNoAppToast();
                    return;
                }
                Intent chooserIntent = Intent.createChooser(intent, "");
                chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, componentNames);
                context.startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                FilesLogger.logError("ThirdOpenUtil", "Activity Not Found Exception: " + e.toString());
            } catch (Exception e) {
                FilesLogger.logError("ThirdOpenUtil", "doOpenType exception : " + e.toString());
            }
        }
    }

    /**
     * open file and app link
     */
    public static void openFileOrAppLink(final Activity activity, final File file,
            final DialogInterface.OnKeyListener onKeyListener, final ToastHelper toastHelper, final int openType,
            final boolean isFromCloud, boolean isFromDrive) {
        // A desktop app-link file is launched as an app; any other file gets the generic "open as"
        // dialog with no preset intent.
        if (isDesktopAppLink(file)) {
            openAppLinkFile(file);
        } else {
            showOpenNoTypeFile(activity, file, onKeyListener, toastHelper, openType, isFromCloud, null, isFromDrive);
        }
    }

    public static void openAudioOrVideo(Activity activity, final Intent intent, final Uri uri, final File file,
            final DialogInterface.OnKeyListener onKeyListener, final ToastHelper toastHelper, final MimeType mimeType,
            final String mimeTypeStr, int savePathFlag, final int openType) {
        // Uses the player component only when the default app for the type is one of six known
        // music or video packages; any other default, none, a missing component or a failed start
        // falls back to openSingleNormalFile.
        String defaultApp = PackageUtils.getDefaultApp(mimeTypeStr, "defaultApk");
        boolean isMusic = "com.android.mediacenter".equals(defaultApp)
                || "com.huawei.music".equals(defaultApp);
        boolean isVideo = "com.huawei.himovie.overseas".equals(defaultApp)
                || "com.huawei.himovie".equals(defaultApp);
        boolean isYouku = "com.huawei.hwvplayer.youku".equals(defaultApp)
                || "com.huawei.hwvplayer".equals(defaultApp);
        boolean isAnyValid = isMusic || isVideo || isYouku;
        if (!TextUtils.isEmpty(defaultApp) && isAnyValid) {
            ComponentName component = resolveMediaComponent(activity, mimeTypeStr, defaultApp);
            if (component == null) {
                openSingleNormalFile(activity, intent, uri, file,
                        onKeyListener, toastHelper, mimeType, mimeTypeStr, savePathFlag, openType);
            } else {
                try {
                    intent.setDataAndType(uri, mimeTypeStr);
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    intent.setComponent(component);
                    // An explicit component does not automatically receive the provider URI, so
                    // read/write access is granted to its package before starting.
                    activity.grantUriPermission(component.getPackageName(), uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    FilesLogger.logInfo("ThirdOpenUtil", "openAudioOrVideo" + e.toString());
                    openSingleNormalFile(activity, intent, uri, file,
                            onKeyListener, toastHelper, mimeType, mimeTypeStr, savePathFlag, openType);
                }
            }
        } else {
            openSingleNormalFile(activity, intent, uri, file,
                    onKeyListener, toastHelper, mimeType, mimeTypeStr, savePathFlag, openType);
        }
    }

    /**
     * open file by menu or app
     */
    public static void openFileWithMenuOrApp(final Activity activity, final File file,
            final DialogInterface.OnKeyListener onKeyListener, final ToastHelper toastHelper, final int openType,
            Intent intent, Uri uri, final String mimeTypeStr, final boolean isFromCloud) {
        // The data and type are set before branching, so both the menu activity and the direct
        // start get them.
        intent.setDataAndType(uri, mimeTypeStr);
        // openType 1 opens through the menu activity
        if (openType == 1) {
            FilesLogger.logInfo("ThirdOpenUtil", "open file with menu");
            openWithMenuActivity(activity, intent, uri);
        } else {
            try {
                startFileIntent(file, activity, intent);
            } catch (ActivityNotFoundException e) {
                showNoTypeDialogDefault(activity, file, onKeyListener, toastHelper, openType, isFromCloud, null);
                FilesLogger.logError("ThirdOpenUtil", "open file and activity not found " + e.toString());
            } catch (Exception e) {
                FilesLogger.logError("ThirdOpenUtil", "start activity error " + e.toString());
            }
        }
    }

    /**
     * Tries CustomOpenTypeActivity (or the apk path) with the refined type first; on
     * ActivityNotFoundException it retries once with the raw type from MimeType and shows the
     * failure toast if that retry also fails. Other runtime errors are only logged.
     */
    public static void openSingleNormalFile(Activity activity, final Intent intent, final Uri uri,
            final File file, final DialogInterface.OnKeyListener onKeyListener, final ToastHelper toastHelper,
            final MimeType mimeType, final String mimeTypeStr, int savePathFlag, final int openType) {
        intent.setDataAndType(uri, mimeTypeStr);
        try {
            openFileWithIntent(activity, intent, file, savePathFlag, openType);
        } catch (RuntimeException e) {
            String exception = e.toString();
            FilesLogger.logError("ThirdOpenUtil", "viewSelectedSingleNormalFile RuntimeException：" + exception);
            if (e instanceof ActivityNotFoundException) {
                try {
                    intent.setDataAndType(uri, mimeType.getMimeType());
                    openFileWithIntent(activity, intent, file, savePathFlag, openType);
                } catch (Exception ex) {
                    FilesLogger.logInfo("ThirdOpenUtil", "viewSelectedSingleNormalFile Exception. " + ex.toString());
                    toastHelper.showToast(R.string.open_failure_msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("ThirdOpenUtil", "viewSelectedSingleNormalFile " + e.toString());
        }
    }

    /**
     * Opens the file as the type the user picked in the dialog, using a FileProvider URI. It tries
     * a chooser first, then the menu activity, then a request-code start, depending on openType
     * and the platform level.
     */
    public static void openFileInType(Activity activity, int which, File file, ToastHelper toastHelper, int openType,
            boolean isFromCloud, Intent intent, boolean isFromDrive) {
        if (file == null || activity == null) {
            return;
        }
        if (intent == null) {
            // The dialog callers pass null, so a fresh intent is built; a passed-in intent keeps
            // its extras and is reset to VIEW.
            intent = new Intent();
        }
        intent.setAction("android.intent.action.VIEW");
        Uri uri = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", file);
        String mimeTypeStr = applyTypeForIndex(which, intent, uri, file);

        boolean isImage = TextUtils.equals(mimeTypeStr, "image/*");
        boolean showChooserDefault = (isImage || isFromCloud)
                && openType != 3;

        try {
            // The drive flag is passed in the isFromCloud position, so here it decides between the
            // remote and local chooser.
            boolean openedWithFlags = openFileWithFlags(activity, isFromDrive, intent, uri, mimeTypeStr,
                    showChooserDefault);
            if (openedWithFlags) {
                return;
            }
            // On level 21 and above, every openType except 3 goes to the menu activity; the grant
            // flags are added only on the path below.
            if (EmuiUtils.getEmuiApiLevel() >= 21 &&
                    openType != 3) {
                openWithMenuActivity(activity, intent, uri);
            } else {
                intent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (openType == 3) {
                    // Package archives under openType 3 go through startActivityForRequest, which
                    // adds the strong-box extra and uses request code 2.
                    if ("application/vnd.android.package-archive".equals(mimeTypeStr)) {
                        startActivityForRequest(activity, intent, openType);
                    } else {
                        // Other types under openType 3 arrive at openCustomOpenType with
                        // savePathFlag 3 and openType 0, so they open CustomOpenTypeActivity with
                        // open_type 0, the strong-box extra and request code 2.
                        openFileWithIntent(activity, intent, file, openType,
                                0);
                    }
                } else {
                    // Below level 21 with openType other than 3, the openType becomes savePathFlag
                    // and the fixed 2 gives open_type 1 in CustomOpenTypeActivity.
                    openFileWithIntent(activity, intent, file, openType,
                            2);
                }
            }
        } catch (RuntimeException re) {
            FilesLogger.logError("ThirdOpenUtil", "openFileInType RuntimeException " + re.toString());
            // Only a missing target activity shows the failure toast; other errors are just
            // logged.
            if (re instanceof ActivityNotFoundException) {
                toastHelper.showToast(R.string.open_failure_msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            FilesLogger.logError("ThirdOpenUtil", "openFileInType " + e.toString());
        }
    }

    /**
     * Same dialog as showOpenNoTypeFile, but the chosen type is always opened with the drive flag
     * false.
     */
    public static void showNoTypeDialogDefault(Activity activity, File file,
            DialogInterface.OnKeyListener onKeyListener, ToastHelper toastHelper, int openType, boolean isFromCloud,
            Intent intent) {
        if (activity == null || activity.isFinishing()) {
            FilesLogger.logInfo("ThirdOpenUtil", "showOpenNoTypeFile() activity is null  or finish return ");
            return;
        }
        dialog = new CustomDialog(activity);
        dialog.setTitle(R.string.title_open_to);
        dialog.setItems(activity.getResources().getStringArray(R.array.open_file_no_type),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openFileInType(activity, which, file, toastHelper, openType, isFromCloud, intent, false);
                        dialog.dismiss();
                    }
                });
        dialog.setOnKeyListener(onKeyListener);
        if (HiDiskCommonUtil.getDialogStyle() != null) {
            dialog.setDialogStyle(HiDiskCommonUtil.getDialogStyle());
        }
        dialog.show();
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     */
    public static void releaseDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static String applyTypeForIndex(int which, Intent intent, Uri uri, File file) {
        switch (which) {
            case 0:
                intent.setDataAndType(uri, "text/*");
                return "text/*";
            case 1:
                intent.setDataAndType(uri, "audio/*");
                return "audio/*";
            case 2:
                intent.setDataAndType(uri, "video/*");
                return "video/*";
            case 3:
                intent.setDataAndType(uri, "image/*");
                return "image/*";
            case 4:
                intent.putExtra("apk_uri", "" + PathUtils.getFilePath(file));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                return "application/vnd.android.package-archive";
            case 5:
                intent.setDataAndType(uri, "application/*");
                return "application/*";
            default:
                break;
        }
        return "text/*";
    }

    public static void showNoAppToast() {
        final Context context = AppManager.getInstance().getContext();
        // The toast runs on a TaskScheduler3 worker thread; Looper.prepare gives that thread a
        // looper, which Toast needs, and Looper.loop keeps it running so the toast can be shown.
        Task task = new Task() {
            @Override
            public void call() {
                Looper.prepare();
                Toast.makeText(context, R.string.category_no_app, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        };
        TaskScheduler3.getInstance().execute(task, false);
    }

    /**
     * openType 3 adds the openInStrongBox extra and uses request code 2; every other value uses
     * request code 3. The caller's onActivityResult tells them apart by these codes.
     */
    public static void startActivityForRequest(Activity activity, Intent intent, int openType)
            throws ActivityNotFoundException {
        if (openType == 3) {
            intent.putExtra("openInStrongBox", true);
            activity.startActivityForResult(intent, 2);
        } else {
            activity.startActivityForResult(intent, 3);
        }
    }

    public static boolean isDesktopAppLink(File file) {
        boolean isPcMode = HiDiskCommonUtil.isPcCastMode();
        if (file == null || !isPcMode) {
            return false;
        }
        try {
            String filePath = file.getPath();
            boolean isDesktop = filePath.contains(".desktop_phone")
                    || filePath.contains(".desktop_pad");
            if (!isDesktop) {
                return false;
            }

            Uri uri = parseEncodedUri(file.getName());
            boolean isScheme = uri != null && !TextUtils.isEmpty(uri.getScheme())
                    && uri.getScheme().equalsIgnoreCase("applink");
            if (!isScheme) {
                return false;
            }

            // java.net.URI is used for the host; malformed input throws and is caught below as
            // false.
            String host = URI.create(uri.toString()).getHost();
            return isPackageInstalled(host);
        } catch (Exception e) {
            FilesLogger.logError("ThirdOpenUtil", "isAppLinkFileName has Exception " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns null for an empty name or an undecodable one, for example a stray "%zz"; note that
     * URLDecoder also turns '+' into a space.
     */
    public static Uri parseEncodedUri(String encodeUrl) {
        if (TextUtils.isEmpty(encodeUrl)) {
            return null;
        }
        try {
            String url = URLDecoder.decode(encodeUrl, "utf-8");
            return Uri.parse(url);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A component needs both names non-empty; a null name counts as empty.
     */
    public static boolean isValidComponent(String packageName, String className) {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className);
    }

    /**
     * Resolves the launch activity for a package in the given user, returning null for a null
     * context, for a class given without a package, or when the reflective call fails.
     */
    public static ResolveInfo queryMainActivity(Context context, String packageName, String className, int userId) {
        if (context == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new SafeIntent(new Intent(Intent.ACTION_MAIN));
        // With a class name the query targets that exact component; without one, any MAIN activity
        // in the package can match.
        if (!TextUtils.isEmpty(className)) {
            if (isValidComponent(packageName, className)) {
                intent.setComponent(new ComponentName(packageName, className));
            } else {
                return null;
            }
        } else {
            intent.setPackage(packageName);
        }
        Class<?>[] paramTypes = new Class<?>[] {
                Intent.class, int.class, int.class
        };
        // Matching both direct-boot-aware and direct-boot-unaware components lets the lookup
        // succeed whether or not the user is unlocked.
        int flags = PackageManager.MATCH_DIRECT_BOOT_AWARE | PackageManager.MATCH_DIRECT_BOOT_UNAWARE;
        Object[] params = new Object[] {
                intent, flags, userId
        };
        // resolveActivityAsUser is hidden API, so it is called by reflection
        Object result = invokeMethod(packageManager, "resolveActivityAsUser", paramTypes, params);
        return (ResolveInfo) result;
    }

    /**
     * getMethod finds only public methods, including inherited ones; any lookup or invocation
     * failure is logged and null is returned, so callers must handle null.
     */
    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes,
            Object[] parameterValues) {
        try {
            Class claz = object.getClass();
            Method method = claz.getMethod(methodName, parameterTypes);
            return method.invoke(object, parameterValues);
        } catch (Exception e) {
            FilesLogger.logWarn("ThirdOpenUtil", "reflect exception");
        }
        return null;
    }

    /**
     * Treats any lookup failure as not installed, including a missing context, an unknown name or
     * a null package name.
     */
    public static boolean isPackageInstalled(String packageName) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        try {
            int flags = 16384;
            context.getPackageManager().getPackageInfo(packageName, flags);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            FilesLogger.logError("ThirdOpenUtil", "unknown exception： " + e.getMessage());
            return false;
        }
    }

    /**
     * Launches the app named by an applink file name: the host is the package, the optional cls
     * and user query parameters give the activity and user id, and the launcher intent is started
     * as that user.
     */
    public static void openAppLinkFile(File file) {
        Uri uri = parseEncodedUri(file.getName());
        Context context = AppManager.getInstance().getContext();
        if (uri == null || context == null) {
            return;
        }
        String packageName;
        String className = null;
        String userIdStr = null;
        // The user id defaults to 0 when the parameter is absent or not a number; for example
        // "user=10" gives 10 and "user=abc" gives 0.
        int userId = 0;
        try {
            packageName = URI.create(uri.toString()).getHost();
        } catch (Exception e) {
            FilesLogger.logError("ThirdOpenUtil", "create uri exception" + e.getMessage());
            return;
        }
        try {
            className = uri.getQueryParameter("cls");
            userIdStr = uri.getQueryParameter("user");
        } catch (Exception e) {
            FilesLogger.logInfo("ThirdOpenUtil", "warning: getQueryParameter Exception: " + e.toString());
        }
        if (userIdStr != null) {
            try {
                userId = Integer.parseInt(userIdStr);
            } catch (NumberFormatException e) {
                FilesLogger.logWarn("ThirdOpenUtil", "warning: userId NumberFormatException");
                userId = 0;
            }
        }
        ResolveInfo resolveInfo = queryMainActivity(context, packageName, className, userId);
        if (resolveInfo == null) {
            return;
        }
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without a cls parameter, the class comes from the resolved activity, so a package-only
        // link still gets an explicit component.
        if (className == null && resolveInfo.activityInfo != null) {
            className = resolveInfo.activityInfo.name;
        }

        if (!isValidComponent(packageName, className)) {
            return;
        }
        mainIntent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK is needed because the start uses the application context rather than an
        // Activity.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        UserHandle userHandle;
        // The device check selects which of the two UserHandleEx classes builds the handle for the
        // parsed user id.
        if (DeviceUtils.isHonorProduct()) {
            userHandle = UserHandleEx.getUserHandle(userId);
        } else {
            userHandle = com.huawei.android.os.UserHandleEx.getUserHandle(userId);
        }
        ActivityUtils.startActivityAsUser(context, mainIntent, userHandle);
    }

    /**
     * True only when exactly one activity matches the intent and it is this app's own
     * ShareActivity, meaning no other app can view the file; errors and missing services yield
     * false.
     */
    public static boolean isOnlyShareActivity(Intent intent) {
        try {
            Context context = AppManager.getInstance().getContext();
            if (context == null) {
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }

            int flag = PackageManager.MATCH_ALL;
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
                    intent,
                    flag);
            if (resolveInfos.size() == 1) {
                ResolveInfo resolveInfo = resolveInfos.get(0);
                if (resolveInfo != null && resolveInfo.activityInfo != null &&
                        "com.huawei.hidisk.cloud.view.activity.ShareActivity".equals(
                                resolveInfo.activityInfo.name)) {
                    FilesLogger.logInfo("ThirdOpenUtil", "OnlyShareActivitySupport");
                    return true;
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("ThirdOpenUtil", "isOnlyShareActivitySupport queryIntentActivities error: "
                    + e.toString());
        }
        return false;
    }

    /**
     * Sends the intent to the open-with menu component from DeviceUtils with task and grant flags,
     * grants the URI to that package, and starts it; any failure is only logged.
     */
    public static void openWithMenuActivity(final Activity activity, final Intent intent, final Uri uri) {
        try {
            ComponentName mainComp = DeviceUtils.getOpenWithMenuComponent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setComponent(mainComp);
            // The extra asks the menu component to clear the preferred-activity choice for the
            // user.
            intent.putExtra("isNeedClearPreferredActivityAsUser", true);
            activity.grantUriPermission(mainComp.getPackageName(), uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            FilesLogger.logError("ThirdOpenUtil", "open file with menu error msg is : " + e.toString());
        }
    }

    /**
     * Starts package archives (by extension) with the intent's own target and an apk_uri extra;
     * every other file is retargeted to CustomOpenTypeActivity. savePathFlag 4 adds MULTIPLE_TASK
     * and is_samba true, and savePathFlag also picks the request code.
     */
    public static void openCustomOpenType(Activity activity, final Intent intent, File file, int savePathFlag,
            int openType) throws Exception {
        String extension = HiDiskCommonUtil.getFileExtension(file);
        boolean isExtensionNonEmpty = !TextUtils.isEmpty(extension);
        boolean isApk = isExtensionNonEmpty && extension.equalsIgnoreCase("apk");

        if (savePathFlag == 4) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.putExtra("is_samba", true);
        } else {
            intent.putExtra("is_samba", false);
        }
        if (isApk) {
            intent.putExtra("apk_uri", "" + PathUtils.getFilePath(file));
            // For an apk, savePathFlag 3 adds the strong-box extra with request code 2, while
            // savePathFlag 1 from a menu open uses request code 3.
            startActivityForRequest(activity, intent, savePathFlag);
        } else {
            intent.setClass(activity, CustomOpenTypeActivity.class);
            // Only openType 0 passes open_type 0; any other value, such as 1 or 2, passes
            // open_type 1.
            if (openType == 0) {
                intent.putExtra("open_type", 0);
            } else {
                intent.putExtra("open_type", 1);
            }
            startActivityForRequest(activity, intent, savePathFlag);
        }
    }

    /**
     * Delegates to openCustomOpenType, so every open through this method goes to
     * CustomOpenTypeActivity or the apk start-for-result path.
     */
    public static void openFileWithIntent(Activity activity, final Intent intent, File file, int savePathFlag,
            int openType) throws Exception {
        openCustomOpenType(activity, intent, file, savePathFlag, openType);
    }

    /**
     * Starts the intent as it is, using savePathFlag as the openType for startActivityForRequest.
     */
    public static void startFileActivityForRequest(Activity activity, final Intent intent, File file, int savePathFlag)
            throws Exception {
        startActivityForRequest(activity, intent, savePathFlag);
    }

    /**
     * Audio types get the first of two music player components whose package is installed. Video
     * types get the fixed fullscreen player class in the default app, or in the system default
     * video package when defaultApp is empty. Any other type, or a missing package, returns null.
     */
    public static ComponentName resolveMediaComponent(Activity activity, String mimeTypeStr, String defaultApp) {
        ComponentName component = null;
        if (mimeTypeStr.startsWith("audio") && PackageUtils.isAppInstalled(activity, "com.android.mediacenter")) {
            // componentIfInstalled checks again with the application context, so it can still
            // return null when the two checks disagree.
            component = componentIfInstalled("com.android.mediacenter",
                    "com.android.mediacenter.ui.player.oneshot.MediaPlaybackActivityStarter");
        } else if (mimeTypeStr.startsWith("audio") && PackageUtils.isAppInstalled(activity,
                "com.huawei.music")) {
            component = componentIfInstalled("com.huawei.music",
                    "com.huawei.music.ui.player.oneshot.MediaPlaybackActivityStarter");
        } else if (mimeTypeStr.startsWith("video")) {
            String defaultVideo = TextUtils.isEmpty(defaultApp)
                    ? PackageUtils.getDefaultVideoPackage(activity)
                    : defaultApp;
            component = componentIfInstalled(defaultVideo, "com.huawei.hwvplayer.service.player.FullscreenActivity");
        }
        return component;
    }
}
