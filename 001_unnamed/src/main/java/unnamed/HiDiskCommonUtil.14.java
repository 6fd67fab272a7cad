package unnamed;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class HiDiskCommonUtil {
    private static final String CLASS_NAME = "HiDiskCommonUtil";

    /**
     * Each sort type takes one nibble of the packed sort info, so a 64-bit value has room for
     * sixteen types.
     */
    private static final int SORT_MODE_BITS = 4;

    public static volatile boolean mHiSyncReady;

    public static volatile boolean mShowProgressDialog;

    public static Share mSharedItem;

    public static boolean mHasShowDataIntent;

    public static List<CloudFileInfo> mDeviceList;

    public static int mSortType;

    public static LoadState mDisplayMode;

    public static Fragment mCurrentFragment;

    public static volatile ArrayList<CommonFileBean> mSelectedFiles;

    public static volatile ArrayList<FileItem2> mSelectedItems;

    public static boolean mIsDarkMode;

    public static BaseDistributedDeviceBean mCurrentDevice;

    public static boolean mIsSelectAll;

    public static boolean mIsEditable;

    public static View mCachedView;

    public static boolean mIsIndeedContentId;

    public static boolean mIsHideHeader;

    public static int mTabIndex;

    public static volatile boolean mLauncherFromRemote;

    public static Date mUseDate;

    public static volatile boolean mHiSyncForbid;

    public static volatile boolean mIsPermissionGpsEnabled;

    // Matches runs of Chinese characters
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");

    public static boolean mIsEnabled = true;

    public static Map<String, String> mPrimaryStrings = new HashMap<>();

    public static Map<String, String> mSecondaryStrings = new HashMap<>();

    public static HashMap<String, HwBottomNavigationView> mBottomNavViews;

    public static String mLastClickTag;

    public static long mLastClickTime;

    public static boolean mCompact;

    public static int mUseCount;

    public static volatile ArrayList<String> mTypeList;

    public static volatile boolean mLoadData;

    public static volatile boolean mIsDraglight;

    public static boolean mIsSpaceshipSupport;

    public static ConcurrentHashMap<String, String> mStringCache;

    public static boolean mCloudDiskFullScreenFlag;

    public static HwBlurEngine mBlurEngine;

    public static volatile Map<String, Boolean> mIsPermissionOpened;

    /**
     * Wraps setAccessible(true) in a PrivilegedAction; run always returns null.
     */
    public static class SetAccessibleAction implements PrivilegedAction {
        public Method method;

        public SetAccessibleAction(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

    public enum LoadState {LOADING, DONE}

    public static void setStatusBarTint(Activity activity, boolean isColorOSSetting) {
        // The bar colour is kept only when both the activity asks to keep it and isColorOSSetting
        // is set.
        if (ActivityUtils.shouldKeepBarColor(activity) && isColorOSSetting) {
            return;
        }
        if (activity != null) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.hidisk_category_tab_bg));
        }
    }

    public static String formatFullDate(Date date) {
        if (useYearFirstDateFormat()) {
            return formatDate(date, "yyyy/MM/dd HH:mm:ss");
        } else if (useDayFirstDateFormat()) {
            return formatDate(date, "dd/MM/yyyy HH:mm:ss");
        }
        // Used when neither the year-first nor the day-first layout applies.
        return DateFormatter.formatDateTime(date.getTime());
    }

    public static int getEmuiApiLevel() {
        int apiLevel = ConfigHelper.INSTANCE.parseInt(DeviceUtils.getSystemProperty("ro.build.hw_emui_api_level"), 0);
        FilesLogger.i(CLASS_NAME, "EMUI_SDK_INT :" + apiLevel);
        return apiLevel;
    }

    public static String getOpenThirdAppPackage(Activity activity) {
        String packName = null;
        try {
            // getCallingPackage is set only when the activity was started for a result, so the
            // reflected mReferrer field is the fallback.
            packName = activity.getCallingPackage();
            if (!TextUtils.isEmpty(packName)) {
                return packName;
            }
            Class activityClass = Class.forName("android.app.Activity");
            Field activityField = activityClass.getDeclaredField("mReferrer");
            activityField.setAccessible(true);
            packName = (String) activityField.get(activity);
        } catch (Exception e) {
            FilesLogger.e(CLASS_NAME, "getOpenThirdApp error:" + e.toString());
        }
        return packName;
    }

    public static void initHiCloudAnalytics(Context context) {
        boolean isTermsAgree = SettingsStore.getInstance(context).getBoolean("is_hicloud_terms_confirm");
        boolean isOpenHiCloudAnalytics = SessionManager.getInstance().isAnalyticsEnabled() && isTermsAgree;
        int isOpenHiClouds = isOpenHiCloudAnalytics ? 1 : 0;
        String deviceId = DeviceUtils.getDeviceId(context);
        long timeMillis = System.currentTimeMillis();
        // Without a device id, nothing is initialised and no init time is stored.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        // The uploader is initialised and the time recorded only when analytics is off or the
        // terms are not confirmed.
        if (isOpenHiClouds == 0) {
            HiCloudUploader.getInstance().init(context, deviceId, false);
            ProcessUtils.setInitialized(context, true);
            SpUtil.putLong(context, "hianlytics_url", "init_time", timeMillis);
        }
    }

    public static boolean isFastClick(String type) {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;

        // A different non-null tag is never a fast click and starts a new window. A null tag on
        // either side is compared by time alone.
        if ((type == null) || (mLastClickTag == null) || (type.equals(mLastClickTag))) {
            long timeDiff = currentTime - mLastClickTime;
            FilesLogger.i(CLASS_NAME, "isFastClick :time = " + timeDiff);
            // A difference of zero or less is not treated as fast, so a clock that goes backwards
            // never blocks a click.
            if ((timeDiff > 0) && (timeDiff < 500)) {
                FilesLogger.i(CLASS_NAME, "is fast click");
                flag = true;
            }
        }

        // The time is saved only for an accepted click, so the window runs from the last accepted
        // click. With an accepted click at 1000 ms, a tap at 1300 is rejected and a tap at 1600 is
        // accepted.
        if (!flag) {
            mLastClickTag = type;
            mLastClickTime = currentTime;
        }

        return flag;
    }

    /**
     * Rejects null or empty paths, paths that begin with "./", "../" or "~/", and paths with a
     * "/../" segment anywhere.
     */
    public static boolean isSafePath(String path) {
        return ((!TextUtils.isEmpty(path))
                && !path.startsWith("./") && !path.startsWith("../")
                && !path.startsWith("~/") && !path.contains("/../"));
    }

    public static int dipToPx2(Context context, float dip) {
        int pixel = 0;
        if ((context != null) && (context.getResources() != null)) {
            // Divides by scaledDensity and rounds half up. For example, 30 with a scaledDensity of
            // 3.0 gives 10. A null context or null resources gives 0.
            pixel = (int) (dip / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        }
        return pixel;
    }

    public static void reportViewEvent(String type, String eventTime, String event,
                                       String viewType, String onClick, String fromPage) {
        // A LinkedHashMap keeps the parameters in insertion order when they are reported.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("type", type);
        param.put("eventtime", eventTime);
        param.put("event", event);
        param.put("view_type", viewType);
        param.put("on_click", onClick);
        param.put("from_page", fromPage);

        addReportInfo(param);
        reportEventWithParams(780, param);
        UBAAnalyze.G("PVF", String.valueOf(780), "1", "8", param);
    }

    /**
     * Set Bean file type
     *
     * @param bean       File object
     * @param displayName File name
     * @param mimeType   MIME type
     * @param hasMimeType whether to try the MIME type first
     */
    public static void setFileType(FileItem2 bean, String displayName, String mimeType, boolean hasMimeType) {
        // The MIME type is tried first only when hasMimeType is set. If it yields nothing, name
        // and MIME checks follow in a fixed order: an ".apk" suffix (case-sensitive) wins before
        // either MIME-based check.
        if (!hasMimeType || !setFileTypeFromMime(bean, mimeType)) {
            if (displayName.endsWith(".apk")) {
                bean.setFileType((byte) 5);
            } else if (FileTypeUtil.isTypeByNameAndMime(displayName, mimeType)) {
                bean.setFileType((byte) 4);
            } else if (FileTypeUtil.isTypeByMime(mimeType)) {
                bean.setFileType((byte) 3);
            } else {
                bean.setFileType((byte) 6);
            }
        }
    }

    public static void applyActionBarBackground(View view) {
        if (view != null) {
            final int actionbarbg = isDarkMode()
                    ? R.color.hidisk_action_bar_bg_white : R.color.hidisk_action_bar_bg_gray_8_0;
            view.setBackgroundResource(actionbarbg);
        }
    }

    public static void applySubTabTextSize(HwSubTabWidget hwSubTab) {
        if (isTabletLayout()) {
            setSubTabTextSize(hwSubTab, "4");
        } else {
            setSubTabTextSize(hwSubTab, "6");
        }
    }

    public static String formatTimeByLocale(Date date) {
        String resDate = null;
        // Only Urdu and Persian are handled; any other language returns null. For Urdu, the time
        // comes before the date.
        if (LanguageUtil.getLanguage().equalsIgnoreCase("ur")) {
            String dateFormat = formatDate(date, "dd/MM/yyyy");
            String timeFormat = new SimpleDateFormat("HH:mm").format(date);
            StringBuilder builder = new StringBuilder(timeFormat);
            builder.append(' ').append(dateFormat);
            resDate = builder.toString();
        } else if (LanguageUtil.getLanguage().equalsIgnoreCase("fa")) {
            resDate = formatDate(date, "yyyy/MM/dd HH:mm:ss");
        }
        return resDate;
    }

    /**
     * Gets the extension name of a file.
     *
     * @param file src file
     * @return extension name
     */
    public static String getFileExtension(File file) {
        // A null file throws. Otherwise the name-based rules of getExtensionFromName apply.
        if (file == null) {
            throw new IllegalArgumentException("The file is illegal argument:");
        }

        return getExtensionFromName(file.getName());
    }

    public static Intent buildWebViewIntent(Context context, String url, int webType) {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.hicloud.action.SHOW_TAB_WEBVIEW");
        intent.setPackage("com.huawei.filemanager");
        intent.putExtra("srcChannel", "0");
        intent.putExtra("salChannel", "0");
        intent.putExtra("url", url);
        intent.putExtra("title", context.getString(R.string.HiCloud_app_name));
        intent.putExtra("isEnableJs", true);
        intent.putExtra("launch_web_type", webType);
        // When nothing resolves the web-view action in the file manager package, the intent is
        // replaced by createFileManagerIntent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = createFileManagerIntent(url);
        }
        return intent;
    }

    public static int getSearchHintResId(int tabIndex, CategoryEnum category) {
        int searchHintId;
        switch (tabIndex) {
            case 0:
                searchHintId = R.string.search_image;
                break;
            case 1:
                searchHintId = R.string.search_audio;
                break;
            case 2:
                searchHintId = R.string.search_video;
                break;
            case 3:
                searchHintId = R.string.search_doc;
                break;
            case 4:
                searchHintId = R.string.search_compress;
                break;
            case 5:
                // Tab 5 covers both apps and APK files, so the category picks between the two
                // hints.
                searchHintId = category == CategoryEnum.APP_UNINSTALL_APK
                        ? R.string.search_apk : R.string.search_app;
                break;
            // Any tab index outside 0 to 5 falls back to the general file hint.
            default:
                searchHintId = R.string.search_file;
                break;
        }
        return searchHintId;
    }

    /**
     * Check whether a click with the same tag came within the given interval.
     *
     * @param type click event type
     * @param time interval in milliseconds
     * @return if it is fast click, return true, otherwise false
     */
    public static boolean isFastClickWithInterval(String type, int time) {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;

        // Shares mLastClickTag and mLastClickTime with isFastClick, so the two checks see each
        // other's accepted clicks.
        if ((type == null) || (mLastClickTag == null) || (type.equals(mLastClickTag))) {
            long timeDiff = currentTime - mLastClickTime;
            FilesLogger.i(CLASS_NAME, "isFastClick :time = " + timeDiff);
            if ((timeDiff > 0) && (timeDiff < time)) {
                FilesLogger.i(CLASS_NAME, "is fast isFastClick");
                flag = true;
            }
        }

        if (!flag) {
            mLastClickTag = type;
            mLastClickTime = currentTime;
        }

        return flag;
    }

    public static void setViewWhiteBackground(Activity activity, View view) {
        if ((activity != null) && (activity.getResources() != null) && (view != null)) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.emui_white));
        }
    }

    public static void initCloudDiskContexts(Context context) {
        if (context == null) {
            FilesLogger.i(CLASS_NAME, "queryAndInitCloudDiskContext init context is null.");
        } else {
            // Holders get the application context, so none of them keeps an activity alive. Each
            // holder is set only if it has no context yet.
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                FilesLogger.i(CLASS_NAME, "queryAndInitCloudDiskContext appcContext is null.");
            } else {
                if (AppContextProvider.getContext() == null) {
                    FilesLogger.i(CLASS_NAME, "queryAndInitCloudDiskContext contextHolder context is null.");
                    AppContextProvider.setContext(appContext);
                }

                if (AppContextHolder2.getInstance().getContext() == null) {
                    FilesLogger.i(CLASS_NAME, "queryAndInitCloudDiskContext HmsApplication context is null.");
                    AppContextHolder2.getInstance().init(appContext);
                }

                if (AccountHolder.getInstance().getContext() == null) {
                    FilesLogger.i(CLASS_NAME, "queryAndInitCloudDiskContext AccountApplication context is null.");
                    AccountHolder.getInstance().init(appContext);
                }


                if (AppContextHolder.getInstance().getContext() == null) {
                    FilesLogger.i(CLASS_NAME, "queryAndInitCloudDiskContext AppManager context is null.");
                    AppContextHolder.getInstance().init(appContext);
                }
            }
        }
    }

    public static void reportFileOperation(String operation, String fileType, String fileSubType,
                                           long fileSize, String operationResult, String speed,
                                           String err) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("operation", operation);
        param.put("fileType", fileType);
        param.put("fileSubType", fileSubType);
        param.put("fileSize", String.valueOf(fileSize));
        param.put("operation_result", operationResult);
        param.put("speed", speed);
        param.put("errCode", err);

        addReportInfo(param);
        reportEventWithParams(108, param);
        UBAAnalyze.G("PVF", String.valueOf(108), "1", "8", param);
    }

    public static void setSelectedFiles(ArrayList<CommonFileBean> files) {
        // A new list is assigned each time, so later changes to the caller's list do not show
        // here. Readers holding the old reference keep the old contents. A null argument throws.
        mSelectedFiles = new ArrayList<CommonFileBean>();
        mSelectedFiles.addAll(files);
    }

    public static void applyActionBarBackgroundGray(View view) {
        if (view != null) {
            final int actionbarbg = isDarkMode()
                    ? R.color.hidisk_action_bar_bg_gray : R.color.hidisk_action_bar_bg_gray_8_0;
            view.setBackgroundResource(actionbarbg);
        }
    }

    public static void setSubTabTextSize(HwSubTabWidget mSubTab, String scale) {
        // Sizes change only when shouldShowHint is true. Otherwise the tabs keep their current
        // size.
        if (shouldShowHint(AppContextHolder.getInstance().getContext(), true)) {
            final BigDecimal defaultTextSize = new BigDecimal("16");
            // Sixteen times the scale, so "4" gives 64 and "6" gives 96. Unit 0 in setTextSize is
            // raw pixels.
            BigDecimal fontSize = defaultTextSize.multiply(new BigDecimal(scale));
            if ((fontSize == null) || (mSubTab == null)) {
                return;
            }
            float mXmScale = fontSize.floatValue();
            int subTabCount = mSubTab.getSubTabCount();
            for (int i = 0; i < subTabCount; i++) {
                TextView textView = mSubTab.getSubTabViewAt(i);
                if (textView != null) {
                    textView.setTextSize(0, mXmScale);
                }
            }
        }
    }

    /**
     * format date
     *
     * @param date date
     * @return date str
     */
    public static String formatRelativeDate(Date date) {
        final Context context = AppContextHolder.getInstance().getContext();
        // A null date gives an empty string.
        if (date == null) {
            return "";
        }

        return DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR
                            | DateUtils.FORMAT_SHOW_TIME);

    }

    /**
     * Gets the extension name of a file.
     *
     * @param name src file name
     * @return extension name
     */
    public static String getExtensionFromName(String name) {
        // A null or empty name throws rather than returning an empty extension.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("The file name is illegal argument:" + name);
        }

        String extension = null;
        int lastDot = name.lastIndexOf(".");
        int extStartIndex = lastDot + 1;

        // lastDot of 0 or less covers names with no dot and names whose only dot is the first
        // character, such as ".nomedia", which have no extension.
        if (lastDot <= 0 || name.length() < extStartIndex) {
            extension = "";
        } else {
            // A trailing dot, as in "a.", gives an empty extension. "Photo.JPG" gives "jpg",
            // lowercased with the default locale.
            extension = name.substring(extStartIndex).toLowerCase(Locale.getDefault());
            // Some device models do not handle these formats
            boolean isFilterOneFormatForU9200or9500 = (Build.MODEL.contains("U9500") || Build.MODEL.contains("U9200")) && extension.equals("qcp");
            boolean isFilterOneFormatForU9202 = Build.MODEL.toUpperCase(Locale.getDefault()).contains("U9202") && extension.equals("asf");
            if (isFilterOneFormatForU9200or9500 || isFilterOneFormatForU9202) {
                extension = "";
            }
        }

        return extension;
    }

    public static String getSortDescription(FileOpHelper helper, int sortType, Resources resources) {
        int sortMode = getSortMode(helper, sortType);
        boolean isAscending = isSortAscending(helper, sortType);
        // Mode 0, sort by type, has no direction. Unknown modes give an empty string.
        switch (sortMode) {
            case 0:
                return resources.getString(R.string.menu_type) + "," + resources.getString(R.string.checked);
            case 1:
                return resources.getString(R.string.menu_name)
                        + resources.getString(isAscending ? R.string.sort_asc : R.string.sort_desc);
            case 2:
                return resources.getString(R.string.menu_size)
                        + resources.getString(isAscending ? R.string.sort_asc : R.string.sort_desc);
            case 3:
                return resources.getString(R.string.menu_data)
                        + resources.getString(isAscending ? R.string.sort_asc : R.string.sort_desc);
            default:
                return "";
        }
    }

    public static String getOtherDeviceResultText(String deviceName, int count) {
        Context context = AppContextHolder.getInstance().getContext();
        // An empty or null name gives an empty string even when count is non-zero.
        if (TextUtils.isEmpty(deviceName)) {
            return "";
        }
        // Wrap the name in right-to-left marks on RTL layouts
        String name = LocaleUtils.isRtlLayout(context) ? "\u200f" + deviceName + "\u200f" : deviceName;
        return context.getResources()
                .getQuantityString(R.plurals.search_other_device_result_count, count, name, Integer.valueOf(count));
    }

    public static void increaseUseCount() {
        // The use date is stamped only when the counter starts from zero or below, so it marks the
        // first use of a run.
        if (mUseCount <= 0) {
            mUseDate = new Date();
        }
        mUseCount++;
    }

    public static boolean isFastClickForImage(int group, int position) {
        // The tag is "group-position", for example "2-5". A tap on a different cell therefore
        // never counts as fast.
        String tag = String.format(Locale.ENGLISH, "%d-%d", Integer.valueOf(group), Integer.valueOf(position));
        FilesLogger.i(CLASS_NAME, "isFastClickForImage :tag = " + tag + " ; lastClickTag= " + mLastClickTag);
        return isFastClick(tag);
    }

    public static boolean startsWithAny(String label, ArrayList<String> filters) {
        if (TextUtils.isEmpty(label) || (filters == null) || filters.isEmpty()) {
            return false;
        }

        for (String filter : filters) {
            // Matching ignores case under the default locale. Every filter must be non-null.
            if (label.toLowerCase(Locale.getDefault()).startsWith(filter.toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }

        return false;
    }

    public static int queryLoginStatus(Context context) {
        // Returns -1 when the provider is unavailable. It returns 0 when there is no row or the
        // query fails; otherwise it returns the stored hasLogin value.
        int status = 0;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
        if (!DeviceUtils.isProviderAvailable(uri, context)) {
            return -1;
        }

        Cursor query = null;
        try {
            query = resolver.query(uri, null, null, null, null);
            if (query != null && query.moveToFirst()) {
                status = query.getInt(query.getColumnIndex("hasLogin"));
            }
        } catch (Exception e) {
            FilesLogger.e(CLASS_NAME, "queryLoginStatus error: " + e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (query != null) {
                query.close();
            }
        }
        return status;
    }

    public static void handleMenuClick(int clickId, String category, FileItem2 file) {
        // Copy and always-copy are reported under the same event 110.
        if (clickId == R.id.menu_copy_button || clickId == R.id.menu_always_copy_button) {
            reportEventWithKey(110, "isFrom", category);
            UBAAnalyze.F("PVF", String.valueOf(110), "1", "8", "isFrom", category);
        } else if (clickId == R.id.menu_cut_button) {
            reportEventWithKey(111, "isFrom", category);
            UBAAnalyze.F("PVF", String.valueOf(111), "1", "8", "isFrom", category);
        } else if (clickId == R.id.menu_delete_button) {
            reportEventWithKey(112, "isFrom", category);
            UBAAnalyze.F("PVF", String.valueOf(112), "1", "8", "isFrom", category);
        } else if (clickId == R.id.menu_category_details) {
            reportEventWithKey(120, "isFrom", category);
            UBAAnalyze.F("PVF", String.valueOf(120), "1", "8", "isFrom", category);
        } else {
            reportMenuClick(clickId, category, file);
        }
    }

    public static String getRecentFileCountText(int count) {
        StringBuilder builder = new StringBuilder(64);
        Context context = AppContextHolder.getInstance().getContext();
        String countText = FileSizeFormatter.format(count);
        // count picks the plural form, and its formatted text fills the placeholder.
        String unit = context.getResources().getQuantityString(R.plurals.recent_file_unit, count, countText);
        builder.append(unit);
        return builder.toString();
    }

    public static void setNavigationBarGray(Activity activity, boolean isColorOSSetting) {
        if (isColorOSSetting && ActivityUtils.shouldKeepBarColor(activity)) {
            return;
        }
        if (activity != null) {
            HwBlurEngine engine = mBlurEngine;
            // The colour is left alone when there is no blur engine or when the bottom navigation
            // is showing blur.
            if (engine != null && !engine.isShowHwBlur(getCurrentBottomNavigation(activity))) {
                activity.getWindow().setNavigationBarColor(
                        activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_gray));
            }
        }
    }

    public static void setStatusBarWhite(Activity activity) {
        if (ActivityUtils.shouldKeepBarColor(activity)) {
            return;
        }
        if (activity != null) {
            activity.getWindow().setStatusBarColor(activity.getResources().
                            getColor(R.color.hidisk_action_bar_bg_white));
        }
    }

    public static void setCachedView(View view) {
        mCachedView = view;
    }

    public static void applyTitleDimens(View titleText, Context context) {
        int marginTop = R.dimen.dp_18;
        int twovMargin = R.dimen.dp_20;
        int marginBottom = R.dimen.dp_32;
        applyDimens(titleText, context, marginTop, twovMargin, marginBottom);
    }

    public static ArrayList<CommonFileBean> getSelectedFiles() {
        return mSelectedFiles;
    }

    public static int hasText(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return 1;
    }

    public static boolean isFirstBitSet(int sortType) {
        int nibble = getFlagsNibble(sortType);
        return (nibble & 1) == 1;
    }

    public static int getSystemBarsHeight(Activity activity) {
        if (activity != null) {
            return HiDiskCommonUtil.getActionBarHeight(activity) + HiDiskCommonUtil.getStatusBarHeightFromActivity(activity);
        }
        return 0;
    }

    public static ArrayList<FileItem2> getSelectedItems() {
        return mSelectedItems;
    }

    public static void addCollectionTab(Resources res, boolean isTabletLayout, String[] titles) {
        if (isTabletLayout) {
            // Only on tablet layouts, and then the last title is overwritten, so titles must not
            // be empty.
            titles[titles.length - 1] = res.getString(R.string.my_collection);
        }
    }

    public static void applyNavigationBarGray(Activity activity) {
        updateNavigationBarColor(activity, true);
    }

    public static boolean isLargeFontScale(Context context) {
        // Strictly above 2.0, so a scale of exactly 2.0 is not large.
        return getFontScale(context) > 2.0f;
    }

    public static boolean isSecondBitSet(int sortType) {
        int nibble = getFlagsNibble(sortType);
        // Tests the value 4, which is bit 2 of the nibble, not bit 1.
        return (nibble & 4) == 4;
    }

    public static void setTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public static List<CloudFileInfo> getDeviceList() {
        return mDeviceList;
    }

    public static boolean reverseOrderSortFlag(FileOpHelper helper, int sortType) {
        return (getSortFlags(helper, sortType) & 4) == 4;
    }

    public static Share getSharedItem() {
        return mSharedItem;
    }

    public static boolean isSelectAll() {
        return mIsSelectAll;
    }

    public static boolean isDarkMode() {
        return mIsDarkMode;
    }

    public static void setHideHeader(boolean mHideHeader) {
        HiDiskCommonUtil.mIsHideHeader = mHideHeader;
    }

    public static boolean isEditable() {
        return mIsEditable;
    }

    public static final void setFullScreen(boolean isFullScreen) {
        mCloudDiskFullScreenFlag = isFullScreen;
    }

    public static void setLoadState(LoadState displayMode) {
        mDisplayMode = displayMode;
    }

    public static String getSecondaryString(String name) {
        return mSecondaryStrings.get(name);
    }

    // Each sort type keeps a 4-bit group in the packed sort info
    public static int getFlagsNibble(int sortType) {
        // A sortType of -1 reads no stored bits and acts as the value 3: getLowBits gives 3,
        // isFirstBitSet is true and isSecondBitSet is false.
        if (sortType == -1) {
            return 3;
        }
        // Shifts by four bits per sort type and keeps the low four. For example, packed info
        // 0x0531 with sortType 1 gives (0x0531 >> 4) & 0xF = 0x3; sortType 2 gives 0x5.
        int nibble = (int) ((getAllSortInfo() >> (sortType * SORT_MODE_BITS)) & 0xFL);
        return nibble;
    }

    public static boolean isCompact() {
        return mCompact;
    }

    public static boolean isStatusBarDefaultColor(Activity activity) {
        return activity != null
                && activity.getWindow().getStatusBarColor()
                == activity.getResources().getColor(R.color.hidisk_category_tab_bg);
    }

    public static void setCurrentFragment(Fragment currentFragment) {
        HiDiskCommonUtil.mCurrentFragment = currentFragment;
    }

    public static BaseDistributedDeviceBean getCurrentDevice() {
        return mCurrentDevice;
    }

    public static String getPrimaryString(String name) {
        return mPrimaryStrings.get(name);
    }

    public static int getSortType() {
        return mSortType;
    }

    public static void putPermissionFlag(String key, Boolean hasRight) {
        // Null keys and null values are dropped instead of stored.
        if (key != null && hasRight != null) {
            mIsPermissionOpened.put(key, hasRight);
        }
    }

    public static void removeBottomNavView(String name) {
        mBottomNavViews.remove(name);
    }

    /**
     * Calculate the progress of used to total.
     *
     * @param used  Used size
     * @param total Total size
     * @return progress
     */
    public static int getPercent(long used, long total) {
        long val = 0;
        // A total of zero returns 0 and avoids a division by zero.
        if (total == 0) {
            return 0;
        }
        // Used is capped at total, so the result stays at or below 100 for non-negative input. For
        // example, used 300 of total 1200 gives 25, and used 1500 of 1200 gives 100.
        val = (used > total) ? total : used;
        return (int) ((val * 100) / total);
    }

    public static int getLowBits(int sortType) {
        int nibble = getFlagsNibble(sortType);
        return nibble & 3;
    }
}
