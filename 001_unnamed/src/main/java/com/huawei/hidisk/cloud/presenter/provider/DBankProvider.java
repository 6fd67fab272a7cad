/*
 * Serves the helper's tables as a ContentProvider. Each call resolves the first path segment to a
 * table, then runs the matching SQLiteDatabase call. Writes that changed rows notify observers of
 * the same uri. A second path segment, where update and delete read it, narrows the statement to
 * that rowid. Cursors from query are registered for these notifications, so observers are told
 * when a later write through the provider changes the table.
 */
package com.huawei.hidisk.cloud.presenter.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * content://com.huawei.hidisk.provider.DBank/<table>: rows of the cloud disk's tables (see
 * DBankDBHelper). The path uploaditem stands for the table cloudUpload. Batches and bulk inserts
 * run in one transaction.
 */
public class DBankProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.hidisk.provider.DBank";

    /**
     * Path segment to table name. Only the keys put by the static block resolve, so the push and
     * banner tables of DBankDBHelper have no path here.
     */
    private static final Map<String, String> TABLES = new HashMap<>();

    static {
        for (String table : new String[] {"cloudFileInfo", "downloadlist", "cloudQueryTask", "changeInfo",
            "userAppInfo", "typeWithAppInfo", "saveFileTaskInfo", "saveFileInfo", "makeUpInfo"}) {
            TABLES.put(table, table);
        }
        // The one alias, where the path differs from the table it names.
        TABLES.put("uploaditem", "cloudUpload");
    }

    /**
     * Set in onCreate; the database file itself is opened on the first read or write call, not
     * there.
     */
    private DBankDBHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DBankDBHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        // An empty path or an unknown first segment gives null, and that becomes an
        // IllegalArgumentException thrown back to the resolver's caller.
        String table = uri.getPathSegments().isEmpty() ? null : TABLES.get(uri.getPathSegments().get(0));
        if (table == null) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return table;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static String withId(Uri uri, String selection) {
        // For .../cloudFileInfo/42 with selection "isDirty = ?", the where becomes "(isDirty = ?)
        // AND (rowid = ?)". With no selection it is just "rowid = ?".
        return uri.getPathSegments().size() < 2 ? selection : DatabaseUtils.concatenateWhere(selection, "rowid = ?");
    }

    private static String[] withIdArg(Uri uri, String[] selectionArgs) {
        // The id is appended last, matching the rowid placeholder withId put last; for the example
        // above the arguments become the caller's values followed by "42".
        return uri.getPathSegments().size() < 2 ? selectionArgs
                : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getPathSegments().get(1)});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null,
                null, sortOrder);
        // Ties the cursor to this uri, so notifyChange on it or on a descendant tells the cursor's
        // observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, even for a uri that ends in a row id.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on a failed insert; the caller then gets null, and no
        // change is notified.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        int count = 0;
        // All rows share one transaction. A row whose insert fails is only left out of the count,
        // and the rest still commit. Observers are notified once at the end, even when no row went
        // in.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (db.insert(table, null, v) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, withId(uri, selection),
                withIdArg(uri, selectionArgs));
        // A statement that matched no row sends no notification.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), withId(uri, selection),
                withIdArg(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The base applyBatch calls this provider's insert, update and delete, which reuse the
            // same writable database and so run inside this transaction. Any exception skips
            // setTransactionSuccessful, and endTransaction then rolls the whole batch back.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
