package unnamed;

import java.io.File;

public class FilePathUtils2 {
    /**
     * Splits at the last dot, e.g. "a/b.jpg" gives ["a/b", "jpg"]. Null or empty gives an empty
     * array. A path without a dot throws StringIndexOutOfBoundsException.
     */
    public static String[] splitNameAndExtension(String path) {
        if (path == null || path.isEmpty()) {
            return new String[0];
        }

        String[] splitFilePath = new String[2];
        splitFilePath[0] = path.substring(0, path.lastIndexOf("."));
        splitFilePath[1] = path.substring(path.lastIndexOf(".") + 1);
        return splitFilePath;
    }
    public static String buildThumbnailPath(String fileFullPath,boolean isLargeThumbnail){
        String[] splitFilePath = splitNameAndExtension(fileFullPath);
        if (splitFilePath.length <= 0) {
            return null;
        }
        StringBuffer thumbnailPath;
        if (isLargeThumbnail) {
            // With "/" as separator, "a/b.jpg" becomes "/jpga/b-large", or "/jpga/b-small" when
            // small.
            thumbnailPath = new StringBuffer(File.separator).append(splitFilePath[1])
                    .append(splitFilePath[0])
                    .append("-")
                    .append("large");
        } else {
            thumbnailPath = new StringBuffer(File.separator).append(splitFilePath[1])
                    .append(splitFilePath[0])
                    .append("-")
                    .append("small");
        }
        return thumbnailPath.toString();
    }
}
