/*
 * Reads and writes rows of online_video_play_progress (mFileId, playProgress, currentTime) through
 * a writable database opened once in the constructor. Deletes and updates go through execSql,
 * which returns 0 on success and 1 on failure. insert returns the new row id or -1, and queries
 * turn cursor rows into beans with toBean. If opening fails, database stays null and each database
 * operation returns its failure value.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.hidisk.common.model.been.onlineplay.VideoPlayProgressBean;

import java.util.ArrayList;

public class VideoPlayProgressOperator {
    private static final String TAG = "VideoPlayProgressOperator";

    /**
     * Set only by the constructor; null means the open failed.
     */
    public volatile SQLiteDatabase database = null;

    // 构造行为
    public VideoPlayProgressOperator() {
        if (database == null) {
            try {
                // Only SQLiteException is caught and logged, and any other exception from opening
                // propagates out of the constructor.
                database = OnlineVideoDbHelper.getInstance(AppContext2.getContext()).getWritableDatabase();
            } catch (SQLiteException e) {
                FilesLogger.error(TAG, "getDB() error, " + e.getMessage());
            }
        }
    }

    // 对应表的删除行为
    public int deleteByFileId(String cloudId) {
        String sql = "delete from online_video_play_progress where mFileId=?;";
        // String.valueOf(null) yields the text "null", so a null id matches rows whose mFileId is
        // the string "null", not SQL NULL rows.
        String[] args = {String.valueOf(cloudId)};
        return execSql(sql, args);
    }

    // 执行Sql
    public int execSql(String sql, String[] params) {
        if (database == null) {
            // 1 is the failure code, the same one returned when execSQL throws.
            return 1;
        }

        int result = 1;

        try {
            if (params != null) {
                database.execSQL(sql, params);
            } else {
                database.execSQL(sql);
            }
            // execSQL reports no row count, so 0 means the statement ran, even if no row matched.
            result = 0;
        } catch (Exception e) {
            FilesLogger.error(TAG, "execSQL error: " + e.toString());
        }
        return result;
    }

    // 对应表成员转ContentValues
    public ContentValues toContentValues(VideoPlayProgressBean vo) {
        ContentValues values = new ContentValues();
        values.put("mFileId", vo.getMFileId());
        values.put("playProgress", vo.getPlayProgress());
        values.put("currentTime", vo.getCurrentTime());
        return values;
    }

    // cursor转对应表实体bean
    public VideoPlayProgressBean toBean(Cursor cursor) {
        VideoPlayProgressBean vo = new VideoPlayProgressBean();
        // 根据字段依次补充
        vo.setMFileId(cursor.getString(0));
        vo.setPlayProgress(cursor.getString(1));
        vo.setCurrentTime(cursor.getString(2));
        return vo;
    }

    // 对应表的插入行为
    public long insert(VideoPlayProgressBean videoPlayProgressBean) {
        if (videoPlayProgressBean == null) {
            return -1;
        }

        if (database == null) {
            return -1;
        }

        ContentValues contentValues = toContentValues(videoPlayProgressBean);
        // SQLiteDatabase.insert returns -1 when the insert fails, the same value used above for a
        // null bean or database.
        return database.insert("online_video_play_progress", null, contentValues);
    }

    // 对应表的查询所有行为
    public ArrayList<VideoPlayProgressBean> queryAll() {
        if (database == null) {
            return null;
        }

        Cursor cursor = null;
        ArrayList<VideoPlayProgressBean> list = null;
        try {
            cursor = database.rawQuery("select mFileId, playProgress, currentTime from online_video_play_progress;", null);

            // An empty table leaves list null, so callers get null both for no rows and for a
            // query error.
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<VideoPlayProgressBean>();
                do {
                    list.add(toBean(cursor));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.error(TAG, "queryListResult4Vo RuntimeException: " + e.toString());
        } catch (Exception e) {
            FilesLogger.error(TAG, "queryListResult4Vo error: " + e.toString());
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    // 对应表的单体查询行为
    public VideoPlayProgressBean queryByFileId(String fileId) {
            if (database == null) {
                return null;
            }

            VideoPlayProgressBean vo = null;
            Cursor cursor = null;

            try {
                cursor = database.rawQuery("select mFileId, playProgress, currentTime from online_video_play_progress where mFileId=?;", new String[]{String.valueOf(fileId)});

                // Only the first matching row is read, even if several rows share the id.
                if (cursor != null && cursor.moveToFirst()) {
                    vo = toBean(cursor);
                }
            } catch (RuntimeException e) {
                FilesLogger.error(TAG, "querySingleVo RuntimeException: " + e.toString());
            } catch (Exception e) {
                FilesLogger.error(TAG, "querySingleVo error: " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return vo;
    }

    // 对应表的更新行为
    public int update(VideoPlayProgressBean videoPlayProgressBean) {
        // A null bean returns 1, the same code as a failed statement.
        if (videoPlayProgressBean == null) {
            return 1;
        }

        // Changes progress and time only on rows whose mFileId matches; when none matches, nothing
        // is inserted.
        String sql = "update online_video_play_progress set playProgress = ? , currentTime = ? where mFileId=?;";
        // 获取更新参数，根据所需项目取用
        String[] args = {String.valueOf(videoPlayProgressBean.getPlayProgress()), String.valueOf(videoPlayProgressBean.getCurrentTime()), String.valueOf(videoPlayProgressBean.getMFileId())};
        return execSql(sql, args);
    }
}
