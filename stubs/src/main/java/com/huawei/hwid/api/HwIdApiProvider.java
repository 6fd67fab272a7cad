// Stand-in for the account provider of the HUAWEI ID app (the host app com.huawei.hwid, which cannot
// be had), content://com.huawei.hwid.api.provider: has_login answers one row whose hasLogin is 1
// while the HUAWEI ID stand-in's setting names an account (HuaweiIdAuthManager.setSignInAccount),
// else 0. The host installs it on a phone; the app's manifest never declares it.
package com.huawei.hwid.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

public class HwIdApiProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.hwid.api.provider";

    public static final String HOST_PACKAGE = "com.huawei.hwid";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"has_login".equals(uri.getLastPathSegment())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"hasLogin"});
        cursor.addRow(new Object[] {HuaweiIdAuthManager.getAuthResult() == null ? 0 : 1});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
