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
        search.searchView.setQuery(query, true);
        for (int i = 0; i < 300 && search.searchMode; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < search.fileAdapter.getCount(); i++) {
            found.add(((FileInfo2) search.fileAdapter.getItem(i)).getFileName());
        }
        Collections.sort(found);
        return found;
    }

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
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        File root = android.os.Environment.getExternalStorageDirectory();
        index(new File(root, "Work/Budget"), true);
        index(new File(root, "Work/budget_2024.xlsx"), false);
        java.nio.file.Files.write(new File(root, "Work/budget_2024.xlsx").toPath(), new byte[300]);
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
        int file = ((FileInfo2) search.fileAdapter.getItem(0)).isDirectory() ? 1 : 0;
        View row = search.fileAdapter.getView(file, null, search.getResultListView());
        assertEquals(android.text.format.Formatter.formatFileSize(screen, 300),
            ((TextView) row.findViewById(R.id.file_item_detail)).getText().toString());
        assertEquals(Collections.emptyList(), search(search, "nothing-like-this"));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.find_no_file), empty.getText().toString());

        search.searchView.setQuery("", false);
        List<String> shown = history(search);
        assertEquals(Arrays.asList("nothing-like-this", "BUDGET"), shown.subList(0, 2));
        assertEquals(screen.getString(R.string.menu_clear_all), shown.get(shown.size() - 1));
        search.historyView.getChildAt(shown.size() - 1).performClick();
        assertEquals(Collections.emptyList(), history(search));
    }
}
