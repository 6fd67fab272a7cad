package com.huawei.hidisk.view.fragment.search;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Looper;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;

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
 * A query typed into the search screen finds the files and folders whose names hold it, in any
 * sub-folder and in any case, and lists them in this device's result tab; hidden folders are not
 * searched.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void queryListsMatchingNamesBelowTheFolder() throws Exception {
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        File root = new File(fileManager.getExternalFilesDir(null), "search");
        new File(root, "Work/Budget").mkdirs();
        new File(root, ".hidden").mkdirs();
        new File(root, "Work/budget_2024.xlsx").createNewFile();
        new File(root, ".hidden/budget.txt").createNewFile();
        new File(root, "notes.txt").createNewFile();

        SearchFragment search = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(SearchFragment.KEY_SEARCH_PATH, root.getPath());
        search.setArguments(args);
        // The search screen's result tabs: this device's results first, then other devices'.
        ArrayList<BaseSearchFragment> tabs = new ArrayList<>();
        tabs.add(search);
        tabs.add(new SearchOtherDeviceFragment());
        androidx.viewpager.widget.ViewPager pager = new androidx.viewpager.widget.ViewPager(fileManager);
        pager.setId(android.view.View.generateViewId());
        ((android.view.ViewGroup) fileManager.findViewById(R.id.content)).addView(pager);
        unnamed.SearchPagerAdapter pages = new unnamed.SearchPagerAdapter(tabs, fileManager.getFragmentManager());
        pager.setAdapter(pages);
        pager.measure(1080, 1920);
        pager.layout(0, 0, 1080, 1920);
        assertEquals(search, pages.getItem(pager.getCurrentItem()));
        assertEquals(true, search.isAdded());
        search.searchView.setQuery("BUDGET", true);

        for (int i = 0; i < 300 && search.fileAdapter.getCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < search.fileAdapter.getCount(); i++) {
            found.add(((FileInfo2) search.fileAdapter.getItem(i)).getFileName());
        }
        Collections.sort(found);
        assertEquals(java.util.Arrays.asList("Budget", "budget_2024.xlsx"), found);
        assertEquals(2, search.getResultCount());

        // A result that arrives after the query text changed is dropped; the new query's stays.
        search.startSearch("budget");
        search.searchView.setQuery("notes", false);
        search.fileAdapter.clearData();
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, search.getResultCount());
        search.searchView.setQuery("notes", true);
        for (int i = 0; i < 300 && search.fileAdapter.getCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("notes.txt", ((FileInfo2) search.fileAdapter.getItem(0)).getFileName());
    }
}
