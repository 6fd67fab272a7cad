package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.feedback.FeedbackSdkProcessor;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SubdirectoryFileTypeBean;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.view.fragment.FileManagerPrivacyFragment;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;

// Static helpers for layout, dialogs, status bar colours, reporting, date and size formatting,
// and file id lookups.
public class HiDiskCommonUtil {
    public static volatile ServiceHolder sServiceHolder;
    public static List<CloudFileInfo> sCloudFileList;
    public static volatile ArrayList<CommonFileBean> sCommonFileBeans;
    public static volatile ArrayList<LocalFileInfo> sLocalFileInfos;
    public static volatile CloudFileInfo sCurrentCloudFile;
    public static CommonFileBean sCurrentFileBean;
    public static boolean sHideTitleImage;
    public static BaseDistributedDeviceBean sDestinationDevice;
    public static boolean sIsFromMine;
    public static boolean sIsFolded;
    public static boolean sIsDarkMode;
    public static ImageView imageView;
    public static ImageView backButton;
    /**
     * Matches runs of one or more characters in U+4E00 to U+9FA5.
     */
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");
    public static boolean sIsEditable = false;
    public static ArrayList<CloudFileInfo> sCloudFiles;
    public static ArrayList<CommonFileBean> sFileBeans;
    public static boolean sIsDataCached;
    public static final boolean IS_HARMONY_STYLE;
    public static String sCurrentPath;
    public static int sCurrentIndex;
    public static volatile Map<String, List<CloudFileInfo>> fileCache;
    public static volatile Map<String, Boolean> folderExpandedCache;

    public static void setActivityStatusBarColor(Activity activity) {
        if (activity == null) {
            return;
        }
        // Any exception is logged and not rethrown.
        try {
            openNavigationSettings(activity);
            if (IS_HARMONY_STYLE && hasNotchInScreen(activity)) {
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setBackground(activity.getDrawable(R.color.hicloud_hmos_bg));
                }
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "setActivityStatusBarColor exception: " + e.toString());
        }
    }

    public static void setIsFromMine(boolean isFromMine) {
        FilesLogger.d("HiDiskCommonUtil", "setIsFromMine " + isFromMine);
        sIsFromMine = isFromMine;
    }

    public static void setBottomButtonLayout(Context context, RelativeLayout layout, HwButton button, int buttonWidth) {
        if (context == null || layout == null || button == null) {
            return;
        }
        if (AppManager.getInstance().isLargeScreenMode()) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Rule 12 aligns the layout to the parent
            // bottom and rule 13 centres the button. Layout changes only in large screen mode.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(12);
            params.bottomMargin = dpToPx(context, 16);
            layout.setLayoutParams(params);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    buttonWidth == 0 ? dpToPx(context, 164) : buttonWidth, -2);
            buttonParams.addRule(13);
            button.setLayoutParams(buttonParams);
        }
    }

    public static void showWarnDialog(Activity activity, CommonAlertDialog dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
            // -1 is the positive button, as in DialogInterface.BUTTON_POSITIVE. It is looked up
            // after show() because AlertDialog buttons exist only once the dialog is shown.
            TextView button = dialog.getButton(-1);
            Resources resources = activity.getResources();
            if (button != null && resources != null) {
                button.setTextColor(resources.getColor(R.color.hidisk_control_warn_red));
            }
        }
    }

    public static void closeCloseable(Closeable closeable, String className, String methodName) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "close closeable exception -> from " + className + methodName);
            }
        }
    }

    public static RecentConfigBean getRecentConfig(Context context) {
        return readRecentConfigBean(context, "");
    }

    public static String getSubdirectoryFileTypeJson(RecentSourceListBean bean) {
        String result = "";
        if (bean == null) {
            return "";
        }
        List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList = bean.getSubdirectoryFileTypeBeanList();
        // Returns "" for a null bean or a null or empty list, otherwise the list as JSON.
        return subdirectoryFileTypeBeanList != null && !subdirectoryFileTypeBeanList.isEmpty()
                ? new Gson().toJson(subdirectoryFileTypeBeanList) : result;
    }

    public static boolean isAutoUpload(Context context) {
        if (context == null) {
            return false;
        }
        return SpUtil.getSharedPreferences(context, "sp_auto_upload", 0).getBoolean("key_auto_upload", false);
    }

    public static void reportPageView(int eventId, String appId, String page) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appId", appId);
        map.put("page", page);
        addReportInfo(map);
        reportEventWithParams(eventId, map);
        // The same map, with report info added, goes to both reporters. LinkedHashMap keeps the
        // key order.
        UBAAnalyze.reportEventWithMap("PVF", String.valueOf(eventId), "1", "8", map);
    }

    public static void setAppBarStatusBarColor(AppBarLayout layout, Activity activity) {
        if (StatusBarUtil.shouldKeepStatusBar(activity)) {
            return;
        }
        if (activity != null && layout != null) {
            Window window = activity.getWindow();
            Resources resources = activity.getResources();
            if (window != null && resources != null) {
                // E-ink screens get white for both the app bar and the status bar.
                if (isEInkSupported()) {
                    int white = R.color.white;
                    layout.setBackgroundResource(white);
                    window.setStatusBarColor(resources.getColor(white));
                } else {
                    int hidisk_category_tab_bg = R.color.hidisk_category_tab_bg;
                    layout.setBackgroundResource(hidisk_category_tab_bg);
                    window.setStatusBarColor(resources.getColor(hidisk_category_tab_bg));
                }
            }
        }
    }

    public static void showAlertDialog(CommonAlertDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static boolean cloudDiskContextHasNull() {
        boolean hasNull;
        // True if any of the four context holders has no context.
        if (AppContextHolder.getContext() != null && DiskContextManager.getInstance().getContext() != null
                && CloudContextManager.getInstance().getContext() != null
                && AppManager.getInstance().getContext() != null) {
            hasNull = false;
        } else {
            hasNull = true;
        }
        FilesLogger.i("HiDiskCommonUtil", "cloudDiskContextHasNull: " + hasNull);
        return hasNull;
    }

    public static void putFileExtension(LocalFileInfo fileInfo, LinkedHashMap<String, String> map) {
        if (fileInfo != null) {
            map.put("houzhui", fileInfo.getFileExtension());
        }
    }

    // Resolves a package name to an installed one, falling back to its alias when only the alias is installed.
    public static String getInstalledPackageName(String packageName) {
        HashMap<String, String> aliasMap = PackageAliasManager.getInstance().getAliasMap();
        if (aliasMap == null) {
            return packageName;
        }
        // Only packages with an alias are checked. The package itself is returned if it is
        // installed, then the alias if that is installed, and otherwise the given name is returned
        // unchanged.
        if (aliasMap.containsKey(packageName)) {
            Context context = AppManager.getInstance().getContext();
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return packageName;
                }
                PackageInfo info = getPackageInfoSafe(packageManager, packageName);
                if (info != null && info.applicationInfo != null) {
                    return info.packageName;
                }
                String aliasName = aliasMap.get(packageName);
                PackageInfo aliasInfo = getPackageInfoSafe(packageManager, aliasName);
                if (aliasInfo != null && aliasInfo.applicationInfo != null) {
                    packageName = aliasName;
                }
            }
        }
        return packageName;
    }

    public static String getRecommendInfoUrl() {
        try {
            String baseUrl = ServerConfig.getInstance().getBaseUrl();
            String language = LanguageUtil.getLanguage();
            return baseUrl + "/cch5/PPS/ads/ad-personalized.htm?country=" + CountryConfig.getInstance().getCountryCode()
                    + "&language=" + language + "&version=latest";
        } catch (ConfigException e) {
            FilesLogger.e("HiDiskCommonUtil", "getRecommendInfoUrl error:" + e.toString());
            // A config error yields an empty URL.
            return "";
        }
    }

    public static boolean isFileIdInList(String fileId) {
        // A null or empty id is never in the list.
        if (StringUtils.isNullOrEmpty(fileId)) {
            return false;
        }
        CopyOnWriteArrayList<String> fileIds = FileIdListHolder.getFileIds();
        if (fileIds != null && !fileIds.isEmpty()) {
            for (String id : fileIds) {
                if (fileId.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String toJsonArrayString(List<String> list) {
        JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        return array.toString();
    }

    public static void reportClick(Context context, int eventId, LinkedHashMap<String, String> map) {
        SharedPreferences preferences = PreferenceUtil.getSharedPreferences(context, "reportDate", 0);
        long currentTimeMillis = System.currentTimeMillis();
        addReportInfo(map);
        reportEventWithParams(eventId, map);
        UBAAnalyze.reportClickEvent("CKF", String.valueOf(eventId), map);
        // The time of this report is stored after reporting, and commit() writes synchronously.
        preferences.edit().putLong("reportCountTime", currentTimeMillis).commit();
    }

    public static void setListChoiceMode(ListView view) {
        if (view == null) {
            return;
        }
        if (SdkVersionUtil.getSdkInt() >= 21) {
            view.setChoiceMode(8);
        }
    }

    // Doubles the minimum list item height when the font scale is above 2.
    public static void setListItemMinHeight(View view) {
        Resources resources = AppManager.getInstance().getContext().getResources();
        float dimension = resources.getDimension(R.dimen.emui10_list_min_height_48);
        Configuration configuration = resources.getConfiguration();
        // A font scale above 2 doubles the height, for example 48 dp becomes 96 dp. A scale of
        // exactly 2.0 keeps the single height.
        float height = configuration != null && configuration.fontScale > 2.0F ? dimension * 2.0F : dimension;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    public static void showCommonDialog(CommonDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static boolean containsLetter(String text) {
        for (int index = 0; index < text.length(); index++) {
            if (Character.isLetter(text.charAt(index))) {
                return true;
            }
        }
        return false;
    }

    public static CommonAlertDialog getCloseExtServiceDialog(Context context, DialogInterface.OnClickListener stopListener,
            DialogInterface.OnClickListener cancelListener) {
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "getCloseExtServiceDialog context is null");
            return null;
        }
        if (context.getResources() == null) {
            FilesLogger.i("HiDiskCommonUtil", "getCloseExtServiceDialog resources is null");
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.close_ext_service_dialog_view, null);
        View sourceView = ViewUtil.findViewInView(view, R.id.src_close_ext_service);
        // The source view is kept out of both input focus and accessibility focus.
        sourceView.setFocusable(false);
        ViewUtil.clearAccessibilityFocus(sourceView);
        CommonAlertDialog dialog = DialogFactory.create(context).withView(view)
                .withPositiveButton(R.string.function_item_stop_btn, stopListener)
                .withNegativeButton(R.string.cancel, cancelListener);
        // Cancelling the dialog goes through handleCancel with the same listener as the cancel
        // button.
        dialog.setOnCancelListener(di -> handleCancel(cancelListener, di));
        return dialog;
    }

    public static Intent buildPickResultIntent(ArrayList<Uri> uris, ArrayList<String> fileNames) {
        Intent intent = new Intent();
        intent.putExtra("key_is_from_a_file_manager_return", true);
        if (uris != null && !uris.isEmpty()) {
            // The list extra is always set. ClipData is added as well because the URI grant flags
            // apply to URIs in the intent's ClipData.
            intent.putParcelableArrayListExtra("select-item-list", uris);
            if (SdkVersionUtil.getSdkInt() >= 21) {
                ClipData data = null;
                for (Uri uri : uris) {
                    if (uri != null) {
                        // The first non-null URI creates the clip and later ones are appended. If
                        // every URI is null, the clip stays null.
                        if (data == null) {
                            data = ClipData.newRawUri(null, uri);
                            continue;
                        }
                        data.addItem(new ClipData.Item(uri));
                    }
                }
                intent.setClipData(data);
            }
            if (fileNames != null && !fileNames.isEmpty()) {
                String[] names = new String[fileNames.size()];
                for (int index = 0; index < fileNames.size(); index++) {
                    String name = fileNames.get(index);
                    // Null names become empty strings so the array keeps the same length and order
                    // as the list.
                    if (name == null) {
                        name = "";
                    }
                    names[index] = name;
                }
                intent.putExtra("file_name_list", names);
            }
            // Grant read and write uri permissions.
            intent.addFlags(3);
        }
        return intent;
    }

    public static boolean isTestDemo(Context context) {
        String demoVersion;
        if (context != null) {
            demoVersion = Settings.Secure.getString(context.getContentResolver(), "DemoVersion");
        } else {
            demoVersion = "";
        }
        FilesLogger.i("HiDiskCommonUtil", "getTestDemo --> " + demoVersion);
        // Only the exact string "true" counts, so a missing setting or a null context gives false.
        return "true".equals(demoVersion);
    }

    public static boolean containsListedFileId(ArrayList<CloudFileInfo> files) {
        if (files != null && !files.isEmpty()) {
            CopyOnWriteArrayList<String> fileIds = FileIdListHolder.getFileIds();
            if (fileIds != null && !fileIds.isEmpty()) {
                for (CloudFileInfo file : files) {
                    String fileId = file.getFileId();
                    for (String id : fileIds) {
                        if (id.equals(fileId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String joinWithComma(ArrayList<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            builder.append(item);
            // Every item gets a trailing comma, so ["a", "b"] gives "a,b,".
            builder.append(",");
        }
        return builder.toString();
    }

    public static void reportPageEvent846() {
        reportEntry(846);
        UBAAnalyze.reportEvent("PVF", String.valueOf(846), "1", "8");
    }

    public static void setAutoUpload(Context context, Boolean autoUpload) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = SpUtil.getSharedPreferences(context, "sp_auto_upload", 0).edit();
        if (editor != null) {
            // The in-memory flag in AppManager is updated together with the preference, and
            // apply() writes in the background.
            AppManager.getInstance().setAutoUpload(autoUpload);
            editor.putBoolean("key_auto_upload", autoUpload).apply();
        }
    }

    public static FileManagerPrivacyFragment showPrivacyFragment(Activity activity, int replaceId, String tagName, View view,
            ActionBar actionBar) {
        // The shown flag is reset even when activity is null.
        AppManager.getInstance().setAgreementDialogShown(false);
        if (activity == null) {
            return null;
        }
        // The check time and init version are saved only on the first check, when no time is
        // stored yet.
        if (AppManager.getInstance().getAgreementCheckTime() == 0L && isAgreementNeeded()) {
            AppManager.getInstance().saveAgreementCheckTime();
            AppManager.getInstance().saveAgreementInitVersion(20211230L);
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment already under this tag is reused and not added again. A new one is added and
        // committed, and commit() runs asynchronously, so the new fragment is not attached yet on
        // return.
        Fragment fragment = fragmentManager.findFragmentByTag(tagName);
        FileManagerPrivacyFragment privacyFragment;
        if (fragment instanceof FileManagerPrivacyFragment) {
            privacyFragment = (FileManagerPrivacyFragment) fragment;
            privacyFragment.setPrivacyTag(tagName);
        } else {
            privacyFragment = new FileManagerPrivacyFragment();
            privacyFragment.setPrivacyTag(tagName);
            fragmentTransaction.add(replaceId, privacyFragment, tagName);
            fragmentTransaction.commit();
        }
        privacyFragment.setStandalone(false);
        View privacyLayout = (FrameLayout) ViewUtil.findViewInActivity(activity, replaceId);
        // Returns null when the container view is not found, even if a fragment was just added.
        if (privacyLayout != null) {
            if (view != null) {
                // INVISIBLE keeps the hidden view's space in the layout.
                view.setVisibility(View.INVISIBLE);
            }
            privacyLayout.setVisibility(View.VISIBLE);
            if (actionBar != null) {
                actionBar.hide();
            }
            return privacyFragment;
        }
        return null;
    }

    public static void correctBottomButtonWidth(LinearLayout layout, HwButton leftButton, HwButton rightButton) {
        FilesLogger.i("HiDiskCommonUtil", "correctBottomButtonWidth");
        if (layout != null) {
            // Half of the layout width after a 16 dp gap. Example: a 1000 px layout with 16 dp as
            // 48 px gives (1000 - 48) / 2 = 476, and a button at least that wide is set to 456.
            int halfWidth = (layout.getWidth() - dp2px(16)) / 2;
            if (leftButton != null && leftButton.getWidth() >= halfWidth) {
                ViewGroup.LayoutParams params = ViewUtil.getLayoutParams(leftButton);
                params.width = halfWidth - 20;
                leftButton.setLayoutParams(params);
            }
            if (rightButton != null && rightButton.getWidth() >= halfWidth) {
                ViewGroup.LayoutParams params = ViewUtil.getLayoutParams(rightButton);
                // halfWidth is lowered only after the left button has used it, so both buttons get
                // the same width.
                halfWidth -= 20;
                params.width = halfWidth;
                rightButton.setLayoutParams(params);
            }
        }
    }

    public static String getFormattedSize(long size) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.iw_ltr_arab_escape,
                FileSizeFormatter.formatSize(context, normalizeSize(size)));
    }

    // Returns the shared top-level mime type of the given types, or "*/*" when they differ.
    public static String getCommonMimeType(HashSet<String> mimeTypes) {
        Set<String> topTypes = new HashSet<>();
        // Only the part before the first slash counts, and entries without a slash are ignored.
        for (String mimeType : mimeTypes) {
            int indexOf = mimeType.indexOf("/");
            if (indexOf != -1 && indexOf < mimeType.length()) {
                topTypes.add(mimeType.substring(0, indexOf));
            }
        }
        int size = topTypes.size();
        String result = "*/*";
        if (size <= 1) {
            if (topTypes.contains("video")) {
                result = "video/*";
            } else if (topTypes.contains("image")) {
                result = "image/*";
            } else if (topTypes.contains("audio")) {
                result = "audio/*";
            } else if (topTypes.contains("text")) {
                result = "text/*";
            } else if (topTypes.contains("application")) {
                result = "application/*";
            }
        }
        topTypes.clear();
        return result;
    }

    // Formats a time as "just now", minutes ago, a clock time, "yesterday" or a date.
    public static String getRelativeTimeString(long timeMillis, Calendar calendar, boolean showDateTime) {
        Context context = AppManager.getInstance().getContext();
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // The calendar is reused. It is first set to now, then stepped back one day to find
        // yesterday's date, and only then set to timeMillis, so the later fields and getTime() all
        // refer to the given time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        long nowYear = calendar.get(Calendar.YEAR);
        long nowMonth = calendar.get(Calendar.MONTH) + 1;
        long nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        long nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        long nowMinute = calendar.get(Calendar.MINUTE);
        long nowSecond = calendar.get(Calendar.SECOND);
        // Stepping back a day through Calendar rolls the month and year, so on the first of a
        // month yesterday is the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);
        long yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        long yesterdayYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timeMillis);
        long year = calendar.get(Calendar.YEAR);
        long month = calendar.get(Calendar.MONTH) + 1;
        long day = calendar.get(Calendar.DAY_OF_MONTH);
        long hour = calendar.get(Calendar.HOUR_OF_DAY);
        long minute = calendar.get(Calendar.MINUTE);
        long second = calendar.get(Calendar.SECOND);
        boolean isYesterday = yesterdayYear == year && yesterdayMonth == month && yesterdayDay == day;
        long sixty = 60;
        long nowMinutes = nowHour * sixty + nowMinute;
        long minutes = hour * sixty + minute;
        // Compares time of day only and ignores the date. Example: now 10:05:30 and time 09:50:10
        // give nowMinutes 605, minutes 590 and secondsAgo 36330 - 35410 = 920, shown as 15 minutes
        // ago.
        long secondsAgo = nowMinutes * sixty + nowSecond - (minutes * sixty + second);
        // Strings come from the ContextHolder resources when they are available, otherwise from
        // the AppManager context.
        Context holderContext = ContextHolder.getContext();
        Resources resources;
        if (holderContext != null) {
            resources = holderContext.getResources();
        } else {
            resources = null;
        }
        if (resources == null) {
            resources = context.getResources();
        }
        String result;
        // A different year gets a plain date only when the time is not yesterday, so a time on 31
        // December still reads as yesterday on 1 January.
        if (year != nowYear && !isYesterday) {
            result = formatDate(calendar.getTime());
        } else if (month == nowMonth && (day == nowDay || day == nowDay - 1L) || isYesterday) {
            if (isYesterday) {
                result = resources.getString(R.string.yesterday);
            } else if (nowMinutes - minutes >= sixty) {
                result = is24HourFormat
                        ? new SimpleDateFormat(resources.getString(R.string.time_format)).format(calendar.getTime())
                        : TimeFormatUtil.format12Hour(context, calendar.getTime());
            } else if (secondsAgo >= sixty) {
                int mins_ago = R.plurals.mins_ago;
                int minutesAgo = (int) (secondsAgo / sixty);
                result = resources.getQuantityString(mins_ago, minutesAgo, Integer.valueOf(minutesAgo));
            } else {
                result = resources.getString(R.string.just_now);
            }
        } else {
            // Older times show a date, and the time is added only when showDateTime is set.
            result = showDateTime ? formatDateTime(calendar.getTime()) : formatDate(calendar.getTime());
        }
        return result;
    }

    public static boolean isSpecialFoldScreen() {
        if (DeviceUtil.isBaliDevice()) {
            return isHonorBaliFolded();
        }
        if (DeviceUtil.isInwardFoldDevice()) {
            return isInwardFoldScreen();
        }
        return false;
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return configuration.orientation == 2;
    }

    public static void reportPageEvent808() {
        reportEntry(808);
        UBAAnalyze.reportEvent("PVF", String.valueOf(808), "1", "8");
    }

    public static void setBackButtonPaddingStart(int paddingDp) {
        if (backButton == null) {
            return;
        }
        int padding = dpToPx(AppManager.getInstance().getContext(), paddingDp);
        // Start padding follows the layout direction, and top, end and bottom are set to 0.
        backButton.setPaddingRelative(padding, 0, 0, 0);
    }

    public static void setTitleImageVisible(boolean visible) {
        // Hiding always goes through. Showing is skipped when the title image is marked hidden or
        // the screen is landscape.
        if (visible && (sHideTitleImage || isLandscape(ContextHolder.getContext()))) {
            return;
        }
        setViewVisible(imageView, visible);
    }

    public static CommonAlertDialog createHelpServiceDlg(Activity activity) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "createHelpServiceDlg activity is null.");
            return null;
        }
        if (activity.getResources() == null) {
            FilesLogger.i("HiDiskCommonUtil", "createHelpServiceDlg resource is null");
            return null;
        }
        CommonAlertDialog dialog = DialogFactory.create(activity);
        dialog.withMessage(R.string.link_save_error_to_help);
        dialog.withPositiveButton(R.string.mine_help, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Repeated fast taps are dropped before the report and the feedback view.
                if (ClickUtil.isFastClick()) {
                    FilesLogger.i("HiDiskCommonUtil", "share link jumpToHelp click fast");
                    return;
                }
                HiDiskCommonUtil.reportEntry(542);
                UBAAnalyze.reportEvent("PVF", String.valueOf(542), "1", "8");
                FeedbackCallback callback = new FeedbackCallback();
                FeedbackSdkProcessor.getInstance(activity, callback).jumpToSdkView(activity, 1);
            }
        }).withNegativeButton(R.string.cancel, null);
        return dialog;
    }
}
