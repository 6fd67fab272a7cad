/*
 * Builds the SQL selection string for a MediaStore files query that matches a keyword against file
 * names, and turns found files into FileInfo2 entries while recording each path in foundPaths.
 * buildSearchSelection composes a name match, a path scope and a hidden-file filter, and passes
 * every user-supplied piece through escapeLikeArg so it can sit inside a quoted LIKE pattern with
 * '/' as the escape character.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds MediaStore selections for file search and wraps found files.
 */
public class FileSearchTask extends BaseTask2 {
    /**
     * Fixed English locale for lower-casing names, so the .apk suffix test does not depend on the
     * device's locale case rules.
     */
    public static final Locale LOCALE_EN = new Locale("en");

    public String searchKeyword;

    public Handler handler;

    public Context context = AppManager.getInstance().getContext();

    public ArrayList<String> foundPaths = new ArrayList<>();

    public String searchPath;

    public String rootPath;

    public boolean rootMatched;


    /**
     * The match prefers DISPLAY_NAME; only rows with a null DISPLAY_NAME fall back to TITLE or to
     * the last segment of DATA.
     */
    public static String buildSearchSelection(String keyword, String path) {
        String escapeKeyword = escapeLikeArg(keyword);
        StringBuilder selection = new StringBuilder();
        selection.append(" ( ");

        selection.append(" ( ").append(MediaStore.Files.FileColumns.DISPLAY_NAME).append(
                "  not null and ")
                .append(MediaStore.Files.FileColumns.DISPLAY_NAME).append(" like '%").append(
                escapeKeyword).append("%'").append("  ESCAPE '/' ) ");
        selection.append(" OR ");

        selection.append(" (  ").append(
                MediaStore.Files.FileColumns.DISPLAY_NAME).append(
                " is  null and ");
        selection.append(" ( ");
        selection.append(" ( ").append(MediaStore.Files.FileColumns.TITLE).append("  not null")
                .append(" and ")
                .append(MediaStore.Files.FileColumns.TITLE).append(" like '%")
                .append(escapeKeyword).append("%'").append("  ESCAPE '/' ) ");
        // The last segment is cut out in SQL: for DATA '/a/b/c.txt', removing slashes gives
        // 'abc.txt', rtrim strips those characters from the end leaving '/a/b/', and replacing
        // that prefix with '' leaves 'c.txt'.
        selection.append(" OR ");

        // match the file name part of the path
        selection.append(" ( ").append(" replace(").append(MediaStore.Files.FileColumns.DATA)
                .append(", rtrim(").append(MediaStore.Files.FileColumns.DATA).append(
                ", replace(").append(MediaStore.Files.FileColumns.DATA)
                .append(", '/','')),'') like '%")
                .append(escapeKeyword).append("%'").append(" ESCAPE '/'").append(" ) ");

        selection.append(" ) ").append(" ) ").append(" ) ");

        // A concrete path scopes the search with a prefix LIKE; null, empty or "all" searches
        // everywhere but drops the rows for these storage root directories themselves.
        if (!TextUtils.isEmpty(path) && !"all".equals(path)) {
            selection
                    .append(" and ").append(MediaStore.Files.FileColumns.DATA).append(" like '")
                    .append(escapeLikeArg(path)).append("%").append("'  ESCAPE '/'");
        } else {
            selection.append(excludePath("/storage/emulated"))
                    .append(excludePath("/storage"))
                    .append(excludePath("/data")).append(
                    excludePath("/storage/emulated/0"));
        }

        // Unless hidden files are shown or included, any path with a segment starting with a dot
        // is excluded; otherwise only the recycle bin row is dropped.
        if (!(CacheUtil.shouldShowHiddenFiles() || CacheUtil
                .shouldIncludeHiddenFiles())) {
            selection.append(" and ").append(MediaStore.Files.FileColumns.DATA).append(" not like '%/.%'");
        } else {
            selection.append(excludeRecycleBin());
        }
        return selection.toString();
    }

    /**
     * True only when rootMatched is set, rootPath is exactly /storage/emulated/0, rootPort is
     * non-null and filePath starts with rootPort.
     */
    public boolean isUnderRoot(String filePath, String rootPort) {
        if (!rootMatched) {
            return false;
        }
        return null != rootPort && "/storage/emulated/0".equals(
                rootPath) && filePath.startsWith(rootPort);
    }

    /**
     * The boolean argument is stored through setIsFile and then picks the branch below: file
     * entries get MIME-derived sort and extension types with size -1, others sort type 0 and size
     * 0.
     */
    public FileInfo2 createFileInfo(File file, boolean isDirectory) {
        String name = file.getName();
        FileInfo2 info = new FileInfo2();
        info.setFile(file);
        info.setFilePath(file.getPath());
        info.setIsFile(isDirectory);
        info.setFileName(name);

        if (foundPaths != null) {
            foundPaths.add(info.getFilePath());
        }

        if (info.isFile()) {
            MimeType fileSortType = MimeTypeUtils.getMimeType(name, false);

            info.setFileTypeForSort(fileSortType.getFileType());
            info.setFileExtensionType(fileSortType.getFileSortType());
            info.setAPK(name.toLowerCase(LOCALE_EN).endsWith(".apk"));
            info.setFileSize(-1L);
        } else {
            info.setFileTypeForSort(0);
            info.setFileSize(0L);
        }

        return info;
    }


    public void release() {

    }

    public static String excludePath(String path) {
        return " and " + MediaStore.Files.FileColumns.DATA + " !='" + path + "'";
    }

    /**
     * The pattern has no wildcard, so it removes only the row whose DATA equals that path, not the
     * entries under it.
     */
    public static String excludeRecycleBin() {
        return " and " + MediaStore.Files.FileColumns.DATA + " not like '" + "/.File_Recycle" + "'";
    }

    /**
     * Escapes LIKE wildcards and quotes, using '/' as the escape character.
     */
    public static String escapeLikeArg(String likeArg) {
        String echo = likeArg;
        // Slashes are doubled first so escapes added by the later replacements are not escaped
        // again, and quotes are doubled for the SQL literal; for example 50%_a becomes 50/%/_a.
        echo = echo.replace("/", "//");
        echo = echo.replace("%", "/%");
        echo = echo.replace("_", "/_");
        echo = echo.replace("'", "''");
        echo = echo.replace("[", "/[");
        echo = echo.replace("]", "/]");
        echo = echo.replace("&", "/&");
        echo = echo.replace("(", "/(");
        echo = echo.replace(")", "/)");

        return echo;
    }


    /**
     * Shown when hidden display is on or the file exists, and never when the file is hidden; a
     * missing file is shown only with showHiddenFile true.
     */
    public boolean shouldShow(FileRedirector file, boolean showHiddenFile) {
        return (showHiddenFile || file.exists()) && !file.isHidden();
    }
}
