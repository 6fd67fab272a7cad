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
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.activity.category.CategoryFileListActivity;
import com.huawei.hidisk.view.fragment.category.CategoryFragment;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.category.distributed.BrowserFragment;
import com.huawei.hidisk.view.fragment.recent.RecentMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;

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
    public void imagesAndVideosListTheirMediaAndAppsHasItsTitle() throws Exception {
        FileManager fileManager = start();
        assertEquals(Collections.singletonList("photo.jpg"), listed(tapTile(fileManager, 0)));
        assertEquals(Collections.singletonList("clip.mp4"), listed(tapTile(fileManager, 1)));
        CategoryFileListActivity apps = tapTile(fileManager, 4);
        android.widget.TextView title = apps.findViewById(com.huawei.hidisk.filemanager.R.id.file_list_title);
        assertEquals("Apps", title.getText().toString());
    }

    /** Two buckets of one name are one item, in a hash set too, wherever each stands in the list. */
    @Test
    public void bucketsOfOneNameAreOneItemInAHashSet() {
        unnamed.FileListItem one = new unnamed.FileListItem("Camera", "12");
        unnamed.FileListItem other = new unnamed.FileListItem("Camera", "12");
        other.setPosition(3);
        assertEquals(1, new java.util.HashSet<>(java.util.Arrays.asList(one, other)).size());
    }

    /**
     * Two files in two folders added to favorites from Browse's file menu are listed, with their sizes, by
     * the Recent tab's Favorites card (empty, it says so), and a tap opens one; removed from favorites (all
     * picked are favorites: confirm), one leaves the list; one moved in Browse is listed at its new place,
     * one deleted leaves the list.
     */
    @Test
    public void favoritesAddedInBrowseAreListedByTheFavoritesCard() throws Exception {
        File root = unnamed.FileListPasteThreadTest.storage();
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        java.nio.file.Files.write(new File(root, "a.txt").toPath(), new byte[10]);
        new File(root, "Docs").mkdirs();
        java.nio.file.Files.write(new File(root, "Docs/b.pdf").toPath(), new byte[2000]);
        java.nio.file.Files.write(new File(root, "c.txt").toPath(), new byte[30]);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        assertEquals(Collections.singletonList(fileManager.getString(R.string.no_favorite_file)), shown(favorites(fileManager)));
        FileBrowserFragment browse = browse(fileManager, root);
        assertEquals(fileManager.getString(R.string.add_favorite_success_new), pick(browse, R.id.menu_bookmark, "a.txt"));
        tap(browse, "Docs");
        assertEquals(fileManager.getString(R.string.add_favorite_success_new), pick(browse, R.id.menu_bookmark, "b.pdf"));
        CategoryFileListFragment list = favorites(fileManager);
        assertEquals(java.util.Arrays.asList("a.txt " + size(10), "b.pdf " + size(2000)), shown(list));
        ((android.widget.ListView) list.getView().findViewById(R.id.file_list)).performItemClick(null, 0, 0);
        assertEquals(com.huawei.hidisk.common.view.activity.open.CustomOpenTypeActivity.class.getName(),
            Shadows.shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Removing: b.pdf is a favorite, so the menu asks first.
        pick(browse, R.id.menu_bookmark, "b.pdf");
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fileManager.getString(R.string.delete_favorite_successed), toast(() ->
            confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals(Collections.singletonList("a.txt " + size(10)), shown(favorites(fileManager)));

        // a.txt moved into Docs (cut, then paste there) is listed there; c.txt deleted leaves the list.
        browse.goBack();
        pick(browse, R.id.menu_bookmark, "c.txt");
        pick(browse, R.id.menu_cut_button, "a.txt");
        tap(browse, "Docs");
        RoboMenu paste = new RoboMenu(browse.getActivity());
        browse.getActivity().getMenuInflater().inflate(R.menu.filemanager_paste_menu, paste);
        browse.getActivity().onOptionsItemSelected(paste.findItem(R.id.menu_paste_button));
        waitFor(() -> !com.huawei.hidisk.view.fragment.base.FileListFragment.isPasteRunning());
        browse.goBack();
        pick(browse, R.id.menu_delete, "c.txt");
        waitFor(() -> !new File(root, "c.txt").exists() && !names(browse).contains("c.txt"));
        CategoryFileListFragment moved = favorites(fileManager);
        assertEquals(Collections.singletonList("a.txt " + size(10)), shown(moved));
        assertEquals(new File(root, "Docs/a.txt").getPath(), ((FileInfo2) moved.fileListAdapter.getItem(0)).getFilePath());
    }

    /**
     * A favorite renamed in Browse is listed by the Favorites card under its new name with its size, and
     * picked again it asks first; Cancel there closes the question with no toast, and both favorites stay.
     */
    @Test
    public void aFavoriteRenamedInBrowseStaysAFavorite() throws Exception {
        File root = unnamed.FileListPasteThreadTest.storage();
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        java.nio.file.Files.write(new File(root, "a.txt").toPath(), new byte[10]);
        java.nio.file.Files.write(new File(root, "c.txt").toPath(), new byte[30]);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        FileBrowserFragment browse = browse(fileManager, root);
        pick(browse, R.id.menu_bookmark, "a.txt");
        pick(browse, R.id.menu_bookmark, "c.txt");
        pick(browse, R.id.menu_rename, "a.txt");
        android.app.AlertDialog rename = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout) Shadows.shadowOf(rename).getView())
            .getEditText().setText("d.txt");
        rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> both = java.util.Arrays.asList("c.txt " + size(30), "d.txt " + size(10));
        assertEquals(both, shown(favorites(fileManager)));

        pick(browse, R.id.menu_bookmark, "d.txt");
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fileManager.getString(R.string.cancel_collection), Shadows.shadowOf(confirm).getTitle().toString());
        org.junit.Assert.assertNull(toast(() ->
            confirm.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()));
        org.junit.Assert.assertFalse(confirm.isShowing());
        assertEquals(both, shown(favorites(fileManager)));
    }

    /** A folder deleted in Browse takes none of the favorites of another folder whose name differs by a "_". */
    @Test
    public void aDeletedFolderLeavesTheFavoritesOfItsLookalike() throws Exception {
        File root = unnamed.FileListPasteThreadTest.storage();
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        new File(root, "Work_2024").mkdirs();
        java.nio.file.Files.write(new File(root, "Work_2024/old.txt").toPath(), new byte[10]);
        new File(root, "Work 2024").mkdirs();
        java.nio.file.Files.write(new File(root, "Work 2024/b.pdf").toPath(), new byte[2000]);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        FileBrowserFragment browse = browse(fileManager, root);
        tap(browse, "Work 2024");
        pick(browse, R.id.menu_bookmark, "b.pdf");
        browse.goBack();
        pick(browse, R.id.menu_delete, "Work_2024");
        waitFor(() -> !new File(root, "Work_2024").exists() && !names(browse).contains("Work_2024"));
        assertEquals(Collections.singletonList("b.pdf " + size(2000)), shown(favorites(fileManager)));
    }

    /** A favorite is known to Browse after the app starts again: picked, it asks first, and OK removes it. */
    @Test
    public void aFavoriteIsKnownToBrowseAfterTheAppStartsAgain() throws Exception {
        File root = unnamed.FileListPasteThreadTest.storage();
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        java.nio.file.Files.write(new File(root, "a.txt").toPath(), new byte[10]);
        // The platform installs the app's providers as its process starts (an earlier test's background
        // work could leave one made for that test's data).
        Robolectric.setupContentProvider(com.huawei.hidisk.common.model.db.recent.RecentFileProvider.class);
        org.robolectric.android.controller.ActivityController<FileManager> start =
            Robolectric.buildActivity(FileManager.class).setup();
        pick(browse(start.get(), root), R.id.menu_bookmark, "a.txt");
        // Started again: a new process over the kept databases.
        start.pause().stop().destroy();
        unnamed.BookMarkManager.instance = null;
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        FileBrowserFragment browse = browse(fileManager, root);
        // The favorites are read at start in the background, as a user's first tap comes a moment later.
        waitFor(() -> unnamed.BookMarkManager.getInstance().isBookMarkedPath(new File(root, "a.txt").getPath()));
        pick(browse, R.id.menu_bookmark, "a.txt");
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fileManager.getString(R.string.delete_favorite_successed), toast(() ->
            confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals(Collections.singletonList(fileManager.getString(R.string.no_favorite_file)), shown(favorites(fileManager)));
    }

    /**
     * Two pictures of mine picked in Browse > Images get the file menu, with no New folder, Sort or Paste (after
     * Copy too): pasted in a folder in Browse, both are copied byte-equal; one renamed (a taken name refused) is
     * renamed in its own folder and listed under its new name. Two documents picked in Documents compress into
     * a zip beside the first that holds both, and Details shows a picked one's size.
     */
    @Test
    public void filesPickedInACategoryListGetTheFileMenu() throws Exception {
        File root = unnamed.FileListPasteThreadTest.storage();
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String name : new String[] {"DCIM/a.jpg", "DCIM/b.jpg", "Docs/report.pdf", "Work/notes.txt"}) {
            new File(root, name).getParentFile().mkdirs();
            java.nio.file.Files.write(new File(root, name).toPath(), ("mine: " + name).getBytes());
            index(new File(root, name), name.endsWith("jpg") ? "image/jpeg" : name.endsWith("pdf") ? "application/pdf"
                : "text/plain", name.endsWith("jpg") ? 1 : 0);
        }
        new File(root, "Backup").mkdirs();
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        CategoryFileListActivity images = tapTile(fileManager, 0);
        assertEquals(java.util.Arrays.asList("a.jpg", "b.jpg"), listed(images));
        pick(images, 0, 1);
        choose(images, R.id.menu_copy);
        menu(images);
        FileBrowserFragment browse = browse(fileManager, root);
        tap(browse, "Backup");
        RoboMenu paste = new RoboMenu(browse.getActivity());
        browse.getActivity().onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, paste);
        browse.getActivity().onOptionsItemSelected(paste.findItem(R.id.menu_paste_button));
        waitFor(() -> !com.huawei.hidisk.view.fragment.base.FileListFragment.isPasteRunning());
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(new File(root, "DCIM/" + name).toPath()),
                java.nio.file.Files.readAllBytes(new File(root, "Backup/" + name).toPath()));
        }

        CategoryFileListFragment list = images.getListFragment();
        pick(images, ((FileInfo2) list.fileListAdapter.getItem(0)).getFileName().equals("a.jpg") ? 0 : 1);
        choose(images, R.id.menu_rename);
        renameRefusedThenTo("b.jpg", "c.jpg");
        org.junit.Assert.assertTrue(new File(root, "DCIM/c.jpg").isFile() && !new File(root, "DCIM/a.jpg").exists());
        waitFor(() -> list.fileListAdapter.getFileList().stream().anyMatch(row ->
            row.getFilePath().equals(new File(root, "DCIM/c.jpg").getPath()) && row.getFileName().equals("c.jpg")));
        assertEquals(java.util.Arrays.asList("b.jpg", "c.jpg"), listed(images));

        CategoryFileListActivity documents = tapTile(fileManager, 2);
        assertEquals(java.util.Arrays.asList("notes.txt", "report.pdf"), listed(documents));
        FileInfo2 first = (FileInfo2) documents.getListFragment().fileListAdapter.getItem(0);
        pick(documents, 0, 1);
        choose(documents, R.id.menu_compress);
        File zip = new File(first.getFile().getParent(), first.getFileName().replaceAll("\\.[^.]*$", ".zip"));
        waitFor(() -> {
            try (net.lingala.zip4j.ZipFile read = new net.lingala.zip4j.ZipFile(zip)) {
                return read.getFileHeaders().stream().map(header -> header.getFileName()).sorted()
                    .collect(java.util.stream.Collectors.toList()).equals(java.util.Arrays.asList("notes.txt", "report.pdf"));
            } catch (Exception e) {
                return false;
            }
        });
        pick(documents, 0);
        choose(documents, R.id.menu_details);
        android.widget.TextView shownSize = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.details_attrvalue_size);
        waitFor(() -> unnamed.CommonUtil.formatSize(documents, first.getFile().length()).equals(shownSize.getText().toString()));
    }

    /**
     * A picture deleted in Browse > Images leaves the list and is listed in Mine > Recently deleted; two documents
     * picked in Documents are added to favorites and listed by the Favorites card, and one removed there leaves it.
     */
    @Test
    public void filesDeletedOrAddedToFavoritesInACategoryListLeaveOrJoinTheLists() throws Exception {
        File root = unnamed.FileListPasteThreadTest.storage();
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        index(new File(root, "DCIM/one.jpg"), "image/jpeg", 1);
        index(new File(root, "DCIM/two.jpg"), "image/jpeg", 1);
        index(new File(root, "Docs/report.pdf"), "application/pdf", 0);
        index(new File(root, "notes.txt"), "text/plain", 0);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        CategoryFileListActivity images = tapTile(fileManager, 0);
        assertEquals(java.util.Arrays.asList("one.jpg", "two.jpg"), listed(images));
        pick(images, names(images.getListFragment()).indexOf("one.jpg"));
        choose(images, R.id.menu_delete);
        waitFor(() -> !new File(root, "DCIM/one.jpg").exists()
            && names(images.getListFragment()).equals(Collections.singletonList("two.jpg")));
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_MINE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        com.huawei.hidisk.view.fragment.base.FileListFragment bin = unnamed.RecentDeleteRestoreThreadTest.recentlyDeleted(fileManager);
        waitFor(() -> names(bin).contains("one.jpg"));

        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        CategoryFileListActivity documents = tapTile(fileManager, 2);
        assertEquals(java.util.Arrays.asList("notes.txt", "report.pdf"), listed(documents));
        pick(documents, 0, 1);
        assertEquals(fileManager.getString(R.string.add_favorite_success_new), toast(() -> choose(documents, R.id.menu_bookmark)));
        CategoryFileListFragment favorites = favorites(fileManager);
        waitFor(() -> names(favorites).containsAll(java.util.Arrays.asList("notes.txt", "report.pdf")));
        pick((CategoryFileListActivity) favorites.getActivity(), names(favorites).indexOf("notes.txt"));
        choose((CategoryFileListActivity) favorites.getActivity(), R.id.menu_bookmark);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fileManager.getString(R.string.cancel_collection), Shadows.shadowOf(confirm).getTitle().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(favorites).equals(Collections.singletonList("report.pdf")));
    }

    /** Long-presses the first of the rows and taps the others: all show ticked. */
    private static void pick(CategoryFileListActivity activity, int... positions) {
        android.widget.ListView rows = activity.getListFragment().getView().findViewById(R.id.file_list);
        rows.getOnItemLongClickListener().onItemLongClick(rows, new android.view.View(activity), positions[0], 0);
        for (int i = 1; i < positions.length; i++) {
            rows.performItemClick(null, positions[i], 0);
        }
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int position : positions) {
            org.junit.Assert.assertTrue(((android.widget.CheckBox) rows.getChildAt(position).findViewById(R.id.file_item_check)).isChecked());
        }
    }

    /** Taps the item of the list's menu, as the action bar hands it on. */
    private static void choose(CategoryFileListActivity activity, int item) {
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu(activity).findItem(item));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The category list's menu: the file menu, without the items that need a folder or Sort. */
    private static RoboMenu menu(CategoryFileListActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        org.junit.Assert.assertNotNull(menu.findItem(R.id.menu_copy));
        for (int absent : new int[] {R.id.menu_btn_create_folder, R.id.menu_btn_sort, R.id.menu_paste_button}) {
            org.junit.Assert.assertNull(menu.findItem(absent));
        }
        return menu;
    }

    /** In the Rename dialog shown: the taken name is refused with its word, then the free name is given. */
    public static void renameRefusedThenTo(String taken, String free) {
        android.app.AlertDialog rename = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout field =
            (com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout) Shadows.shadowOf(rename).getView();
        field.getEditText().setText(taken);
        rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(rename.getContext().getString(R.string.dest_same_dir), String.valueOf(field.getError()));
        field.getEditText().setText(free);
        rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Browse's "Phone storage" opened on the phone's storage root (as LocalFileJobsTest opens it). */
    public static FileBrowserFragment browse(FileManager fileManager, File root) {
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((BrowserFragment) fileManager.getCurrentFragment()).getView().findViewById(R.id.category_storage).performClick();
        Intent open = Shadows.shadowOf(fileManager).getNextStartedActivity().putExtra("curr_dir", root.getPath());
        return Robolectric.buildActivity(StorageActivity.class, open).setup().get().getBrowserFragment();
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    private static List<String> names(com.huawei.hidisk.view.fragment.base.FileListFragment list) {
        return list.fileListAdapter.getFileList().stream().map(FileInfo2::getFileName).collect(java.util.stream.Collectors.toList());
    }

    /** The row of the name, once the folder lists it. */
    private static int rowOf(FileBrowserFragment list, String name) throws InterruptedException {
        waitFor(() -> names(list).contains(name));
        return names(list).indexOf(name);
    }

    private static void tap(FileBrowserFragment list, String name) throws InterruptedException {
        ((android.widget.ListView) list.getView().findViewById(R.id.file_list)).performItemClick(null, rowOf(list, name), 0);
    }

    /** Long-presses the name's row and picks the file menu's item; the toast it brings, if any. */
    public static String pick(FileBrowserFragment list, int item, String name) throws Exception {
        android.widget.ListView rows = list.getView().findViewById(R.id.file_list);
        int row = rowOf(list, name);
        return toast(() -> {
            rows.getOnItemLongClickListener().onItemLongClick(rows, new android.view.View(list.getActivity()), row, 0);
            RoboMenu menu = new RoboMenu(list.getActivity());
            list.getActivity().getMenuInflater().inflate(R.menu.file_viewer_menu, menu);
            list.getActivity().onOptionsItemSelected(menu.findItem(item));
        });
    }

    /** Runs the taps; the text of the toast they bring within a while, or null. */
    private static String toast(Runnable taps) throws InterruptedException {
        org.robolectric.shadows.ShadowToast.reset();
        taps.run();
        for (int i = 0; i < 500 && org.robolectric.shadows.ShadowToast.shownToastCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The Recent tab's Favorites card tapped: the list it opens, once it has listed its rows or its empty text. */
    private static CategoryFileListFragment favorites(FileManager fileManager) throws Exception {
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_RECENT);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecentMainFragment recent = (RecentMainFragment) fileManager.getCurrentFragment();
        waitFor(() -> !recent.quickAccessAdapter.getSourceList().isEmpty());
        androidx.recyclerview.widget.RecyclerView cards =
            (androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) recent.getView()).getChildAt(0);
        cards.measure(1080, 4000);
        cards.layout(0, 0, 1080, 4000);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (fileManager.getString(R.string.menu_favorite).equals(String.valueOf(cards.getChildAt(i).getContentDescription()))) {
                cards.getChildAt(i).performClick();
            }
        }
        Intent open = Shadows.shadowOf(fileManager).getNextStartedActivity();
        CategoryFileListFragment list = Robolectric.buildActivity(CategoryFileListActivity.class, open).setup().get()
            .getListFragment();
        waitFor(() -> list.fileListAdapter.getCount() > 0
            || list.getView().findViewById(R.id.file_list_empty).getVisibility() == android.view.View.VISIBLE);
        return list;
    }

    /** The list's rows, each its name and size; or its empty text. */
    private static List<String> shown(CategoryFileListFragment list) {
        android.widget.TextView empty = list.getView().findViewById(R.id.file_list_empty);
        if (empty.getVisibility() == android.view.View.VISIBLE) {
            return Collections.singletonList(empty.getText().toString());
        }
        List<String> shown = rows(list);
        Collections.sort(shown);
        return shown;
    }

    /** The list's rows, each its name and the detail it shows (the size). */
    public static List<String> rows(com.huawei.hidisk.view.fragment.base.FileListFragment list) {
        android.widget.ListView rows = list.getView().findViewById(R.id.file_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.fileListAdapter.getCount(); i++) {
            android.view.View row = list.fileListAdapter.getView(i, null, rows);
            shown.add(((FileInfo2) list.fileListAdapter.getItem(i)).getFileName() + " "
                + ((android.widget.TextView) row.findViewById(R.id.file_item_detail)).getText());
        }
        return shown;
    }

    private static String size(long bytes) {
        return android.text.format.Formatter.formatFileSize(org.robolectric.RuntimeEnvironment.getApplication(), bytes);
    }
}
