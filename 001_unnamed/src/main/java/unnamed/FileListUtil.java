/*
 * Lists directory contents as FileInfo2 items. listFileItemsFromPaths normalizes each recent
 * source path for a tag and concatenates listFileItems for the paths that are existing
 * directories. listFileItems needs storage permission, filters the entries, and sets a mime type
 * resource on some regular files.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.PatternSyntaxException;

public class FileListUtil {
    /**
     * Null or blank input gives an empty string. Otherwise backslashes and forward slashes both
     * become File.separator, so a\b/c becomes a/b/c where the separator is /.
     */
    public static String normalizePath(String path) {
        if (path == null || path.trim().length() == 0) {
            return "";
        }
        try {
            path = path.replaceAll("\\\\", File.separator);
            return path.replaceAll("/", File.separator);
        } catch (PatternSyntaxException exc) {
            return path.replaceAll("/", File.separator);
        }
    }

    public static ArrayList<FileInfo2> listFileItems(File parent) {
        if (!StoragePermissionChecker.getInstance().hasPermission(AppManager.getInstance().getContext())) {
            return new ArrayList<>(1);
        }
        File[] listFiles = parent.listFiles();
        int length = listFiles != null ? listFiles.length : 0;
        if (length < 1) {
            return new ArrayList<>(1);
        }

        ArrayList<FileInfo2> itemList = new ArrayList<>(length);
        ArrayList<String> recentList = RecentSourceCache.getSourcePaths("pc_desk");
        boolean showHiddenFiles = CacheUtil.isShowHiddenFiles();

        for (File file : listFiles) {
            if (file.isHidden() && !showHiddenFiles) {
            } else if (!file.exists()) {
            } else if (file.isDirectory() && !recentList.contains(PathUtils.getAbsolutePath(parent))) {
            } else {
                FileInfo2 fileItem = FileBeanConverter.fromFile(file);
                DrmHelper.checkDrm(fileItem);
                // Directories, APKs, videos and images keep whatever fromFile set; only other
                // regular files take the resource ID of their mime type.
                if (!file.isFile() || fileItem.isApk()) {
                } else {
                    MimeType fileType = MimeTypeUtils.getMimeType(fileItem.getFilePath(), fileItem.isDrm());
                    if (fileType.isVideo() || fileType.isImage()) {
                    } else {
                        fileItem.setItemResource(fileType.getResID());
                    }
                }
                itemList.add(fileItem);
            }
        }
        return itemList;
    }

    public static ArrayList<FileInfo2> listFileItemsFromPaths(String tag) {
        ArrayList<String> sourcePaths = RecentSourceCache.getSourcePaths(tag);
        ArrayList<FileInfo2> result = new ArrayList<>();
        if (sourcePaths != null) {
            Iterator<String> iterator = sourcePaths.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                File directory = new File(normalizePath(path));
                if (directory.exists() && directory.isDirectory()) {
                    ArrayList<FileInfo2> items = listFileItems(directory);
                    result.addAll(items);
                }
            }
        }
        return result;
    }
}
