/*
 * Content provider whose only working entry point is call(), because its query, insert, update,
 * delete and getType methods return 0 or null. A call first makes sure the app-wide AppManager
 * holds a context. For the method name checkMenuIsSupportToShow, it then logs the request and
 * returns a Bundle whose IS_SUPPORT flag says whether the file strongbox menu may be shown. Any
 * other method name goes to ContentProvider's default call.
 */
package com.huawei.hidisk.model.strongbox.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.os.SystemPropertiesEx;

import unnamed.AppManager;
import unnamed.FilesLogger;

/**
 * 文件管理保险箱菜单入口Provider.
 */
public class StrongBoxMenuProvider extends ContentProvider {
    private static final String TAG = "StrongBoxMenuProvider";

    private static final String CHECK_MENU_BOX_IS_SUPPORT = "checkMenuIsSupportToShow";

    private static final String RESULT_KEY_IS_SUPPORT = "IS_SUPPORT";

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues valu) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    public final Bundle buildMenuSupportBundle() {
        Bundle result = new Bundle();
        // The system property is read on every request. When it is unset the menu is reported as
        // supported.
        boolean isSupport = SystemPropertiesEx.getBoolean("hw_mc.settings.show_file_strongbox", true);
        result.putBoolean(RESULT_KEY_IS_SUPPORT, isSupport);
        return result;
    }

    public final void ensureInitialized() {
        // The provider's application context is given to AppManager only when AppManager has none
        // yet, so an existing context is never replaced.
        if (AppManager.getInstance().getContext() == null) {
            AppManager.getInstance().initContext(getContext().getApplicationContext());
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A null method name returns null before any initialisation or logging happens.
        if (method == null) {
            return null;
        }
        ensureInitialized();

        Bundle result = null;
        if (CHECK_MENU_BOX_IS_SUPPORT.equals(method)) {
            FilesLogger.logInfo(TAG, "check is support menu box arg= : " + arg
                    + ", extras = " + extras);
            result = buildMenuSupportBundle();
        } else {
            result = super.call(method, arg, extras);
        }
        return result;
    }
}
