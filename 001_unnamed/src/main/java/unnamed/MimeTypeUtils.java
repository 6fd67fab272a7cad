/*
 * Builds two lookup tables once in the static initializer, one from extension to MIME string and
 * one from extension to format code, and answers every type, category and icon question from them.
 * A lookup extracts or normalises an extension, reads both tables and passes the pair to build.
 * build derives the category through FileCategory.categoryOf and picks three icon ids for that
 * category. Most public methods are aliases that forward unchanged to resolve, getMimeTypeOf,
 * getCategoryMimeTypes, isMimeTypeMatch or getIconRes, so a change to one of these also changes
 * its aliases.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Types a file by the extension of its name or path. Each extension has a MIME type and a format
 * code; the format code's range gives the category: 0 folder, 1-19 image (4 is GIF), 20-39 audio,
 * 40-59 video, 60-79 document, 80-89 compressed, 90-99 application, 100 other. The second
 * argument of the lookups asks for the sort form: the returned type then carries the category
 * code of FileCategory in place of the format code.
 */
public final class MimeTypeUtils {
    /**
     * No extension maps to this code; only getMimeType(File, true) and the folder icon path
     * produce it.
     */
    public static final int FORMAT_FOLDER = 0;

    public static final int FORMAT_GIF = 4;

    /**
     * Returned for every extension missing from the tables, the empty extension included.
     */
    public static final int FORMAT_OTHER = 100;

    /**
     * Keys are lower-case extensions without the dot. Every lookup lower-cases with Locale.ROOT
     * before reading, so mixed-case input still matches.
     */
    private static final Map<String, String> MIME_BY_EXT = new HashMap<>();

    private static final Map<String, Integer> FORMAT_BY_EXT = new HashMap<>();

    static {
        // Each call gives one MIME type and one format code to all the extensions it lists.
        // Keeping each code inside its category's range is what makes the is-checks below correct;
        // adding a video format as 35, for example, would make it count as audio.
        add(1, "image/jpeg", "jpg", "jpeg", "jpe");
        add(2, "image/png", "png");
        add(3, "image/bmp", "bmp");
        add(FORMAT_GIF, "image/gif", "gif");
        add(5, "image/webp", "webp");
        add(6, "image/heic", "heic");
        add(7, "image/heif", "heif");
        add(8, "image/vnd.wap.wbmp", "wbmp");
        add(9, "image/x-icon", "ico");
        add(10, "image/svg+xml", "svg");
        add(20, "audio/mpeg", "mp3");
        add(21, "audio/mp4", "m4a");
        add(22, "audio/x-wav", "wav");
        add(23, "audio/amr", "amr");
        add(24, "audio/aac", "aac");
        add(25, "audio/flac", "flac");
        add(26, "audio/ogg", "ogg");
        add(27, "audio/midi", "mid", "midi");
        add(28, "audio/x-ms-wma", "wma");
        add(29, "audio/ape", "ape");
        add(40, "video/mp4", "mp4", "m4v");
        add(41, "video/3gpp", "3gp", "3gpp");
        add(42, "video/x-matroska", "mkv");
        add(43, "video/avi", "avi");
        add(44, "video/quicktime", "mov");
        add(45, "video/x-ms-wmv", "wmv");
        add(46, "video/x-flv", "flv");
        add(47, "video/webm", "webm");
        add(48, "video/mp2ts", "ts");
        add(60, "text/plain", "txt", "log", "ini");
        add(61, "application/pdf", "pdf");
        add(62, "application/msword", "doc");
        add(63, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        add(64, "application/vnd.ms-excel", "xls");
        add(65, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        add(66, "application/vnd.ms-powerpoint", "ppt");
        add(67, "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        add(68, "text/html", "html", "htm");
        add(69, "text/xml", "xml");
        add(70, "text/csv", "csv");
        add(71, "application/rtf", "rtf");
        add(72, "application/epub+zip", "epub");
        add(80, "application/zip", "zip");
        add(81, "application/x-rar-compressed", "rar");
        add(82, "application/x-7z-compressed", "7z");
        add(83, "application/x-tar", "tar");
        add(84, "application/gzip", "gz", "tgz");
        add(85, "application/x-bzip2", "bz2");
        add(86, "application/x-xz", "xz");
        add(90, "application/vnd.android.package-archive", "apk");
    }

    private MimeTypeUtils() {
    }

    /**
     * A later call that repeats an extension overwrites both of its table entries, so the last add
     * for that extension wins.
     */
    private static void add(int format, String mime, String... extensions) {
        for (String ext : extensions) {
            MIME_BY_EXT.put(ext, mime);
            FORMAT_BY_EXT.put(ext, format);
        }
    }

    public static boolean isDirectory(int format) {
        return format == FORMAT_FOLDER;
    }

    /**
     * These are range tests on the format code alone; 0 and 100 fall in none of the image to
     * application ranges.
     */
    public static boolean isImage(int format) {
        return format >= 1 && format < 20;
    }

    public static boolean isAudio(int format) {
        return format >= 20 && format < 40;
    }

    public static boolean isVideo(int format) {
        return format >= 40 && format < 60;
    }

    public static boolean isDocument(int format) {
        return format >= 60 && format < 80;
    }

    public static boolean isCompressed(int format) {
        return format >= 80 && format < 90;
    }

    public static boolean isApplication(int format) {
        return format >= 90 && format < 100;
    }

    /**
     * The lower-case extension after the last dot of the last path segment, or "".
     */
    private static String getExtension(String nameOrPath) {
        // Covers both null and the empty string.
        if (TextUtils.isEmpty(nameOrPath)) {
            return "";
        }
        // lastIndexOf returns -1 when there is no slash, so the whole string is then the name.
        // "a.dir/Photo.JPG" gives "Photo.JPG" and then "jpg", while "a.dir/README" gives ""
        // because the folder's dot is cut off first.
        String name = nameOrPath.substring(nameOrPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A name ending in a dot gives "", and ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The format code of an extension (with or without the dot); OTHER when unknown.
     */
    public static int getTypeId(String extension) {
        if (extension == null) {
            return FORMAT_OTHER;
        }
        // Only one leading dot is stripped: ".PNG" becomes "PNG", then "png", which maps to 2.
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        Integer format = FORMAT_BY_EXT.get(ext.toLowerCase(Locale.ROOT));
        return format == null ? FORMAT_OTHER : format;
    }

    /**
     * The MIME type of an extension (with or without the dot), or null when unknown.
     */
    public static String getMimeTypeByExtension(String extension) {
        if (extension == null) {
            return null;
        }
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        return MIME_BY_EXT.get(ext.toLowerCase(Locale.ROOT));
    }

    /**
     * The type of a file name or path. A name without a known extension has a null MIME type and
     * the OTHER format. With forSort the type carries the category code as its file type.
     */
    public static MimeType resolve(String nameOrPath, boolean forSort) {
        String ext = getExtension(nameOrPath);
        // Reads the MIME table with the already lower-cased extension and gets the format through
        // getTypeId; "notes.xyz" gives a null MIME type and format 100.
        return build(MIME_BY_EXT.get(ext), getTypeId(ext), forSort);
    }

    private static MimeType build(String mime, int format, boolean forSort) {
        int category = FileCategory.categoryOf(format);
        int[] icons = iconsOf(category);
        // The MimeType arguments are, in order: the MIME string, the file type (the category when
        // forSort is set, else the format), the category, then the three icons from iconsOf.
        return new MimeType(mime, forSort ? category : format, category, icons[0], icons[1], icons[2]);
    }

    public static MimeType resolve(File file) {
        // Uses only the file's name, so a dotted parent folder never lends its extension; a null
        // file resolves as an unknown type.
        return resolve(file == null ? null : file.getName(), false);
    }

    public static MimeType getMimeType(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    /**
     * A folder is typed as the folder format; a file by its name.
     */
    public static MimeType getMimeType(File file, boolean isDirectory) {
        if (isDirectory) {
            // A folder skips the tables and gets a null MIME type, format 0 and its category's
            // icons.
            return build(null, FORMAT_FOLDER, false);
        }
        return resolve(file);
    }

    /**
     * The MIME type string of a file, or null when its extension is unknown.
     */
    public static String getMimeType(File file) {
        // resolve always returns a MimeType, so even a null file gets through to getMimeType here
        // without failing.
        return resolve(file).getMimeType();
    }

    public static String resolveMimeType(File file) {
        return getMimeType(file);
    }

    public static MimeType resolveMimeType(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType getMimeTypeByPath(String path, boolean forSort) {
        return resolve(path, forSort);
    }

    public static MimeType getMimeTypeByName(String name, boolean forSort) {
        return resolve(name, forSort);
    }

    public static MimeType getMimeTypeByFile(File file) {
        return resolve(file);
    }

    public static MimeType getMimeTypeForFile(File file) {
        return resolve(file);
    }

    public static MimeType getFileTypeInfo(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType getFileTypeInfo(File file, boolean forSort) {
        return resolve(file == null ? null : file.getName(), forSort);
    }

    public static MimeType getFileTypeInfo(File file) {
        return resolve(file);
    }

    public static MimeType getMimeInfo(File file) {
        return resolve(file);
    }

    public static MimeType getMimeInfo(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType getFileInfo(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType getTypeInfo(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType getCategory(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType resolveType(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType detect(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType getFileType(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    public static MimeType getFileTypeByName(String name, boolean forSort) {
        return resolve(name, forSort);
    }

    public static MimeType getFileTypeForSort(String name, boolean forSort) {
        return resolve(name, forSort);
    }

    public static MimeType parseFileType(String name, boolean forSort) {
        return resolve(name, forSort);
    }

    public static MimeType parseSortFileType(String name, boolean forSort) {
        return resolve(name, forSort);
    }

    public static MimeType getFileAttribute(String path, boolean forSort) {
        return resolve(path, forSort);
    }

    public static MimeType getMimeTypeOf(String nameOrPath, boolean forSort) {
        return resolve(nameOrPath, forSort);
    }

    /**
     * The type that a MIME type string stands for (the first extension that has it); an unknown
     * MIME type keeps its string with the OTHER format.
     */
    public static MimeType getMimeTypeOf(String mime) {
        if (mime != null) {
            // Scans every extension. Each add call gives its MIME type a single format, so
            // whichever matching extension the HashMap yields first gives the same format.
            // "IMAGE/PNG" matches image/png and returns the table's lower-case string with format
            // 2.
            for (Map.Entry<String, String> entry : MIME_BY_EXT.entrySet()) {
                if (entry.getValue().equalsIgnoreCase(mime)) {
                    return build(entry.getValue(), FORMAT_BY_EXT.get(entry.getKey()), false);
                }
            }
        }
        // Reached for null or an unlisted MIME type; the caller's string is kept as given.
        return build(mime, FORMAT_OTHER, false);
    }

    public static MimeType getMimeTypeByMime(String mime) {
        return getMimeTypeOf(mime);
    }

    public static MimeType findMimeType(String mime) {
        return getMimeTypeOf(mime);
    }

    /**
     * The format codes of a FileCategory category.
     */
    public static int[] getCategoryMimeTypes(int category) {
        ArrayList<Integer> formats = new ArrayList<>();
        // The TreeSet drops repeated codes and sorts them, so jpg, jpeg and jpe add 1 only once
        // and the result is ascending.
        for (Integer format : new java.util.TreeSet<>(FORMAT_BY_EXT.values())) {
            if (FileCategory.categoryOf(format) == category) {
                formats.add(format);
            }
        }
        // A category with no matching format gives an empty array, not null.
        int[] result = new int[formats.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = formats.get(i);
        }
        return result;
    }

    public static int[] getMimeCodesByType(int category) {
        return getCategoryMimeTypes(category);
    }

    /**
     * The cache key of a type icon: the extension's format code.
     */
    public static String getTypeKey(String extension) {
        // Extensions that share a format share a key: "JPG" and "jpeg" both give "1", and every
        // unknown extension gives "100".
        return String.valueOf(getTypeId(extension));
    }

    /**
     * A filter like "image/*" matches by its major type, any other filter by equality; an empty
     * filter or "*&#47;*" matches all. A non-empty list also admits the MIME types it names.
     */
    public static boolean isMimeTypeMatch(String mime, String filter, ArrayList<String> list) {
        // The list is checked first and admits an exact, case-sensitive entry whatever the filter
        // says.
        if (list != null && !list.isEmpty() && mime != null && list.contains(mime)) {
            return true;
        }
        if (TextUtils.isEmpty(filter) || "*/*".equals(filter)) {
            // With no filter, a non-empty list means only the listed types were wanted, so any
            // type not in it is rejected.
            return list == null || list.isEmpty();
        }
        if (mime == null) {
            return false;
        }
        if (filter.endsWith("/*")) {
            return mime.startsWith(filter.substring(0, filter.length() - 1));
        }
        return filter.equalsIgnoreCase(mime);
    }

    public static boolean isMimeTypeMatched(String mime, String filter, ArrayList<String> list) {
        return isMimeTypeMatch(mime, filter, list);
    }

    public static boolean isTypeMatched(String mime, String filter, ArrayList<String> list) {
        return isMimeTypeMatch(mime, filter, list);
    }

    /**
     * Cloud files whose type can be previewed: images, audio, video and documents.
     */
    public static boolean isCloudFileType(int format) {
        // Compressed, application, folder and other codes are left out.
        return isImage(format) || isAudio(format) || isVideo(format) || isDocument(format);
    }

    public static boolean isPreviewableType(int format) {
        return isCloudFileType(format);
    }

    /**
     * The list, cloud-grid and local-grid icons of a category.
     */
    private static int[] iconsOf(int category) {
        // Any category without a case takes the unknown icon in all three slots; only the folder's
        // list icon differs from its grid icons.
        switch (category) {
            case FileCategory.CATEGORY_DIRECTORY:
                return new int[] {R.drawable.hidisk_icon_folder, R.drawable.hidisk_ic_folder_grid,
                    R.drawable.hidisk_ic_folder_grid};
            case FileCategory.CATEGORY_IMAGE:
                return new int[] {R.drawable.hidisk_icon_picture_new, R.drawable.hidisk_icon_picture_new,
                    R.drawable.hidisk_icon_picture_new};
            case FileCategory.CATEGORY_AUDIO:
                return new int[] {R.drawable.hidisk_icon_music, R.drawable.hidisk_icon_music,
                    R.drawable.hidisk_icon_music};
            case FileCategory.CATEGORY_VIDEO:
                return new int[] {R.drawable.hidisk_icon_video, R.drawable.hidisk_icon_video,
                    R.drawable.hidisk_icon_video};
            case FileCategory.CATEGORY_DOCUMENT:
                return new int[] {R.drawable.hidisk_category_icon_document_new,
                    R.drawable.hidisk_category_icon_document_new, R.drawable.hidisk_category_icon_document_new};
            case FileCategory.CATEGORY_APPLICATION:
                return new int[] {R.drawable.hidisk_ic_appicon_default, R.drawable.hidisk_ic_appicon_default,
                    R.drawable.hidisk_ic_appicon_default};
            default:
                return new int[] {R.drawable.hidisk_icon_unknown, R.drawable.hidisk_icon_unknown,
                    R.drawable.hidisk_icon_unknown};
        }
    }

    /**
     * The icon of a name or path: the grid form when grid is set, else the list form.
     */
    public static int getIconRes(String nameOrPath, boolean grid) {
        // Resolved without the sort form; the icons depend only on the extension's category either
        // way.
        MimeType type = resolve(nameOrPath, false);
        return grid ? type.getGridResID() : type.getResID();
    }

    /**
     * A folder (isFile false) takes the folder icon; a file its type's icon.
     */
    public static int getIconRes(String path, boolean isFile, boolean grid) {
        if (!isFile) {
            int[] icons = iconsOf(FileCategory.CATEGORY_DIRECTORY);
            // Takes the folder's list icon or, for grid, the icon at index 1, without looking at
            // the path.
            return grid ? icons[1] : icons[0];
        }
        return getIconRes(path, grid);
    }

    /**
     * Takes grid before isFile and reorders them for getIconRes.
     */
    public static int getFileIconResId(String name, boolean grid, boolean isFile) {
        return getIconRes(name, isFile, grid);
    }

    public static int getFileIcon(String path, boolean isFile, boolean grid) {
        return getIconRes(path, isFile, grid);
    }

    public static int getDefaultIconRes(String path, boolean isFile, boolean grid) {
        return getIconRes(path, isFile, grid);
    }

    public static int getFileIcon(String nameOrPath, boolean grid) {
        return getIconRes(nameOrPath, grid);
    }

    public static int getIconResByPath(String path, boolean grid) {
        return getIconRes(path, grid);
    }

    public static int getIconResByName(String name, boolean grid) {
        return getIconRes(name, grid);
    }

    public static int getIconResId(String name, boolean grid) {
        return getIconRes(name, grid);
    }

    public static int getFileIconRes(String name, boolean grid) {
        return getIconRes(name, grid);
    }

    public static int getFileIconWithStyle(String name, boolean grid) {
        return getIconRes(name, grid);
    }

    public static int getFileIconResForMode(String name, boolean grid) {
        return getIconRes(name, grid);
    }

    public static int getCloudIconResByPath(String path, boolean grid) {
        return getIconRes(path, grid);
    }

    public static int getIconResId(String name) {
        // The single-argument aliases always use the list form.
        return getIconRes(name, false);
    }

    public static int getFileIconRes(String name) {
        return getIconRes(name, false);
    }

    public static int getDefaultFileIcon(String name) {
        return getIconRes(name, false);
    }

    public static int getCloudIconRes(CommonFileBean bean, boolean grid) {
        // A directory bean takes the folder icon, because isFile is passed as the negation of
        // isDirectory.
        return getIconRes(bean.getFileName(), !bean.isDirectory(), grid);
    }
}
