package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads the safe's identity (alias, creator, creation time) from msb.db's key table.
 */
public class BoxInfoDao {
    private final SQLiteDatabase db;

    public BoxInfoDao(SQLiteDatabase db) {
        this.db = db;
    }

    public WorkInfoRecord queryBoxInfo() {
        if (db == null) {
            return null;
        }
        try (Cursor cursor = db.query("mf", null, null, null, null, null, "_id", "1")) {
            return cursor.moveToFirst() ? MyInfoDao.read(cursor) : null;
        }
    }
}
