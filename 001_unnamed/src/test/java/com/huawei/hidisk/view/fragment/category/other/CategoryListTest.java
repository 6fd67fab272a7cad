package com.huawei.hidisk.view.fragment.category.other;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.view.activity.category.CategoryFileListActivity;
import com.huawei.hidisk.view.fragment.category.CategoryFragment;
import com.huawei.hidisk.view.fragment.category.distributed.BrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FileInfo2;

/**
 * A category tile tapped on the Browse tab lists the device's files of its type, as the media
 * store indexes them; files of other types stay out. The Apps screen is titled Apps.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    /** The device's media store: one table of files that the query's selection runs on. */
    public static class MediaStoreProvider extends ContentProvider {
        public static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " title TEXT, _size INTEGER, date_modified INTEGER, mime_type TEXT, media_type INTEGER,"
                    + " duration INTEGER, bucket_id TEXT, bucket_display_name TEXT, relative_path TEXT,"
                    + " is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0, format INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The images, audio and video tables hold their media type only.
            String table = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
            int type = "images".equals(table) ? 1 : "audio".equals(table) ? 2 : "video".equals(table) ? 3 : -1;
            String where = type < 0 ? selection
                    : "media_type = " + type + (selection == null ? "" : " AND (" + selection + ")");
            return db.query("files", projection, where, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void index(File file, String mime, int mediaType) throws Exception {
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("title", file.getName());
        row.put("_size", 10);
        row.put("date_modified", 1700000000L);
        row.put("mime_type", mime);
        row.put("media_type", mediaType);
        MediaStoreProvider.db.insert("files", null, row);
    }

    /** FileManager with the storage permission given; the media store holds the files of each type. */
    private static FileManager start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        File root = new File(fileManager.getExternalFilesDir(null), "cat");
        index(new File(root, "report.pdf"), "application/pdf", 0);
        index(new File(root, "notes.txt"), "text/plain", 0);
        index(new File(root, "photo.jpg"), "image/jpeg", 1);
        index(new File(root, "clip.mp4"), "video/mp4", 3);
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return fileManager;
    }

    /** Taps the category tile at position on the Browse tab; the category screen it opens. */
    private static CategoryFileListActivity tapTile(FileManager fileManager, int position) {
        CategoryFragment categories = ((BrowserFragment) fileManager.getCurrentFragment()).getCategoryFragment();
        androidx.recyclerview.widget.RecyclerView grid = categories.getView().findViewById(
                com.huawei.hidisk.filemanager.R.id.category_grid);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent open = Shadows.shadowOf(fileManager).getNextStartedActivity();
        return Robolectric.buildActivity(CategoryFileListActivity.class, open).setup().get();
    }

    /** The names the category screen lists, once its scan has delivered them. */
    private static List<String> listed(CategoryFileListActivity activity) throws Exception {
        CategoryFileListFragment list = activity.getListFragment();
        for (int i = 0; i < 200 && list.fileListAdapter.getCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.fileListAdapter.getCount(); i++) {
            names.add(((FileInfo2) list.fileListAdapter.getItem(i)).getFileName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void documentCategoryListsTheDocuments() throws Exception {
        assertEquals(java.util.Arrays.asList("notes.txt", "report.pdf"), listed(tapTile(start(), 2)));
    }

    @Test
    public void imagesAndVideosListTheirMediaAndAppsHasItsTitle() throws Exception {
        FileManager fileManager = start();
        assertEquals(Collections.singletonList("photo.jpg"), listed(tapTile(fileManager, 0)));
        assertEquals(Collections.singletonList("clip.mp4"), listed(tapTile(fileManager, 1)));
        CategoryFileListActivity apps = tapTile(fileManager, 4);
        android.widget.TextView title = apps.findViewById(com.huawei.hidisk.filemanager.R.id.file_list_title);
        assertEquals("Apps", title.getText().toString());
    }
}
