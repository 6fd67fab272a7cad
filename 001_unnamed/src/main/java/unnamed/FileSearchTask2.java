/*
 * A base for remote search tasks that builds SQL selection strings matching a keyword against file
 * names and turns found File objects into FileInfo2 records. Selections escape the keyword with
 * '/' as the LIKE escape character. They either restrict results to one folder or drop the bare
 * storage roots, and they hide dot-paths unless system or nomedia files are shown. Each built
 * FileInfo2 also appends its path to filePaths, which the constructor creates along with the
 * application context. Subclasses supply the search itself, and cancellation does nothing here.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public abstract class FileSearchTask2 extends RemoteTask {
    /**
     * A fixed locale, so lowercasing for the .apk check does not depend on the device language.
     */
    public static final Locale ENGLISH = new Locale("en");
    public String rootPath;

    public String searchName;
    public String searchPath;
    public boolean filterEnabled;
    public Handler handler;
    public Context context;
    public ArrayList<String> filePaths;

    public FileSearchTask2() {
        this.filePaths = new ArrayList<String>();
        this.context = AppManager.getInstance().getContext();
    }

    /**
     * '/' is doubled first; otherwise the escapes added next would themselves be doubled. LIKE
     * wildcards, brackets and the other listed characters get a '/' prefix, and a single quote is
     * doubled for the SQL literal. Example: a_b'c becomes a/_b''c.
     */
    public static String escapeSqlLike(String p) {
        p = p.replace("/", "//");
        return p.replace("%", "/%").replace("_", "/_").replace("'", "''").replace("[", "/[").replace("]", "/]").replace("&", "/&").replace("(", "/(").replace(")", "/)");
    }

    public static String getRecycleBinExclusion() {
        return new StringBuilder().append(" and ").append("_data").append(" not like '").append("/.File_Recycle").append("'").toString();
    }

    @Override
    public void onTaskCancelled() {

    }

    /**
     * True only when filtering is on, excludePath is non-null, rootPath is exactly
     * /storage/emulated/0, and filePath starts with excludePath as a plain string.
     */
    public boolean isUnderExcludedRoot(String filePath, String excludePath) {
        boolean result = false;
        if (filterEnabled && excludePath != null) {
            // Check whether the file path is under excludePath
            if ("/storage/emulated/0".equals(this.rootPath)) {
                if (filePath.startsWith(excludePath)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Records the path in filePaths as a side effect. Files get MIME sort types, an APK flag and a
     * size of -1 instead of a measured size; directories get sort type 0 and size 0.
     */
    public FileInfo2 buildFileInfo(File file, boolean  isFile) {
        final String fileName = file.getName();
        FileInfo2 fileInfo = new FileInfo2();
        fileInfo.setFile(file);
        fileInfo.setFilePath(file.getPath());
        fileInfo.setIsFile(isFile);
        fileInfo.setFileName(fileName);
        if (this.filePaths != null) {
            this.filePaths.add(fileInfo.getFilePath());
        }
        if (fileInfo.isFile()) {
            MimeType extensionCod = MimeTypeUtils.getMimeType(fileName, false);
            fileInfo.setFileTypeForSort(extensionCod.getFileType());
            fileInfo.setFileExtensionType(extensionCod.getFileSortType());
            fileInfo.setAPK(fileName.toLowerCase(ENGLISH).endsWith(".apk"));
            fileInfo.setFileSize(-1L);
        } else {
            fileInfo.setFileTypeForSort(0);
            fileInfo.setFileSize(0L);
        }
        return fileInfo;
    }

    /**
     * A true flag skips the existence check; hidden files are rejected either way.
     */
    public boolean isVisible(File file, boolean bool) {
        return (bool || file.exists()) && !file.isHidden();
    }

    /**
     * The keyword matches _display_name when that column is present; when it is null, the keyword
     * matches title or the last segment of _data. That segment comes from the nested replace and
     * rtrim. For /a/b.txt, removing the slashes gives the set of non-slash characters, rtrim
     * strips those from the right to leave /a/, and replacing /a/ with nothing leaves b.txt.
     */
    public static String buildSearchSelection(String keyword, String filterPath) {
        String escapedKeyword = escapeSqlLike(keyword);
        StringBuilder selectionBuilder = new StringBuilder();

        selectionBuilder.append(" ( ");

        selectionBuilder.append(" ( ");
        selectionBuilder.append("_display_name ").append(" not null and ").append("_display_name").append(" like '%").append(escapedKeyword).append("%'").append("  ESCAPE '/' ) ");

        selectionBuilder.append(" OR ");

        selectionBuilder.append(" ( ");
        selectionBuilder.append(" _display_name").append(" is ").append(" null").append(" and ");
        selectionBuilder.append(" ( ");

        selectionBuilder.append(" ( ");
        selectionBuilder.append("title ").append(" not null and ").append("title").append(" like '%").append(escapedKeyword).append("%'").append("  ESCAPE '/' ) ");

        selectionBuilder.append(" OR ");

        selectionBuilder.append(" ( ");
        selectionBuilder.append(" replace(").append("_data").append(", rtrim(").append("_data").append(", replace(").append("_data").append(", '/','')),'')");
        selectionBuilder.append(" like '%").append(escapedKeyword).append("%'").append(" ESCAPE '/'").append(" ) ");

        selectionBuilder.append(" ) ");
        selectionBuilder.append(" ) ");
        selectionBuilder.append(" ) ");

        // Without a folder filter, the four root directories themselves are excluded; otherwise
        // _data must start with the escaped folder path.
        if (TextUtils.isEmpty(filterPath) || "all".equals(filterPath)) {
            selectionBuilder.append(buildExcludeClause("/storage/emulated"));
            selectionBuilder.append(buildExcludeClause("/storage"));
            selectionBuilder.append(buildExcludeClause("/data"));
            selectionBuilder.append(buildExcludeClause("/storage/emulated/0"));
        } else {
            selectionBuilder.append(" and ").append("_data").append(" like '").append(escapeSqlLike(filterPath)).append("%").append("'  ESCAPE '/'");
        }

        // Hidden paths are kept when either setting shows them, and then only the recycle-bin
        // clause is added; otherwise any path containing /. is excluded.
        if (GridDimenHelper.isShowSystemFile() || GridDimenHelper.isShowNomediaFile()) {
            selectionBuilder.append(getRecycleBinExclusion());
        } else {
            selectionBuilder.append(" and ").append("_data").append(" not like '%/.%'");
        }
        return selectionBuilder.toString();
    }
    public static String buildExcludeClause(String path) {
        return " and _data !='" + path + "'";
    }
}
