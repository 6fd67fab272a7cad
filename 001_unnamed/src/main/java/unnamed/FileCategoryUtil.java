package unnamed;

/**
 * The category of a file's format code, under the names its callers use; the mapping itself is
 * FileCategory's.
 */
public class FileCategoryUtil extends FileCategory {
    public static int getCategory(int format) {
        return categoryOf(format);
    }

    public static int getFileCategory(int format) {
        return categoryOf(format);
    }

    public static String getCategoryName(int category) {
        return nameOf(category);
    }
}
