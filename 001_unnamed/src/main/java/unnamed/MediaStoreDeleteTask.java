/*
 * Captures the delete arguments when it is built and performs a single ContentResolver delete when
 * run, so it can be handed to any executor.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Deletes the media store rows of a deleted file in the background.
 */
public class MediaStoreDeleteTask implements Runnable {
    private final Uri uri;
    private final String selection;
    private final ContentResolver resolver;
    private final String[] selectionArgs;

    public MediaStoreDeleteTask(Uri uri, String selection, ContentResolver resolver, String[] selectionArgs) {
        this.uri = uri;
        this.selection = selection;
        this.resolver = resolver;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public void run() {
        // Any RuntimeException from the delete is logged and swallowed, so the executing thread
        // carries on; the count of deleted rows is discarded.
        try {
            resolver.delete(uri, selection, selectionArgs);
        } catch (RuntimeException e) {
            FilesLogger.logError("MediaStoreDeleteTask", "delete media row failed: " + e.getMessage());
        }
    }
}
