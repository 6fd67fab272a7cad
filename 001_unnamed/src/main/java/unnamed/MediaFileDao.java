/*
 * Maps VaultRecord objects to and from rows of the SQLite table mf through BaseDao. fromCursor
 * reads columns by position, so it depends on the column order of queryAll's SELECT.
 * toContentValues names columns for insert, and update writes a fixed subset of columns through
 * bound parameters.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MediaFileDao extends BaseDao<VaultRecord> {
    public MediaFileDao(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);
    }

    /**
     * toContentValues puts no _id, so the row id is left to the table.
     */
    public long insert(VaultRecord record) {
        return super.insertInto("mf", record);
    }

    @Override
    public VaultRecord fromCursor(Cursor cursor) {
        // Positions follow queryAll's SELECT: 0 _id, 1 wt, 2 to 4 wf1 to wf3, 5 and 6 es1 and es2,
        // 7 qd, 8 st, 9 ct, 10 cp, 11 cd, 12 op, 13 al, 14 ut, 15 cq, 16 awt, 17 qd2, 18 cq2, 19
        // qt. The setters run in a different order, so es1 and es2 are read late from 5 and 6.
        // Reordering the SELECT without changing these indexes breaks the mapping.
        VaultRecord record = new VaultRecord();
        record.setId((long) cursor.getInt(0));
        record.setWt(cursor.getInt(1));
        record.setWf1(cursor.getString(2));
        record.setWf2(cursor.getString(3));
        record.setWf3(cursor.getString(4));
        record.setQd(cursor.getInt(7));
        record.setSt(cursor.getString(8));
        record.setCt(cursor.getLong(9));
        record.setCp(cursor.getString(10));
        record.setCd(cursor.getString(11));
        record.setOp(cursor.getInt(12));
        record.setAl(cursor.getString(13));
        record.setUt(cursor.getString(14));
        record.setCq(cursor.getString(15));
        record.setAwt(cursor.getInt(16));
        record.setEs1(cursor.getString(5));
        record.setEs2(cursor.getString(6));
        record.setQd2(cursor.getInt(17));
        record.setCq2(cursor.getString(18));
        record.setQt(cursor.getInt(19));
        return record;
    }

    @Override
    public ContentValues toContentValues(VaultRecord record) {
        // Every column except _id is written: ints and the long go in boxed, strings as they are,
        // null strings included.
        ContentValues contentValues = new ContentValues();
        contentValues.put("wt", Integer.valueOf(record.getWt()));
        contentValues.put("wf1", record.getWf1());
        contentValues.put("wf2", record.getWf2());
        contentValues.put("wf3", record.getWf3());
        contentValues.put("qd", Integer.valueOf(record.getQd()));
        contentValues.put("st", record.getSt());
        contentValues.put("ct", Long.valueOf(record.getCt()));
        contentValues.put("cp", record.getCp());
        contentValues.put("cd", record.getCd());
        contentValues.put("op", Integer.valueOf(record.getOp()));
        contentValues.put("al", record.getAl());
        contentValues.put("ut", record.getUt());
        contentValues.put("cq", record.getCq());
        contentValues.put("awt", Integer.valueOf(record.getAwt()));
        contentValues.put("es1", record.getEs1());
        contentValues.put("es2", record.getEs2());
        contentValues.put("qd2", Integer.valueOf(record.getQd2()));
        contentValues.put("cq2", record.getCq2());
        contentValues.put("qt", Integer.valueOf(record.getQt()));
        return contentValues;
    }

    public int deleteById(long id) {
        // The id is bound as a string parameter, not joined into the SQL text.
        return super.executeSql("DELETE FROM mf WHERE _id = ? ", new String[]{String.valueOf(id)});
    }

    public VaultRecord queryAll() {
        return super.queryFirst("SELECT _id, wt ,wf1 ,wf2 ,wf3 ,es1 ,es2 ,qd ,st, ct, cp, cd, op, al, ut, cq , awt, qd2, cq2, qt FROM mf; ", (String[]) null);
    }

    public int update(VaultRecord mediaFile, String id) {
        if (mediaFile == null) {
            // A null record returns 1 without running any SQL.
            return 1;
        }
        // The statement sets 13 columns: wt, wf1, wf2, wf3, qd, cq, st, awt, es1, es2, qd2, cq2
        // and qt. The columns ct, cp, cd, op, al and ut keep their stored values.
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE mf SET ");
        sb.append("wt");
        sb.append(" =? , ");
        sb.append("wf1");
        sb.append(" = ? , ");
        sb.append("wf2");
        sb.append(" = ? , ");
        sb.append("wf3");
        sb.append(" = ? , ");
        sb.append("qd");
        sb.append(" = ?, ");
        sb.append("cq");
        sb.append(" = ? , ");
        sb.append("st");
        sb.append(" = ? , ");
        sb.append("awt");
        sb.append(" = ? , ");
        sb.append("es1");
        sb.append(" = ? , ");
        sb.append("es2");
        sb.append(" = ? , ");
        // qd and 2 are appended separately and join into the column name qd2; cq2 below is built
        // the same way.
        sb.append("qd");
        sb.append("2");
        sb.append(" = ? , ");
        sb.append("cq");
        sb.append("2");
        sb.append(" = ? , ");
        sb.append("qt");
        sb.append(" = ? where ");
        sb.append("_id");
        sb.append(" =? ;");
        // Bind values match the placeholders one to one and all go as strings; the row is chosen
        // by mediaFile.getId(), the last value bound.
        return super.executeSql(sb.toString(), new String[]{String.valueOf(mediaFile.getWt()), mediaFile.getWf1(), mediaFile.getWf2(), mediaFile.getWf3(), String.valueOf(mediaFile.getQd()), mediaFile.getCq(), mediaFile.getSt(), String.valueOf(mediaFile.getAwt()), mediaFile.getEs1(), mediaFile.getEs2(), String.valueOf(mediaFile.getQd2()), mediaFile.getCq2(), String.valueOf(mediaFile.getQt()), String.valueOf(mediaFile.getId())});
    }
}
