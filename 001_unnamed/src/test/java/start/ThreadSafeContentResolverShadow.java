package start;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test environment (robolectric.properties): Robolectric's ContentResolver shadow records each
 * notified uri in a plain list, which the app's worker threads and the test thread add to at the
 * same time (RecentFileProvider notifies on insert, update and delete, inside a batch's
 * transaction, so a failed add rolled the batch back). On a phone the call is thread-safe; here
 * every notification goes through one lock.
 */
@Implements(ContentResolver.class)
public class ThreadSafeContentResolverShadow extends ShadowContentResolver {
    @Implementation
    @Override
    protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
        synchronized (ThreadSafeContentResolverShadow.class) {
            super.notifyChange(uri, observer, flags);
        }
    }
}
