package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供公共的方法
 *
 */
public class HiDiskCommonUtil {
    public static boolean isScanning;

    /**
     * volatile covers only the reference; the map contents get no extra synchronization from it.
     */
    public static volatile Map<String, List<CloudFileInfo>> fileCache;
    public static volatile Map<String, Boolean> folderExpandedCache;

    public static HashMap<String, Long> lastUpdateTimes;

    public static ArrayList<CloudFileInfo> pendingItems = new ArrayList<>();

    public static boolean isReady;
    public static boolean hasLoaded;

    public static HwBlurEngine blurEngine;

    public static volatile ArrayList<CommonFileBean> cachedFileList;
    public static BaseDistributedDeviceBean distributedDevice;
    public static boolean bottomTabDismissed;
    public static int tabCount;
    public static ImageView backButton;

    public static ConcurrentHashMap<String, String> keyValueCache;

    public static boolean darkMode;

    /**
     * Each of the five categories maps to a fixed code from 51 to 55. Any other value, including
     * null, gives -1.
     */
    public static int getCategoryCode(final CategoryEnum category) {
        if (category == CategoryEnum.IMAGE) {
            return 51;
        }
        if (category == CategoryEnum.VIDEO) {
            return 52;
        }
        if (category == CategoryEnum.AUDIO) {
            return 53;
        }
        if (category == CategoryEnum.DOCUMENT) {
            return 54;
        }
        if (category == CategoryEnum.COMPRESS) {
            return 55;
        }
        return -1;
    }

    // Appends "(n)" before the extension until the file name is free
    public static File getUniqueFile(java.io.File file) {
        String path = file.getParent();
        String name;
        String suffix;
        int index = 1;
        // Each pass takes the name from the previous candidate, so counters stack: "a.txt" becomes
        // "a(1).txt", then "a(1)(2).txt", and so on.
        while (file.exists()) {
            int pos = file.getName().lastIndexOf(".");
            // pos > 0 treats a leading dot as part of the name, so ".nomedia" has no extension and
            // becomes ".nomedia(1)".
            if (pos > 0) {
                name = file.getName().substring(0, pos);
                suffix = file.getName().substring(pos);
            } else {
                name = file.getName();
                suffix = "";
            }
            String prefix = "(" + index + ")";
            String newPath = name + prefix + suffix;
            if (TaskExecutor.isNameTooLong(newPath)) {
                // The name is cut to 250 minus the counter-and-extension length before they are
                // appended again. With "(3)" and ".txt" that limit is 243.
                newPath = TaskExecutor.truncate(newPath, (250 - (prefix + suffix).length()))
                    + prefix + suffix;
            }
            file = FileUtils.getFile(
                    new StringBuilder(path).append(java.io.File.separator).append(newPath).toString());
            index++;
        }
        return file;
    }

    public static String getFolderFromUri(Context context, String uriStr) {
        if (context == null || TextUtils.isEmpty(uriStr)) {
            return null;
        }
        String realFolderPath = null;
        Uri uri = Uri.parse(uriStr);
        if (uri != null) {
            // Only the _data column is requested, and try-with-resources closes the cursor on
            // every path.
            try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{"_data"}, null, null, null)) {
                if (cursor == null) {
                    return null;
                }
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex("_data");
                if (idx > -1) {
                    realFolderPath = cursor.getString(idx);
                    File realFile = new File(realFolderPath);
                    // A path naming a regular file is replaced by its parent directory.
                    // Directories and missing paths are returned as they are.
                    if (realFile.isFile()) {
                        realFolderPath = realFile.getParent();
                    }
                }
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "getRealFolderFromUri:" + e);
            }
        }
        return realFolderPath;
    }

    public static Intent buildFileManagerViewIntent(String uriString) {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(uriString));
        // The explicit package means only that app can resolve this VIEW intent.
        intent.setPackage("com.huawei.filemanager");
        return intent;
    }

    public static Drawable getPackageIconDrawable(PackageManager packageManager, String packageName) {
        return getIconFromPackageInfo(getPackageInfoSafe(packageManager, packageName), packageManager);
    }

    public static boolean hasFlag(FileOpHelper opHelper, int field) {
        if (opHelper != null) {
            // With a helper, the result is whether bit 8 of the sort field is set. Without one, it
            // falls back to isSortFieldValid.
            return (getSortField(opHelper, field) & 8) == 8;
        }
        return isSortFieldValid(field);
    }

    /**
     * Calls Window.setPrivateFlags through reflection after making it accessible. Any failure is
     * only logged and leaves the window unchanged.
     */
    public static void addPrivateFlags(Window window) {
        try {
            Class<?> windowClass = Class.forName("android.view.Window");
            Method windowMethod = windowClass.getDeclaredMethod("setPrivateFlags", int.class, int.class);
            AccessController.doPrivileged(new SetAccessibleAction(windowMethod));
            windowMethod.invoke(window, 0, 524288);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "addPrivateFlags exception: " + e.toString());
        }
    }

    /**
     * Reads the internal status_bar_height dimen id by reflection. A null context or any failure
     * gives 0.
     */
    public static int getStatusBarHeightPx(Context context) {
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        final String className = "com.android.internal.R$dimen";
        try {
            Class<?> classAll = Class.forName(className);
            Object obj = classAll.newInstance();
            Field field = classAll.getField("status_bar_height");
            int temp = FileIdParser.parseInt(field.get(obj).toString());
            // getDimensionPixelSize rounds up and gives at least 1 px for a non-zero size. The
            // Activity variant uses getDimensionPixelOffset, which truncates, so the two can
            // differ by a pixel.
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getStatusBarHeight Exception: " + e.toString());
        }
        return statusBarHeight;
    }

    public static void setActionBarTheme(Activity activity, ActionBar actionBar) {
        // Split-screen activities keep their current bars. In light mode the action bar and status
        // bar share one color resource.
        if (ActivityUtils.isSplitScreenActivity(activity)) {
            return;
        }
        if (actionBar == null || activity == null) {
            return;
        }
        if (darkMode) {
            ActionBarUtils.applyDarkStyle(actionBar, activity);
            setStatusBarWhite(activity);
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources()
                    .getColor(R.color.hidisk_action_bar_bg_white_8_0)));
            Window window = activity.getWindow();
            int color = activity.getResources().getColor(R.color.hidisk_action_bar_bg_white_8_0);
            window.setStatusBarColor(color);
        }
    }

    public static void setActionBarGray(Activity activity, ActionBar actionBar) {
        if (ActivityUtils.isSplitScreenActivity(activity)) {
            return;
        }
        if (actionBar == null || activity == null) {
            return;
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources()
                .getColor(R.color.hidisk_action_bar_bg_gray_8_0)));
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray_8_0);
        window.setStatusBarColor(color);
    }

    public static void setBackButtonVisible(boolean visible) {
        // The static is read once so a concurrent reset cannot null it between the check and the
        // call. GONE also frees the button's space.
        ImageView button = backButton;
        if (button == null) {
            return;
        }
        if (visible) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    // Marks the list item that shows the current sort order with the sort description
    public static void setSortContentDescription(ListView listView, FileOpHelper opHelper, int field,
            Resources resources) {
        if (listView == null) {
            return;
        }
        String description = getSortDescription(opHelper, field, resources);
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child != null) {
                // The description is cleared first so a recycled row that no longer shows a mark
                // does not keep the old one.
                child.setContentDescription("");
                if (child instanceof TextView) {
                    CharSequence text = ((TextView) child).getText();
                    if (text != null) {
                        String content = text.toString();
                        // A row is the current sort if it shows the up arrow, the down arrow or a
                        // check mark padded with spaces.
                        boolean hasSortMark = content.contains(resources.getString(R.string.up_arrow))
                                || content.contains(resources.getString(R.string.down_arrow))
                                || content.contains(" \u221a ");
                        if (!TextUtils.isEmpty(content) && hasSortMark) {
                            child.setContentDescription(description);
                        }
                    }
                }
            }
        }
    }

    /**
     * The activity must not be null: a NullPointerException, or any runtime exception not listed
     * below, is not caught here.
     */
    public static int getStatusBarHeightFromActivity(Activity activity) {
        int statusBarHeight = 0;
        final String className = "com.android.internal.R$dimen";
        try {
            Class<?> classAll = Class.forName(className);
            Object obj = classAll.newInstance();
            Field field = classAll.getField("status_bar_height");
            int temp = FileIdParser.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelOffset(temp);
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "ClassNotFoundException: " + e.toString());
        } catch (NoSuchFieldException e) {
            FilesLogger.e("HiDiskCommonUtil", "NoSuchFieldException: " + e.toString());
        } catch (NumberFormatException e) {
            FilesLogger.e("HiDiskCommonUtil", "NumberFormatException: " + e.toString());
        } catch (IllegalAccessException e) {
            FilesLogger.e("HiDiskCommonUtil", "IllegalAccessException: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.e("HiDiskCommonUtil", "IllegalArgumentException: " + e.toString());
        } catch (InstantiationException e) {
            FilesLogger.e("HiDiskCommonUtil", "InstantiationException: " + e.toString());
        }
        return statusBarHeight;
    }

    public static String getRecentConfig() {
        return SpUtil.getString(AppContextHolder.getInstance().getContext(),
            "recent_config_sp", "recent_config_etg", "");
    }

    public static String getRecentConfigLastUpdate() {
        // The key strings are stored names, so changing their spelling orphans values that were
        // already saved.
        return SpUtil.getString(AppContextHolder.getInstance()
                .getContext(), "recent_config_sp", "receng_config_last_update",
            "");
    }

    /**
     * Lookup order: two fixed packages use bundled drawables. Every other package tries the
     * thumbnail cache, then the icon blob from the provider (cached on success), then the package
     * manager. An empty name gives null.
     */
    public static Bitmap getPackageBitmap(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FilesLogger.e("HiDiskCommonUtil", packageName + " --> packageName");
            return null;
        }
        Context context = AppContextHolder.getInstance().getContext();
        Bitmap bitmap = null;
        if (packageName.equals("com.huawei.HwMultiScreenShot")) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hidisk_ic_screenshot);
        } else if (packageName.equals("com.huawei.cloud")) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hidisk_ic_classify_cloud);
        } else {
            ThumbnailCache thumbnailCache = ThumbnailCache.getInstance();
            BitmapDrawable drawable = thumbnailCache.getCachedDrawable(packageName);
            if (drawable != null) {
                bitmap = drawable.getBitmap();
                // A recycled cached bitmap is skipped and the lookup falls through to the
                // provider.
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
            }
            bitmap = getIconFromBlob(packageName);
            if (bitmap != null && !bitmap.isRecycled()) {
                // The cache holds a rounded wrapper, but the plain decoded bitmap is what gets
                // returned.
                thumbnailCache.addDrawable(new RoundBitmapDrawable(bitmap), packageName);
                return bitmap;
            }
            HashMap<String, String> packageMap = PackageNameMap.getInstance()
                .getPackageMap();
            bitmap = getPackageIcon(context.getPackageManager(), packageName, thumbnailCache, context,
                packageMap);
        }
        return bitmap;
    }

    public static Bitmap getPackageIcon(PackageManager packageManager, String packageName,
            ThumbnailCache thumbnailCache, Context context, HashMap<String, String> packageMap) {
        Bitmap bitmap = loadPackageIcon(packageManager, packageName, thumbnailCache, context);
        if (bitmap != null) {
            return bitmap;
        }
        // packageMap must not be null. A mapped alternative package name is tried only after the
        // direct load fails.
        return packageMap.containsKey(packageName)
                ? loadPackageBitmap(packageManager, packageMap.get(packageName), thumbnailCache, context)
                : bitmap;
    }

    /**
     * Only the first matching row is used. No row, an empty blob or an undecodable blob gives
     * null.
     */
    public static Bitmap getIconFromBlob(String packageName) {
        Bitmap bitmap = null;
        ContentResolver contentResolver = AppContextHolder.getInstance()
            .getContext()
            .getContentResolver();
        try (Cursor cursor = contentResolver
            .query(AppConfig.FILE_ICON_URI, null, "file_pkg =? ",
                new String[]{packageName}, null)) {
            if (cursor == null) {
                return bitmap;
            }
            if (cursor.getCount() == 0) {
                return bitmap;
            }
            byte[] imgByte = null;
            if (cursor.moveToNext()) {
                // A missing column makes getBlob throw. The exception is caught and logged, and
                // null is returned.
                imgByte = cursor.getBlob(cursor.getColumnIndex("file_icon"));
            }
            if (imgByte == null || imgByte.length == 0) {
                return bitmap;
            }
            bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getIconFromBlob: " + e.toString());
        }
        return bitmap;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext()
            .getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        // Only the process named exactly after the package counts, so extra processes such as
        // "pkg:remote" are ignored.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void showBottomTab(Activity activty, boolean isShow, int checkedItemId, boolean direct) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (ActivityUtils.isSplitScreenActivity(activty) && elements != null && elements.length >= 4) {
            // Index 3 is read to log the caller, and the length check keeps a short trace from
            // throwing. This runs only for split-screen activities.
            StackTraceElement element = elements[3];
            FilesLogger.i("HiDiskCommonUtil",
                "showBottomTab: className:" + element.getClassName() + " methodName:"
                + element.getMethodName() + " isShow:" + isShow + " itemCheckedIndex:"
                + checkedItemId);
        }
        setActivityVisibility(activty, isShow);
        if (!isShow) {
            com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView bnv =
                getCurrentBottomNavigation(activty);
            if (bnv != null) {
                FilesLogger.i("HiDiskCommonUtil", "showBottomTab : removeMenuItems");
                bnv.removeMenuItems();
            }
            int routerPath = 0;
            if (activty instanceof HiDiskBaseActivity) {
                HiDiskBaseActivity baseActivity = (HiDiskBaseActivity) activty;
                routerPath = baseActivity.getPageState().getPageType();
            }
            // Page types 0 and 7 always get the gray navigation bar, even in dark mode.
            if (routerPath == 0
                || routerPath == 7) {
                applyNavigationBarGray(activty);
            } else if (darkMode) {
                setDarkBottomTabStyle(activty);
            } else {
                applyNavigationBarGray(activty);
            }
            // The first hide in dark mode reapplies the dark style. The flag is set here and is
            // not cleared anywhere in this class.
            if (!bottomTabDismissed) {
                if (darkMode) {
                    setDarkBottomTabStyle(activty);
                }
                bottomTabDismissed = true;
            }
        } else {
            initBottomTab(activty, checkedItemId, direct);
        }
    }

    public static void openHmsPage(Activity activity, String source) {
        try {
            // The event is reported before the null check, so it is counted even when no page
            // opens.
            reportEvent(169, source);
            if (activity != null) {
                Intent intent = new SafeIntent(new Intent("android.intent.action.VIEW", AppConfig.HMS_VIEW_URI));
                intent.setPackage(HMSPackageManager.getInstance(activity).getHMSPackageName());
                // 5021 is the request code handed back to onActivityResult.
                activity.startActivityForResult(intent, 5021);
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "exception : " + e.getMessage());
        }
    }

    public static void setViewAboutBackground(Activity activity, int activityId) {
        if (activity != null) {
            Resources res = activity.getResources();
            View view = ViewUtils.findActivityView(activity, activityId);
            if (res != null && view != null) {
                view.setBackgroundColor(res.getColor(R.color.hidisk_color_about_backgroud));
            }
        }
    }

    public static void adjustButtonLayout(Context context, LinearLayout bottomPanel, Button neutralButton,
            Button negativeButton, int minWidth) {
        if (context == null || bottomPanel == null || neutralButton == null || negativeButton == null) {
            return;
        }
        if (AppContextHolder.getInstance().isBlurSupported()) {
            LinearLayout.LayoutParams bottomPanelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomPanelParams.gravity = Gravity.CENTER;
            bottomPanelParams.bottomMargin = dpToPx(context, 16);
            bottomPanel.setLayoutParams(bottomPanelParams);

            // A minWidth of 0 means both buttons default to 164 dp. Without blur support none of
            // the layout params are touched.
            LinearLayout.LayoutParams neutralButtonParams = new LinearLayout.LayoutParams(
                minWidth == 0 ? dpToPx(context, 164) : minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            neutralButton.setLayoutParams(neutralButtonParams);

            LinearLayout.LayoutParams negativeButtonParms = new LinearLayout.LayoutParams(
                minWidth == 0 ? dpToPx(context, 164) : minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            negativeButtonParms.leftMargin = dpToPx(context, 12);
            negativeButton.setLayoutParams(negativeButtonParms);
        }
    }

    /**
     * Neither map has an initializer in this class, so both must be assigned before this is
     * called.
     */
    public static void clearCaches() {
        fileCache.clear();
        folderExpandedCache.clear();
    }

    public static void closeQuietly(final Closeable closeable) {
        closeWithLog(closeable, "", "");
    }

    /**
     * Wraps setAccessible so it can run through AccessController.doPrivileged; run always returns
     * null.
     */
    public static class SetAccessibleAction implements PrivilegedAction {
        public Method method;

        public SetAccessibleAction(Method methodTmp) {
            this.method = methodTmp;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

    public static boolean hasGlobalSettingValue(Context context) {
        if (context == null) {
            return false;
        }
        return !TextUtils.isEmpty(Settings.Global.getString(context.getContentResolver(),
            DeviceUtils.getGlobalSettingKey()));
    }

    public static AlertDialogWrapper getRealNameAuthDialog(Context context, int txtTip, DialogInterface.OnClickListener confirmListener, final DialogInterface.OnClickListener cancelListener) {
        // The labeled block lets a missing context or missing resources break out to the shared
        // null return.
        stat:
        {
            if (context == null) {
                FilesLogger.i("HiDiskCommonUtil", "getRealNameAuthDialog context is null");
                break stat;
            }
            Resources resource = context.getResources();
            if (resource == null) {
                FilesLogger.i("HiDiskCommonUtil", "getRealNameAuthDialog resources is null");
                break stat;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.dialog_real_name_auth, null);

            final View imageView = ViewUtils.findView(contentView, R.id.src_real_name_auth);
            TextView notice = (TextView) ViewUtils.findView(contentView, R.id.txt_tip);
            // txtTip is a string resource id, not text.
            notice.setText(txtTip);
            imageView.setFocusable(false);
            ViewUtils.adjustView(imageView);
            AlertDialogWrapper dialog = DialogBuilder.create(context).withView(contentView).withPositiveButton(
                            R.string.link_real_name_auth_confirm_btn_new, confirmListener)
                    .withNegativeButton(R.string.cancel, cancelListener);
            // Back or outside-touch cancels reach the same cancel listener as the negative button.
            dialog.setOnCancelListener(dialogInterface -> dispatchCancel(cancelListener, dialogInterface));
            return dialog;
        }
        return null;
    }

    public static boolean isValidExternalPath(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            FilesLogger.e("HiDiskCommonUtil", "isValidExternalPath uri is empty");
            return false;
        }
        FilesLogger.d("HiDiskCommonUtil", "isValidExternalPath, uri: " + uri.toString());
        String lowerCaseUri = uri.toString().toLowerCase(Locale.ROOT);
        if ((lowerCaseUri.startsWith("file://") || lowerCaseUri.startsWith("content://")) &&
                (lowerCaseUri.contains("/data/data/com.huawei.filemanager") ||
                        lowerCaseUri.contains("/data/user/0/com.huawei.filemanager") ||
                        lowerCaseUri.contains("/data/user_de/0/com.huawei.filemanager"))) {
            FilesLogger.e("HiDiskCommonUtil", "uri is not valid");
            return false;
        }

        return true;
    }

    public static boolean isAppExist(Context context, String pkgName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FilesLogger.e("HiDiskCommonUtil", "isAppExist exception : " + e.toString());
        }
        return appInfo != null;
    }

    public static boolean isInWindowsCastMode() {
        try {
            Class pcManagerExClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            // A null result fails on unboxing inside the try, so it is caught and reported as
            // false, like any reflection failure.
            Boolean winCastMode = (Boolean) pcManagerExClass.getMethod("isInWindowsCastMode").invoke(null);
            return winCastMode;
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "get HwPCManagerEx.isInWindowsCastMode() Method Exception e: " + e.toString());
        }
        return false;
    }

    public static boolean isInSinkWindowsCastMode() {
        try {
            Class pcManagerExClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            Boolean winCastMode = (Boolean) pcManagerExClass.getMethod("isInSinkWindowsCastMode").invoke(null);
            return winCastMode;
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "get HwPCManagerEx.isInSinkWindowsCastMode() Method Exception e: " + e.toString());
        }
        return false;
    }

    public static boolean containsEitherKey(Map<String, String> map, String key1, String key2) {
        if (map == null) {
            return false;
        }
        // An empty key is never looked up, even if the map holds an entry for it.
        if (!TextUtils.isEmpty(key1) && map.containsKey(key1)) {
            return true;
        }
        return !TextUtils.isEmpty(key2) && map.containsKey(key2);
    }

    public static boolean isApkOrHap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            FilesLogger.i("HiDiskCommonUtil", "filePath is empty");
            return false;
        }
        // The match ignores case, so "APP.APK" counts.
        return filePath.toLowerCase(AppConfig.DEFAULT_LOCALE).endsWith(".apk")
                || filePath.toLowerCase(AppConfig.DEFAULT_LOCALE).endsWith(".hap");
    }

    /**
     * Rewrites the first "/Netdisk" to the net disk path, only when "Netdisk" is the folder
     * directly under the storage root. Null is returned as null, and other paths come back
     * unchanged.
     */
    public static String replaceNetdiskPath(String path) {
        if (path == null) {
            return path;
        }
        String filePath = path;
        if (filePath.contains(MainCardState.STORAGE_ROOT)) {
            String test = filePath.substring(filePath.indexOf(MainCardState.STORAGE_ROOT)
                    + MainCardState.STORAGE_ROOT.length(), filePath.length());
            // split takes a regular expression, so on a platform whose separator is a backslash it
            // is doubled into a valid escaped pattern; a lone backslash would throw
            // PatternSyntaxException.
            String[] sptFile = test.split(File.separatorChar == '\\' ? File.separator + File.separator
                    : File.separator);
            // The text after the root starts with a separator, so index 0 is empty and index 1 is
            // the first folder. For example, root + "/Netdisk/a.txt" splits into "", "Netdisk",
            // "a.txt" and gets rewritten.
            if (sptFile.length >= 2 && "Netdisk".equals(sptFile[1])) {
                filePath = filePath.replaceFirst("/Netdisk", MainCardState.NETDISK_PATH);
            }
        }
        return filePath;
    }

    public static void clearPendingItems() {
        // The field is public and can be reassigned, so null is tolerated here.
        if (pendingItems != null) {
            pendingItems.clear();
        }
    }

}
