/*
 * Reads and writes DbFileInfo records in the SQLite table ff through BaseDao, using short column
 * names. toContentValues writes every field except _id. fromCursor reads by position, so it
 * depends on the exact column order of the SELECT in queryByTypeAndUri. queryAllFilePaths reads
 * only the dp column straight from the database.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class FileInfoOperator extends BaseDao<DbFileInfo>
{
    public FileInfoOperator(final SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }
    
    public long insert(final DbFileInfo dbFileInfo) {
        // Inserts one row into ff and returns BaseDao's result for that insert.
        return super.insertRow("ff", dbFileInfo);
    }
    
    @Override
    public ContentValues toContentValues(final DbFileInfo dbFileInfo) {
        final ContentValues contentValues = new ContentValues();
        // _id is left out, so the database assigns it on insert.
        contentValues.put("ft", dbFileInfo.getFileType());
        contentValues.put("wt", dbFileInfo.getWorkType());
        contentValues.put("sp", dbFileInfo.getSrcPath());
        contentValues.put("ss", dbFileInfo.getSrcSize());
        contentValues.put("dp", dbFileInfo.getDstPath());
        contentValues.put("ds", dbFileInfo.getDstSize());
        contentValues.put("dn", dbFileInfo.getDstName());
        contentValues.put("tp", dbFileInfo.getTempPath());
        contentValues.put("pt", dbFileInfo.getPathType());
        contentValues.put("fs", dbFileInfo.getFileState());
        contentValues.put("ct", dbFileInfo.getCreateTime());
        contentValues.put("lm", dbFileInfo.getLastModified());
        contentValues.put("ut", dbFileInfo.getUserTag());
        contentValues.put("cu", dbFileInfo.getCreateUser());
        contentValues.put("cd", dbFileInfo.getCreateDevice());
        return contentValues;
    }
    
    @Override
    public DbFileInfo fromCursor(final Cursor cursor) {
        final DbFileInfo dbFileInfo = new DbFileInfo();
        // Cursor positions follow the SELECT list: _id 0, ft 1, wt 2, sp 3, dp 4, dn 5, ss 6, ds
        // 7, tp 8, pt 9, fs 10, ct 11, lm 12, ut 13, cu 14, cd 15. This is why the sizes are read
        // at 6 and 7, after the names.
        dbFileInfo.setId((long) cursor.getInt(0));
        dbFileInfo.setFileType(cursor.getInt(1));
        dbFileInfo.setWorkType(cursor.getInt(2));
        dbFileInfo.setSrcPath(cursor.getString(3));
        dbFileInfo.setSrcSize(cursor.getLong(6));
        dbFileInfo.setDstPath(cursor.getString(4));
        dbFileInfo.setDstSize(cursor.getLong(7));
        dbFileInfo.setDstName(cursor.getString(5));
        dbFileInfo.setTempPath(cursor.getString(8));
        dbFileInfo.setPathType(cursor.getInt(9));
        dbFileInfo.setFileState(cursor.getInt(10));
        dbFileInfo.setCreateTime(cursor.getLong(11));
        dbFileInfo.setLastModified(cursor.getLong(12));
        dbFileInfo.setUserTag(cursor.getString(13));
        dbFileInfo.setCreateUser(cursor.getString(14));
        dbFileInfo.setCreateDevice(cursor.getString(15));
        return dbFileInfo;
    }
    
    /**
     * Matches rows whose ft equals i and whose ut equals s, with both bound as strings. The SELECT
     * order here is what fromCursor indexes by position.
     */
    public ArrayList<DbFileInfo> queryByTypeAndUri(final int i, final String s) {
        return super.queryList("SELECT _id ,ft ,wt ,sp ,dp ,dn ,ss ,ds ,tp ,pt ,fs ,ct,lm,ut,cu,cd FROM ff WHERE ft=? and ut=?;", new String[] { String.valueOf(i), s });
    }
    
    /**
     * Returns an empty list when there is no database. If an error occurs mid-read, it returns the
     * paths gathered so far. The cursor is closed in the finally block.
     */
    public ArrayList<String> queryAllFilePaths() {
        final ArrayList<String> list = new ArrayList<String>();
        if (this.database == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            final Cursor rawQuery = cursor = this.database.rawQuery("SELECT dp from ff;", (String[])null);
            if (cursor != null) {
                cursor = rawQuery;
                if (rawQuery.moveToFirst()) {
                    do {
                        cursor = rawQuery;
                        // dp is looked up by name because the query selects only that column.
                        list.add(rawQuery.getString(rawQuery.getColumnIndex("dp")));
                        cursor = rawQuery;
                    } while (rawQuery.moveToNext());
                }
            }
        }
        catch (RuntimeException ex) {
            FilesLogger.e("FileInfoOperator", "queryAllFilePath RuntimeException: " + ex.toString());
        }
        catch (Exception ex2) {
            FilesLogger.e("FileInfoOperator", "queryAllFilePath error: " + ex2.toString());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    
    public int deleteById(final long l) {
        // Deletes the row whose _id equals l, bound as a string.
        return super.executeSql("DELETE FROM ff WHERE _id= ? ;", new String[] { String.valueOf(l) });
    }
}
