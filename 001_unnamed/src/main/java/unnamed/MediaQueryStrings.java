/*
 * Builds SQL selection strings over the _data and mime_type columns once, at class load. The
 * filters exclude the recycle folder, a photo-share folder and a cache path, match or exclude .apk
 * files, and match archive or document MIME types taken from RecentSourceCache. The static block
 * uses NOT_RECYCLE_FILTER, which is ready because field initializers and the static block run in
 * textual order.
 */
package unnamed;

public class MediaQueryStrings
{
    public static final String APK_FILTER;
    public static final String ARCHIVE_MIME_FILTER;
    public static final String MIME_TYPE_FILTER;
    public static final String NOT_APK_FILTER;
    public static final String NOT_EXCLUDED_FILTER = "_data NOT LIKE '%" + DrivePaths.CACHE_DIR + "%'";
    public static final String NOT_PHOTOSHARE_FILTER;
    public static final String NOT_RECYCLE_FILTER = (new StringBuilder()).append("_data").append(" NOT LIKE '%").append("/.File_Recycle").append("%'").toString();

    public MediaQueryStrings()
    {
    }

    static 
    {
        NOT_PHOTOSHARE_FILTER = (new StringBuilder()).append("_data").append(" NOT LIKE '%").append("/.photoShare").append("%'").toString();
        int i = RecentSourceCache.COMPRESS_MIME_TYPES.size();
        StringBuilder stringbuilder = new StringBuilder(256);
        stringbuilder.append("(");
        for(int j = 0; j < i; j++)
        {
            stringbuilder.append("(");
            stringbuilder.append("mime_type");
            stringbuilder.append("='");
            stringbuilder.append(RecentSourceCache.COMPRESS_MIME_TYPES.get(j));
            stringbuilder.append("') OR ");
        }

        // Every MIME clause ends in "OR ", and the two _data LIKE clauses close the chain, so no
        // trailing OR is left. For types a and b the result is ((mime_type='a') OR (mime_type='b')
        // OR (_data LIKE '%.rar')OR (_data LIKE '%.7z') ) AND _data NOT LIKE '%/.File_Recycle%'.
        ARCHIVE_MIME_FILTER = stringbuilder.append("(").append("_data").append(" LIKE '%.rar')").append("OR (").append("_data").append(" LIKE '%.7z')").append(" )").append(" AND ").append(NOT_RECYCLE_FILTER).toString();
        NOT_APK_FILTER = (new StringBuilder(32)).append("_data").append(" NOT LIKE '%.apk'").toString();
        APK_FILTER = (new StringBuilder(32)).append("_data").append(" LIKE '%.apk'").append(" AND ").append(NOT_RECYCLE_FILTER).toString();
        int l = RecentSourceCache.getDocumentMimeTypes().length;
        StringBuilder stringbuilder2 = new StringBuilder(1024);
        stringbuilder2.append("(");
        for(int k = 0; k < l; k++)
        {
            stringbuilder2.append("(");
            stringbuilder2.append("mime_type");
            stringbuilder2.append("='");
            stringbuilder2.append(RecentSourceCache.getDocumentMimeTypes()[k]);
            stringbuilder2.append("') OR ");
        }

        // strip the trailing "OR" after the last clause
        stringbuilder2.delete(stringbuilder2.lastIndexOf(")") + 1, stringbuilder2.length() - 1);
        // The delete stops one character short of the end, so the space after OR survives; types a
        // and b give ((mime_type='a') OR (mime_type='b')  ) with two spaces. With no types,
        // lastIndexOf returns -1, nothing is deleted and the result is "( )".
        MIME_TYPE_FILTER = stringbuilder2.append(" )").toString();
    }
}
