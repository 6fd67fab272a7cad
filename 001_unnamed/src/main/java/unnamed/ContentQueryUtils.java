package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

/**
 * ContentResolver Query Helper
 */
public final class ContentQueryUtils {
    /**
     * ContentResolver Query Helper
     *
     * @param contentResolver contentResolver
     * @param contentUri contentUri
     * @param params string array
     * @param whereClause String
     * @param whereArgs String array
     * @param orderBy String
     * @param cancelHelper CancelHelper
     * @return Cursor
     */
    public static Cursor queryWithCancel(ContentResolver contentResolver, Uri contentUri,
                                         String[] params, String whereClause, String[] whereArgs,
                                         String orderBy, CancelHelper cancelHelper) {
        try {
            CancellationSignal cancellationSignal = null;
            // With no helper, the query runs without a cancellation signal.
            if (cancelHelper != null) {
                cancellationSignal = (CancellationSignal) cancelHelper.getCancellationSignal();
            }

            return contentResolver.query(contentUri,
                    params,
                    whereClause,
                    whereArgs,
                    orderBy,
                    cancellationSignal);
        } catch (Exception e) {
            // Cancellation reaches callers as OperationCanceledException2; every other exception
            // is rethrown unchanged.
            if (e instanceof OperationCanceledException) {
                throw new OperationCanceledException2();
            }

            throw e;
        }
    }
}
