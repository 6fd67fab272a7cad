/*
 * Holds the values, selection string and selection arguments for a ContentValues-based call. The
 * constructor and getSelectionArgs each copy the argument array, but the public fields can still
 * be assigned directly.
 */
package unnamed;

import android.content.ContentValues;

/**
 * Query Params
 */
public final class QueryParams {
    public ContentValues values;
    public String selection;
    public String[] selectionArgs;

    /**
     * default Construct method
     */
    public QueryParams() {
    }

    public String[] getSelectionArgs() {
        // A null array comes back as a new empty array, so callers can iterate without a null
        // check.
        return (selectionArgs == null) ? new String[0] : selectionArgs.clone();
    }

    public ContentValues getValues() {
        return values;
    }

    public String getSelection() {
        return selection;
    }

    /**
     * Construct method
     *
     * @param contentValues  values
     * @param selectionParam selection
     * @param args           args
     */
    public QueryParams(ContentValues contentValues, String selectionParam, String[] args) {
        values = contentValues;
        selection = selectionParam;
        // Null stays null here and is turned into an empty array only when read.
        selectionArgs = (args == null) ? null : args.clone();
    }
}
