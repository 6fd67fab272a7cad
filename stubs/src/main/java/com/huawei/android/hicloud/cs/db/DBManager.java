// Stand-in for the HiCloud host SDK's cloud-sync database manager (com.huawei.android.hicloud.cs.db.DBManager): this app holds no host sync database, so clearing it has nothing to drop and getDatabase gives none.
package com.huawei.android.hicloud.cs.db;

import android.database.sqlite.SQLiteDatabase;

public final class DBManager {
    private DBManager() {
    }

    public static void clearAll() {
    }

    public static SQLiteDatabase getDatabase() {
        return null;
    }
}
