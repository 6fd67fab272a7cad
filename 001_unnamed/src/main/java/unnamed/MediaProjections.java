/*
 * Fixed column lists and content URIs for file queries against MediaStore and a recent-items
 * provider, plus a three-value check mode. Used as a query projection, an array sets the cursor's
 * column order to the order listed. BASIC, FILE and PATH name the same four columns; DURATION adds
 * duration, and MEDIA adds media type and duration.
 */
package unnamed;

import android.net.Uri;
import android.provider.MediaStore.Files;

public class MediaProjections {

    //检查列表模式
    public enum CheckMode {
        /**
         * 不需要检查
         */
        NO_CHECK,

        /**
         * 首页需要检查
         */
        FIRST_PAGE_CHECK,

        /**
         * 需要检查
         */
        NEED_CHECK;
    }

    /**
     * @value _ID, _DATA, DATE_MODIFIED, MIME_TYPE
     */
    public final static String[] BASIC_PROJECTION = new String[] {
            Files.FileColumns._ID, Files.FileColumns.DATA,
            Files.FileColumns.DATE_MODIFIED, Files.FileColumns.MIME_TYPE };

    /**
     * @value _ID, _DATA, DATE_MODIFIED, MIME_TYPE,DURATION
     */
    public final static String[] DURATION_PROJECTION;

    /**
     * @value _ID, _DATA, DATE_MODIFIED, MIME_TYPE
     */
    public final static String[] FILE_PROJECTION;

    /**
    * @value _ID, _DATA, DATE_MODIFIED, MIME_TYPE
    */
    public final static String[] PATH_PROJECTION;

    /**
     * @value _ID, _DATA, DATE_MODIFIED, MIME_TYPE,MEDIA_TYPE,DURATION
     */
    public final static String[] MEDIA_PROJECTION;

    static {
        // Runs once when the class is initialized, in textual order after BASIC_PROJECTION's
        // initializer.
        FILE_PROJECTION = new String[] {
                Files.FileColumns._ID, Files.FileColumns.DATA,
                Files.FileColumns.DATE_MODIFIED,
                Files.FileColumns.MIME_TYPE
        };
        DURATION_PROJECTION = new String[]{
                Files.FileColumns._ID, Files.FileColumns.DATA,
                Files.FileColumns.DATE_MODIFIED,
                Files.FileColumns.MIME_TYPE,
                Files.FileColumns.DURATION
        };
        PATH_PROJECTION = new String[] {
                Files.FileColumns._ID, Files.FileColumns.DATA,
                Files.FileColumns.DATE_MODIFIED,
                Files.FileColumns.MIME_TYPE
        };
        // MEDIA_TYPE is at index 4 and DURATION at 5, while DURATION_PROJECTION puts DURATION at
        // 4.
        MEDIA_PROJECTION = new String[] {
                Files.FileColumns._ID, Files.FileColumns.DATA,
                Files.FileColumns.DATE_MODIFIED, Files.FileColumns.MIME_TYPE,
                Files.FileColumns.MEDIA_TYPE, Files.FileColumns.DURATION
        };
    }

    /**
     * 常规文件URI.
     */
    public final static Uri EXTERNAL_FILES_URI = Files.getContentUri("external");

    /**
     * 最近列表
     * @value _id,DATE_ADDED,FILE_PATH,FILE_TYPE,CARD_DATE_MODIFIED,PRIMARY_DIRECTORY
     */
    public final static String[] RECENT_PROJECTION = new String[] {
        "_id",
        "date_added",
        "file_path",
        "file_type",
        "card_date_modified",
        "primary_directory"
    };
    /**
     * RECENT_PROJECTION without card_date_modified, so primary_directory moves from index 5 to 4.
     */
    public final static String[] RECENT_SIMPLE_PROJECTION = new String[] {
        "_id",
        "date_added",
        "file_path",
        "file_type",
        "primary_directory"
    };
    /**
     * Built by joining the provider authority with the table path.
     */
    public final static Uri RECENT_ITEMS_URI = Uri.parse("content://com.huawei.hidisk.filemanager" + ".recentfileprovider" + "/table_recent_item");


}
