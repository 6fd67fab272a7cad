package com.huawei.hidisk.presenter.file.logic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.hidisk.common.model.db.search.SearchHistoryDBOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The search history in SearchRecords.db: newest first, a repeated text moves to the top, only
 * the 10 newest stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRecordsDBManagerTest {
    @Test
    public void historyIsNewestFirstWithoutRepeatsAndKeepsTen() {
        // A new process: the history is this test's own, not the one an earlier test's searches filled.
        ReflectionHelpers.setStaticField(SearchHistoryDBOpenHelper.class, "instance", null);
        SearchRecordsDBManager manager = new SearchRecordsDBManager(RuntimeEnvironment.getApplication());
        manager.insert("report");
        manager.insert("photo");
        manager.insert("report");
        assertEquals(Arrays.asList("report", "photo"), manager.queryAll());
        for (int i = 0; i < 12; i++) {
            manager.insert("q" + i);
        }
        ArrayList<String> records = manager.queryAll();
        assertEquals(10, records.size());
        assertEquals("q11", records.get(0));
        assertEquals("q2", records.get(9));
    }
}
