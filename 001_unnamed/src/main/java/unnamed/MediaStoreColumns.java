/*
 * Each constant is an inherited filter under a second name and holds exactly the same string. The
 * pairing follows the code, so check the parent filter before relying on a name.
 */
package unnamed;

/** The MediaStore selection clauses of MediaQueryStrings under the names MediaCategoryQuery uses. */
public class MediaStoreColumns extends MediaQueryStrings {
    public static final String NOT_EMPTY_CLAUSE = NOT_RECYCLE_FILTER;

    public static final String NOT_HIDDEN_CLAUSE = NOT_PHOTOSHARE_FILTER;

    public static final String NOT_TRASHED_CLAUSE = NOT_EXCLUDED_FILTER;

    public static final String DOCUMENT_SELECTION = MIME_TYPE_FILTER;

    public static final String COMPRESS_SELECTION = ARCHIVE_MIME_FILTER;

    public static final String APPLICATION_SELECTION = APK_FILTER;
}
