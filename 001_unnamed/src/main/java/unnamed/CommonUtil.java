/*
 * Gathers static helpers used across the app: byte-size and number formatting with locale and
 * text-direction handling, cloud login and configuration lookups through content-provider queries,
 * network checks, recursive file deletion and size counting, accessibility announcements, and
 * preference-backed settings in nested classes. The byte-count formatters all end in
 * formatFileSizeWithUnits, each passing its own DecimalFormat and flags. queryCloudLogin,
 * loadNetdiskConfig and loadEncryptStatus hand their provider reads to TaskScheduler3 and report
 * through callbacks or EncryptManager. UI state such as list style, display mode, selection and
 * upload or download choices lives in static fields that every caller shares without locking.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.android.os.BuildEx;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.presenter.interfaces.QueryCloudLoginCallback;
import com.huawei.hidisk.common.presenter.interfaces.QueryNetdiskConfigCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public final class CommonUtil {
    /**
     * Computed once at class load: true when DeviceUtils.useDecimalSizeUnit() holds or the BuildEx
     * SDK level is 14 or more. formatFileSizeWithUnits reads it to step units by 1000 instead of
     * 1024, but only when the caller passes si as false.
     */
    public static final boolean IS_EMUI14_OR_LATER = DeviceUtils.useDecimalSizeUnit() || BuildEx.VERSION.EMUI_SDK_INT >= 14;
    /**
     * Must match the whole string: digits, a dot, exactly two zeros, one space, then word
     * characters. trimTrailingZeros relies on it so "12.00 MB" becomes "12 MB" while "12.50 MB" or
     * longer text is left alone.
     */
    public static final Pattern SIZE_PATTERN = Pattern.compile("(\\d*)\\.[0][0] (\\w*)");
    /**
     * One Gson instance, shared by fromJson for all callers.
     */
    public static final Gson GSON = new Gson();
    /**
     * Starts at -1 until setSelectedIndex is called. Like displayMode and listStyle it is a plain
     * static field with no synchronization.
     */
    public static int selectedIndex = -1;
    public static int displayMode;
    /** The paste mode that the next cloud upload batch comes from. */
    public static int uploadMode;

    /**
     * Overwrites the shared value with no check, so the last caller wins.
     */
    public static void setUploadMode(int mode) {
        uploadMode = mode;
    }
    public static int listStyle;

    public CommonUtil() {
    }

    /**
     * Builds a new format on each call: HALF_UP rounding, at most two fraction digits, none
     * forced. So 3.456 gives "3.46", 1.5 gives "1.5" and 2.0 gives "2". A fresh object matters
     * because formatFileSizeWithUnits changes the symbols of the format it receives.
     */
    public static DecimalFormat createSizeFormat() {
        DecimalFormat wanted = new DecimalFormat();
        RoundingMode halfUp = RoundingMode.HALF_UP;
        wanted.setRoundingMode(halfUp);
        wanted.applyPattern("0.##");
        return wanted;
    }

    public static DisplayMetrics getDisplayMetrics(Context baseContext) {
        // A null context falls back to the application context from AppManager, so the window
        // service lookup always has a context.
        Context context = baseContext == null ? AppManager.getInstance().getContext() : baseContext;

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * dp转化为px
     */
    public static float dpToPx(Context context, int px) {
        // The parameter holds a dp value despite its name: at density 3.0, 16 dp returns 48.0. A
        // null context returns 0 instead of throwing.
        if (context == null) {
            return 0;
        } else {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
        }
    }

    public static void setSecureFlag(Window window, boolean enable) {
        if (window == null) {
            FilesLogger.logError("CommonUtil", "window is null");
            return;
        }

        // The helper gets the flag in both directions, but the window flag below is only added
        // when enabling. Passing false here leaves the window flag as it was; clearSecureFlag
        // drops both.
        HwSecureScreenHelper.getInstance().setSecureScreen(window, enable);
        if (enable) {
            window.addFlags(8192);
        }
    }

    public static void clearSecureFlag(Window window) {
        if (window == null) {
            FilesLogger.logError("CommonUtil", "window is null");
            return;
        }

        HwSecureScreenHelper.getInstance().setSecureScreen(window, false);
        // Clears the same flag value that setSecureFlag adds, after the helper has turned the
        // secure screen off.
        window.clearFlags(8192);
    }

    /**
     * Returns null for a null context. largeOneFracDigits picks "0.##" (up to two decimals) or "#"
     * (whole numbers), so 1.43 MB becomes "1.43" or "1". skipRtlMark is passed as true, so an Urdu
     * locale gets no leading marks from this path.
     */
    public static String formatFileSizeWithPattern(Context context, long size, boolean si, boolean largeOneFracDigits) {
        if (context == null) {
            return null;
        } else {
            DecimalFormat format = new DecimalFormat();
            format.setRoundingMode(RoundingMode.HALF_UP);
            if (largeOneFracDigits) {
                format.applyPattern("0.##");
            } else {
                format.applyPattern("#");
            }
            return formatFileSizeWithFormat(context, size, si, format, true);
        }
    }

    /**
     * Uses the same two-decimal format as formatFileSize but calls formatFileSizeWithUnits
     * directly, with TB off and the Urdu marks allowed.
     */
    public static String formatFileSizeRounded(Context context, long size, boolean si) {
        if (context == null) {
            return null;
        } else {
            DecimalFormat format = createSizeFormat();
            return formatFileSizeWithUnits(context, size, si, format, false, false);
        }
    }

    /**
     * With si false the unit step may be 1000 (see IS_EMUI14_OR_LATER); with si true it is always
     * 1024. Urdu marks are allowed, and the largest unit is GB.
     */
    public static String formatFileSize(Context context, long size, boolean si) {
        if (context == null) {
            return null;
        } else {
            DecimalFormat format = createSizeFormat();
            return formatFileSizeWithFormat(context, size, si, format, false);
        }
    }

    /**
     * Passes si false, so the decimal step applies whenever IS_EMUI14_OR_LATER is true.
     */
    public static String formatFileSizeSimple(Context context, long size) {
        return formatFileSize(context, size, false);
    }

    /**
     * Passes si true, so sizes always step by 1024 whatever the device flag says.
     */
    public static String formatFileSizePrecise(Context context, long size) {
        return formatFileSize(context, size, true);
    }

    public static String formatFileSizeWithFormat(Context context, long size, boolean si, DecimalFormat format, boolean skipRtlMark) {
        return formatFileSizeWithUnits(context, size, si, format, skipRtlMark, false);
    }

    /**
     * Moves from B to KB, MB and GB (and TB when useTerabytes is set) each time the value passes
     * 900, then formats, localizes and adds direction marks. With step 1000, 1,500,000 becomes
     * 1500 KB, then 1.5 MB, and "0.##" gives "1.5". With step 1024 the same size becomes 1464.84
     * KB, then "1.43" MB. The caller's DecimalFormat is changed in place.
     */
    public static String formatFileSizeWithUnits(Context context, long size, boolean si, DecimalFormat format,
            boolean skipRtlMark, boolean useTerabytes) {
        // The separator is forced to '.' so NumberParser can read back the text produced below
        // whatever the default locale is. Locale separators are applied later, by
        // formatLocaleNumber.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);
        // 默认size的文件是B类型,不超过900的都是B类型
        float fileSize = size;
        int unit;
        // Example with si false on a device where the flag holds: 950 bytes becomes 0.95 KB. With
        // the 1024 step it would be 0.93 KB.
        if (!si && IS_EMUI14_OR_LATER) {
            unit = 1000;
        } else {
            unit = 1024;
        }

        // The result starts in bytes. A value of 900 or less stays unchanged, so 900 is shown in
        // bytes while 901 moves up to KB.
        int resId = R.string.hidisk_file_size_b;
        // 超过900则除以1000或者1024, 并升级到下一个单位
        if (fileSize > 900.0F) {
            resId = R.string.hidisk_file_size_kb;
            fileSize /= (float) unit;
        }

        if (fileSize > 900.0F) {
            fileSize /= (float) unit;
            resId = R.string.hidisk_file_size_mb;
        }

        if (fileSize > 900.0F) {
            fileSize /= (float) unit;
            resId = R.string.hidisk_file_size_gb;
        }

        // This step uses >= where the steps above use >, so a value of exactly 900 here becomes
        // TB. Without useTerabytes the value keeps growing in GB, so 2000 GB is still labelled GB.
        if (useTerabytes && fileSize >= 900.0F) {
            // 超过 900 继续加为 tb
            fileSize /= (float) unit;
            resId = R.string.hidisk_file_size_tb;
        }

        String formattedSize;
        Double number;
        // fileSize is a float, so rounding works on float precision; very large byte counts lose
        // low digits before they are divided.
        formattedSize = format.format(fileSize);
        try {
            // Round-trips the rounded text. A non-zero number is redrawn with the default locale's
            // separators, so 1.43 becomes "1,43" under a German locale. Zero, or a
            // NumberFormatException, keeps the '.'-separated text.
            number = NumberParser.parseDouble(formattedSize, 0.0);
            if (Double.compare(number, 0.0) != 0) {
                // 不等于0,按当前语言格式化数字
                formattedSize = formatLocaleNumber(number);
            }
        } catch (NumberFormatException e) {
            // keep the plain formatted value
        }
        // The resource string gets the number text as its single format argument and supplies the
        // unit.
        String formattedString = context.getString(resId, formattedSize);
        // Runs on the finished string, so only a whole result such as "12.00 MB" is shortened.
        String newString = trimTrailingZeros(formattedString);
        String language = Locale.getDefault().getLanguage();
        // Swahili gets an RTL embedding, Urdu a leading RLM/LRM pair
        if (!TextUtils.isEmpty(language)) {
            if (language.equals("sw")) {
                newString = "\u202b" + newString + "\u202c";
            }
        }

        // skipRtlMark suppresses only this Urdu prefix; the Swahili wrapping above is applied
        // either way.
        if (!skipRtlMark && language.equalsIgnoreCase("ur")) {
            return "\u200f\u200e" + newString;
        }

        return newString;
    }

    /**
     * Null input is logged and returned as null. Anything that does not fully match SIZE_PATTERN
     * comes back unchanged.
     */
    public static String trimTrailingZeros(String spaceSize) {
        if (spaceSize == null) {
            FilesLogger.logInfo("CommonUtil", "formatSpaceSize: spaceSize == null");
            return null;
        } else {
            Matcher m = SIZE_PATTERN.matcher(spaceSize);
            if (m.matches()) {
                // The pattern allows only one dot, so once it matches there is exactly one ".00"
                // to remove.
                spaceSize = spaceSize.replace(".00", "");
            }

            return spaceSize;
        }
    }

    /**
     * Needs a non-null context. The drawable's bounds are set to a square whose side is the
     * body-text dimension resource in pixels.
     */
    public static ImageSpan getFavouriteImageSpan(Context context) {
        Drawable drawableFilled = context.getDrawable(R.drawable.ic_favourites_filled);
        int spanSize = context.getResources().getDimensionPixelSize(R.dimen.emui10_master_body_2);
        drawableFilled.setBounds(0, 0, spanSize, spanSize);
        return new ImageSpan(drawableFilled, 2);
    }

    /**
     * Any other code, including 0 or negatives, falls back to sort by name. A null activity reads
     * the string from the application context.
     */
    public static String getSortName(Activity activity, int sortType) {
        int sortNameId = R.string.sort_by_name;
        // 1: 按时间, 2: 按大小, 3: 按类型, 其他: 按名称
        if (sortType == 1) {
            sortNameId = R.string.sort_by_time;
        } else if (sortType == 2) {
            sortNameId = R.string.sort_by_size;
        } else if (sortType == 3) {
            sortNameId = R.string.sort_by_type;
        }

        Context context = activity;
        if (activity == null) {
            context = AppManager.getInstance().getContext();
        }

        return context.getString(sortNameId);
    }

    /**
     * Formats with the default locale's number rules, for example 12345.5 gives "12,345.5" in US
     * English and 1.23456 gives "1.235" under the default three fraction digits. An object
     * NumberFormat cannot format is logged and returned through String.valueOf, so null gives
     * "null".
     */
    public static String formatLocaleNumber(Object num) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        String value = String.valueOf(num);

        try {
            value = format.format(num);
        } catch (Exception e) {
            FilesLogger.logError("CommonUtil", "getLocaleFormatNum params invalid error");
        }

        return value;


    }

    /**
     * Under a Uyghur locale the two values fill the placeholders second-first, so (3, 10) supplies
     * 10 then 3; otherwise they keep the given order. The context must be non-null: isUyghurLocale
     * returns false for null, and getString is then called on it.
     */
    public static String getOrderedString(Context context, int resId, int first, int second) {
        if (!isUyghurLocale(context)) {
            return context.getString(resId, Integer.valueOf(first), Integer.valueOf(second));
        }
        return context.getString(resId, Integer.valueOf(second), Integer.valueOf(first));
    }

    /**
     * A null view is ignored. When the default locale's language is RTL, the text is wrapped in a
     * left-to-right embedding and a pop-directional mark so it reads left to right.
     */
    public static void setBidiText(TextView textView, String content) {
        if (textView == null) {
            return;
        }

        if (isRtlLanguageForContext(AppContext2.getContext())) {
            textView.setText('\u202a' + content + '\u202c');
        } else {
            textView.setText(content);
        }
    }

    /**
     * Answers from the default locale through isRtlLanguage.
     */
    public static boolean isRtlLanguageForContext(Context context) {
        return isRtlLanguage();
    }

    /**
     * Reads the language from the context's resource configuration rather than the default locale,
     * and matches by the suffix "ug". A null context gives false.
     */
    public static boolean isUyghurLocale(Context context) {
        if (context == null) {
            return false;
        } else {
            Locale locale = context.getResources().getConfiguration().locale;
            return locale.getLanguage().endsWith("ug");
        }
    }

    /**
     * Matches the suffix of the default locale's language code against five codes, including "iw",
     * the legacy code Java uses for Hebrew. Each call writes the language to the info log.
     */
    public static boolean isRtlLanguage() {
        String language = Locale.getDefault().getLanguage();
      String TAG = "CommonUtil";
        FilesLogger.logInfo(TAG, "language: " + language);
      return  language.endsWith("ar")
          || language.endsWith("fa")
          || language.endsWith("iw")
          || language.endsWith("ur")
          || language.endsWith("ug");
    }

    /**
     * Pulls the code out of an HTTP error body: content, then the "error" member, then its
     * "errorDetail" array, then the first element's "errorCode". Any other exception type, an
     * empty body, a missing member or an empty array returns null.
     */
    public static String getErrorCode(Exception e) {
        if (e instanceof HttpResponseException) {
            HttpResponseException httpException = (HttpResponseException) e;
            if (TextUtils.isEmpty(httpException.getContent())) {
                return null;
            }
            String error = JsonUtil.getJsonString(httpException.getContent(), "error");
            if (TextUtils.isEmpty(error)) {
                return null;
            }
            JSONArray errorDetailArray = JsonUtil.getJsonArray(error, "errorDetail");
            if (errorDetailArray == null || errorDetailArray.optJSONObject(0) == null) {
                return null;
            }
            return JsonUtil.getJsonString(errorDetailArray.optJSONObject(0).toString(), "errorCode");
        }
        return null;
    }

    /**
     * 递归统计路径列表中所有文件的总大小
     */
    public static long getTotalSize(ArrayList<String> paths) {
        // Recurses through directories and adds up regular file lengths. A null or empty list
        // gives 0. Empty paths, missing paths, directories that cannot be listed and entries that
        // are neither file nor directory add nothing. A folder with a 100-byte file and a
        // subfolder holding a 50-byte file totals 150.
        long total = 0L;
        if (paths != null && !paths.isEmpty()) {
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                FileWrapper file = new FileWrapper(path);
                if (!file.exists()) {
                    continue;
                }
                long size;
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children == null) {
                        continue;
                    }
                    ArrayList<String> childPaths = new ArrayList<>();
                    for (File child : children) {
                        childPaths.add(child.getPath());
                    }
                    // Each level builds a new path list and recurses, so the stack grows with the
                    // nesting depth of the tree.
                    size = getTotalSize(childPaths);
                } else {
                    if (!file.isFile()) {
                        continue;
                    }
                    size = file.length();
                }
                total += size;
            }
        }
        return total;
    }

    public static String getRecentFileCountText(int fileCount) {
        // The plural form is chosen from the raw count, while the number shown comes from
        // UnitFormatter.formatNumber. The builder capacity of 64 is only a starting size.
        StringBuilder info = new StringBuilder(64);
        String countString = UnitFormatter.formatNumber(fileCount);
        return info.append(
            AppManager.getInstance().getContext().getResources().getQuantityString(R.plurals.recent_file_unit, fileCount, countString))
            .toString();
    }

    /**
     * listStyle, displayMode and selectedIndex each have a plain static setter and getter. Their
     * values last only as long as the process.
     */
    public static void setListStyle(int listStyle) {
        CommonUtil.listStyle = listStyle;
    }

    public static int getListStyle() {
        return listStyle;
    }

    public static void setDisplayMode(int displayMode) {
        CommonUtil.displayMode = displayMode;
    }

    public static int getDisplayMode() {
        return displayMode;
    }

    public static void setSelectedIndex(int selectedIndex) {
        CommonUtil.selectedIndex = selectedIndex;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 从该url里面查询 是否登录
     */
    public static boolean isHicloudLoggedIn(Uri uri, ContentResolver resolver, Context context) {
        // Delegates unchanged to the query below.
        return queryHicloudLogin(uri, resolver, context);
    }

    /**
     * Returns true only when the URI is accessible per DeviceUtils, the query yields a first row,
     * and that row's "value" column is exactly "true". Every other outcome, including an
     * exception, is false. The cursor is closed in finally on all paths.
     */
    public static boolean queryHicloudLogin(Uri uri, ContentResolver resolver, Context context) {
        Cursor cursor = null;

        try {
            if (!DeviceUtils.isUriAccessible(uri, context)) {
                return false;
            }

            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                FilesLogger.logInfo("CommonUtil", "no provider which hicloud_login");
                return false;
            }

            // getColumnIndex returns -1 when "value" is missing, which makes getString throw; the
            // catch below turns that into false.
            final String isLogoutValue = cursor.getString(cursor.getColumnIndex("value"));
            final boolean isCloudLogin = "true".equals(isLogoutValue);
            if (isCloudLogin) {
                FilesLogger.logInfo("CommonUtil", "hicloud is login");
                return true;
            } else {
                FilesLogger.logInfo("CommonUtil", "hicloud is not login");
                return false;
            }
        } catch (Exception e) {
            FilesLogger.logError("CommonUtil", "getLoginResult error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return false;
    }

    /**
     * Delegates unchanged; unlike the login query, exceptions from the provider reach the caller.
     */
    public static DiskConfigState getCloudConfigState(ContentResolver resolver, Context context) {
        return queryCloudConfigState(resolver, context);
    }

    //查询云盘配置状态
    public static DiskConfigState queryCloudConfigState(ContentResolver resolver, Context context) {
        // Reads two provider rows in turn. HASNEIDISK needs the config tag "true" and the drive
        // flag "true". NONETDISK means the tag is "true" and the drive row exists with any other
        // value. NOCONFIG covers an inaccessible or empty config row, a tag other than "true", or
        // a missing drive row. Exceptions are logged and rethrown; both cursors close in finally.
        Cursor configCursor = null;
        Cursor driveCursor = null;
        try {
            Uri configUri = Uri.parse("content://com.huawei.android.hicloud.provider/cloud_has_config_tag");
            if (DeviceUtils.isUriAccessible(configUri, context)) {
                configCursor = resolver.query(configUri, null, null, null, null);
            }

            if (configCursor == null || !configCursor.moveToFirst()) {
                FilesLogger.logInfo("CommonUtil", "cloud_has_config_tag cursor is null");
                return DiskConfigState.NOCONFIG;
            }

            String configTag = configCursor.getString(configCursor.getColumnIndex("cloudHasConfigTag"));
            if ("true".equals(configTag)) {
                // The second query runs only after the first row has said "true".
                driveCursor = resolver.query(Uri.parse("content://com.huawei.android.hicloud.provider/get_funcfg_huawei_drive"), null, null, null, null);
                if (driveCursor != null && driveCursor.moveToFirst()) {
                    String result = driveCursor.getString(driveCursor.getColumnIndex("support_huawei_drive"));
                    if ("true".equals(result)) {
                        FilesLogger.logInfo("CommonUtil", "support_huawei_drive is true");
                        return DiskConfigState.HASNEIDISK;
                    }

                    FilesLogger.logInfo("CommonUtil", "support_huawei_drive is false");
                    return DiskConfigState.NONETDISK;

                }

                FilesLogger.logInfo("CommonUtil", "has no config which support_huawei_drive");
                return DiskConfigState.NOCONFIG;
            }

            FilesLogger.logInfo("CommonUtil", "has no config which cloud_has_config_tag");
            return DiskConfigState.NOCONFIG;

        } catch (Exception e) {
            FilesLogger.logError("CommonUtil", "getLoginResult error");
            throw e;
        } finally {
            if (configCursor != null) {
                configCursor.close();
            }

            if (driveCursor != null) {
                driveCursor.close();
            }

        }


    }

    /**
     * With a null context the method returns without invoking the callback. Otherwise the query
     * runs as a TaskScheduler3 task, so the callback fires on the thread that runs that task, not
     * necessarily the caller's.
     */
    public static void queryCloudLogin(final Context context, final QueryCloudLoginCallback callback) {
        if (context == null) {
            FilesLogger.logInfo("CommonUtil", "isCloudLogin context is null");
            return;
        }

        Task task = new Task() {
            public void call() {
                ContentResolver resolver = context.getContentResolver();
                boolean isLogin = CommonUtil.isHicloudLoggedIn(Uri.parse("content://com.huawei.android.hicloud.provider/is_login"), resolver, context);
                String uid = DeviceUtils.getAccountChangedUid();
                // Login alone is not enough: when DeviceUtils reports a changed account uid,
                // AccountUtils.checkAccountUid must also pass. With no uid the check counts as
                // passed. Logged in with a failing uid check gives the callback false.
                boolean isAccountCheck = true;
                if (!TextUtils.isEmpty(uid)) {
                    FilesLogger.logInfo("CommonUtil", "uidChange accountChangeNewUid is not empty");
                    isAccountCheck = AccountUtils.checkAccountUid(resolver, context, uid);
                }

                if (callback != null) {
                    callback.loginResult(isLogin && isAccountCheck);
                }

            }
        };
        TaskScheduler3.getInstance().execute(task, false);
    }

    /**
     * Same shape as queryCloudLogin: a null context means no task and no callback.
     */
    public static void loadNetdiskConfig(final Context context, final QueryNetdiskConfigCallback callback) {
        if (context == null) {
            FilesLogger.logInfo("CommonUtil", "isCloudLogin context is null");
            return;
        }

        Task task = new Task() {
            public void call() {
                ContentResolver resolver = context.getContentResolver();

                DiskConfigState state = null;
                // If the lookup throws, the error is logged and configResult is never called, so
                // callers cannot rely on the callback always arriving.
                try {
                    state = CommonUtil.getCloudConfigState(resolver, context);
                } catch (Exception e) {
                    FilesLogger.logError("CommonUtil", "getNetdiskConfig error :" + e.toString());
                    return;
                }

                if (callback != null) {
                    callback.configResult(state);
                }

            }
        };
        TaskScheduler3.getInstance().execute(task, false);
    }

    /**
     * Expects a value on a 0–100 scale and divides it by 100 for the default locale's percent
     * format: 45 gives "45%" in US English. That format shows no fraction digits, so 12.6 gives
     * "13%".
     */
    public static String formatPercent(double percent) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        return nf.format(percent / 100.0D);
    }

    /**
     * Empty or null text comes back unchanged. Other text is wrapped in left-to-right embedding
     * marks, the same as setBidiText, but only under an RTL default locale.
     */
    public static String wrapLtr(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            return inputText;
        } else if (!isRtlLanguageForContext(AppContext2.getContext())) {
            return inputText;
        } else {
            return "\u202a" + inputText + "\u202c";
        }
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Height and width come from getDisplayMetrics, so a null context uses the application
        // context here too.
        DisplayMetrics mDisplayMetrics = getDisplayMetrics(context);
        return mDisplayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics mDisplayMetrics = getDisplayMetrics(context);
        return mDisplayMetrics.widthPixels;
    }

    /**
     * 通过上下文获取窗口的宽度
     */
    public static int getWindowWidth(Context context) {
        // Uses the window's own layout width when the context is a live Activity and that width is
        // a positive pixel value. Layout constants such as MATCH_PARENT are negative, so they,
        // zero and any non-Activity context fall through to the display width.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (DeviceUtils.isActivityAlive(activity)) {
                //通过上下文获取窗口
                Window window = activity.getWindow();
                //再通过window获取到窗口信息
                int width = window.getAttributes().width;
                if (width > 0) {
                    return width;
                }
            }
        }
        return getScreenWidth(context);
    }


    /**
     * True only when both names are non-empty, the new path is not a directory, both names contain
     * a dot, and the text from the last dot differs. The comparison is case-sensitive: "a.txt" to
     * "a.TXT" is true, "a.txt" to "b.txt" is false, and "README" to "README.md" is false.
     */
    public static boolean isExtensionChanged(String fileNameOld, String fileNameNew) {
        if (!TextUtils.isEmpty(fileNameOld) && !TextUtils.isEmpty(fileNameNew)) {
            File file = FileUtils.toFile(fileNameNew);
            if (file.isDirectory()) {
                return false;
            } else if (fileNameOld.contains(".")) {
                if (!fileNameNew.contains(".")) {
                    return false;
                } else {
                    int old_startIndex = fileNameOld.lastIndexOf(".");
                    int old_endIndex = fileNameOld.length();
                    String oldExt = fileNameOld.substring(old_startIndex, old_endIndex);
                    int new_startIndex = fileNameNew.lastIndexOf(".");
                    int new_endIndex = fileNameNew.length();
                    String newExt = fileNameNew.substring(new_startIndex, new_endIndex);
                    return !oldExt.equals(newExt);
                }
            } else {
                fileNameNew.contains(".");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Needs more than four characters ending in "4002": "31084002" matches, but "4002" alone does
     * not (isCode4002 takes the exact form). A match also sets CloudStateManager to state 2, so
     * calling this is not a pure check.
     */
    public static boolean checkErrorCode4002(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return false;
        }
        if (errorCode.length() > 4 && "4002".equals(errorCode.substring(errorCode.length() - 4))) {
            CloudStateManager.updateState(2);
            return true;
        }
        return false;
    }

    /**
     * Same suffix rule as checkErrorCode4002, applied to "4936", with no side effect.
     */
    public static boolean isFolderLimitError(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return false;
        }
        return errorCode.length() > 4 && "4936".equals(errorCode.substring(errorCode.length() - 4));
    }

    /**
     * Does nothing unless showToast is true and the code is a folder-limit error. The toast is
     * posted to the current activity's UI thread, so this can be called from a worker thread. With
     * no current activity nothing is shown.
     */
    public static void showFolderLimitToast(String errorCode, boolean showToast) {
        if (!showToast) {
            return;
        }
        if (isFolderLimitError(errorCode)) {
            final Activity activity = ActivityCallbacks.getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.cloud_disk_folder_limit_create, 1).show();
                    }
                });
            }
        }
    }

    /**
     * Looks up the network of type 0 rather than the active one. A null context uses the
     * application context, and a null NetworkInfo reads as false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) (context == null ? AppManager.getInstance().getContext() : context)
                .getSystemService("connectivity")).getNetworkInfo(0);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True only when an active network exists and its type equals 1.
     */
    public static boolean isActiveNetworkWifi(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) (context == null ? AppManager.getInstance().getContext() : context)
                .getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
    }

    /**
     * Asks for the network of type 1 whether or not it is active, and logs the outcome at warn
     * level on each call.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) (context == null ? AppManager.getInstance().getContext() : context)
                .getSystemService("connectivity")).getNetworkInfo(1);
        if (networkInfo != null && networkInfo.isConnected()) {
            FilesLogger.logWarn("CommonUtil", "wifi is connected");
            return true;
        }
        FilesLogger.logWarn("CommonUtil", "wifi is not connected");
        return false;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so an unset or unexpected
     * property reads as false.
     */
    public static boolean isHideHwLicense() {
        return Boolean.parseBoolean(DeviceUtils.getSystemProperty("ro.config.hide_hw_license"));
    }

    /**
     * 无网络时只保留已下载的文件；返回 true 表示需要中止后续操作
     */
    public static boolean collectAvailableFiles(Context context, List<CloudFileInfo> target, List<CloudFileInfo> source,
            String uid) {
        // Offline, only downloaded items are copied to target. If none are downloaded but some
        // exist, a toast shows and true is returned. A mix shows a different toast and returns
        // false, so the caller continues with the partial list. An empty source returns false
        // silently. Online, checkAccount(uid) being true returns true with target unchanged;
        // otherwise all of source is appended.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            boolean hasDownloaded = false;
            boolean hasNotDownloaded = false;
            for (CloudFileInfo item : source) {
                if (item.isDownloaded()) {
                    target.add(item);
                    hasDownloaded = true;
                    continue;
                }
                hasNotDownloaded = true;
            }
            if (!hasDownloaded && hasNotDownloaded) {
                Toast.makeText(context, R.string.alert_net_disconnect_new, 0).show();
                return true;
            }
            if (hasDownloaded && hasNotDownloaded) {
                Toast.makeText(context, R.string.alert_net_disconnect_try_again, 0).show();
            }
        } else {
            if (AccountUtils.checkAccount(uid)) {
                return true;
            }
            target.addAll(source);
        }
        return false;
    }

    /**
     * Builds an indeterminate, cancelable dialog that touches outside do not cancel, with
     * auto-dismiss off. A null listener is replaced by an empty one, so a cancel listener is
     * always registered.
     */
    public static LoadingDialog createLoadingDialog(Context context, String message,
            DialogInterface.OnCancelListener listener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setAutoDismiss(false);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        } else {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
        }
        return dialog;
    }

    /**
     * Deletes the tree depth first: files, then subdirectories by recursion, then the directory
     * itself. Returns true whenever dir exists and is not a file, even if some deletions failed,
     * since failures are only logged at debug level. Null, a missing path or a plain file returns
     * false and deletes nothing.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.exists() && !dir.isFile()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isFile()) {
                        if (!child.delete()) {
                            FilesLogger.logDebug("CommonUtil", " delDir ,Delete fail!");
                        }
                    } else if (child.isDirectory()) {
                        deleteDir(child);
                    }
                }
            }
            if (!dir.delete()) {
                FilesLogger.logDebug("CommonUtil", " delDir ,Delete fail!");
            }
            return true;
        }
        return false;
    }

    /**
     * 删除早于指定时间的文件，子目录整体删除
     */
    public static boolean deleteDirBefore(File dir, long time) {
        // Removes only files whose lastModified is before time, but removes every subdirectory
        // whole through deleteDir, whatever its age. The final delete of dir fails while newer
        // files remain, because a non-empty directory cannot be deleted. The result is still true.
        if (dir == null) {
            return false;
        }
        FileWrapper wrapper = new FileWrapper(dir);
        if (wrapper.exists() && !wrapper.isFile()) {
            File[] files = wrapper.listFiles();
            if (files != null) {
                for (File child : files) {
                    FileWrapper childWrapper = new FileWrapper(child);
                    if (childWrapper.isFile() && childWrapper.lastModified() < time) {
                        if (!child.delete()) {
                            FilesLogger.logDebug("CommonUtil", " delDir ,Delete fail!");
                        }
                    } else if (childWrapper.isDirectory()) {
                        deleteDir(child);
                    }
                }
            }
            if (!dir.delete()) {
                FilesLogger.logDebug("CommonUtil", " delDir ,Delete fail!");
            }
            return true;
        }
        return false;
    }

    /**
     * 删除早于指定时间且不在保留列表中的文件；保留列表非空时不删除目录本身
     */
    public static boolean deleteDirExcept(File dir, long time, ArrayList<String> keepPaths) {
        // Like deleteDirBefore, but each child's canonical path is checked against keepPaths, so
        // entries there must be canonical paths to match. Kept or newer files stay, while
        // subdirectories are still removed whole. dir itself is deleted only when keepPaths is
        // null or empty.
        if (dir == null) {
            return false;
        }
        FileWrapper wrapper = new FileWrapper(dir);
        if (wrapper.exists() && !wrapper.isFile()) {
            File[] files = wrapper.listFiles();
            if (files != null) {
                // The try wraps the whole loop, so an IOException from getCanonicalPath ends the
                // pass and leaves the remaining children untouched. The method still returns true.
                try {
                    for (File child : files) {
                        String canonicalPath = child.getCanonicalPath();
                        if (child.isFile() && child.lastModified() < time
                                && (keepPaths == null || !keepPaths.contains(canonicalPath))) {
                            if (!child.delete()) {
                                FilesLogger.logDebug("CommonUtil", " delDir ,Delete fail!");
                            }
                        } else if (child.isDirectory()) {
                            deleteDir(child);
                        }
                    }
                } catch (IOException e) {
                    FilesLogger.logError("CommonUtil", "get file path error: " + e.toString());
                }
            }
            if ((keepPaths == null || keepPaths.isEmpty()) && !dir.delete()) {
                FilesLogger.logDebug("CommonUtil", " delDir ,Delete fail!");
            }
            return true;
        }
        return false;
    }

    /**
     * 清空目录中的文件，跳过指定名称的子目录
     */
    public static boolean clearDir(File dir, String excludedName, boolean deleteSubDirs) {
        // Empties dir without deleting it: files are removed, subdirectories named excludedName
        // are skipped, and every other subdirectory is cleared recursively. The recursive call
        // passes deleteSubDirs as true only for a child named ".file", so that directory's own
        // subdirectories are deleted once cleared. A child is deleted when this call's
        // deleteSubDirs is true. A null excludedName skips nothing.
        if (dir == null) {
            return false;
        }
        FileWrapper wrapper = new FileWrapper(dir);
        if (wrapper.exists() && !wrapper.isFile()) {
            File[] files = wrapper.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isFile()) {
                        if (!child.delete()) {
                            FilesLogger.logInfo("CommonUtil", " delDir delete file fail!");
                        }
                    } else if (child.isDirectory() && !child.getName().equals(excludedName)) {
                        clearDir(child, excludedName, ".file".equals(child.getName()));
                        if (deleteSubDirs && !child.delete()) {
                            FilesLogger.logInfo("CommonUtil", " delDir delete dir fail!");
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes the local cache and temp directories off the calling thread through
     * AsyncTask.execute, and returns before the deletion finishes.
     */
    public static void clearTempDirs() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                CommonUtil.deleteDir(FileUtils.toFile(PathManager.getInstance().getLocalCacheDirPath()));
                CommonUtil.deleteDir(FileUtils.toFile(PathManager.getInstance().getTempPath()));
            }
        });
    }

    /**
     * Announces the "checked" and "select all" strings joined by a period.
     */
    public static void showCheckedSelectAllTip() {
        Context context = AppManager.getInstance().getContext();
        String tmpAnouncement = context.getString(R.string.checked) + "." + context.getString(R.string.menu_select_all);
        sendAccessibilityAnnouncement(tmpAnouncement);
    }

    /**
     * A null activity announces nothing; otherwise the string comes from the activity's resources.
     */
    public static void announceString(Activity activity, int resId) {
        Resources resources;
        if (activity == null) {
            resources = null;
        } else {
            resources = activity.getResources();
        }
        if (resources != null) {
            sendAccessibilityAnnouncement(resources.getString(resId));
        }
    }

    /**
     * Sends only when there is a current activity, the text is non-empty and accessibility is
     * enabled. The event carries the activity's class and package names and the text, with the
     * added count set to the text's length.
     */
    public static void sendAccessibilityAnnouncement(String announcement) {
        if (ActivityCallbacks.getCurrentActivity() != null && !TextUtils.isEmpty(announcement)) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) ActivityCallbacks.getCurrentActivity().getSystemService("accessibility");
            if (accessibilityManager.isEnabled()) {
                AccessibilityEvent event = AccessibilityEvent.obtain(32);
                event.setClassName(ActivityCallbacks.getCurrentActivity().getClass().getName());
                event.setPackageName(ActivityCallbacks.getCurrentActivity().getPackageName());
                event.getText().add(announcement);
                event.setAddedCount(announcement.length());
                accessibilityManager.sendAccessibilityEvent(event);
            }
        }
    }

    /**
     * A null activity does nothing. When the intent's boolean extra read below is false or absent,
     * the intent goes through a system chooser tagged with "share_from_filemanager"; otherwise it
     * is started directly. Any exception, such as no activity matching, is logged and shown as a
     * toast.
     */
    public static void showShareList(Intent intent, Activity activity) {
        if (activity != null) {
            try {
                boolean onlySupportHuaweiShare = intent.getBooleanExtra("onlySupportHuaweiShare", false);
                FilesLogger.logInfo("CommonUtil", "showShareList() onlySupportHuaweiShare:" + onlySupportHuaweiShare);
                if (!onlySupportHuaweiShare) {
                    Intent chooser = Intent.createChooser(intent, activity.getString(R.string.send_file));
                    chooser.putExtra("share_from_filemanager", "true");
                    activity.startActivity(chooser);
                } else {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                FilesLogger.logError("CommonUtil", e.toString());
                Toast.makeText(activity, R.string.unable_share, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 通过反射修改对话框父类的 mShowing 状态
     */
    public static void setDialogShowing(DialogInterface dialog, boolean showing) {
        // Sets the mShowing field through reflection, searching only the dialog class's direct
        // superclass, so the field must be declared exactly one level up. A missing field or
        // failed access is logged and changes nothing.
        try {
            Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            ViewUtils3.setAccessible(showingField, true);
            showingField.set(dialog, showing);
        } catch (RuntimeException e) {
            FilesLogger.logError("CommonUtil", "showDialog RuntimeException: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("CommonUtil", "showDialog: " + e.toString());
        }
    }

    /** The pseudo folder whose listing is the device's storage volumes. */
    public static String getUiStorageRoot() {
        return "/ui_storage_root";
    }

    /**
     * Returns the text before the last occurrence of the character passed to lastIndexOf, or the
     * whole name when it does not occur. Null or empty input gives an empty string.
     */
    public static String stripExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            String resultString = fileName;
            int end = fileName.lastIndexOf(46);
            if (end != -1) {
                resultString = fileName.substring(0, end);
            }

            return resultString;
        }
    }

    /**
     * Wraps text in straight double quotes, except under a Uyghur locale, where it is returned
     * bare. A null context always quotes.
     */
    public static String quoteForLocale(Context context, String text) {
        return context != null && isUyghurLocale(context) ? text : "\"" + text + "\"";
    }

    /**
     * Wraps only when the BidiFormatter's context is RTL and the name's own estimated direction is
     * not, so a Latin name in an Arabic interface is wrapped and an Arabic one is not. Empty or
     * null input gives "".
     */
    public static String wrapBidiText(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            BidiFormatter format = BidiFormatter.getInstance();
            if (format.isRtlContext()) {
                if (!format.isRtl(name)) {
                    name = format.unicodeWrap(name);
                }
            }

            return name;
        }
    }

    /**
     * Skips the provider read when EncryptManager already holds a status. Otherwise
     * EncryptStatusTask is queued on TaskScheduler3 and the method returns at once.
     */
    public static void loadEncryptStatus() {
        if (EncryptManager.getInstance().hasEncryptStatus()) {
            FilesLogger.logDebug("CommonUtil", "Has Gotten Encrypt Mode From Hidisk");
            return;
        }
        EncryptStatusTask task = new EncryptStatusTask();
        TaskScheduler3.getInstance().execute(task, true);
    }

    /**
     * Every call returns the same single-thread executor, so tasks submitted through it run one at
     * a time, in submission order.
     */
    public static ExecutorService getSingleThreadExecutor() {
        return ExecutorHolder.getExecutor();
    }

    public static void init() {
    }

    /**
     * Uses the shared GSON, and malformed JSON throws JsonSyntaxException. T is inferred from the
     * assignment, so a Type that disagrees with the target variable fails only at the cast.
     */
    public static <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return GSON.fromJson(json, type);
    }

    public static class LongClickSetting {
        /**
         * Stores the mode in the "long_click_setting" preferences under the key "long_click_mode".
         */
        public static void setLongClickMode(int mode) {
            String name = "long_click_setting";
            String key = "long_click_mode";
            PrefsUtil.putInt(AppManager.getInstance().getContext(), name, key, mode);
        }

        /**
         * Returns the constant 273 without reading preferences; OnlineViewSetting and
         * NetworkSetting use the same value as their defaults.
         */
        public static int getDefaultLongClickMode() {
            return 273;
        }
    }

    public static class OnlineViewSetting {
        public OnlineViewSetting() {
        }

        /**
         * Returns 273 when nothing is stored. The three checks below compare against 273, 274 and
         * 275, so any other stored number matches none of them.
         */
        public static int getOnlineViewWay() {
            return PrefsUtil.getInt(AppManager.getInstance().getContext(), "doc_online_view_way", "online_view_way", 273);
        }

        public static void setOnlineViewWay(int type) {
            PrefsUtil.putInt(AppManager.getInstance().getContext(), "doc_online_view_way", "online_view_way", type);
        }

        /**
         * Clears the whole "doc_online_view_way" file, after which getOnlineViewWay returns 273
         * again. It uses AppContext2's context, while the other members use AppManager's.
         */
        public static void clearOnlineViewWay() {
            PrefsUtil.clear(AppContext2.getContext(), "doc_online_view_way");
        }

        public static boolean isOnlineViewWayDefault() {
            return 273 == getOnlineViewWay();
        }

        public static boolean isOnlineViewWayMode2() {
            return 274 == getOnlineViewWay();
        }

        public static boolean isOnlineViewWayMode3() {
            return 275 == getOnlineViewWay();
        }

        public static void setOnlineViewWayDefault() {
            setOnlineViewWay(273);
        }

        public static void setOnlineViewWayMode2() {
            setOnlineViewWay(274);
        }

        public static void setOnlineViewWayMode3() {
            setOnlineViewWay(275);
        }
    }

    public static class NetworkSetting {
        /**
         * Every NetworkSetting value lives in the "MyPrefsFile" preferences, read and written
         * through PrefsUtil with AppManager's context.
         */
        public static boolean isAutoNetwork() {
            return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "setting_auto_network", false);
        }

        public static int getNetworkType() {
            return PrefsUtil.getInt(AppManager.getInstance().getContext(), "MyPrefsFile", "setting_network", 273);
        }

        /**
         * A wifi-only device always reports true, whatever is stored. Otherwise the stored flag is
         * used, defaulting to true.
         */
        public static boolean isWifiEnabled() {
            if (isWifiOnlyDevice()) {
                return true;
            } else {
                return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "setting_wifi", true);
            }
        }

        public static boolean isSyncUsingMobileNetwork() {
            return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "setting_sync_using_mobile_network", false);
        }

        /**
         * Compares the "ro.carrier" system property, read with a default of "", to "wifi-only".
         */
        public static boolean isWifiOnlyDevice() {
            return DeviceUtils.getSystemProperty("ro.carrier", "").equals("wifi-only");
        }

        /**
         * When isWifiEnabled is true, only a connected type 1 network counts; otherwise a
         * connected type 1 or type 0 network does. With the flag true, a connected type 0 network
         * alone gives false.
         */
        public static boolean isNetworkAvailableForSync() {
            boolean isNetworkAvailable = false;
            Context context = AppManager.getInstance().getContext();
            if (isWifiEnabled()) {
                isNetworkAvailable = isWifiConnected(context);
            } else {
                isNetworkAvailable = isWifiConnected(context) || isNetworkConnected(context);
            }

            return isNetworkAvailable;
        }

        public static void setAutoNetwork(boolean autoNetwork) {
            PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "setting_auto_network", autoNetwork);
        }

        public static void setNetworkType(int networkType) {
            PrefsUtil.putInt(AppManager.getInstance().getContext(), "MyPrefsFile", "setting_network", networkType);
        }

        public static void setWifiEnabled(boolean wifi) {
            PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "setting_wifi", wifi);
        }

        public static void setSyncUsingMobileNetwork(boolean flag) {
            PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "setting_sync_using_mobile_network", flag);
        }
    }

    public static final class ExecutorHolder {
        /**
         * Created when the holder class is initialized and not shut down in this class; all
         * callers share its single worker thread.
         */
        public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

        public static ExecutorService getExecutor() {
            return EXECUTOR;
        }
    }

    //读取加密状态
    public static class EncryptStatusTask extends Task {
        public EncryptStatusTask() {
        }

        /**
         * Reads the status only when the config URI is accessible and column 0 of its first row is
         * "true". Column 0 of the status row is then stored in EncryptManager and persisted. Any
         * missing row leaves EncryptManager unchanged, and both cursors close in finally.
         */
        @Override
        public void call() {
            final Context context = AppManager.getInstance().getContext();
            if (context == null) {
                FilesLogger.logError("CommonUtil", "context is null");
                return;
            }
            final ContentResolver resolver = context.getContentResolver();
            Cursor hasConfigCursor = null;
            Cursor encryptStatusCursor = null;
            try {
                Uri hasConfigUri = Uri.parse("content://com.huawei.android.hicloud.provider/cloud_has_config_tag");
                if (DeviceUtils.isUriAccessible(hasConfigUri, context)) {
                    hasConfigCursor = resolver.query(hasConfigUri, null, null, null, null);
                }
                if (hasConfigCursor == null || !hasConfigCursor.moveToNext()) {
                    return;
                }
                // Reads by column position rather than by name, so the provider's column order
                // matters here.
                String hasCloudConfigTag = hasConfigCursor.getString(0);
                if (!TextUtils.isEmpty(hasCloudConfigTag) && hasCloudConfigTag.equals("true")) {
                    Uri uriEncryptStatus = Uri.parse("content://com.huawei.android.hicloud.provider/get_encrypt_status");
                    encryptStatusCursor = resolver.query(uriEncryptStatus, null, null, null, null);
                    if (encryptStatusCursor != null && encryptStatusCursor.moveToNext()) {
                        int encryptStatus = encryptStatusCursor.getInt(0);// 读取加密状态值
                        FilesLogger.logDebug("CommonUtil", "has get config, encryptStatus: " + encryptStatus);

                        EncryptManager.getInstance().setEncryptStatus(encryptStatus);
                        EncryptManager.getInstance().persist();
                    }
                    return;
                }
            } catch (Exception e) {
                FilesLogger.logError("CommonUtil", "get encrypt status exception: " + e.toString());
            } finally {
                if (encryptStatusCursor != null) {
                    encryptStatusCursor.close();
                }
                if (hasConfigCursor != null) {
                    hasConfigCursor.close();
                }
            }
        }
    }

    /**
     * formatSize, formatFileSize(context, size) and formatFileSizeCompact all route to
     * formatFileSizeSimple, so all three share its si-false behaviour.
     */
    public static String formatSize(Context context, long size) {
        return formatFileSizeSimple(context, size);
    }

    public static String formatFileSize(Context context, long size) {
        return formatFileSizeSimple(context, size);
    }

    public static String formatFileSizeCompact(Context context, long size) {
        return formatFileSizeSimple(context, size);
    }

    public static boolean isRtlLanguage(Context context) {
        return isRtlLanguage();
    }

    /** The context lays out right to left. */
    public static boolean isRtlContext(Context context) {
        // Follows the context's layout direction through LocaleUtils rather than isRtlLanguage's
        // language-code list, so the two can give different answers.
        return LocaleUtils.isRtlLayout(context);
    }


    // Members the callers use under these names: each points at the helper above that does it.

    private static volatile int mobileDownloadChoice;

    /**
     * announce and announceText both forward straight to sendAccessibilityAnnouncement.
     */
    public static void announce(String text) {
        sendAccessibilityAnnouncement(text);
    }

    public static void announceText(String text) {
        sendAccessibilityAnnouncement(text);
    }

    public static void collectOperateFiles(Context context, ArrayList<CloudFileInfo> target,
            ArrayList<CloudFileInfo> source, String uid) {
        // Forwards to collectAvailableFiles and drops its boolean result; target receives the same
        // items.
        collectAvailableFiles(context, target, source, uid);
    }

    /** A size text kept left to right inside right-to-left text. */
    public static String formatCloudSize(Context context, String size) {
        // Delegates to formatLocalSize.
        return formatLocalSize(context, size);
    }

    public static String formatLocalSize(Context context, String size) {
        // Puts a left-to-right mark on each side of size when the context lays out right to left.
        // A null context returns size unchanged.
        return context != null && isRtlContext(context) ? "\u200E" + size + "\u200E" : size;
    }

    /** A file name wrapped so that its own direction is kept in any layout direction. */
    public static String formatFileName(String name) {
        // Null gives "" rather than null; other names are wrapped by the default-locale
        // BidiFormatter.
        return name == null ? "" : android.text.BidiFormatter.getInstance().unicodeWrap(name);
    }

    public static android.text.style.ImageSpan getBookmarkSpan(Context context) {
        return getFavouriteImageSpan(context);
    }

    /** The mobile-network choice of the next download batch (0 none). */
    public static int getMobileDownloadChoice() {
        // The field is volatile, so a value set on one thread is seen by later reads on another; a
        // read followed by a set is still not atomic.
        return mobileDownloadChoice;
    }

    public static void setMobileDownloadChoice(int choice) {
        mobileDownloadChoice = choice;
    }

    public static String getPairString(Context context, int resId, int first, int second) {
        // Both numbers are localized through formatLocaleNumber and never swapped, unlike
        // getOrderedString, so the resource's placeholders must accept strings.
        return context.getString(resId, formatLocaleNumber(first), formatLocaleNumber(second));
    }

    public static boolean isActivityDimmable(Activity activity) {
        // True only for a non-null activity that is neither finishing nor destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * isFolderLevelExceeded, showFolderLimitIfNeeded and showFolderLimitTip are other names for
     * the folder-limit helpers above.
     */
    public static boolean isFolderLevelExceeded(String errorCode) {
        return isFolderLimitError(errorCode);
    }

    public static void showFolderLimitIfNeeded(String errorCode, boolean showToast) {
        showFolderLimitToast(errorCode, showToast);
    }

    public static void showFolderLimitTip(String errorCode, boolean showToast) {
        showFolderLimitToast(errorCode, showToast);
    }

    public static boolean isMobileConnected(Context context) {
        // Unlike isNetworkConnected, this checks the active network and compares its type with
        // TYPE_MOBILE; a missing ConnectivityManager also gives false.
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                (context == null ? AppManager.getInstance().getContext() : context).getSystemService("connectivity");
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiActive(Context context) {
        return isActiveNetworkWifi(context);
    }

    public static boolean isRtl(Context context) {
        return isRtlContext(context);
    }

    public static void showShareList2(Intent intent, Activity activity) {
        showShareList(intent, activity);
    }

    /**
     * A null activity shows nothing; otherwise ToastHelper receives the resource with the short
     * duration.
     */
    public static void showToastFromResource(Activity activity, int resId) {
        if (activity != null) {
            ToastHelper.showToast(activity, resId, android.widget.Toast.LENGTH_SHORT);
        }
    }

    /**
     * deleteFiles, deleteOldFiles and deleteOldFilesExcept forward unchanged to clearDir,
     * deleteDirBefore and deleteDirExcept.
     */
    public static boolean deleteFiles(File dir, String excludedName, boolean deleteSubDirs) {
        return clearDir(dir, excludedName, deleteSubDirs);
    }

    public static boolean deleteOldFiles(File dir, long time) {
        return deleteDirBefore(dir, time);
    }

    public static boolean deleteOldFilesExcept(File dir, long time, ArrayList<String> keepPaths) {
        return deleteDirExcept(dir, time, keepPaths);
    }

    /** Ascending when the sort slot's bit 4 is set (the up arrow of the sort menu). */
    public static boolean isSortAscending(SortCategory info, int flags) {
        return AppUtils.hasFlag4(info, flags);
    }

    /** Whether a drive error code (see getErrorCode) is 4936. */
    public static boolean isCode4936(String errorCode) {
        // Exact match, so a longer code ending in 4936 is false here but true in
        // isFolderLimitError, while "4936" alone is the reverse.
        return "4936".equals(errorCode);
    }

    /** Whether a drive error code (see getErrorCode) is 4002. */
    public static boolean isCode4002(String errorCode) {
        // Exact match: "4002" is true here but false in checkErrorCode4002, which needs a longer
        // code. This check also leaves CloudStateManager untouched.
        return "4002".equals(errorCode);
    }
}
