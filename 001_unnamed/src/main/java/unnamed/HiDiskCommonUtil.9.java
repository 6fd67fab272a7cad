package unnamed;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class HiDiskCommonUtil {
    public static final String PARAM_IS_CLOUD_DIRECTORY = "isFolder";

    public static final String TAG = "HiDiskCommonUtil";

    private static final int LANDSCAPE_BUTTON_DIVISOR = 4;

    private static final int PORTRAIT_BUTTON_DIVISOR = 2;

    public static SortConfig mainHelper;

    public static Fragment currentFragment;

    public static volatile int cachedResult;

    public static boolean editable;

    public static View cachedView;

    public static String currentPath;

    public static DialogInterface.OnCancelListener cancelListener;

    public static boolean initialized;

    public static ArrayList<CloudFileInfo> pendingItems = new ArrayList<>();

    public static HashMap<String, Boolean> activityFlags = new HashMap<>();

    public static HashMap<String, HwBottomNavigationView> bottomNavigationViews;

    public static String lastClickTag;

    public static long lastClickTime;

    public static final boolean rotationLayoutEnabled;

    public static ConcurrentHashMap<String, String> keyValueCache;

    public static boolean areAdsFromSamePackage(INativeAd ad, INativeAd ad2) {
        if (ad != null && ad2 != null) {
            AppInfo appInfo = ad.getAppInfo();
            AppInfo appInfo2 = ad2.getAppInfo();
            if (appInfo != null && appInfo2 != null) {
                // Returns false only when both ads carry app info with the same package name. A
                // missing ad or missing app info gives true, and so do differing packages.
                return !TextUtils.equals(appInfo.getPackageName(), appInfo2.getPackageName());
            }
        }
        return true;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installFlag = false;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 16384);
            installFlag = true;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getInnerReqThread NameNotFoundException");
        }
        // The lookup still runs and logs, but this flag forces false even for an installed
        // package. Any exception from the lookup counts as not installed.
        if (Constants2.isPackageCheckDisabled) {
            return false;
        }
        return installFlag;
    }

    public static void reportFileDetail(CommonFileBean commonFileBean, String isFrom) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (commonFileBean != null) {
            linkedHashMap.put("fileType", FileCategory.nameOf(commonFileBean.getFileCategory()));
            linkedHashMap.put("fileSubType", commonFileBean.getFileSuffix(commonFileBean.getFileName()));
            linkedHashMap.put("platform", "fileManager");
            linkedHashMap.put(PARAM_IS_CLOUD_DIRECTORY, String.valueOf(commonFileBean.isCloudDirectory()));
            linkedHashMap.put("fileSize", String.valueOf(commonFileBean.getSize()));
            linkedHashMap.put("isFrom", isFrom);
        }
        // A null bean still sends event 807, with an empty parameter map.
        reportEventWithParams(807, linkedHashMap);
        UBAAnalyze.G("PVF", String.valueOf(807), "1", "8", linkedHashMap);
    }

    public static void setActivityVisibility(Activity activity, boolean isFinishing) {
        String activityKey = getActivityKeyFromContext(activity);
        if (!TextUtils.isEmpty(activityKey)) {
            activityFlags.put(activityKey, isFinishing);
        }
    }

    public static float dipToPx(Context context, float dip) {
        if (context == null) {
            return 0.0f;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0.0f;
        }
        // Unit 1 is dip, so at density 3.0, 10 dip gives 30 px. A null context or resources gives
        // 0.
        return TypedValue.applyDimension(1, dip, resources.getDisplayMetrics());
    }

    public static int getCachedResult(Context context) {
        // Once set, the cached value is returned even for a null context. While it is still 0, the
        // result is 0 either way.
        if (cachedResult != 0) {
            return cachedResult;
        }
        if (context == null) {
            return 0;
        }
        return cachedResult;
    }

    public static String getRelativeTimeText(long secondsDuration) {
        String relativeTimeText = "";
        Context context = AppManager.getInstance().getContext();
        long currentSeconds = System.currentTimeMillis() / 1000;
        // secondsDuration is an epoch time in seconds, not a length. A time in the future gives a
        // negative delta and shows "just now".
        long deltaTime = currentSeconds - secondsDuration;
        Resources resource = context.getResources();
        if (resource == null) {
            return "";
        }
        if (deltaTime < 60) {
            relativeTimeText = resource.getString(R.string.just_now);
        } else if (deltaTime < 3600) {
            int min = (int) (deltaTime / 60);
            relativeTimeText = resource.getQuantityString(R.plurals.mins_ago, min, Integer.valueOf(min));
        } else if (deltaTime < 86400) {
            int hour = (int) (deltaTime / 3600);
            relativeTimeText = resource.getQuantityString(R.plurals.hours_ago, hour, Integer.valueOf(hour));
        } else if (deltaTime < 2592000) {
            int day = (int) (deltaTime / 86400);
            relativeTimeText = resource.getQuantityString(R.plurals.days_ago, day, Integer.valueOf(day));
        } else if (deltaTime < 31104000) {
            int month = (int) (deltaTime / 2592000);
            relativeTimeText = resource.getQuantityString(R.plurals.months_ago, month, Integer.valueOf(month));
        } else {
            int years = (int) (deltaTime / 31104000);
            relativeTimeText = resource.getQuantityString(R.plurals.years_ago, years, Integer.valueOf(years));
        }
        return relativeTimeText;
    }

    public static boolean hasNavigationBar(Activity activity) {
        boolean ret = false;
        if (activity == null) {
            return ret;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Only the height difference is compared, so a bar along the side of the screen in
        // landscape is not seen.
        return realSize.y != size.y;
    }

    public static void reportFirstShare(int isFrom) {
        // Only isFrom 5 is reported; every other value returns silently.
        if (isFrom != 5) {
            return;
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("isFrom", "firstShare");
        reportEventWithParams(801, linkedHashMap);
        UBAAnalyze.G("PVF", String.valueOf(801), "1", "8", linkedHashMap);
    }

    public static void setButtonWidthForAll(HwButton HwButton, Context context) {
        if (context == null) {
            FilesLogger.logError(TAG, "setButtonWidthForAll context is null");
            return;
        }
        boolean isLandscape = context.getResources().getConfiguration().orientation == 2;
        int screenWidth = CommonUtil.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = ViewUtils.getLayoutParams(HwButton);
        // Phones in landscape, and pads in multi-window, get a quarter of the screen width;
        // everything else gets half. For example, 1080 px becomes 270 or 540.
        if ((isLandscape && !UIUtil.isPad(context)) || (UIUtil.isPad(context) && isInMultiWindow(AppContext.getTopActivity()))) {
            layoutParams.width = screenWidth / LANDSCAPE_BUTTON_DIVISOR;
        } else {
            layoutParams.width = screenWidth / PORTRAIT_BUTTON_DIVISOR;
        }
        HwButton.setLayoutParams(layoutParams);
    }

    public static void openNavigationSettings(Activity activity) {
        if (isGestureNavigationSupported(activity) && !isNavigationSettingsHidden()) {
            DeviceUtils.openGestureSettings(activity);
        } else {
            DeviceUtils.openNavigationBarSettings(activity);
        }
    }

    public static float spToPx(Context context, float sp) {
        if (context == null) {
            return 0.0f;
        }
        // Unit 2 is sp, which also applies the user's font scale.
        return TypedValue.applyDimension(2, sp, context.getResources().getDisplayMetrics());
    }

    public static void disableShareActivityByClass(Context context, PackageManager packageManager) {
        FilesLogger.logInfo(TAG, "disable ShareActivity with class");
        Class<?> ransferActivity = null;
        try {
            ransferActivity = context.getClassLoader().loadClass("com.huawei.hidisk.cloud.view.activity.ShareActivity");
        } catch (ClassNotFoundException e) {
            FilesLogger.logError(TAG, "disableShare loadClass ClassNotFoundException");
        }
        if (ransferActivity != null) {
            // State 2 disables the component and flag 1 keeps the app process alive. If the class
            // cannot be loaded, nothing changes.
            packageManager.setComponentEnabledSetting(new ComponentName(context, ransferActivity), 2, 1);
        }
    }

    public static String getCachedString(String key) {
        if (key == null) {
            return null;
        }
        ConcurrentHashMap concurrentHashMap = keyValueCache;
        if (concurrentHashMap == null) {
            return null;
        }
        return (String) concurrentHashMap.get(key);
    }

    public static String getImageResolution(CommonFileBean file, Context context, String filePath) {
        String tempResolution = getCachedResolution(file);
        // A cached value is used only for local files. Cloud-disk files are always read again.
        if (tempResolution != null && !file.isFromCloudDisk()) {
            return tempResolution;
        }
        // EXIF is read only for files up to 20971520 bytes (20 * 1024 * 1024). Larger files go
        // straight to the slower fallbacks.
        if (file.getFileSize() <= 20971520L) {
            ExifReader exif = null;
            String width = null;
            String height = null;
            try {
                exif = new ExifReader(filePath);
                width = exif.getAttribute("ImageWidth");
                height = exif.getAttribute("ImageLength");
                // The EXIF dimensions are stored on the bean before the zero check below, so "0"
                // or null values are stored too.
                setImageDimensions(file, width, height);
            } catch (IOException | OutOfMemoryError e) {
                FilesLogger.logError(TAG, "getResolutionForImage: " + e.toString());
            }
            // A width or height of null or "0" means EXIF gave nothing usable, so the next source
            // is tried.
            if (!(width == null || width.equals("0") || height == null || height.equals("0"))) {
                tempResolution = formatResolutionText(width, height);
            }
            if (tempResolution != null) {
                return tempResolution;
            }
        }
        // Fallback order is the bean or media-store value first, then decoding the image header.
        String tempResolution2 = getResolutionForImage(context, file, filePath);
        if (tempResolution2 != null) {
            return tempResolution2;
        }
        return getResolutionFromSelf(context, file, filePath);
    }

    public static boolean isNavigationBarMinimized(Context context) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        DeviceUtils.checkNavigationBarState();
        // The setting defaults to 0 when absent, so this returns true when "navigationbar_is_min"
        // is 0 or unset and false for any other value.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 0;
    }

    public static void setImmersiveStyle(Activity activity, View targetView, boolean isGone) {
        if (targetView == null) {
            FilesLogger.logError(TAG, "view is null");
        } else if (RotationUtil.isLandscape(activity) && RotationUtil.isRotationEnabled(activity) && rotationLayoutEnabled) {
            adjustLayoutForRotation(activity, targetView, isGone, 0);
        }
    }

    public static void reportReason(String reason) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reason", reason);
        reportEventWithParams(810, map);
        UBAAnalyze.G("PVF", String.valueOf(810), "1", "8", map);
    }

    public static void setButtonWidthWithConfigChange(HwButton button, Context context) {
        if (button == null || context == null) {
            FilesLogger.logError(TAG, "setButtonWidthWithConfigChange BUTTON NULL");
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.logError(TAG, "setButtonWidthWithConfigChange Resources NULL");
            return;
        }
        if (AppManager.getInstance().isNetSyncEnabled()) {
            int screenWidth = CommonUtil.getScreenWidth(context);
            // The cast requires the button's parent to be a LinearLayout. Nothing is resized
            // unless net sync is enabled.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ViewUtils.getLayoutParams(button);
            if (layoutParams != null) {
                // Landscape uses a third of the width here, not the quarter used in
                // setButtonWidthForAll.
                if (resources.getConfiguration().orientation == 2) {
                    layoutParams.width = screenWidth / 3;
                } else {
                    layoutParams.width = screenWidth / PORTRAIT_BUTTON_DIVISOR;
                }
                button.setLayoutParams(layoutParams);
            }
        }
    }

    public static ArrayList<String> splitToList(String raw, String dex) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(raw) || TextUtils.isEmpty(dex)) {
            return list;
        }
        // dex is a regular expression, so characters such as "." or "|" must be escaped. Trailing
        // empty items are dropped, so "a,b,," split by "," gives [a, b].
        String[] items = raw.split(dex);
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        return list;
    }

    public static void disableShareActivity(Context context, PackageManager packageManager, Class<?> cls) {
        FilesLogger.logInfo(TAG, "disable ShareActivity");
        packageManager.setComponentEnabledSetting(new ComponentName(context, cls), 2, 1);
    }

    public static List<INativeAd> filterValidAds(List<INativeAd> list) {
        List<INativeAd> arrayList = new ArrayList<>();
        // Null entries and expired ads are dropped. A null or empty input returns an empty list
        // without logging.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                INativeAd nativeAd = list.get(i);
                if (nativeAd != null && !nativeAd.isExpired()) {
                    arrayList.add(nativeAd);
                }
            }
            FilesLogger.logInfo(TAG, "onAdsLoaded, ad list size = " + list.size() + ", valid ad list size = " + arrayList.size());
        }
        return arrayList;
    }

    public static boolean isNavigationBarVisible2(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int usableHeight = displayMetrics.heightPixels;
        int navigationBarHeight = getNavigationBarHeight(activity);
        // For example, real height 2340, usable height 2210 and a bar of 130 give 2340 <= 2340, so
        // the bar counts as visible.
        if (usableHeight + navigationBarHeight <= screenSize.y) {
            FilesLogger.logInfo(TAG, "isNavigationBarVisible: true");
            return true;
        }
        FilesLogger.logInfo(TAG, "isNavigationBarVisible: false");
        return false;
    }

    public static void setCutoutMode(ProgressDialog2 dialogLoading) {
        if (dialogLoading == null) {
            FilesLogger.logWarn(TAG, "dialogLoading null");
            return;
        }
        Window window = dialogLoading.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        try {
            // The field is set through reflection, and any failure is only logged, leaving the
            // window's cutout mode unchanged.
            Object layoutInDisplayCutoutMode = params.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            AccessController.doPrivileged(new AccessibleFieldAction((Field) layoutInDisplayCutoutMode));
            ((Field) layoutInDisplayCutoutMode).set(params, 1);
        } catch (Exception e) {
            FilesLogger.logError(TAG, e.toString());
        }
    }

    public static void reportEditModeEntry() {
        reportEntry(809);
        UBAAnalyze.E("PVF", String.valueOf(809), "1", "8");
    }

    public static void setSelectedItems(List<CloudFileInfo> list) {
        // list must not be null, because the old items are already cleared when addAll runs.
        pendingItems.clear();
        pendingItems.addAll(list);
    }

    public static void putBottomNavigationView(String tag, HwBottomNavigationView bottomNavigationView) {
        if (TextUtils.isEmpty(tag) || bottomNavigationView == null) {
            return;
        }
        // A second view under the same tag replaces the first.
        bottomNavigationViews.put(tag, bottomNavigationView);
    }

    public static void dismissDialog(AlertDialogWrapper alertDialogWrapper) {
        if (alertDialogWrapper != null && alertDialogWrapper.isShowing()) {
            alertDialogWrapper.dismiss();
        }
    }

    public static int getCurrentTabIndex() {
        Context context = AppManager.getInstance().getContext();
        boolean isRecentTabShow = RecentFileUtil.isRecentTabShown();
        boolean isShow = RecentFileUtil.isBottomTabShown();
        int index = 0;
        if (context != null && (isShow || isRecentTabShow)) {
            String key = PreferenceUtils.getString(context, "sp_tab_sign", "key_current_index", "");
            // Maps the stored tab key to an index: category is 1, settings or mine is 2, recent or
            // any other key is 0. The index is 0 whenever neither tab bar is shown.
            switch (key) {
                case "current_category":
                    index = 1;
                    break;
                case "key_current_setting":
                case "current_mine":
                    index = 2;
                    break;
                case "current_recent":
                default:
                    break;
            }
        }
        return index;
    }

    public static String toJson2(List<?> list) {
        String result = "";
        if (list == null) {
            return result;
        }
        // Null and empty lists both give "", so callers cannot tell them apart. Otherwise the
        // result is a JSON array.
        if (!list.isEmpty()) {
            result = new Gson().toJson(list);
        }
        return result;
    }

    public static String getResolutionForImage(Context context, CommonFileBean bean, String src) {
        String resolution = null;
        if (bean != null) {
            resolution = bean.getResolutionForImage();
        }
        if (TextUtils.isEmpty(resolution)) {
            resolution = queryImageResolution(context, bean, src);
        }
        // When no source has a resolution, a media scan of src is started so a later call may find
        // one. This call still returns null.
        if (TextUtils.isEmpty(resolution) && !TextUtils.isEmpty(src)) {
            MediaScanner.scanPath(context, src, true, false);
        }
        return resolution;
    }

    public static class AccessibleFieldAction implements PrivilegedAction {
        public Field field;

        public AccessibleFieldAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            // setAccessible runs inside doPrivileged so the reflective write in setCutoutMode can
            // reach the field.
            this.field.setAccessible(true);
            return null;
        }
    }

    public static boolean isClassSupported(String src) {
        Class<?> cls = null;
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        try {
            // Class.forName also runs the class's static initializer when the class is found.
            cls = Class.forName(src);
        } catch (ClassNotFoundException e) {
            FilesLogger.logError(TAG, "isClassSupport ClassNotFoundException");
        }
        if (cls != null) {
            return true;
        }
        return false;
    }

    public static boolean isOneDayPassed() {
        long preTime = getSambaUploadCacheTime();
        // 86400000 ms is 24 hours. A stored time of 0 always counts as passed.
        return System.currentTimeMillis() - preTime >= 86400000;
    }

    public static void notifyMediaScan(ArrayList<String> deletedDirs, ArrayList<String> deletedFiles, String desFolder) {
        Context context = AppManager.getInstance().getContext();
        int deletedDirsSize = 0;
        // deletedFilesSize is taken from deletedDirs and deletedDirsSize from deletedFiles, so the
        // per-path scan runs only while deletedFiles has under 100 entries and deletedDirs under
        // 1000. Past either limit a single full scan replaces it and desFolder is not scanned on
        // its own.
        int deletedFilesSize = deletedDirs != null ? deletedDirs.size() : 0;
        if (deletedFiles != null) {
            deletedDirsSize = deletedFiles.size();
        }
        if (deletedDirsSize < 100 && deletedFilesSize < 1000) {
            scanChangedFiles(context, deletedDirs, deletedFiles);
            if (desFolder != null) {
                FilesLogger.logInfo(TAG, "notifyMedia scan desFolder path: " + desFolder);
                MediaScanner.scanPath(context, desFolder, false, true);
                return;
            }
            return;
        }
        FilesLogger.logInfo(TAG, "notifyMedia scan all");
        MediaScanner.scanAll(context);
    }

    public static void reportEditModeOperation(int editMode, String isFrom) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isFrom", isFrom);
            jsonObject.put("operation", getNameOrDefault(editMode));
            reportEventWithKey(714, "EditModeAllOperationReport", jsonObject.toString());
            UBAAnalyze.F("PVF", String.valueOf(714), "1", "8", "EditModeAllOperationReport", jsonObject.toString());
        } catch (JSONException e) {
            FilesLogger.logError(TAG, "reportEditModeOptionBI JSONException: " + e.toString());
        }
    }

    public static void setTextSizeByConfig(Context context, TextView textView, int textSize) {
        if (context == null || textView == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return;
        }
        float size = textSize;
        // Text is never scaled beyond 1.75 times its base size
        int maxSize = (int) (size * 1.75f + 0.5);
        float fontScale = configuration.fontScale;
        // The size is set in dip units, so TextView does not apply the system font scale again; it
        // is applied here by hand. For example, textSize 14 at fontScale 1.3 gives (int)(18.2 +
        // 0.5) = 18, and the cap is (int)(24.5 + 0.5) = 25.
        textView.setTextSize(1, fontScale < 1.75f ? Math.min(maxSize, (int) (fontScale * size + 0.5)) : maxSize);
    }

    public static boolean openWebView(Activity activity, Class<?> webViewActivityClass, String url, String title, boolean checkWhiteList) {
        try {
            Intent intent = new Intent(activity, webViewActivityClass);
            intent.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("isEnableJs", true);
            intent.putExtra("checkWhiteList", checkWhiteList);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "ActivityNotFound");
            return false;
        } catch (Exception e2) {
            FilesLogger.logError(TAG, "toOpenRecentGuideDetail: " + e2.toString());
            return false;
        }
    }

    public static String addDoubleQuotes(String srcDisplayName, boolean isSpokenHere) {
        if (TextUtils.isEmpty(srcDisplayName)) {
            FilesLogger.logInfo(TAG, "addDoubleQuotes srcDisplayName is null");
            return "";
        }
        // German and Slovak use low-high quotes. Arabic uses guillemets only when isSpokenHere is
        // set and is otherwise returned unquoted. Every other language gets ASCII double quotes.
        if (LanguageUtil.getLanguage().equals("de") || LanguageUtil.getLanguage().equals("sk")) {
            srcDisplayName = "\u201e" + srcDisplayName + "\u201c";
        } else if (LanguageUtil.getLanguage().equals("ar")) {
            if (isSpokenHere) {
                srcDisplayName = "\u00ab" + srcDisplayName + "\u00bb";
            }
        } else {
            srcDisplayName = "\"" + srcDisplayName + "\"";
        }
        return srcDisplayName;
    }

    public static void dismissDialogSafely(AlertDialogWrapper alertDialogWrapper) {
        if (alertDialogWrapper != null && alertDialogWrapper.isShowing()) {
            alertDialogWrapper.dismiss();
        }
    }

    public static String getCurrentTimeText() {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. It uses the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    public static String getResolutionFromSelf(Context context, CommonFileBean file, String filePath) {
        BitmapFactory.Options options;
        try {
            options = new BitmapFactory.Options();
            // Only the image header is read, so no pixel memory is allocated. On a failed decode
            // outWidth and outHeight are -1, and those values are passed on as they are.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            setBeanSize(file, options.outWidth, options.outHeight);
            return formatResolution(options.outWidth, options.outHeight);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getResolutionFromSelf Exception: " + e.toString());
            return context.getString(R.string.unknown);
        }catch (Error e){
            FilesLogger.logError(TAG, "getResolutionFromSelf error: " + e.toString());
            return context.getString(R.string.unknown);
        }
    }

    public static int measureHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Both specs are UNSPECIFIED with size 0, so the view reports its natural height without a
        // parent constraint.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return view.getMeasuredHeight();
    }

    public static void refreshFileList(Context context, ArrayList<FileInfo2> srcFileList, String folderPath, ArrayList<File> desFolderLists) {
        if (context == null || srcFileList == null || folderPath == null) {
            return;
        }
        FilesLogger.logInfo(TAG, "srcFileList size = " + srcFileList.size());
        // Up to 1000 entries are scanned one by one and followed by a refresh broadcast. Above
        // that, only the folder is scanned and no broadcast is sent.
        if (srcFileList.size() <= 1000) {
            for (FileInfo2 fileInfo2 : srcFileList) {
                if (fileInfo2 != null) {
                    String fileName = fileInfo2.getFileName();
                    MediaScanner.scanPath(context, folderPath + File.separator + fileName, true, true);
                }
            }
            // desFolderLists must not be null on this path.
            if (!desFolderLists.isEmpty()) {
                for (int i = 0; i < desFolderLists.size(); i++) {
                    File desFolder = desFolderLists.get(i);
                    if (desFolder != null) {
                        MediaScanner.scanPath(context, desFolder.getPath(), !desFolder.isDirectory(), true);
                    }
                }
            }
            SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.refresh"));
            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
            return;
        }
        MediaScanner.scanPath(context, folderPath, false, true);
    }

    public static void reportEntry(int which) {
        // Entry events are sent only after all terms are agreed and while net sync is enabled or
        // in debug.
        if (isAgreedAllTerms() && isNetSyncEnabledOrDebug()) {
            reportEvent(which, new LinkedHashMap<>());
        }
    }

    public static void setCheckBoxTextSize(Context context, CheckBox checkBox, int dpValue) {
        boolean isLargeFont = isLargeFontScale(context);
        // Only a large font scale changes the size, to 1.75 times dpValue in dip. Otherwise the
        // checkbox keeps its size.
        if (isLargeFont && checkBox != null) {
            checkBox.setTextSize(1, dpValue * 1.75f);
        }
    }
}
