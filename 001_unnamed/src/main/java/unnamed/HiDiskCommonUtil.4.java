package unnamed;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Switch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.FolderNickNameBean;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiDiskCommonUtil {
    private static final String TAG = "HiDiskCommonUtil";

    public static ConcurrentHashMap<String, String> pinyinCache = new ConcurrentHashMap<>();

    private static final String PKG_NICKNAME_FILE_NAME = "folder_nick_name_config.txt";
    public static volatile int pendingTaskCount = 0;
    public static volatile boolean isLoading = false;
    public static volatile ArrayList<CommonFileBean> cachedFileList = null;

    public static boolean hasNewPinyinLibrary = true;
    public static boolean isSelectMode = false;
    public static final boolean isFullScreenLayoutEnabled;
    public static final boolean isFoldable;
    public static boolean isReady = false;
    public static HashMap<CommonFileBean.From, Collator> collatorCache = new HashMap<>();
    public static Map<String, String> extraParams = new HashMap<>();
    public static Map<String, String> secondaryStrings = new HashMap<>();

    public static class LoginReportTask extends BackgroundTask
    {
        public String eventId;
        public String message;

        public LoginReportTask(String eventId, String message)
        {
            this.eventId = eventId;
            this.message = message;
        }

        @Override
        public void call()
        {
            try
            {
                ReportRecord report = new ReportRecord();
                report.setAppId("com.huawei.hidisk\u0001_cloud");
                report.setOperationName(AnalyticsCodes.getOperationName("07042"));
                report.setOperationCode("07042");
                report.setMessage(message);
                report.setResultCode(eventId);
                report.setUserId(SessionManager.getInstance().getUserId());
                ReportSender.send(report);
                UBAAnalyze.reportEvent("CKF", eventId, "msg", message);
            }
            catch (Exception e)
            {
                FilesLogger.e(TAG, "reportLoginResult exception: " + e.toString());
            }
        }

        @Override
        public TaskType.TaskCategory getEnum()
        {
            return TaskType.TaskCategory.DATA_ANALYZE;
        }
    }

    /**
     * 添加或修改包名到数据库
     *
     * @param name 包名
     * @param pkgName_nickName 包名的自定义昵称
     */
    public static boolean savePackageName2Db(String name, String pkgName_nickName) {
        // 数据库是否插入成功标志
        boolean success = false;

        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Cursor cursor = null;

        try {
            // 获取ContentResolver实例
            ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
            Uri uri = AppConfig.PKG_INFO_URI;
            // 查询
            cursor = contentResolver.query(uri, null, "file_pkg=?", new String[] {name}, null);

            // 插入数据
            ContentValues values = new ContentValues();
            if (null != cursor && cursor.getCount() != 0) {
                cursor.moveToNext();
                String dbNickName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
                // 数据库中已有自定义昵称则不再更新，否则写入昵称
                if (TextUtils.isEmpty(dbNickName)) {
                    values.put("file_nike_name", pkgName_nickName);
                    int rows =
                            contentResolver.update(uri, values, "file_pkg=?", new String[] {name});
                    if (rows != -1) {
                        success = true;
                    }
                }

                else {
                    success = true;
                }

            }

            else {
                // 没查到这个包名就插入到数据库
                values.put("file_nike_name", pkgName_nickName);
                values.put("file_pkg", name);

                Uri uri1 = contentResolver.insert(uri, values);
                FilesLogger.i(TAG, "uri --> " + uri1);

                if (null != uri1) {
                    success = true;
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "savePkgNameToDb: " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return success;
    }

    /**
     * 根据包名读取数据库中的自定义文件夹昵称
     *
     * @param folderPkg 包名
     * @return 自定义文件夹昵称
     */
    public static String getFolderNameByPkg(String folderPkg) {
        String nickName = "";
        ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(AppConfig.PKG_INFO_URI, null, "file_pkg=?",
                    new String[] {folderPkg}, null);

            if (null != cursor && cursor.moveToNext()) {
                nickName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFolderNameByPkg: " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return nickName;
    }

    /**
     * 内折叠屏设备在当前折叠状态下是否处于对应的显示模式
     *
     * @return true 显示模式与折叠状态对应
     */
    public static boolean isInwardFoldScreen() {
        try {
            if (!com.huawei.android.fsm.HwFoldScreenManagerEx.isFoldable()) {
                return false;
            }
            if (!com.huawei.android.fsm.HwFoldScreenManagerEx.isInwardFoldDevice()) {
                return false;
            }
            if (com.huawei.android.fsm.HwFoldScreenManagerEx.getFoldableState() == 1) {
                return com.huawei.android.fsm.HwFoldScreenManagerEx.getDisplayMode() == 2;
            } else if (com.huawei.android.fsm.HwFoldScreenManagerEx.getFoldableState() == 2) {
                return com.huawei.android.fsm.HwFoldScreenManagerEx.getDisplayMode() == 3;
            }
        } catch (Throwable e) {
            FilesLogger.e(TAG, "isHuaWeiBali error: " + e.toString());
        }
        return false;
    }

    public static String transliterateName(String name) {
        // 先取缓存的转写结果
        String pinyin = getSecondaryString(name);
        if (!TextUtils.isEmpty(pinyin)) {
            return pinyin;
        }
        if (TransliterationHelper.getInstance() == null) {
            return "";
        }
        StringBuilder sb = null;
        if (hasNewPinyinLibrary) {
            sb = new StringBuilder();
            ArrayList<TransliterationHelper.Item> out = null;
            try {
                out = TransliterationHelper.getInstance().transliterate(name);
            } catch (Throwable e) {
                FilesLogger.e(TAG, "TransliteratUtil error: " + e.toString());
                hasNewPinyinLibrary = false;
                sb = buildOldPinyinBuilder(name);
            }
            if (out != null) {
                for (TransliterationHelper.Item item : out) {
                    sb.append(item.text).append(" ");
                }
            }
        }
        else {
            sb = buildOldPinyinBuilder(name);
        }
        String result = sb.toString();
        putSharedParam(name, result);
        return result;
    }

    public static StringBuilder buildOldPinyinBuilder(String name) {
        StringBuilder sb;
        sb = new StringBuilder();
        ArrayList<TransliterationHelper.Item> rOut = null;
        try {
            rOut = OldTransliterator.getInstance().transliterate(name);
        } catch (Throwable e) {
            FilesLogger.e(TAG, "OldTransliteratUtil getSortNameBuilder error: " + e.toString());
            sb.append(name);
        }
        if (rOut != null) {
            for (TransliterationHelper.Item item : rOut) {
                sb.append(item.text).append(" ");
            }
        }
        return sb;
    }

    /**
     * 判断手动重命名文件夹时是否有输入错误
     *
     * @param textInputLayout 文本布局
     * @param name 输入的文件名
     * @return true: 输入错误
     */
    public static boolean checkRenameInputError(HwErrorTipTextLayout textInputLayout, String name,
            Context context) {
        if (null == context) {
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // 最后一个“.”之前不能为空
        int markIndex = name.lastIndexOf(".");
        if (markIndex >= 0) {
            String beforeMarkName = name.substring(0, markIndex);
            if (TextUtils.isEmpty(beforeMarkName)) {
                textInputLayout.setError(context.getString(R.string.tip_rename_input_error));
                return true;
            }
        }
        return false;
    }

    /**
     * 通过反射判断是否处于虚拟输入模式
     *
     * @return true 处于虚拟输入模式
     */
    public static boolean isInVirtualInputMode() {
        boolean isPcMode = DeviceUtils.isPcMode();
        boolean isVirtualInput = false;
        if (!isPcMode) {
            return false;
        }
        try {
            isVirtualInput = (Boolean) Class.forName("com.hihonor.android.pc.HwPCManagerEx")
                    .getMethod("isInVirtualInputMode").invoke(null);
        } catch (InvocationTargetException e) {
            FilesLogger.e(TAG,
                    "get HwPCUtilsEx.isInVirtualInputMode() Method InvocationTargetException: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            FilesLogger.e(TAG,
                    "get HwPCUtilsEx.isInVirtualInputMode() Method NoSuchMethodException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            FilesLogger.e(TAG,
                    "get HwPCUtilsEx.isInVirtualInputMode() Method IllegalAccessException: " + e.getMessage());
        } catch (ClassNotFoundException e) {
            FilesLogger.e(TAG,
                    "get HwPCUtilsEx.isInVirtualInputMode() Method ClassNotFoundException: " + e.getMessage());
        } catch (Exception e) {
            FilesLogger.e(TAG, "get HwPCUtilsEx.isInVirtualInputMode() Method Exception: " + e.getMessage());
        }
        FilesLogger.i(TAG, "get isInVirtualInputMode = " + isVirtualInput);
        return isVirtualInput;
    }

    /**
     * 读取存储在资产文件夹中的文件，并获取对应的自定义昵称
     *
     * @param context 上下文
     * @return 自定义昵称列表
     */
    public static ArrayList<FolderNickNameBean> readNickNameConfig(Context context) {
        String json = null;
        InputStream ism = null;
        StringBuffer buffer = null;
        ArrayList<FolderNickNameBean> jsonBean = null;
        BufferedReader bufferedReader = null;

        // 获得assets资源管理器
        try {
            ism = context.getAssets().open(PKG_NICKNAME_FILE_NAME);
            buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            json = buffer.toString();

            Gson gson = new Gson();
            jsonBean = gson.fromJson(json, new TypeToken<ArrayList<FolderNickNameBean>>() {}
                    .getType());

        } catch (Exception e) {
            FilesLogger.e(TAG, "HiDiskCommonUtil Exception --> " + e.toString());
        }finally {
            closeQuietly(ism, "HiDiskCommonUtil", "readNickNameConfig ism");
            closeQuietly(bufferedReader, "HiDiskCommonUtil", "readNickNameConfig bufferedReader");
        }

        return jsonBean;
    }

    /**
     * 存储图标到数据库的 file_icon 字段中
     *
     * @param bitmap 图标
     * @param name 包名
     */
    public static boolean saveIconToDb(Bitmap bitmap, String name) {
        Context context = AppContextHolder.getInstance().getContext();
        // 数据库是否插入成功标志
        boolean success = false;
        Cursor cursor = null;

        // 插入数据
        ContentValues values = new ContentValues();

        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = AppConfig.PKG_INFO_URI;
            cursor = contentResolver.query(uri, null, "file_pkg=?", new String[] {name}, null);

            if (null != cursor && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int iconIndex = cursor.getColumnIndex("file_icon");

                if (null != cursor.getBlob(iconIndex)) {
                    FilesLogger.i(TAG, name + " Already exists");
                    success = true;
                }

                else {
                    // 如果查到的包名没有设置图标，则直接更新到现有的包名下
                    byte[] addPic = bitmapToBytes(bitmap);
                    values.put("file_icon", addPic);
                    int rows =
                            context.getContentResolver().update(uri, values, "file_pkg=?", new String[] {name});
                    if (rows != -1) {
                        success = true;
                    }
                }

            }

            else {
                // 没查到这个包名就插入到数据库
                values.put("file_pkg", name);
                byte[] addPic = bitmapToBytes(bitmap);
                values.put("file_icon", addPic);

                Uri uri1 = context.getContentResolver().insert(uri, values);

                if (null != uri1) {
                    success = true;
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "saveIconToDb: " + e.toString());
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FilesLogger.e(TAG, "saveIconToDb cursor: " + e.toString());
                }
            }
        }
        return success;
    }

    /**
     * 根据 visible 显示或隐藏控件
     *
     * @param v 控件
     */
    public static void setViewVisible(View v, boolean visible) {
        if (null == v) {
            return;
        }

        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public static boolean isSameFile(CloudFileInfo info, CloudFileInfo fileinfo) {
        return (null != info && null != fileinfo) && ((!TextUtils.isEmpty(info.getFileId())
                && TextUtils.equals(info.getFileId(), fileinfo.getFileId()))
                || info.getLocalId() == fileinfo.getLocalId());
    }

    /**
     * 设置bean的宽、高属性
     * @param bean 要设置的bean
     * @param width 宽
     * @param height 高
     */
    public static void setBeanSize(CommonFileBean bean, int width, int height) {
        if (bean == null) {
            return;
        }
        bean.setWidth(width);
        bean.setHeight(height);
    }

    /**
     * 通过包名加载图标
     *
     * @param packageMgr 包管理器
     * @param pkgName 包名
     * @param thumbnailImageMap 图标集合
     * @return 加载的图标
     */
    public static Bitmap loadPackageIcon(PackageManager packageMgr, String pkgName,
                                         ThumbnailCache thumbnailImageMap, Context mContext) {
        return loadAppIcon(
                getPackageInfoSafe(packageMgr,pkgName), pkgName, mContext, packageMgr, thumbnailImageMap);
    }

    /**
     * 通过包信息加载图标
     *
     * @param pi 包信息
     * @param thumbnailImageMap 图标集合
     * @return 加载的图标
     */
    public static Bitmap loadAppIcon(PackageInfo pi, String name, Context mContext,
                                      PackageManager packageMgr, ThumbnailCache thumbnailImageMap) {
        if (pi != null && pi.applicationInfo != null) {
            Drawable iconDraw = packageMgr.getApplicationIcon(pi.applicationInfo);

            Bitmap icon = drawableToBitmap(iconDraw);

            RoundBitmapDrawable roundBitmapDrawable = new RoundBitmapDrawable(icon);
            thumbnailImageMap.put(roundBitmapDrawable, name);
            // 存入数据库
            saveIconToDb(icon, name);
            return icon;
        }

        else {
            // 默认返回的参数
            FilesLogger.i(TAG, "return default icon");

            if (DefaultPkgName.getInstance().getDefaultPkgMap().containsKey(name)) {
                return null;
            }

            return null;
        }
    }

    public static String getMappedName(String s, Map<String, String> pinyinMap) {
        if (pinyinMap == null) {
            return "";
        }

        return pinyinMap.get(s);
    }

    /**
     * 根据进程号获取进程名
     *
     * @param context 上下文
     * @param pid 进程号
     * @return 进程名，未找到时为 null
     */
    public static String getProcessNameByPid(Context context, int pid) {
        if (context == null) {
            return null;
        }
        Object systemService = context.getSystemService("activity");
        if (!(systemService instanceof ActivityManager)) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) systemService)
                .getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info == null || info.pid != pid) {
                continue;
            }
            return info.processName;
        }
        return null;
    }

    /**
     * 获取系统主题色
     * @return 主题色
     */
    public static TextHighlighter getAccentColorInfo(Context context) {
        TextHighlighter highlighter;
        int color = getCachedResult(context);
        if (color != 0) {
            highlighter = new TextHighlighter(color);
        } else {
            Resources resources = context.getResources();
            highlighter = new TextHighlighter(resources.getColor(R.color.emui_functional_blue));
        }
        return highlighter;
    }

    /**
     * 判断文件的来源类型
     * @param path 源文件的路径
     * @return int 文件的来源类型
     */
    public static int getFileSourceType(String path) {
        if (path == null) {
            return -1;
        }

        if (path.startsWith(AppConfig.getAppDataPath())) {
            return -1;
        }

        boolean isCleanup = false;
        String cleanPath = CleanupState.getRootPath();
        if (cleanPath != null && path.startsWith(cleanPath)) {
            isCleanup = true;
        }

        if (StorageManager2.getInstance().isSafeBoxPath(path) || isCleanup) {
            return 7;
        } else if (StorageManager2.getInstance().isInternalStoragePath(path)) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * 判断是否满足显示弹窗的条件
     *
     * @param context 上下文
     * @return true 可以显示
     */
    public static boolean shouldShowChinaDialog(Context context) {
        if (!DeviceUtils.isGuideAllowed(context)) {
            return false;
        }
        if (isExcludedDevice()) {
            return false;
        }
        final boolean isForeignBuild = AppConfig.isOverseaVersion;
        final boolean needsRegionCheck = isRegionCheckRequired();
        final String province = SessionManager.getInstance().getCountryCode();
        boolean isInChina = false;
        if (!TextUtils.isEmpty(province)) {
            isInChina = "CN".equalsIgnoreCase(province);
        }
        if (isForeignBuild) {
            return false;
        }
        if (SessionManager.getInstance().isRestrictedAccount()) {
            return false;
        }
        if (!needsRegionCheck) {
            return true;
        }
        return isInChina;
    }

    /**
     * 判断分享应用是否支持分享文件夹
     *
     * @return true 支持
     */
    public static boolean isFolderShareSupported() {
        try {
            ApplicationInfo applicationInfo = AppContextHolder.getInstance().getContext().getPackageManager()
                    .getApplicationInfo("com.huawei.nearby", PackageManager.GET_META_DATA);
            BaseBundle metaData;
            boolean isSupported;
            if (applicationInfo != null && (metaData = applicationInfo.metaData) != null) {
                isSupported = metaData.getBoolean("support_share_folder");
            } else {
                isSupported = false;
            }
            FilesLogger.i(TAG, "isSupportFolderShareByHwShare() result:" + isSupported);
            return isSupported;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FilesLogger.e(TAG, "isSupportFolderShareByHwShare() error:" + e.getMessage());
            return false;
        }
    }

    /**
     * 切换CheckBox 样式
     *
     * @param checkBox 复选框
     */
    public static void setCheckBoxInkStyle(CheckBox checkBox) {
        if (null == checkBox) {
            return;
        }
        if (HiDiskCommonUtil.isEInkSupported()) {
            checkBox.setButtonDrawable(R.drawable.checkbox_ink_src_selector);
        }
    }

    /**
     * 切换switch 样式
     * @param mSwitch 样式
     */
    public static void setSwitchStyle(Switch mSwitch) {
        if (mSwitch == null) {
            return;
        }
        if (HiDiskCommonUtil.isEInkSupported()) {
            Resources res = AppContextHolder.getInstance().getContext().getResources();
            mSwitch.setThumbDrawable( res.getDrawable(R.drawable.hwswitch_selector_inner_ink_src,null));
            mSwitch.setTrackDrawable( res.getDrawable(R.drawable.hwswitch_selector_track_ink_src,null));
        }
    }

    /**
     * 设置全面屏布局
     *
     * @param activity 界面
     * @param rootView 根view
     */
    public static void setFullScreenLayout(Activity activity, View rootView) {
        if (activity == null) {
            return;
        }
        if (RotationUtil.isFullScreenMode(activity) && isFullScreenLayoutEnabled) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    RotationUtil.applyInsetsListener(rootView, activity, new FileManagerInsetsListener(activity, true));
                }
            }
        }
    }

    /**
     * 将本地文件插入到ＭediaStore中。
     *
     * @param filePath 文件路径
     * @return uri
     */
    public static Uri insertMediaFile(String filePath) {
        Context context = AppContextHolder.getInstance().getContext();
        try {
            if (!TextUtils.isEmpty(filePath)) {
                // 判断数据库中是否已存在该文件
                Uri picsUri = getMediaUriFromPath(filePath);
                if (picsUri == null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"),
                        contentValues);
                }
                return picsUri;
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "insertMediaDb : " + e);
        }
        return null;
    }

    /**
     * 校验分享文件的路径，返回规范路径
     *
     * @param path 文件路径
     * @param context 上下文
     * @return 规范路径
     */
    public static String getCheckedSharePath(String path, Context context) throws Exception {
        if (path == null) {
            return null;
        }
        if (path.contains("../") || path.contains("..\\")) {
            FilesLogger.e(TAG, "path contains ..");
            throw new FileOperationException(4316, "path contain ..");
        }
        File cacheDir = context.getCacheDir();
        String canonicalPath = FileUtil.getFile(path).getCanonicalPath();
        if (cacheDir != null && canonicalPath.startsWith(cacheDir.getCanonicalPath())) {
            return canonicalPath;
        }
        // 私密目录下的文件不允许分享
        String[] privacyPaths = ((PrivacyConfig.PathProvider) null).getPrivacyPaths();
        for (String privacyPath : privacyPaths) {
            if (canonicalPath.startsWith(privacyPath)) {
                throw new IllegalStateException("privacy file can not share");
            }
        }
        return canonicalPath;
    }

    /**
     * 解析 text 去掉 prefix 长度后剩余部分的数字，无法解析时返回 0
     */
    public static int parseSuffixNumber(String prefix, String text) {
        int number = NumberUtil.parseInt(text.substring(prefix.length()));
        return number == Integer.MAX_VALUE ? 0 : number;
    }

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        String processName;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
                FilesLogger.i(TAG, "Application.getProcessPkgName:" + processName);
            } else {
                processName = getProcessNameByPid(context, android.os.Process.myPid());
            }
        } else {
            processName = null;
        }
        return processName;
    }

    public static void setFullScreenLayoutFlag(Activity activity, View rootView, boolean flag) {
        if (activity == null) {
            return;
        }
        if (RotationUtil.isFullScreenMode(activity) && isFullScreenLayoutEnabled) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    RotationUtil.applyInsetsListener(rootView, activity, new FileManagerInsetsListener(activity, flag));
                }
            }
        }
    }

}
