package com.huawei.hidisk.view.fragment.recent;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Looper;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.category.other.CategoryListTest;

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
import unnamed.RecycleDbManager;
import unnamed.RecycleDbUtil;

/**
 * The Recent tab that FileManager opens on: the first time, the media store's files of the last
 * days are scanned into the recent table and listed; later loads (back from Browse, a restart)
 * read them through the recent-file provider. Every load lists them newest first, each with its size.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentTabTest {

    @Test
    public void recentTabListsNewFilesOfTheMediaStore() throws Exception {
        Robolectric.setupContentProvider(CategoryListTest.MediaStoreProvider.class, "media");
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        long now = System.currentTimeMillis() / 1000;
        // Two photos on two days and a document between them: each its own group, newest first.
        String[] names = {"trip.jpg", "notes.txt", "old.jpg"};
        String[] mimes = {"image/jpeg", "text/plain", "image/jpeg"};
        long[] times = {now, now - 60, now - 2 * 86400};
        for (int i = 0; i < names.length; i++) {
            addFile("Download/" + names[i], times[i], 100 * (i + 1), mimes[i]);
        }

        Shadows.shadowOf(app).checkActivities(true);
        // Each row shows its file's size.
        List<String> expected = java.util.Arrays.asList("trip.jpg " + size(100), "notes.txt " + size(200),
            "old.jpg " + size(300));
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        assertEquals(expected, shownFiles(fileManager));

        // Recent has no menu for picked rows: a long press on a row picks none.
        RecentMainFragment recent = (RecentMainFragment) fileManager.getCurrentFragment();
        android.widget.ListView rows = recent.getView().findViewById(com.huawei.hidisk.filemanager.R.id.file_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        long down = android.os.SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(false, recent.inEditMode);
        assertEquals(0, recent.fileListAdapter.getCheckedCount());

        // Browse and back: the list is loaded again, now from the recent-file provider.
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_RECENT);
        assertEquals(expected, shownFiles(fileManager));

        // A restart: a new main screen lists the same files.
        assertEquals(expected, shownFiles(Robolectric.buildActivity(FileManager.class).setup().get()));
    }

    /**
     * Six files of the user's screenshots and camera folders: each start of the app lists every recent
     * file, newest group first, also after new files came and the app was left and opened again.
     */
    @Test
    public void everyStartListsEveryRecentFile() throws Exception {
        Robolectric.setupContentProvider(CategoryListTest.MediaStoreProvider.class, "media");
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
            .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        long now = System.currentTimeMillis() / 1000 - 7200;
        List<String> expected = new ArrayList<>();
        for (int i = 5; i >= 0; i--) {
            expected.add(addFile((i % 2 == 0 ? "Pictures/Screenshots/shot" : "DCIM/Camera/cam") + i + ".jpg", now + i));
        }
        org.robolectric.android.controller.ActivityController<FileManager> start =
            Robolectric.buildActivity(FileManager.class).setup();
        assertEquals(expected, shownFiles(start.get()));
        // Two new files; the app is left and opened again in the same process, then (one more file) in a
        // new process over the kept recent table.
        String[] added = {"Pictures/Screenshots/Q-shot-boarding-pass.png", "DCIM/Camera/Q-cam-harbour-crane.jpg",
            "DCIM/Camera/Q-cam-late.jpg"};
        for (int i = 0; i < added.length; i++) {
            expected.add(0, addFile(added[i], now + 100 * (i + 1)));
            if (i == 0) {
                continue;
            }
            start.pause().stop().destroy();
            if (i == 2) {
                unnamed.RecentDbHelper.instance = null;
                unnamed.RecentItemTableManager.instance = null;
            }
            start = Robolectric.buildActivity(FileManager.class).setup();
            for (int t = 0; t < 300 && !expected.equals(shownFiles(start.get())); t++) {
                Thread.sleep(10);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals(expected, shownFiles(start.get()));
        }
    }

    /** A picture of the phone with its media-store row, modified at time (seconds); its shown row. */
    private static String addFile(String path, long time) throws java.io.IOException {
        return addFile(path, time, path.length(), path.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    /** A file of the phone of size bytes with its media-store row, modified at time (seconds); its shown row. */
    private static String addFile(String path, long time, int bytes, String mime) throws java.io.IOException {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[bytes]);
        file.setLastModified(time * 1000);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("title", file.getName());
        row.put("_size", bytes);
        row.put("date_modified", time);
        row.put("mime_type", mime);
        row.put("media_type", mime.startsWith("image/") ? 1 : 0);
        row.put("bucket_display_name", file.getParentFile().getName());
        CategoryListTest.MediaStoreProvider.db.insert("files", null, row);
        return file.getName() + " " + size(bytes);
    }

    private static List<String> shownFiles(FileManager fileManager) throws InterruptedException {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecentMainFragment recent = (RecentMainFragment) fileManager.getCurrentFragment();
        for (int i = 0; i < 300 && (recent == null || recent.fileListAdapter == null
                || recent.fileListAdapter.getCount() == 0); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            recent = (RecentMainFragment) fileManager.getCurrentFragment();
        }
        return CategoryListTest.rows(recent);
    }

    private static String size(long bytes) {
        return android.text.format.Formatter.formatFileSize(org.robolectric.RuntimeEnvironment.getApplication(), bytes);
    }

    /**
     * The recycle bin writes its rows through the recent-file provider (its batches under the
     * recycle authority) and reads them back.
     */
    @Test
    public void recycleRowWrittenThroughTheProviderReadsBack() throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "old.txt");
        file.createNewFile();
        FileInfo2 info = new FileInfo2();
        info.setFileName("old.txt");
        info.setFilePath(file.getPath());
        info.setModifyTime("2024-05-01 10:00:00");
        info.setStatus(1);
        RecycleDbUtil.getInstance().insertRecycleFileInDB(info);
        info.setFileName("renamed.txt");
        RecycleDbUtil.getInstance().updateDataByPath(new ArrayList<>(Collections.singletonList(info)));
        List<FileInfo2> rows = RecycleDbManager.getInstance().getRecycleFilesByStatus(1, null);
        assertEquals(1, rows.size());
        assertEquals("renamed.txt", rows.get(0).getFileName());
    }
}
