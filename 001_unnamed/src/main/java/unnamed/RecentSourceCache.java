package unnamed;

import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the recent page knows about its sources, kept in memory once the recent configuration is
 * read: each source's folders (relative to a storage root), names, icon and configuration, the
 * cloud upload folders, the labels of installed apps, the quick-access beans, and the file
 * counts of cloud folders. It also answers which source a folder belongs to and whether a MIME
 * type is a document or an archive. Callers reach it under two names of their own places
 * (RecentSourceCache, FolderCountCache), hence the pairs of methods.
 */
public class RecentSourceCache {
    /** The MIME types of archives. */
    public static final List<String> COMPRESS_MIME_TYPES = Arrays.asList("application/zip",
            "application/x-rar-compressed", "application/vnd.rar", "application/x-7z-compressed",
            "application/x-tar", "application/gzip");

    private static final String[] DOCUMENT_MIME_TYPES = {
        "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/pdf", "text/plain", "application/epub+zip"
    };

    /** The file-name suffixes of the document filter's choices (DOC, PPT, XLS, PDF, TXT, EPUB, others). */
    private static final String[][] DOCUMENT_SUFFIX_GROUPS = {
        {"doc", "docx"}, {"ppt", "pptx"}, {"xls", "xlsx"}, {"pdf"}, {"txt"}, {"epub"}, {}
    };

    /** The MIME types of the document filter's choices, in the same order as the suffix groups. */
    private static final String[][] DOCUMENT_MIME_GROUPS = {
        {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
        {"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
        {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
        {"application/pdf"}, {"text/plain"}, {"application/epub+zip"}, {}
    };

    private static final ConcurrentHashMap<String, RecentSourceListBean> SOURCE_MAP = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, ArrayList<String>> SOURCE_PATHS = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, String> EN_NAMES = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, String> ZH_NAMES = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, String> SUBDIRECTORIES = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, String> ICONS = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, String> APP_NAMES = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<Integer, Integer> SUB_FILE_COUNTS = new ConcurrentHashMap<>();

    private static final CopyOnWriteArrayList<String> UPLOAD_PATHS = new CopyOnWriteArrayList<>();

    private static final CopyOnWriteArrayList<String> FILE_IDS = new CopyOnWriteArrayList<>();

    private static volatile HashMap<String, SourceBean> sourceBeans = new HashMap<>();

    private static volatile boolean inited;

    /**
     * Takes the sources of the recent configuration: English and Chinese names, folders and
     * configuration by app id, and the subfolders with their own file types.
     */
    public static synchronized void putSourceConfigs(HashMap<String, String> enNames, HashMap<String, String> zhNames,
            HashMap<String, ArrayList<String>> paths, HashMap<String, RecentSourceListBean> beans,
            HashMap<String, String> subdirectories) {
        EN_NAMES.clear();
        ZH_NAMES.clear();
        SOURCE_PATHS.clear();
        SOURCE_MAP.clear();
        SUBDIRECTORIES.clear();
        putAllNonNull(EN_NAMES, enNames);
        putAllNonNull(ZH_NAMES, zhNames);
        putAllNonNull(SOURCE_PATHS, paths);
        putAllNonNull(SOURCE_MAP, beans);
        putAllNonNull(SUBDIRECTORIES, subdirectories);
        inited = true;
    }

    private static <V> void putAllNonNull(Map<String, V> target, Map<String, V> source) {
        if (source == null) {
            return;
        }
        for (Map.Entry<String, V> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void setRecentSourceData(HashMap<String, String> enNames, HashMap<String, String> zhNames,
            HashMap<String, ArrayList<String>> paths, HashMap<String, RecentSourceListBean> beans,
            HashMap<String, String> subdirectories) {
        putSourceConfigs(enNames, zhNames, paths, beans, subdirectories);
    }

    public static void updateFolderMaps(HashMap<String, String> enNames, HashMap<String, String> zhNames,
            HashMap<String, ArrayList<String>> paths, HashMap<String, RecentSourceListBean> beans,
            HashMap<String, String> subdirectories) {
        putSourceConfigs(enNames, zhNames, paths, beans, subdirectories);
    }

    public static boolean isInited() {
        return inited;
    }

    public static void putRecentIcons(HashMap<String, String> icons) {
        ICONS.clear();
        putAllNonNull(ICONS, icons);
    }

    public static void setRecentIcons(HashMap<String, String> icons) {
        putRecentIcons(icons);
    }

    public static void updateIconMap(HashMap<String, String> icons) {
        putRecentIcons(icons);
    }

    /** The icon name of a source, or null. */
    public static String getDefaultIconName(String appId) {
        return appId == null ? null : ICONS.get(appId);
    }

    /** The cloud folders that sources upload to, as "/Netdisk/...". */
    public static void putUploadPaths(ArrayList<String> paths) {
        UPLOAD_PATHS.clear();
        UPLOAD_PATHS.addAll(paths);
    }

    public static void setCloudSourcePaths(ArrayList<String> paths) {
        putUploadPaths(paths);
    }

    public static void updateUploadPaths(ArrayList<String> paths) {
        putUploadPaths(paths);
    }

    public static ConcurrentHashMap<String, RecentSourceListBean> getSourceMap() {
        return SOURCE_MAP;
    }

    public static ConcurrentHashMap<String, RecentSourceListBean> getCache() {
        return SOURCE_MAP;
    }

    public static ConcurrentHashMap<String, RecentSourceListBean> getRecentSourceBeans() {
        return SOURCE_MAP;
    }

    public static HashMap<String, RecentSourceListBean> getSourceListMap() {
        return new HashMap<>(SOURCE_MAP);
    }

    /** The app ids of the configured sources. */
    public static ArrayList<String> getSourcePackages() {
        return new ArrayList<>(SOURCE_MAP.keySet());
    }

    /** The folders of a source, a copy; empty for an unknown one. */
    public static ArrayList<String> getSourcePaths(String appId) {
        ArrayList<String> paths = appId == null ? null : SOURCE_PATHS.get(appId);
        return paths == null ? new ArrayList<>() : new ArrayList<>(paths);
    }

    /** Every configured source folder. */
    public static ArrayList<String> getCachedSourceList() {
        ArrayList<String> all = new ArrayList<>();
        for (ArrayList<String> paths : SOURCE_PATHS.values()) {
            all.addAll(paths);
        }
        return all;
    }

    public static String[] getCachedSourceArray() {
        return getCachedSourceList().toArray(new String[0]);
    }

    public static ConcurrentHashMap<String, String> getSubdirectoryMap() {
        return SUBDIRECTORIES;
    }

    /** A subfolder's key: its path in lower case, without a trailing slash. */
    public static String toSubdirectoryKey(String path) {
        if (path == null) {
            return "";
        }
        String key = path.toLowerCase(Locale.ROOT);
        return key.endsWith("/") ? key.substring(0, key.length() - 1) : key;
    }

    /** A source's name in the device language: the Chinese one under Chinese, else the English. */
    public static String getDefaultSourceName(String appId) {
        boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
        String name = chinese ? ZH_NAMES.get(appId) : EN_NAMES.get(appId);
        return name != null ? name : appId;
    }

    /** Labels of the installed apps that are sources. */
    public static void updateAppNames(HashMap<String, String> appNames) {
        APP_NAMES.clear();
        putAllNonNull(APP_NAMES, appNames);
    }

    public static void saveSourceLabels(HashMap<String, String> appNames) {
        updateAppNames(appNames);
    }

    /** The version part of a source's icon cache key: the label of its installed app. */
    public static String getCacheKey(String appId) {
        return appId == null ? null : APP_NAMES.get(appId);
    }

    /** The quick-access beans by package, as the source table last gave them. */
    public static void setSourceCache(HashMap<String, SourceBean> beans) {
        sourceBeans = beans == null ? new HashMap<>() : beans;
    }

    public static HashMap<String, SourceBean> getSourceBeans() {
        return sourceBeans;
    }

    /**
     * The source whose folders hold the given path (a file or a folder, absolute or relative to
     * a storage root), or "" when none does. The most specific folder wins.
     */
    public static String findAppIdByFolder(String path, boolean exact, boolean includeSubdirectory,
            boolean includeExternal) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String relative = toRelative(path).toLowerCase(Locale.ROOT);
        String best = "";
        int bestLength = -1;
        for (Map.Entry<String, ArrayList<String>> entry : SOURCE_PATHS.entrySet()) {
            for (String folder : entry.getValue()) {
                if (TextUtils.isEmpty(folder)) {
                    continue;
                }
                // The config writes a folder from the storage root's "/" ("/DCIM/Camera/").
                String source = toRelative(folder).toLowerCase(Locale.ROOT);
                if (!source.endsWith("/")) {
                    source = source + "/";
                }
                String candidate = relative.endsWith("/") ? relative : relative + "/";
                boolean match = exact ? candidate.equals(source) : candidate.startsWith(source);
                if (match && source.length() > bestLength) {
                    best = entry.getKey();
                    bestLength = source.length();
                }
            }
        }
        return best;
    }

    private static String toRelative(String path) {
        String result = path;
        for (String root : PathManager.getInstance().getExternalStoragePaths()) {
            if (root != null && result.startsWith(root + "/")) {
                result = result.substring(root.length() + 1);
                break;
            }
        }
        return result.startsWith("/") ? result.substring(1) : result;
    }

    public static String getFolderName(String folder, boolean needScanExtSdcard, boolean isAssetMode,
            boolean hasUserPath) {
        return findAppIdByFolder(folder, false, true, needScanExtSdcard);
    }

    public static String getSourcePkgName(String filePath, boolean exact, boolean isAssetMode, boolean isSetStorage) {
        File parent = new File(filePath).getParentFile();
        return findAppIdByFolder(parent == null ? filePath : parent.getPath(), exact, true, true);
    }

    public static String getPackageName(String dir, boolean isAssetMode, boolean hasUserPath) {
        return findAppIdByFolder(dir, false, true, true);
    }

    public static String lookupSource(String dir, boolean exact, boolean isAssetMode, boolean hasUserPath) {
        return findAppIdByFolder(dir, exact, true, true);
    }

    public static String resolvePath(String path, boolean exact, boolean includeExternal) {
        return findAppIdByFolder(path, exact, true, includeExternal);
    }

    public static String[] getDocumentMimeTypes() {
        return DOCUMENT_MIME_TYPES.clone();
    }

    public static String[] getDocMimeTypes() {
        return getDocumentMimeTypes();
    }

    /** The MIME types the recent page collects: documents and archives. */
    public static String[] getMimeTypes() {
        ArrayList<String> all = new ArrayList<>(Arrays.asList(DOCUMENT_MIME_TYPES));
        all.addAll(COMPRESS_MIME_TYPES);
        return all.toArray(new String[0]);
    }

    public static CopyOnWriteArrayList<String> getMimeTypeList() {
        return new CopyOnWriteArrayList<>(getMimeTypes());
    }

    public static String[][] getMimeTypeGroups() {
        return DOCUMENT_MIME_GROUPS.clone();
    }

    public static String[][] getArchiveSuffixGroups() {
        return DOCUMENT_SUFFIX_GROUPS.clone();
    }

    public static boolean isDocument(String mimeType) {
        return mimeType != null && Arrays.asList(DOCUMENT_MIME_TYPES).contains(mimeType);
    }

    public static boolean isDocumentMime(String mimeType) {
        return isDocument(mimeType);
    }

    public static boolean isDocumentMimeType(String mimeType) {
        return isDocument(mimeType);
    }

    public static boolean isDocumentType(String mimeType) {
        return isDocument(mimeType);
    }

    /** A document by its MIME type or, where that is generic, by its suffix. */
    public static boolean isDocumentFile(String path, String mimeType) {
        if (isDocument(mimeType)) {
            return true;
        }
        String name = path == null ? "" : path.toLowerCase(Locale.ROOT);
        for (int i = 0; i < DOCUMENT_SUFFIX_GROUPS.length - 1; i++) {
            for (String suffix : DOCUMENT_SUFFIX_GROUPS[i]) {
                if (name.endsWith("." + suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDocument(String path, String mimeType) {
        return isDocumentFile(path, mimeType);
    }

    public static boolean isArchiveFile(String path, String mimeType) {
        String name = path == null ? "" : path.toLowerCase(Locale.ROOT);
        return COMPRESS_MIME_TYPES.contains(mimeType) || name.endsWith(".zip") || name.endsWith(".rar")
                || name.endsWith(".7z");
    }

    public static boolean isCompressedFile(String mimeType) {
        return COMPRESS_MIME_TYPES.contains(mimeType);
    }

    // The names by which the file classification (QueryFileManager) asks for the same tables.

    /** The document filter's suffix groups, row i - 1 for document bit i. */
    public static String[][] getFolderTypeNames() {
        return getArchiveSuffixGroups();
    }

    /** A document, by its MIME type or suffix. */
    public static boolean matchesFolderType(String path, String mimeType) {
        return isDocumentFile(path, mimeType);
    }

    /** An archive, by its MIME type. */
    public static boolean isFolderTypeName(String mimeType) {
        return isCompressedFile(mimeType);
    }

    public static boolean isKnownMime(String mimeType) {
        return isDocument(mimeType) || isCompressedFile(mimeType);
    }

    /** The ids of cloud files in the recent list. */
    public static CopyOnWriteArrayList<String> getFileIdList() {
        return FILE_IDS;
    }

    /** The file count shown for a cloud folder, by its local id; null when not known. */
    public static Integer getCachedCount(int localId) {
        return SUB_FILE_COUNTS.get(localId);
    }

    public static Integer get(int localId) {
        return getCachedCount(localId);
    }

    public static void saveSubFileCount(int localId, int count) {
        SUB_FILE_COUNTS.put(localId, count);
    }

    public static void put(int localId, int count) {
        saveSubFileCount(localId, count);
    }
}
