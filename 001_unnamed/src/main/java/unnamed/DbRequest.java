package unnamed;

import android.content.ContentValues;

/**
 * One queued change of the download item table: the values to write (null for a delete) and the
 * rows they apply to. DownloadDbProcessor posts it to its handler thread.
 */
public class DbRequest {
    private final ContentValues values;

    private final String selection;

    private final String[] selectionArgs;

    public DbRequest(ContentValues values, String selection, String[] selectionArgs) {
        this.values = values;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public ContentValues getValues() {
        return values;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }
}
