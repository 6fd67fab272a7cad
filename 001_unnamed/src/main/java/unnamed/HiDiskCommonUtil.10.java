package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.RecentFileBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.view.activity.FileManagerPrivacyActivity;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class HiDiskCommonUtil {

    private static final String TAG = "HiDiskCommonUtil";

    public static ArrayList<CommonFileBean> fileList;

    public static boolean compact;

    public static boolean flag;

    public static ImageView imageView;

    public static Fragment currentFragment;

    public static Context appContext;

    public static final boolean isFoldable;

    public static boolean hideHeader;

    /**
     * Matches one or more characters in the range U+4E00 to U+9FA5 of the CJK ideographs.
     */
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[一-龥]+");

    public static volatile boolean isLoading;

    public static ArrayList<CloudFileInfo> pendingItems = new ArrayList<>();

    public static volatile CloudFileInfo currentItem;

    public static boolean isInitialized;

    public static volatile ArrayList<FileInfo2> cachedItems2;

    public static volatile int cachedResult;

    public static final ReentrantLock cacheLock2;
    public static volatile ArrayList<String> pendingPaths;
    public static Fragment currentFragment2;
    public static int eInkSupportMode = -1;

    public static boolean openWebViewActivity(Activity paramActivity, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2) {
        try {
            Intent intent1 = new Intent();
            intent1.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity"));
            intent1.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            intent1.putExtra("url", paramString1);
            intent1.putExtra("title", paramString2);
            // JavaScript is always enabled. Any failure, including a null activity, returns false
            // instead of throwing.
            intent1.putExtra("isEnableJs", true);
            intent1.putExtra("checkWhiteList", paramBoolean1);
            intent1.putExtra("isSetNet", paramBoolean2);
            paramActivity.startActivity(intent1);
        } catch (ActivityNotFoundException paramActivity3) {
            FilesLogger.e("HiDiskCommonUtil", "ActivityNotFound");
            return false;
        } catch (Exception exception) {
            FilesLogger.e("HiDiskCommonUtil", "toOpenPCGuideDetail: " + exception.toString());
            return false;
        }
        return true;
    }

    public static void setLinearButtonWidth(HwButton button, Context context) {
        if (button == null) {
            FilesLogger.e(TAG, "setLinearButtonWidth BUTTON NULL");
            return;
        }
        // Tablets keep their layout width. Elsewhere the button gets half the screen width, and
        // its layout params must be LinearLayout params.
        if (!DeviceUtils.isTablet()) {
            int width = CommonUtil.getScreenWidth(context);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ViewUtils.getLayoutParams(button);
            lp.width = width / 2;
            button.setLayoutParams(lp);
        }
    }

    public static void setSearchViewGlobalListener(Activity activity, SearchView searchView) {
        FilesLogger.i(TAG, "setSearchViewGlobalListener");
        // Only the listener interfaces the activity implements are attached. The others are left
        // as they were.
        if (activity instanceof SearchView.OnQueryTextListener) {
            FilesLogger.i(TAG, "OnQueryTextListener");
            searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) activity);
        }
        if (activity instanceof View.OnFocusChangeListener) {
            FilesLogger.i(TAG, "OnFocusChangeListener");
            searchView.setOnQueryTextFocusChangeListener((View.OnFocusChangeListener) activity);
        }

    }

    public static void addUniqueString(String str) {
        // contains and add run under one lock, so two threads cannot both add the same path.
        // pendingPaths must be assigned before the first call.
        cacheLock2.lock();
        try {
            if (!pendingPaths.contains(str)) {
                pendingPaths.add(str);
            }
        } finally {
            cacheLock2.unlock();
        }
    }

    public static void dismissDialog(ProgressDialog2 progressDialog) {
        // Dismisses only a dialog that is showing; null is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns -1 when the state cannot be read, 0 when no account of that type exists, and 1 when
     * at least one does.
     */
    public static int getHwAccountLoginState(Context context) {
        AccountManager accountManager;
        if (context == null) {
            return -1;
        }
        if (DeviceUtils.isNewAccountSystem()) {
            return queryLoginStatus(context);
        }
        try {
            accountManager = AccountManager.get(context);
            if (accountManager == null) {
                FilesLogger.e(TAG, "get accounts exception, systemAccountManager == null");
                return -1;
            }
            Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");
            if (accounts == null || accounts.length == 0) {
                FilesLogger.i(TAG, "hwid not login");
                return 0;
            }
            FilesLogger.i(TAG, "hwid login");
            return 1;
        } catch (Exception exception) {
            FilesLogger.e(TAG, "get accounts exception, e:" + exception.toString());
            return -1;
        }
    }

    public static Bitmap getResourceBitmap(Resources resources, int resId) {
        if (resources != null) {
            try {
                return BitmapFactory.decodeResource(resources, resId);
            } catch (Exception exception) {
                FilesLogger.e(TAG, "getResourceBitmap exception: " + exception.toString());
            }
        }
        return null;
    }

    public static ProgressDialog2 getWaitingProgressDialog(Context context, int waitId) {
        if (context == null) {
            FilesLogger.i(TAG, "getWaitingProgressDialog context is null");
            // Returns null for a null context or null resources, so callers must check before
            // showing.
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.i(TAG, "getWaitingProgressDialog resources is null");
            return null;
        }
        ProgressDialog2 progressDialog = WidgetFactory.createSecondaryWidget(context);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(resources.getString(waitId));
        progressDialog.setIndeterminate(true);
        // Back can cancel the dialog, but a touch outside cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(AppContext.dialogKeyListener);
        return progressDialog;
    }

    public static boolean checkPrivacyState() {
        // True only when tablet network use is not allowed and either no account is logged in or
        // the file system is limited.
        return !isTabletNetworkAllowed() && (!AccountManager3.getInstance().isLoggedIn() || isFileSystemLimited());
    }

    public static void notifyMediaScan(Context context, ArrayList<String> pathList, ArrayList<String> parentPathList) {
        String failedPath;
        String parentpath;
        int i;
        // Parent directories are scanned before single files, with a different first flag. Null
        // lists and null entries are skipped.
        if (parentPathList != null) {
            for (i = 0; i < parentPathList.size(); i++) {
                parentpath = parentPathList.get(i);
                if (parentpath != null) {
                    FilesLogger.i(TAG, "notifyMedia scan parent path is: " + parentpath);
                    MediaScanner.scanPath(context, parentpath, false, true);
                }
            }
        }

        if (pathList != null) {
            FilesLogger.i(TAG, "notifyMedia scan single file total is: " + pathList.size());
            for (i = 0; i < pathList.size(); i++) {
                failedPath = pathList.get(i);
                if (failedPath != null) {
                    FilesLogger.i(TAG, "notifyMedia scan single path is: " + failedPath);
                    MediaScanner.scanPath(context, failedPath, true, true);
                }
            }
        }

    }

    public static void reportEvent(int eventID, LinkedHashMap<String, String> keyValuePairs) {
        // Nothing is sent unless all terms are agreed and analytics is enabled. The same gate
        // guards every report method here.
        if (!isAgreedAllTerms() || !isAnalyticsEnabled()) {
            return;
        }
        try {
            String eventIdStr = String.valueOf(eventID);
            LinkedHashMap<String, String> reportKeyValuePairs = new LinkedHashMap<>();
            // A null or empty map still reports the event, with only the common params. The
            // caller's map is copied, never changed.
            if (keyValuePairs != null && keyValuePairs.size() > 0) {
                reportKeyValuePairs.putAll(keyValuePairs);
            }
            AnalyticsUtils.addCommonParams(reportKeyValuePairs, true, true);
            HiAnalytics.onEvent(0, eventIdStr, reportKeyValuePairs);
            if (AppConfig.isDebug) {
                LinkedHashMap<String, String> displayKeyValuePairs = new LinkedHashMap<>();
                displayKeyValuePairs.putAll(reportKeyValuePairs);
                // The report info is added only to the debug display copy, after the event has
                // already been sent.
                addReportInfo(displayKeyValuePairs);
                AnalyticsUtils.formatForLog(displayKeyValuePairs);
                FilesLogger.d(TAG, "HiAnalytics eventID：" + eventID + "key-values:" + displayKeyValuePairs.toString());
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "report exception: " + e.toString());
        }

    }

    public static void setCachedItems(ArrayList<FileInfo2> cachedItems) {
        // Each call builds a new list, so later changes to the caller's list do not show in
        // cachedItems2.
        cachedItems2 = new ArrayList<>();
        cachedItems2.addAll(cachedItems);
    }

    public static void updateInstalledSource(RecentFileBean file, SourceBean source, String pkgName, boolean needInstall) {
        // Only this package, and only when no install is needed, takes the file title as display
        // name and counts as installed.
        if ("com.huawei.android.instantshare".equals(pkgName) && !needInstall) {
            source.setDisplayName(file.getTitle());
            source.setIsInstalled(true);
        }
    }

    public static void addFileBean(CommonFileBean file) {
        // Remove then add moves an equal element to the end instead of keeping a duplicate. For
        // example [a,b,c] plus b gives [a,c,b]. Equality is the bean's equals.
        if (fileList.contains(file)) {
            fileList.remove(file);
        }
        fileList.add(file);
    }

    public static void dismissAndShowError(DialogInterface dialogInterface, String prefixKey) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }

        // The error is shown even when there is no dialog to dismiss.
        showErrorMessage(170, prefixKey);
    }

    public static String getSplitValue(String from) {
        if (from == null) {
            return "";
        } else {
            // Only the first two comma parts are read. In a Chinese locale the first part is
            // returned. Otherwise the second part is returned, unless it is the literal text
            // "null". For example "a,b" gives "b" and "a,null" gives "a".
            String[] strArray = from.split(",");
            if (isChineseLocale()) {
                return strArray[0];
            } else if (strArray[1] != null && strArray[1].equals("null")) {
                return strArray[0];
            } else {
                return strArray[1];
            }
        }

    }

    public static boolean isCloudOrStrongBox(String encryptValue, int deviceType) {
        if ("cloud_disk".equals(encryptValue) || "strong_box".equals(encryptValue)) {
            return true;
        }
        // Any deviceType of 0 or below also counts, even when encryptValue matches neither name.
        return deviceType <= 0;
    }

    public static void reportHiAnalytics() {
        if (isAgreedAllTerms() && isAnalyticsEnabled()) {
            FilesLogger.d(TAG, "HiAnalytics eventID onReport()：");
            HiAnalytics.onReport();
        }
    }

    public static void reportEventWithKey(int eventID, String key, String message) {
        if (!isAgreedAllTerms() || !isAnalyticsEnabled()) {
            return;
        }

        try {
            LinkedHashMap<String, String> keys = new LinkedHashMap<>();
            keys.put(key, message);
            addReportInfo(keys);
            // Unlike reportEvent, this goes through TaskExecutor and does not add the common
            // params.
            TaskExecutor.getInstance().report(new ReportEvent(String.valueOf(eventID), keys));
        } catch (Exception e) {
            FilesLogger.e(TAG, "report exception: " + e.toString());
        }
    }

    public static boolean isExtensionMatch(String fileName, String extension) {
        // Neither extension is compared. The result is true when the name has a dot that is not
        // its last character and the extension has no dot. For example ("a.txt", "pdf") gives true
        // and ("a.", "pdf") gives false. Both arguments must be non-null.
        return fileName.contains(".") && !extension.contains(".") && !fileName.endsWith(".");
    }

    public static void collectFileUris(File f, List<Uri> uriList, HashSet<String> types) {
        if (f == null) {
            return;
        }
        if (f.isDirectory()) {
            for (File child : FileUtils3.listFiles(f)) {
                collectFileUris(child, uriList, types);
            }
        } else {
            String type = MimeTypeUtils.getMimeInfo(f).getMimeType();
            if (type == null) {
                type = "*/*";
            }
            MediaUriHelper.MediaInfo mediaInfo = MediaUriHelper.getInfoWithShareUri(f, true);

            Uri mediaUri = mediaInfo.getUri();
            String mimeType = mediaInfo.getMimeType();
            if (mimeType != null && !mimeType.equalsIgnoreCase(getFileExtension(f))) {
                type = mimeType;
            }
            if (TextUtils.isEmpty(type)) {
                FilesLogger.e(TAG, "current type error.");
                type = "*/*";
            }

            // types is a set, so repeated MIME types collapse, while uriList gets one entry per
            // file.
            types.add(type);
            uriList.add(mediaUri);
        }
    }

    public static List<String> getWildcardList() {
        List<String> wildcardList = new ArrayList<>();
        wildcardList.add("*");
        return wildcardList;
    }

    public static void openRecommendLink(Activity activity, Class<?> safeIntentClz) {
        if (activity == null) {
            return;
        }
        // Offline, a toast is shown and no task is submitted.
        if (!DeviceUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.alert_net_disconnect_new), Toast.LENGTH_SHORT).show();
            return;
        }
        // The URL is fetched on the executor, not the calling thread. The activity is captured, so
        // it may be finishing by the time the link opens.
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void call() {
                String recommendUrl = getRecommendUrl();
                if (TextUtils.isEmpty(recommendUrl)) {
                    FilesLogger.i(TAG, "recommend link on click url empty");
                    return;
                }
                try {
                    openLinkWithClass(activity, safeIntentClz, recommendUrl, " ");
                } catch (ActivityNotFoundException e) {
                    FilesLogger.e(TAG, "browser ActivityNotFoundException : " + e.toString());
                }
            }
        });
    }

    public static boolean isWorkspaceDraggable() {
        boolean isInWindowsCastingMode = false;
        boolean isInSinkWindowsCastingMode = false;
        try {
            Class<?> cls = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            Method method = cls.getMethod("isInWindowsCastMode");
            isInWindowsCastingMode = (Boolean) method.invoke(null);
        } catch (Exception e2) {
            FilesLogger.i(TAG, "get HwPCManagerEx.isInWindowsCastMode() Method Exception e: " + e2.toString());
        }

        try {
            Class<?> cls = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            Method method = cls.getMethod("isInSinkWindowsCastMode");
            isInSinkWindowsCastingMode = (Boolean) method.invoke(null);
        } catch (Exception e2) {
            FilesLogger.i(TAG, "get HwPCManagerEx.isInSinkWindowsCastMode() Method Exception e: " + e2.toString());
        }


        boolean isPcCastMode = isPcCastMode();
        boolean isMultiWindow = isInMultiWindow(AppContext.getCurrentActivity());
        // Dragging counts as blocked only when no cast mode is active, the window is not in
        // multi-window and the drag mode check is false. A reflection lookup that fails leaves its
        // cast flag false, so it never blocks dragging.
        boolean workBeforeToDrag = !isInWindowsCastingMode && !isInSinkWindowsCastingMode && !isPcCastMode;
        if (workBeforeToDrag && !isMultiWindow && !isDragModeSupported()) {
            workBeforeToDrag = true;
        } else {
            workBeforeToDrag = false;
        }

        try {
            Class<?> cls = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.app.ActivityManagerEx"));
            Method method = cls.getMethod("getVisibleTasks");
            List taskList = (List) method.invoke(null);
            if (taskList != null) {
                // Returns true only with more than one visible task while the blocking conditions
                // above hold. A null list or a failed lookup falls through to the foldable check.
                boolean draggable = workBeforeToDrag && taskList.size() > 1;
                FilesLogger.i(TAG, "workBeforeToDrag taskList.size(): " + taskList.size());
                if (draggable) {
                    return true;
                }
            }
        } catch (Exception e2) {
            FilesLogger.i(TAG, "ActivityManagerEx.getVisibleTasks() e: " + e2.toString());
        }
        // Otherwise only foldable devices outside the plain single-screen mode allow dragging
        return isFoldable && !workBeforeToDrag;
    }

    public static void toStorageActivity(Context context, String currentPath, String srcPath) {
        if (context == null) {
            return;
        }

        try {
            CloudPageState previousPageState;
            if (context instanceof HiDiskBaseActivity) {
                // Outside HiDiskBaseActivity a fresh default page state supplies the previous
                // state extras.
                previousPageState = ((HiDiskBaseActivity) context).getCloudPageState();
            } else {
                previousPageState = new CloudPageState();
            }
            Intent intent = new Intent();
            HiCloudSafeIntent storageIntent = new HiCloudSafeIntent(intent);
            storageIntent.setClassName(context.getPackageName(), "com.huawei.hidisk.view.activity.category.StorageActivity");
            storageIntent.addCategory("android.intent.category.DEFAULT");
            storageIntent.setType("filemanager.dir/*");
            // setComponent replaces the component that setClassName set above, so the target
            // package is always "com.huawei.filemanager", whatever package the context reports.
            storageIntent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.category.StorageActivity"));
            storageIntent.putExtra("key_from", "key_from_file_detail");
            storageIntent.putExtra("key_from_detail_pre_state", previousPageState.getPreState());
            storageIntent.putExtra("key_pre_option_path", previousPageState.getPreOptionPath());
            storageIntent.putExtra("curr_dir", currentPath);
            storageIntent.putExtra("src_path", srcPath);
            attachPickFileParams(context, storageIntent);
            context.startActivity(storageIntent);
        } catch (ActivityNotFoundException exception) {
            FilesLogger.d(TAG, "StorageActivity ActivityNotFound");
        } catch (Exception exception) {
            FilesLogger.e(TAG, "toStorage: " + exception.toString());
        }
    }

    public static void reportEventWithParams(int eventId, LinkedHashMap<String, String> stringLinkedHashMap) {
        if (!isAgreedAllTerms() || !isAnalyticsEnabled()) {
            return;
        }
        try {
            String eventIDStr = String.valueOf(eventId);
            LinkedHashMap<String, String> keyValuePairs = new LinkedHashMap<>();
            // Unlike reportEvent, addReportInfo runs on the caller's own map before it is copied,
            // and the copy is what gets the common params. putAll on a null map throws, which ends
            // in the catch below.
            addReportInfo(stringLinkedHashMap);
            keyValuePairs.putAll(stringLinkedHashMap);
            AnalyticsUtils.addCommonParams(keyValuePairs, true, true);
            HiAnalytics.onEvent(0, eventIDStr, keyValuePairs);
            if (AppConfig.isDebug) {
                LinkedHashMap<String, String> displayPairs = new LinkedHashMap<>();
                displayPairs.putAll(keyValuePairs);
                AnalyticsUtils.formatForLog(displayPairs);
                FilesLogger.d(TAG, "HiAnalytics eventID：" + eventId + "key-values:" + displayPairs.toString());
            }
        } catch (Exception exp) {
            FilesLogger.e(TAG, "report exception: " + exp.toString());
        }
    }

    public static boolean isFeatureEnabled(int deviceType, boolean mediaEnabled, boolean thirdParties) {
        boolean deleterEnabled = FileDeleter.isEnabled();
        boolean encrypter = AccountManager3.getInstance().isEncrypter();
        // Needs deviceType of at least 1, the complement of the range isCloudOrStrongBox accepts.
        return deleterEnabled && deviceType >= 1 && mediaEnabled && encrypter && thirdParties;
    }

    public static void collectMediaUris(File f, List<Uri> uriList, HashSet<String> types) {
        if (f == null) {
            return;
        }
        if (f.isDirectory()) {
            // Children go through collectFileUris, so only a plain file passed here directly takes
            // the getShareUri path below.
            for (File child : FileUtils3.listFiles(f)) {
                collectFileUris(child, uriList, types);
            }
        } else {
            String type = MimeTypeUtils.getMimeInfo(f).getMimeType();
            Uri mediaUri = MediaUriHelper.getShareUri(f);

            if (TextUtils.isEmpty(type)) {
                FilesLogger.e(TAG, "current type error.");
                type = "*/*";
            }

            types.add(type);
            uriList.add(mediaUri);
        }
    }

    public static List<String> getDigitList() {
        List<String> digitList = new ArrayList<>();
        digitList.add("0");
        digitList.add("1");
        digitList.add("2");
        digitList.add("3");
        digitList.add("4");
        digitList.add("5");
        return digitList;
    }

    public static Uri getMediaUriFromPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = MediaStore.Files.getContentUri("external");
            String mediaFilePathColumn = "_data";
            // Exact match on the _data path column. Only the first row's _id is used. The result
            // is null for an empty path, no row, no _id column or a failed query. The cursor is
            // always closed.
            String selection = mediaFilePathColumn + " = ? ";
            Context context = AppManager.getInstance().getContext();
            Cursor cursor = null;
            Uri uriDir = null;
            try {
                cursor = context.getApplicationContext().getContentResolver()
                    .query(uri, null, selection, new String[]{path}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int idIndex = cursor.getColumnIndex("_id");
                    if (idIndex >= 0) {
                        uriDir = ContentUris.withAppendedId(uri, cursor.getLong(idIndex));
                    }
                }
            } catch (Exception ex) {
                FilesLogger.e(TAG, "getMediaUriFromPath : " + ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return uriDir;
        }
        return null;
    }

    public static Bitmap toRoundedBitmap(Bitmap orginBitmap, float radius) {
        if (orginBitmap == null) {
            return null;
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The source bitmap is only read; a new bitmap of the
        // same size is returned.
        Paint paint = new Paint(1);
        int w = orginBitmap.getWidth();
        int h = orginBitmap.getHeight();
        Bitmap roundedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Order matters: the rounded rect is drawn first, then SRC_IN keeps source pixels only
        // where that rect left coverage, so the corners stay transparent in the ARGB_8888 output.
        // Setting the mode before drawing the rect would lose the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(orginBitmap, rect, rect, paint);
        return roundedBitmap;
    }

    public static PackageInfo getPackageInfoCompat(PackageManager pkgManager, String pkgName) {
        PackageInfo info = null;
        String targetPkgName = null;
        if ("com.android.email".equals(pkgName)) {
            targetPkgName = "com.huawei.email";
        } else if ("com.android.soundrecorder".equals(pkgName)) {
            targetPkgName = "com.huawei.soundrecorder";
        }
        HashMap<String, String> packageNameMap = PackageNameMap.getInstance().getMap();
        // An entry in the name map overrides the two fixed remaps above. A package with no mapping
        // returns null without querying.
        if (packageNameMap.containsKey(pkgName)) {
            targetPkgName = packageNameMap.get(pkgName);
        }
        if (TextUtils.isEmpty(targetPkgName)) {
            return info;
        }
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES. A lookup failure is logged and returns
            // null.
            info = pkgManager.getPackageInfo(targetPkgName, 1);
        } catch (Exception e) {
            FilesLogger.w(TAG, "pkgInfo error: " + targetPkgName + ", " + e.toString());
        }
        return info;
    }

    public static boolean isBlank(String str) {
        int len;
        if (str == null || (len = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < len; ++i) {
            // Only the space character counts as blank, so "\t" or "\n" returns false.
            if (str.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    public static void openPrivacyActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            try {
                Intent intent = new Intent(activity, FileManagerPrivacyActivity.class);
                // The result comes back to the activity with request code 18. A finishing activity
                // opens nothing.
                activity.startActivityForResult(intent, 18);
            } catch (Exception e) {
                FilesLogger.e(TAG, "open FileManagerPrivacyActivity fail");
            }
        }
    }

    public static void reportEventWithName(String name, LinkedHashMap<String, String> kvPairs) {
        if (!isAgreedAllTerms() || !isAnalyticsEnabled()) {
            return;
        }
        try {
            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            addReportInfo(kvPairs);
            param.putAll(kvPairs);
            TaskExecutor.getInstance().report(new ReportEvent(name, param));
        } catch (Exception e) {
            FilesLogger.e(TAG, "report exception: " + e.toString());
        }
    }

}
