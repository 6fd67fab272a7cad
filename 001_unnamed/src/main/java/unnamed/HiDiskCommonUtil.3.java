package unnamed;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.RecentFileBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.view.adapter.AppFileConfig;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HiDiskCommonUtil {
    private static final String TAG = "HiDiskCommonUtil";

    public static DisplayMode sCurrentDisplayMode;
    public static volatile ArrayList<CommonFileBean> sFileList;
    public static boolean sIsWorkerThreadFinished;
    public static Locale sLocale = Locale.getDefault();

    public static HashMap<CommonFileBean.From, Collator> collatorHashMap = new HashMap<>();
    public static HashMap<CommonFileBean.From, Collator> sCollatorHashMap = new HashMap<>();

    public static boolean sbScrollTab;
    public static String cacheContent;
    public static boolean sbDeviceChecked;
    public static boolean sIsLimitedScreenBar;

    private static final String SHARED_PREFERENCES_NAME = "sortInfo";

    private static final String ALL_SORT_INFO = "allSortInfo";
    private static final String INIT_SORT = "InitSort";
    private static final String INIT_CATEGORY = "InitCategoryFolder";
    private static final String INIT_STORAGE = "InitStorageFolder";

    private static final int MASK = 0xF;
    private static final int BIT_NUM = 4;

    /**
     * Only the first entry is read, and it must be a RecentFileItem. A null or empty list gives
     * null.
     */
    public static String getFirstFilePath(RecentFileBean recentFileBean) {
        List<?> fileList = recentFileBean.getFileList();
        if (fileList != null && !fileList.isEmpty()) {
            CommonFileBean firstFile = (RecentFileItem) fileList.get(0);
            if (firstFile != null) {
                return firstFile.getFilePath();
            }
        }
        return null;
    }

    /**
     * The do/while(false) only exists so that break can end the checks early. A call that is not
     * valid always gives RESULT_OK. A data URI also gives RESULT_OK. A missing intent, missing
     * extras or a missing "select-item-list" key gives 1003.
     */
    public static int getSelectItemResultCode(Intent data, boolean isValid) {
        int result = Activity.RESULT_OK;
        do {
            if (!isValid) {
                result = Activity.RESULT_OK;
                break;
            }

            if (null == data) {
                result = 1003;
                break;
            }

            if (null != data.getData()) {
                result = Activity.RESULT_OK;
                break;
            }

            BaseBundle extraBundle = data.getExtras();
            if (null == extraBundle) {
                result = 1003;
                break;
            }

            if (!extraBundle.containsKey("select-item-list")) {
                result = 1003;
            }
        } while (false);

        return result;
    }

    /**
     * Returns "" when no context is available yet.
     */
    public static String formatSizeText(long fileSize) {
        AppManager appMgr = AppManager.getInstance();
        Context context = appMgr.getContext();
        if (null == context) {
            return "";
        }
        return context
                .getResources()
                .getString(
                        R.string.iw_ltr_arab_escape,
                        CommonUtil.formatFileSizeCompact(context,
                                normalizeSize(fileSize)));
    }

    /**
     * One-time setup of the sort defaults. Each stage is guarded by its own flag, and the flag is
     * committed only after the stage's work. A stage that does not finish runs again on the next
     * call. initSortPreferences runs on every call.
     */
    public static void initSortInfo() {
        Context context = AppManager.getInstance().getContext();
        SharedPreferences prefs = AssetModeUtil.getSharedPrefs(
                context, SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        if (!prefs.getBoolean(INIT_SORT, false)) {
            SharedPreferences.Editor editor = prefs.edit();
            // commit() writes synchronously, so the whole word and its flag are stored before the
            // category and storage slots are adjusted below.
            editor.putLong(ALL_SORT_INFO, SortDefaults.DEFAULT_SORT_INFO).putBoolean(INIT_SORT, true)
                    .commit();
        }

        if (!prefs.getBoolean(INIT_CATEGORY, false)) {
            initCategoryDefaultSort(0);

            initCategoryDefaultSort(2);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(INIT_CATEGORY, true).commit();
        }

        if (!prefs.getBoolean(INIT_STORAGE, false)) {
            initDefaultSortAt(15);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(INIT_STORAGE, true).commit();
        }

        initSortPreferences();
    }

    /**
     * A null string gives false. The string must not be empty, because substring(0, 1) throws on
     * "". The result is whatever containsChinese says about the first character.
     */
    public static boolean isFirstCharLetter(String s) {
        return s != null && containsChinese(s.substring(0, 1));
    }

    /**
     * An empty path reads the bundled asset, any other path reads that file. Lines are joined
     * without separators, which JSON parsing tolerates. Any failure reports code 862 and returns
     * null, and the scan settings below are then left untouched.
     */
    public static RecentConfigBean readRecentConfigBean(Context context, String path) {

        InputStream ism = null;
        RecentConfigBean rCBean = null;
        BufferedReader bufferedReader = null;
        Gson mGson = null;
        try {
            if (TextUtils.isEmpty(path)) {
                AssetManager asset = context.getAssets();
                ism = asset.open("filemanager_recentConfig.txt");
            } else {
                ism = FileUtils3.openInputStream(FileUtils3.toFile(path));
            }

            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            String line = bufferedReader.readLine();
            while (line != null) {
                buffer.append(line);
                line = bufferedReader.readLine();
            }
            String jsonStr = buffer.toString();
            mGson = new Gson();
            rCBean = mGson.fromJson(jsonStr, RecentConfigBean.class);
        } catch (Exception e) {
            reportSpecifiedType(862);
            UBAAnalyze.E("PVF", String.valueOf(862), "1", "8");
            FilesLogger.logError(TAG, TAG + " Exception --> " + e.toString());
        } finally {
            closeQuietly(ism, TAG, "readConfigBeanFromPath ism");
            closeQuietly(bufferedReader, TAG, "readConfigBeanFromPath bufferedReader");
        }
        if (rCBean != null) {
            // mGson is non-null only if parsing was reached, so a bean always comes with it.
            if (mGson != null) {
                String whiteListJson = mGson.toJson(rCBean.getScanWhiteListBean());
                FilesLogger.logInfo(TAG, "whiteListJson: " + whiteListJson);
                RecentFileUtil.setWhitePathConfig(whiteListJson);
            }
            RecentFileUtil.saveSpecialScanMediaPath(rCBean.getMediaScanConfigBean());
            FilesLogger.logInfo(TAG, "rCBean parsed");
        }
        return rCBean;
    }

    /**
     * Synchronized so that concurrent callers do not rebuild the map twice. sLocale starts as the
     * default locale, so the map is filled only after the locale changes.
     */
    public static synchronized void refreshCollators() {
        Locale currentLocale = Locale.getDefault();
        if (sLocale == null || !TextUtils.equals(sLocale.toString(), currentLocale.toString())) {
            sLocale = currentLocale;

            HiDiskCommonUtil.collatorHashMap.put(CommonFileBean.From.UI, Collator.getInstance());
            HiDiskCommonUtil.collatorHashMap.put(CommonFileBean.From.PRE_LOAD, Collator.getInstance());
            HiDiskCommonUtil.collatorHashMap.put(CommonFileBean.From.DEFAULT, Collator.getInstance());
            // Cleared together with the collators so that cached names made under the previous
            // locale are not reused.
            RecentFileUtil.getDisplayNameCache().clear();
        }
    }

    public static void setImageResourceByMode(ImageView view, int id, int inkId) {
        if (view == null) {
            return;
        }
        if (isEInkSupported()) {
            view.setImageResource(inkId);
        } else {
            view.setImageResource(id);
        }
    }

    public static void setImeOptionsEnter(HwErrorTipTextLayout hwErrorTipTextLayout) {
        if (hwErrorTipTextLayout == null) {
            return;
        }
        TextView editText = hwErrorTipTextLayout.getEditText();
        if (editText == null) {
            return;
        }
        // Same bit as EditorInfo.IME_FLAG_NO_FULLSCREEN.
        final int flagNoFullScreen = 0x02000000;
        boolean isFlagSet = (editText.getImeOptions() & flagNoFullScreen) != 0;
        if (isFlagSet) {
            FilesLogger.logInfo(TAG, "change first ImeOptions");
            editText.setImeOptions(EditorInfo.IME_NULL);
        }

        // The options always end as IME_ACTION_DONE alone, so every earlier flag, including
        // no-fullscreen, is dropped.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Null when the package cannot be resolved or no PackageManager is available.
     */
    public static String getAppLabel(Context context, String pkgName) {
        ApplicationInfo appInfo = getApplicationInfoSafe(context, pkgName);
        if (appInfo == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }

        return packageManager.getApplicationLabel(appInfo).toString();
    }


    /**
     * Never returns null. A failed query gives an empty or partial map. Rows with an empty path
     * are skipped, and for a repeated path the later row wins.
     */
    public static Map<String, String> getFolderCustomNameMap() {
        Context context = AppManager.getInstance().getContext();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        Map<String, String> map = new HashMap<>();
        try {
            cursor = resolver.query(Constants2.FOLDER_NAME_URI, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String newName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
                String folderPath = cursor.getString(cursor.getColumnIndex("file_path"));
                if (!TextUtils.isEmpty(folderPath)) {
                    map.put(folderPath, newName);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("HiDiskCommonUtil", "getFolderCustomNameMap: " + e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FilesLogger.logError("HiDiskCommonUtil", "getFolderCustomNameMap cursor Exception: " + e.toString());
                }
            }
        }

        return map;
    }

    public static void initSortPreferences() {
        Context context = AppManager.getInstance().getContext();
        SortCategory sortInfoEx = SortCategory.SORT_INFO_EX_ONE;
        SharedPreferences prefs = AssetModeUtil.getSharedPrefs(
                context, sortInfoEx.getPrefsName(), Context.MODE_PRIVATE);

        // Same scheme for the extended preferences file, but apply() writes in the background.
        if (!prefs.getBoolean(INIT_SORT, false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(ALL_SORT_INFO, SortDefaults.DEFAULT_SORT_INFO_EX).putBoolean(INIT_SORT, true).apply();
        }

        if (!prefs.getBoolean(INIT_CATEGORY, false)) {
            initDefaultSortExAt(sortInfoEx, 0);

            initDefaultSortExAt(sortInfoEx, 2);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(INIT_CATEGORY, true).apply();
        }
    }

    /**
     * Returns null on any read or parse failure. Callers must handle that.
     */
    public static DirDisplayInfos readDirDisplayInfos() {
        Context context = AppManager.getInstance().getContext();
        InputStream ism = null;
        BufferedReader bufferedReader = null;
        DirDisplayInfos dirDisplayInfos = null;

        try {
            ism = context.getAssets().open("filemanager_DirDisplay.txt");
            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            String line = bufferedReader.readLine();
            while (line != null) {
                buffer.append(line);
                line = bufferedReader.readLine();
            }
            String jsonStr = buffer.toString();
            Gson mGson = new Gson();
            dirDisplayInfos = mGson.fromJson(jsonStr, DirDisplayInfos.class);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "Exception --> " + e.toString());
        } finally {
            closeQuietly(ism, TAG, "readDirDisplayInfosFromAssets ism");
            closeQuietly(bufferedReader, TAG, "readDirDisplayInfosFromAssets bufferedReader");
        }
        if (dirDisplayInfos != null) {
            FilesLogger.logInfo(TAG, "dirDisplayInfos parsed");
        }
        return dirDisplayInfos;
    }

    /**
     * The package names are compared ignoring case. They are all different, so at most one
     * override applies. A null package returns displayName unchanged.
     */
    public static final String getDisplayNameOverride(String packageName, String displayName, final Resources resources) {
        if (packageName == null) {
            return displayName;
        }
        String overrideDisplayName = displayName;
        if (resources != null && "com.huawei.HwMultiScreenShot".equalsIgnoreCase(packageName)) {
            overrideDisplayName = resources.getString(R.string.hidisk_screenshot_display_name);
        }

        // The share app is renamed only on Honor devices.
        if (resources != null && "com.huawei.android.instantshare".equalsIgnoreCase(packageName) &&
                Constants2.IS_HONOR_DEVICE) {
            overrideDisplayName = resources.getString(R.string.recent_app_huaweishare_in_honor);
        }

        if (resources != null && "com.huawei.cloud".equalsIgnoreCase(packageName)) {
            overrideDisplayName = resources.getString(R.string.hidisk_my_drive);
        }

        return overrideDisplayName;
    }

    public static void setBackgroundColorByMode(View view, int colorId, int inkColorId) {
        if (view == null) {
            return;
        }
        Context context = AppManager.getInstance().getContext();
        if (isEInkSupported()) {
            view.setBackgroundColor(context.getResources().getColor(inkColorId, null));
        } else {
            view.setBackgroundColor(context.getResources().getColor(colorId, null));
        }
    }

    /**
     * Changes nothing except on pads. For example, ratio 0.5 on a 1600 px screen gives 800 px; the
     * fraction is truncated.
     */
    public static void setViewWidthByScreen(Context context, View view, float ratio) {
        boolean isPadScreen = isPadDevice(context);
        if (!isPadScreen) {
            return;
        }

        if (view == null) {
            return;
        }

        int screenWidth = getScreenWidth(context);
        ViewGroup.LayoutParams viewParam = view.getLayoutParams();
        if (viewParam == null) {
            return;
        }
        viewParam.width = (int) (ratio * screenWidth);
        view.setLayoutParams(viewParam);
    }

    /**
     * Forwards the mount only while DrivePaths.isEnabled() is false.
     */
    public static void onMediaMounted(Context context) {
        FilesLogger.logInfo(TAG, "ACTION_MEDIA_MOUNTED:PathConstants.isMainStorageMounted():"
                + DrivePaths.isEnabled());
        if (!DrivePaths.isEnabled()) {
            StorageHelper storageHelper = PathManager.getInstance().getStorageHelper();
            if (storageHelper != null) {
                storageHelper.onMounted(context);
            }
        }
    }

    /**
     * On E-ink devices hasFile is ignored and a single ink icon is used.
     */
    public static int getFolderIconRes(boolean isListType, boolean hasFile) {
        if (isListType) {
            if (isEInkSupported()) {
                return R.drawable.hidisk_icon_folder_ink_src;
            } else {
                return hasFile ? R.drawable.hidisk_icon_folder_has_file : R.drawable.hidisk_icon_folder;
            }
        } else {
            if (isEInkSupported()) {
                return R.drawable.hidisk_icon_folder_grid_ink_src;
            } else {
                return hasFile ? R.drawable.hidisk_icon_folder_grid_has_file : R.drawable.hidisk_icon_folder_grid;
            }
        }
    }

    /**
     * Reads one 4-bit field of the stored sort word, so the result is always 0..15. A which of -1
     * means "no slot" and gives 3. With a null category the value comes from getFlagsNibble
     * instead of the preferences.
     */
    public static int getSortField(SortCategory sortInfoEx, int which) {
        int sortField = 3;
        if (sortInfoEx != null) {
            if (-1 == which) {
                sortField = 3;
            } else {
                long sortType = getSortInfoTime(sortInfoEx);
                // Slot n sits at bits 4n..4n+3. For example, which = 2 with a stored 0xA30 gives
                // (0xA30 >> 8) & 0xF = 0xA = 10. The shift runs on a long, so slot 15 reaches the
                // top nibble.
                sortField = (int) ((sortType >> which * BIT_NUM) & MASK);
            }
        } else {
            sortField = getFlagsNibble(which);
        }

        return sortField;
    }

    /**
     * Copies slot pos of DEFAULT_SORT_INFO into storage, but only while isFirstBitSet(pos) is
     * false. For pos = 15 it shifts by 60 bits. The mask drops the sign bits that >> brings in.
     */
    public static void initDefaultSortAt(int pos) {
        if (!isFirstBitSet(pos)) {
            long sortPos = (SortDefaults.DEFAULT_SORT_INFO >> (pos * BIT_NUM)) & MASK;
            saveSortType(pos, sortPos);
        }
    }

    /**
     * True only on inward-folding devices in state 1 with display mode 2, or in state 2 with mode
     * 3. Throwable is caught so that errors, not only exceptions, from the fold API end as false.
     */
    public static boolean isHonorBaliFolded() {
        try {
            // if don't support honor Bali, direct return
            if (!HwFoldScreenManagerEx.isFoldable()) {
                return false;
            }

            // outward folding device, return
            if (!HwFoldScreenManagerEx.isInwardFoldDevice()) {
                return false;
            }

            if (HwFoldScreenManagerEx.getFoldableState() == 1) {
                return (HwFoldScreenManagerEx.getDisplayMode() == 2) ? true : false;
            }

            if (HwFoldScreenManagerEx.getFoldableState() == 2) {
                return (HwFoldScreenManagerEx.getDisplayMode() == 3) ? true : false;
            }
        } catch (Throwable throwable) {
            FilesLogger.logError("HiDiskCommonUtil", "isHonorBali error: " + throwable.toString());
        }
        return false;
    }

    /**
     * The checks run in order, and the first one that fails returns false. The country code
     * matters only when shouldUseHonorLayout() holds; otherwise ads are allowed.
     */
    public static boolean isCnAdAllowed(Context context) {
        if (!DeviceUtils.isSupported(context)) {
            return false;
        }
        if (isLimitedMode()) {
            return false;
        }
        final boolean isWisePad = Constants2.IS_EXCLUDED;
        final boolean isInFolderState = HiDiskCommonUtil.shouldUseHonorLayout();
        final String countryIsoCode = AccountManager3.getInstance().getCountryCode();
        final boolean isCountryIsoCodeOk = !TextUtils.isEmpty(countryIsoCode) && "CN".equalsIgnoreCase(countryIsoCode);
        if (isWisePad) {
            return false;
        }
        if (HiDiskCommonUtil.isEInkSupported()) {
            // eink device, no Ad
            return false;
        } else if (isInFolderState) {
            return isCountryIsoCodeOk;
        } else {
            return true;
        }
    }

    /**
     * Returns null when there is no context, or when reading or parsing fails.
     */
    public static AppFileConfig readAppFileConfig() {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            FilesLogger.logError(TAG, "get context failed");
            return null;
        }

        InputStream ism = null;
        BufferedReader bufferedReader = null;
        AppFileConfig appFileConfig = null;
        try {
            ism = context.getAssets().open("filemanager_dirConfig.txt");
            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            String line = bufferedReader.readLine();
            while (line != null) {
                buffer.append(line);
                line = bufferedReader.readLine();
            }
            String jsonStr = buffer.toString();
            Gson gson = new Gson();
            appFileConfig = gson.fromJson(jsonStr, AppFileConfig.class);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "Exception --> " + e.toString());
        } finally {
            closeQuietly(ism, TAG, "readAppInfosFromAssets ism");
            closeQuietly(bufferedReader, TAG, "readAppInfosFromAssets bufferedReader");
        }

        if (appFileConfig != null) {
            FilesLogger.logInfo(TAG, "readAppInfos parsed");
        }

        return appFileConfig;
    }

    /**
     * An existing bean is returned unchanged; paths and appId are then ignored.
     */
    public static RecentSourceListBean buildRecentSourceListBean(ArrayList<String> paths, RecentSourceListBean bean, String appId) {
        if (bean == null) {
            FilesLogger.logError(TAG, "queryOneSourceFileList: recentSourceListBean is null");
            bean = new RecentSourceListBean();
            bean.setAppId(appId);
            bean.setPath(paths);
            bean.setFileType(getDigitList());
            bean.setExtFiletype(getWildcardList());
        }
        return bean;
    }

    public static void setBackgroundResourceByMode(View view, int id, int inkId) {
        if (view == null) {
            return;
        }

        if (isEInkSupported()) {
            view.setBackgroundResource(inkId);
        } else {
            view.setBackgroundResource(id);
        }
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws. Pads wrap
     * their content; other devices get a fixed 40 dp.
     */
    public static void setHeightByOrientation(Context context, View view) {
        LinearLayout.LayoutParams viewParam = (LinearLayout.LayoutParams) ViewUtils.getLayoutParams(view);
        if (context == null || viewParam == null) {
            return;
        }
        if (isPadDevice(context)) {
            viewParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            viewParam.height = dpToPx(40);
        }

        view.setLayoutParams(viewParam);
    }


    /**
     * View types other than these three are left as they are.
     */
    public static void scrollToTop(View listview) {

        if (listview == null) {
            return;
        }

        if (listview instanceof ListView) {
            ((ListView) listview).setSelection(0); // scroll to the top.
        } else if (listview instanceof GridView) {
            // Unlike the other branches, the GridView selection is posted and runs later on the
            // view's queue.
            listview.post(new Runnable() {
                public void run() {
                    ((GridView) listview).setSelection(0);
                }
            });
        } else if (listview instanceof RecyclerView) {
            ((RecyclerView) listview).scrollToPosition(0);
        }
    }

    /**
     * True only when the account is logged in, the device folds and the login state is 1.
     */
    public static boolean shouldUseHonorLayout() {
        boolean isUseCbgLogin = false;
        Context context = AppManager.getInstance().getContext();
        final int loginState = getHwAccountLoginState(context);
        if (loginState == 1) {
            isUseCbgLogin = true;
        }
        return AccountManager3.getInstance().isLoggedIn() && isFoldDevice() && isUseCbgLogin;
    }


}
