package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The recycle bin from Mine: deleted files (two of one name) are listed, each kept in its own
 * folder of the bin; a tap's details restore one into its folder or delete it for good; a long
 * press picks a row, which shows checked; clear all empties the bin. A restore keeps a file that took the name in the meantime.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentDeleteRestoreThreadTest {
    private final List<Message> results = new ArrayList<>();

    /** The phone's own storage is mounted, with room free (Robolectric lists no volume unless told). */
    static void mountStorage(File root) {
        org.robolectric.shadows.ShadowStatFs.registerStats(root, 1000, 500, 500);
        org.robolectric.shadows.ShadowStorageManager storage = org.robolectric.shadow.api.Shadow.extract(
            org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class));
        storage.addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary", root, "internal",
            android.os.Process.myUserHandle(), "mounted").setIsPrimary(true).setIsEmulated(true).build());
    }

    /** Puts note.txt of Pictures/trip into the bin as a delete leaves it and restores it. */
    private FileInfo2 recycleAndRestore(File root, byte[] bytes) throws Exception {
        mountStorage(root);
        File original = new File(root, "Pictures/trip/note.txt");
        // Where the bin keeps it: <bin>/<time>/<original folder>/hw_recycle_content/<name>.
        File recycled = new File(root, ".File_Recycle/1000" + original.getParent() + "/hw_recycle_content/note.txt");
        recycled.getParentFile().mkdirs();
        Files.write(recycled.toPath(), bytes);
        FileInfo2 item = new FileInfo2();
        item.setFileName("note.txt");
        item.setFilePath(recycled.getPath());
        item.setSrcPath(original.getParent());
        ArrayList<FileInfo2> items = new ArrayList<>();
        items.add(item);
        FileOperateParam param = new FileOperateParam();
        param.setLocalOperateList(items);

        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(Message.obtain(msg));
            }
        };
        RecentDeleteRestoreThread thread = new RecentDeleteRestoreThread(screen, true, param);
        thread.start();
        thread.join(15000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recycled.exists());
        return item;
    }

    /** The recycle table as the recent-file provider keeps it (both authorities its callers name). */
    public static class RecycleProvider extends android.content.ContentProvider {
        static android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            if (db == null) {
                db = android.database.sqlite.SQLiteDatabase.create(null);
                db.execSQL("CREATE TABLE table_recycle (_id INTEGER PRIMARY KEY, fileName TEXT, filePath TEXT,"
                    + " fileSize INTEGER, fileSha256 TEXT, modifyTime TEXT, fileParent TEXT, isDirectory INTEGER,"
                    + " filetype INTEGER, dirCount INTEGER, fileCount INTEGER, fileCategory INTEGER, srcpath TEXT,"
                    + " version TEXT, nameForSort TEXT, fileStatus INTEGER, device TEXT)");
            }
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String sortOrder) {
            return uri.getPath().equals("/table_recycle")
                ? db.query("table_recycle", projection, selection, args, null, null, sortOrder) : null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return android.content.ContentUris.withAppendedId(uri, db.insert("table_recycle", null, values));
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return db.delete("table_recycle", selection, args);
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return db.update("table_recycle", values, selection, args);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mine shown: its Recently deleted tapped, the bin's list (the screens Mine opened before it are passed over). */
    public static com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment recentlyDeleted(
            com.huawei.hidisk.filemanager.FileManager fileManager) {
        ((android.view.ViewGroup) fileManager.getCurrentFragment().getView()).getChildAt(1).performClick();
        android.content.Intent open;
        do {
            open = shadowOf(fileManager).getNextStartedActivity();
        } while (!com.huawei.hidisk.view.activity.recycle.RecentlyDeletedActivity.class.getName()
            .equals(open.getComponent().getClassName()));
        return (com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment) org.robolectric.Robolectric.buildActivity(
            com.huawei.hidisk.view.activity.recycle.RecentlyDeletedActivity.class, open).setup().get()
                .getFragmentManager().findFragmentById(com.huawei.hidisk.filemanager.R.id.content);
    }

    /** Mine -> Recently deleted, with the given files moved into the bin as a delete does. */
    static com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment openBin(File... deleted) throws Exception {
        RecycleProvider.db = null;
        org.robolectric.Robolectric.setupContentProvider(RecycleProvider.class, "com.huawei.hidisk.filemanager.recentfileprovider");
        org.robolectric.Robolectric.setupContentProvider(RecycleProvider.class, "com.huawei.hidisk.filemanager.recyclefileprovider");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        com.huawei.hidisk.filemanager.FileManager fileManager = org.robolectric.Robolectric.buildActivity(
            com.huawei.hidisk.filemanager.FileManager.class).setup().get();
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) fileManager.findViewById(
            com.huawei.hidisk.filemanager.R.id.content).getParent()).getChildAt(1);
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment list = recentlyDeleted(fileManager);
        ArrayList<FileInfo2> items = new ArrayList<>();
        for (File file : deleted) {
            items.add(FileBeanConverter.fromFile(file));
        }
        DeleteUtil.getInstance().deleteRecentlyDeleted(list, items);
        waitFor(() -> list.fileListAdapter.getCount() == deleted.length);
        return list;
    }

    private static File write(File root, String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void binListsDeletedFilesOfOneNameAndRestoresOrDeletesThemForGood() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        mountStorage(root);
        File trip = write(root, "Pictures/trip/note.txt", "remember the tickets");
        File download = write(root, "Download/note.txt", "pay the bill");

        com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment list = openBin(trip, download);

        // Both are in the bin, each in its own <time>/<folder>/hw_recycle_content folder.
        assertEquals(2, list.fileListAdapter.getCount());
        assertFalse(trip.exists());
        assertFalse(download.exists());
        FileInfo2 first = (FileInfo2) list.fileListAdapter.getItem(0);
        FileInfo2 second = (FileInfo2) list.fileListAdapter.getItem(1);
        assertEquals("note.txt", first.getFileName());
        assertEquals("note.txt", second.getFileName());
        assertTrue(first.getFilePath().endsWith(first.getSrcPath() + "/hw_recycle_content/note.txt"));
        assertTrue(new File(first.getFilePath()).exists() && new File(second.getFilePath()).exists());

        // Tap the first: its details restore it into its folder.
        RecentlyDeletedUtil util = RecentlyDeletedUtil.getInstance();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        ((android.widget.ListView) list.getView().findViewById(com.huawei.hidisk.filemanager.R.id.file_list))
            .performItemClick(null, 0, 0);
        util.restoreButton.performClick();
        File restored = new File(first.getSrcPath(), "note.txt");
        waitFor(() -> restored.exists() && list.fileListAdapter.getCount() == 1);
        assertEquals(1, list.fileListAdapter.getCount());

        // Tap the other: its details delete it for good.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        ((android.widget.ListView) list.getView().findViewById(com.huawei.hidisk.filemanager.R.id.file_list))
            .performItemClick(null, 0, 0);
        util.deleteButton.performClick();
        waitFor(() -> !new File(second.getFilePath()).exists() && list.fileListAdapter.getCount() == 0);
        assertFalse(new File(second.getFilePath()).exists());
        assertEquals(0, list.fileListAdapter.getCount());
        File other = first.getSrcPath().endsWith("trip") ? download : trip;
        assertFalse(other.exists());
        assertTrue(restored.exists());
        // Neither stays in the recycle table.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(RecycleProvider.db, "table_recycle"));
    }

    @Test
    public void clearAllEmptiesTheBin() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        mountStorage(root);
        File note = write(root, "Download/note.txt", "pay the bill");
        com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment list = openBin(note);
        String inBin = ((FileInfo2) list.fileListAdapter.getItem(0)).getFilePath();

        // The bin's menu is its own; the one item picked is asked about as one item.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(list.getActivity());
        list.getActivity().onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(3, menu.size());
        assertEquals(null, menu.findItem(com.huawei.hidisk.filemanager.R.id.menu_btn_create_folder));
        android.widget.ListView rows = list.getView().findViewById(com.huawei.hidisk.filemanager.R.id.file_list);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        // The picked row shows its check box checked, as a folder's row does.
        assertTrue(checkBox(rows).isShown() && checkBox(rows).isChecked());
        list.getActivity().onOptionsItemSelected(menu.findItem(com.huawei.hidisk.filemanager.R.id.menu_recently_delete_completely));
        assertEquals("Permanently delete 1 item?", String.valueOf(shadowOf(
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Back while an item is picked unpicks it and keeps the bin open.
        android.app.Activity bin = list.getActivity();
        bin.onBackPressed();
        assertEquals(0, list.fileListAdapter.getCheckedCount());
        assertFalse(checkBox(rows).isShown() || checkBox(rows).isChecked());
        assertFalse(bin.isFinishing());

        bin.onOptionsItemSelected(menu.findItem(com.huawei.hidisk.filemanager.R.id.menu_clear_all));
        RecentlyDeletedUtil.getInstance().clearAllDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.fileListAdapter.getCount() == 0 && !new File(inBin).exists());

        assertFalse(new File(inBin).exists());
        assertFalse(note.exists());
        assertEquals(0, list.fileListAdapter.getCount());
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(RecycleProvider.db, "table_recycle"));
    }

    /**
     * Three files deleted in Browse; in the bin, picks by long press, row taps and a finger on the rows'
     * check boxes: Restore brings back the one shown ticked, and Delete permanently asks about and deletes
     * only the one shown ticked (the one unticked by its box stays listed, with its bytes).
     */
    @Test
    public void checkBoxTouchesPickTheRowsThatRestoreAndDeleteActOn() throws Exception {
        File root = FileListPasteThreadTest.storage();
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        // A new process: the bin is this test's own, not the recycle table an earlier test's delete filled.
        RecentDbHelper.instance = null;
        File trowel = write(root, "trowel.txt", "trowel");
        write(root, "labels.txt", "labels");
        write(root, "twine.txt", "twine");
        com.huawei.hidisk.filemanager.FileManager fileManager = org.robolectric.Robolectric.buildActivity(
            com.huawei.hidisk.filemanager.FileManager.class).setup().get();
        com.huawei.hidisk.view.fragment.base.FileBrowserFragment browse =
            com.huawei.hidisk.view.fragment.category.other.CategoryListTest.browse(fileManager, root);
        for (String name : new String[] {"trowel.txt", "labels.txt", "twine.txt"}) {
            com.huawei.hidisk.view.fragment.category.other.CategoryListTest.pick(browse, R.id.menu_delete, name);
            waitFor(() -> !new File(root, name).exists()
                && browse.fileListAdapter.getFileList().stream().noneMatch(listed -> listed.getFileName().equals(name)));
        }
        fileManager.onBottomNavItemSelected(null, com.huawei.hidisk.filemanager.FileManager.TAB_MINE);
        shadowOf(Looper.getMainLooper()).idle();
        com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment bin = recentlyDeleted(fileManager);
        waitFor(() -> bin.fileListAdapter.getCount() == 3);
        android.widget.ListView rows = bin.getView().findViewById(R.id.file_list);

        // labels.txt long-pressed, trowel.txt ticked and labels.txt unticked by their boxes: Restore brings back trowel.txt.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getPositionForView(row(rows, "labels.txt")), 0);
        touchBox(rows, "trowel.txt");
        touchBox(rows, "labels.txt");
        assertEquals(List.of("trowel.txt"), ticked(rows));
        bin.getActivity().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_recently_delete_restore));
        waitFor(() -> trowel.exists() && bin.fileListAdapter.getCount() == 2);
        assertArrayEquals("trowel".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(trowel.toPath()));

        // labels.txt long-pressed, twine.txt tapped and unticked by its box: one item asked about and deleted for good.
        int labelsAt = rows.getPositionForView(row(rows, "labels.txt"));
        File labels = new File(((FileInfo2) bin.fileListAdapter.getItem(labelsAt)).getFilePath());
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, labelsAt, 0);
        rows.performItemClick(null, rows.getPositionForView(row(rows, "twine.txt")), 0);
        touchBox(rows, "twine.txt");
        assertEquals(List.of("labels.txt"), ticked(rows));
        bin.getActivity().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_recently_delete_completely));
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permanently delete 1 item?", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !labels.exists() && bin.fileListAdapter.getCount() == 1);
        assertFalse(labels.exists());
        FileInfo2 left = (FileInfo2) bin.fileListAdapter.getItem(0);
        assertEquals("twine.txt", left.getFileName());
        assertArrayEquals("twine".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(left.getFilePath()).toPath()));
    }

    /** The row shown with the name. */
    private static android.view.View row(android.widget.ListView rows, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView shown = rows.getChildAt(i).findViewById(R.id.file_item_name);
            if (shown.getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** A finger's tap on the check box of the name's row. */
    private static void touchBox(android.widget.ListView rows, String name) {
        com.huawei.hidisk.strongbox.BoxTestSupport.touch(row(rows, name).findViewById(R.id.file_item_check));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The names of the rows shown ticked. */
    private static List<String> ticked(android.widget.ListView rows) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.CheckBox box = rows.getChildAt(i).findViewById(R.id.file_item_check);
            if (box.isShown() && box.isChecked()) {
                ticked.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.file_item_name)).getText().toString());
            }
        }
        return ticked;
    }

    /** The first row's check box, as the list lays it out. */
    private static android.widget.CheckBox checkBox(android.widget.ListView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(0).findViewById(com.huawei.hidisk.filemanager.R.id.file_item_check);
    }

    /** Three files in the bin, one of them gone from the bin since: Restore of all three brings back two and
     * takes them out of the bin. */
    @Test
    public void restoreWithOneItemGoneDropsTheRestoredRows() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        mountStorage(root);
        File cap = write(root, "Download/cap.txt", "cap");
        File map = write(root, "Download/map.txt", "map");
        com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment bin =
            openBin(cap, write(root, "Download/gone.txt", "gone"), map);
        android.widget.ListView rows = bin.getView().findViewById(R.id.file_list);
        for (int i = 0; i < 3; i++) {
            FileInfo2 item = (FileInfo2) bin.fileListAdapter.getItem(i);
            if (item.getFileName().equals("gone.txt")) {
                assertTrue(new File(item.getFilePath()).delete());
            }
            rows.getOnItemLongClickListener().onItemLongClick(rows, null, i, 0);
        }

        bin.getActivity().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_recently_delete_restore));
        waitFor(() -> cap.exists() && map.exists() && bin.fileListAdapter.getCount() == 0);

        assertTrue(cap.exists() && map.exists());
        assertEquals(0, bin.fileListAdapter.getCount());
        // Only the gone one's row stays in the recycle table.
        assertEquals("rows left in the recycle table", 1,
            android.database.DatabaseUtils.queryNumEntries(RecycleProvider.db, "table_recycle"));
    }

    @Test
    public void restoreKeepsAFileThatTookTheNameSince() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File taken = new File(root, "Pictures/trip/note.txt");
        taken.getParentFile().mkdirs();
        byte[] newer = "new note".getBytes(StandardCharsets.UTF_8);
        Files.write(taken.toPath(), newer);
        byte[] bytes = "remember the tickets".getBytes(StandardCharsets.UTF_8);

        recycleAndRestore(root, bytes);

        assertArrayEquals(newer, Files.readAllBytes(taken.toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(root, "Pictures/trip/note(1).txt").toPath()));
    }
}
