package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.hihonor.android.util.SystemInfo;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.ui.common.UnionSwitch;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

// Shared helpers: date and label formatting, dialog builders, report calls,
// and package and storage lookups.
public class HiDiskCommonUtil {
    private static final String CLASS_NAME = "com.huawei.android.pc.HwPCManagerEx";

    private static final String TAG = "HiDiskCommonUtil";

    public static final String MODULE = "dbank";

    private static final String IS_GRID_MODE = "isShowGrid";

    /**
     * Matches one or more characters from the basic CJK Unified Ideographs block.
     */
    public static final Pattern COMPILE = Pattern.compile("[\u4e00-\u9fa5]+");

    public static boolean darkMode;

    private static final String ANDROID = "/storage/emulated/0/android";

    private static final String OBB = "/storage/emulated/0/android/obb";

    private static final String DATA = "/storage/emulated/0/android/data";

    private static final int IS_MORE_P_VERSION = Build.VERSION.SDK_INT;

    public static final boolean IS_HW_DEVICE;

    private static final String HW_PRIMARY_STORAGE_INFO_METHOD = "getPrimaryStorageSize";

    public static Date backGroundTime;
    public static ArrayList<CloudFileInfo> recentFiles;
    public static boolean initialize = false;
    public static volatile CloudAccount cloudSession;
    public static volatile boolean recentFileLoading;
    public static HashMap<String, HwBottomNavigationView> naviInstances;
    public static HashMap<String, Boolean> activityCheckedStatus = new HashMap<>();
    public static SortConfig mainHelper;
    public static int mBgCount;

    public static boolean isLogInfo;
    public static final boolean STORAGE_IS_SI;

    public static volatile CommonFileBean globalMediaString;

    public static volatile boolean isSelectPhotoState;
    public static boolean mCurrentState;

    /**
     * The passed calendar is reused and changed: afterwards it holds timeMillis. Labels come from
     * the current activity's resources when there is one, so they follow that activity's
     * configuration.
     */
    public static String getRelativeDateLabel(long timeMillis, Calendar cal) {
        Context context = AppManager.getInstance().getContext();
        cal.setTimeInMillis(System.currentTimeMillis());
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDay = cal.get(Calendar.DATE);
        // Stepping the calendar back one day, rather than subtracting one from the day number,
        // keeps "yesterday" right across month and year boundaries.
        cal.add(Calendar.DATE, -1);
        int yesterdayDay = cal.get(Calendar.DATE);
        int yesterdayMonth = cal.get(Calendar.MONTH) + 1;
        int yesterdayYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(timeMillis);
        int date = cal.get(Calendar.DATE);
        int mon = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        boolean isYesterday = (yesterdayYear == year) && (yesterdayMonth == mon)
                && (yesterdayDay == date);
        Context ctx = AppContext.getCurrentActivity();
        Resources res = ctx != null ? ctx.getResources() : null;
        if (res == null) {
            res = context.getResources();
        }
        if ((date == currentDay) && (year == currentYear) && (mon == currentMonth)) {
            return res.getString(R.string.category_today);
        } else if (isYesterday) {
            return res.getString(R.string.yesterday);
        } else {
            return formatDisplayDate(cal.getTime());
        }
    }


    /**
     * An activity with no recorded entry counts as not flagged.
     */
    public static boolean isActivityFlagged(Activity activity) {
        Boolean flag = activityCheckedStatus.get(HiDiskCommonUtil.getActivityKeyFromContext(
                activity));
        if (flag != null) {
            return flag;
        } else {
            return false;
        }
    }


    /**
     * ASCII letters and digits only; null or empty gives false.
     */
    public static boolean isAlphanumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String pattern = "^[a-zA-Z0-9]+$";
        return str.matches(pattern);
    }


    public static void loginToCloud(Context context, boolean needInactivePage) {
        if (context == null) {
            FilesLogger.logInfo(TAG, "loginCloud failed context is null");
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("module", MODULE);
        extra.putBoolean("needEnterInactivePage", needInactivePage);
        Intent intent = new SafeIntent(new Intent());

        intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN_FOR_FILEMANAGER");
        intent.setPackage("com.huawei.hidisk");
        // The context may not be an activity, which requires a new task to start one. Any start
        // failure is logged and swallowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extra);

        // Fall back to the generic login action when the file-manager login entry cannot be resolved
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn == null) {
            FilesLogger.logInfo(TAG, "goto old hisyncexternal");
            intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN");
        } else {
            FilesLogger.logInfo(TAG, "goto hisyncexternalforfilemanager");
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "startActivity failed" + e.toString());
        }
    }


    /**
     * LinkedHashMap keeps insertion order for the report. addReportInfo adds to param before both
     * reports use it.
     */
    public static void reportPageView(int code, String appId, String page, int flag) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("appId", appId);
        param.put("page", page);
        param.put("ok", String.valueOf(flag));
        HiDiskCommonUtil.addReportInfo(param);
        HiDiskCommonUtil.reportEventWithParams(code, param);
        UBAAnalyze.G("PVF", String.valueOf(code), "1", "8", param);
    }


    public static void setActionBarIcon(ImageView actionBarIcon, Activity act) {
        if (act == null) {
            return;
        }
        Resources res = act.getResources();
        if (res == null) {
            return;
        }
        if (EmuiUtils.getEmuiApiLevel() < 21) {
            actionBarIcon.setImageDrawable(res.getDrawable(R.drawable.actionbar_imageview_selector_old));
        } else {
            actionBarIcon.setImageDrawable(res.getDrawable(R.drawable.actionbar_imageview_selector));
        }
    }


    /**
     * Tablets keep their layout width. Elsewhere the button must sit in a RelativeLayout, and it
     * is set to half the screen width.
     */
    public static void setHalfWidthButton(HwButton btn, Context context) {
        if (!DeviceUtils.isTablet()) {
            int screenWidth = CommonUtil.getScreenWidth(context);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) ViewUtils.getLayoutParams(btn);
            lp.width = screenWidth / 2;
            btn.setLayoutParams(lp);
        }
    }


    /**
     * Reports whenever the count reaches zero or below, so surplus calls still trigger a report.
     */
    public static void onAppBackground() {
        mBgCount--;
        if (mBgCount <= 0) {
            AnalyticsReportUtil.reportUsingTime("filemanager_is_background", backGroundTime);
        }
    }


    /**
     * Falls back to the default name when no name is found or it is empty.
     */
    public static String getNameOrDefault(int id) {
        String name = getNameById(id);
        if (TextUtils.isEmpty(name)) {
            name = getDefaultNameById(id);
        }
        return name;
    }


    public static String formatDateTime(long timeMillis, Calendar cal) {
        Context context = AppManager.getInstance().getContext();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.setTimeInMillis(timeMillis);
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. The
        // pattern comes from resources, so it follows the app's locale strings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                context.getResources().getString(R.string.time_format));
        return formatDisplayDate(cal.getTime()) + " " + simpleDateFormat.format(cal.getTime());
    }


    public static boolean isSameApp(String appShare, String appName) {
        if (appShare == null || appName == null) {
            return false;
        }
        boolean appHasInit = appShare.contains(".") && appName.contains(".");
        boolean state = isExtensionMatch(appShare, appName);
        boolean state2 = isExtensionMatch(appName, appShare);
        if (appHasInit) {
            return !normalizeName(appShare).equals(normalizeName(appName));
        } else {
            return state || state2;
        }
    }


    public static void reportPrivacyPolicyView(final String state) {
        HiDiskCommonUtil.reportViewEvent("oper", String.valueOf(System.currentTimeMillis()),
                "viewEvent", "privacyPolicy", "1", state);
    }


    public static void applySplitLineOption(ActionBar actionBar) {
        if (!darkMode && actionBar != null) {
            int flag = 0;
            try {
                // This field exists only on some platforms; reflection lets the same code run
                // where it is missing.
                Field field = ActionBar.class.getField("DISPLAY_HW_NO_SPLIT_LINE");
                flag = field.getInt(null);
            } catch (NoSuchFieldException noSuchE) {
                FilesLogger.logError(TAG, "NoSuchFieldException:DISPLAY_HW_NO_SPLIT_LINE");
            } catch (Exception illegalE) {
                FilesLogger.logError(TAG, "reflect get split_line error");
            }
            if (flag != 0) {
                // setDisplayOptions(int) replaces every display option bit at once, not just the
                // split-line bit. When the field is absent the flag stays 0 and the options are
                // left untouched.
                actionBar.setDisplayOptions(flag);
            }
        }
    }


    /**
     * recentFiles must already be set. Contents are replaced in place, so holders of the same list
     * see the new entries.
     */
    public static void replaceRecentList(ArrayList<CloudFileInfo> tmpRecentFile) {
        recentFiles.clear();
        recentFiles.addAll(tmpRecentFile);
    }


    public static AlertDialog showPermissionInstructionDialog(Context context) {
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.permission_instruction_dialog, null);
        ViewUtils.applyDialogStyle(layout);
        TextView deatailTextView = ViewUtils.findView(layout, R.id.permission_detail);
        Resources res = context.getResources();
        deatailTextView.setText(res.getQuantityString(HiDiskCommonUtil
                .getPermissionInstructionId(), 2, "2"));
        // The neutral button has no listener and the dialog cannot be cancelled, so only that
        // button closes it. Quantity 2 picks the plural form, and "2" fills the format argument.
        AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(null).setView(
                layout).setNeutralButton(context.getText(R.string.paste_ok), null)
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * Only "\n" is replaced, so the "\r" of a "\r\n" pair stays. Null or empty gives "".
     */
    public static String replaceNewlines(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text.replaceAll("\n", " ");
        }
    }


    public static int getComponentState(Context context, PackageManager pm, Class<?> clazz) {
        int iEnable = pm.getComponentEnabledSetting(
                new ComponentName(context, clazz));
        FilesLogger.logInfo(TAG, "ienable=" + iEnable);
        return iEnable;
    }


    public static boolean isGridMode() {
        return AssetModeUtil.getPrefs(AppManager.getInstance().getContext(),
                "sortInfo", Context.MODE_PRIVATE).getBoolean(IS_GRID_MODE, false);
    }


    /**
     * Checks run in this order, so a type matching several kinds gets the first one.
     */
    public static String getCategoryName(MimeType type) {
        if (type.isImage()) {
            return "image";
        } else if (type.isAudio()) {
            return "audio";
        } else if (type.isVideo()) {
            return "video";
        } else if (type.isDoc()) {
            return "document";
        } else if (type.isZip()) {
            return "compress";
        } else if (type.isApk()) {
            return "apk";
        } else {
            return "other";
        }
    }


    public static String getTotalStorageString() {
        FilesLogger.logInfo(TAG, "IS_MORE_P_VERSION int = " + IS_MORE_P_VERSION);
        long size;
        String totalStorageString;
        if (IS_HW_DEVICE) {
            size = 0;
            try {
                StorageManager sm =
                        (StorageManager) AppManager.getInstance().getContext().getSystemService(
                                "storage");
                Class clazz = sm.getClass();
                // This is a platform method not present on every StorageManager, so it is looked
                // up by reflection. On the caught failures, size stays 0 and "0" is returned.
                Method getTotalStorage = clazz.getDeclaredMethod(HW_PRIMARY_STORAGE_INFO_METHOD);
                size = (Long) getTotalStorage.invoke(sm);
            } catch (NoSuchMethodException e) {
                FilesLogger.logError(
                        TAG, "getTotalStorage  NoSuchMethodException  " + e.toString());
            } catch (IllegalAccessException e) {
                FilesLogger.logError(
                        TAG, "getTotalStorage  IllegalAccessException  " + e.toString());
            } catch (InvocationTargetException e) {
                FilesLogger.logError(
                        TAG, "getTotalStorage  InvocationTargetException  " + e.toString());
            }
            FilesLogger.logInfo(TAG, "size --> " + size);
            totalStorageString = String.valueOf(size);
        } else if (DeviceUtils.isHonorDevice()) {
            totalStorageString = SystemInfo.getDeviceEmmc();
        } else {
            totalStorageString = com.huawei.android.util.SystemInfo.getDeviceEmmc();
        }
        FilesLogger.logInfo(TAG, "totalStorageString  = " + totalStorageString);
        return totalStorageString;
    }

    /**
     * Only the roots are lowercased; path is compared as given. The Android directory matches only
     * exactly, while data and obb match by prefix, so their contents match too. For example, root
     * "/storage/emulated/0" yields "/storage/emulated/0/android/data" as a prefix.
     */
    public static boolean isUnderAndroidDir(String path, List<String> rootPath) {
        boolean result = false;
        for (int i = 0; i < rootPath.size(); ++i) {
            String virtualRootPath = rootPath.get(i).toLowerCase(Locale.ENGLISH);
            String tmpAndroid = ANDROID.replace("/storage/emulated/0", virtualRootPath);
            String tmpData = DATA.replace("/storage/emulated/0", virtualRootPath);
            String tmpObb = OBB.replace("/storage/emulated/0", virtualRootPath);
            result = TextUtils.equals(path, tmpAndroid)
                    || path.startsWith(tmpData) || path.startsWith(tmpObb);
            if (result) {
                break;
            }
        }
        return result;
    }


    public static boolean containsIgnoreCase(String str, ArrayList<String> list) {
        // The loop runs over a snapshot, so changes to the caller's list during the loop do not
        // affect it. Null or empty items are skipped, and a null str never matches.
        CopyOnWriteArrayList<String> copyList = new CopyOnWriteArrayList<>(list);
        if (!copyList.isEmpty()) {
            for (String item : copyList) {
                if (!TextUtils.isEmpty(item) && item.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void reportShareMenu(int tabType, String menu, LinkedHashMap<String, String> data) {
        String currentTime = HiDiskCommonUtil.getCurrentTimeText();
        data.put("endTime", currentTime);
        AnalyticsReporter.reportEvent(tabType, menu,
                 EventCodeMapper.getEventCode("09013"), "clickShareMenu", data);
    }


    public static void setGridMode(boolean isGrid) {
        AssetModeUtil.getPrefs(AppManager.getInstance().getContext(),
                "sortInfo", Context.MODE_PRIVATE).edit().putBoolean(IS_GRID_MODE, isGrid).commit();
    }


    public static void updateSambaCacheTime() {
        PreferenceUtils.putLong(AppContext2.getContext(),
                "sambaUploadCachedirCreateTime", "samba_upload_cachedir_create_time",
                System.currentTimeMillis());
    }


    public static AlertDialog showPersonalizationDialog(Context context) {
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.personalization_dialog, null);
        boolean isAgingMode = isAgingMode(context);
        if (isAgingMode) {
            // In aging mode the aging layout replaces the default one; everything below binds to
            // whichever layout is kept.
            layout = inflater.inflate(R.layout.personalization_dialog_aging, null);
        }
        ViewUtils.applyDialogStyle(layout);
        AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(null).setView(layout)
                .setNeutralButton(context.getText(R.string.conform),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface switchButten, int which) {
                                if (null != switchButten) {
                                    switchButten.dismiss();
                                }
                                AdManager2.getInstance().setAdPersonalization(
                                        AdManager2.getInstance().getAdPersonalizationState());
                            }
                        }).create();
        ImageView close = ViewUtils.findView(layout, R.id.personalization_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilesLogger.logInfo(TAG, "click close personalization dialog");
                if (null != dialog) {
                    dialog.dismiss();
                }

                AdManager2.getInstance().setAdPersonalizationChecked(
                        AdManager2.getInstance().getAdPersonalization());
            }
        });

        final UnionSwitch mSwitch = ViewUtils.findView(layout, R.id.personalization_dialog_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton per, boolean isChecked) {
                FilesLogger.logInfo(TAG,
                        "personalization dialog switch isChecked: " + isChecked);
                AdManager2.getInstance().setAdPersonalizationChecked(isChecked);
            }
        });

        // The change listener is attached before this call. If the layout's default state differs
        // from the stored value, the pending checked value is set to the stored one at once. If
        // they already match, the listener does not fire.
        mSwitch.setChecked(AdManager2.getInstance().getAdPersonalization());

        AccountManager3 am = AccountManager3.getInstance();
        if (am.isAccountLocked()) {
            // With a locked account the dialog is still shown, but the switch cannot be changed.
            mSwitch.setEnabled(false);
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * Deletes bottom-up: children first, recursing into subdirectories, then dir itself. Returns
     * false for null, a missing path, or a regular file. Failed deletes are only logged.
     */
    public static boolean deleteDirectory(File dir) {
        boolean isDel = false;
        if (null == dir) {
            return false;
        }
        FileRedirector fileRedirector = new FileRedirector(dir);
        if (!fileRedirector.exists() || fileRedirector.isFile()) {
            return isDel;
        }
        File[] files = fileRedirector.listFiles2();
        if (files != null) {
            for (File file : files) {
                FileRedirector filesRedirector = new FileRedirector(file);
                if (filesRedirector.isFile()) {
                    boolean deileState = file.delete();
                    if (!deileState) {
                        FilesLogger.logDebug(TAG, " delDir ," + "Delete fail!");
                    }
                } else {
                    if (filesRedirector.isDirectory()) {
                        deleteDirectory(file);
                    }
                }
            }
        }
        boolean deileState = dir.delete();
        if (!deileState) {
            FilesLogger.logDebug(TAG, " delDir ," + "Delete fail!");
        }
        isDel = true;
        return isDel;
    }

    public static String getFolderNameByPackage(String appId) {
        String name = "";
        ContentResolver resolver =
                AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // Only the first matching row is used. No match, a null cursor or any exception leaves
            // "".
            cursor = resolver.query(Constants2.APP_INFO_URI, null,
                    "appid=?", new String[] {appId}, null);
            if (cursor != null && cursor.moveToNext()) {
                name = HiDiskCommonUtil.getSplitValue(cursor.getString(
                        cursor.getColumnIndex("name")));
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getFolderNameByPkg: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }


    /**
     * Tries the installed package label first and stores it to the database, so it can serve as a
     * fallback later. Otherwise it falls back to the stored folder name. The display override is
     * applied last in both cases. A null package gives "".
     */
    public static String getAppLabel(String packageName) {
        String result = "";
        if (packageName != null) {
            Context ctx = AppManager.getInstance().getContext();
            Resources res = ctx.getResources();
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException | RuntimeException notFoundE) {
                FilesLogger.logError(TAG, "getLabelByPkg name not found");
            }

            if (packageInfo == null || packageInfo.applicationInfo == null) {
                result = getFolderNameByPackage(packageName);
            } else {
                result = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                saveNickNameToDb(packageName, result);
            }

            result = getDisplayNameOverride(packageName, result, res);
        }
        return result;
    }


    public static Context getCurrentContext() {
        Activity activity = AppContext.getCurrentActivity();
        // A finishing activity is skipped in favor of the application context.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return AppManager.getInstance().getContext();
    }

    /**
     * Parsed sizes from non-Huawei devices get one more unit step: 1000 when STORAGE_IS_SI is set,
     * 1024 otherwise. For example, a parsed 64 becomes 65536 before calcBufferSize when
     * STORAGE_IS_SI is false. Null, empty or unparsable input gives 0.
     */
    public static long parseStorageSize(String appInfo) {
        int ratio1K = STORAGE_IS_SI ? 1000 : 1024;
        long value = 0L;
        try {
            if (appInfo != null && !appInfo.isEmpty()) {
                value = NumberParser.parseSize(appInfo);
                if (!IS_HW_DEVICE) {
                    value *= ratio1K;
                }
                value = calcBufferSize(value);
            }
        } catch (NumberFormatException e) {
            FilesLogger.logDebug("getTotalStorageSummary", e.toString());
        }
        return value;
    }


    public static boolean isChineseLocale() {
        return LanguageUtil.getLanguage().equalsIgnoreCase("zh");
    }


    public static boolean isDragModeSupported() {
        boolean isDragMode = false;
        try {
            Class<?> myClass =
                    Class.forName(DeviceUtils.resolveClassName(CLASS_NAME));
            Method method = myClass.getMethod("isModeSupportDrag");
            // This is a static method, so it is invoked with a null receiver. Any reflection
            // failure yields false.
            isDragMode = (boolean) method.invoke(null);
        } catch (Exception e) {
            FilesLogger.logError(TAG,
                    "get HwPCManagerEx.isModeSupportDrag() Method" + " Exception e: " + e.toString());
        }
        return isDragMode;
    }


    /**
     * matchString must not be null. Either list may be null or empty and is then skipped.
     */
    public static boolean isInEitherList(
            String matchString, List<String> listOne, List<String> listTwo) {
        if (!isEmptyCollection(listOne)) {
            for (String item : listOne) {
                if (matchString.equalsIgnoreCase(item)) {
                    return true;
                }
            }
        }

        if (!isEmptyCollection(listTwo)) {
            for (String item : listTwo) {
                if (matchString.equalsIgnoreCase(item)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void reportSubTab(int tabType, String subTab) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("sub_tab", subTab);
        HiDiskCommonUtil.reportEventWithParams(tabType, map);
        UBAAnalyze.G("PVF", String.valueOf(tabType), "1", "8", map);
    }


    public static boolean isPersonalizationEnabled(boolean adPersonalFlag) {
        return AccountManager3.getInstance().isCloudLogin() && adPersonalFlag
                    && (FileDeleter.isPadMode() || FileDeleter.isFoldScreen());
    }


    /**
     * Only category 0 (image) and 2 (video) have a text; any other category gives "". A null res
     * falls back to the application resources.
     */
    public static String getTalkBackText(int category, long updateDate, int count, Resources res) {
        if (null == res) {
            res = AppManager.getInstance().getContext().getResources();
        }
        String date = HiDiskCommonUtil.formatRelativeDate(new Date(updateDate));
        int resId;
        if (category == 0) {
            resId = R.string.talkback_image;
        } else if (category == 2) {
            resId = R.string.talkback_video;
        } else {
            return "";
        }
        return res.getString(resId, count) + "." + System.lineSeparator() + date;
    }


    /**
     * Tries sources in order until one is non-empty: installed label, the fixed share name, stored
     * folder name, folder nickname, the display override, the mapped name, and finally the display
     * path of extraInfo. Returns "" only when both extraInfo and pkg are empty.
     */
    public static String getShareTargetName(String extraInfo, String pkg, ProgressCallback callback,
                                            Map<String, String> errorSet) {
        if (TextUtils.isEmpty(extraInfo) && TextUtils.isEmpty(pkg)) {
            return "";
        }
        String result = "";
        Context context = AppManager.getInstance().getContext();
        Resources res = AppManager.getInstance().getContext().getResources();
        if (pkg != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = getPackageInfoSafe(packageManager, pkg);
            if (packageInfo == null || packageInfo.applicationInfo == null) {
                if ("com.huawei.android.instantshare".equals(pkg)) {
                    result = "Huawei Share";
                } else {
                    result = getFolderNameByPackage(pkg);
                    if (result != null && (result.equals("") || result.equals("null"))
                            || result == null) {
                        result = getFolderNickName(pkg);
                    }
                }
            } else {
                result = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                saveNickNameToDb(pkg, result);
            }
        }
        result = getDisplayNameOverride(pkg, result, res);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        String name = getMappedName(extraInfo, errorSet);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return PathManager.getInstance().getDisplayPath(extraInfo, false, true, callback);
    }


    /**
     * Null input or an empty or missing list gives "". Otherwise the result is a JSON array, e.g.
     * ["a","b"].
     */
    public static String toUploadCategoryJson(RecentSourceListBean summary) {
        if (null == summary) {
            return "";
        }
        List<String> summaryList = summary.getUploadCategoryPathList();
        if (summaryList == null || summaryList.isEmpty()) {
            return "";
        }
        return new Gson().toJson(summaryList);
    }


    public static boolean isSpecialLanguage() {
        String language = LanguageUtil.getLanguage();
        // Chinese, Tibetan and Uyghur, compared case-insensitively.
        return "zh".equalsIgnoreCase(language) || "bo".equalsIgnoreCase(language)
                || "ug".equalsIgnoreCase(language);
    }

    /**
     * An action for AccessController.doPrivileged that makes the field accessible; it always
     * returns null.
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
}
