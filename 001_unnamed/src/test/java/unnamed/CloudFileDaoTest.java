/*
 * setUp drops SearchDbManager's cached helper and database, so getDatabase opens a handle for this
 * test. It then inserts three cloudFileInfo rows: id-a and id-c recycled, id-b not. The queries
 * ask for a subset of the ids and check which rows come back and which fields are filled in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The full index's recycle-bin lookup: of the ids asked for, only rows in the recycle bin come
 * back, read from the cloud file table column by column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudFileDaoTest {

    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // Both static fields are cleared; otherwise getDatabase could return a handle opened
        // against an earlier test's context.
        SearchDbManager.dbHelper = null;
        SearchDbManager.database = null;
        SQLiteDatabase db = SearchDbManager.getDatabase();
        db.insert("cloudFileInfo", null, row("id-a", "a.txt", 1, 0));
        db.insert("cloudFileInfo", null, row("id-b", "b.txt", 0, 0));
        db.insert("cloudFileInfo", null, row("id-c", "c.txt", 1, 0));
    }

    /**
     * Every row gets size 42, category 3 and a fixed modifyTime string. recycled and isDirectory
     * are stored as 1 or 0.
     */
    private static ContentValues row(String fileId, String name, int recycled, int isDirectory) {
        ContentValues values = new ContentValues();
        values.put("fileId", fileId);
        values.put("fileName", name);
        values.put("fileSize", 42L);
        values.put("modifyTime", "1700000000000");
        values.put("isDirectory", isDirectory);
        values.put("fileCategory", 3);
        values.put("isRecycled", recycled);
        return values;
    }

    @Test
    public void onlyRecycledRowsOfTheAskedIdsComeBack() {
        // id-b is asked for but not recycled, and id-c is recycled but not asked for, so only id-a
        // passes both conditions.
        ArrayList<CloudFileInfo> files = new CloudFileDao().queryRecycledFiles(Arrays.asList("id-a", "id-b"));

        assertEquals(1, files.size());
        CloudFileInfo file = files.get(0);
        assertEquals("id-a", file.getFileId());
        assertEquals("a.txt", file.getFileName());
        // Size and category are checked as well as id and name, to show those columns are read
        // into the result.
        assertEquals(42L, file.getFileSize());
        assertEquals(3, file.getFileCategory());
    }

    @Test
    public void noIdsAskNothing() {
        // An empty list and a null list both give an empty result, not null and not an exception.
        assertTrue(new CloudFileDao().queryRecycledFiles(Collections.emptyList()).isEmpty());
        assertTrue(new CloudFileDao().queryRecycledFiles(null).isEmpty());
    }
}
