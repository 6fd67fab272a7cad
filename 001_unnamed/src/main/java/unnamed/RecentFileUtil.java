/*
 * Loads the quick-access source configuration, caches it, and turns it into SQL selection
 * fragments and on-disk file listings. loadRecentSourcesFromDb reads each row of the config table
 * into a RecentSourceListBean and publishes the keyed maps to RecentSourceCache. The selection
 * builders (getRecentSelection, getTypeSelection, shieldSubdirectoryPathSql, getExcludeSelection
 * and others) then read those cached beans to compose WHERE fragments over _data and mime_type. A
 * separate white-path list comes from a JSON string kept in the FILEMANAGER_SP preferences and
 * fills the static whitePathsMap, which the getWhiteFile* methods walk on disk to build FileInfo2
 * lists. Static caches and preference flags are shared by all callers without locking, so readers
 * copy whitePathsMap and the cached beans into concurrent collections before they iterate.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.android.os.BuildEx;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.RecentFileBean;
import com.huawei.hidisk.common.model.been.WhiteListSortBean;
import com.huawei.hidisk.common.model.been.recent.MediaScanConfigBean;
import com.huawei.hidisk.common.model.been.recent.MediaScanSourceListBean;
import com.huawei.hidisk.common.model.been.recent.QuickAccessCloudPathBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigDisplayEmptyBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigShowInTopBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigSortBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceLiseNameBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.ScanFileByTagBean;
import com.huawei.hidisk.common.model.been.recent.ScanWhiteListBean;
import com.huawei.hidisk.common.model.been.recent.ScanWhitePathsConfig;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.been.recent.SubdirectoryFileTypeBean;
import com.huawei.hidisk.common.model.been.recent.UploadCategoryPathBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件名最近工具类
 *
 */
public class RecentFileUtil {
    private static final String TAG = "RecentFileUtil";

    /**
     * Preferences file that holds every flag, counter and config string this class reads or writes
     * through PrefsUtil.
     */
    private static final String FILEMANAGER_SP = "FileManager_SP";

    /**
     * Holds the comma-joined media scan paths written by saveMediaScanPaths.
     * getSpecialScanMediaPaths treats an absent key as "use downloadDirs" and an empty string as
     * "no paths".
     */
    private static final String RECENT_SPECIAL_SCAN_MEDIA_PATH = "recent_special_scan_media_path";

    /**
     * Holds the wall-clock millis of the last gift text link check. A value of 0, which is also
     * the default when the key is absent, means no check was ever recorded.
     */
    private static final String GIFT_TEXT_LINK_CHECK_LAST_TIME = "gift_text_link_check_last_time_key";

    /* 刷新推荐数据库使用的列 start */
    private static final String FILE_PATH = "file_path";
    /**
     * toContentValues maps RecentFileBean fields to these columns one to one, and _id carries the
     * group id.
     */
    private static final String FILE_TYPE = "file_type";
    private static final String APP_PKG = "app_pkg";
    private static final String PRIMARY_DIRECTORY = "primary_directory";
    private static final String DATE_ADDED = "date_added";
    private static final String CARD_DATE_MODIFIED = "card_date_modified";
    /* 刷新推荐数据库使用的列 end */

    /**
     * 文件图标
     */
    private static final String ICON_RECENT = "icon_recent";

    /**
     * 最近类型 图片、音乐、视频
     */
    private static final int RECENT_TYPE_IMAGE = 0;
    /**
     * The codes 0, 1 and 2 also appear as the strings "0", "1" and "2" in the fileType lists and
     * in buildMimeTypeSelectionFromCodes. Changing a value here without changing those strings
     * would put them out of step.
     */
    private static final int RECENT_TYPE_AUDIO = 1;
    private static final int RECENT_TYPE_VIDEO = 2;

    /**
     * Counter read by getRecentScanCount with a default of 0. isScanCountZero and isScanCountTwo
     * compare against it.
     */
    private static final String RECENT_FILE_SCAN_COUNT = "recent_scan_count";

    /**
     * Key for the classification card string. getClassificationCard returns null until
     * setClassificationCard stores a value.
     */
    private static final String CLASS_HI_DISK = "classification_card";

    /**
     * Key for the raw white-path JSON. It is read into whitePathConfig by loadWhitePathConfig and
     * written by setWhitePathConfig.
     */
    private static final String RECENT_SPECIAL_SCAN_WHITE_PATH_CONFIG = "recent_special_scan_white_path_config";
    /**
     * JSON text that initWhitePathsMap parses as a ScanWhiteListBean. It is null until
     * loadWhitePathConfig or setWhitePathConfig runs, or when the preference is absent.
     */
    public static String whitePathConfig;
    /**
     * In-memory value only. It is set and read through setConfigVersion and getConfigVersion and
     * is never written to preferences.
     */
    public static long configVersion;
    /**
     * Maps a white-list config name to its relative scan paths, for configs whose using flag is 1.
     * It is a plain HashMap shared by all threads, so the readers below copy it with putAll before
     * they iterate.
     */
    public static HashMap<String, ArrayList<String>> whitePathsMap = new HashMap<>();

    // 需要过滤的目录
    public static final String[] excludedDirs = new String[] {"/Android/data/", "/log/", NetworkUtil.formatPath("/data/hw_init/")};
    //过滤短信附件目录(use like)
    public static final String[] excludedSubdirs = new String[] {"/tencent/micromsg/", "/attachment/"};
    // 特殊来源目录
    public static final String[] specialDirs = new String[] {"/Huawei Share", "/bluetooth", "/tencent/MicroMsg/WeiXin", "/tencent/MicroMsg/Download", "/Tencent/QQfile_recv", "/tencent/QQ_Images", "UCDownloads", "/Download/"};

    //下载管理默认扫描目录
    public static final String[] downloadDirs = new String[] {"/tencent/MicroMsg/Download", "/tencent/QQfile_recv"};

    // 匹配 Android/data、Android/obb 及 .thumbnails 目录下的路径
    public static final Pattern sandboxPathPattern = Pattern.compile("(?i)^/storage/[^/]+(?:/[0-9]+)?(?:/android/sandbox/([^/]+))?/(?:(?:android/(?:data|obb)(.)*$)|(?:(?:movies|music|pictures)/.thumbnails(.)*$))");

    /**
     * Maps a lower-cased folder path (with trailing slash) to the value isFileTypeHidden found for
     * it. That value is a RecentSourceCache app id or PathManager's display path.
     */
    public static HashMap<String, String> lowerCaseNameCache = new HashMap<>(); // LowerCaseNameCache
    /**
     * Maps a folder path, exactly as given, to the app id from
     * RecentSourceCache.findAppIdByFolder. A null or empty result is stored too, but
     * isFileTypeHidden looks such an entry up again, so only non-empty entries save a lookup.
     */
    public static HashMap<String, String> nameCache = new HashMap<>(); // NameCache
    /**
     * Maps firstNonEmpty(package, path) to the display name that getDisplayName resolved.
     */
    public static HashMap<String, String> appNameCache = new HashMap<>();

    static {
        new HashMap<>();
    }

    /**
     * 初始化同步本地数据库推荐信息
     */
    public static void loadRecentSourcesFromDb() {
        // initWhitePathsMap does nothing while whitePathsMap holds entries, so the clear() between
        // the two calls is what forces a rebuild from the freshly loaded JSON.
        loadWhitePathConfig();
        whitePathsMap.clear();
        initWhitePathsMap();
        // All the maps below are local. RecentSourceCache only receives them after the whole
        // cursor has been read, so readers see either the old data or the complete new data, not a
        // half-built set.
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        HashMap<String, String> enNames = new HashMap<>(); // en
        HashMap<String, String> zhNames = new HashMap<>(); // zh
        HashMap<String, RecentSourceListBean> recentSourceBeans = new HashMap<>(); // beans
        ArrayList<String> cloudSourcePaths = new ArrayList<>(); // paths
        HashMap<String, String> recentIcons = new HashMap<>(); // shorcutIcons
        HashMap<String, ArrayList<String>> recentSourcePaths = new HashMap<>(); // paths
        HashMap<String, String> subdirectories = new HashMap<>(); // subdirectories
        Cursor cursor = null;
        try {
            // A null or empty cursor skips the row loop, but the cache setters after it still run
            // and receive empty maps.
            cursor = resolver.query(AppConfig.RECENT_SOURCE_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                int ridColumnIndex = cursor.getColumnIndex("rid");
                int appidColumnIndex = cursor.getColumnIndex("appid");
                int iconRecentColumnIndex = cursor.getColumnIndex(ICON_RECENT);
                int nameColumnIndex = cursor.getColumnIndex("name");
                int pathColumnIndex = cursor.getColumnIndex("path");
                int uidRegColumnIndex = cursor.getColumnIndex("uidReg");
                int fileTypeColumnIndex = cursor.getColumnIndex("fileType");
                int categoryColumnIndex = cursor.getColumnIndex("category");
                int indexColumnIndex = cursor.getColumnIndex("_index");
                int extraFileTypeIndex = cursor.getColumnIndex("extra_fileType");
                int showInTopColumnIndex = cursor.getColumnIndex("showInTop");
                int displayWithEmptyIndex = cursor.getColumnIndex("displayWithEmpty");
                int shieldSubdirectoryIndex = cursor.getColumnIndex("shield_subdirectory");
                int subdirectoryFileTypeIndex = cursor.getColumnIndex("SubdirectoryFileType");
                int supportUploadIndex = cursor.getColumnIndex("support_upload");
                int cloudPathIndex = cursor.getColumnIndex("cloud_path");
                int uploadCategoryIndex = cursor.getColumnIndex("upload_category");
                int scanFileByTagIndex = cursor.getColumnIndex("scan_file_by_tag");
                int receiveDownloadColumn = cursor.getColumnIndex("receive_download");
                // getCount was checked to be non-zero, so the do/while processes row 0 before the
                // first moveToNext.
                cursor.moveToFirst();

                do {
                    List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList = null;
                    ArrayList<ScanFileByTagBean> scanFileByTagBeans = null;
                    ArrayList<UploadCategoryPathBean> uploadCategoryPathBeen = null;
                    RecentSourceListBean recentSourceListBean = new RecentSourceListBean();
                    recentSourceListBean.setId(cursor.getString(ridColumnIndex));

                    String iconRecent = cursor.getString(iconRecentColumnIndex);
                    recentSourceListBean.setIconRecent(iconRecent);

                    String appid = cursor.getString(appidColumnIndex);
                    String mPath = cursor.getString(pathColumnIndex);
                    String name = cursor.getString(nameColumnIndex);
                    String fileType = cursor.getString(fileTypeColumnIndex);
                    String extFiletype = cursor.getString(extraFileTypeIndex);
                    String shieldSubdirectoryList = cursor.getString(shieldSubdirectoryIndex);
                    String displayWithEmpty = cursor.getString(displayWithEmptyIndex);
                    String showInTop = cursor.getString(showInTopColumnIndex);
                    String oSubdirectoryFileType = cursor.getString(subdirectoryFileTypeIndex);
                    // Only the exact string "1" enables upload. Null, "true" or any other value
                    // leaves supportUpload false.
                    boolean supportUpload = "1".equals(cursor.getString(supportUploadIndex));
                    String cloudPath = cursor.getString(cloudPathIndex);
                    String uploadCategory = cursor.getString(uploadCategoryIndex);
                    String scanFileByTagStr = cursor.getString(scanFileByTagIndex);
                    // The three JSON columns are parsed only when non-empty. Otherwise the bean
                    // keeps null for subdirectory rules, scan tags and upload categories.
                    if (!TextUtils.isEmpty(oSubdirectoryFileType)) {
                        subdirectoryFileTypeBeanList = parseSubdirectoryFileTypes(oSubdirectoryFileType);
                    }
                    if (!TextUtils.isEmpty(scanFileByTagStr)) {
                        scanFileByTagBeans = parseScanFileByTagBeans(scanFileByTagStr);
                    }
                    if (!TextUtils.isEmpty(uploadCategory)) {
                        uploadCategoryPathBeen = parseUploadCategoryPaths(uploadCategory);
                    }
                    RecentSourceLiseNameBean recentSourceLiseNameBean = new RecentSourceLiseNameBean();
                    RecentConfigShowInTopBean recentConfigShowInTopBean = new RecentConfigShowInTopBean();
                    RecentConfigDisplayEmptyBean recentConfigDisplayEmptyBean = new RecentConfigDisplayEmptyBean();
                    QuickAccessCloudPathBean quickAccessCloudPathBean = new QuickAccessCloudPathBean();

                    // 获取首页列表name
                    fillBeanFromString(recentConfigDisplayEmptyBean, displayWithEmpty);
                    // Each of these columns holds "normal,oversea". fillBeanFromString puts the
                    // first comma item into the normal field and the last item into the oversea
                    // field, so "A,B" gives normal A and oversea B, and "A" alone leaves oversea
                    // null.
                    fillBeanFromString(recentConfigShowInTopBean, showInTop);
                    fillBeanFromString(recentSourceLiseNameBean, name);

                    // The cloud path column follows the same "normal,oversea" layout.
                    // getUploadPathByRom then picks one of the two values for the running ROM.
                    fillBeanFromString(quickAccessCloudPathBean, cloudPath);
                    //根据当前版本获取对应的云路径（海外、国内）
                    String romCloudPath = quickAccessCloudPathBean.getUploadPathByRom();
                    //拼接云路径
                    if (!TextUtils.isEmpty(romCloudPath)) {
                        //此处拼接/Netdisk前缀 统一格式
                        cloudSourcePaths.add("/Netdisk" + romCloudPath);
                    }

                    // This list is separate from the one stored with setPath below. It goes into
                    // recentSourcePaths after HiDiskCommonUtil.configureShareName has been given
                    // it along with the name bean. A null path column makes splitPathList throw,
                    // and the outer catch then ends the whole load.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.addAll(splitPathList(mPath));
                    HiDiskCommonUtil.configureShareName(appid, recentSourceLiseNameBean, paths);
                    // appid keys every per-source map, so when two rows share an appid the later
                    // row replaces the earlier one in each map.
                    recentSourcePaths.put(appid, paths);
                    // Icons are recorded only for non-empty values, so an appid without an icon is
                    // absent from recentIcons rather than mapped to null.
                    if (!TextUtils.isEmpty(iconRecent)) {
                        recentIcons.put(appid, iconRecent);
                    }
                    // Adds an entry keyed by internal storage root plus each subdirectory path,
                    // lower-cased, pointing to this appid. isSubdirectoryTypeHidden uses this map
                    // for a quick reject.
                    putSubdirectoryMappings(appid, subdirectoryFileTypeBeanList, subdirectories);
                    recentSourceListBean.setIconShortcut(iconRecent);
                    // splitPathsOrEmpty needs at least one comma: "a,b" gives [a, b], but a single
                    // "a" gives an empty list, so that one shield entry is dropped.
                    recentSourceListBean.setShieldSubdirectory(splitPathsOrEmpty(shieldSubdirectoryList));
                    recentSourceListBean.setDisplayEmptyBean(recentConfigDisplayEmptyBean);
                    recentSourceListBean.setShowInTopBean(recentConfigShowInTopBean);
                    recentSourceListBean.setName(recentSourceLiseNameBean);

                    // 可以支持多语言兼容的map
                    enNames.put(appid, recentSourceLiseNameBean.getEn());
                    // A name column with only one item leaves getEn() null, so enNames can map an
                    // appid to null.
                    zhNames.put(appid, recentSourceLiseNameBean.getZhCn());

                    //按,分割path字符串，多个路径分别查询
                    recentSourceListBean.setPath(splitPathList(mPath));

                    recentSourceListBean.setUidReg(cursor.getString(uidRegColumnIndex));
                    // fileType is a JSON array such as ["0","2"]. Text that does not parse as an
                    // array gives an empty list, and the selection builders then skip this source.
                    recentSourceListBean.setFileType(parseJsonStringList(fileType));
                    recentSourceListBean.setCategory(cursor.getString(categoryColumnIndex));
                    recentSourceListBean.setIndex(cursor.getString(indexColumnIndex));
                    // Reads the same column as appid above, so getAppId matches the map key used
                    // for this bean.
                    recentSourceListBean.setAppId(cursor.getString(appidColumnIndex));
                    // splitCommaList drops a value that has no comma, so "nomediaType" alone gives
                    // [] while "nomediaType," gives [nomediaType]. Only the second form makes
                    // getBeansWithExtFileType pick this source.
                    recentSourceListBean.setExtFiletype(splitCommaList(extFiletype));
                    recentSourceListBean.setSubdirectoryFileTypeBeanList(subdirectoryFileTypeBeanList);
                    recentSourceListBean.setSupportUpload(supportUpload);
                    recentSourceListBean.setQuickAccessCloudPathBean(quickAccessCloudPathBean);
                    recentSourceListBean.setReceiveDownload(cursor.getInt(receiveDownloadColumn));
                    recentSourceListBean.setUploadCategory(uploadCategoryPathBeen);
                    recentSourceListBean.setScanFileByTagBeans(scanFileByTagBeans);
                    recentSourceBeans.put(appid, recentSourceListBean);
                } while (cursor.moveToNext());
            }
            // The five maps are passed together after the loop ends, so an exception on any row
            // prevents all of them from being published.
            RecentSourceCache.setRecentSourceData(enNames, zhNames, recentSourcePaths, recentSourceBeans, subdirectories);
            RecentSourceCache.setRecentIcons(recentIcons);
            // setCloudSourcePaths is called only when at least one row produced a cloud path; with
            // none, it is not called at all.
            if (cloudSourcePaths.size() > 0) {
                RecentSourceCache.setCloudSourcePaths(cloudSourcePaths);
            }
        } catch (Exception e) {
            // The catch sits outside the row loop. An exception on any row skips the remaining
            // rows and the RecentSourceCache updates above.
            FilesLogger.e(TAG, "PARSE CONFIG TABLE ERROR --> " + e.toString());
        } finally {
            // Runs on both the normal path and after the catch, so the cursor is closed even when
            // a row fails.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取显示名称
     *
     * @param appPkgName
     *            包名
     * @param path
     *            路径
     * @return 显示名称
     */
    public static String getDisplayName(String appPkgName, String path, ProgressCallback config, Map<String, String> nameMap) {
        String displayName = null;
        // Only the exact string "Netdisk" takes this branch. If getResources() returns null, the
        // method returns null.
        if ("Netdisk".equals(path)) {
            // 云空间的名称从字符串文件里面直接取
            Resources resources = AppManager.getInstance().getContext().getResources();
            if (resources != null) {
                displayName = resources.getString(R.string.hidisk_hw_net_disk);
            }
        } else {
            // Uses the package name as the key, or the path when the package is empty; with both
            // empty the key is "".
            String index = firstNonEmpty(appPkgName, path);
            displayName = getAppNameCache().get(index);
            // An empty cached value counts as a miss, so a name that resolved to "" or null is
            // looked up again on every call.
            if (TextUtils.isEmpty(displayName)) {
                displayName = AppUtils.getAppDisplayName(path, appPkgName, config, nameMap);
                // The result is cached even when null, and HashMap accepts the null value.
                getAppNameCache().put(index, displayName);
            }
        }
        return displayName;
    }

    /**
     * 返回第一个非空的字符串，都为空时返回""
     */
    public static String firstNonEmpty(String first, String second) {
        // firstNonEmpty("com.a", "/x") gives "com.a", firstNonEmpty(null, "/x") gives "/x", and
        // firstNonEmpty("", null) gives "".
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        if (!TextUtils.isEmpty(second)) {
            return second;
        }
        return "";
    }

    /**
     * 获取白名单路径
     */
    public static ArrayList<String> getWhitePaths(String key) {
        // The loops below run over the ConcurrentHashMap copy instead of the shared whitePathsMap.
        // The returned list is always a new ArrayList that callers may change.
        ArrayList<String> whitePaths = new ArrayList<>();
        ConcurrentHashMap<String, ArrayList<String>> tempWhitePaths = new ConcurrentHashMap<>();
        tempWhitePaths.putAll(whitePathsMap);
        // A non-empty key returns that config's paths, or an empty list when the name is unknown.
        // An empty or null key returns every config's paths joined in map order, with duplicates
        // kept.
        if (!TextUtils.isEmpty(key)) {
            ArrayList<String> tempPaths = tempWhitePaths.get(key);
            if (tempPaths == null) {
                return whitePaths;
            }
            whitePaths.addAll(tempPaths);
        } else {
            for (ArrayList<String> tempList : tempWhitePaths.values()) {
                if (tempList != null) {
                    whitePaths.addAll(tempList);
                }
            }
        }
        return whitePaths;
    }

    /**
     * 填充显示名称及安装状态
     *
     * @param appId
     *            包名
     * @return RecentConfigSortBean
     */
    public static RecentConfigSortBean fillInstalledDisplayName(String appId, PackageManager pManager,
                                                                RecentConfigSortBean rcsb, RecentSourceListBean recentSourceListBean,
                                                                HashMap<String, PackageInfo> appList) {
        // Stays "" unless a package label is found. getRecentAppName receives this value at the
        // end.
        String displayName = "";
        Resources resources = AppManager.getInstance().getContext().getResources();
        if (appId != null) {
            RecentSourceLiseNameBean recentSourceLiseNameBean = recentSourceListBean.getName();
            if (recentSourceLiseNameBean != null) {
                // The config name for the current language is set first and is replaced further
                // down only when getRecentAppName returns a non-empty name.
                rcsb.setDislpayName(recentSourceLiseNameBean.getNameWithLanguage());
            }
            // Installed defaults to false. It becomes true when appId, or the alias
            // PackageAliasManager gives for it, is a key of appList.
            rcsb.setInstalled(false);
            if (pManager != null && appList != null) {
                if (appList.containsKey(appId)) {
                    rcsb.setInstalled(true);
                    displayName = getAppLabel(appId, pManager, appList, displayName);
                } else {
                    // When appId itself is not installed, its alias is checked instead, and the
                    // label is then read from the alias package.
                    HashMap<String, String> aliasMap = PackageAliasManager.getInstance().getAliasMap();
                    if (aliasMap.containsKey(appId)) {
                        String aliasAppId = aliasMap.get(appId);
                        if (appList.containsKey(aliasAppId)) {
                            rcsb.setInstalled(true);
                            displayName = getAppLabel(aliasAppId, pManager, appList, displayName);
                        }
                    }
                }
            }
        }
        // Reached with appId null as well. In that case displayName is still "" and the bean keeps
        // whatever it had.
        String recentSourceDisplayName = AppUtils.getRecentAppName(appId, displayName, resources);
        if (!TextUtils.isEmpty(recentSourceDisplayName)) {
            rcsb.setDislpayName(recentSourceDisplayName);
        }
        return rcsb;
    }

    /**
     * 根据白名单配置初始化白名单路径
     */
    public static void initWhitePathsMap() {
        FilesLogger.i(TAG, "whiteFile initWhitePathsHashMap");
        // Does nothing when the map already has entries or no JSON is loaded. Callers that need a
        // rebuild, such as setWhitePathConfig and loadRecentSourcesFromDb, clear the map first.
        if (whitePathsMap.isEmpty() && !TextUtils.isEmpty(whitePathConfig)) {
            FilesLogger.i(TAG, "initWhitePathsHashMap  start");
            Gson gson = new Gson();
            // Gson throws JsonSyntaxException on malformed JSON. Nothing here catches it, so it
            // reaches the caller.
            ScanWhiteListBean scanWihteListBean = gson.fromJson(whitePathConfig, ScanWhiteListBean.class);
            // A version of "-1" turns the whole white list off, and the map then stays empty.
            if (scanWihteListBean != null && !"-1".equals(scanWihteListBean.getVersion())) {
                List<ScanWhitePathsConfig> tempConfigList = scanWihteListBean.getConfigList();
                if (tempConfigList != null) {
                    for (int i = 0; i < tempConfigList.size(); i++) {
                        ScanWhitePathsConfig config = tempConfigList.get(i);
                        // Only configs whose using flag is 1 contribute paths. Null entries are
                        // skipped.
                        if (config != null && 1 == config.getUsing()) {
                            List<String> tempWhitePaths = config.getScanPath();
                            // Gson builds List fields as ArrayList by default, so this check
                            // normally passes. A null scan path list fails instanceof and is
                            // skipped.
                            if (tempWhitePaths instanceof ArrayList) {
                                ArrayList<String> list = (ArrayList<String>) tempWhitePaths;
                                // Configs that share a name overwrite each other, so the last one
                                // in the list wins.
                                whitePathsMap.put(config.getName(), list);
                            }
                        }
                    }
                }
            }
        }
        FilesLogger.i(TAG, "whiteFile initWhitePathsHashMap end");
    }

    public static void ensureWhitePathsLoaded() {
        // Reloads from preferences only when the map is empty. If the stored config is missing,
        // disabled or has no active entries, every call reads preferences again.
        HashMap<String, ArrayList<String>> paths = whitePathsMap;
        if (paths == null || paths.size() == 0) {
            loadWhitePathConfig();
            initWhitePathsMap();
        }
    }

    public static boolean isWhitePathsEmpty() {
        return whitePathsMap.isEmpty();
    }

    /**
     * 从配置中读取白名单路径配置
     */
    public static void loadWhitePathConfig() {
        // Yields null when the key is absent. initWhitePathsMap then leaves the map as it is.
        whitePathConfig = PrefsUtil.getString(AppManager.getInstance().getContext(), FILEMANAGER_SP,
                RECENT_SPECIAL_SCAN_WHITE_PATH_CONFIG, (String) null);
    }

    /**
     * 保存白名单路径配置并重新初始化白名单路径
     *
     * @param config 白名单配置
     */
    public static void setWhitePathConfig(String config) {
        // The order matters. The field is set first because initWhitePathsMap reads it. If parsing
        // throws, the preference write after it is skipped, so a malformed config is never
        // persisted.
        whitePathConfig = config;
        whitePathsMap.clear();
        initWhitePathsMap();
        PrefsUtil.putString(AppManager.getInstance().getContext(), FILEMANAGER_SP,
                RECENT_SPECIAL_SCAN_WHITE_PATH_CONFIG, config);
    }

    /**
     * 扫描次数是否为0
     *
     * @return true扫描次数为0
     */
    public static boolean isScanCountZero() {
        return getRecentScanCount() == 0;
    }

    /**
     * 扫描次数是否为2
     *
     * @return true扫描次数为2
     */
    public static boolean isScanCountTwo() {
        return getRecentScanCount() == 2;
    }

    public static int getRecentScanCount() {
        // Returns 0 when the counter was never stored.
        return PrefsUtil.getInt(AppManager.getInstance().getContext(), FILEMANAGER_SP, RECENT_FILE_SCAN_COUNT, 0);
    }

    /**
     * 获取指定时间当天零点前推若干天的秒数
     *
     * @param dbModifiedTime 指定时间
     * @param iTypeDay 小于0 时为后推时间 大于0时为前推时间
     * @return 指定时间当天零点前推iTypeDay天后距离1970年的秒数
     */
    public static long getDaysAgoSeconds(long dbModifiedTime, int iTypeDay) {
        // 指定时间的日期
        String day = formatDate(dbModifiedTime, "yyyy-MM-dd");
        // 当天的零时
        long zeroTime = parseDateToMillis(day, "yyyy-MM-dd");
        // 前推时间
        return (zeroTime - iTypeDay * 24L * 60 * 60 * 1000) / 1000;
    }

    /**
     * 提示是否已点击
     *
     * @param isQuick
     *            提示类型
     * @return true 已点击
     */
    public static boolean isQuickTipClicked(String isQuick) {
        // Each type string gets its own flag key, "tip_isClicked_quick" plus the type. A null type
        // produces the key ending in "null".
        String quickClick = "tip_isClicked_quick" + isQuick;
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, quickClick, false);
    }

    /*
     * tip点击的标志位
     */
    public static void setQuickTipClicked(String isQuick, boolean isClicked) {
        String quickClick = "tip_isClicked_quick" + isQuick;
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, quickClick, isClicked);
    }

    /**
     * 根据字符串填充bean
     *
     * @param baseBean
     *            父类
     * @param result
     *            字符串
     */
    public static void fillBeanFromString(Object baseBean, String result) {
        // A null bean or an empty string leaves the bean untouched, so its fields keep their
        // defaults.
        if (baseBean == null || TextUtils.isEmpty(result)) {
            return;
        }
        // 获取首页列表name
        String[] items = result.split(",");
        // Any item after the first overwrites oversea, so "a,b,c" gives normal a and oversea c.
        // String.split drops trailing empty items, so "a," gives only normal a.
        String normal = null;
        String oversea = null;
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                normal = items[i]; // zh_cn
            } else {
                oversea = items[i]; // en
            }
        }
        // Beans of any other type fall through all the branches and are left unchanged.
        if (baseBean instanceof RecentSourceLiseNameBean) {
            RecentSourceLiseNameBean recentSourceLiseNameBean = (RecentSourceLiseNameBean) baseBean;
            recentSourceLiseNameBean.setZhCn(normal);
            recentSourceLiseNameBean.setEn(oversea);
        } else if (baseBean instanceof RecentConfigShowInTopBean) {
            RecentConfigShowInTopBean recentConfigShowInTopBean = (RecentConfigShowInTopBean) baseBean;
            recentConfigShowInTopBean.setTopNormal(normal);
            recentConfigShowInTopBean.setTopOversea(oversea);
        } else if (baseBean instanceof RecentConfigDisplayEmptyBean) {
            RecentConfigDisplayEmptyBean recentConfigDisplayEmptyBean = (RecentConfigDisplayEmptyBean) baseBean;
            recentConfigDisplayEmptyBean.setdisplayNormal(normal);
            recentConfigDisplayEmptyBean.setdisplayOversea(oversea);
        } else if (baseBean instanceof QuickAccessCloudPathBean) {
            QuickAccessCloudPathBean quickAccessCloudPathBean = (QuickAccessCloudPathBean) baseBean;
            quickAccessCloudPathBean.setNormal(normal);
            quickAccessCloudPathBean.setOversea(oversea);
        }
    }

    public static String formatDate(long dataTime, String fromate) {
        Date date = new Date(dataTime);
        // SimpleDateFormat uses the default locale and time zone, so the date string reflects the
        // device's local calendar day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromate);
        return simpleDateFormat.format(date);
    }

    /**
     * getDaysAgoSeconds formats a time as yyyy-MM-dd and parses it back here, which gives local
     * midnight in millis. It then subtracts iTypeDay times 86,400,000 ms and divides by 1000, so
     * iTypeDay 1 gives the start of the previous day in seconds and -1 gives the start of the next
     * day. A parse failure yields 0.
     */
    public static long parseDateToMillis(String dateTime, String fromate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromate);
        long result = 0L;
        try {
            result = simpleDateFormat.parse(dateTime).getTime();
        } catch (ParseException e) {
            FilesLogger.e(TAG, "getString to date error: " + e.toString());
        }
        return result;
    }

    /************************
     * 文件空间默认清理界面设置标志位 和 已经进入过文件默认清理界面标志位 start
     ********************************/
    public static void setEnterFileSpaceClean() {
        // Set-only flag: this class offers no way to reset it to false.
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "key_enter_file_space_clean", true);
    }

    public static boolean isEnterFileSpaceClean() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "key_enter_file_space_clean", false);
    }

    /**
     * Also set-only, and read back by isShowFileSpaceCleanTip with a default of false.
     */
    public static void setShowFileSpaceCleanTip() {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "key_show_file_space_clean_tip", true);
    }

    public static boolean isShowFileSpaceCleanTip() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "key_show_file_space_clean_tip", false);
    }

    /************************ 文件空间默认清理界面设置标志位 和 已经进入过文件默认清理界面标志位
     * end ******************************/

    /**
     * 礼品文字链是否需要检查（距上次检查超过一天或从未检查）
     */
    public static boolean isGiftCheckDue() {
        long lastCheckTime = getGiftCheckTime();
        // True when at least 86,400,000 ms have passed since the stored time or nothing was stored
        // (0). For example, a check 23 hours ago gives false and one 25 hours ago gives true.
        return System.currentTimeMillis() - lastCheckTime >= 24 *60 * 60 * 1000 || lastCheckTime == 0;
    }

    /**
     * 获取礼品文字链上次检查时间
     */
    public static long getGiftCheckTime() {
        // Defaults to 0 when the key is absent, which isGiftCheckDue reads as "never checked".
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), FILEMANAGER_SP, GIFT_TEXT_LINK_CHECK_LAST_TIME, 0L);
    }

    /**
     * 设置礼品文字链检查时间
     *
     * @param lasCheckTime 检查时间
     */
    public static void setGiftCheckTime(long lasCheckTime) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), FILEMANAGER_SP, GIFT_TEXT_LINK_CHECK_LAST_TIME, lasCheckTime);
    }

    /**
     * 设置自动上传点击取消的次数
     *
     * @param type 类型
     * @param number 点击取消的次数
     */
    public static void setAutoUploadClickCancel(String type, int number) {
        // Each type gets its own counter key, "auto_upload_click_cancel" plus the type.
        String autoUpload = "auto_upload_click_cancel" + type;
        PrefsUtil.putInt(AppManager.getInstance().getContext(), FILEMANAGER_SP, autoUpload, number);
    }

    /**
     * 获取自动上传的取消点击的次数
     *
     * @param isQuick 类型
     * @return 点击取消的次数
     */
    public static Integer getAutoUploadClickCancel(String isQuick) {
        // Reads the same key pattern as setAutoUploadClickCancel and returns 0 when unset.
        String autoUpload = "auto_upload_click_cancel" + isQuick;
        return PrefsUtil.getInt(AppManager.getInstance().getContext(), FILEMANAGER_SP, autoUpload, 0);
    }

    /**
     * 保存媒体扫描路径配置
     *
     * @param mediaScanConfigBean 媒体扫描配置
     */
    public static void saveMediaScanPaths(MediaScanConfigBean mediaScanConfigBean) {
        // A null bean passes null to PrefsUtil.putString.
        String scanPaths = null;
        if (mediaScanConfigBean != null) {
            // Version "-1" stores "", which getSpecialScanMediaPaths reads as an empty path array
            // rather than the download defaults.
            if (mediaScanConfigBean.getVersion() != null && "-1".equals(mediaScanConfigBean.getVersion())) {
                // 获取版本号，判断数据
                scanPaths = "";
            } else {
                // Every path of every enabled config is followed by a comma, so paths [a, b] give
                // "a,b,". split(",") drops the trailing empty item when the value is read back.
                // With no enabled paths the stored value is "".
                StringBuilder sb = new StringBuilder();
                List<MediaScanSourceListBean> tempConfigList = mediaScanConfigBean.getConfigList();
                if (tempConfigList != null && tempConfigList.size() > 0) {
                    for (int i = 0; i < tempConfigList.size(); i++) {
                        MediaScanSourceListBean mediaScanSourceListBean = tempConfigList.get(i);
                        if (mediaScanSourceListBean != null) {
                            if (mediaScanSourceListBean.getUsing() == 1) {
                                // An enabled config is expected to carry a non-null scan path
                                // list, because size() is called on it directly.
                                List<String> paths = mediaScanSourceListBean.getScanPath();
                                for (int j = 0; j < paths.size(); j++) {
                                    sb.append(paths.get(j));
                                    sb.append(",");
                                }
                            }
                        }
                    }
                }
                scanPaths = sb.toString();
            }
        }
        PrefsUtil.putString(AppManager.getInstance().getContext(), FILEMANAGER_SP, RECENT_SPECIAL_SCAN_MEDIA_PATH, scanPaths);
    }

    public static String[] getSpecialScanMediaPaths() {
        // Three cases: null (never saved) falls back to getDownloadPaths(), "" gives an empty
        // array, and anything else is split on commas.
        String paths = PrefsUtil.getString(AppManager.getInstance().getContext(), FILEMANAGER_SP, RECENT_SPECIAL_SCAN_MEDIA_PATH, (String) null);
        if (paths == null) {
            return getDownloadPaths();
        } else if ("".equals(paths)) {
            return new String[0];
        } else {
            return paths.split(",");
        }
    }

    public static final String[] getDownloadPaths() {
        // Returns a clone so callers cannot change the shared static array.
        return downloadDirs.clone();
    }

    public static String getTypeSelection(int recentType) {
        // Builds one OR chain of "_data like 'root/folder/%'" terms. The terms come from sources
        // whose extra file types mark nomediaType and whose fileType list contains the code for
        // recentType. Each source folder is paired with each mounted root.
        StringBuilder selection = new StringBuilder();
        List<String> mountedStoragePaths = getMountedStoragePaths();
        CopyOnWriteArrayList<RecentSourceListBean> recentNoMedia = getBeansWithExtFileType();
        for (RecentSourceListBean recentSourceBean : recentNoMedia) {
            List<String> fileTypeList = recentSourceBean.getFileType();
            List<String> tempFileTypeList = new ArrayList<>();
            // The contains checks run on a copy of the bean's list, not on the list the bean
            // holds.
            tempFileTypeList.addAll(fileTypeList);
            // Image maps to "0", audio to "1", and any other recentType, not only video, checks
            // "2".
            boolean isThirdType = (recentType == RECENT_TYPE_IMAGE ? tempFileTypeList.contains("0") :
                    (recentType == RECENT_TYPE_AUDIO ? tempFileTypeList.contains("1") :
                            tempFileTypeList.contains("2")));
            if (!isThirdType) {
                continue;
            }
            List<String> recentSourcePaths = recentSourceBean.getPath();
            appendSelectionForPaths(selection, recentSourcePaths, mountedStoragePaths);
        }
        if (selection.length() > 0) {
            selection.append(")");
        }
        return selection.toString();
    }

    /**
     * 返回最近界面扫描路径查询的条件语句
     *
     * @param model 0 图片，1 音乐，2 视频，其他为包含媒体类型的全部小项
     * @return 查询条件
     */
    public static String getRecentSelection(int model) {
        // Codes 0 to 2 build a single-type condition. Any other code, such as -1 from
        // getNoMediaSelection, ORs together one group per media-typed source.
        if (model == RECENT_TYPE_IMAGE || model == RECENT_TYPE_AUDIO || model == RECENT_TYPE_VIDEO) {
            return buildTypeCondition(model);
        } else {
            StringBuilder selection = new StringBuilder();
            List<String> mountedStoragePaths = getMountedStoragePaths();
            CopyOnWriteArrayList<RecentSourceListBean> recentNoMedia = getBeansWithExtFileType();
            for (RecentSourceListBean recentSourceBean : recentNoMedia) {
                List<String> fileTypeList = recentSourceBean.getFileType();
                List<String> tempFileTypeList = new ArrayList<>();
                tempFileTypeList.addAll(fileTypeList);
                // Sources whose fileType list has none of the media codes are skipped. This also
                // keeps buildPathTypeSelection from ever receiving an empty list.
                boolean isMediaType = (tempFileTypeList.contains("0") || tempFileTypeList.contains("1") || tempFileTypeList.contains("2"));
                if (!isMediaType) {
                    continue;
                }
                List<String> recentSourcePaths = recentSourceBean.getPath();
                // Each group starts with " OR (", so a non-empty result begins with " OR " and has
                // to be appended after an existing condition. With no matching source the result
                // is "".
                appendSelectionForTypes(selection, tempFileTypeList, recentSourcePaths, mountedStoragePaths);
            }
            return selection.toString();
        }
    }

    public static String getNoMediaSelection() {
        // -1 is not one of the three type codes, so getRecentSelection takes its multi-source
        // branch.
        return getRecentSelection(-1);
    }

    /**
     * 返回最近界面扫描路径查询的条件语句基类
     *
     * @param recentType 0 图片，1 音乐，2 视频
     * @return 查询条件
     */
    public static String buildTypeCondition(int recentType) {
        // With path terms present the result is " AND <paths> AND media_type = 0 AND mime_type
        // LIKE '...'", for example ending in 'image/%' for code 0. With no terms it is "", so the
        // caller's query gets no extra clause.
        StringBuilder condition = new StringBuilder();
        String typeCondition = getTypeSelection(recentType);
        if (typeCondition.length() > 0) {
            condition.append(" AND ")
                .append(typeCondition)
                .append(" AND ")
                .append(buildMediaTypeSelection(recentType));
        }
        return condition.toString();
    }

    public static StringBuilder buildMediaTypeSelection(int recentType) {
        // Returns a StringBuilder, not a String, which buildTypeCondition appends directly.
        return new StringBuilder().append("media_type = 0").append(" AND ").append(getMediaTypeSelection(recentType));
    }

    public static void appendSelectionForTypes(StringBuilder selection, List<String> tempFileTypeList,
            List<String> recentSourcePaths, List<String> mountedStoragePaths) {
        // Wraps every folder × root term in one pair of parentheses. Folders are joined with " OR
        // ", and roots within a folder with "OR ". The missing leading space there works because
        // each term begins with "(".
        selection.append(" OR (");
        for (int i = 0; i < recentSourcePaths.size(); i++) {
            String folder = recentSourcePaths.get(i);
            if (i > 0) {
                selection.append(" OR ");
            }
            for (int k = 0; k < mountedStoragePaths.size(); k++) {
                String tempRoot = mountedStoragePaths.get(k);
                if (k > 0) {
                    selection.append("OR ");
                }
                // The fileType list is non-empty here because getRecentSelection only calls this
                // for sources with a media code, so the null return of buildPathTypeSelection does
                // not occur on this path.
                String selectionText = buildPathTypeSelection(tempFileTypeList, tempRoot, folder);
                selection.append(selectionText);
            }
        }
        selection.append(")");
    }

    public static void appendSelectionForPaths(StringBuilder selection, List<String> recentSourcePaths,
            List<String> mountedStoragePaths) {
        // A null or empty list appends nothing and so opens no parenthesis.
        if (recentSourcePaths == null || recentSourcePaths.isEmpty()) {
            return;
        }
        for (String folder : recentSourcePaths) {
            if (folder.endsWith("/*")) {
                folder = folder.replace("/*", "");
            }
            for (String tempRoot : mountedStoragePaths) {
                // The first term overall opens "(", which getTypeSelection closes. This depends on
                // the same builder being passed for every source, because the check uses the
                // builder's total length.
                if (selection.length() == 0) {
                    selection.append("(");
                } else {
                    selection.append(" or ");
                }
                selection.append("_data like '").append(tempRoot).append("/").append(folder).append("/%'");
            }
        }
    }

    public static String buildPathTypeSelection(List<String> fileTypeCodes, String root, String folderPath) {
        // 类型列表为空时返回null
        if (fileTypeCodes.isEmpty()) {
            // An empty type list yields null, not "".
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String noMediaSelection = "";
        if (folderPath.endsWith("/*")) {
            builder.append("(");
            folderPath = folderPath.replace("/*", "");
            noMediaSelection = " OR ((mime_type NOT LIKE 'image%' AND media_type != 1 AND mime_type NOT LIKE 'audio%' AND media_type != 2 AND mime_type NOT LIKE 'video%' AND media_type != 3) OR mime_type is null))";
        }
        // 判断是否是没有文件类型要求的推荐小项
        boolean isNoMeiaType = TextUtils.isEmpty(noMediaSelection);
        // 根路径
        builder.append("(_data LIKE '");
        builder.append(root);
        builder.append("/");
        builder.append(folderPath);
        builder.append("/%' AND ");
        // 如果不是没有文件类型要求的推荐小项，就添加括号匹配noMediaSelection
        if (!isNoMeiaType) {
            builder.append(" (");
        }
        // 代表类型的数字，根据需求转化为具体的条件
        builder.append(buildMimeTypeSelectionFromCodes(fileTypeCodes));
        // 如果有没有文件类型要求的推荐小项，追加条件添加到条件的最后
        builder.append(noMediaSelection);
        // Closes the "(_data LIKE" group. The branch below adds the second closer for the wildcard
        // case.
        builder.append(" )");
        // 如果不是没有文件类型要求的推荐小项右边加一个右括号
        if (!isNoMeiaType) {
            builder.append(" )");
        }
        return builder.toString();
    }

    /**
     * 将类型编码转化为mime_type查询条件
     *
     * @param fileTypeCodes 类型编码 0 图片，1 音乐，2 视频
     * @return 查询条件
     */
    public static String buildMimeTypeSelectionFromCodes(List<String> fileTypeCodes) {
        StringBuilder selection = new StringBuilder();
        // The opener " ( " is exactly three characters, which is why the check below uses length()
        // > 3 to tell whether a condition was already added.
        selection.append(" ( ");
        for (int i = 0; i < fileTypeCodes.size(); i++) {
            String code = fileTypeCodes.get(i);
            // " OR " goes only before a "0", "1" or "2" code when a condition was already added.
            // Other codes add no condition. ["0","2"] gives " ( mime_type LIKE
            // 'image/%' OR mime_type LIKE 'video/%' )".
            if (selection.length() > 3 && ("0".equals(code) || "1".equals(code) || "2".equals(code))) {
                selection.append(" OR ");
            }
            if ("0".equals(code)) {
                selection.append("mime_type LIKE 'image/%'");
            }
            if ("1".equals(code)) {
                selection.append("mime_type LIKE 'audio/%'");
            }
            if ("2".equals(code)) {
                selection.append("mime_type LIKE 'video/%'");
            }
        }
        // Codes outside 0 to 2 add nothing, so ["9"] yields " (  )".
        return selection.append(" )").toString();
    }

    public static HashMap<String, String> getAppNameCache() {
        // These getters return the live static maps, so a caller's writes or clear() affect every
        // other user of the cache.
        return appNameCache;
    }

    public static HashMap<String, String> getNameCache() {
        return nameCache;
    }

    public static HashMap<String, String> getLowerCaseNameCache() {
        return lowerCaseNameCache;
    }

    /**
     * 查询是否包含无分类的大标题
     *
     * @param fileTypeList 文件类型
     * @return true 包含无分类的大标题
     */
    public static boolean containsNoMediaType(List<String> fileTypeList) {
        // Both "nomediaType" and "nomediaType*" count. A null list returns false.
        return fileTypeList != null && (fileTypeList.contains("nomediaType") || fileTypeList.contains("nomediaType*"));
    }

    /**
     * 解析JSON格式
     *
     * @param jsonString
     *            json格式的字符串
     * @return 解析结果值
     */
    public static List<String> parseJsonStringList(String jsonString) {
        // The JSONArray constructor parses the whole text before the loop, so malformed text logs
        // and returns an empty list. Each element goes through toString, so [0,2] and ["0","2"]
        // both give "0" and "2".
        List<String> fileTypes = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(jsonString);
            for (int i = 0; i < json.length(); i++) {
                fileTypes.add(json.get(i).toString());
            }
        } catch (JSONException e) {
            FilesLogger.e(TAG, "JSONArray ERROR --> " + e.toString());
        }
        return fileTypes;
    }

    /**
     * 按逗号分割字符串，不含逗号时返回空列表
     *
     * @param joined 拼接字符串
     * @return 解析结果值
     */
    public static List<String> splitCommaList(String joined) {
        // Empty items are dropped, so "a,,b" gives [a, b]. A value with no comma gives [].
        List<String> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(joined) && joined.contains(",")) {
            for (String item : joined.split(",")) {
                if (!TextUtils.isEmpty(item)) {
                    tempList.add(item);
                }
            }
        }
        return tempList;
    }

    /**
     * 扩展类型包含无媒体类型的推荐小项
     *
     * @return 推荐小项的列表
     */
    public static CopyOnWriteArrayList<RecentSourceListBean> getBeansWithExtFileType() {
        // Iterates a ConcurrentHashMap copy of the cached beans, so the output order follows that
        // map, not the config's _index column.
        CopyOnWriteArrayList<RecentSourceListBean> outList = new CopyOnWriteArrayList<>();
        ConcurrentHashMap<String, RecentSourceListBean> tempSourceBean = new ConcurrentHashMap<>();
        // 高并发下，防止出现ConcurrentModificationException
        tempSourceBean.putAll(RecentSourceCache.getRecentSourceBeans());
        for (RecentSourceListBean recentSourceBean : tempSourceBean.values()) {
            if (recentSourceBean == null) {
                continue;
            }
            List<String> extFiletypes = recentSourceBean.getExtFiletype();
            if (extFiletypes != null) {
                // 高并发下，防止出现ConcurrentModificationException
                CopyOnWriteArrayList<String> tempFiletypes = new CopyOnWriteArrayList<>(extFiletypes);
                // The ext type list is also copied before the check, so the bean's own list is not
                // iterated here.
                if (containsNoMediaType(tempFiletypes)) {
                    outList.add(recentSourceBean);
                }
            }
        }
        return outList;
    }

    /**
     * 屏蔽子目录的查询条件
     *
     * @return 查询条件，没有屏蔽子目录时返回""
     */
    public static String shieldSubdirectoryPathSql() {
        // If the copy throws ConcurrentModificationException, the error is logged and whatever was
        // copied before it is used.
        ConcurrentHashMap<String, RecentSourceListBean> tempSourceBean = new ConcurrentHashMap<>();
        try {
            tempSourceBean.putAll(RecentSourceCache.getRecentSourceBeans());
        } catch (ConcurrentModificationException e) {
            FilesLogger.e(TAG, "shieldSubdirectoryPathSql().. " + e.toString());
        }
        StringBuilder selection = new StringBuilder();
        boolean hasShield = false;
        for (RecentSourceListBean recentSourceBean : tempSourceBean.values()) {
            if (recentSourceBean == null) {
                continue;
            }
            List<String> shieldSubdirectory = recentSourceBean.getShieldSubdirectory();
            if (shieldSubdirectory != null && !shieldSubdirectory.isEmpty()) {
                for (String subdirectory : shieldSubdirectory) {
                    if (!TextUtils.isEmpty(subdirectory)) {
                        // The storage roots are fetched again for every subdirectory, and each
                        // shielded subdirectory adds one NOT LIKE per root. Root R with
                        // subdirectory "a/b" gives " AND (_data NOT LIKE 'R/a/b%')". There is no
                        // trailing slash, so "R/a/bc" is excluded as well.
                        List<String> storagePaths = PathManager.getInstance().getExternalStoragePaths();
                        String sdCardPath = PathManager.getInstance().getUserStoragePath();
                        if (sdCardPath != null) {
                            storagePaths.add(sdCardPath);
                        }
                        if (storagePaths != null) {
                            for (int i = 0; i < storagePaths.size(); i++) {
                                String shieldPath = storagePaths.get(i) + "/" + subdirectory;
                                selection.append(" AND (_data NOT LIKE '");
                                selection.append(shieldPath);
                                selection.append("%')");
                            }
                        }
                        hasShield = true;
                    }
                }
            }
        }
        // Returns "" when no bean has a non-empty shield entry. Otherwise each clause starts with
        // " AND ", so the result is meant to be appended to an existing condition.
        return hasShield ? selection.toString() : "";
    }

    /**
     * 过滤隐藏文件及过滤目录的查询条件
     */
    public static String getExcludeSelection() {
        // Produces "(_data not like '%/.%' AND <one clause per excluded dir> AND <chat attachment
        // clause>)". '%/.%' drops any path with a segment that starts with a dot, whether a hidden
        // file or a file inside a hidden folder.
        StringBuilder selection = new StringBuilder();
        selection.append("(");
        selection.append("_data not like '%/.%'");
        selection.append(" AND ");
        appendExcludedDirsSelection(selection);
        selection.append(" AND ");
        appendExcludedSubdirsSelection(selection);
        return selection.append(")").toString();
    }

    public static void appendExcludedSubdirsSelection(StringBuilder selection) {
        // Uses only the first two excludedSubdirs entries, joined as '%first%second%', so a path
        // is excluded only when it contains both in that order. SQLite LIKE ignores ASCII case, so
        // the mixed-case entries still match.
        selection.append("_data not like '%");
        selection.append(excludedSubdirs[0]);
        selection.append("%");
        selection.append(excludedSubdirs[1]);
        selection.append("%'");
    }

    public static void appendExcludedDirsSelection(StringBuilder selection) {
        // Each entry becomes its own "_data not like '%dir%'" clause joined by " AND ". Nothing is
        // placed before the first clause, so the caller supplies the connector.
        for (int i = 0; i < excludedDirs.length; i++) {
            if (i > 0) {
                selection.append(" AND ");
            }
            selection.append("_data not like '%");
            selection.append(excludedDirs[i]);
            selection.append("%'");
        }
    }

    /**
     * 文档类型（不含text/html和text/plain）的mime_type查询条件
     */
    public static String getDocMimeTypeSelection() {
        // Gives "mime_type in ('a','b')" built from RecentSourceCache's doc mime types, skipping
        // text/html and text/plain. count puts commas only between the values that were kept.
        StringBuilder selection = new StringBuilder();
        selection.append("mime_type");
        selection.append(" in (");
        int count = 0;
        for (int i = 0; i < RecentSourceCache.getDocMimeTypes().length; i++) {
            String mimeType = RecentSourceCache.getDocMimeTypes()[i];
            if (!"text/html".equals(mimeType) && !"text/plain".equals(mimeType)) {
                if (count > 0) {
                    selection.append(",");
                }
                count++;
                selection.append("'");
                selection.append(mimeType);
                selection.append("'");
            }
        }
        return selection.append(")").toString();
    }

    /**
     * 特殊来源目录的查询条件，每项以" OR "开头
     */
    public static String getSpecialDirsOrSelection() {
        // Every special dir adds " OR (_data like '%dir%')". With % on both sides this is a
        // contains match, and the leading " OR " means the result extends an existing condition.
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < specialDirs.length; i++) {
            selection.append(" OR (_data like '%");
            selection.append(specialDirs[i]);
            selection.append("%')");
        }
        return selection.toString();
    }

    /**
     * 特殊来源目录的查询条件
     */
    public static String getSpecialDirsSelection() {
        // Same contains terms as getSpecialDirsOrSelection, but joined inside one pair of
        // parentheses so the result can stand alone.
        StringBuilder selection = new StringBuilder();
        selection.append("(");
        for (int i = 0; i < specialDirs.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append("(_data like '%");
            selection.append(specialDirs[i]);
            selection.append("%')");
        }
        return selection.append(")").toString();
    }

    /**
     * 路径前缀匹配的查询条件
     */
    public static String buildPathLikeSelection(ArrayList<String> paths) {
        // Prefix match on each path. ["/a", "/b"] gives " ( _data like '/a%' OR _data like '/b%' )
        // ", and an empty list gives "".
        StringBuilder selection = new StringBuilder();
        if (!paths.isEmpty()) {
            selection.append(" ( ");
            for (int i = 0; i < paths.size(); i++) {
                if (i != 0) {
                    selection.append(" OR ");
                }
                selection.append("_data");
                selection.append(" like '");
                selection.append(paths.get(i));
                selection.append("%'");
            }
            selection.append(" ) ");
        }
        return selection.toString();
    }

    /**
     * 获取挂载的存储路径（包括SD卡）
     */
    public static List<String> getMountedStoragePaths() {
        // Appends the user storage path, when there is one, to the list PathManager returned and
        // returns that list.
        List<String> storagePaths = PathManager.getInstance().getExternalStoragePaths();
        String sdCardPath = PathManager.getInstance().getUserStoragePath();
        if (sdCardPath != null) {
            storagePaths.add(sdCardPath);
        }
        return storagePaths;
    }

    /**
     * 获取内部存储路径，可选包括SD卡路径
     */
    public static ArrayList<String> getStorageRoots(boolean includeSdCard) {
        // The internal root always comes first. The SD card is added only when requested and
        // non-empty.
        ArrayList<String> roots = new ArrayList<>();
        roots.add(PathManager.getInstance().getInternalStoragePath());
        if (includeSdCard) {
            String sdCardPath = PathManager.getInstance().getUserStoragePath();
            if (!TextUtils.isEmpty(sdCardPath)) {
                roots.add(sdCardPath);
            }
        }
        return roots;
    }

    public static long getMaxGroupId(ArrayList<RecentFileBean> fileBeanList) {
        // Starts from 1, so an empty or null list gives 1 and group ids below 1 never lower the
        // result.
        long maxId = 1L;
        if (fileBeanList != null && fileBeanList.size() > 0) {
            for (RecentFileBean recentFileBean : fileBeanList) {
                long tempId = recentFileBean.getGroupId();
                maxId = tempId > maxId ? tempId : maxId;
            }
        }
        return maxId;
    }

    public static int saveRecentGroupData(ArrayList<RecentFileBean> fileBeanList) {
        // The delete removes every row whose _id matches one of the beans' group ids, for example
        // " _id in (3,5 ) ". bulkInsert then writes them again, so each group is replaced by id. A
        // null or empty list touches no table and returns 0.
        int result = 0;
        StringBuilder selection = new StringBuilder();
        selection.append(" _id in (");
        if (fileBeanList != null && fileBeanList.size() > 0) {
            ContentValues[] contents = new ContentValues[fileBeanList.size()];
            int len = fileBeanList.size();
            for (int i = 0; i < fileBeanList.size(); i++) {
                RecentFileBean fileBean = fileBeanList.get(i);
                ContentValues contentValues = toContentValues(fileBean);
                contents[i] = contentValues;
                selection.append(fileBean.getGroupId());
                if (i != len - 1) {
                    selection.append(",");
                }
            }
            selection.append(" ) ");
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            resolver.delete(AppConfig.RECENT_GROUP_URI, selection.toString(), null);
            result = resolver.bulkInsert(AppConfig.RECENT_GROUP_URI, contents);
            FilesLogger.i(TAG, "saveRecentGroupData count = " + result);
        }
        return result;
    }

    public static ContentValues toContentValues(RecentFileBean fileBean) {
        // getGroupId becomes the row _id, which is also the id that saveRecentGroupData deletes
        // by.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", fileBean.getGroupId());
        contentValues.put(FILE_PATH, fileBean.getPath());
        contentValues.put(FILE_TYPE, fileBean.getType());
        contentValues.put(APP_PKG, fileBean.getPkgName());
        contentValues.put(PRIMARY_DIRECTORY, fileBean.getPrimaryDirectory());
        contentValues.put(DATE_ADDED, fileBean.getLastUpdateTime());
        contentValues.put(CARD_DATE_MODIFIED, fileBean.getDateModified());
        return contentValues;
    }

    /**
     * 解析拼接字符串
     *
     * @param joinedPaths
     *            拼接字符串
     * @return 解析结果值
     */
    public static List<String> splitPathList(String joinedPaths) {
        // "a,b" gives [a, b], and "" gives [""] because String.split returns the whole string when
        // there is no match.
        List<String> tempList = new ArrayList<>();
        // Unlike splitPathsOrEmpty, a single path without a comma gives a one-item list. joinedPaths must
        // not be null.
        String[] paths = joinedPaths.split(",");
        for (int i = 0; i < paths.length; i++) {
            tempList.add(paths[i]);
        }
        return tempList;
    }

    public static int insertContentValues(ArrayList<ContentValues> cvList) {
        // Goes through the 1000-row batching in saveContentValues, which also clears cvList.
        return saveContentValues(MediaProjections.RECENT_ITEMS_URI, cvList);
    }

    public static void setRecentScanCount(int count) {
        PrefsUtil.putInt(AppManager.getInstance().getContext(), FILEMANAGER_SP, RECENT_FILE_SCAN_COUNT, count);
    }

    /**
     * 是否有分类
     *
     * @return 是否有分类
     */
    public static String getClassificationCard() {
        // Returns null until setClassificationCard has stored a value.
        return PrefsUtil.getString(AppManager.getInstance().getContext(), FILEMANAGER_SP, CLASS_HI_DISK, (String) null);
    }

    /**
     * @param cha 分类卡片配置
     */
    public static void setClassificationCard(String cha) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), FILEMANAGER_SP, CLASS_HI_DISK, cha);
    }

    /**
     * Returns the stored joined path string, or null when none was set.
     */
    public static String getQuickAccessUploadConfirm() {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), FILEMANAGER_SP,
                "quick_access_upload_confirm", (String) null);
    }

    public static void setQuickAccessUploadConfirm(String joinPath) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_upload_confirm", joinPath);
    }

    /**
     * Defaults to 0 when no version was stored.
     */
    public static long getQuickAccessConfigVersion() {
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), FILEMANAGER_SP,
                "sp_quick_access_config_version", 0L);
    }

    public static void setQuickAccessConfigVersion(long version) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), FILEMANAGER_SP,
                "sp_quick_access_config_version", version);
    }

    public static boolean isQuickAccessDisplayed() {
        // Defaults to true, unlike the other quick-access flags here. The setter stores its
        // argument as given.
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_display", true);
    }

    public static void setQuickAccessDisplayed(boolean hide) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_display", hide);
    }
    public static boolean isQuickAccessGuideShown() {
        // The guide flags below default to false and are stored as passed, with no transformation.
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_guide", false);
    }

    public static void setQuickAccessGuideShown(boolean isHide) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_guide", isHide);
    }

    public static boolean isCategoryGuideShown() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "category_guide", false);
    }
    public static void setCategoryGuideShown(boolean isHide) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "category_guide", isHide);
    }

    /**
     * Set-only: setQuickAccessSorted can only write true.
     */
    public static boolean isQuickAccessSorted() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_is_sort", false);
    }

    public static void setQuickAccessSorted() {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_is_sort", true);
    }

    public static boolean isQuickAccessMoved() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_moved", false);
    }

    public static void setQuickAccessMoved() {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILEMANAGER_SP, "quick_access_moved", true);
    }

    /**
     * Returns null until setOriginalSortOrder has stored a joined order string.
     */
    public static String getOriginalSortOrder() {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), FILEMANAGER_SP,
                "quick_access_original_sort", (String) null);
    }

    public static void setOriginalSortOrder(String joinedOrderString) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), FILEMANAGER_SP,
                "quick_access_original_sort", joinedOrderString);
    }

    public static String getAppLabel(String appId, PackageManager pManager, HashMap<String, PackageInfo> appList,
            String displayName) {
        // Returns the passed displayName unchanged when appList has no entry for appId or the
        // entry has no applicationInfo.
        String name = displayName;
        PackageInfo packageInfo = appList.get(appId);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                name = pManager.getApplicationLabel(applicationInfo).toString();
            }
        }
        return name;
    }

    /**
     * 返回该路径配置的显示的筛选条件
     *
     * @param path
     *            路径
     * @param recentSourceListBean
     *            推荐小项，其中有针对子目录的单独的筛选条件
     * @return 子目录的筛选条件
     */
    public static List<String> utilSubdirectory(String path, RecentSourceListBean recentSourceListBean) {
        // path is tested with contains against the lower-cased subdirectory path, so a path that
        // still has upper-case letters can miss a match. The first matching entry decides: its
        // showType is returned, or an empty list when it has none, which is the same result as no
        // match.
        List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList = recentSourceListBean.getSubdirectoryFileTypeBeanList();
        if (subdirectoryFileTypeBeanList != null && !subdirectoryFileTypeBeanList.isEmpty()) {
            for (SubdirectoryFileTypeBean subdirectoryBean : subdirectoryFileTypeBeanList) {
                if (subdirectoryBean == null) {
                    continue;
                }
                String subPath = subdirectoryBean.getPath();
                if (!TextUtils.isEmpty(subPath) && path.contains(subPath.toLowerCase(Locale.ENGLISH))) {
                    List<String> showType = subdirectoryBean.getShowType();
                    if (showType != null && !showType.isEmpty()) {
                        return showType;
                    }
                    return new ArrayList<>();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * 子目录配置下该文件类型是否不显示
     *
     * @param path 文件路径
     * @param type 文件类型
     * @param appId 推荐小项id
     * @return true 不显示
     */
    public static boolean isSubdirectoryTypeHidden(String path, int type, String appId) {
        if (appId != null && !TextUtils.isEmpty(path)) {
            // Quick reject: only paths whose key is in RecentSourceCache's subdirectory map can be
            // hidden by subdirectory rules.
            if (!RecentSourceCache.getSubdirectoryMap().containsKey(RecentSourceCache.toSubdirectoryKey(path))) {
                return false;
            }
            // The app's own subdirectory list is checked only after the global subdirectory map
            // confirms the path's key.
            RecentSourceListBean recentSourceListBean = RecentSourceCache.getRecentSourceBeans().get(appId);
            if (recentSourceListBean != null) {
                List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList = recentSourceListBean.getSubdirectoryFileTypeBeanList();
                if (subdirectoryFileTypeBeanList != null) {
                    // Iterates a copy, so the bean's own list is not the one being walked.
                    List<SubdirectoryFileTypeBean> tempList = new ArrayList<>();
                    tempList.addAll(subdirectoryFileTypeBeanList);
                    for (int i = 0; i < tempList.size(); i++) {
                        SubdirectoryFileTypeBean subdirectoryBean = tempList.get(i);
                        if (subdirectoryBean != null) {
                            String subPath = subdirectoryBean.getPath();
                            // Unlike utilSubdirectory, both sides are lower-cased here. The first
                            // matching entry decides: with type 2 and showType ["0","1"] the
                            // result is true (hidden). Entries need non-null path and showType.
                            if (path.toLowerCase(Locale.ENGLISH).contains(subPath.toLowerCase(Locale.ENGLISH))) {
                                return !subdirectoryBean.getShowType().contains(String.valueOf(type));
                            }
                        }
                    }
                }
            }
        }
        // Null appId, empty path, no cached bean or no matching entry all mean not hidden.
        return false;
    }

    /**
     * 文件所在目录的推荐配置下该文件类型是否不显示
     *
     * @param path 文件路径
     * @param type 文件类型
     * @return true 不显示
     */
    public static boolean isFileTypeHidden(String path, int type, boolean includeSubdirectory, boolean includeExternal,
            ProgressCallback config) {
        // An empty or null path counts as hidden.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        // Keeps the trailing slash, so "/a/b/c.jpg" gives "/a/b/". A path with no slash gives "".
        String folder = path.substring(0, path.lastIndexOf("/") + 1);
        String appId = getNameCache().get(folder);
        String configAppId = getLowerCaseNameCache().get(folder.toLowerCase(Locale.ENGLISH));
        // Reached when nameCache stored null for this folder and a display path was stored under
        // its lower-case key on an earlier call. The method then reports "not hidden" without
        // further lookups.
        if (appId == null && configAppId != null) {
            return false;
        }
        // The app id found is cached under the exact folder, even when it is null or empty.
        if (TextUtils.isEmpty(appId)) {
            appId = RecentSourceCache.findAppIdByFolder(folder, false, includeSubdirectory, includeExternal);
            getNameCache().put(folder, appId);
        }
        // With no app id from either cache, the display path is stored under the lower-case key,
        // so the next call for this folder returns at the early check above, as long as that
        // display path is non-null.
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(configAppId)) {
            String matchedAppId = PathManager.getInstance().getDisplayPath(folder, true, false, config);
            getLowerCaseNameCache().put(folder.toLowerCase(Locale.ENGLISH), matchedAppId);
        }
        // isSubdirectoryTypeHidden returns false straight away for a null appId.
        return isSubdirectoryTypeHidden(path, type, appId);
    }

    public static void setConfigVersion(long version) {
        // Kept in the static field only, so it resets when the process restarts.
        configVersion = version;
    }

    public static long getConfigVersion() {
        return configVersion;
    }

    /**
     * 将String解析成ScanFileByTagBean列表
     *
     * @param tempString 待解析数据
     * @return 解析后列表
     */
    public static ArrayList<ScanFileByTagBean> parseScanFileByTagBeans(String tempString) {
        // Malformed JSON or a non-array root is caught and logged. Elements parsed before a
        // failing element stay in the returned list, and null elements are skipped.
        ArrayList<ScanFileByTagBean> tempBeanList = new ArrayList<>();
        ScanFileByTagBean tempObj;
        Gson gson = new Gson();
        try {
            JsonArray tempArray = new JsonParser().parse(tempString).getAsJsonArray();
            for (JsonElement obj : tempArray) {
                tempObj = gson.fromJson(obj, ScanFileByTagBean.class);
                if (tempObj != null) {
                    tempBeanList.add(tempObj);
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "parserArray4ScanFileByTagClass parserArray :" + e.toString());
        }
        return tempBeanList;
    }

    /**
     * 将String解析成UploadCategoryPathBean列表
     *
     * @param json 待解析数据
     * @return 解析后列表
     */
    public static ArrayList<UploadCategoryPathBean> parseUploadCategoryPaths(String json) {
        // Same parsing and error handling as parseScanFileByTagBeans, for UploadCategoryPathBean.
        ArrayList<UploadCategoryPathBean> tempBeanList = new ArrayList<>();
        UploadCategoryPathBean tempObj;
        Gson gson = new Gson();
        try {
            JsonArray tempArray = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement obj : tempArray) {
                tempObj = gson.fromJson(obj, UploadCategoryPathBean.class);
                if (tempObj != null) {
                    tempBeanList.add(tempObj);
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "parserArray4UploadCategoryPathBean parserArray :" + e.toString());
        }
        return tempBeanList;
    }

    /**
     * 解析待解析的String到List<SubdirectoryFileTypeBean>
     *
     * @param tempStr 待解析字符串
     * @return 解析后List<SubdirectoryFileTypeBean>
     */
    public static List<SubdirectoryFileTypeBean> parseSubdirectoryFileTypes(String tempStr) {
        // Same pattern again, but failures are logged at info level instead of error.
        List<SubdirectoryFileTypeBean> tempBeanList = new ArrayList<>();
        SubdirectoryFileTypeBean tempObj;
        Gson gson = new Gson();
        try {
            JsonArray tempArray = new JsonParser().parse(tempStr).getAsJsonArray();
            for (JsonElement obj : tempArray) {
                tempObj = gson.fromJson(obj, SubdirectoryFileTypeBean.class);
                if (tempObj != null) {
                    tempBeanList.add(tempObj);
                }
            }
        } catch (Exception e) {
            FilesLogger.i(TAG, "parserArray :" + e.toString());
        }
        return tempBeanList;
    }

    /**
     * 解析拼接字符串
     *
     * @param joinedPaths 可以为空, 拼接字符串，多个路径通过逗号拼接
     * @return 解析结果值 不为空
     */
    public static List<String> splitPathsOrEmpty(String joinedPaths) {
        // Unlike splitPathList, null or a value without a comma gives [] here. "a,b" gives [a, b],
        // while "a" alone gives [].
        List<String> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(joinedPaths)) {
            int lastIndex = joinedPaths.lastIndexOf(",");
            if (lastIndex != -1) {
                String[] paths = joinedPaths.split(",");
                for (int i = 0; i < paths.length; i++) {
                    tempList.add(paths[i]);
                }
            }
        }
        return tempList;
    }

    /**
     * 记录子目录路径（小写）与推荐小项的对应关系
     */
    public static void putSubdirectoryMappings(String appId, List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList,
            HashMap<String, String> subdirectories) {
        // Keys use only the internal storage root. For example, root "/storage/emulated/0" with
        // subdirectory "Music/Sub" gives the key "/storage/emulated/0/music/sub". A later app with
        // the same subdirectory overwrites the entry.
        if (subdirectoryFileTypeBeanList != null) {
            String root = PathManager.getInstance().getInternalStoragePath() + "/";
            for (int i = 0; i < subdirectoryFileTypeBeanList.size(); i++) {
                StringBuilder builder = new StringBuilder(root);
                builder.append(subdirectoryFileTypeBeanList.get(i).getPath());
                subdirectories.put(builder.toString().toLowerCase(Locale.ENGLISH), appId);
            }
        }
    }

    public static String getMediaTypeSelection(int type) {
        // Codes other than 0 to 2 give "".
        String mediaTypeString = "";
        if (type == RECENT_TYPE_IMAGE) {
            mediaTypeString = "mime_type LIKE 'image/%'";
        } else if (type == RECENT_TYPE_AUDIO) {
            mediaTypeString = "mime_type LIKE 'audio/%'";
        } else if (type == RECENT_TYPE_VIDEO) {
            mediaTypeString = "mime_type LIKE 'video/%'";
        }
        return mediaTypeString;
    }

    /**
     * 统计白名单目录下的文件数及修改时间
     *
     * @return key为目录路径（小写）
     */
    public static Map<String, RecentConfigSortBean> getWhiteFolderSortInfo() {
        // When BuildEx.VERSION reports an SDK level below 23, the result is an empty map and no
        // folder is read.
        Map<String, RecentConfigSortBean> sortInfo = new HashMap<>();
        if (BuildEx.VERSION.EMUI_SDK_INT < 23) {
            return sortInfo;
        }
        // A null key means the paths of every white-list config.
        ArrayList<String> whitePaths = getWhitePaths((String) null);
        List<String> storagePaths = PathManager.getInstance().getExternalStoragePaths();
        String sdCardPath = PathManager.getInstance().getUserStoragePath();
        if (!TextUtils.isEmpty(sdCardPath)) {
            storagePaths.add(sdCardPath);
        }
        for (int i = 0; i < storagePaths.size(); i++) {
            String root = storagePaths.get(i);
            for (int j = 0; j < whitePaths.size(); j++) {
                RecentConfigSortBean sortBean = new RecentConfigSortBean();
                // The same lower-cased string is both the map key and the path opened on disk, for
                // example "/storage/emulated/0/docs/".
                String folderPath = (root + whitePaths.get(j) + "/").toLowerCase(Locale.ENGLISH);
                File folder = FileUtils.newFile(folderPath);
                // list() returns null when the folder is missing or not a directory, and such
                // folders get no entry.
                String[] names = folder.list();
                if (names != null) {
                    int fileNum = 0;
                    for (int k = 0; k < names.length; k++) {
                        String name = names[k];
                        // Counts names that do not start with a dot and either contain a dot or
                        // are not directories. So "a.txt" counts, a directory "v1.2" counts, and a
                        // directory "photos" does not.
                        if (!TextUtils.isEmpty(name) && !name.startsWith(".")
                                && (name.contains(".") || !new File(folderPath, name).isDirectory())) {
                            fileNum++;
                        }
                    }
                    // Stored in seconds, not millis.
                    long modifyTime = folder.lastModified() / 1000L;
                    sortBean.setFileNum(fileNum);
                    sortBean.setModifyTime(modifyTime);
                    sortInfo.put(folderPath, sortBean);
                }
            }
        }
        return sortInfo;
    }

    /**
     * 获取存在的白名单目录
     *
     * @param whitePaths 白名单相对路径
     * @return 目录列表
     */
    public static ArrayList<File> getWhiteFiles(ArrayList<String> whitePaths) {
        // Joins each white path to each storage root. The white paths are expected to begin with
        // "/" because no separator is inserted.
        FilesLogger.i(TAG, "whiteFile getWhiteFiles start");
        ArrayList<File> folders = new ArrayList<>();
        List<String> storagePaths = PathManager.getInstance().getExternalStoragePaths();
        String sdCardPath = PathManager.getInstance().getUserStoragePath();
        if (!TextUtils.isEmpty(sdCardPath)) {
            storagePaths.add(sdCardPath);
        }
        FilesLogger.i(TAG, "whiteFile getWhiteFiles mountedStoragePaths size: " + storagePaths.size());
        // The outer loop is over white paths and the inner one over roots, so the result is
        // grouped by white path.
        for (int i = 0; i < whitePaths.size(); i++) {
            String whitePath = whitePaths.get(i);
            for (int j = 0; j < storagePaths.size(); j++) {
                String root = storagePaths.get(j);
                if (!TextUtils.isEmpty(root)) {
                    String folderPath = root + whitePath;
                    // When isRVersion is true, only folders that match sandboxPathPattern are
                    // kept. "/storage/emulated/0/Android/data/pkg/files" matches, while
                    // "/storage/emulated/0/Download" is logged and skipped.
                    if (NetworkUtil.isRVersion() && !sandboxPathPattern.matcher(folderPath).matches()) {
                        FilesLogger.i(TAG, "whiteFile getWhiteFiles isRVersion continue, folderPath: " + folderPath);
                    } else {
                        File folder = FileUtils.newFile(folderPath);
                        if (folder.exists()) {
                            folders.add(folder);
                        } else {
                            FilesLogger.w(TAG, folderPath + "is not exists");
                        }
                    }
                }
            }
        }
        FilesLogger.i(TAG, "whiteFile getWhiteFiles end: list size: " + folders.size());
        return folders;
    }

    /**
     * 获取文件空间使用的白名单目录
     *
     * @param whitePaths 白名单相对路径
     * @param storagePaths 存储路径
     * @return 目录列表
     */
    public static ArrayList<File> getWhiteFilesForFileSpace(ArrayList<String> whitePaths, ArrayList<String> storagePaths) {
        // Same as getWhiteFiles, except that the roots come from the caller and no user storage
        // path is added.
        FilesLogger.i(TAG, "whiteFile getWhiteFilesForFileSpace start");
        ArrayList<File> folders = new ArrayList<>();
        FilesLogger.i(TAG, "whiteFile getWhiteFilesForFileSpace mountedStoragePaths size: " + storagePaths.size());
        for (int i = 0; i < whitePaths.size(); i++) {
            String whitePath = whitePaths.get(i);
            for (int j = 0; j < storagePaths.size(); j++) {
                String root = storagePaths.get(j);
                if (!TextUtils.isEmpty(root)) {
                    String folderPath = root + whitePath;
                    if (NetworkUtil.isRVersion() && !sandboxPathPattern.matcher(folderPath).matches()) {
                        FilesLogger.i(TAG,
                                "whiteFile getWhiteFilesForFileSpace isRVersion continue, folderPath: " + folderPath);
                    } else {
                        File folder = FileUtils.newFile(folderPath);
                        if (folder.exists()) {
                            folders.add(folder);
                        } else {
                            FilesLogger.w(TAG, folderPath + " is not exists");
                        }
                    }
                }
            }
        }
        FilesLogger.i(TAG, "whiteFile getWhiteFilesForFileSpace end: list size: " + folders.size());
        return folders;
    }

    /**
     * 获取白名单目录下的文件
     *
     * @param folders 白名单目录
     * @param indexMap key为路径+修改时间
     * @param fileCount 为-1时不排序不限数量，否则计数到500为止
     * @param types 文件类型
     * @param skipSizeFilter 不过滤小图片
     * @param includeEmptyFiles 包括空文件
     * @return 文件列表
     */
    public static ArrayList<FileInfo2> getWhiteFilesList(ArrayList<File> folders, HashMap<String, Integer> indexMap,
            int fileCount, int[] types, boolean skipSizeFilter, boolean includeEmptyFiles) {
        FilesLogger.i(TAG, "whiteFile getWhiteFilesList start");
        ArrayList<FileInfo2> result = new ArrayList<>();
        if (folders == null) {
            return result;
        }
        // A minimum of 1 byte applies only when filterSmall is set below.
        long minSize = 1L;
        boolean filterSmall;
        // The small-image filter applies only when the first type code is 0, skipSizeFilter is
        // false and CacheUtil reports a minimum size is needed. The threshold then comes from
        // HiDiskCommonUtil.
        if (types != null && types.length > 0 && !skipSizeFilter && "0".equals(String.valueOf(types[0]))) {
            filterSmall = CacheUtil.isMinSizeRequired();
            if (filterSmall) {
                minSize = HiDiskCommonUtil.getImageFilterSize(AppContext2.getContext());
            }
        } else {
            filterSmall = false;
        }
        // Stops when the running count reaches 500. A fileCount of -1 stays -1 through
        // increaseCount, so it never hits the cap.
        for (int i = 0; i < folders.size() && fileCount != 500; i++) {
            File folder = folders.get(i);
            File[] files = folder.listFiles();
            ArrayList<WhiteListSortBean> sortBeans = new ArrayList<>();
            if (files != null) {
                // Sorting happens only when fileCount is not -1. It uses WhiteListSortBean's
                // natural order on modification time, and empty files are dropped unless
                // includeEmptyFiles is true.
                sortWhiteListByTime(fileCount, files, sortBeans, includeEmptyFiles);
                for (int j = 0; j < sortBeans.size(); j++) {
                    File file = sortBeans.get(j).getFile();
                    if (file != null) {
                        FileInfo2 item = new FileInfo2();
                        item.initFromPathString(file.getPath());
                        item.setFile(file);
                        item.setFileSize(file.length());
                        String mimeType = MimeTypeUtils.getMimeType(file);
                        AppUtils.detectFileType(item, item.getFilePath(), mimeType);
                        // Hidden, .db, non-file, too-small or type-excluded items are dropped
                        // before they count toward the cap.
                        if (!shouldSkipWhiteFile(item, types, minSize, filterSmall)) {
                            item.setMineType(mimeType);
                            item.setFileParent(folder.getPath());
                            item.setDateModify(file.lastModified() / 1000L);
                            item.setLastModified(-1L);
                            // A null types array marks the item as coming from the recent view.
                            if (types == null) {
                                item.setFromRecent(true);
                            }
                            fileCount = increaseCount(fileCount);
                            // The key is the file path followed directly by the modification
                            // seconds, for example "/x/a.jpg" with 123 gives "/x/a.jpg123".
                            if (indexMap != null && indexMap.size() > 0) {
                                Integer index = indexMap.get(item.getFilePath() + item.getDateModify());
                                if (index != null) {
                                    item.setSortIndex(index.intValue());
                                }
                            }
                            result.add(item);
                            // Leaves only the inner loop. The outer loop condition then sees 500
                            // and stops.
                            if (fileCount == 500) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        FilesLogger.i(TAG, "whiteFile getWhiteFilesList end, tempList size: " + result.size());
        return result;
    }

    public static ArrayList<FileInfo2> getWhiteFileCachesForKeyUnsorted(String key, HashMap<String, Integer> indexMap,
            int[] types, boolean skipSizeFilter, boolean includeEmptyFiles) {
        // -1 turns off both sorting and the 500-item cap.
        return getWhiteFileCachesForKey(key, indexMap, -1, types, skipSizeFilter, includeEmptyFiles);
    }

    /**
     * 获取指定白名单配置（key为空时为全部）下的文件
     */
    public static ArrayList<FileInfo2> getWhiteFileCachesForKey(String key, HashMap<String, Integer> indexMap,
            int fileCount, int[] types, boolean skipSizeFilter, boolean includeEmptyFiles) {
        // Copies whitePathsMap before reading it, like getWhitePaths. An empty key gathers every
        // config's paths, and an unknown key gives no paths.
        ArrayList<String> whitePaths = new ArrayList<>();
        ConcurrentHashMap<String, ArrayList<String>> tempWhitePaths = new ConcurrentHashMap<>();
        tempWhitePaths.putAll(whitePathsMap);
        if (TextUtils.isEmpty(key)) {
            for (ArrayList<String> tempList : tempWhitePaths.values()) {
                if (tempList != null) {
                    whitePaths.addAll(tempList);
                }
            }
        } else {
            ArrayList<String> tempList = tempWhitePaths.get(key);
            if (tempList != null) {
                whitePaths.addAll(tempList);
            }
        }
        return getWhiteFileCaches(whitePaths, indexMap, fileCount, types, skipSizeFilter, includeEmptyFiles);
    }

    public static ArrayList<FileInfo2> getWhiteFileCaches(ArrayList<String> whitePaths, HashMap<String, Integer> indexMap,
            int fileCount, int[] types, boolean skipSizeFilter, boolean includeEmptyFiles) {
        // Returns an empty list when BuildEx reports an SDK level below 23, or when none of the
        // white-path folders exists.
        int emuiVersion = BuildEx.VERSION.EMUI_SDK_INT;
        if (emuiVersion < 23) {
            FilesLogger.i(TAG, "whiteFile getWhiteFileCaches return emui version: " + emuiVersion);
            return new ArrayList<>();
        }
        ArrayList<File> folders = getWhiteFiles(whitePaths);
        if (folders.isEmpty()) {
            FilesLogger.i(TAG, "whiteFile getWhiteFileCaches return getWhiteFiles is empty");
            return new ArrayList<>();
        }
        return getWhiteFilesList(folders, indexMap, fileCount, types, skipSizeFilter, includeEmptyFiles);
    }

    /**
     * 获取指定目录下的文件
     */
    public static ArrayList<FileInfo2> getFilesFromPaths(ArrayList<String> paths, HashMap<String, Integer> indexMap) {
        // Below SDK level 23, or with an empty list, nothing is read.
        if (BuildEx.VERSION.EMUI_SDK_INT < 23) {
            return new ArrayList<>();
        }
        if (paths.isEmpty()) {
            return new ArrayList<>();
        }
        // The paths are used as absolute folders with only an existence check, with no sandbox
        // pattern filter. The listing is unsorted and uncapped, and types is null, so items are
        // flagged as from recent.
        ArrayList<File> folders = new ArrayList<>();
        for (String path : paths) {
            File folder = new File(path);
            if (folder.exists()) {
                folders.add(folder);
            }
        }
        return getWhiteFilesList(folders, indexMap, -1, null, false, false);
    }

    /**
     * 获取白名单目录下指定时间后修改的文件
     *
     * @param sinceSeconds 起始时间（秒）
     * @return key为文件路径
     */
    public static HashMap<String, MediaItem2> getWhiteFilesModifiedAfter(long sinceSeconds) {
        // Returns null below SDK level 23, unlike the empty results elsewhere, so callers must
        // handle null.
        if (BuildEx.VERSION.EMUI_SDK_INT < 23) {
            return null;
        }
        HashMap<String, MediaItem2> records = new HashMap<>();
        ArrayList<String> whitePaths = getWhitePaths((String) null);
        if (whitePaths.isEmpty()) {
            return records;
        }
        ArrayList<File> folders = getWhiteFiles(whitePaths);
        for (int i = 0; i < folders.size(); i++) {
            File[] files = folders.get(i).listFiles();
            if (files != null) {
                for (int j = 0; j < files.length; j++) {
                    File file = files[j];
                    long lastModified = file.lastModified();
                    // sinceSeconds is converted to millis, and only files modified strictly after
                    // it qualify.
                    if (lastModified > sinceSeconds * 1000L) {
                        String path = files[j].getPath();
                        // Skips empty files, non-files, and .db files under special source dirs.
                        // With force false, isSpecialDirPath checks only .db paths.
                        if (file.length() > 0L && file.isFile() && !isSpecialDirPath(path, false)) {
                            String name = file.getName();
                            // Files ending in ".log" are left out.
                            if (TextUtils.isEmpty(name) || !name.endsWith(".log")) {
                                FileInfo2 item = FileBeanConverter.createFileInfo(file.getPath(), false);
                                MediaItem2 record = new MediaItem2();
                                record.path = path;
                                // Every time field is set to the modification time in seconds, and
                                // size is set to 0 instead of the file length.
                                long modifiedSeconds = lastModified / 1000L;
                                record.modifyTime = modifiedSeconds;
                                record.dateAdded = modifiedSeconds;
                                String mimeType = MimeTypeUtils.getMimeType(file);
                                AppUtils.detectFileType(item, path, mimeType);
                                item.setMineType(mimeType);
                                record.mimeType = mimeType;
                                record.mediaType = item.getFileType();
                                record.dateTaken = modifiedSeconds;
                                record.size = 0;
                                // Hidden names are dropped only at this point, after the record
                                // has been built.
                                if (!TextUtils.isEmpty(name) && !name.startsWith(".")) {
                                    records.put(path, record);
                                }
                            }
                        }
                    }
                }
            }
        }
        return records;
    }

    /**
     * 获取白名单目录下的大文件（文件空间清理）
     */
    public static ArrayList<FileInfo2> getBigWhiteFiles(int fileCount, long minSize, ArrayList<String> storagePaths) {
        // Collects the paths of every white-list config from a copy of whitePathsMap.
        ArrayList<String> whitePaths = new ArrayList<>();
        ConcurrentHashMap<String, ArrayList<String>> tempWhitePaths = new ConcurrentHashMap<>();
        tempWhitePaths.putAll(whitePathsMap);
        for (ArrayList<String> tempList : tempWhitePaths.values()) {
            if (tempList != null) {
                whitePaths.addAll(tempList);
            }
        }
        ArrayList<File> folders = getWhiteFilesForFileSpace(whitePaths, storagePaths);
        if (whitePaths.isEmpty()) {
            return new ArrayList<>();
        }
        // fileCount and minSize pass through unchanged. -1 turns off size sorting and the cap.
        return getBigFilesList(folders, fileCount, minSize);
    }

    public static ArrayList<FileInfo2> getBigFilesList(ArrayList<File> folders, int fileCount, long minSize) {
        ArrayList<FileInfo2> result = new ArrayList<>();
        if (folders == null) {
            return result;
        }
        // Uses the same 500-item cap and -1 sentinel as getWhiteFilesList.
        for (int i = 0; i < folders.size() && fileCount != 500; i++) {
            File folder = folders.get(i);
            File[] files = folder.listFiles();
            ArrayList<WhiteListSortBean> sortBeans = new ArrayList<>();
            if (files != null) {
                // Empty files are included here. The sort is skipped when fileCount is -1, and the
                // early break below relies on the list being sorted.
                sortWhiteListBySize(fileCount, files, sortBeans);
                for (int j = 0; j < sortBeans.size(); j++) {
                    File file = sortBeans.get(j).getFile();
                    if (file != null) {
                        long length = file.length();
                        // 已按大小排序，后面的文件都更小
                        if (length < minSize) {
                            break;
                        }
                        FileInfo2 item = new FileInfo2();
                        item.initFromPathString(file.getPath());
                        item.setFile(file);
                        item.setFileSize(length);
                        String mimeType = MimeTypeUtils.getMimeType(file);
                        AppUtils.detectFileType(item, item.getFilePath(), mimeType);
                        // shouldSkipFile applies no type filter, so only hidden, .db and non-file
                        // entries are dropped.
                        if (!shouldSkipFile(item)) {
                            item.setMineType(mimeType);
                            item.setFileParent(folder.getPath());
                            item.setDateModify(file.lastModified() / 1000L);
                            item.setLastModified(-1L);
                            item.setFromSpaceCleanBigFile(true);
                            fileCount = increaseCount(fileCount);
                            result.add(item);
                            if (fileCount == 500) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean shouldSkipFile(FileInfo2 item) {
        // Keeps only regular files with a non-empty name that does not start with a dot or end in
        // .db. With null types, isTypeExcluded then returns false.
        String fileName = item.getFileName();
        if (item.isFile() && !TextUtils.isEmpty(fileName) && !fileName.startsWith(".")
                && !fileName.toLowerCase(Locale.ENGLISH).endsWith(".db")) {
            return isTypeExcluded(item, (int[]) null);
        }
        return true;
    }

    public static void sortWhiteListBySize(int fileCount, File[] files, ArrayList<WhiteListSortBean> sortBeans) {
        // Every file is added, including empty ones. A failing sort is logged and the list keeps
        // directory order.
        for (int i = 0; i < files.length; i++) {
            WhiteListSortBean sortBean = new WhiteListSortBean();
            sortBean.setFileSize(files[i].length());
            sortBean.setFile(files[i]);
            sortBeans.add(sortBean);
        }
        if (fileCount != -1) {
            try {
                Collections.sort(sortBeans);
            } catch (Exception e) {
                FilesLogger.e(TAG, "sortWhiteListBySize sort exception: " + e.toString());
            }
        }
    }

    public static void sortWhiteListByTime(int fileCount, File[] files, ArrayList<WhiteListSortBean> sortBeans,
            boolean includeEmptyFiles) {
        // Zero-length files are left out unless includeEmptyFiles is true.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (includeEmptyFiles || file.length() > 0L) {
                WhiteListSortBean sortBean = new WhiteListSortBean();
                sortBean.setModifyTime(file.lastModified());
                sortBean.setFile(file);
                sortBeans.add(sortBean);
            }
        }
        if (fileCount != -1) {
            try {
                Collections.sort(sortBeans);
            } catch (Exception e) {
                FilesLogger.e(TAG, "getWhiteFilesList sort exception: " + e.toString());
            }
        }
    }

    public static boolean shouldSkipWhiteFile(FileInfo2 item, int[] types, long minSize, boolean filterSmall) {
        // Checks run in order: name and file checks first, then the size threshold, then the type
        // filter.
        String fileName = item.getFileName();
        if (item.isFile() && !TextUtils.isEmpty(fileName) && !fileName.startsWith(".")
                && !fileName.toLowerCase(Locale.ENGLISH).endsWith(".db")) {
            if (filterSmall && minSize > item.getFileSize()) {
                return true;
            }
            return isTypeExcluded(item, types);
        }
        return true;
    }

    /**
     * 文件类型是否不在指定类型中，types为空或长度为5时不过滤
     */
    public static boolean isTypeExcluded(FileInfo2 item, int[] types) {
        // A null array or one of length 5 means no filtering. Code 6 keeps any file type outside 0
        // to 3, and other codes must equal the file type. With {2}, a type-2 file is kept and a
        // type-0 file excluded. An empty array excludes everything.
        if (types != null && types.length != 5) {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == 6) {
                    if (item.getFileType() != 0 && item.getFileType() != 1 && item.getFileType() != 2
                            && item.getFileType() != 3) {
                        return false;
                    }
                } else if (item.getFileType() == types[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 路径是否属于特殊来源目录
     *
     * @param path 路径
     * @param force 为false时只检查.db文件
     */
    public static boolean isSpecialDirPath(String path, boolean force) {
        // A null or empty path is never treated as special.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // With force false, only paths ending in .db are checked. Any other path returns false at
        // once.
        if (force || path.toLowerCase(Locale.ENGLISH).endsWith(".db")) {
            for (int i = 0; i < specialDirs.length; i++) {
                String dir = specialDirs[i];
                // Case-insensitive contains match against each special dir. The fixed chat
                // download path is tested on each loop iteration too, so it also matches.
                if (path.toLowerCase(Locale.ENGLISH).contains(dir.toLowerCase(Locale.ENGLISH))
                        || path.toLowerCase(Locale.ENGLISH)
                        .contains("/Android/data/com.tencent.mm/MicroMsg/Download".toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void appendDbExclusion(List<String> paths, StringBuilder selection) {
        // Appends at most one .db exclusion, and only when at least one path lies under a special
        // source dir.
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            if (isSpecialDirPath(paths.get(i), true)) {
                selection.append(" AND _data NOT LIKE '%.db'");
                break;
            }
        }
    }

    /**
     * 按扫描标签生成查询条件
     */
    public static String createScanTagSelection(RecentSourceListBean recentSourceListBean, List<String> roots) {
        // Null arguments log an error and give "".
        if (recentSourceListBean != null && roots != null) {
            List<ScanFileByTagBean> scanFileByTagBeans = recentSourceListBean.getScanFileByTagBeans();
            StringBuilder selection = new StringBuilder();
            if (scanFileByTagBeans != null && !scanFileByTagBeans.isEmpty()) {
                for (int i = 0; i < scanFileByTagBeans.size(); i++) {
                    ScanFileByTagBean scanFileByTagBean = scanFileByTagBeans.get(i);
                    String path = scanFileByTagBean.getPath();
                    String tag = scanFileByTagBean.getTag();
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(tag)) {
                        for (int j = 0; j < roots.size(); j++) {
                            StringBuilder pathBuilder = new StringBuilder();
                            String root = roots.get(j);
                            // A root of "/" means the configured path is already absolute, so it
                            // is used without a disk check. Any other root is prefixed and kept
                            // only if that folder exists.
                            if ("/".equals(root)) {
                                selection.append(" OR ");
                                selection.append("_data");
                                selection.append(" LIKE '");
                                // Each term is " OR _data LIKE 'path%tag%'". For example, path
                                // "/d/" with tag "x" gives " OR _data LIKE '/d/%x%'". The leading
                                // OR means the result extends an existing condition.
                                selection.append(path);
                                selection.append("%");
                                selection.append(tag);
                                selection.append("%'");
                            } else {
                                String fullPath = pathBuilder.append(root).append(path).toString();
                                if (new File(fullPath).exists()) {
                                    selection.append(" OR ");
                                    selection.append("_data");
                                    selection.append(" LIKE '");
                                    selection.append(fullPath);
                                    selection.append("%");
                                    selection.append(tag);
                                    selection.append("%'");
                                }
                            }
                        }
                    }
                }
            }
            return selection.toString();
        }
        FilesLogger.e(TAG, "createSelection4ScanTag argument is null");
        return "";
    }

    /**
     * 将每个根路径拼接相对路径后加入队列，与指定路径相同时追加"*\/"
     */
    public static void addPathsToQueue(Queue<String> queue, List<String> roots, String markedPath, String relativePath) {
        for (String root : roots) {
            StringBuilder builder = new StringBuilder();
            builder.append(root);
            builder.append(relativePath);
            String path = builder.toString();
            if (!TextUtils.isEmpty(path)
                    && path.toLowerCase(Locale.ENGLISH).equals(markedPath.toLowerCase(Locale.ENGLISH))) {
                path = builder.append("*/").toString();
            }
            queue.add(path);
        }
    }

    /**
     * 分批插入数据，每批最多1000条
     *
     * @param uri 插入的uri
     * @param contentValuesList 插入的数据，插入后清空
     * @return 插入的条数
     */
    public static int saveContentValues(Uri uri, ArrayList<ContentValues> contentValuesList) {
        // Returns the total number of rows bulkInsert reported, or 0 for a null or empty list.
        int intResult = 0;

        if (contentValuesList != null && contentValuesList.size() > 0) {
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            int len = contentValuesList.size();
            FilesLogger.i(TAG, "saveContentValuesToDb size = " + len);
            List<ContentValues> tempContentValues = new ArrayList<>();
            // Splits into batches of 1000. For example, 2500 rows become three calls: [0,1000),
            // [1000,2000) and [2000,2500). For exactly 2000 rows, the third slice has start equal
            // to end and the loop breaks.
            if (len > 1000) {
                for (int i = 0; i < len / 1000 + 1; i++) {
                    int start = i * 1000;
                    int end = (i + 1) * 1000 > len ? len : (i + 1) * 1000;
                    if (start != end) {
                        // subList returns a view of the caller's list. It is copied into an array
                        // before bulkInsert, and the list is not cleared until all batches are
                        // done.
                        tempContentValues = contentValuesList.subList(start, end);
                        intResult += resolver.bulkInsert(uri, toContentValuesArray(tempContentValues));
                    } else {
                        break;
                    }
                }
            } else {
                intResult = resolver.bulkInsert(uri, toContentValuesArray(contentValuesList));
            }
            // The caller's list is emptied after insertion, so it cannot be reused to retry.
            contentValuesList.clear();
            FilesLogger.i(TAG, "saveContentValuesToDb count = " + intResult);
        }
        return intResult;
    }

    public static ContentValues[] toContentValuesArray(List<ContentValues> flashBean) {
        // The array is sized to the list first, so toArray fills it in place. If that throws, the
        // array can still hold nulls.
        ContentValues[] boInit = new ContentValues[flashBean.size()];
        try {
            flashBean.toArray(boInit);
        } catch (Exception e) {
            FilesLogger.e(TAG, e.getMessage());
        }
        return boInit;
    }

    /**
     * 添加接收与下载小项，支持收藏时一并添加收藏小项
     */
    public static void addReceiveSource(Context context, boolean useSavedSort, ArrayList<SourceBean> sourceList,
            HashMap<String, Integer> sortMap, boolean isMoved) {
        // The fixed package name identifies the receive-and-download entry in sortMap and
        // sourceList.
        SourceBean receiveBean = new SourceBean();
        receiveBean.setPkgName("com.huawei.hidisk.receive");
        if (context != null) {
            receiveBean.setDisplayName(context.getString(R.string.hidisk_receive_and_download));
        }
        receiveBean.setIsInstalled(true);
        int size = sortMap.size();
        // On a fresh order (useSavedSort false) with fewer than 4 entries, the entry goes right
        // after them. Otherwise it takes its saved position, or 0 when none is stored.
        if (!useSavedSort && size < 4) {
            receiveBean.setSort(size + 1);
        } else {
            applyReceiveSort(sortMap, receiveBean);
        }
        // When favorites are enabled, addFavoriteSource can overwrite receiveBean's sort, and the
        // favorite entry is added to sourceList before the receive entry.
        if (AppConfig.favoriteEnabled) {
            addFavoriteSource(context, useSavedSort, sourceList, sortMap, receiveBean, size);
        }
        sourceList.add(receiveBean);
    }

    public static void addFavoriteSource(Context context, boolean useSavedSort, ArrayList<SourceBean> sourceList,
            HashMap<String, Integer> sortMap, SourceBean receiveBean, int size) {
        SourceBean favoriteBean = new SourceBean();
        favoriteBean.setPkgName("com.huawei.hidisk.favorite");
        if (context != null) {
            favoriteBean.setDisplayName(context.getString(R.string.menu_favorite));
        }
        favoriteBean.setIsInstalled(true);
        // On a fresh order, sizes 0 to 2 give favorite size+1 and receive size+2. Size 3 gives
        // favorite 4 and receive 0, and size 4 or more gives both 0. For example, size 2 gives
        // favorite 3 and receive 4.
        if (!useSavedSort) {
            if (size < 3) {
                favoriteBean.setSort(size + 1);
                receiveBean.setSort(size + 2);
            } else if (size < 4) {
                favoriteBean.setSort(size + 1);
                receiveBean.setSort(0);
            } else {
                favoriteBean.setSort(0);
                receiveBean.setSort(0);
            }
        } else {
            applyFavoriteSort(sortMap, favoriteBean);
        }
        sourceList.add(favoriteBean);
    }

    public static void applyFavoriteSort(HashMap<String, Integer> sortMap, SourceBean sourceBean) {
        // A missing key gives sort 0.
        if (sortMap.containsKey("com.huawei.hidisk.favorite")) {
            sourceBean.setSort(sortMap.get("com.huawei.hidisk.favorite").intValue());
        } else {
            sourceBean.setSort(0);
        }
    }

    public static void applyReceiveSort(HashMap<String, Integer> sortMap, SourceBean sourceBean) {
        // Same lookup as applyFavoriteSort, but for the receive-and-download package.
        if (sortMap.containsKey("com.huawei.hidisk.receive")) {
            sourceBean.setSort(sortMap.get("com.huawei.hidisk.receive").intValue());
        } else {
            sourceBean.setSort(0);
        }
    }

    /**
     * 解析移动后的排序，格式为 包名,序号/包名,序号
     */
    public static HashMap<String, Integer> parseMovedSortMap(boolean isSorted, boolean isMoved, String movedStr) {
        // Parses only when the order was moved, not yet sorted, and the string is non-null.
        // Otherwise the map is empty. "x,3/y" gives {x=3}, and y is skipped because it has no
        // comma.
        HashMap<String, Integer> sortMap = new HashMap<>();
        if (isMoved && !isSorted && movedStr != null) {
            FilesLogger.i(TAG, "movedStr: " + movedStr);
            String[] items = movedStr.split("/");
            for (int i = 0; i < items.length; i++) {
                String[] pair = items[i].split(",");
                if (pair.length > 1) {
                    sortMap.put(pair[0], NumberParser.parseInt(pair[1]));
                }
            }
        }
        return sortMap;
    }

    /**
     * 按原有顺序重新编号，从1开始
     */
    public static void resortOriginalMap(HashMap<String, Integer> sortMap) {
        // Sorts the entries in SourceBean's natural order, then writes 1, 2, 3 and so on back into
        // the same map in that order. The key set is unchanged and only the values are renumbered.
        ArrayList<SourceBean> sourceBeans = new ArrayList<>();
        if (!sortMap.isEmpty()) {
            for (Map.Entry<String, Integer> entry : sortMap.entrySet()) {
                String key = entry.getKey();
                Integer value = entry.getValue();
                SourceBean sourceBean = new SourceBean();
                sourceBean.setPkgName(key);
                sourceBean.setSort(value);
                sourceBeans.add(sourceBean);
            }
            Collections.sort(sourceBeans);
        }
        int i = 0;
        while (i < sourceBeans.size()) {
            SourceBean sourceBean = sourceBeans.get(i);
            i++;
            sourceBean.setSort(i);
            sortMap.put(sourceBean.getPkgName(), sourceBean.getSort());
        }
        FilesLogger.i(TAG, "resortOriginalMap: " + sortMap.toString());
    }

    /**
     * 解析 key/路径1,路径2;key/路径 格式的字符串
     */
    public static HashMap<String, ArrayList<String>> parseAppPathMap(String text) {
        HashMap<String, ArrayList<String>> pathMap = new HashMap<>();
        // At least one ";" is needed, so "k/a,b" alone gives an empty map. Within an item, only
        // the text between the first and second "/" becomes the list source, so "k/a/b" keeps only
        // "a".
        if (!TextUtils.isEmpty(text) && text.lastIndexOf(";") != -1) {
            String[] items = text.split(";");
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                if (!TextUtils.isEmpty(item) && item.lastIndexOf("/") != -1) {
                    String[] pair = item.split("/");
                    if (pair.length > 1) {
                        // For example, "k/a,b;m/c" gives key k with splitToList("a,b") and key m
                        // with splitToList("c").
                        pathMap.put(pair[0], HiDiskCommonUtil.splitToList(pair[1], ","));
                    }
                }
            }
        }
        return pathMap;
    }

    /**
     * value是否在 [center - before, center + after) 范围内
     */
    public static boolean isInTimeRange(long value, long center, long before, long after) {
        // Half-open range. With center 100, before 10 and after 5, the values 90 through 104 are
        // inside and 105 is not.
        return value >= center - before && value < center + after;
    }

    /**
     * 计数加一，-1表示不计数
     */
    public static int increaseCount(int count) {
        // -1 is the "no counting" sentinel, so it passes through unchanged, while 499 becomes 500.
        return count != -1 ? count + 1 : count;
    }

    /* The names that callers use for the members above. */

    public static void appendChatPathExclusion(StringBuilder selection) {
        appendExcludedSubdirsSelection(selection);
    }

    public static void appendExcludedPaths(StringBuilder selection) {
        appendExcludedDirsSelection(selection);
    }

    public static String buildExcludeSelection() {
        return getExcludeSelection();
    }

    public static String buildScanTagSelection(RecentSourceListBean recentSourceListBean, List<String> roots) {
        return createScanTagSelection(recentSourceListBean, roots);
    }

    public static void fillQueue(Queue<String> queue, List<String> roots, String markedPath, String relativePath) {
        addPathsToQueue(queue, roots, markedPath, relativePath);
    }

    /**
     * The quick-access sources at a start: the config table's sources into the caches, their folders
     * under each storage root (queued as FileListRequester.fetchFileList does) counted into the
     * source table, then read back into the caches by ScanSourceFromDbTask, which tells callback.
     */
    public static void scanRecentSources(Handler handler, ScanCallback callback) {
        loadRecentSourcesFromDb();
        // Raw Queue types. The first queue holds the folder paths to scan, and the second receives
        // the batch task's output for the notify task.
        Queue queue = new ConcurrentLinkedDeque<>();
        List<String> roots = PathManager.getInstance().getStoragePathList();
        for (String path : RecentSourceCache.getCachedSourceList()) {
            fillQueue(queue, roots, "", path);
        }
        Queue deque = new ConcurrentLinkedDeque<>();
        ScanSourceBatchTask batch = new ScanSourceBatchTask<>(queue, deque);
        // The three tasks run one after another in this order: the batch scan, the notify task
        // that is handed the batch and its output queue, and finally the database read-back that
        // reports to callback.
        batch.runTask();
        new SourceScanNotifyTask<>(deque, handler, new TaskObject[] {batch}, null, "").runTask();
        new ScanSourceFromDbTask(callback).runTask();
        // The sources that the user allowed to upload send their new files.
        ArrayList<SourceBean> sources = new ArrayList<>(RecentSourceCache.getSourceBeans().values());
        // The source list is copied into a new ArrayList before posting, so the handler's upload
        // sees the beans as they were at this point.
        handler.post(() -> QuickAccessUploadUtil.autoUpload(null, sources));
    }

    public static long getDateOffsetSeconds(long dbModifiedTime, int iTypeDay) {
        // This method and getDayStartSeconds both forward the same arguments to getDaysAgoSeconds,
        // so they return the same value.
        return getDaysAgoSeconds(dbModifiedTime, iTypeDay);
    }

    public static long getDayStartSeconds(long dbModifiedTime, int iTypeDay) {
        return getDaysAgoSeconds(dbModifiedTime, iTypeDay);
    }

    public static HashMap<String, String> getDisplayNameCache() {
        // Returns the live appNameCache map.
        return getAppNameCache();
    }

    public static HashMap<String, String> getLowerPathMap() {
        return getLowerCaseNameCache();
    }

    /**
     * Returns the lower-cased folder cache filled by isFileTypeHidden, the same map as
     * getLowerPathMap, not a list of storage roots.
     */
    public static HashMap<String, String> getStoragePaths() {
        return getLowerCaseNameCache();
    }

    public static HashMap<String, String> getPathMap() {
        return getNameCache();
    }

    /**
     * Returns the same nameCache as getPathMap.
     */
    public static HashMap<String, String> getPkg() {
        return getNameCache();
    }

    public static Map<String, RecentConfigSortBean> getRecentConfigSortMap() {
        return getWhiteFolderSortInfo();
    }

    public static List<String> getShowTypesForPath(String path, RecentSourceListBean recentSourceListBean) {
        return utilSubdirectory(path, recentSourceListBean);
    }

    public static String getSourceDisplayName(String appPkgName, String path, ProgressCallback config, Map<String, String> nameMap) {
        return getDisplayName(appPkgName, path, config, nameMap);
    }

    public static ArrayList<FileInfo2> getWhiteFileCachesFiltered(String key, HashMap<String, Integer> indexMap, int[] types, boolean skipSizeFilter, boolean includeEmptyFiles) {
        return getWhiteFileCachesForKeyUnsorted(key, indexMap, types, skipSizeFilter, includeEmptyFiles);
    }

    public static ArrayList<FileInfo2> collectWhiteFileBeansByPath(String key, HashMap<String, Integer> indexMap, int[] types, boolean skipSizeFilter, boolean includeEmptyFiles) {
        return getWhiteFileCachesForKeyUnsorted(key, indexMap, types, skipSizeFilter, includeEmptyFiles);
    }

    public static ArrayList<FileInfo2> getWhiteFilesFromPaths(ArrayList<String> paths, HashMap<String, Integer> indexMap) {
        return getFilesFromPaths(paths, indexMap);
    }

    public static boolean isCategoryGuide() {
        return isCategoryGuideShown();
    }

    public static boolean isInWhiteDirectory(String path, boolean force) {
        return isSpecialDirPath(path, force);
    }

    /**
     * Returns isSubdirectoryTypeHidden's result, so true means the type is hidden under the
     * subdirectory rules.
     */
    public static boolean isPathShown(String path, int type, String appId) {
        return isSubdirectoryTypeHidden(path, type, appId);
    }

    /**
     * Same result as isPathShown: true when the subdirectory rules hide the type.
     */
    public static boolean isShieldedPath(String path, int type, String appId) {
        return isSubdirectoryTypeHidden(path, type, appId);
    }

    public static boolean isQuickAccessDisplay() {
        return isQuickAccessDisplayed();
    }

    /**
     * Reads the quick_access_display flag, which defaults to true.
     */
    public static boolean isSourceEnabled() {
        return isQuickAccessDisplayed();
    }

    public static boolean isRecentScanCountTwo() {
        return isScanCountTwo();
    }

    public static int saveContentValuesToDb(Uri uri, ArrayList<ContentValues> contentValuesList) {
        return saveContentValues(uri, contentValuesList);
    }

    public static int saveRecentFilesToDb(ArrayList<ContentValues> cvList) {
        return insertContentValues(cvList);
    }

    public static void saveSpecialScanMediaPath(MediaScanConfigBean mediaScanConfigBean) {
        saveMediaScanPaths(mediaScanConfigBean);
    }

    public static void setCategoryGuide(boolean isHide) {
        setCategoryGuideShown(isHide);
    }

    public static void setQuickAccessDisplay(boolean hide) {
        setQuickAccessDisplayed(hide);
    }

    public static void setTipClickedQuick(String isQuick, boolean isClicked) {
        setQuickTipClicked(isQuick, isClicked);
    }

    public static void setUploadConfirm(String joinPath) {
        setQuickAccessUploadConfirm(joinPath);
    }

    /**
     * Returns isFileTypeHidden's result, so true means hidden, including for an empty path.
     */
    public static boolean shouldShowPath(String path, int type, boolean includeSubdirectory, boolean includeExternal, ProgressCallback config) {
        return isFileTypeHidden(path, type, includeSubdirectory, includeExternal, config);
    }

    public static String buildLikeSelection(ArrayList<String> paths) {
        return buildPathLikeSelection(paths);
    }

    public static StringBuilder buildMeadiaTypeSelection(int recentType) {
        return buildMediaTypeSelection(recentType);
    }

    /**
     * Returns the path-only condition from getTypeSelection, without the media_type and mime_type
     * parts that buildTypeCondition adds.
     */
    public static String buildNoMeadiaTypeSelection(int recentType) {
        return getTypeSelection(recentType);
    }

    /**
     * Returns the special-dir contains terms, each prefixed with " OR ".
     */
    public static String getExcludePath() {
        return getSpecialDirsOrSelection();
    }

    public static String getExcludePathSelection() {
        return getSpecialDirsSelection();
    }

    public static ArrayList<FileInfo2> getLargeFiles(int fileCount, long minSize, ArrayList<String> storagePaths) {
        return getBigWhiteFiles(fileCount, minSize, storagePaths);
    }

    public static String getMineType() {
        return getDocMimeTypeSelection();
    }

    public static ArrayList<String> getScanRootPaths(boolean includeSdCard) {
        return getStorageRoots(includeSdCard);
    }

    /**
     * Same as getRecentSelection(-1): the OR groups for all media-typed no-media sources.
     */
    public static String getShieldPath() {
        return getNoMediaSelection();
    }

    public static String getShieldPathSubdirectory() {
        return shieldSubdirectoryPathSql();
    }

    public static boolean isInRange(long value, long center, long before, long after) {
        return isInTimeRange(value, center, before, after);
    }

    public static boolean isTopSortDisabled() {
        return isQuickAccessSorted();
    }

    /**
     * Writes the quick_access_display flag, the same preference as setQuickAccessDisplayed.
     */
    public static void setUpdate(boolean hide) {
        setQuickAccessDisplayed(hide);
    }

    /**
     * Reads the file-space-clean entry flag set by setEnterFileSpaceClean.
     */
    public static boolean isRecentTabShown() {
        return isEnterFileSpaceClean();
    }

    /**
     * Reads the file-space-clean tip flag set by setShowFileSpaceCleanTip.
     */
    public static boolean isBottomTabShown() {
        return isShowFileSpaceCleanTip();
    }

    /* Moved from ServiceStateChecker, a second copy of this class: members that only it held. */

    public static HashMap<String, Integer> getOriginalMap(boolean z, boolean z2, String sortString, boolean hashSeparated) {
        // An empty or null sortString gives a new empty map, with a warning logged.
        if (TextUtils.isEmpty(sortString)) {
            FilesLogger.w("RecentFileUtil", "getOriginalMap empty");
            return new HashMap<>();
        }
        HashMap<String, Integer> sortMap = new HashMap<>();
        // Parsing runs only when hashSeparated is true, or when z2 is true and z is false. Otherwise an empty
        // map is returned.
        if ((z2 && !z && sortString != null) || hashSeparated) {
            FilesLogger.i("RecentFileUtil", "movedStr: " + sortString);
            // Entries are "pkg,sort", separated by "#" when hashSeparated is true and by "/" otherwise.
            // "a,1/b,2" gives {a=1, b=2}, an entry without a comma is skipped, and fields after
            // the second are ignored.
            String[] entries = hashSeparated ? sortString.split("#") : sortString.split("/");
            for (String entry : entries) {
                String[] fields = entry.split(",");
                if (fields.length > 1) {
                    sortMap.put(fields[0], NumberParser.parseInt(fields[1]));
                }
            }
        }
        return sortMap;
    }

    public static void setNeedSyncFromHiDisk(boolean needSync) {
        // Uses SpUtil and AppContextHolder instead of PrefsUtil and AppManager, but writes to the
        // same "FileManager_SP" file name as FILEMANAGER_SP.
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "need_sync_from_hidisk", needSync);
    }

    public static boolean isDownloadAuthFirst() {
        // Defaults to true when the key was never written.
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "download_auth_first", true);
    }

    public static boolean isClone() {
        // Reads a separate preferences file, "file_manager_clone", through SpUtil's synchronous
        // getter, with a default of false.
        return SpUtil.getBooleanSync(AppContextHolder.getInstance().getContext(), "file_manager_clone", "is_clone", false);
    }
}
