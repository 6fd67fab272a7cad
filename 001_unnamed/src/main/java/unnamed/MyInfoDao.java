/*
 * Maps WorkInfoRecord to and from the columns of table mf on a database the caller opens and
 * keeps. toValues serves both insert and update with the same column set, and read turns the
 * cursor's current row back into a record; query reads at most one row through it. Results come
 * back as raw counts or ids, except update, which folds its row count into 0 or -1.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The key table (mf) of msb.db: one row with the safe's identity, its wrapped key and its
 * security question, as SBDatabaseHelper creates it.
 */
public class MyInfoDao {
    private static final String TABLE = "mf";
    private final SQLiteDatabase db;

    public MyInfoDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * A null string field is written as "", so a record saved with a null field reads back with ""
     * there, not null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Every column but _id goes in, so update never changes a row's id and insert leaves the id to
     * the table.
     */
    private static ContentValues toValues(WorkInfoRecord record) {
        ContentValues values = new ContentValues();
        values.put("wt", record.getWorkType());
        values.put("wf1", text(record.getWorkInfo1()));
        values.put("wf2", text(record.getWorkInfo2()));
        values.put("wf3", text(record.getWorkInfo3()));
        values.put("qd", record.getQtId());
        values.put("st", text(record.getSalt()));
        values.put("ct", record.getCreateTime());
        values.put("cp", text(record.getCreaterType()));
        values.put("cd", text(record.getCreaterId()));
        values.put("op", record.getOriginPos());
        values.put("al", text(record.getAlias()));
        values.put("ut", text(record.getUserId()));
        values.put("cq", record.getCq());
        values.put("awt", record.getCategory());
        values.put("es1", text(record.getEncryptSalt1()));
        values.put("es2", text(record.getEncryptSalt2()));
        values.put("qd2", record.getQtId2());
        values.put("cq2", record.getCq2());
        values.put("qt", record.getQt());
        return values;
    }

    /**
     * Reads the row the cursor is on, so the caller positions the cursor first.
     * getColumnIndexOrThrow throws IllegalArgumentException if any named column is missing from
     * the result.
     */
    static WorkInfoRecord read(Cursor cursor) {
        WorkInfoRecord record = new WorkInfoRecord();
        record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        record.setWorkType(cursor.getInt(cursor.getColumnIndexOrThrow("wt")));
        record.setWorkInfo1(cursor.getString(cursor.getColumnIndexOrThrow("wf1")));
        record.setWorkInfo2(cursor.getString(cursor.getColumnIndexOrThrow("wf2")));
        record.setWorkInfo3(cursor.getString(cursor.getColumnIndexOrThrow("wf3")));
        record.setQtId(cursor.getInt(cursor.getColumnIndexOrThrow("qd")));
        record.setSalt(cursor.getString(cursor.getColumnIndexOrThrow("st")));
        record.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("ct")));
        record.setCreaterType(cursor.getString(cursor.getColumnIndexOrThrow("cp")));
        record.setCreaterId(cursor.getString(cursor.getColumnIndexOrThrow("cd")));
        record.setOriginPos(cursor.getInt(cursor.getColumnIndexOrThrow("op")));
        record.setAlias(cursor.getString(cursor.getColumnIndexOrThrow("al")));
        record.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("ut")));
        record.setCq(cursor.getString(cursor.getColumnIndexOrThrow("cq")));
        record.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("awt")));
        record.setEncryptSalt1(cursor.getString(cursor.getColumnIndexOrThrow("es1")));
        record.setEncryptSalt2(cursor.getString(cursor.getColumnIndexOrThrow("es2")));
        record.setQtId2(cursor.getInt(cursor.getColumnIndexOrThrow("qd2")));
        record.setCq2(cursor.getString(cursor.getColumnIndexOrThrow("cq2")));
        record.setQt(cursor.getInt(cursor.getColumnIndexOrThrow("qt")));
        return record;
    }

    /** The safe's row, or null when there is none. */
    public WorkInfoRecord query() {
        // Ordering by _id with a limit of 1 makes the lowest id the answer when the table holds
        // several rows. The try block closes the cursor even if read throws.
        try (Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id", "1")) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /** 0 when the row was written, -1 otherwise. */
    public int update(WorkInfoRecord record, String caller) {
        FilesLogger.i("MyInfoDao", "update from " + caller);
        int rows = db.update(TABLE, toValues(record), "_id = ?", new String[] {String.valueOf(record.getId())});
        // Both zero rows (no row with that id) and more than one row give -1.
        return rows == 1 ? 0 : -1;
    }

    public long insert(WorkInfoRecord record) {
        // Gives the new row's id, or -1 when SQLite rejects the insert.
        return db.insert(TABLE, null, toValues(record));
    }

    public int delete(long id) {
        // Gives the number of rows removed, which is 0 when no row has that id.
        return db.delete(TABLE, "_id = ?", new String[] {String.valueOf(id)});
    }
}
