/*
 * Writes and reads rows of the ff table through a SQLiteDatabase that the caller opens and keeps;
 * this class never closes it. insert copies a FileInfoEntity into one column per field, and
 * queryByType rebuilds entities for one file type and user. deleteById removes one row, and
 * queryAllFilePaths lists the encrypted copies' paths across every user.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The file table (ff) of msb.db, as SBDatabaseHelper creates it.
 */
public class FileInfoDao {
    private static final String TABLE = "ff";
    private final SQLiteDatabase db;

    public FileInfoDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Turns null into the empty string for the path, box path, name and user columns, so a row
     * written here never holds null in them. The thumbnail, volume and media type columns keep
     * null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The new row id, or -1. */
    public long insert(FileInfoEntity entity) {
        // A null entity writes nothing and reports the same -1 as a failed insert.
        if (entity == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("ft", entity.getFileType());
        values.put("wt", entity.getEncryptVersion());
        values.put("sp", text(entity.getRelativePath()));
        values.put("dp", text(entity.getBoxPath()));
        values.put("dn", text(entity.getFileName()));
        values.put("ss", entity.getState());
        values.put("ds", entity.getCreateTime());
        values.put("tp", entity.getThumbnailName());
        values.put("pt", entity.getStorageType());
        values.put("fs", entity.getFileSize());
        values.put("ct", entity.getAddTime());
        values.put("lm", entity.getModifyTime());
        values.put("ut", text(entity.getUserId()));
        values.put("cu", entity.getVolumeName());
        values.put("cd", entity.getMimeType());
        // SQLiteDatabase.insert returns the new row id, or -1 on error. The id is not written back
        // into entity, so the entity's own id stays as it was.
        return db.insert(TABLE, null, values);
    }

    public ArrayList<FileInfoEntity> queryByType(int fileType, String userId) {
        ArrayList<FileInfoEntity> list = new ArrayList<>();
        // A null userId is matched as "", the value insert stores for a null user, so rows saved
        // without a user are found again. Rows come back in ascending _id order. The cursor closes
        // when the block ends, even when getColumnIndexOrThrow throws on a missing column.
        try (Cursor cursor = db.query(TABLE, null, "ft = ? AND ut = ?",
                new String[] {String.valueOf(fileType), userId == null ? "" : userId}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                FileInfoEntity entity = new FileInfoEntity();
                entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                entity.setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("ft")));
                entity.setEncryptVersion(cursor.getInt(cursor.getColumnIndexOrThrow("wt")));
                entity.setRelativePath(cursor.getString(cursor.getColumnIndexOrThrow("sp")));
                entity.setBoxPath(cursor.getString(cursor.getColumnIndexOrThrow("dp")));
                entity.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("dn")));
                entity.setState(cursor.getInt(cursor.getColumnIndexOrThrow("ss")));
                entity.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("ds")));
                entity.setThumbnailName(cursor.getString(cursor.getColumnIndexOrThrow("tp")));
                entity.setStorageType(cursor.getInt(cursor.getColumnIndexOrThrow("pt")));
                entity.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("fs")));
                entity.setAddTime(cursor.getLong(cursor.getColumnIndexOrThrow("ct")));
                entity.setModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow("lm")));
                entity.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("ut")));
                entity.setVolumeName(cursor.getString(cursor.getColumnIndexOrThrow("cu")));
                entity.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("cd")));
                list.add(entity);
            }
        }
        return list;
    }

    /** 0 when the row was deleted, -1 otherwise. */
    public int deleteById(long id) {
        // Any count other than exactly one maps to -1; an id with no row deletes 0 rows, so it
        // also gives -1.
        return db.delete(TABLE, "_id = ?", new String[] {String.valueOf(id)}) == 1 ? 0 : -1;
    }

    /** The stored paths of the encrypted copies. */
    public ArrayList<String> queryAllFilePaths() {
        ArrayList<String> list = new ArrayList<>();
        // Applies no user or type filter and no ordering: every row's dp value comes back, in
        // whatever order SQLite returns.
        try (Cursor cursor = db.query(TABLE, new String[] {"dp"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }
}
