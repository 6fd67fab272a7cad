/*
 * Keeps one helper per process through getInstance, which builds it on the first call only.
 * onCreate makes the table when the database file is first created.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the online players' resume positions: one row per cloud file in
 * online_video_play_progress, read and written by VideoPlayProgressOperator.
 */
public class OnlineVideoDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "online_video.db";

    private static final int DB_VERSION = 1;

    private static volatile OnlineVideoDbHelper instance;

    private OnlineVideoDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static OnlineVideoDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlineVideoDbHelper.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an activity.
                    // Contexts passed on later calls are ignored.
                    instance = new OnlineVideoDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mFileId is the primary key, so each file has at most one row.
        db.execSQL("create table if not exists online_video_play_progress "
                + "(mFileId text primary key, playProgress text, currentTime text);");
    }

    /**
     * Does nothing, so raising DB_VERSION alone leaves the table as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
