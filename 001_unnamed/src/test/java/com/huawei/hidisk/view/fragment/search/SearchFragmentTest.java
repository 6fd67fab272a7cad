/*
 * Robolectric tests of the search screen opened from the main screen's search menu item. Each test
 * creates files on storage, indexes them as rows of the fake media store's shared "files" table
 * with index, opens FileManager, and clicks the search item. It then builds SearchActivity from
 * the intent that FileManager started. Queries go through search, which submits and polls until
 * the fragment leaves search mode. The pick, choose and names helpers drive picking, the file menu
 * and result checks; the picked rows' jobs then run through FileManager's Browse and Mine tabs.
 */
package com.huawei.hidisk.view.fragment.search;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.search.SearchActivity;
import com.huawei.hidisk.view.fragment.category.other.CategoryListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FileInfo2;

/**
 * The search entry of the Recent tab opens the search screen: a typed name lists the files and
 * folders whose names hold it, in any case (hidden folders are not searched); a name that matches
 * nothing shows the empty text; each query is kept in the history, which shows while the query is
 * empty and is cleared with "Clear all".
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Creates a folder, or an empty file with its parents, and inserts a media-store row holding
     * only its path, name and a fixed modification time. Content, if a test needs it, is written
     * after this call, as createNewFile leaves the file empty.
     */
    private static void index(File file, boolean folder) throws Exception {
        if (folder) {
            file.mkdirs();
        } else {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("date_modified", 1700000000L);
        CategoryListTest.MediaStoreProvider.db.insert("files", null, row);
    }

    /** Submits the query and waits until its search has ended; the names listed. */
    private static List<String> search(SearchFragment search, String query) throws Exception {
        // Passing true as the second argument submits the query, which starts the search; false
        // only changes the text.
        search.searchView.setQuery(query, true);
        // Polls for at most 300 rounds of 10 ms, about 3 seconds, idling the main looper so work
        // posted to it runs. After the limit the loop ends and whatever is listed is returned.
        for (int i = 0; i < 300 && search.searchMode; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < search.fileAdapter.getCount(); i++) {
            found.add(((FileInfo2) search.fileAdapter.getItem(i)).getFileName());
        }
        // Sorted so asserts don't depend on the adapter's order; with String's natural order
        // "Budget" comes before "budget_2024.xlsx" because uppercase letters sort first.
        Collections.sort(found);
        return found;
    }

    /**
     * Reads every child of the history view as a TextView, in shown order; the test expects the
     * last one to be the "Clear all" entry.
     */
    private static List<String> history(SearchFragment search) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < search.historyView.getChildCount(); i++) {
            shown.add(((TextView) search.historyView.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    @Test
    public void searchFromTheRecentTab() throws Exception {
        Robolectric.setupContentProvider(CategoryListTest.MediaStoreProvider.class, "media");
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // With this set, starting an activity that no manifest entry resolves fails instead of
        // being recorded silently.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        File root = android.os.Environment.getExternalStorageDirectory();
        index(new File(root, "Work/Budget"), true);
        index(new File(root, "Work/budget_2024.xlsx"), false);
        // Gives the indexed file 300 bytes after index left it empty, so its row's detail can be
        // checked against a known size.
        java.nio.file.Files.write(new File(root, "Work/budget_2024.xlsx").toPath(), new byte[300]);
        // Also holds the query in any case, yet the expected results leave it out.
        index(new File(root, ".hidden/budget.txt"), false);
        index(new File(root, "notes.txt"), false);

        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        Shadows.shadowOf(fileManager).clickMenuItem(R.id.menu_search);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(fileManager).getNextStartedActivity()).setup().get();
        SearchFragment search = screen.getSearchFragment();
        TextView empty = search.getView().findViewById(R.id.file_list_empty);

        assertEquals(Arrays.asList("Budget", "budget_2024.xlsx"), search(search, "BUDGET"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(screen.getResources().getQuantityString(R.plurals.search_result_new, 2, 2),
            search.resultTextView.getText().toString());
        // With exactly two results in unknown order, this yields the file's index: 1 if row 0 is
        // the folder, else 0.
        int file = ((FileInfo2) search.fileAdapter.getItem(0)).isDirectory() ? 1 : 0;
        View row = search.fileAdapter.getView(file, null, search.getResultListView());
        assertEquals(android.text.format.Formatter.formatFileSize(screen, 300),
            ((TextView) row.findViewById(R.id.file_item_detail)).getText().toString());
        assertEquals(Collections.emptyList(), search(search, "nothing-like-this"));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.find_no_file), empty.getText().toString());

        // Emptying the query without submitting shows the history, newest first:
        // "nothing-like-this", then "BUDGET".
        search.searchView.setQuery("", false);
        List<String> shown = history(search);
        assertEquals(Arrays.asList("nothing-like-this", "BUDGET"), shown.subList(0, 2));
        assertEquals(screen.getString(R.string.menu_clear_all), shown.get(shown.size() - 1));
        search.historyView.getChildAt(shown.size() - 1).performClick();
        assertEquals(Collections.emptyList(), history(search));
    }

    /**
     * Results of mine picked by a long press, a row tap and a finger on a box get the file menu (no New folder or
     * Sort): Copy pastes them in a folder byte-equal; a deleted one leaves the results and is in Recently deleted;
     * a renamed one (a taken name refused) shows its new name. Back leaves picking and stays on the results.
     */
    @Test
    public void resultsPickedInTheSearchGetTheFileMenu() throws Exception {
        File root = unnamed.FileListPasteThreadTest.storage();
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        Robolectric.setupContentProvider(CategoryListTest.MediaStoreProvider.class, "media");
        // Each file holds its own path as text, so the byte comparison after the paste shows every
        // copy matches its own source and not a sibling.
        for (String name : new String[] {"Work/apx_a.txt", "Work/apx_b.txt", "Docs/apx_c.txt", "apx_d.txt"}) {
            index(new File(root, name), false);
            java.nio.file.Files.write(new File(root, name).toPath(), ("mine: " + name).getBytes());
        }
        // Made on disk but not indexed, so it never shows among the "apx_" results; it is the
        // paste target in Browse.
        new File(root, "Backup").mkdirs();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        Shadows.shadowOf(fileManager).clickMenuItem(R.id.menu_search);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(fileManager).getNextStartedActivity()).setup().get();
        SearchFragment search = screen.getSearchFragment();
        assertEquals(Arrays.asList("apx_a.txt", "apx_b.txt", "apx_c.txt", "apx_d.txt"), search(search, "apx_"));

        // Back while one result is picked must end picking, not close the search screen.
        pick(search, "apx_b.txt");
        screen.onBackPressed();
        org.junit.Assert.assertFalse(search.isSelectionMode() || screen.isFinishing());
        pick(search, "apx_a.txt", "apx_b.txt", "apx_c.txt");
        choose(screen, R.id.menu_copy);
        // Copy only records the picked files; the paste happens in FileManager's Browse tab, after
        // opening Backup by tapping its row.
        com.huawei.hidisk.view.fragment.base.FileBrowserFragment browse = CategoryListTest.browse(fileManager, root);
        CategoryListTest.waitFor(() -> CategoryListTest.rows(browse).contains("Backup "));
        ((android.widget.ListView) browse.getView().findViewById(R.id.file_list)).performItemClick(null,
            CategoryListTest.rows(browse).indexOf("Backup "), 0);
        org.robolectric.fakes.RoboMenu paste = new org.robolectric.fakes.RoboMenu(browse.getActivity());
        // The options menu is built into a RoboMenu so its paste item can be selected directly.
        browse.getActivity().onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, paste);
        browse.getActivity().onOptionsItemSelected(paste.findItem(R.id.menu_paste_button));
        CategoryListTest.waitFor(() -> !com.huawei.hidisk.view.fragment.base.FileListFragment.isPasteRunning());
        for (String name : new String[] {"Work/apx_a.txt", "Work/apx_b.txt", "Docs/apx_c.txt"}) {
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(new File(root, name).toPath()),
                java.nio.file.Files.readAllBytes(new File(root, "Backup/" + new File(name).getName()).toPath()));
        }
        // apx_d.txt was not picked, so the paste must not have copied it.
        org.junit.Assert.assertFalse(new File(root, "Backup/apx_d.txt").exists());

        pick(search, "apx_d.txt");
        choose(screen, R.id.menu_delete);
        // Waits both for the file to leave the disk and for the results to drop its row.
        CategoryListTest.waitFor(() -> !new File(root, "apx_d.txt").exists() && names(search).equals(Arrays.asList("apx_a.txt", "apx_b.txt", "apx_c.txt")));
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_MINE);
        ShadowLooper.idleMainLooper();
        com.huawei.hidisk.view.fragment.base.FileListFragment bin = unnamed.RecentDeleteRestoreThreadTest.recentlyDeleted(fileManager);
        CategoryListTest.waitFor(() -> names(bin).contains("apx_d.txt"));

        pick(search, "apx_a.txt");
        choose(screen, R.id.menu_rename);
        // apx_a.txt and apx_b.txt share the Work folder, so apx_b.txt is a taken name there and
        // must be refused before apx_e.txt is accepted.
        CategoryListTest.renameRefusedThenTo("apx_b.txt", "apx_e.txt");
        org.junit.Assert.assertTrue(new File(root, "Work/apx_e.txt").isFile() && !new File(root, "Work/apx_a.txt").exists());
        CategoryListTest.waitFor(() -> names(search).equals(Arrays.asList("apx_b.txt", "apx_c.txt", "apx_e.txt")));
    }

    /**
     * A result of mine picked by a long press and dropped on a folder's row in the results moves into that folder;
     * one dropped on the row of the folder it is in already stays as it is, picked.
     */
    @Test
    public void resultDroppedOnAFolderResultMovesThere() throws Exception {
        File root = unnamed.FileListPasteThreadTest.storage();
        Robolectric.setupContentProvider(CategoryListTest.MediaStoreProvider.class, "media");
        index(new File(root, "apy_box"), true);
        index(new File(root, "Work/apy_a.txt"), false);
        index(new File(root, "apy_box/apy_b.txt"), false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        Shadows.shadowOf(fileManager).clickMenuItem(R.id.menu_search);
        SearchFragment search = Robolectric.buildActivity(SearchActivity.class,
                Shadows.shadowOf(fileManager).getNextStartedActivity()).setup().get().getSearchFragment();
        assertEquals(Arrays.asList("apy_a.txt", "apy_b.txt", "apy_box"), search(search, "apy_"));

        // Finds the row of apy_box, the only folder among the three results.
        int folder = 0;
        while (!search.fileListAdapter.getFileList().get(folder).isDirectory()) {
            folder++;
        }
        pick(search, "apy_b.txt");
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.dropOnRow(search.getResultListView(), folder);
        // The drop on apy_b.txt's own folder should change nothing, so the test waits a fixed time
        // rather than for a condition, then checks that apy_box still holds only apy_b.txt and one
        // row stays picked.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("apy_b.txt"), Arrays.asList(new File(root, "apy_box").list()));
        assertEquals(1, search.fileListAdapter.getCheckedItems().size());

        // Clears the earlier pick so it doesn't ride along when apy_a.txt is picked and dropped.
        search.exitSelectionMode();
        pick(search, "apy_a.txt");
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.dropOnRow(search.getResultListView(), folder);
        CategoryListTest.waitFor(() -> new File(root, "apy_box/apy_a.txt").isFile() && !new File(root, "Work/apy_a.txt").exists());
    }

    /** A long press on the first name's row, a tap on the second's and a finger on the others' boxes: all ticked. */
    private static void pick(SearchFragment search, String... names) {
        android.widget.ListView rows = search.getResultListView();
        List<String> shown = new ArrayList<>();
        search.fileListAdapter.getFileList().forEach(row -> shown.add(row.getFileName()));
        // The long press uses a fresh View because the listener is called directly and needs no
        // laid-out row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, new View(search.getActivity()), shown.indexOf(names[0]), 0);
        if (names.length > 1) {
            rows.performItemClick(null, shown.indexOf(names[1]), 0);
        }
        for (int i = 2; i < names.length; i++) {
            // Scrolls the row into view; getChildAt counts only shown rows, so the row's position
            // minus the first visible position gives its child index. For example, position 3 with
            // position 1 on top is child 2.
            rows.setSelection(shown.indexOf(names[i]));
            ShadowLooper.idleMainLooper();
            com.huawei.hidisk.strongbox.BoxTestSupport.touch(rows.getChildAt(shown.indexOf(names[i])
                - rows.getFirstVisiblePosition()).findViewById(R.id.file_item_check));
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        List<String> ticked = new ArrayList<>();
        search.fileListAdapter.getCheckedItems().forEach(row -> ticked.add(row.getFileName()));
        Collections.sort(ticked);
        // Compares the sorted ticked names with names as given, so callers must pass names already
        // in sorted order.
        assertEquals(Arrays.asList(names), ticked);
    }

    /** Taps the item of the search screen's menu: the file menu, without New folder, Sort or Paste. */
    private static void choose(SearchActivity screen, int item) {
        // Fills a RoboMenu through the panel callback, checks that New folder, Sort and Paste are
        // missing, then selects the item and runs what it posts to the main looper.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(screen);
        screen.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        org.junit.Assert.assertNull(menu.findItem(R.id.menu_btn_create_folder));
        org.junit.Assert.assertNull(menu.findItem(R.id.menu_btn_sort));
        org.junit.Assert.assertNull(menu.findItem(R.id.menu_paste_button));
        screen.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sorted file names of any file list fragment's adapter, so results and the Recently deleted
     * list can be compared regardless of order.
     */
    private static List<String> names(com.huawei.hidisk.view.fragment.base.FileListFragment list) {
        List<String> names = new ArrayList<>();
        for (FileInfo2 row : list.fileListAdapter.getFileList()) {
            names.add(row.getFileName());
        }
        Collections.sort(names);
        return names;
    }
}
