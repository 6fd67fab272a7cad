package unnamed;
import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hicloud.base.cp3.dialog.RawAndroidDlg;
import com.huawei.hicloud.base.ui.RawAndroidDialog;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.hidisk.common.view.activity.FileManagerPrivacyActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class HiDiskCommonUtil {
    public static final boolean IS_HUAWEI;
    public static final boolean IS_HUAWEI_DEVICE;
    public static final boolean IS_FOLDABLE;

    public static Context appContext;
    public static boolean isInitialized;
    public static volatile int cachedResult;
    public static volatile boolean dataReady;

    public static final ReentrantLock cacheLock = new ReentrantLock();
    public static HashMap<String, Boolean> activityFlags = new HashMap<>();

    public static boolean darkMode;
    public static Fragment currentFragment;
    public static Fragment currentFragment2;
    public static String currentPath;
    public static int eInkSupportMode = -1;
    public static volatile boolean isDownloading;
    public static volatile CloudFileInfo currentItem;
    public static final long blockSize;
    public static long defaultSortInfo;
    public static HashMap<String, Long> lastUpdateTimes;
    public static final Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]+");
    public static Map<String, String> extraParams = new HashMap<>();
    public static Map<String, String> secondaryStrings = new HashMap<>();
    public static ConcurrentHashMap<String, String> pinyinCache = new ConcurrentHashMap<>();
    public static final HashMap<String, Long> sortTypeByKey = new HashMap<>();

    /**
     * Makes a reflected field accessible inside AccessController.doPrivileged.
     */
    public static class AccessibleFieldAction implements PrivilegedAction {
        public Field field;

        public AccessibleFieldAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            this.field.setAccessible(true);
            return null;
        }
    }

    public static void setupSortDialog(AlertDialogWrapper alertDialogWrapper, final SortCategory sortCategory,
                                       final int position, final Resources resources) {
        // Only the two supported dialog types expose a list. For any other type nothing is
        // attached.
        final ListView listView = getDialogListView(alertDialogWrapper);
        if (listView == null) {
            FilesLogger.i("HiDiskCommonUtil", "sort dialog listView get null");
            return;
        }

        // Row views are reused as the list scrolls, so the content descriptions are applied again
        // after every scroll.
        listView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setContentDescriptions(listView, sortCategory, position, resources);
            }
        });

        // Posting defers the first pass until the list has laid out its rows.
        listView.post(new Runnable() {
            @Override
            public void run() {
                setContentDescriptions(listView, sortCategory, position, resources);
            }
        });
    }

    /**
     * Copies the pick-file parameters into params only when the context implements IManageable and
     * has them.
     */
    public static void attachPickFileParams(Context context, Intent params) {
        if (context instanceof IManageable) {
            IManageable manage = (IManageable)context;
            Bundle pickParams = manage.getPickFileParams();
            if (pickParams != null) {
                params.putExtras(pickParams);
            }
        }
    }

    public static Uri getFileUri(String filePath, Context context, boolean onlyShareUri) {
        Context temp = context;
        if (temp == null) {
            temp = AppManager.getInstance().getContext();
        }

        File file = new File(filePath);
        Uri uri = MediaUriHelper.getInfoWithShareUri(file, false).getUri();

        if (uri == null && !onlyShareUri) {
            int emuiAPILv = EmuiUtils.getEmuiApiLevel();
            if (emuiAPILv < 21) {
                uri = Uri.fromFile(file);
            } else if (temp != null) {
                uri = FileProvider.getUriForFile(
                        temp, "com.huawei.filemanager.share.fileprovider", file);
            }
        }

        return uri;
    }

    /**
     * Returns -1 when the category is null or has no cached value.
     */
    public static long getCachedSortType(SortCategory sortCategory) {
        if (sortCategory != null) {
            Long time = sortTypeByKey.get(sortCategory.getKey());
            if (time != null) {
                return time.longValue();
            }
        }
        return -1L;
    }

    /**
     * Returns 0 if the cache directory time was never stored.
     */
    public static long getSambaUploadCacheTime() {
        return PreferenceUtils.getLong(
                AppContext2.getContext(), "sambaUploadCachedirCreateTime", "samba_upload_cachedir_create_time", 0L);
    }

    /**
     * A null activity counts as not granted.
     */
    public static boolean hasCameraPermission(Activity activity) {
        boolean ret = false;
        if (activity != null) {
            int per = activity.checkSelfPermission(Manifest.permission.CAMERA);
            ret = per == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }

    public static void openPrivacyActivity(Fragment fragment) {
        Intent intent;
        if (fragment != null) {
            Activity context = fragment.getActivity();
            // Nothing is started for a finishing activity.
            if (context != null && !context.isFinishing()) {
                try {
                    intent = new Intent(context, FileManagerPrivacyActivity.class);
                    // The result comes back to this fragment with request code 18. Any result
                    // handler has to match that code.
                    fragment.startActivityForResult(intent, 18);
                } catch (Exception ex) {
                    FilesLogger.e("HiDiskCommonUtil", "open FileManagerPrivacyActivity fail");
                }
            }
        }
    }

    /**
     * The current activity adds its own fields to values first. The map is changed in place.
     */
    public static void reportDailyEvent(Context context, int eventID, LinkedHashMap<String, String> values) {
        addReportInfo(values);

        SharedPreferences sp = AssetModeUtil.getSharedPreferences(context, "reportDate", 0);
        long currentTime = System.currentTimeMillis();
        long reportTime = -1L;
        if (eventID == 128) {
            reportTime = sp.getLong("reportCardTime", 0L);
        } else if (eventID == 127) {
            reportTime = sp.getLong("reportInternalTime", 0L);
        }

        // 604800000 ms is 7 days, so events 128 and 127 are reported at most once a week each. For
        // any other eventID, reportTime stays -1, so the event is reported every time and no
        // timestamp is stored.
        if (reportTime == 0L || currentTime - reportTime - 604800000L >= 0L) {
            // The timestamp is committed before reporting, so a report that fails is not retried
            // until the next week.
            if (eventID == 128) {
                sp.edit().putLong("reportCardTime", currentTime).commit();
            } else if (eventID == 127) {
                sp.edit().putLong("reportInternalTime", currentTime).commit();
            }
            reportEventWithParams(eventID, values);
            UBAAnalyze.D("CKF", String.valueOf(eventID), values);
        }
    }

    public static void adjustConstraintLayout(Activity activity,
                                              View parent, int constraintId, float versionPercent, float pcPercent) {
        if (activity != null && parent != null && parent instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout)parent;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.p(constraintLayout);
            // Pad mode or multi-window uses versionPercent. Everything else uses pcPercent.
            boolean isBigPercent = isPadMode(activity) || isInMultiWindow(activity);
            if (isBigPercent) {
                constraintSet.T(constraintId, versionPercent);
            } else {
                constraintSet.T(constraintId, pcPercent);
            }
            constraintSet.i(constraintLayout);
        }
    }

    /**
     * Packs the sort type for one page into the shared "allSortInfo" long. It updates the
     * in-memory copy and then commits synchronously. A negative pageIndex is ignored.
     */
    public static void saveSortType(int pageIndex, long sortType) {
        if (pageIndex < 0) {
            return;
        }
        long sortInfo = getAllSortInfo();
        int shift = pageIndex * 4;
        // Each page owns a 4-bit slot, so sortType must be 0..15 and pageIndex 0..15 to stay
        // inside the long. For example, pageIndex 2 gives shift 8: bits 8..11 are cleared and
        // sortType is written there, leaving the other pages' slots unchanged.
        long spSortInfo = (sortInfo & (~(15L << shift))) | (sortType << shift);

        FilesLogger.i("HiDiskCommonUtil",
                      "sortType = " +  sortInfo + " ; position = " + pageIndex + " ; type = " + sortType);
        defaultSortInfo = spSortInfo;
        Context applicationContext = AppManager.getInstance().getContext();
        android.content.SharedPreferences.Editor editor =
                AssetModeUtil.getSharedPreferences(applicationContext, "sortInfo", 0).edit();
        editor.putLong("allSortInfo", spSortInfo).commit();
    }

    public static void openDataVersionHelp(final Context context) {
        FilesLogger.i("HiDiskCommonUtil", "learn more text onclick");
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "toDateVersionTwoHelp context = null");
            return;
        }

        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.alert_net_disconnect_new), Toast.LENGTH_SHORT).show();
            return;
        }

        // Config lookup and launch run on the task executor, not on the calling thread.
        Task task = new Task() {
            @Override
            public void call() {
                String dataVersionHelp = "/dataversiontwohelp";
                // A cached URL is used as-is. Otherwise, the help path is appended to the server's
                // help base URL. If the config lookup fails, only the bare path is kept.
                String baseUrl = getCachedResult();
                if (baseUrl == null) {
                    try {
                        ServerConfig serverConfig = ServerConfig.getInstance();
                        dataVersionHelp = serverConfig.getHelpBaseUrl() + "/dataversiontwohelp";
                    } catch (CloudException ace) {
                        FilesLogger.e("HiDiskCommonUtil", "toDateVersionTwoHelp: " + ace.toString());
                    }
                } else {
                    dataVersionHelp = baseUrl;
                }
                String countryCode =  LanguageUtil.getCountry();
                String language =  LanguageUtil.getLanguage();
                String url = dataVersionHelp + "?country=" + countryCode + "&language=" + language;
                FilesLogger.d("HiDiskCommonUtil", "Http :" + url);
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed because the context
                    // may not be an activity.
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException noactivity) {
                    FilesLogger.d("HiDiskCommonUtil", "ActivityNotFound");
                } catch (Exception e) {
                    FilesLogger.e("HiDiskCommonUtil", "toDateVersionTwoHelp: " + e.toString());
                }
            }
        };
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.execute(task);
    }

    public static void addReportInfo(LinkedHashMap<String, String> event) {
        Activity activity = AppContext.getCurrentActivity();
        if (activity instanceof IManageable) {
            IManageable manage = (IManageable)activity;
            manage.addReportBI(event);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic size, because Bitmap.createBitmap rejects zero
        // or negative dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A getOpacity() of -1 is PixelFormat.OPAQUE, so opaque drawables use the smaller RGB_565
        // format and anything with alpha keeps ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != -1 ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getDeleteCountText(Context context, int selectedItemCount) {
        if (context == null) {
            return "";
        }
        // A count of 1 uses its own string rather than the plural resource.
        return selectedItemCount == 1 ? context.getString(R.string.delete_one_file_or_folder) :
                context.getResources().getQuantityString(
                        R.plurals.delete_file_or_folder, selectedItemCount, selectedItemCount);
    }

    /**
     * Prefix match on the MIME type: image 0, audio 1, video 2, document 3. Empty or anything else
     * gives 6.
     */
    public static int getFileCategory(String mime) {
        if (!TextUtils.isEmpty(mime)) {
            if (mime.startsWith("image")) {
                return 0;
            } else if (mime.startsWith("audio")) {
                return 1;
            } else if (mime.startsWith("video")) {
                return 2;
            } else if (RecentSourceCache.isDocument(mime)) {
                return 3;
            }
        }
        return 6;
    }

    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader()
                    .loadClass(DeviceUtils.resolveClassName("com.huawei.android.util.HwNotchSizeUtil"));
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the receiver argument is ignored.
            // Any failure, including a null context, leaves the result false.
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            FilesLogger.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            FilesLogger.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            FilesLogger.e("test", "hasNotchInScreen Exception");
        }
        return ret;
    }

    public static void openOpenSourceNotice(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.huawei.filemanager", "com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity"));
            intent.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            // The URL and title are passed empty. The isFromOpenSource flag tells the web view
            // what to show.
            intent.putExtra("url", "");
            intent.putExtra("title", "");
            intent.putExtra("isEnableJs", true);
            intent.putExtra("isFromOpenSource", true);
            context.startActivity(intent);
        } catch (ActivityNotFoundException noactivity) {
            FilesLogger.e("HiDiskCommonUtil", "ActivityNotFound");
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "openSourceHtml: " + e.toString());
        }
    }

    public static void reportEvent2(int eventTag, LinkedHashMap<String, String> event) {
        // Nothing is sent unless the terms are agreed and analytics is enabled.
        if (!isAgreedAllTerms() || !isHiAnalyticsEnabled()) {
            return;
        }

        try {
            String eventId = String.valueOf(eventTag);
            // Works on a copy so the caller's map is not changed by the added report fields.
            LinkedHashMap<String, String> want = new LinkedHashMap<>();
            want.putAll(event);
            AnalyticsUtils.fillReportValues(want, true, true);
            HiAnalytics.onEvent(0, eventId, want);

            if (AppConfig.isDebugMode) {
                // Only a second copy is masked for the log. The uploaded values stay unmasked.
                LinkedHashMap<String, String> logValues = new LinkedHashMap<>();
                logValues.putAll(want);
                AnalyticsUtils.maskForLog(logValues);
                FilesLogger.d("HiDiskCommonUtil",
                        "reportJsonForUpload HiAnalytics eventID：" + eventTag + "key-values:" + logValues.toString());
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "report exception: " + e.toString());
        }
    }

    public static void setMoreIcon(ImageView moreIcon, Activity activity) {
        if (activity == null) {
            return;
        }

        Resources resources = activity.getResources();
        if (resources != null) {
            int emuiAPILv = EmuiUtils.getEmuiApiLevel();
            if (emuiAPILv >= 17) {
                moreIcon.setImageDrawable(
                        resources.getDrawable(R.drawable.hidisk_ic_appbar_more));
            } else {
                moreIcon.setImageDrawable(
                        resources.getDrawable(R.drawable.hidisk_ic_toolbar_more));
            }
        }
    }

    /**
     * With no category, this falls back to the global sort info. Otherwise a negative pageIndex is
     * ignored.
     */
    public static void saveSortTypeFor(SortCategory spSortInfo, int pageIndex, long sortType) {
        if (spSortInfo == null) {
            saveSortType(pageIndex, sortType);
        } else if (pageIndex >= 0) {
            long type = getSortInfoTime(spSortInfo);
            int shift = pageIndex * 4;
            // Same 4-bit-per-page packing as saveSortType, applied to this category's own stored
            // value. The in-memory map and the preference file named by the category key both get
            // the new value.
            long tag = (type & (~(15L << shift))) | (sortType << shift);

            lastUpdateTimes.put(spSortInfo.getKey(), tag);
            FilesLogger.i("HiDiskCommonUtil",
                          "spSortInfo = " + spSortInfo + " ; sortType = " + type + " ; position = " + pageIndex + " ; type = " + sortType);
            android.content.SharedPreferences.Editor editor =
                    AssetModeUtil.getSharedPreferences(AppManager.getInstance().getContext(), spSortInfo.getKey(), 0).edit();
            editor.putLong("allSortInfo", tag).commit();
        }
    }

    public static void openExternalWebView(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.huawei.filemanager", "com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity"));
            intent.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            ServerConfig serverConfig = ServerConfig.getInstance();
            intent.putExtra("url", serverConfig.getWebViewUrl());
            intent.putExtra("title", "");
            intent.putExtra("isEnableJs", true);
            context.startActivity(intent);
        } catch (ActivityNotFoundException noactivity) {
            FilesLogger.e("HiDiskCommonUtil", "ActivityNotFound");
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "openSourceHtml: " + e.toString());
        }
    }

    /**
     * Entries with an empty key or value are ignored. A repeated key overwrites the old value.
     */
    public static void putSharedParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            secondaryStrings.put(key, value);
        }
    }

    public static void enableShareActivity(Context context, PackageManager packageManager) {
        FilesLogger.i("HiDiskCommonUtil", "enable ShareActivity with class");
        // The class is loaded by name, so a build without it only logs and enables nothing.
        Class shareActivityClass = null;
        try {
            shareActivityClass = context.getClassLoader().loadClass("com.huawei.hidisk.cloud.view.activity.ShareActivity");
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "enableShare loadClass ClassNotFoundException");
        }
        if (shareActivityClass != null) {
            ComponentName shareComponent = new ComponentName(context, shareActivityClass);
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            packageManager.setComponentEnabledSetting(
                    shareComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public static ListView getDialogListView(AlertDialogWrapper dialogWrapper) {
        if (dialogWrapper instanceof RawAndroidDialog) {
            return dialogWrapper.getListView();
        } else if (dialogWrapper instanceof RawAndroidDlg) {
            return dialogWrapper.getListView();
        } else {
            return null;
        }
    }

    /**
     * A null activity counts as not granted.
     */
    public static boolean hasStoragePermission(Activity activity) {
        boolean ret = false;
        if (activity != null) {
            int per = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ret = per == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }

    /**
     * Documents are not mapped here and return false, like empty or unknown types. Only images are
     * also flagged as pictures.
     */
    public static boolean setFileTypeFromMime(FileInfo2 fileInfo, String mime) {
        if (TextUtils.isEmpty(mime)) {
            return false;
        } else if (mime.startsWith("image")) {
            fileInfo.setFileType((byte)0);
            fileInfo.setPicture(true);
            return true;
        } else if (mime.startsWith("audio")) {
            fileInfo.setFileType((byte)1);
            return true;
        } else if (mime.startsWith("video")) {
            fileInfo.setFileType((byte)2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string when the search view has no context or resources. Otherwise it
     * returns the styled hint text.
     */
    public static SpannableString setSearchViewTextStyle(Activity activity, Resources resources, SearchView view, int resId) throws NoSuchFieldException, IllegalAccessException {
        SpannableString ret = null;
        Context context = view.getContext();

        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSpanTextStyle context is null");
            ret = new SpannableString("");
            return ret;
        }

        Resources searchResources = context.getResources();
        if (searchResources == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSpanTextStyle searchResources is null");
            ret = new SpannableString("");
            return ret;
        }

        int id = searchResources.getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) ViewUtils.findView(view, id);
        int mTextSize = getSearchTextSize(context);
        // The size is applied in dp so it matches the dp size used for the hint span.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        // Throws NoSuchFieldException when the platform TextView has no mCursorDrawableRes field.
        // The field is made accessible before the cursor drawable is set through it.
        Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
        AccessController.doPrivileged(new AccessibleFieldAction(cursorResField));
        SpannableString strSearchHint = new SpannableString(activity.getString(resId));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getSearchTextSize(context), true);
        strSearchHint.setSpan(absoluteSizeSpan, 0, strSearchHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // darkMode picks between two colour and cursor sets for both the input text and the hint.
        if (darkMode) {
            textView.setTextColor(resources.getColor(R.color.hidisk_search_input_color));
            cursorResField.set(textView, R.drawable.searchview_cursor);
            strSearchHint.setSpan(new ForegroundColorSpan(
                    resources.getColor(R.color.hidisk_search_hint_color)),
                    0, strSearchHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            textView.setTextColor(resources.getColor(R.color.hidisk_search_input_color_8));
            cursorResField.set(textView, R.drawable.searchview_cursor_8);
            strSearchHint.setSpan(new ForegroundColorSpan(
                    resources.getColor(R.color.hidisk_search_hint_color_8)),
                    0, strSearchHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        ret = strSearchHint;
        return ret;
    }

    public static void openOpenSourceNotices(Context context) {
        FilesLogger.i("HiDiskCommonUtil", "OPEN_SOURCE_NOTICES onclick");
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "toOpenSource context = null");
            return;
        }
        openOpenSourceNotice(context);
    }

    /**
     * Entries with an empty key or value are ignored. A repeated key overwrites the old value.
     */
    public static void putExtraParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraParams.put(key, value);
        }
    }

    public static void enableActivity(Context context, PackageManager packageManager, Class<?> targetClass) {
        FilesLogger.i("HiDiskCommonUtil", "enable ShareActivity");
        ComponentName shareComponent = new ComponentName(context, targetClass);
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        packageManager.setComponentEnabledSetting(
                shareComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns null if encoding fails or the encoded URL is empty.
     */
    public static Intent buildDlAppWebViewIntent(String action, String dlUrl) {
        String start = "hicloud://cloudDrive/startWeb?path=OperationWebViewActivity&salChannel="
                + "500" + "&srcChannel=" + action + "&url=";
        String url = dlUrl;
        Intent intent = null;
        try {
            // The target URL is encoded so its own '?' and '&' do not split the outer query. It is
            // appended last as the "url" parameter. dlUrl must be non-null.
            url = URLEncoder.encode(dlUrl, "UTF-8");
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            intent = new SafeIntent(new Intent());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(start + url));
            // Setting the package restricts resolution to that one app.
            intent.setPackage("com.huawei.hidisk");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } catch (UnsupportedEncodingException e) {
            FilesLogger.e("HiDiskCommonUtil", "getDlAppWebViewIntent encodeError:" + e.toString());
        }

        return intent;
    }

    /**
     * Returns 0 when there is no context, window manager or display.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }

        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            View currentFocusView = activity.getCurrentFocus();
            if (currentFocusView != null) {
                // Focus is cleared after hiding so the keyboard is not brought back by the same
                // view.
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                currentFocusView.clearFocus();
            }
        }
    }

    public static boolean isPcCastMode() {
        boolean ret = false;
        try {
            Class<?> hwPCUtils = Class.forName("com.huawei.android.util.HwPCUtilsEx");
            Method isPcCastMode = hwPCUtils.getMethod("isPcCastMode");
            // Reflective static call. Any failure, including the class being absent, yields false.
            ret = (boolean) isPcCastMode.invoke(null);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "get HwPCUtilsEx.isPcCastMode() Method Exception");
        }
        return ret;
    }

    public static String getParentPath(String filePath) {
        if (filePath != null && filePath.contains(File.separator)) {
            // Everything before the last separator is returned. For example, "/a/b" gives "/a" and
            // "/a" gives "". A path with no separator, or a null path, returns null.
            return filePath.substring(0, filePath.lastIndexOf(File.separator));
        }
        return null;
    }

    public static void reportLocalLinkShare(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            FilesLogger.e("HiDiskCommonUtil", "reportLocalLinkShare filepath is null");
            return;
        }

        File file = FileUtils3.getFile(filepath);
        // Only existing files are reported, under event 819, with type, extension and size in
        // bytes.
        if (file.exists()) {
            LinkedHashMap<String, String> values = new LinkedHashMap<>();
            MimeType mimeType = MimeTypeUtils.getMimeType(file.getName(), false);
            values.put("fileType", getCategoryName(mimeType));
            values.put("fileSubType", getFileExtension(file.getName()));
            values.put("platform", "fileManager");
            values.put("fileSize", String.valueOf(file.length()));
            reportEventWithParams(819, values);
            UBAAnalyze.G("PVF", String.valueOf(819), "1", "8", values);
        } else {
            FilesLogger.e("HiDiskCommonUtil", "file not exist");
        }
    }

    /**
     * Nothing is saved when the application context is unavailable.
     */
    public static void saveCurrentTabIndex(final String fullName) {
        Context applicationContext = AppManager.getInstance().getContext();
        if (applicationContext == null) {
            return;
        }

        PreferenceUtils.putString(applicationContext, "sp_tab_sign", "key_current_index", fullName);
    }
}
