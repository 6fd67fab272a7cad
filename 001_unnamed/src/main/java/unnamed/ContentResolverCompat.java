/*
 * Runs a ContentResolver query that can be cancelled through an androidx CancellationSignal, on
 * any platform level.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

/**
 * 支持取消的 ContentResolver 查询兼容处理
 */
public final class ContentResolverCompat {
    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, androidx.core.os.CancellationSignal cancellationHolder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                CancellationSignal cancellationSignal = null;
                if (cancellationHolder != null) {
                    // On Jelly Bean and later, the androidx signal wraps a platform
                    // CancellationSignal; unwrapping it lets the platform query abort while it is
                    // running.
                    cancellationSignal = (CancellationSignal) cancellationHolder.getCancellationSignalObject();
                }
                return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
            } catch (Exception e) {
                // A platform cancellation is rethrown as OperationCanceledException2; any other
                // exception is rethrown unchanged.
                if (e instanceof OperationCanceledException) {
                    throw new OperationCanceledException2();
                }
                throw e;
            }
        } else {
            // Before Jelly Bean the query takes no signal, so cancellation is checked only once,
            // before the query starts.
            if (cancellationHolder != null) {
                cancellationHolder.throwIfCanceled();
            }
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }
}
