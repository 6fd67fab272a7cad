package unnamed;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import com.google.gson.Gson;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.hidisk.common.R$dimen;
import com.huawei.hidisk.common.R$string;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import java.io.File;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class AppUtils {
    public static boolean isInitialized;
    public static boolean isEditMode;
    public static Fragment currentFragment;
    public static int cachedIndex = -1;
    public static final Pattern chineseCharPattern = Pattern.compile("[\u4e00-\u9fa5]+");
    public static final ReentrantLock lock = new ReentrantLock();
    public static final boolean immersiveSupported;

    public static int compareByTimeAndName(CommonFileBean o1, CommonFileBean o2, Collator collator) {
        long lastModified1 = o1.getLastModified();
        long lastModified2 = o2.getLastModified();
        // Newer files sort first. On equal times, names are lower-cased in English and compared
        // with the collator, and a null name compares as "".
        if (lastModified1 > lastModified2) {
            return -1;
        }
        if (lastModified1 < lastModified2) {
            return 1;
        }
        return collator.compare(o1.getFileName() == null ? "" : o1.getFileName().toLowerCase(new Locale("en")), o2.getFileName() == null ? "" : o2.getFileName().toLowerCase(new Locale("en")));
    }

    public static void saveAutoUploadSetting(Context context, Boolean uploadStatus) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceUtil.getSharedPreferences(context, "sp_auto_upload", 0).edit();
        if (editor != null) {
            // The setting is pushed to AppManager before it is written to preferences.
            AppManager.getInstance().pushAutoUploadSetting(uploadStatus.booleanValue());
            editor.putBoolean("key_auto_upload", uploadStatus).apply();
        }
    }

    public static String appendDateToFileName(String originalFileName, SimpleDateFormat sdf) {
        int formatLength;
        if (TextUtils.isEmpty(originalFileName) || sdf == null) {
            return originalFileName;
        }
        // truncateText receives the pattern length, not the length of the formatted date. Example:
        // "yyyyMMdd" gives 8.
        if (sdf.toPattern() != null) {
            formatLength = sdf.toPattern().length();
        } else {
            formatLength = 0;
        }
        String truncatedStr;
        String dateStr;
        // A dot at index 0 is not treated as an extension separator. The date goes before the
        // extension, or at the end when there is none.
        int index = originalFileName.lastIndexOf(".");
        if (index > 0) {
            truncatedStr = truncateText(originalFileName.substring(0, index), formatLength);
            String fileType = originalFileName.substring(index + 1);
            dateStr = sdf.format(new Date(System.currentTimeMillis()));
            originalFileName = truncatedStr + dateStr + "." + fileType;
        } else {
            truncatedStr = truncateText(originalFileName, formatLength);
            dateStr = sdf.format(new Date(System.currentTimeMillis()));
            originalFileName = truncatedStr + dateStr;
        }
        return originalFileName;
    }

    public static boolean containsFileId(ArrayList<CloudFileInfo> cloudFileItems) {
        if (cloudFileItems == null || cloudFileItems.isEmpty()) {
            return false;
        }
        CopyOnWriteArrayList<String> fileIdList = FolderCountCache.getFileIdList();
        if (fileIdList == null || fileIdList.isEmpty()) {
            return false;
        }
        // Returns on the first match. Iterating a CopyOnWriteArrayList walks a snapshot, so
        // concurrent changes to the cache list cannot throw here.
        Iterator it = cloudFileItems.iterator();
        while (it.hasNext()) {
            String fileItemId = ((CloudFileInfo) it.next()).getFileId();
            Iterator it2 = fileIdList.iterator();
            while (it2.hasNext()) {
                if (((String) it2.next()).equals(fileItemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String formatDate(Date date, String template) {
        CharSequence charSequence = DateFormat.format(template, date);
        // Any CharSequence that is not a String becomes "".
        return charSequence instanceof String ? (String) charSequence : "";
    }

    public static String formatDateTime(Date date) {
        Context context = AppManager.getInstance().getContext();
        // Null dates give "".
        if (date == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, date.getTime(), getDefaultFlags());
    }

    public static Uri getFileUri(String path, Context context, boolean forceSkipStorage) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        File file = new File(path);
        Uri uri = MediaUriHelper.getOrCreateRecord(file, false).getUri();
        // The media record wins whenever it has a Uri. With forceSkipStorage set, its result is
        // returned even when it is null, so no fallback is tried.
        if (uri != null || forceSkipStorage) {
            return uri;
        }
        if (EmuiUtil2.getSdkInt() < 21) {
            return Uri.fromFile(file);
        }
        if (context != null) {
            return FileProvider.getUriForFile(context, "com.huawei.filemanager.share.fileprovider", file);
        }
        return null;
    }

    public static Intent buildFileSelectIntent(ArrayList<Uri> uris, ArrayList<String> names) {
        Intent intent = new Intent();
        intent.putExtra("key_is_from_a_file_manager_return", true);
        // With no Uris, only the marker extra is set, and no grant flags are added.
        if (uris == null || uris.isEmpty()) {
            return intent;
        }
        intent.putParcelableArrayListExtra("select-item-list", uris);
        if (EmuiUtil2.getSdkInt() >= 21) {
            ClipData clipData = null;
            // Null Uris are skipped. The first non-null Uri creates the ClipData and the rest are
            // appended. If all are null, null is passed to setClipData.
            for (Uri uri : uris) {
                if (uri != null) {
                    if (clipData == null) {
                        clipData = ClipData.newRawUri(null, uri);
                    } else {
                        clipData.addItem(new ClipData.Item(uri));
                    }
                }
            }
            intent.setClipData(clipData);
        }
        if (names == null || names.isEmpty()) {
            // grant read and write permission on the returned URIs
            intent.addFlags(3);
            return intent;
        }
        String[] nameList = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            // A null name becomes "", so the array stays the same length as the names list.
            if (name == null) {
                name = "";
            }
            nameList[i] = name;
        }
        intent.putExtra("file_name_list", nameList);
        intent.addFlags(3);
        return intent;
    }

    public static int getSelectResultCode(Intent result, boolean isSystemFileManager2Back) {
        if (isSystemFileManager2Back) {
            if (result == null) {
                return 1003;
            }
            // Result code 1003 is returned only for the system file manager path when there is
            // neither a data Uri nor a "select-item-list" extra. Every other case returns -1, the
            // value of Activity.RESULT_OK.
            if (result.getData() == null) {
                Bundle bundle = result.getExtras();
                if (bundle == null || !bundle.containsKey("select-item-list")) {
                    return 1003;
                }
            }
        }
        return -1;
    }

    public static ApplicationInfo getApplicationInfo2(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 1);
                if (packageInfo != null) {
                    return packageInfo.applicationInfo;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "NameNotFoundException");
        }
        // Returns null when there is no package manager, no package info, or the package is not
        // found.
        return null;
    }

    public static void detectFileType(FileItem2 fileItem2, String suffix, String mimeType) {
        detectFileTypeWithOption(fileItem2, suffix, mimeType, true);
        applyMimeType(fileItem2, mimeType);
    }

    public static void detectFileTypeWithOption(FileItem2 fileItem2, String suffix, String mimetype, boolean checkMimetype) {
        // A recognised image, audio or video MIME type wins over the suffix. Otherwise the suffix
        // and MIME checks run in this order: .apk, then document, then compressed, then the
        // fallback.
        if (checkMimetype && applyMimeType(fileItem2, mimetype)) {
            return;
        }
        if (suffix.endsWith(".apk")) {
            fileItem2.setFileType((byte) 5);
        } else if (FolderCountCache.isDocument(suffix, mimetype)) {
            fileItem2.setFileType((byte) 4);
        } else if (FolderCountCache.isCompressedFile(mimetype)) {
            fileItem2.setFileType((byte) 3);
        } else {
            fileItem2.setFileType((byte) 6);
        }
    }

    public static boolean applyMimeType(FileItem2 fileItem2, String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // These are prefix matches. Only images also set the picture flag.
        if (mimeType.startsWith("image")) {
            fileItem2.setFileType((byte) 0);
            fileItem2.setPicture(true);
            return true;
        } else if (mimeType.startsWith("audio")) {
            fileItem2.setFileType((byte) 1);
            return true;
        } else if (!mimeType.startsWith("video")) {
            return false;
        } else {
            fileItem2.setFileType((byte) 2);
            return true;
        }
    }

    public static void adjustViewForDisplay(Activity activity, View targetView, boolean isImmersiveStyleSetting) {
        if (targetView == null) {
            FilesLogger.e("HiDiskCommonUtil", "view is null");
        } else if (ImmersiveUtil.isImmersiveEnabled(activity) && ImmersiveUtil.isNavigationBarVisible((Context) activity) && immersiveSupported) {
            adjustViewForRotation(activity, targetView, isImmersiveStyleSetting, 0);
        }
    }

    public static void setViewMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        if (viewParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) viewParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        } else if (viewParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) viewParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        } else if (viewParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) viewParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        } else if (viewParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) viewParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        }
        // Layout params of other types keep their margins, but they are still reassigned, which
        // requests a new layout.
        view.setLayoutParams(viewParams);
    }

    public static void adjustViewForRotation(Activity activity, View mView, boolean isImmersiveStyleSetting, int bottomMargin) {
        if (activity != null) {
            int currentRotation = ImmersiveUtil.getRotation(activity);
            int navBarHeight = ImmersiveUtil.getNavigationBarHeight(activity);
            int shouldStayMargin = 1;
            // shouldStayMargin stays 1 only in tablet mode with a tablet aspect ratio or a large
            // screen. Outside that case, multi-window mode zeroes the navigation bar height.
            if (!isTabletMode(activity) || (!UIUtil.isTabletAspect(activity) && !NetworkUtil.isLargeScreen())) {
                shouldStayMargin = 0;
            }
            if (isInMultiWindow(activity) && shouldStayMargin == 0) {
                navBarHeight = 0;
            }
            boolean isCreateShortcut = ImmersiveUtil.isNavigationBarVisible(activity) && isImmersiveStyleSetting;
            // Rotation 1 is 90 degrees and 3 is 270 degrees, as the log tags show. Any other value
            // is handled as portrait.
            if (1 == currentRotation) {
                FilesLogger.d("HiDiskCommonUtil", "ROTATION_90");
                setPaddingByLayout(activity, isCreateShortcut, mView, navBarHeight, bottomMargin);
            } else if (3 == currentRotation) {
                FilesLogger.d("HiDiskCommonUtil", "ROTATION_270");
                adjustViewForNavBar(activity, isCreateShortcut, mView, navBarHeight, bottomMargin);
            } else {
                FilesLogger.d("HiDiskCommonUtil", "portrait");
                if (shouldStayMargin != 0 || (!activity.isInMultiWindowMode() && isImmersiveStyleSetting)) {
                    setViewMargins(mView, 0, navBarHeight, 0, bottomMargin);
                } else {
                    setViewMargins(mView, 0, 0, 0, bottomMargin);
                }
            }
        }
    }

    public static void adjustViewForNavBar(Context context, boolean isCreateShortcut, View mView, int navBarHeight, int bottomMargin) {
        if (isCreateShortcut) {
            adjustViewMarginsForDevice(context, mView, navBarHeight, bottomMargin);
        } else if (ImmersiveUtil.hasNavigationBar(context)) {
            // Foldables in full-screen state get no right margin. Otherwise the navigation bar
            // height is reserved on the right.
            if (AppConfig.getScreenState() == AppConfig.getFullScreenState() && AppConfig.isFoldableDevice()) {
                setViewMargins(mView, 0, 0, 0, bottomMargin);
            } else {
                setViewMargins(mView, 0, 0, navBarHeight, bottomMargin);
            }
        } else if (AppConfig.isNavigationBarOnRight()) {
            setViewMargins(mView, 0, 0, navBarHeight, bottomMargin);
        } else {
            setViewMargins(mView, 0, 0, 0, bottomMargin);
        }
    }

    public static void adjustViewMarginsForDevice(Context context, View mView, int topMargin, int bottomMargin) {
        if (ImmersiveUtil.hasNavigationBar(context)) {
            if (AppConfig.getScreenState() == AppConfig.getFullScreenState() && AppConfig.isFoldableDevice()) {
                setViewMargins(mView, 0, topMargin, 0, bottomMargin);
            } else {
                // Here the top margin value is reused as the right margin.
                setViewMargins(mView, 0, topMargin, topMargin, bottomMargin);
            }
        } else {
            setViewMargins(mView, 0, topMargin, 0, bottomMargin);
        }
    }

    public static String buildUniqueFileName(String oldFileName, int index, ArrayList<String> fileNames) {
        // 46 is the character code of '.'. A dot at position 0 (".nomedia") does not count as an
        // extension, so the whole name gets the "(n)" suffix.
        int dotIndex = oldFileName.lastIndexOf(46);
        String newFileType;
        String newFileName;
        String newFileName2;
        if (dotIndex > 0) {
            newFileName = oldFileName.substring(0, dotIndex);
            newFileType = oldFileName.substring(dotIndex);
        } else {
            newFileType = "";
            newFileName = oldFileName;
        }
        // For index 2 and up, the incoming name already carries "(n)" from the previous round, so
        // everything from its last "(" onward is dropped. Example: "a(1).txt" at index 2 becomes
        // "a" + "(2).txt".
        if (index > 1) {
            newFileName2 = oldFileName.substring(0, oldFileName.lastIndexOf("("));
        } else {
            newFileName2 = newFileName;
        }
        String s = "(" + index + ")" + newFileType;
        String candidate = newFileName2 + s;
        // An over-long candidate keeps the first 250 - s.length() characters of the old name and
        // then the suffix, so the result is exactly 250 characters long.
        if (TaskExecutor3.isNameTooLong(candidate)) {
            candidate = oldFileName.substring(0, 250 - s.length()) + s;
        }
        // The lock is a ReentrantLock, so the recursive call below re-acquires it on the same
        // thread without blocking. Each name check and its recursive retries therefore run as one
        // unit against other callers.
        lock.lock();
        try {
            if (containsIgnoreCase(candidate, fileNames)) {
                candidate = buildUniqueFileName(candidate, index + 1, fileNames);
            }
            return candidate;
        } finally {
            lock.unlock();
        }
    }

    public static int getRemainingDays(long targetTime, long beginTime, boolean isMore) {
        // Elapsed time is counted in whole days, and integer division truncates toward zero.
        // Example: 3.5 days elapsed gives 30 - 3 = 27. An elapsed time under one day in either
        // direction gives 30.
        int dayNum = 30 - ((int) ((targetTime - beginTime) / 86400000));
        if (dayNum > 30) {
            return 30;
        }
        // A target earlier than the begin time gives more than 30 and is capped at 30. A count
        // below zero is clamped to 0 only when isMore is set; otherwise the negative value is
        // returned.
        return (dayNum >= 0 || !isMore) ? dayNum : 0;
    }

    public static int getPercent(long exactDivisor, long base) {
        if (base == 0) {
            return 0;
        }
        if (exactDivisor <= base) {
            return (int) ((100 * exactDivisor) / base);
        }
        // When exactDivisor exceeds base, this evaluates to 100, so the result never exceeds 100
        // for non-negative inputs. Example below the cap: 1 of 3 gives 33, truncated.
        return (int) ((100 * base) / base);
    }

    public static void notifyMediaScan(ArrayList<String> singleFiles, ArrayList<String> parentFolders, String desFolder) {
        Context context = AppManager.getInstance().getContext();
        int mParentFolderSize = 0;
        int mSingleFilesSize = singleFiles != null ? singleFiles.size() : 0;
        if (parentFolders != null) {
            mParentFolderSize = parentFolders.size();
        }
        // At 100 or more folders, or 1000 or more single files, one full scan replaces the
        // per-path scans. The desFolder scan is also skipped on that path.
        if (mParentFolderSize >= 100 || mSingleFilesSize >= 1000) {
            FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan all");
            MediaScanner.scanAll(context);
            return;
        }
        notifyMediaScanPaths(context, singleFiles, parentFolders);
        if (desFolder != null) {
            FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan desFolder path: " + desFolder);
            MediaScanner.scanPath(context, desFolder, false, true);
        }
    }

    public static void notifyMediaScanPaths(Context context, ArrayList<String> singleFiles, ArrayList<String> parentFolders) {
        String parentFolder;
        int i = 0;
        if (parentFolders != null) {
            for (int i2 = 0; i2 < parentFolders.size(); i2++) {
                parentFolder = (String) parentFolders.get(i2);
                if (parentFolder != null) {
                    FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan parent path is: " + parentFolder);
                    MediaScanner.scanPath(context, parentFolder, false, true);
                }
            }
        }
        if (singleFiles != null) {
            FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan single file total is: " + singleFiles.size());
            while (i < singleFiles.size()) {
                parentFolder = (String) singleFiles.get(i);
                if (parentFolder != null) {
                    FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan single path is: " + parentFolder);
                    // The second flag is true for single files and false for folders, matching the
                    // isDirectory() ^ true passed in notifyFilesChanged.
                    MediaScanner.scanPath(context, parentFolder, true, true);
                }
                i++;
            }
        }
    }

    public static void notifyFilesChanged(Context context, ArrayList<FileItem2> srcFileList, String desFolder, ArrayList<File> desFileList) {
        if (context != null && srcFileList != null && desFolder != null) {
            FilesLogger.i("HiDiskCommonUtil", "srcFileList size = " + srcFileList.size());
            // With more than 1000 items, only the destination folder is scanned, and the method
            // returns without sending the refresh broadcast.
            if (srcFileList.size() > 1000) {
                MediaScanner.scanPath(context, desFolder, false, true);
                return;
            }
            Iterator it = srcFileList.iterator();
            while (it.hasNext()) {
                FileItem2 fileItem = (FileItem2) it.next();
                if (fileItem != null) {
                    String fileName = fileItem.getFileName();
                    String desFilePath = desFolder + File.separator + fileName;
                    MediaScanner.scanPath(context, desFilePath, true, true);
                }
            }
            // desFileList is dereferenced without a null check, so callers must pass a list,
            // possibly empty.
            if (!desFileList.isEmpty()) {
                for (int i = 0; i < desFileList.size(); i++) {
                    File file = (File) desFileList.get(i);
                    if (file != null) {
                        MediaScanner.scanPath(context, file.getPath(), file.isDirectory() ^ true, true);
                    }
                }
            }
            BroadcastHelper.getInstance(context).sendBroadcast(new SafeIntent(new Intent("com.huawei.hidisk.refresh")));
        }
    }

    public static String getOperationMessage(int opType, Context context, String destOperation, String opFinished, String toastMsg) {
        String locale = LocaleUtil.getLanguage();
        // For Swahili ("sw"), destOperation and opFinished swap places before formatting, so both
        // take each other's slot in every message below.
        if (!TextUtils.isEmpty(locale) && locale.equals("sw")) {
            String temp = opFinished;
            opFinished = destOperation;
            destOperation = temp;
        }
        // Only op types 26 through 32 produce a message; any other type yields "".
        if (opType == 26) {
            return context.getString(R$string.download_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        if (opType == 27) {
            return context.getString(R$string.copied_second_line_msg, new Object[]{destOperation, opFinished});
        }
        if (opType == 28) {
            return context.getString(R$string.moved_second_line_msg, new Object[]{destOperation, opFinished});
        }
        if (opType == 29) {
            return context.getString(R$string.recovered_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        if (opType == 30) {
            return context.getString(R$string.compress_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        if (opType == 31) {
            return context.getString(R$string.extract_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        if (opType == 32) {
            return context.getString(R$string.saved_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        return "";
    }

    public static final String getRecentAppName(String packageName, String defaultApkName, Resources res) {
        String tempPackageName;
        if (packageName == null) {
            return defaultApkName;
        }
        // Later checks override earlier ones, so "com.huawei.cloud" always maps to the drive name
        // when resources are given. Without resources, the default name is returned.
        if (res == null || !"com.huawei.HwMultiScreenShot".equalsIgnoreCase(packageName)) {
            tempPackageName = defaultApkName;
        } else {
            tempPackageName = res.getString(R$string.hidisk_screenshot_display_name);
        }
        if (res != null && "com.huawei.android.instantshare".equalsIgnoreCase(packageName) && AppConfig.isHonor) {
            tempPackageName = res.getString(R$string.recent_app_huaweishare_in_honor);
        }
        if (res == null || !"com.huawei.cloud".equalsIgnoreCase(packageName)) {
            return tempPackageName;
        }
        return res.getString(R$string.hidisk_my_drive);
    }

    public static void setSortArrowLabels(FileFlags fileFlags, String[] resOptionItems, String[] currentFlags, int sortType, Resources resources) {
        for (int i = 0; i < resOptionItems.length; i++) {
            currentFlags[i] = resOptionItems[i];
        }
        int flag = getSortFlag(fileFlags, sortType);
        String switchState;
        if (isAscending(fileFlags, sortType)) {
            switchState = resources.getString(R$string.up_arrow);
        } else {
            switchState = resources.getString(R$string.down_arrow);
        }
        // The flag-to-slot mapping is fixed: 1 is slot 0 (name), 3 is slot 1 (date), 2 is slot 2
        // (size), and 0 is slot 3 (type). currentFlags needs at least four slots and as many as
        // resOptionItems.
        switch (flag) {
            case 0:
                // Type sorting shows a check mark instead of a direction arrow. The exact " √ "
                // text is what updateSortAccessibility looks for.
                currentFlags[3] = currentFlags[3] + " √ ";
                return;
            case 1:
                currentFlags[0] = currentFlags[0] + switchState;
                return;
            case 2:
                currentFlags[2] = currentFlags[2] + switchState;
                return;
            case 3:
                currentFlags[1] = currentFlags[1] + switchState;
                return;
            default:
                return;
        }
    }

    public static void bindSortListView(AlertDialogWrapper dialog, final FileFlags fileFlags, final int sortType, final Resources resources) {
        ListView listView = getDialogListView(dialog);
        if (listView == null) {
            FilesLogger.i("HiDiskCommonUtil", "sort dialog listView get null");
            return;
        }
        final ListView listViewF = listView;
        // ListView reuses row views while scrolling, so descriptions are reapplied on every scroll
        // change.
        listViewF.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateSortAccessibility(listViewF, fileFlags, sortType, resources);
            }
        });
        // Rows exist only after layout, so the first pass is posted rather than run immediately.
        listViewF.post(new Runnable() {
            @Override
            public void run() {
                updateSortAccessibility(listViewF, fileFlags, sortType, resources);
            }
        });
    }

    public static String getSortDescription(FileFlags fileFlags, int sortType, Resources resources) {
        int flag = getSortFlag(fileFlags, sortType);
        boolean ascending = isAscending(fileFlags, sortType);
        switch (flag) {
            case 0:
                return resources.getString(R$string.menu_type) + "," + resources.getString(R$string.checked);
            case 1:
                return ascending ? resources.getString(R$string.menu_name) + resources.getString(R$string.sort_asc) : resources.getString(R$string.menu_name) + resources.getString(R$string.sort_desc);
            case 2:
                return ascending ? resources.getString(R$string.menu_size) + resources.getString(R$string.sort_asc) : resources.getString(R$string.menu_size) + resources.getString(R$string.sort_desc);
            case 3:
                return ascending ? resources.getString(R$string.menu_data) + resources.getString(R$string.sort_asc) : resources.getString(R$string.menu_data) + resources.getString(R$string.sort_desc);
            default:
                return "";
        }
    }

    public static void updateSortAccessibility(ListView listView, FileFlags fileFlags, int sortType, Resources resources) {
        if (listView != null) {
            String description = getSortDescription(fileFlags, sortType, resources);
            for (int index = 0; index < listView.getChildCount(); index++) {
                View view = listView.getChildAt(index);
                if (view != null) {
                    // Every row is cleared first, so a reused row cannot keep an earlier
                    // description. Only the row whose label carries an arrow or " √ " gets the new
                    // one.
                    view.setContentDescription("");
                    if (view instanceof TextView) {
                        CharSequence labelTxt = ((TextView) view).getText();
                        if (labelTxt != null) {
                            String label = labelTxt.toString();
                            boolean isSel = label.contains(resources.getString(R$string.up_arrow)) || label.contains(resources.getString(R$string.down_arrow)) || label.contains(" √ ");
                            if (!TextUtils.isEmpty(label) && isSel) {
                                view.setContentDescription(description);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void setToolbarPadding(Toolbar toolbar) {
        if (toolbar != null) {
            int toolBarPadding = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R$dimen.margin_xl);
            toolbar.a(toolBarPadding, toolBarPadding);
            toolbar.b(toolBarPadding, toolBarPadding);
        }
    }

    public static boolean isSameHash(File localFile, CommonFileBean cloudFile) {
        boolean isSameHash = false;
        try {
            String sha256 = cloudFile.getFileSHA256();
            String md5 = cloudFile.getFileMD5();
            // A non-empty SHA-256 always takes precedence, even when an MD5 is also present.
            if (!StringUtils.isNullOrEmpty(sha256)) {
                isSameHash = sha256.equals(FileHashCalc.calculate(localFile).getHash());
            } else if (!StringUtils.isNullOrEmpty(md5)) {
                // The MD5 field is told apart by its length: 32 characters are compared with the
                // local MD5, and 64 characters are compared with a SHA-256 of the file. Any other
                // length, or any exception, leaves the result false.
                if (md5.length() == 32) {
                    isSameHash = md5.equals(FileHashCalc.calculate(localFile).getMD5());
                } else if (md5.length() == 64) {
                    isSameHash = md5.equals(Sha256Util.calculate(localFile, null));
                }
            }
        } catch (CloudException clExp) {
            FilesLogger.e("HiDiskCommonUtil", "isSameHashValue CException error = " + clExp.toString());
        } catch (Exception ex) {
            FilesLogger.e("HiDiskCommonUtil", "isSameHashValue Exception error = " + ex.toString());
        }
        return isSameHash;
    }

    public static int getPathDepth(String path, int currentPathDepth) {
        // String.split drops trailing empty strings but keeps a leading one. Example: "a/b/" adds
        // 2 and "/a/b" adds 3. An empty or null path adds 1.
        return TextUtils.isEmpty(path) ? currentPathDepth + 1 : currentPathDepth + path.split("/").length;
    }

    public static boolean isFileExpired(File localFile, long localModifyTime) {
        // A positive modify time is never expired. Zero counts as current only if the file exists.
        // A negative time is always expired.
        if (localModifyTime > 0 || (localModifyTime >= 0 && localFile.exists())) {
            return false;
        }
        return true;
    }

    public static String toJsonString(List<?> list) {
        if (list == null) {
            return "";
        }
        // Both null and empty lists give "", never "[]".
        if (list.isEmpty()) {
            return "";
        }
        return new Gson().toJson(list);
    }

    public static void loadNativeAds(String[] adIds, Context context, NativeAdListener listener) {
        if (context == null) {
            return;
        }
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context, adIds, 9, null);
        nativeAdLoader.setListener(listener);
        nativeAdLoader.loadAds(4, false);
    }

    public static List<INativeAd> mergeNativeAds(Map<String, List<INativeAd>> nativeAds) {
        List<INativeAd> msgList = new ArrayList<>();
        // Ads are merged in the map's key iteration order.
        for (String key : nativeAds.keySet()) {
            msgList.addAll(nativeAds.get(key));
        }
        reportRecommendedAd(msgList);
        FilesLogger.e("HiDiskCommonUtil", "onAdsLoaded size : " + msgList.size());
        return msgList;
    }

    public static boolean isDifferentApp(INativeAd curAdInfo, INativeAd newAdInfo) {
        if (curAdInfo == null || newAdInfo == null) {
            return true;
        }
        AppInfo curAppInfo = curAdInfo.getAppInfo();
        AppInfo newAppInfo = newAdInfo.getAppInfo();
        if (curAppInfo == null || newAppInfo == null) {
            return true;
        }
        // A missing ad or missing app info counts as a different app. Two null package names count
        // as the same.
        return !TextUtils.equals(curAppInfo.getPackageName(), newAppInfo.getPackageName());
    }
}
