package unnamed;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.view.fragment.FileManagerPrivacyFragment;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common utility helpers.
 */
public class AppUtils {
    public static final String TAG = "HiDiskCommonUtil";

    public static final String EVENT_ISFROM = "isFrom";

    public static final String EVENT_CATEGORY_PVF = "PVF";

    public static final String EVENT_EDIT_MODE_ALL = "EditModeAllOperationReport";

    private static final String SEN_LINE_SEPARATOR = "\n";

    private static final String SEN_SYMBOL_SPACE = " ";

    private static final int MAX_LENGTH = 250;

    private static final int VERSION_CODE_237 = 20211230;

    private static final int STYLE_V2 = 2;

    public static Fragment currentFragment;

    public static Fragment previousFragment;

    public static CloudFileInfo sCurrentBean;

    public static volatile int sLockViewAddMode;

    public static boolean sLockViewAdded;

    public static Context sContext;

    public static boolean isNetworkSwitchEnable;

    public static boolean isEditMode;

    public static volatile boolean sNetworkSwitchStatus;

    public static int sStoredValue;

    /**
     * Matches runs of CJK unified ideographs in the range U+4E00 to U+9FA5.
     */
    public static final Pattern SPLIT_FILE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");

    public static final HashMap<String, Long> LAST_CLICK_TIME_MAP = new HashMap<String, Long>();

    public static String lastClickTag;

    public static final boolean immersiveSupported;

    public static final long MAX_CAPACITY;

    public static boolean isPersonalizationRequestStarted;

    public static HashMap<String, Long> sCategoryDateMap;

    public static boolean isPreandroidGlobalRegion;

    // Gets the runtime name of the process.
    public static String getProcessName(Context context, int pid) {
        // Returns null when there is no context, no ActivityManager, no process list, or no
        // process with this pid.
        if (context == null) {
            return null;
        }
        Object activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(activityManager instanceof ActivityManager)) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                ((ActivityManager) activityManager).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
            if (appProcessInfo == null) {
                continue;
            }
            if (appProcessInfo.pid == pid) {
                return appProcessInfo.processName;
            }
        }
        return null;
    }

    public static void setBackgroundColorById(Activity activity, int id) {
        if (activity == null) {
            return;
        }

        Resources resources = activity.getResources();
        View view = ViewUtils.findView(activity, id);
        if (resources == null || view == null) {
            return;
        }
        view.setBackgroundColor(resources.getColor(R.color.hidisk_color_about_backgroud));
    }

    public static void setFavoriteIcon(Resources resources, boolean isFavoriteCategory, Drawable[] drawables) {
        // Only the last slot of drawables is replaced, so the array must be non-empty when
        // isFavoriteCategory is true.
        if (isFavoriteCategory) {
            if (isEInkSupported()) {
                drawables[drawables.length - 1] = resources
                        .getDrawable(R.drawable.bottonbar_favorite_ink_src_selector);
            } else {
                drawables[drawables.length - 1] = resources
                        .getDrawable(R.drawable.bottonbar_favorite_selector);
            }
        }
    }

    public static void setViewBackgroundColor(Activity activity, View view) {
        if (activity == null || activity.getResources() == null || view == null) {
            return;
        }
        view.setBackgroundColor(activity.getResources().getColor(R.color.hidisk_color_about_backgroud));
    }

    /**
     * Adds text and drawable tabs to the bottom navigation view.
     *
     * @param selectedIndex the selected index when enter local files.
     * @param textString    text for files category.
     * @param drawables     set the icon.
     */
    public static void addNavigationTabs(Activity activity, int length, int selectedIndex, Drawable[] drawables,
            String[] textString) {
        HwBottomNavigationView navigationView = getBottomNavigationViewFor(activity);
        if (navigationView == null) {
            FilesLogger.w(TAG, "setNavigaNavigationViewInfo : navigationView is null");
            return;
        }
        // length must not exceed the size of either textString or drawables. A failed addMenu is
        // logged, and the remaining tabs are still added.
        for (int i = 0; i < length; i++) {
            String text = textString[i];
            Drawable drawable = drawables[i];
            boolean mAddMenuStatus = navigationView.addMenu(text, drawable, false);
            if (!mAddMenuStatus) {
                FilesLogger.e(TAG, "add bottomTab error");
            } else {
                FilesLogger.i(TAG, "setNavigaNavigationViewInfo : text = " + text + " ; drawable = " + drawable);
            }
        }
        // The selection and the nav-bar flag are applied only when selectedIndex is at most
        // length.
        if (selectedIndex <= length) {
            putNavBarFlag(activity, true);
            navigationView.setItemChecked(selectedIndex);
        }
    }

    public static boolean isFastClick(int type, int tabId) {
        // Locale.ENGLISH keeps ASCII digits in the tag under any device locale. Example: type 3
        // and tabId 7 give "3-7".
        String tag = String.format(Locale.ENGLISH, "%d-%d", type, tabId);
        FilesLogger.i(TAG, "isFastClick :tag = " + tag + " ; lastClickTag= " + lastClickTag);
        return isFastClick(tag);
    }

    public static void onMediaMounted(Context context) {
        FilesLogger.i(TAG, "ACTION_MEDIA_MOUNTED:PathConstants.isMainStorageMounted():" + CloudDrivePaths.isReady());
        // Although this runs on a mount event, the provider is told about an unmount only when the
        // storage paths are not ready.
        if (!CloudDrivePaths.isReady()) {
            StorageProvider provider = CloudManager.getInstance().getProvider();
            if (provider != null) {
                provider.handleStorageUnmounted(context);
            }
        }
    }

    public static void setCurrentBean(CloudFileInfo currentBean) {
        sCurrentBean = currentBean;
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity Activity
     * @param rootView View
     * @param isColor  boolean
     */
    public static void setImmersiveMode(Activity activity, View rootView, boolean isColor) {
        if (activity == null) {
            return;
        }

        if (!DeviceUtil.isImmersiveEnabled(activity)) {
            return;
        }

        if (!immersiveSupported) {
            return;
        }
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        View decorView = window.getDecorView();
        if (null == decorView) {
            return;
        }
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // ORing the flag keeps the system UI flags already set and only adds layout-fullscreen.
        decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        DeviceUtil.applyImmersive(rootView, activity, new ImmersiveCallback(activity, isColor));
    }

    /**
     * Get file information.
     * @param file
     * @param uriList
     * @param mineSet
     */
    public static void collectFileUris(File file, List<Uri> uriList, HashSet<String> mineSet) {
        if (file == null) {
            return;
        }
        String fileType = MimeTypeResolver.resolve(file).getMimeType();
        if (fileType == null) {
            fileType = "*/*";
        }

        FileCache.CacheResult result = FileCache.getOrCreateRecord(file, true);
        Uri uri = result.getUri();
        String dbFileType = result.getMimeType();
        // prefer the cached type when it differs from the file's own type
        if (dbFileType != null && !dbFileType.equalsIgnoreCase(getFileExtension(file))) {
            fileType = dbFileType;
        }

        // The null check above lets an empty cached type through, and this check catches it.
        // mineSet removes duplicate types, while uriList keeps one entry per call.
        if (TextUtils.isEmpty(fileType)) {
            FilesLogger.e(TAG, "current type error.");
            fileType = "*/*";
        }
        uriList.add(uri);
        mineSet.add(fileType);
    }

    public static int dpToPx(Context context, int size) {
        int size2 = 0;
        if (context != null) {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();

            // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 16 dp at
            // density 2.75 gives 44.0 + 0.5, which is 44, while density 2.8 gives 44.8 + 0.5,
            // which is 45. A null context yields 0.
            size2 = (int) ((size * dm.density) + 0.5f);
        }
        return size2;
    }

    public static int dpToPxDefault(int dp) {
        return dpToPx(AppContextHolder.getInstance().getContext(), dp);
    }

    public static void handleMenuClick(int id, String clickType, FileItem2 currentBean) {
        // Copy and always-copy share event 110. Each recognised menu id is reported to both
        // channels, and all other ids go to reportMenuClick.
        if (id == R.id.menu_copy_button
                || id == R.id.menu_always_copy_button) {
            // 拷贝
            reportEventWithValue(110, "isFrom", clickType);
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(110), "1", "8", "isFrom", clickType);
        } else if (id == R.id.menu_cut_button) {
            // 移动
            reportEventWithValue(111, "isFrom", clickType);
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(111), "1", "8", "isFrom", clickType);
        } else if (id == R.id.menu_delete_button) {
            // 删除
            reportEventWithValue(112, "isFrom", clickType);
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(112), "1", "8", "isFrom", clickType);
        } else if (id == R.id.menu_category_details) {
            // 属性
            reportEventWithValue(120, "isFrom", clickType);
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(120), "1", "8", "isFrom", clickType);
        } else {
            reportMenuClick(id, clickType, currentBean);
        }
    }

    /**
     * Returns MAX_CAPACITY doubled until currentSize is at most one and a half times the block, so
     * the result is always MAX_CAPACITY times a power of two. Sizes up to 1.5 × MAX_CAPACITY, zero
     * and negatives return MAX_CAPACITY unchanged. Example: starting from 100, a size of 200
     * exceeds 150, so the block doubles to 200; 200 is within 300, so 200 is returned.
     */
    public static long nextBlockSize(long currentSize) {
        long blockSize = MAX_CAPACITY;
        while (true) {
            if (currentSize <= (blockSize * 3L) / 2L) {
                break;
            }
            blockSize *= 2L;
        }
        return blockSize;
    }

    /**
     * Layout the operation button.
     *
     * @param context
     * @param bottomBanner bottom
     * @param lRetainBtn ok
     * @param rRetainBtn calcel
     * @param measuredWidth button width, 0 for the default width.
     */
    public static void layoutButtonPair(Context context, LinearLayout bottomBanner, Button lRetainBtn, Button rRetainBtn, int measuredWidth) {
        boolean shouldCollapse = (context == null)
                || (bottomBanner == null) || (lRetainBtn == null) || (rRetainBtn == null);
        if (shouldCollapse) {
            return;
        }

        // Nothing is laid out unless the cloud sync flag is set. A null argument also leaves every
        // view untouched.
        if (AppContextHolder.getInstance().getCloudSyncFlag()) {
            int retainLeft = dpToPx(context, 16);
            LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            baseLayoutParams.gravity = Gravity.CENTER;
            baseLayoutParams.bottomMargin = retainLeft;
            bottomBanner.setLayoutParams(baseLayoutParams);

            // A measuredWidth of 0 gives both buttons a width of 164 dp. The right button alone
            // gets a 12 dp left margin, which separates the pair.
            LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(
                (measuredWidth == 0) ? dpToPx(context, 164) : measuredWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lRetainBtn.setLayoutParams(okButtonParams);

            LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
                (measuredWidth == 0) ? dpToPx(context, 164) : measuredWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            cancelButtonParams.leftMargin = dpToPx(context, 12);
            rRetainBtn.setLayoutParams(cancelButtonParams);
        }
    }

    /**
     * 拼接搜索结果字符串
     *
     * @param retData  text shown in the result.
     * @param resultCount number of results.
     * @return 搜索结果字符串
     */
    public static String getSearchResultText(String retData, int resultCount) {
        Context context = AppContextHolder.getInstance().getContext();
        if (TextUtils.isEmpty(retData)) {
            return "";
        }
        if (AutoUploadSettings.isRtlLanguage(context)) {
            // U+200F is the Unicode right-to-left mark. Wrapping retData in it keeps the inserted
            // text ordered correctly inside RTL sentences.
            retData = "\u200f" + retData + "\u200f";
        }
        // resultCount selects the plural form. retData and resultCount are then passed as the
        // format arguments, in that order.
        return context.getResources().getQuantityString(R.plurals.search_other_device_result_count, resultCount, retData, resultCount);
    }

    public static void reportItemSize(ActionHost actionHost, int columnIndex) {
        if (!hasFlag4(actionHost, columnIndex)) {
            int currentValue = getSortTypeAt(actionHost, columnIndex);
            // Adds STYLE_V2 * 2, that is 4, to the stored value only when hasFlag4 is false.
            // Example: a stored 1 becomes 5.
            saveSortType(actionHost, columnIndex, currentValue + STYLE_V2 * 2);
        }
    }

    /**
     * 获得控件高度
     *
     * @param view View
     * @return int
     */
    public static int measureViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Measuring with UNSPECIFIED in both dimensions gives the view's natural height without a
        // layout pass. This call overwrites the view's previous measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Query Image info.
     *
     * @param commonfile file.
     * @param keyFilePath file path.
     */
    @SuppressLint("Recycle")
    public static String queryImageSize(Context context, CommonFileBean commonfile, String keyFilePath) {
        String stringUrl = null;
        String width;
        String height;
        Cursor cursor = null;
        try {
            String[] colName = new String[]{MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};

            // Matches the MediaStore row by its full file path.
            String condition = MediaStore.Images.ImageColumns.DATA + " = ?";
            String[] conditionData = new String[]{keyFilePath};
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, colName, condition,
                conditionData, null);
            // Returns null when no row matches, when either dimension is null, or when the query
            // throws. The cursor is closed in every case.
            if (null != cursor && cursor.moveToFirst()) {
                height = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                width = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                if ((null != width) && (null != height)) {
                    setImageSizeText(commonfile, width, height);
                    stringUrl = formatSize(width, height);
                }
            }
        } catch (Exception exception) {
            FilesLogger.e(TAG, "queryWHFromDB RuntimeException: " + exception.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return stringUrl;
    }

    public static void reportEditModeOption(int typeStringId, String reportType) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put(EVENT_ISFROM, reportType);
            jsonParams.put("operation", getMenuLabel(typeStringId));

            // The same JSON string is sent to both reporting channels.
            reportEventWithValue(714, EVENT_EDIT_MODE_ALL, jsonParams.toString());
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(714), "1", "8", EVENT_EDIT_MODE_ALL, jsonParams.toString());

        } catch (JSONException jsonException) {
            FilesLogger.e(TAG, "reportEditModeOptionBI JSONException: " + jsonException.toString() );
        }
    }

    public static void setDoneImeAction(HwErrorTipTextLayout edLayout) {
        if (edLayout == null) {
            return;
        }
        EditText editText = edLayout.getEditText();
        if (editText == null) {
            return;
        }
        // Whatever this branch does, the next line replaces all IME options, so they always end as
        // exactly IME_ACTION_DONE.
        boolean canFirstTimeChange = (editText.getImeOptions() & EditorInfo.IME_FLAG_NO_FULLSCREEN) != 0;
        if (canFirstTimeChange) {
            FilesLogger.i(TAG, "change first ImeOptions");
            editText.setImeOptions(0);
        }
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 根据时间类型格式化字符串
     *
     * @param dateInMillis  时间戳
     * @param calendar Calendar
     * @param needClock 是否需要时钟格式 true：是
     * @return 格式化的时间字符串类型
     */
    public static String formatTimeDisplay(long dateInMillis, Calendar calendar, boolean needClock) {
        Context context = AppContextHolder.getInstance().getContext();
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // The caller's calendar is reused three times: first set to now, then moved back one day
        // to read yesterday, then set to dateInMillis. The branches below format
        // calendar.getTime(), so this order must hold. The caller's calendar is left holding
        // dateInMillis.
        calendar.setTimeInMillis(System.currentTimeMillis());

        final long year = calendar.get(Calendar.YEAR);
        final long month = calendar.get(Calendar.MONTH) + 1;
        final long day = calendar.get(Calendar.DAY_OF_MONTH);
        final long hour = calendar.get(Calendar.HOUR_OF_DAY);
        final long minute = calendar.get(Calendar.MINUTE);
        final long second = calendar.get(Calendar.SECOND);

        calendar.add(Calendar.DATE, -1);
        final long yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);
        final long yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        final long yesterdayYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(dateInMillis);
        final long startYear = calendar.get(Calendar.YEAR);
        final long startMonth = calendar.get(Calendar.MONTH) + 1;
        final long startDay = calendar.get(Calendar.DAY_OF_MONTH);
        final long startHour = calendar.get(Calendar.HOUR_OF_DAY);
        final long startMinute = calendar.get(Calendar.MINUTE);
        final long startSecond = calendar.get(Calendar.SECOND);

        boolean isYesterday = yesterdayYear == startYear && yesterdayMonth == startMonth && yesterdayDay == startDay;

        // These intervals compare only the time of day, not the date. Example: now 14:30 and a
        // file at 13:20 gives 70 minutes, so the clock time is shown. A file at 14:05 gives 1500
        // seconds, shown as 25 minutes ago. A later time today gives negative intervals and ends
        // in "just now".
        long minuteInterval = (hour * 60 + minute) - (startHour * 60 + startMinute);
        long secondInterval = (hour * 3600 + minute * 60 + second) - (startHour * 3600 + startMinute * 60 + startSecond);

        Activity activity = ActivityHolder.getCurrentActivity();
        Resources resources = null;
        if (activity != null) {
            resources = activity.getResources();
        }

        // The current activity's resources are preferred. The application context is used when no
        // activity is available.
        if (resources == null) {
            resources = context.getResources();
        }
        String format = null;
        if (startYear == year || isYesterday) {
            // Yesterday is checked first, so a timestamp from the previous day shows "yesterday"
            // even across a month or year boundary.
            if (startMonth == month && (startDay == day || startDay == day - 1) || isYesterday) {
                if (isYesterday) {
                    format = resources.getString(R.string.yesterday);
                } else if (minuteInterval >= 60) {
                    format = is24HourFormat
                            ? new SimpleDateFormat(resources.getString(R.string.time_format)).format(calendar.getTime())
                            : TimeFormatUtil.formatTime(context, calendar.getTime());
                } else if (secondInterval >= 60) {
                    format = resources.getQuantityString(R.plurals.mins_ago, (int) (secondInterval / 60),
                            (int) (secondInterval / 60));
                } else {
                    format = resources.getString(R.string.just_now);
                }
            } else {
                if (needClock) {
                    format = AppUtils.formatDateTime(calendar.getTime());
                } else {
                    format = AppUtils.formatDate(calendar.getTime());
                }
            }
        } else {
            format = AppUtils.formatDate(calendar.getTime());
        }

        return format;
    }

    public static String truncateText(String text, int padding) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Keeps at most MAX_LENGTH - padding characters. Example: padding 10 keeps the first 240.
        // The padding must stay at or below 250.
        return text.length() > (MAX_LENGTH - padding)
                ? text.substring(0, (MAX_LENGTH - padding))
                : text;
    }

    public static void setVisibilityByMode(View view, int originMode, int otherMode) {
        if (view != null) {
            if (canUseNetwork()) {
                view.setVisibility(originMode);
            } else {
                view.setVisibility(otherMode);
            }
        }
    }

    public static String formatDateTime2(Date date) {
        // Chinese is tested before English. Any other language uses DateFormatHelper's default
        // format.
        if (isChineseLanguage()) {
            return formatDate(date, "yyyy/MM/dd HH:mm:ss");
        }
        if (isEnglish()) {
            return formatDate(date, "dd/MM/yyyy HH:mm:ss");
        }
        String dateString = DateFormatHelper.formatDefault(date.getTime());
        return dateString;
    }

    public static void showDialogIfNeeded(ProgressPopup progressDialog) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void reportEvent(int itemId, String tabId) {
        FilesLogger.i(TAG, "eventId = " + itemId + " ; action = " + tabId);
        reportEventWithValue(itemId, "isFrom", tabId);
        UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(itemId), "1", "8", EVENT_ISFROM, tabId);
    }

    public static Uri getFileUri(String filePath, Context context) {
        return getFileUri(filePath, context, false);
    }

    public static String getAppLabel(Context context, String pkgName) {
        ApplicationInfo appInfo = getApplicationInfo2(context, pkgName);
        // Returns null when the package's ApplicationInfo or the PackageManager is unavailable.
        if (appInfo == null) {
            return null;
        }
        PackageManager pkgManager = context.getPackageManager();
        if (pkgManager == null) {
            return null;
        }
        return pkgManager.getApplicationLabel(appInfo).toString();
    }

    public static String stripNewlines(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // replaceAll takes a regex, so every "\n" becomes a single space. A "\r" is left in place.
        return value.replaceAll(SEN_LINE_SEPARATOR, SEN_SYMBOL_SPACE);
    }

    public static void setPaddingByLayout(Context context, boolean hasValue, View view, int valueSmall, int valueLarge) {
        if (hasValue) {
            // In expanded mode with the expanded layout, the first margin argument is 0; otherwise
            // it is valueSmall. hasValue decides whether the second argument is valueSmall or 0,
            // and valueLarge is always passed last.
            if ((AppConfig.getCurrentMode() == AppConfig.getExpandedMode()) && AppConfig.isExpandedLayout()) {
                setViewMargins(view, 0, valueSmall, 0, valueLarge);
            } else {
                setViewMargins(view, valueSmall, valueSmall, 0, valueLarge);
            }
        } else {
            if ((AppConfig.getCurrentMode() == AppConfig.getExpandedMode()) && AppConfig.isExpandedLayout()) {
                setViewMargins(view, 0, 0, 0, valueLarge);
            } else {
                setViewMargins(view, valueSmall, 0, 0, valueLarge);
            }
        }
    }

    public static boolean containsIgnoreCase(String str, ArrayList<String> list) {
        // Iterates over a snapshot copy of the list. Empty entries are skipped, so an empty str
        // never matches, and a null str matches nothing.
        CopyOnWriteArrayList<String> tempResult = new CopyOnWriteArrayList<>(list);
        if (!tempResult.isEmpty()) {
            for (String list_temp : tempResult) {
                if (TextUtils.isEmpty(list_temp)) {
                    continue;
                }
                if (list_temp.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the given time is not positive.
     *
     * @param file file
     * @param currentTime time value
     * @return true when currentTime is not positive
     */
    public static boolean isFileMissing(File file, long currentTime) {
        // The second clause can only be true when the first already is, so file is never inspected
        // and may be null. The result depends on currentTime alone.
        boolean allowMoved = ((currentTime > 0L)
                || ((currentTime > 0L) && file.exists()));
        return !allowMoved;
    }

    /**
    *  load native ads.
    * @param holderPlaceHolder  slotId
    * @param activity context
    * @param callback NativeAdsListener
    */
    public static void loadNativeAds2(String[] holderPlaceHolder, Context activity, NativeAdListener callback) {
        if (!canShowPersonalizationSwitch(activity)) {
            return;
        }

        if (TaskScheduler2.getInstance().isEnabled()) {
            // The SDK is initialised before every load, and only when the scheduler is enabled.
            initPpsSdk(activity);
            loadNativeAds(holderPlaceHolder, activity, callback);
        }
    }

    public static void collectFilesRecursively(File file, List<Uri> uriList, HashSet<String> mimeTypeSet) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = FileFactory.listFiles(file);
            for (File item : files) {
                collectFileUrisAndMimeTypes(item, uriList, mimeTypeSet);
            }
        } else {
            // Unlike collectFileUris, this path takes the URI directly from FileCache and does not
            // consult a cached MIME type.
            String fileType = MimeTypeResolver.resolve(file).getMimeType();
            Uri uri = FileCache.getContentUri(file);
            if (TextUtils.isEmpty(fileType)) {
                FilesLogger.e(TAG, "current type error.");
                fileType = "*/*";
            }
            mimeTypeSet.add(fileType);
            uriList.add(uri);
        }
    }

    public static String formatDateLabel(long millis, Calendar calendar) {
        Context context = AppContextHolder.getInstance().getContext();
        calendar.setTimeInMillis(System.currentTimeMillis());

        final long year = calendar.get(Calendar.YEAR);
        final long month = calendar.get(Calendar.MONTH) + 1;
        final long day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DATE, -1);
        final long yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);
        final long yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        final long yesterdayYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(millis);
        final long startYear = calendar.get(Calendar.YEAR);
        final long startMonth = calendar.get(Calendar.MONTH) + 1;
        final long startDay = calendar.get(Calendar.DAY_OF_MONTH);

        boolean isYesterday = yesterdayYear == startYear && yesterdayMonth == startMonth && yesterdayDay == startDay;

        Activity activity = ActivityHolder.getCurrentActivity();
        Resources resources = null;
        if (activity != null) {
            resources = activity.getResources();
        }

        if (resources == null) {
            resources = context.getResources();
        }
        String temp;
        // Today is tested before yesterday. Dates other than these two always fall back to
        // formatDate.
        if (startDay == day && startYear == year && startMonth == month) {
            temp = resources.getString(R.string.category_today);
        } else if (isYesterday) {
            temp = resources.getString(R.string.yesterday);
        } else {
            temp = AppUtils.formatDate(calendar.getTime());
        }
        return temp;
    }

    /**
     * 过滤有效的原生广告，广告list不为null且广告未过期
     *
     * @param nativeAdList 原生广告list
     * @return 有效的原生广告list
     */
    public static List<INativeAd> filterValidAds(List<INativeAd> nativeAdList) {
        // Never returns null. Input order is kept, and null or expired ads are dropped.
        List<INativeAd> validAdList = new ArrayList<>();
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            return validAdList;
        }
        for (int i = 0; i < nativeAdList.size(); i++) {
            INativeAd nativeAd = nativeAdList.get(i);
            if (nativeAd == null || nativeAd.isExpired()) {
                continue;
            }
            validAdList.add(nativeAd);
        }

        FilesLogger.i(TAG, "onAdsLoaded, ad list size = " + nativeAdList.size() + ", valid ad list size = " + validAdList.size());
        return validAdList;
    }

    /**
     * Shows the privacy agreement fragment.
     *
     * @param activity activity holding the fragment.
     * @param layoutId container layout id.
     * @param tag      fragment tag.
     * @param oldView  view hidden while the fragment is shown.
     * @param oldBar   action bar hidden while the fragment is shown.
     */
    public static FileManagerPrivacyFragment showPrivacyFragment2(Activity activity, int layoutId, String tag,
            View oldView, ActionBar oldBar) {
        // The shown-flag is reset before the null check, so even a null activity clears it.
        AppContextHolder.getInstance().setAgreementDialogShown(false);
        if (activity == null) {
            return null;
        }
        // The check time and the initial agreement version are recorded only while no check time
        // has been saved yet.
        if (AppContextHolder.getInstance().getAgreementCheckTime() == 0 && isSupportedEdition()) {
            AppContextHolder.getInstance().saveAgreementCheckTime();
            AppContextHolder.getInstance().setAgreementInitVersion(VERSION_CODE_237);
        }
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment oldFragment = manager.findFragmentByTag(tag);
        FileManagerPrivacyFragment privacyFragment;
        // An existing fragment under the same tag is reused rather than added a second time. A
        // commit only schedules the add and does not run it at once.
        if (oldFragment instanceof FileManagerPrivacyFragment) {
            privacyFragment = (FileManagerPrivacyFragment) oldFragment;
            privacyFragment.setFragmentTag(tag);
        } else {
            privacyFragment = new FileManagerPrivacyFragment();
            privacyFragment.setFragmentTag(tag);
            transaction.add(layoutId, privacyFragment, tag);
            transaction.commit();
        }
        privacyFragment.setShowState(false);
        // Returns null when the container view is missing, even though the fragment may already
        // have been added above.
        FrameLayout dialogLayout = (FrameLayout) ViewUtils.findView(activity, layoutId);
        if (dialogLayout != null) {
            if (oldView != null) {
                oldView.setVisibility(View.INVISIBLE);
            }
            dialogLayout.setVisibility(View.VISIBLE);
            if (oldBar != null) {
                oldBar.hide();
            }
            return privacyFragment;
        }
        return null;
    }

    /**
     * Converts the text with the given flags and returns the resulting option value.
     *
     * @param text text
     * @return option value
     */
    public static int resolveOptions(String text, boolean checkChinese, boolean checkSpecial) {
        return getTextPresence(FileTypeUtil.convert(text, checkChinese, checkSpecial));
    }
}
