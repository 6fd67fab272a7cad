/*
 * Static helpers behind a recent-files and quick-access view. They read source-config rows from a
 * content provider into FileTypeUtil maps, build SQL selection fragments over the _data, mime_type
 * and media_type columns, scan configured "white path" folders on mounted storage into FileItem2
 * lists, bulk-write rows, and read or write flags in one shared preferences file. The white-path
 * state is shared: loadWhitePathConfig fills whitePathConfig, and initWhitePathsMap then parses it
 * into whitePathsByName only while that map is empty, so callers clear the map first. pathMap,
 * lowerPathMap and displayNameCache memoize lookups across calls.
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
import android.text.TextUtils;

import com.google.gson.Gson;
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

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class ServiceStateChecker {
    /**
     * JSON text of the white-list config. loadWhitePathConfig reads it from preferences and
     * setWhitePathConfig assigns it. initWhitePathsMap parses it with Gson into a
     * ScanWhiteListBean, and a null or empty value leaves the map untouched.
     */
    public static String whitePathConfig;
    public static long scanTime;
    /**
     * Maps a config entry name to its relative folder paths. Readers copy it into a
     * ConcurrentHashMap before iterating. It is refilled only while empty, so reloads call clear()
     * first.
     */
    public static HashMap<String, ArrayList<String>> whitePathsByName = new HashMap<>();
    /**
     * Substrings rejected by appendExcludedPaths, one "not like '%...%'" clause each. The last
     * entry is resolved through DeviceUtils when the class initializes.
     */
    public static final String[] excludedPaths = {"/Android/data/", "/log/", DeviceUtils.resolvePath("/data/hw_init/")};
    /**
     * appendChatPathExclusion reads exactly indexes 0 and 1 into a single pattern, so this array
     * must keep at least two entries.
     */
    public static final String[] chatPaths = {"/tencent/micromsg/", "/attachment/"};
    /**
     * Folder keywords shared by buildExcludedPathOr, buildExcludedPathSelection and
     * isInWhiteDirectory. The SQL builders wrap each one in '%...%', and isInWhiteDirectory
     * compares them lower-cased.
     */
    public static final String[] keywordPaths = {"/Huawei Share", "/bluetooth", "/tencent/MicroMsg/WeiXin", "/tencent/MicroMsg/Download", "/Tencent/QQfile_recv", "/tencent/QQ_Images", "UCDownloads", "/Download/"};
    /**
     * Used by getSpecialScanMediaPaths only when no media-path preference has ever been stored.
     */
    public static final String[] defaultWhitePaths = {"/tencent/MicroMsg/Download", "/tencent/QQfile_recv"};
    // App-private data folders and media thumbnail folders on shared storage
    public static final Pattern storagePathPattern = Pattern.compile("(?i)^/storage/[^/]+(?:/[0-9]+)?(?:/android/sandbox/([^/]+))?/(?:(?:android/(?:data|obb)(.)*$)|(?:(?:movies|music|pictures)/.thumbnails(.)*$))");
    /**
     * Lower-cased directory path mapped to its display path. shouldShowPath fills it for
     * directories that resolved to no source.
     */
    public static HashMap<String, String> lowerPathMap = new HashMap<>();
    /**
     * Directory path, with its trailing slash, mapped to the source id that shouldShowPath
     * resolved, including empty results.
     */
    public static HashMap<String, String> pathMap = new HashMap<>();
    /**
     * Display names keyed by the first non-empty of package name and path, as filled by
     * getSourceDisplayName.
     */
    public static HashMap<String, String> displayNameCache = new HashMap<>();
    public static HashMap<String, String> pathNameCache = new HashMap<>();
    /**
     * Null until setRecentFiles receives a non-null list. getRecentFiles returns this same list
     * object.
     */
    public static ArrayList<RecentFileBean> recentFiles = null;

    /**
     * Starts at 1, so a null or empty list returns 1 and ids below 1 never win. Example: group ids
     * 3, 7 and 5 give 7.
     */
    public static long getMaxGroupId(ArrayList<RecentFileBean> recentFileBeans) {
        long maxId = 1L;
        if (recentFileBeans != null && recentFileBeans.size() > 0) {
            for (RecentFileBean recentFileBean : recentFileBeans) {
                long currentId = recentFileBean.getGroupId();
                if (currentId > maxId) {
                    maxId = currentId;
                }
            }
        }
        return maxId;
    }

    /**
     * The stored value has three states. Null means never saved and gives the defaults. An empty
     * string means saved as disabled and gives an empty array. Anything else is split on commas,
     * and the trailing comma written by saveSpecialScanMediaPath produces no empty element because
     * String.split drops trailing empties: "a,b," gives [a, b].
     */
    public static String[] getSpecialScanMediaPaths() {
        String paths = SpUtil.getString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "recent_special_scan_media_path", null);
        if (paths == null) {
            return getDefaultWhitePaths();
        }
        if ("".equals(paths)) {
            return new String[0];
        }
        return paths.split(",");
    }

    /**
     * The user storage path is appended last when it is non-null. Unlike getRecentConfigSortMap,
     * an empty string is still added here.
     */
    public static List<String> getMountedStoragePaths() {
        List<String> mountedPaths = PathManager.getInstance().getExternalStoragePaths();
        String userPath = PathManager.getInstance().getUserStoragePath();
        if (userPath != null) {
            mountedPaths.add(userPath);
        }
        return mountedPaths;
    }

    /**
     * The array is sized exactly to the list, so toArray fills it in place. If that throws, the
     * failure is logged and the array is returned with whatever slots were already filled.
     */
    public static ContentValues[] toContentValuesArray(List<ContentValues> list) {
        ContentValues[] elements = new ContentValues[list.size()];
        try {
            list.toArray(elements);
        } catch (Exception e) {
            FilesLogger.e("RecentFileUtil", e.getMessage());
        }
        return elements;
    }

    /**
     * Example result: "(_data not like '%/.%' AND _data not like '%<excluded 1>%' AND ... AND
     * _data not like '%<chat 0>%<chat 1>%')". The first clause drops any path that contains "/.",
     * which covers hidden files and anything inside hidden folders.
     */
    public static String buildExcludeSelection() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append("_data not like '%/.%'");
        builder.append(" AND ");
        appendExcludedPaths(builder);
        builder.append(" AND ");
        appendChatPathExclusion(builder);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Called from addReceiveSource after the receive bean's own sort has been set. It may
     * overwrite that sort, and it adds the favorite bean to sourceList before the caller adds the
     * receive bean.
     */
    public static void addFavoriteSource(Context context, boolean useSavedSort, ArrayList<SourceBean> sourceList, HashMap<String, Integer> sortMap, SourceBean receiveBean, int savedSize) {
        SourceBean favoriteBean = new SourceBean();
        favoriteBean.setPkgName("com.huawei.hidisk.favorite");
        // With a null context the display name is never set and stays at the bean's default.
        if (context != null) {
            favoriteBean.setDisplayName(context.getString(R.string.menu_favorite));
        }
        favoriteBean.setIsInstalled(true);
        // When useSavedSort is false, savedSize is the saved-map size. With savedSize = 2, favorite gets 3 and receive gets
        // 4. With savedSize = 3, favorite gets 4 and receive drops to 0. With savedSize of 4 or more, both get 0.
        if (useSavedSort) {
            setFavoriteSort(sortMap, favoriteBean);
        } else if (savedSize < 3) {
            favoriteBean.setSort(savedSize + 1);
            receiveBean.setSort(savedSize + 2);
        } else if (savedSize < 4) {
            favoriteBean.setSort(savedSize + 1);
            receiveBean.setSort(0);
        } else {
            favoriteBean.setSort(0);
            receiveBean.setSort(0);
        }
        sourceList.add(favoriteBean);
    }

    /**
     * Returns "" when no source matches recentType. Example for type 1 with one folder A on root
     * /r: " AND (_data like '/r/A/%') AND media_type = 0 AND mime_type LIKE 'audio/%'". The
     * leading " AND " lets the result be appended to an existing condition.
     */
    public static String buildFileTypeSelection(int recentType) {
        StringBuilder builder = new StringBuilder();
        String sourcePathSelection = buildSourcePathSelection(recentType);
        if (sourcePathSelection.length() > 0) {
            builder.append(" AND ");
            builder.append(sourcePathSelection);
            builder.append(" AND ");
            builder.append(buildMediaTypeSelection(recentType));
        }
        return builder.toString();
    }

    /**
     * True once at least 86,400,000 ms (one day) has passed since the stored time, or when nothing
     * is stored (0). Example: a last check 90,000,000 ms ago returns true. A stored time in the
     * future gives a negative difference and returns false.
     */
    public static boolean shouldCheckGiftLink() {
        long lastCheckTime = getGiftLinkCheckTime();
        return System.currentTimeMillis() - lastCheckTime >= 86400000L || lastCheckTime == 0L;
    }

    public static void loadRecentSourceConfig() {
        // Refreshes the white paths first. Clearing is required because initWhitePathsMap does
        // nothing while the map already holds entries.
        loadWhitePathConfig();
        whitePathsByName.clear();
        initWhitePathsMap();
        ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
        // These accumulators are filled row by row and handed to FileTypeUtil only after the whole
        // cursor has been read. Any exception therefore skips publication, and FileTypeUtil keeps
        // its previous config.
        HashMap<String, String> enNameMap = new HashMap<>();
        HashMap<String, String> zhNameMap = new HashMap<>();
        HashMap<String, RecentSourceListBean> sourceMap = new HashMap<>();
        ArrayList<String> cloudUploadPaths = new ArrayList<>();
        HashMap<String, String> iconMap = new HashMap<>();
        HashMap<String, ArrayList<String>> pathsMap = new HashMap<>();
        HashMap<String, String> subdirectoryMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(AppConfig.RECENT_SOURCE_CONFIG_URI, null, null, null, null);
            // A null or empty cursor skips the loop but still falls through to publication, so
            // FileTypeUtil then receives empty maps.
            if (cursor != null && cursor.getCount() != 0) {
                int columnIndex = cursor.getColumnIndex("rid");
                int columnIndex1 = cursor.getColumnIndex("appid");
                int columnIndex2 = cursor.getColumnIndex("icon_recent");
                int columnIndex3 = cursor.getColumnIndex("name");
                int columnIndex4 = cursor.getColumnIndex("path");
                int columnIndex5 = cursor.getColumnIndex("uidReg");
                int columnIndex6 = cursor.getColumnIndex("fileType");
                int columnIndex7 = cursor.getColumnIndex("category");
                int columnIndex8 = cursor.getColumnIndex("_index");
                int columnIndex9 = cursor.getColumnIndex("extra_fileType");
                int columnIndex10 = cursor.getColumnIndex("showInTop");
                int columnIndex11 = cursor.getColumnIndex("displayWithEmpty");
                int columnIndex12 = cursor.getColumnIndex("shield_subdirectory");
                int columnIndex13 = cursor.getColumnIndex("SubdirectoryFileType");
                int columnIndex14 = cursor.getColumnIndex("support_upload");
                int columnIndex15 = cursor.getColumnIndex("cloud_path");
                int columnIndex16 = cursor.getColumnIndex("upload_category");
                int columnIndex17 = cursor.getColumnIndex("scan_file_by_tag");
                int columnIndex18 = cursor.getColumnIndex("receive_download");
                // The non-zero count checked above guarantees a first row, so a do-while reads it
                // before moveToNext.
                cursor.moveToFirst();
                do {
                    RecentSourceListBean recentSourceListBean = new RecentSourceListBean();
                    recentSourceListBean.setId(cursor.getString(columnIndex));
                    String iconRecent = cursor.getString(columnIndex2);
                    recentSourceListBean.setIconRecent(iconRecent);
                    String appId = cursor.getString(columnIndex1);
                    String pathText = cursor.getString(columnIndex4);
                    String nameText = cursor.getString(columnIndex3);
                    String fileTypeJson = cursor.getString(columnIndex6);
                    String extraFileType = cursor.getString(columnIndex9);
                    String shieldSubdirectory = cursor.getString(columnIndex12);
                    String displayWithEmpty = cursor.getString(columnIndex11);
                    String showInTop = cursor.getString(columnIndex10);
                    String subdirectoryFileTypeJson = cursor.getString(columnIndex13);
                    // Upload support is true only for the exact string "1". Null or any other text
                    // gives false.
                    boolean supportUpload = "1".equals(cursor.getString(columnIndex14));
                    String cloudPath = cursor.getString(columnIndex15);
                    String uploadCategoryJson = cursor.getString(columnIndex16);
                    String scanFileByTagJson = cursor.getString(columnIndex17);
                    // The three JSON columns are parsed only when non-empty. An empty column
                    // yields null rather than an empty list.
                    List<SubdirectoryFileTypeBean> subdirectoryFileTypes = !TextUtils.isEmpty(subdirectoryFileTypeJson) ? parseSubdirectoryFileTypes(subdirectoryFileTypeJson) : null;
                    ArrayList<ScanFileByTagBean> scanFileByTagBeans = !TextUtils.isEmpty(scanFileByTagJson) ? parseScanFileByTagBeans(scanFileByTagJson) : null;
                    ArrayList<UploadCategoryPathBean> uploadCategoryPaths = !TextUtils.isEmpty(uploadCategoryJson) ? parseUploadCategoryPaths(uploadCategoryJson) : null;
                    RecentSourceLiseNameBean recentSourceLiseNameBean = new RecentSourceLiseNameBean();
                    RecentConfigShowInTopBean recentConfigShowInTopBean = new RecentConfigShowInTopBean();
                    RecentConfigDisplayEmptyBean recentConfigDisplayEmptyBean = new RecentConfigDisplayEmptyBean();
                    QuickAccessCloudPathBean quickAccessCloudPathBean = new QuickAccessCloudPathBean();
                    // Each pair column holds "first,second", and setPairFields splits it into the
                    // bean's two fields. For the name column the first part is the zh-CN name and
                    // the second is the English name.
                    setPairFields(recentConfigDisplayEmptyBean, displayWithEmpty);
                    setPairFields(recentConfigShowInTopBean, showInTop);
                    setPairFields(recentSourceLiseNameBean, nameText);
                    setPairFields(quickAccessCloudPathBean, cloudPath);
                    String uploadPathByRom = quickAccessCloudPathBean.getUploadPathByRom();
                    // Each non-empty upload path gets a fixed folder prefix and is collected for
                    // setCloudUploadPaths.
                    if (!TextUtils.isEmpty(uploadPathByRom)) {
                        cloudUploadPaths.add("/Netdisk" + uploadPathByRom);
                    }
                    // pathsMap gets this list, while the bean receives a separate splitPaths
                    // result further down. The two lists are distinct objects. A null path column
                    // makes splitPaths throw, which aborts the whole load through the catch below.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.addAll(splitPaths(pathText));
                    HiDiskCommonUtil.configureShareName(appId, recentSourceLiseNameBean, paths);
                    // Rows are keyed by appId, so a later row with a duplicate appId overwrites
                    // the earlier one in every map.
                    pathsMap.put(appId, paths);
                    if (!TextUtils.isEmpty(iconRecent)) {
                        iconMap.put(appId, iconRecent);
                    }
                    // Registers each subdirectory as "<internal storage>/<path>", lower-cased,
                    // pointing to this appId.
                    fillSubdirectoryMap(appId, subdirectoryFileTypes, subdirectoryMap);
                    recentSourceListBean.setIconShortcut(iconRecent);
                    // splitCommaItemsSafe needs a comma to return anything. "a,b" gives [a, b],
                    // but a single "a" gives an empty list.
                    recentSourceListBean.setShieldSubdirectory(splitCommaItemsSafe(shieldSubdirectory));
                    recentSourceListBean.setDisplayEmptyBean(recentConfigDisplayEmptyBean);
                    recentSourceListBean.setShowInTopBean(recentConfigShowInTopBean);
                    recentSourceListBean.setName(recentSourceLiseNameBean);
                    enNameMap.put(appId, recentSourceLiseNameBean.getEn());
                    zhNameMap.put(appId, recentSourceLiseNameBean.getZhCn());
                    recentSourceListBean.setPath(splitPaths(pathText));
                    recentSourceListBean.setUidReg(cursor.getString(columnIndex5));
                    // The fileType column is a JSON array, and each element is kept as a string,
                    // so ["0","2"] and [0,2] both give "0" and "2". Malformed JSON yields an empty
                    // list.
                    recentSourceListBean.setFileType(parseJsonStringList(fileTypeJson));
                    recentSourceListBean.setCategory(cursor.getString(columnIndex7));
                    recentSourceListBean.setIndex(cursor.getString(columnIndex8));
                    recentSourceListBean.setAppId(cursor.getString(columnIndex1));
                    // splitToList also needs a comma and drops empty parts. "nomediaType," gives
                    // [nomediaType], while a bare "nomediaType" gives an empty list, which keeps
                    // the source out of getRecentSourceListByExt.
                    recentSourceListBean.setExtFiletype(splitToList(extraFileType));
                    recentSourceListBean.setSubdirectoryFileTypeBeanList(subdirectoryFileTypes);
                    recentSourceListBean.setSupportUpload(supportUpload);
                    recentSourceListBean.setQuickAccessCloudPathBean(quickAccessCloudPathBean);
                    recentSourceListBean.setReceiveDownload(cursor.getInt(columnIndex18));
                    recentSourceListBean.setUploadCategory(uploadCategoryPaths);
                    recentSourceListBean.setScanFileByTagBeans(scanFileByTagBeans);
                    sourceMap.put(appId, recentSourceListBean);
                } while (cursor.moveToNext());
            }
            // Publishes all maps together. The cloud upload paths are replaced only when this load
            // found some, so otherwise the earlier list stays.
            FileTypeUtil.setRecentSourceConfig(enNameMap, zhNameMap, pathsMap, sourceMap, subdirectoryMap);
            FileTypeUtil.setRecentIcons(iconMap);
            if (cloudUploadPaths.size() > 0) {
                FileTypeUtil.setCloudUploadPaths(cloudUploadPaths);
            }
        } catch (Exception e) {
            FilesLogger.e("RecentFileUtil", "PARSE CONFIG TABLE ERROR --> " + e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only sources from getRecentSourceListByExt are considered. Each one whose fileType list
     * holds the code chosen for recentType contributes one clause for every folder and mounted
     * root pair, joined with " or ". Example with folder A and roots /r1 and /r2: "(_data like
     * '/r1/A/%' or _data like '/r2/A/%')". No match gives "".
     */
    public static String buildSourcePathSelection(int recentType) {
        StringBuilder builder = new StringBuilder();
        List<String> mountedPaths = getMountedStoragePaths();
        for (RecentSourceListBean recentSourceListBean : getRecentSourceListByExt()) {
            List<String> fileType = recentSourceListBean.getFileType();
            List<String> fileTypes = new ArrayList<>();
            fileTypes.addAll(fileType);
            boolean matchesType;
            // Only codes 0 and 1 are tested explicitly. Any other value of recentType is matched against
            // "2".
            if (recentType == 0) {
                matchesType = fileTypes.contains("0");
            } else if (recentType == 1) {
                matchesType = fileTypes.contains("1");
            } else {
                matchesType = fileTypes.contains("2");
            }
            if (matchesType) {
                // appendDataLikeSelections opens the parenthesis when the builder is still empty.
                // This method closes it once at the end.
                appendDataLikeSelections(builder, recentSourceListBean.getPath(), mountedPaths);
            }
        }
        if (builder.length() > 0) {
            builder.append(")");
        }
        return builder.toString();
    }

    /**
     * Each array element is converted with Gson, and null results are skipped. On any failure the
     * beans parsed so far are returned. Input that is not a JSON array fails at getAsJsonArray and
     * yields an empty list.
     */
    public static ArrayList<ScanFileByTagBean> parseScanFileByTagBeans(String json) {
        ArrayList<ScanFileByTagBean> beans = new ArrayList<>();
        Gson gson = new Gson();
        try {
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                ScanFileByTagBean scanFileByTagBean = gson.fromJson(element, ScanFileByTagBean.class);
                if (scanFileByTagBean != null) {
                    beans.add(scanFileByTagBean);
                }
            }
        } catch (Exception e) {
            FilesLogger.e("RecentFileUtil", "parserArray4ScanFileByTagClass parserArray :" + e.toString());
        }
        return beans;
    }

    /**
     * Copies FileTypeUtil's source map before iterating, then keeps beans whose extra file types
     * include "nomediaType" or "nomediaType*". The result order follows hash-map iteration, not
     * the config row order.
     */
    public static CopyOnWriteArrayList<RecentSourceListBean> getRecentSourceListByExt() {
        CopyOnWriteArrayList<RecentSourceListBean> sources = new CopyOnWriteArrayList<>();
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.putAll(FileTypeUtil.getRecentSourceMap());
        for (RecentSourceListBean recentSourceListBean : (Collection<RecentSourceListBean>) concurrentHashMap.values()) {
            if (recentSourceListBean != null) {
                List extFiletype = recentSourceListBean.getExtFiletype();
                if (extFiletype != null && containsNoMediaType(new CopyOnWriteArrayList<>(extFiletype))) {
                    sources.add(recentSourceListBean);
                }
            }
        }
        return sources;
    }

    /**
     * Same pattern as parseScanFileByTagBeans. Parsing is element by element, so a failure returns
     * a partial list and a non-array input returns an empty one.
     */
    public static ArrayList<UploadCategoryPathBean> parseUploadCategoryPaths(String json) {
        ArrayList<UploadCategoryPathBean> beans = new ArrayList<>();
        Gson gson = new Gson();
        try {
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                UploadCategoryPathBean uploadCategoryPathBean = gson.fromJson(element, UploadCategoryPathBean.class);
                if (uploadCategoryPathBean != null) {
                    beans.add(uploadCategoryPathBean);
                }
            }
        } catch (Exception e) {
            FilesLogger.e("RecentFileUtil", "parserArray4UploadCategoryPathBean parserArray :" + e.toString());
        }
        return beans;
    }

    /**
     * Returns null when nothing was ever stored.
     */
    public static String getQuickAccessUploadConfirm() {
        return SpUtil.getString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_upload_confirm", null);
    }

    /**
     * Same element-wise Gson parsing as the other array parsers. Failures are logged at info level
     * and the partial list is returned.
     */
    public static List<SubdirectoryFileTypeBean> parseSubdirectoryFileTypes(String json) {
        List<SubdirectoryFileTypeBean> beans = new ArrayList<>();
        Gson gson = new Gson();
        try {
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                SubdirectoryFileTypeBean subdirectoryFileTypeBean = gson.fromJson(element, SubdirectoryFileTypeBean.class);
                if (subdirectoryFileTypeBean != null) {
                    beans.add(subdirectoryFileTypeBean);
                }
            }
        } catch (Exception e) {
            FilesLogger.i("RecentFileUtil", "parserArray :" + e.toString());
        }
        return beans;
    }

    public static String buildMimeTypeSelection(List<String> list) {
        return RecentFileUtil.buildMimeTypeSelectionFromCodes(list);
    }

    public static String getQuickAccessOriginalSort() {
        return SpUtil.getString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_original_sort", null);
    }

    /**
     * The list holds media codes, storageRoot is a storage root and relativePath a relative folder. An empty list
     * returns null.
     */
    public static String buildPathSelection(List<String> list, String storageRoot, String relativePath) {
        if (list.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String otherTypesClause = "";
        if (relativePath.endsWith("/*")) {
            builder.append("(");
            relativePath = relativePath.replace("/*", "");
            // This clause ends with one more ")" than it opens, which closes the " (" added before
            // the mime selection.
            otherTypesClause = " OR ((mime_type NOT LIKE 'image%' AND media_type != 1 AND mime_type NOT LIKE 'audio%' AND media_type != 2 AND mime_type NOT LIKE 'video%' AND media_type != 3) OR mime_type is null))";
        }
        boolean isEmpty = TextUtils.isEmpty(otherTypesClause);
        builder.append("(_data LIKE '");
        builder.append(storageRoot);
        builder.append("/");
        builder.append(relativePath);
        builder.append("/%' AND ");
        if (!isEmpty) {
            builder.append(" (");
        }
        builder.append(buildMimeTypeSelection(list));
        builder.append(otherTypesClause);
        builder.append(" )");
        if (!isEmpty) {
            builder.append(" )");
        }
        return builder.toString();
    }

    /**
     * Returns an empty map when BuildInfo reports a version below 23. Otherwise it visits every
     * mounted root and white path pair and keys the result by the lower-cased full folder path
     * with a trailing slash.
     */
    public static Map<String, RecentConfigSortBean> getRecentConfigSortMap() {
        Map<String, RecentConfigSortBean> sortMap = new HashMap<>();
        if (BuildInfo.getEmuiVersion() < 23) {
            return sortMap;
        }
        ArrayList<String> whitePathList = getWhitePathList(null);
        List<String> mountedPaths = PathManager.getInstance().getExternalStoragePaths();
        String userPath = PathManager.getInstance().getUserStoragePath();
        if (!TextUtils.isEmpty(userPath)) {
            mountedPaths.add(userPath);
        }
        for (int i = 0; i < mountedPaths.size(); i++) {
            String mountedPath = mountedPaths.get(i);
            for (int whiteIndex = 0; whiteIndex < whitePathList.size(); whiteIndex++) {
                RecentConfigSortBean recentConfigSortBean = new RecentConfigSortBean();
                String lowerCase = (mountedPath + whitePathList.get(whiteIndex) + "/").toLowerCase(Locale.ENGLISH);
                // The whole path, root included, is lower-cased before the File is created, so the
                // folder is looked up by its lower-case name. A folder that cannot be listed gets
                // no map entry.
                File folder = FileUtils.newFile(lowerCase);
                String[] list = folder.list();
                if (list != null) {
                    int fileNum = 0;
                    for (int entryIndex = 0; entryIndex < list.length; entryIndex++) {
                        String entryName = list[entryIndex];
                        // Counts entries that are named, not hidden, and not dot-less directories.
                        // Example: "a.jpg", ".nomedia", folder "sub" and dot-less file "b" give a
                        // count of 2, because "b" is not a directory and a directory with a dot in
                        // its name would count.
                        if (!(TextUtils.isEmpty(entryName) || entryName.startsWith(".") || (!entryName.contains(".") && new File(lowerCase, entryName).isDirectory()))) {
                            fileNum++;
                        }
                    }
                    // Stored in seconds. File.lastModified returns 0 for a missing folder.
                    long lastModified = folder.lastModified() / 1000L;
                    recentConfigSortBean.setFileNum(fileNum);
                    recentConfigSortBean.setModifyTime(lastModified);
                    sortMap.put(lowerCase, recentConfigSortBean);
                }
            }
        }
        return sortMap;
    }

    /**
     * The bean is changed in place and returned. The name from the config comes first.
     * Installation is checked in installedPackages under packageName, then under an alias from
     * PackageNameMap, and the label is taken from whichever matched. Both packageManager and
     * installedPackages must be non-null, or the installed flag stays false and no label is
     * fetched.
     */
    public static RecentConfigSortBean fillSourceDisplayName(String packageName, PackageManager packageManager, RecentConfigSortBean recentConfigSortBean, RecentSourceListBean recentSourceListBean, HashMap<String, PackageInfo> installedPackages) {
        Resources resources = AppContextHolder.getInstance().getContext().getResources();
        String appLabel = "";
        if (packageName != null) {
            RecentSourceLiseNameBean name = recentSourceListBean.getName();
            if (name != null) {
                recentConfigSortBean.setDislpayName(name.getNameWithLanguage());
            }
            recentConfigSortBean.setInstalled(false);
            if (packageManager != null && installedPackages != null) {
                if (installedPackages.containsKey(packageName)) {
                    recentConfigSortBean.setInstalled(true);
                    appLabel = getAppLabel(packageName, packageManager, installedPackages, "");
                } else {
                    HashMap<String, String> aliasMap = PackageNameMap.getInstance().getAliasMap();
                    if (aliasMap.containsKey(packageName)) {
                        String aliasPackage = aliasMap.get(packageName);
                        if (installedPackages.containsKey(aliasPackage)) {
                            recentConfigSortBean.setInstalled(true);
                            appLabel = getAppLabel(aliasPackage, packageManager, installedPackages, "");
                        }
                    }
                }
            }
        }
        String displayName = HiDiskCommonUtil.getDisplayNameOverride(packageName, appLabel, resources);
        // A non-empty override replaces the config name, and an empty one keeps it. With packageName null,
        // the installed flag is left unchanged.
        if (!TextUtils.isEmpty(displayName)) {
            recentConfigSortBean.setDislpayName(displayName);
        }
        return recentConfigSortBean;
    }

    public static void setQuickAccessGuide(boolean z) {
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_guide", z);
    }

    /**
     * Renumbers the map values as 1..n in SourceBean's compareTo order. Keys stay the same and the
     * map is changed in place. If that order is ascending by sort value, {a:5, b:2, c:9} becomes
     * {b:1, a:2, c:3}.
     */
    public static void resortOriginalMap(HashMap<String, Integer> sortMap) {
        ArrayList sourceBeans = new ArrayList();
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
            SourceBean sortedBean = (SourceBean) sourceBeans.get(i);
            // Incrementing before setSort makes the numbering start at 1, not 0.
            i++;
            sortedBean.setSort(i);
            sortMap.put(sortedBean.getPkgName(), sortedBean.getSort());
        }
        FilesLogger.i("RecentFileUtil", "resortOriginalMap: " + sortMap.toString());
    }

    /**
     * The suffix lets callers keep a separate counter under each derived key.
     */
    public static void setAutoUploadClickCancel(String suffix, int value) {
        String key = "auto_upload_click_cancel" + suffix;
        SpUtil.putInt(AppContextHolder.getInstance().getContext(), "FileManager_SP", key, value);
    }

    public static boolean isQuickAccessDisplay() {
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_display", true);
    }

    public static void setClassificationCard(String str) {
        SpUtil.putString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "classification_card", str);
    }

    public static boolean isQuickAccessSortEnabled() {
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_is_sort", false);
    }

    /**
     * Inserts in slices and returns the sum of bulkInsert results. The caller's list is cleared
     * afterwards. An exception from the resolver is not caught here, so the list is then left
     * uncleared.
     */
    public static int saveContentValuesToDb(Uri uri, ArrayList<ContentValues> contentValuesList) {
        int count = 0;
        if (contentValuesList != null && contentValuesList.size() > 0) {
            ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
            int size = contentValuesList.size();
            FilesLogger.i("RecentFileUtil", "saveContentValuesToDb size = " + size);
            if (size > 1000) {
                // Insert in batches of 1000 rows
                int batches = size / 1000;
                int i = 0;
                while (i < batches + 1) {
                    int start = i * 1000;
                    i++;
                    int end = i * 1000;
                    if (end > size) {
                        end = size;
                    }
                    if (start == end) {
                        break;
                    }
                    count += contentResolver.bulkInsert(uri, toContentValuesArray(contentValuesList.subList(start, end)));
                }
            } else {
                count = contentResolver.bulkInsert(uri, toContentValuesArray(contentValuesList));
            }
            contentValuesList.clear();
            FilesLogger.i("RecentFileUtil", "saveContentValuesToDb count = " + count);
        }
        return count;
    }

    public static boolean isQuickAccessMoved() {
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_moved", false);
    }

    public static void setShowFileSpaceCleanTip() {
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "key_show_file_space_clean_tip", true);
    }

    public static boolean isTipClickedQuick(String suffix) {
        String key = "tip_isClicked_quick" + suffix;
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", key, false);
    }

    public static void setEnterFileSpaceClean() {
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "key_enter_file_space_clean", true);
    }

    public static int getRecentScanCount() {
        return SpUtil.getInt(AppContextHolder.getInstance().getContext(), "FileManager_SP", "recent_scan_count", 0);
    }

    public static void setClone(boolean isClone) {
        SpUtil.putBooleanSync(AppContextHolder.getInstance().getContext(), "file_manager_clone", "is_clone", isClone);
    }

    /**
     * Builds "mime_type in ('a','b',...)" from FileTypeUtil's list, leaving out text/html and
     * text/plain. The count decides where commas go, so skipped entries leave no stray comma. If
     * every entry is skipped the result is "mime_type in ()".
     */
    public static String buildMimeTypeFilter() {
        StringBuilder builder = new StringBuilder();
        builder.append("mime_type");
        builder.append(" in (");
        int count = 0;
        for (int index = 0; index < FileTypeUtil.getMimeTypes().length; index++) {
            String mimeType = FileTypeUtil.getMimeTypes()[index];
            if (!"text/html".equals(mimeType) && !"text/plain".equals(mimeType)) {
                count++;
                if (count > 1) {
                    builder.append(",");
                }
                builder.append("'");
                builder.append(mimeType);
                builder.append("'");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Writes the value read by getSpecialScanMediaPaths. A null bean stores null, so the defaults
     * apply. Version "-1" stores "", so no paths apply. Otherwise the scan paths of entries with
     * using == 1 are joined with a trailing comma: entries [a] and [b, c] give "a,b,c,". If no
     * entry is in use, "" is stored as well.
     */
    public static void saveSpecialScanMediaPath(MediaScanConfigBean mediaScanConfigBean) {
        String mediaPaths;
        if (mediaScanConfigBean != null) {
            if (mediaScanConfigBean.getVersion() != null && "-1".equals(mediaScanConfigBean.getVersion())) {
                mediaPaths = "";
            } else {
                StringBuilder sb = new StringBuilder();
                List<MediaScanSourceListBean> configList = mediaScanConfigBean.getConfigList();
                if (configList != null && configList.size() > 0) {
                    for (int i = 0; i < configList.size(); i++) {
                        MediaScanSourceListBean mediaScanSourceListBean = configList.get(i);
                        if (mediaScanSourceListBean != null && mediaScanSourceListBean.getUsing() == 1) {
                            List<String> scanPath = mediaScanSourceListBean.getScanPath();
                            for (int j = 0; j < scanPath.size(); j++) {
                                sb.append(scanPath.get(j));
                                sb.append(",");
                            }
                        }
                    }
                }
                mediaPaths = sb.toString();
            }
        } else {
            mediaPaths = null;
        }
        SpUtil.putString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "recent_special_scan_media_path", mediaPaths);
    }

    /**
     * Each path becomes a prefix match. [p1, p2] gives " ( _data like 'p1%' OR _data like 'p2%' )
     * ". An empty list gives "".
     */
    public static String buildDataLikeSelection(ArrayList<String> paths) {
        StringBuilder builder = new StringBuilder();
        if (!paths.isEmpty()) {
            builder.append(" ( ");
            for (int i = 0; i < paths.size(); i++) {
                if (i != 0) {
                    builder.append(" OR ");
                }
                builder.append("_data");
                builder.append(" like '");
                builder.append(paths.get(i));
                builder.append("%'");
            }
            builder.append(" ) ");
        }
        return builder.toString();
    }

    public static void setUploadConfirm(String str) {
        SpUtil.putString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_upload_confirm", str);
    }

    /**
     * Keys are "<internal storage>/<bean path>", lower-cased as a whole, and map to the given app
     * id. A later app with the same subdirectory overwrites the earlier mapping.
     */
    public static void fillSubdirectoryMap(String str, List<SubdirectoryFileTypeBean> list, HashMap<String, String> hashMap) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                StringBuilder builder = new StringBuilder(PathManager.getInstance().getInternalStoragePath() + "/");
                builder.append(list.get(i).getPath());
                hashMap.put(builder.toString().toLowerCase(Locale.ENGLISH), str);
            }
        }
    }

    public static void setOriginalSort(String str) {
        SpUtil.putString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_original_sort", str);
    }

    /**
     * Each keyword gives " OR (_data like '%kw%')" with a leading OR and no outer parentheses, so
     * the result is meant to be appended to an existing condition.
     */
    public static String buildExcludedPathOr() {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (true) {
            String[] strArr = keywordPaths;
            if (i >= strArr.length) {
                return builder.toString();
            }
            builder.append(" OR (_data like '%");
            builder.append(strArr[i]);
            builder.append("%')");
            i++;
        }
    }

    /**
     * Uses the default locale and time zone. An unparseable text is logged and returns 0.
     */
    public static long parseDate(String dateText, String pattern) {
        DateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        long parsedTime;
        try {
            parsedTime = simpleDateFormat.parse(dateText).getTime();
        } catch (ParseException e) {
            FilesLogger.e("RecentFileUtil", "getString to date error: " + e.toString());
            parsedTime = 0L;
        }
        return parsedTime;
    }

    public static void setQuickAccessDisplay(boolean z) {
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_display", z);
    }

    public static void fillQueue(Queue<String> queue, List<String> roots, String markedPath, String relativePath) {
        for (String root : roots) {
            StringBuilder builder = new StringBuilder();
            builder.append(root);
            builder.append(relativePath);
            String sb = builder.toString();
            if (!TextUtils.isEmpty(sb)) {
                Locale locale = Locale.ENGLISH;
                if (sb.toLowerCase(locale).equals(markedPath.toLowerCase(locale))) {
                    sb = builder.append("*/").toString();
                }
            }
            queue.add(sb);
        }
    }

    public static List<String> getShowTypesForPath(String filePath, RecentSourceListBean recentSourceListBean) {
        List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList = recentSourceListBean.getSubdirectoryFileTypeBeanList();
        if (subdirectoryFileTypeBeanList != null && !subdirectoryFileTypeBeanList.isEmpty()) {
            for (SubdirectoryFileTypeBean subdirectoryFileTypeBean : subdirectoryFileTypeBeanList) {
                if (subdirectoryFileTypeBean != null) {
                    String path = subdirectoryFileTypeBean.getPath();
                    // Only the configured path is lower-cased, so filePath must already be lower case.
                    // The first match wins, and a match without show types yields an empty list.
                    if (!TextUtils.isEmpty(path) && filePath.contains(path.toLowerCase(Locale.ENGLISH))) {
                        List<String> showType = subdirectoryFileTypeBean.getShowType();
                        if (showType != null && !showType.isEmpty()) {
                            return showType;
                        }
                        return new ArrayList<>();
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    public static void setQuickAccessSort() {
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_is_sort", true);
    }

    /**
     * Unlike buildExcludedPathOr, the clauses are wrapped as one group with no leading operator:
     * "((_data like '%k1%') OR (_data like '%k2%') ...)".
     */
    public static String buildExcludedPathSelection() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        int i = 0;
        while (true) {
            String[] strArr = keywordPaths;
            if (i >= strArr.length) {
                builder.append(")");
                return builder.toString();
            }
            if (i > 0) {
                builder.append(" OR ");
            }
            builder.append("(_data like '%");
            builder.append(strArr[i]);
            builder.append("%')");
            i++;
        }
    }

    public static void setQuickAccessMoved() {
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_moved", true);
    }

    /**
     * Clauses are joined with " AND " and have no leading operator, because buildExcludeSelection
     * adds the separators around this call.
     */
    public static void appendExcludedPaths(StringBuilder sb) {
        int i = 0;
        while (true) {
            String[] strArr = excludedPaths;
            if (i >= strArr.length) {
                return;
            }
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append("_data not like '%");
            sb.append(strArr[i]);
            sb.append("%'");
            i++;
        }
    }

    public static long getGiftLinkCheckTime() {
        return SpUtil.getLong(AppContextHolder.getInstance().getContext(), "FileManager_SP", "gift_text_link_check_last_time_key", 0L);
    }

    public static void setTipClickedQuick(String suffix, boolean isClicked) {
        String key = "tip_isClicked_quick" + suffix;
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", key, isClicked);
    }

    /**
     * Produces one pattern '%<entry 0>%<entry 1>%'. It excludes a path only when the second entry
     * appears after the first. In SQLite, LIKE ignores case for ASCII letters by default.
     */
    public static void appendChatPathExclusion(StringBuilder sb) {
        sb.append("_data not like '%");
        String[] strArr = chatPaths;
        sb.append(strArr[0]);
        sb.append("%");
        sb.append(strArr[1]);
        sb.append("%'");
    }

    /**
     * The format and parse round trip cuts timeMillis down to local midnight in the default time zone. Then
     * dayCount days of exactly 86,400,000 ms each are subtracted and the result is converted to seconds.
     * With dayCount = 1 this gives the previous day's midnight. A parse failure makes the base 0.
     */
    public static long getDateOffsetSeconds(long timeMillis, int dayCount) {
        return (parseDate(formatDate(timeMillis, "yyyy-MM-dd"), "yyyy-MM-dd") - dayCount * 24L * 60L * 60L * 1000L) / 1000L;
    }

    /**
     * Replaces rows by group id. It deletes rows whose _id is one of the beans' group ids, then
     * bulk-inserts the beans, whose _id toContentValues also sets to the group id. Example: ids 4
     * and 9 give " _id in (4,9 ) ". If the insert throws after the delete, the deleted rows stay
     * gone and the logged count is 0.
     */
    public static int saveRecentGroupData(ArrayList<RecentFileBean> groupBeans) {
        StringBuilder builder = new StringBuilder();
        int insertedCount = 0;
        builder.append(" _id in (");
        if (groupBeans == null || groupBeans.size() <= 0) {
            return 0;
        }
        ContentValues[] contentValuesArr = new ContentValues[groupBeans.size()];
        int size = groupBeans.size();
        for (int index = 0; index < groupBeans.size(); index++) {
            RecentFileBean recentFileBean = groupBeans.get(index);
            contentValuesArr[index] = toContentValues(recentFileBean);
            builder.append(recentFileBean.getGroupId());
            if (index != size - 1) {
                builder.append(",");
            }
        }
        builder.append(" ) ");
        try {
            ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
            Uri uri = AppConfig.RECENT_GROUP_URI;
            contentResolver.delete(uri, builder.toString(), null);
            insertedCount = contentResolver.bulkInsert(uri, contentValuesArr);
        } catch (Exception e) {
            FilesLogger.e("RecentFileUtil", "saveRecentGroupData error: " + e.getMessage());
        }
        FilesLogger.i("RecentFileUtil", "saveRecentGroupData count = " + insertedCount);
        return insertedCount;
    }

    /**
     * Emits " OR (" followed by one buildPathSelection per folder and root pair. Root variants
     * within a folder are joined with "OR " and folders with " OR ". Example with folder A and
     * roots /r1 and /r2: " OR ((_data LIKE '/r1/A/%' AND <mime> )OR (_data LIKE '/r2/A/%' AND
     * <mime> ))". mediaCodes must not be empty, since buildPathSelection returns null for an empty
     * list.
     */
    public static void appendPathCombos(StringBuilder sb, List<String> mediaCodes, List<String> folderPaths, List<String> rootPaths) {
        sb.append(" OR (");
        for (int i = 0; i < folderPaths.size(); i++) {
            String folderPath = folderPaths.get(i);
            if (i > 0) {
                sb.append(" OR ");
            }
            for (int j = 0; j < rootPaths.size(); j++) {
                String rootPath = rootPaths.get(j);
                if (j > 0) {
                    sb.append("OR ");
                }
                sb.append(buildPathSelection(mediaCodes, rootPath, folderPath));
            }
        }
        sb.append(")");
    }

    /**
     * An empty configName collects the paths of every config entry. A named one takes only that
     * entry. An unknown name yields no paths, so getWhiteFileCachesForList returns an empty list.
     */
    public static ArrayList<FileItem2> getWhiteFileCaches(String configName, HashMap<String, Integer> indexMap, int fileCount, int[] types, boolean skipSizeFilter, boolean includeEmptyFiles) {
        ArrayList<String> whitePaths = new ArrayList<>();
        ConcurrentHashMap<String, ArrayList<String>> concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.putAll(whitePathsByName);
        if (TextUtils.isEmpty(configName)) {
            for (ArrayList<String> configPaths : concurrentHashMap.values()) {
                if (configPaths != null) {
                    whitePaths.addAll(configPaths);
                }
            }
        } else {
            ArrayList<String> namedPaths = concurrentHashMap.get(configName);
            if (namedPaths != null) {
                whitePaths.addAll(namedPaths);
            }
        }
        return getWhiteFileCachesForList(whitePaths, indexMap, fileCount, types, skipSizeFilter, includeEmptyFiles);
    }

    public static void appendDataLikeSelections(StringBuilder sb, List<String> folders, List<String> roots) {
        if (folders != null && !folders.isEmpty()) {
            for (String folder : folders) {
                if (folder.endsWith("/*")) {
                    folder = folder.replace("/*", "");
                }
                for (String root : roots) {
                    if (sb.length() == 0) {
                        sb.append("(");
                    } else {
                        sb.append(" or ");
                    }
                    sb.append("_data like '");
                    sb.append(root);
                    sb.append("/");
                    sb.append(folder);
                    sb.append("/%'");
                }
            }
        }
    }

    public static void setGiftLinkCheckTime(long checkTime) {
        SpUtil.putLong(AppContextHolder.getInstance().getContext(), "FileManager_SP", "gift_text_link_check_last_time_key", checkTime);
    }

    public static void setCategoryGuide(boolean z) {
        SpUtil.putBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "category_guide", z);
    }

    /**
     * Returns an empty list when BuildInfo reports a version below 23 or when no configured folder
     * exists on any mounted root.
     */
    public static ArrayList<FileItem2> getWhiteFileCachesForList(ArrayList<String> paths, HashMap<String, Integer> indexMap, int fileCount, int[] types, boolean skipSizeFilter, boolean includeEmptyFiles) {
        int emuiVersion = BuildInfo.getEmuiVersion();
        if (emuiVersion < 23) {
            FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFileCaches return emui version: " + emuiVersion);
            return new ArrayList<>();
        }
        ArrayList<File> whiteFiles = getWhiteFiles(paths);
        if (whiteFiles.isEmpty()) {
            FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFileCaches return getWhiteFiles is empty");
            return new ArrayList<>();
        }
        return getWhiteFilesList(whiteFiles, indexMap, fileCount, types, skipSizeFilter, includeEmptyFiles);
    }

    /**
     * The field must be assigned before initWhitePathsMap runs, because that method parses
     * whitePathConfig. The in-memory map is rebuilt before the value is persisted.
     */
    public static void setWhitePathConfig(String config) {
        whitePathConfig = config;
        whitePathsByName.clear();
        initWhitePathsMap();
        SpUtil.putString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "recent_special_scan_white_path_config", config);
    }

    /**
     * Unlike getWhiteFiles, the roots come from the caller and every config entry's paths are
     * used. The emptiness check looks at the collected relative paths, not at the folders found.
     */
    public static ArrayList<FileItem2> getWhiteFilesForSpaceClean(int fileCount, long minSize, ArrayList<String> storagePaths) {
        ArrayList<String> whitePaths = new ArrayList<>();
        ConcurrentHashMap<String, ArrayList<String>> concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.putAll(whitePathsByName);
        for (ArrayList<String> configPaths : concurrentHashMap.values()) {
            if (configPaths != null) {
                whitePaths.addAll(configPaths);
            }
        }
        ArrayList<File> whiteFilesForFileSpace = getWhiteFilesForFileSpace(whitePaths, storagePaths);
        if (whitePaths.isEmpty()) {
            return new ArrayList<>();
        }
        return getWhiteFileList(whiteFilesForFileSpace, fileCount, minSize);
    }

    /**
     * A null argument clears and drops the held list. Otherwise the elements are copied into the
     * held list, so later changes to the caller's list do not reach it, but a list obtained
     * earlier from getRecentFiles is emptied by the clear().
     */
    public static void setRecentFiles(ArrayList<RecentFileBean> files) {
        if (files == null) {
            ArrayList<RecentFileBean> heldFiles = recentFiles;
            if (heldFiles != null) {
                heldFiles.clear();
                recentFiles = null;
            }
            return;
        }
        if (recentFiles == null) {
            recentFiles = new ArrayList<>();
        }
        recentFiles.clear();
        recentFiles.addAll(files);
    }

    /**
     * The sort slot comes from the size of the saved sort map. When useSavedSort is false and the size is
     * below 4, receive takes size + 1. Otherwise it takes its saved value, or 0 when none is
     * saved.
     */
    public static void addReceiveSource(Context context, boolean useSavedSort, ArrayList<SourceBean> sourceList, HashMap<String, Integer> sortMap, boolean z2) {
        SourceBean sourceBean = new SourceBean();
        sourceBean.setPkgName("com.huawei.hidisk.receive");
        if (context != null) {
            sourceBean.setDisplayName(context.getString(R.string.hidisk_receive_and_download));
        }
        sourceBean.setIsInstalled(true);
        int size = sortMap.size();
        // Only the receive sort is set here. When favorites are supported, addFavoriteSource runs
        // next and may overwrite it: with size 2, receive first gets 3, then favorite takes 3 and
        // receive moves to 4.
        if (!useSavedSort && size < 4) {
            sourceBean.setSort(size + 1);
        } else {
            setReceiveSort(sortMap, sourceBean);
        }
        // The favorite bean is appended before the receive bean, so it comes first in sourceList.
        if (AppConfig.SUPPORT_FAVORITE) {
            addFavoriteSource(context, useSavedSort, sourceList, sortMap, sourceBean, size);
        }
        sourceList.add(sourceBean);
    }

    /**
     * Tries every white path on every external storage root and on the user storage path. Only
     * folders that exist are returned.
     */
    public static ArrayList<File> getWhiteFiles(ArrayList<String> whitePaths) {
        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFiles start");
        ArrayList<File> whiteFolders = new ArrayList<>();
        List<String> externalStoragePaths = PathManager.getInstance().getExternalStoragePaths();
        String userPath = PathManager.getInstance().getUserStoragePath();
        if (!TextUtils.isEmpty(userPath)) {
            externalStoragePaths.add(userPath);
        }
        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFiles mountedStoragePaths size: " + externalStoragePaths.size());
        for (int i = 0; i < whitePaths.size(); i++) {
            String whitePath = whitePaths.get(i);
            for (int j = 0; j < externalStoragePaths.size(); j++) {
                String storageRoot = externalStoragePaths.get(j);
                if (!TextUtils.isEmpty(storageRoot)) {
                    String fullPath = storageRoot + whitePath;
                    // When DeviceUtils.isRVersion is true, only full paths matching
                    // storagePathPattern are kept. Example: "/storage/emulated/0" +
                    // "/Android/data/x" matches, while "/storage/emulated/0/Download" is skipped
                    // and logged.
                    if (!DeviceUtils.isRVersion() || storagePathPattern.matcher(fullPath).matches()) {
                        FileRedirector directoryFile = new FileRedirector(fullPath);
                        if (directoryFile.exists()) {
                            whiteFolders.add(directoryFile.toFile());
                        } else {
                            FilesLogger.w("RecentFileUtil", fullPath + "is not exists");
                        }
                    } else {
                        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFiles isRVersion continue, folderPath: " + fullPath);
                    }
                }
            }
        }
        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFiles end: list size: " + whiteFolders.size());
        return whiteFolders;
    }

    /**
     * A missing saved entry gives sort 0.
     */
    public static void setFavoriteSort(HashMap<String, Integer> sortMap, SourceBean sourceBean) {
        if (sortMap.containsKey("com.huawei.hidisk.favorite")) {
            sourceBean.setSort(sortMap.get("com.huawei.hidisk.favorite").intValue());
        } else {
            sourceBean.setSort(0);
        }
    }

    /**
     * Each bean with both a path and a tag adds one " OR _data LIKE '<path>%<tag>%'" per root, so
     * the result starts with " OR " or is "". A root of "/" uses the bean path as given. Any other
     * root is prefixed and used only if that folder exists on disk: root "/r", path "/A/" and tag
     * "x" give " OR _data LIKE '/r/A/%x%'".
     */
    public static String buildScanTagSelection(RecentSourceListBean recentSourceListBean, List<String> rootPaths) {
        if (recentSourceListBean == null || rootPaths == null) {
            FilesLogger.e("RecentFileUtil", "createSelection4ScanTag argument is null");
            return "";
        }
        List<ScanFileByTagBean> scanFileByTagBeans = recentSourceListBean.getScanFileByTagBeans();
        StringBuilder sb = new StringBuilder();
        if (!(scanFileByTagBeans == null || scanFileByTagBeans.isEmpty())) {
            for (int i = 0; i < scanFileByTagBeans.size(); i++) {
                ScanFileByTagBean scanFileByTagBean = scanFileByTagBeans.get(i);
                String path = scanFileByTagBean.getPath();
                String tag = scanFileByTagBean.getTag();
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(tag)) {
                    for (int j = 0; j < rootPaths.size(); j++) {
                        StringBuilder sb2 = new StringBuilder();
                        String rootPath = rootPaths.get(j);
                        if ("/".equals(rootPath)) {
                            sb.append(" OR ");
                            sb.append("_data");
                            sb.append(" LIKE '");
                            sb.append(path);
                            sb.append("%");
                            sb.append(tag);
                            sb.append("%'");
                        } else {
                            String rootedPath = sb2.append(rootPath).append(path).toString();
                            if (new File(rootedPath).exists()) {
                                sb.append(" OR ");
                                sb.append("_data");
                                sb.append(" LIKE '");
                                sb.append(rootedPath);
                                sb.append("%");
                                sb.append(tag);
                                sb.append("%'");
                            }
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Collects large files for space cleaning from the given folders. fileCount is the caller's
     * running total, and collection stops when it reaches exactly 500: starting at 490 allows 10
     * more files. A starting value of -1 is never incremented, so it never stops on count.
     */
    public static ArrayList<FileItem2> getWhiteFileList(ArrayList<File> folders, int fileCount, long minSize) {
        ArrayList<FileItem2> fileItems = new ArrayList<>();
        if (folders == null) {
            return fileItems;
        }
        for (int folderIndex = 0; folderIndex < folders.size() && fileCount != 500; folderIndex++) {
            File file = folders.get(folderIndex);
            File[] files = FileRedirector.listFilesOf(file);
            ArrayList<WhiteListSortBean> sortBeans = new ArrayList<>();
            if (files != null) {
                // Fills one sort bean per listed file with its size and sorts them with
                // WhiteListSortBean's own ordering. The minSize break below relies on that order.
                fillWhiteFileList(fileCount, files, sortBeans);
                for (int k = 0; k < sortBeans.size(); k++) {
                    File file2 = sortBeans.get(k).getFile();
                    if (file2 != null) {
                        long length = file2.length();
                        // This stops the current folder at the first file smaller than minSize, so files
                        // listed after it are never considered.
                        if (length < minSize) {
                            break;
                        }
                        FileItem2 fileItem2 = new FileItem2();
                        fileItem2.initFromPathString(file2.getPath());
                        fileItem2.setFile(file2);
                        fileItem2.setFileSize(length);
                        String mimeType = MimeTypeUtils.getMimeType(file2);
                        HiDiskCommonUtil.updateFileType(fileItem2, fileItem2.getFilePath(), mimeType);
                        // isFilteredFile drops non-files, empty or hidden names, .db files, and
                        // types rejected by isFileTypeExcluded with null types.
                        if (!isFilteredFile(fileItem2)) {
                            fileItem2.setMineType(mimeType);
                            fileItem2.setFileParent(file.getPath());
                            fileItem2.setDateModify(file2.lastModified() / 1000L);
                            fileItem2.setLastModified(-1L);
                            // Every kept item is flagged as a space-clean result.
                            // setLastModified(-1) leaves the real time only in dateModify, in
                            // seconds.
                            fileItem2.setFromSpaceCleanBigFile(true);
                            fileCount = incrementCount(fileCount);
                            fileItems.add(fileItem2);
                            if (fileCount == 500) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return fileItems;
    }

    /**
     * Expects "name/p1,p2;name2/p3". The text must contain a ";" somewhere, and each entry must
     * contain a "/". Splitting on "/" keeps only the first two pieces, so "a/x,y;b/z" maps a to
     * the split of "x,y" and b to "z". Without any ";", for example "a/x", the map is empty.
     */
    public static HashMap<String, ArrayList<String>> parseWhitePathMap(String config) {
        HashMap<String, ArrayList<String>> whitePathMap = new HashMap<>();
        if (!TextUtils.isEmpty(config) && config.lastIndexOf(";") != -1) {
            for (String entry : config.split(";")) {
                if (!TextUtils.isEmpty(entry) && entry.lastIndexOf("/") != -1) {
                    String[] split2 = entry.split("/");
                    if (split2.length > 1) {
                        whitePathMap.put(split2[0], HiDiskCommonUtil.splitToList(split2[1], ","));
                    }
                }
            }
        }
        return whitePathMap;
    }

    /**
     * Same per-root and per-path check as getWhiteFiles, but the roots are caller-supplied, no
     * user storage path is added, and folders are plain FileUtils files.
     */
    public static ArrayList<File> getWhiteFilesForFileSpace(ArrayList<String> whitePaths, ArrayList<String> storagePaths) {
        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFilesForFileSpace start");
        ArrayList<File> folders = new ArrayList<>();
        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFilesForFileSpace mountedStoragePaths size: " + storagePaths.size());
        for (int i = 0; i < whitePaths.size(); i++) {
            String whitePath = whitePaths.get(i);
            for (int j = 0; j < storagePaths.size(); j++) {
                String root = storagePaths.get(j);
                if (!TextUtils.isEmpty(root)) {
                    String fullPath = root + whitePath;
                    if (!DeviceUtils.isRVersion() || storagePathPattern.matcher(fullPath).matches()) {
                        File folder = FileUtils.newFile(fullPath);
                        if (folder.exists()) {
                            folders.add(folder);
                        } else {
                            FilesLogger.w("RecentFileUtil", fullPath + " is not exists");
                        }
                    } else {
                        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFilesForFileSpace isRVersion continue, folderPath: " + fullPath);
                    }
                }
            }
        }
        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFilesForFileSpace end: list size: " + folders.size());
        return folders;
    }

    /**
     * A missing saved entry gives sort 0.
     */
    public static void setReceiveSort(HashMap<String, Integer> sortMap, SourceBean sourceBean) {
        if (sortMap.containsKey("com.huawei.hidisk.receive")) {
            sourceBean.setSort(sortMap.get("com.huawei.hidisk.receive").intValue());
        } else {
            sourceBean.setSort(0);
        }
    }

    /**
     * defaultLabel is returned as given when the package is absent or has no application info.
     */
    public static String getAppLabel(String packageName, PackageManager packageManager, HashMap<String, PackageInfo> hashMap, String defaultLabel) {
        PackageInfo packageInfo = hashMap.get(packageName);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                defaultLabel = packageManager.getApplicationLabel(applicationInfo).toString();
            }
        }
        return defaultLabel;
    }

    /**
     * Lists each folder's files into FileItem2 items. Collection stops when fileCount reaches
     * exactly 500. When fileTypes is given, only matching types are kept, and when it is null,
     * items are flagged as recent.
     */
    public static ArrayList<FileItem2> getWhiteFilesList(ArrayList<File> folders, HashMap<String, Integer> indexMap, int fileCount, int[] fileTypes, boolean skipSizeFilter, boolean includeEmptyFiles) {
        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFilesList start");
        ArrayList<FileItem2> fileItems = new ArrayList<>();
        if (folders == null) {
            return fileItems;
        }
        // The size filter can apply only when types are given, skipSizeFilter is false and the first type is 0.
        // minSize is read only when the filter is on.
        boolean hasTypes = fileTypes != null && fileTypes.length > 0 && !skipSizeFilter;
        long minSize = 1L;
        boolean sizeFilterOn;
        // The type code is compared as text, so only a first entry of exactly 0 enables the check.
        // The size limit then comes from HiDiskCommonUtil, and minSize keeps its value of 1
        // otherwise.
        if (hasTypes && "0".equals(String.valueOf(fileTypes[0]))) {
            sizeFilterOn = AccessPolicy.isImageSizeFilterEnabled();
            if (sizeFilterOn) {
                minSize = HiDiskCommonUtil.getImageFilterSize(AppContext2.getContext());
            }
        } else {
            sizeFilterOn = false;
        }
        for (int folderIndex = 0; folderIndex < folders.size() && fileCount != 500; folderIndex++) {
            File file = folders.get(folderIndex);
            File[] files = FileRedirector.listFilesOf(file);
            ArrayList<WhiteListSortBean> sortBeans = new ArrayList<>();
            if (files != null) {
                // With includeEmptyFiles true, zero-length files are kept. A fileCount of -1 skips sorting.
                fillWhiteFileListFiltered(fileCount, files, sortBeans, includeEmptyFiles);
                for (int k = 0; k < sortBeans.size(); k++) {
                    File file2 = sortBeans.get(k).getFile();
                    if (file2 != null) {
                        FileRedirector directoryFile = new FileRedirector(file2);
                        FileItem2 fileItem2 = new FileItem2();
                        fileItem2.initFromPathString(file2.getPath());
                        fileItem2.setFile(file2);
                        // Size and modify time are read through FileRedirector rather than from
                        // the raw File.
                        fileItem2.setFileSize(directoryFile.length());
                        String mimeType = MimeTypeUtils.getMimeType(file2);
                        HiDiskCommonUtil.updateFileType(fileItem2, fileItem2.getFilePath(), mimeType);
                        if (!isFilteredWhiteFile(fileItem2, fileTypes, minSize, sizeFilterOn)) {
                            fileItem2.setMineType(mimeType);
                            fileItem2.setFileParent(file.getPath());
                            fileItem2.setDateModify(directoryFile.lastModified() / 1000L);
                            fileItem2.setLastModified(-1L);
                            if (fileTypes == null) {
                                fileItem2.setFromRecent(true);
                            }
                            fileCount = incrementCount(fileCount);
                            if (indexMap != null && indexMap.size() > 0) {
                                // The index key is the file path concatenated with the modify time
                                // in seconds, for example "/r/A/b.jpg12345". Items without a key
                                // keep their default sort index.
                                Integer num = indexMap.get(fileItem2.getFilePath() + fileItem2.getDateModify());
                                if (num != null) {
                                    fileItem2.setSortIndex(num);
                                }
                            }
                            fileItems.add(fileItem2);
                            // This breaks the current folder's loop, and the folder loop stops too,
                            // only when the count is exactly 500. A fileCount of -1 is never incremented.
                            if (fileCount == 500) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        FilesLogger.i("RecentFileUtil", "whiteFile getWhiteFilesList end, tempList size: " + fileItems.size());
        return fileItems;
    }

    public static void setRecentScanCount(int count) {
        SpUtil.putInt(AppContextHolder.getInstance().getContext(), "FileManager_SP", "recent_scan_count", count);
    }

    /**
     * Returns the boxed counter stored under the suffixed key, or 0 when none exists.
     */
    public static Integer getAutoUploadClickCancel(String suffix) {
        String key = "auto_upload_click_cancel" + suffix;
        return SpUtil.getInt(AppContextHolder.getInstance().getContext(), "FileManager_SP", key, 0);
    }

    public static void loadWhitePathConfig() {
        // Leaves the field null when nothing was ever saved, and initWhitePathsMap then adds
        // nothing.
        whitePathConfig = SpUtil.getString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "recent_special_scan_white_path_config", null);
    }

    /**
     * Splits only when the text contains a comma, and drops empty parts. "a,,b" gives [a, b],
     * while a lone "a" gives an empty list.
     */
    public static List<String> splitToList(String text) {
        List<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(text) && text.contains(",")) {
            for (String part : text.split(",")) {
                if (!TextUtils.isEmpty(part)) {
                    arrayList.add(part);
                }
            }
        }
        return arrayList;
    }

    /**
     * A null or empty name merges every entry's paths, so a path listed under two names appears
     * twice. A named lookup copies only that entry, and an unknown name gives an empty list.
     */
    public static ArrayList<String> getWhitePathList(String configName) {
        ArrayList<String> arrayList = new ArrayList<>();
        ConcurrentHashMap<String, ArrayList<String>> concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.putAll(whitePathsByName);
        if (!TextUtils.isEmpty(configName)) {
            ArrayList<String> arrayList2 = concurrentHashMap.get(configName);
            if (arrayList2 != null) {
                arrayList.addAll(arrayList2);
            }
        } else {
            for (ArrayList<String> arrayList3 : concurrentHashMap.values()) {
                if (arrayList3 != null) {
                    arrayList.addAll(arrayList3);
                }
            }
        }
        return arrayList;
    }

    /**
     * Elements are converted with toString, so numbers become their text. Malformed JSON fails in
     * the JSONArray constructor, and an empty list is returned.
     */
    public static List<String> parseJsonStringList(String json) {
        List<String> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(json);
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.get(i).toString());
            }
        } catch (JSONException e) {
            FilesLogger.e("RecentFileUtil", "JSONArray ERROR --> " + e.toString());
        }
        return arrayList;
    }

    public static String getClassificationCard() {
        return SpUtil.getString(AppContextHolder.getInstance().getContext(), "FileManager_SP", "classification_card", null);
    }

    /**
     * Returns null, not an empty map, when BuildInfo reports a version below 23. Otherwise the map
     * is keyed by file path, holding white-folder files modified after the given time.
     */
    public static HashMap<String, MediaItem2> getWhiteFilesModifiedAfter(long sinceSeconds) {
        if (BuildInfo.getEmuiVersion() < 23) {
            return null;
        }
        HashMap<String, MediaItem2> hashMap = new HashMap<>();
        ArrayList<String> whitePathList = getWhitePathList(null);
        if (whitePathList.isEmpty()) {
            return hashMap;
        }
        ArrayList<File> whiteFiles = getWhiteFiles(whitePathList);
        for (int i = 0; i < whiteFiles.size(); i++) {
            File[] files = FileRedirector.listFilesOf(whiteFiles.get(i));
            if (files != null) {
                for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                    File file = files[fileIndex];
                    FileRedirector directoryFile = new FileRedirector(file);
                    long lastModified = directoryFile.lastModified();
                    // sinceSeconds is in seconds and lastModified in milliseconds, hence the * 1000. Returned
                    // times are converted back to seconds.
                    if (lastModified > sinceSeconds * 1000L) {
                        String path = files[fileIndex].getPath();
                        // Keeps non-empty regular files. isInWhiteDirectory with false drops only
                        // .db files under the keyword folders.
                        if (directoryFile.length() > 0L && directoryFile.isFile() && !isInWhiteDirectory(path, false)) {
                            String name = file.getName();
                            // The .log check is case-sensitive, unlike the .db check above.
                            if (TextUtils.isEmpty(name) || !name.endsWith(".log")) {
                                FileItem2 fileItem = FileUtils.createFileItem(file.getPath(), false);
                                MediaItem2 mediaItem2 = new MediaItem2();
                                mediaItem2.path = path;
                                long modifiedSeconds = lastModified / 1000L;
                                mediaItem2.dateAdded = modifiedSeconds;
                                mediaItem2.modifyTime = modifiedSeconds;
                                String mimeType = MimeTypeUtils.getMimeType(file);
                                HiDiskCommonUtil.updateFileType(fileItem, path, mimeType);
                                fileItem.setMineType(mimeType);
                                mediaItem2.mimeType = mimeType;
                                mediaItem2.mediaType = fileItem.getFileType();
                                mediaItem2.dateTaken = modifiedSeconds;
                                // Size is always stored as 0. The added, modified and taken times
                                // all use the same modify time in seconds.
                                mediaItem2.size = 0;
                                if (!TextUtils.isEmpty(name) && !name.startsWith(".")) {
                                    hashMap.put(path, mediaItem2);
                                }
                            }
                        }
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Unlike splitToList, this keeps a single item and empty middle parts: "a" gives [a] and
     * "a,,b" gives [a, "", b]. Trailing empty parts are dropped by String.split, and a null text
     * throws.
     */
    public static List<String> splitPaths(String text) {
        List<String> arrayList = new ArrayList<>();
        String[] split = text.split(",");
        for (int i = 0; i < split.length; i++) {
            arrayList.add(split[i]);
        }
        return arrayList;
    }

    /**
     * Takes absolute folder paths and keeps those that exist. Passing fileCount -1 and null types
     * means no sorting, no 500 cap, no type or size filter, and every item is flagged as recent.
     */
    public static ArrayList<FileItem2> getWhiteFilesFromPaths(ArrayList<String> paths, HashMap<String, Integer> hashMap) {
        if (BuildInfo.getEmuiVersion() < 23) {
            return new ArrayList<>();
        }
        if (paths.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<File> files = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                files.add(file);
            }
        }
        return getWhiteFilesList(files, hashMap, -1, null, false, false);
    }

    public static boolean containsNoMediaType(List<String> fileTypes) {
        return fileTypes != null && (fileTypes.contains("nomediaType") || fileTypes.contains("nomediaType*"));
    }

    public static boolean isPathShown(String filePath, int recentType, String sourceId) {
        if (sourceId != null && !TextUtils.isEmpty(filePath)) {
            // The extension must be known to FileTypeUtil's extension map, otherwise the method
            // returns false right away.
            if (!FileTypeUtil.getExtensionMap().containsKey(FileTypeUtil.getExtension(filePath))) {
                return false;
            }
            RecentSourceListBean recentSourceListBean = FileTypeUtil.getRecentSourceMap().get(sourceId);
            if (recentSourceListBean != null) {
                List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList = recentSourceListBean.getSubdirectoryFileTypeBeanList();
                if (subdirectoryFileTypeBeanList != null) {
                    List<SubdirectoryFileTypeBean> arrayList = new ArrayList<>();
                    arrayList.addAll(subdirectoryFileTypeBeanList);
                    for (int index = 0; index < arrayList.size(); index++) {
                        SubdirectoryFileTypeBean subdirectoryFileTypeBean = arrayList.get(index);
                        if (subdirectoryFileTypeBean != null) {
                            String path = subdirectoryFileTypeBean.getPath();
                            Locale locale = Locale.ENGLISH;
                            // The first subdirectory whose path is contained in filePath decides.
                            // Unknown extensions, unknown sources and paths with no matching
                            // subdirectory all return false.
                            if (filePath.toLowerCase(locale).contains(path.toLowerCase(locale))) {
                                // Returns true only when the matching subdirectory's show types do
                                // not include recentType.
                                return !subdirectoryFileTypeBean.getShowType().contains(String.valueOf(recentType));
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the default locale and time zone, matching parseDate, so the round trip in
     * getDateOffsetSeconds stays consistent.
     */
    public static String formatDate(long timeMillis, String pattern) {
        Date date = new Date(timeMillis);
        return new SimpleDateFormat(pattern).format(date);
    }

    public static boolean isCategoryGuide() {
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "category_guide", false);
    }

    /**
     * An empty path returns true at once. The directory key keeps its trailing slash, so
     * "/r/A/b.jpg" gives "/r/A/", and a path without any slash gives "".
     */
    public static boolean shouldShowPath(String filePath, int recentType, boolean includeSubdirectory, boolean includeExternal, ProgressCallback progressCallback) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        String dirPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        String sourceId = getPathMap().get(dirPath);
        HashMap<String, String> lowerPathMap2 = getLowerPathMap();
        Locale locale = Locale.ENGLISH;
        String lowerDisplayPath = lowerPathMap2.get(dirPath.toLowerCase(locale));
        // An unresolved source id together with a known display path means the directory was
        // already found to belong to no source, so the file is hidden.
        if (sourceId == null && lowerDisplayPath != null) {
            return false;
        }
        if (TextUtils.isEmpty(sourceId)) {
            // The resolved id is cached even when it is empty. The next lookup of an empty id
            // resolves it again, because TextUtils.isEmpty treats "" like null.
            sourceId = FileTypeUtil.getSourceIdForPath(dirPath, false, includeSubdirectory, includeExternal);
            getPathMap().put(dirPath, sourceId);
        }
        if (TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(lowerDisplayPath)) {
            // When neither a source nor a display path is known, the display path is computed once
            // and cached under the lower-cased directory, which feeds the early return above on
            // later calls.
            String displayPath = PathManager.getInstance().getDisplayPath(dirPath, true, false, progressCallback);
            getLowerPathMap().put(dirPath.toLowerCase(locale), displayPath);
        }
        return isPathShown(filePath, recentType, sourceId);
    }

    public static boolean isShowFileSpaceCleanTip() {
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "key_show_file_space_clean_tip", false);
    }

    public static boolean isQuickAccessGuide() {
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "quick_access_guide", false);
    }

    /**
     * Builds " AND (_data NOT LIKE '<root>/<folder>%')" for every shielded folder of every source
     * on every mounted root, or "" when none exist. Example: root /r and folder A give " AND
     * (_data NOT LIKE '/r/A%')", a prefix match. Mounted roots are fetched again for each folder.
     */
    public static String buildShieldSubdirectorySql() {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap<>();
        try {
            concurrentHashMap.putAll(FileTypeUtil.getRecentSourceMap());
        } catch (ConcurrentModificationException e) {
            FilesLogger.e("RecentFileUtil", "shieldSubdirectoryPathSql().. " + e.toString());
        }
        StringBuilder sb = new StringBuilder();
        boolean nothingAdded = true;
        for (RecentSourceListBean recentSourceListBean : (Collection<RecentSourceListBean>) concurrentHashMap.values()) {
            if (recentSourceListBean == null) {
                continue;
            }
            List<String> shieldSubdirectory = recentSourceListBean.getShieldSubdirectory();
            if (shieldSubdirectory != null && !shieldSubdirectory.isEmpty()) {
                for (String shieldFolder : shieldSubdirectory) {
                    if (!TextUtils.isEmpty(shieldFolder)) {
                        List<String> mountedPaths = PathManager.getInstance().getExternalStoragePaths();
                        String userPath = PathManager.getInstance().getUserStoragePath();
                        if (userPath != null) {
                            mountedPaths.add(userPath);
                        }
                        if (mountedPaths != null) {
                            for (int i = 0; i < mountedPaths.size(); i++) {
                                String excludedPath = mountedPaths.get(i) + "/" + shieldFolder;
                                sb.append(" AND (_data NOT LIKE '");
                                sb.append(excludedPath);
                                sb.append("%')");
                            }
                        }
                        nothingAdded = false;
                    }
                }
            }
        }
        return nothingAdded ? "" : sb.toString();
    }

    public static boolean isEnterFileSpaceClean() {
        return SpUtil.getBoolean(AppContextHolder.getInstance().getContext(), "FileManager_SP", "key_enter_file_space_clean", false);
    }

    /**
     * Returns true, meaning drop, for non-files, empty or hidden names and .db files. It also
     * drops files below minSize bytes when sizeFilterOn is true, and then applies the type filter.
     */
    public static boolean isFilteredWhiteFile(FileItem2 fileItem2, int[] fileTypes, long minSize, boolean sizeFilterOn) {
        String fileName = fileItem2.getFileName();
        if (fileItem2.isFile() && !TextUtils.isEmpty(fileName) && !fileName.startsWith(".") && !fileName.toLowerCase(Locale.ENGLISH).endsWith(".db")) {
            if (sizeFilterOn && minSize > fileItem2.getFileSize()) {
                return true;
            }
            return isFileTypeExcluded(fileItem2, fileTypes);
        }
        return true;
    }

    /**
     * Example: ("", "p") gives "p", and two empty or null arguments give "".
     */
    public static String firstNonEmpty(String first, String second) {
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        if (!TextUtils.isEmpty(second)) {
            return second;
        }
        return "";
    }

    /**
     * Same checks as isFilteredWhiteFile without the size test. With null types,
     * isFileTypeExcluded never excludes, so only the file kind and name decide.
     */
    public static boolean isFilteredFile(FileItem2 fileItem2) {
        String fileName = fileItem2.getFileName();
        if (fileItem2.isFile() && !TextUtils.isEmpty(fileName) && !fileName.startsWith(".") && !fileName.toLowerCase(Locale.ENGLISH).endsWith(".db")) {
            return isFileTypeExcluded(fileItem2, null);
        }
        return true;
    }

    /**
     * Codes 0, 1 and 2 go to buildFileTypeSelection. Any other value builds one " OR (...)" group
     * per source whose fileType list holds 0, 1 or 2, and passes the whole code list on so each
     * folder and root pair gets the matching mime clauses.
     */
    public static String buildFileTypeSelectionOrAll(int recentType) {
        if (recentType != 0 && recentType != 1 && recentType != 2) {
            StringBuilder builder = new StringBuilder();
            List<String> mountedStoragePaths = getMountedStoragePaths();
            for (RecentSourceListBean recentSourceListBean : getRecentSourceListByExt()) {
                List<String> fileType = recentSourceListBean.getFileType();
                List<String> arrayList = new ArrayList<>();
                arrayList.addAll(fileType);
                if (!arrayList.contains("0") && !arrayList.contains("1") && !arrayList.contains("2")) {
                    continue;
                }
                appendPathCombos(builder, arrayList, recentSourceListBean.getPath(), mountedStoragePaths);
            }
            return builder.toString();
        }
        return buildFileTypeSelection(recentType);
    }

    public static String getSourceDisplayName(String packageName, String path, ProgressCallback progressCallback, Map<String, String> map) {
        String string;
        // This literal path gets a resource string instead of a cache lookup. The result is null
        // when resources are unavailable.
        if ("Netdisk".equals(path)) {
            Resources resources = AppContextHolder.getInstance().getContext().getResources();
            if (resources != null) {
                string = resources.getString(R.string.hidisk_hw_net_disk);
            } else {
                string = null;
            }
        } else {
            String firstNonEmpty = firstNonEmpty(packageName, path);
            string = getDisplayNameCache().get(firstNonEmpty);
            // An empty cached name counts as missing and is fetched again. The cache key is the
            // first non-empty of packageName and path.
            if (TextUtils.isEmpty(string)) {
                string = HiDiskCommonUtil.getShareTargetName(path, packageName, progressCallback, map);
                getDisplayNameCache().put(firstNonEmpty, string);
            }
        }
        return string;
    }

    /**
     * A null array, or one of exactly five entries, means no filtering. Otherwise the file is
     * excluded unless it matches one listed type. Example: types {0} with file type 2 is excluded,
     * while types {6} with file type 4 is kept.
     */
    public static boolean isFileTypeExcluded(FileItem2 fileItem2, int[] fileTypes) {
        if (fileTypes != null && fileTypes.length != 5) {
            for (int i = 0; i < fileTypes.length; i++) {
                // Type 6 stands for every file that is not image, audio, video or apk
                if (fileTypes[i] == 6) {
                    if (fileItem2.getFileType() != 0 && fileItem2.getFileType() != 1 && fileItem2.getFileType() != 2 && fileItem2.getFileType() != 3) {
                        return false;
                    }
                } else if (fileItem2.getFileType() == fileTypes[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Stores each file's length in its sort bean, so the sort uses WhiteListSortBean's size-based
     * fields.
     */
    public static void fillWhiteFileList(int fileCount, File[] fileArr, ArrayList<WhiteListSortBean> sortBeans) {
        for (int index = 0; index < fileArr.length; index++) {
            WhiteListSortBean whiteListSortBean = new WhiteListSortBean();
            whiteListSortBean.setFileSize(fileArr[index].length());
            whiteListSortBean.setFile(fileArr[index]);
            sortBeans.add(whiteListSortBean);
        }
        // A fileCount of -1 leaves the listing order. A sort failure is logged and the list is used as it
        // stands.
        if (fileCount != -1) {
            try {
                Collections.sort(sortBeans);
            } catch (Exception e) {
                FilesLogger.e("RecentFileUtil", "sortWhiteListBySize sort exception: " + e.toString());
            }
        }
    }

    /**
     * Parses the config only while the map is empty and the text is non-empty. Version "-1"
     * disables it, only entries with using == 1 count, and a scan path is stored only when Gson
     * built it as an ArrayList, as it does for List fields by default. A malformed string makes
     * fromJson throw to the caller, and duplicate names keep the later entry.
     */
    public static void initWhitePathsMap() {
        FilesLogger.i("RecentFileUtil", "whiteFile initWhitePathsHashMap");
        if (whitePathsByName.isEmpty() && !TextUtils.isEmpty(whitePathConfig)) {
            FilesLogger.i("RecentFileUtil", "initWhitePathsHashMap  start");
            ScanWhiteListBean scanWhiteListBean = new Gson().fromJson(whitePathConfig, ScanWhiteListBean.class);
            if (scanWhiteListBean != null && !"-1".equals(scanWhiteListBean.getVersion())) {
                List<ScanWhitePathsConfig> configList = scanWhiteListBean.getConfigList();
                if (configList != null) {
                    for (int i = 0; i < configList.size(); i++) {
                        ScanWhitePathsConfig scanWhitePathsConfig = configList.get(i);
                        if (scanWhitePathsConfig != null && 1 == scanWhitePathsConfig.getUsing()) {
                            List<String> scanPath = scanWhitePathsConfig.getScanPath();
                            if (scanPath instanceof ArrayList) {
                                whitePathsByName.put(scanWhitePathsConfig.getName(), (ArrayList<String>) scanPath);
                            }
                        }
                    }
                }
            }
        }
        FilesLogger.i("RecentFileUtil", "whiteFile initWhitePathsHashMap end");
    }

    /**
     * Unlike fillWhiteFileList, each bean stores the modify time rather than the size, and empty
     * files can be dropped.
     */
    public static void fillWhiteFileListFiltered(int fileCount, File[] fileArr, ArrayList<WhiteListSortBean> sortBeans, boolean includeEmptyFiles) {
        for (int index = 0; index < fileArr.length; index++) {
            File file = fileArr[index];
            FileRedirector directoryFile = new FileRedirector(file);
            // Zero-length files are kept only when includeEmptyFiles is true. The modify time is stored for
            // sorting.
            if (includeEmptyFiles || directoryFile.length() > 0L) {
                WhiteListSortBean whiteListSortBean = new WhiteListSortBean();
                whiteListSortBean.setModifyTime(directoryFile.lastModified());
                whiteListSortBean.setFile(file);
                sortBeans.add(whiteListSortBean);
            }
        }
        if (fileCount != -1) {
            try {
                Collections.sort(sortBeans);
            } catch (Exception e) {
                FilesLogger.e("RecentFileUtil", "getWhiteFilesList sort exception: " + e.toString());
            }
        }
    }

    /**
     * Maps a bean to the recent-group table's columns. _id is the group id, which lets
     * saveRecentGroupData delete and reinsert by that id.
     */
    public static ContentValues toContentValues(RecentFileBean recentFileBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", Long.valueOf(recentFileBean.getGroupId()));
        contentValues.put("file_path", recentFileBean.getPath());
        contentValues.put("file_type", Integer.valueOf(recentFileBean.getType()));
        contentValues.put("app_pkg", recentFileBean.getPkgName());
        contentValues.put("primary_directory", recentFileBean.getPrimaryDirectory());
        contentValues.put("date_added", Long.valueOf(recentFileBean.getLastUpdateTime()));
        contentValues.put("card_date_modified", Long.valueOf(recentFileBean.getDateModified()));
        return contentValues;
    }

    /**
     * Loads only when the map is empty. If the stored config is absent, disabled or has no entry
     * in use, the map stays empty and every call reloads from preferences.
     */
    public static void ensureWhitePathsLoaded() {
        HashMap<String, ArrayList<String>> hashMap = whitePathsByName;
        if (hashMap == null || hashMap.size() == 0) {
            loadWhitePathConfig();
            initWhitePathsMap();
        }
    }

    // Splits "first,second" and stores the parts into the two fields of the given config bean
    public static void setPairFields(Object configBean, String pair) {
        // Unknown bean types are ignored. With more than two parts the last part becomes the
        // second field: "a,b,c" sets a and c. With one part, "a" sets a and null.
        if (configBean != null && !TextUtils.isEmpty(pair)) {
            String[] split = pair.split(",");
            String firstPart = null;
            String secondPart = null;
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    firstPart = split[i];
                } else {
                    secondPart = split[i];
                }
            }
            if (configBean instanceof RecentSourceLiseNameBean) {
                RecentSourceLiseNameBean recentSourceLiseNameBean = (RecentSourceLiseNameBean) configBean;
                recentSourceLiseNameBean.setZhCn(firstPart);
                recentSourceLiseNameBean.setEn(secondPart);
            } else if (configBean instanceof RecentConfigShowInTopBean) {
                RecentConfigShowInTopBean recentConfigShowInTopBean = (RecentConfigShowInTopBean) configBean;
                recentConfigShowInTopBean.setTopNormal(firstPart);
                recentConfigShowInTopBean.setTopOversea(secondPart);
            } else if (configBean instanceof RecentConfigDisplayEmptyBean) {
                RecentConfigDisplayEmptyBean recentConfigDisplayEmptyBean = (RecentConfigDisplayEmptyBean) configBean;
                recentConfigDisplayEmptyBean.setdisplayNormal(firstPart);
                recentConfigDisplayEmptyBean.setdisplayOversea(secondPart);
            } else if (configBean instanceof QuickAccessCloudPathBean) {
                QuickAccessCloudPathBean quickAccessCloudPathBean = (QuickAccessCloudPathBean) configBean;
                quickAccessCloudPathBean.setNormal(firstPart);
                quickAccessCloudPathBean.setOversea(secondPart);
            }
        }
    }

    /**
     * The internal storage path always comes first. The user path is added only when requested and
     * non-empty.
     */
    public static ArrayList<String> getMountedPaths(boolean includeUserStorage) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(PathManager.getInstance().getInternalStoragePath());
        if (includeUserStorage) {
            String userStoragePath = PathManager.getInstance().getUserStoragePath();
            if (!TextUtils.isEmpty(userStoragePath)) {
                arrayList.add(userStoragePath);
            }
        }
        return arrayList;
    }

    public static boolean isInWhiteDirectory(String path, boolean includeAllFiles) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // With includeAllFiles false, only .db paths can match. Matching is a case-insensitive substring test,
        // so ".../Download/x.db" matches and ".../Download/x.txt" does not.
        if (!includeAllFiles && !path.toLowerCase(Locale.ENGLISH).endsWith(".db")) {
            return false;
        }
        int i = 0;
        while (true) {
            String[] strArr = keywordPaths;
            if (i >= strArr.length) {
                return false;
            }
            String keyword = strArr[i];
            Locale locale = Locale.ENGLISH;
            // The extra fixed folder is tested on every pass, so either it or the current keyword
            // found anywhere in the lower-cased path returns true.
            if (path.toLowerCase(locale).contains(keyword.toLowerCase(locale)) || path.toLowerCase(locale).contains("/Android/data/com.tencent.mm/MicroMsg/Download".toLowerCase(locale))) {
                return true;
            }
            i++;
        }
    }

    /**
     * Needs at least one comma. Unlike splitToList it keeps empty middle parts: "a,,b" gives [a,
     * "", b], while "a" gives an empty list.
     */
    public static List<String> splitCommaItemsSafe(String text) {
        List<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(text) && text.lastIndexOf(",") != -1) {
            String[] split = text.split(",");
            for (int i = 0; i < split.length; i++) {
                arrayList.add(split[i]);
            }
        }
        return arrayList;
    }

    /**
     * Appends at most one .db exclusion, and only when some path lies under a keyword folder.
     * Passing true makes every file type count for that test.
     */
    public static void appendDbExclusion(List<String> filePaths, StringBuilder sb) {
        if (filePaths == null) {
            return;
        }
        for (int i = 0; i < filePaths.size(); i++) {
            if (isInWhiteDirectory(filePaths.get(i), true)) {
                sb.append(" AND _data NOT LIKE '%.db'");
                break;
            }
        }
    }

    public static boolean isRecentScanCountTwo() {
        return getRecentScanCount() == 2;
    }

    public static boolean isRange(long value, long base, long before, long after) {
        // Half-open window: with base = 100, before = 10 and after = 5, values 90 through 104 are in range.
        return value >= base - before && value < base + after;
    }

    /**
     * Codes 0, 1 and 2 map to image, audio and video prefixes. Any other code gives "".
     */
    public static String buildMimeTypeFor(int recentType) {
        if (recentType == 0) {
            return "mime_type LIKE 'image/%'";
        }
        if (recentType == 1) {
            return "mime_type LIKE 'audio/%'";
        }
        if (recentType == 2) {
            return "mime_type LIKE 'video/%'";
        }
        return "";
    }

    public static boolean isWhitePathsEmpty() {
        return whitePathsByName.isEmpty();
    }

    /**
     * Returned as a builder so callers can append it. For codes outside 0 to 2 it ends with " AND
     * " followed by nothing.
     */
    public static StringBuilder buildMediaTypeSelection(int recentType) {
        return new StringBuilder().append("media_type = 0").append(" AND ").append(buildMimeTypeFor(recentType));
    }

    public static HashMap<String, String> getPathMap() {
        return pathMap;
    }

    public static HashMap<String, String> getLowerPathMap() {
        return lowerPathMap;
    }

    public static long getQuickAccessConfigVersion() {
        return SpUtil.getLong(AppContextHolder.getInstance().getContext(), "FileManager_SP", "sp_quick_access_config_version", 0L);
    }

    public static void setQuickAccessConfigVersion(long version) {
        SpUtil.putLong(AppContextHolder.getInstance().getContext(), "FileManager_SP", "sp_quick_access_config_version", version);
    }

    // -1 means the count is not tracked
    public static int incrementCount(int count) {
        return count != -1 ? count + 1 : count;
    }

    public static int saveRecentFilesToDb(ArrayList<ContentValues> contentValuesList) {
        // Writes in batches of 1000 and clears the given list afterwards.
        return saveContentValuesToDb(MediaProjections.RECENT_ITEMS_URI, contentValuesList);
    }

    public static ArrayList<FileItem2> getWhiteFileCachesFiltered(String configName, HashMap<String, Integer> indexMap, int[] fileTypes, boolean skipSizeFilter, boolean includeEmptyFiles) {
        // A count of -1 turns off sorting and the 500-item cap.
        return getWhiteFileCaches(configName, indexMap, -1, fileTypes, skipSizeFilter, includeEmptyFiles);
    }

    public static final String[] getDefaultWhitePaths() {
        // Returns a copy, so callers cannot change the shared constant array.
        return defaultWhitePaths.clone();
    }

    public static void setScanTime(long time) {
        scanTime = time;
    }

    public static ArrayList<RecentFileBean> getRecentFiles() {
        return recentFiles;
    }

    public static String buildOtherFileTypeSelection() {
        // -1 is not one of the codes 0, 1 or 2, so this always takes the per-source branch of
        // buildFileTypeSelectionOrAll.
        return buildFileTypeSelectionOrAll(-1);
    }

    public static HashMap<String, String> getDisplayNameCache() {
        return displayNameCache;
    }

    public static long getScanTime() {
        return scanTime;
    }

    public static boolean isRecentScanCountZero() {
        return getRecentScanCount() == 0;
    }
}
