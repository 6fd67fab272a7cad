/*
 * These tests cover the index push record DAO on a Robolectric application. setUp gives
 * AppContext2 the test application and empties the table before each test, so every count starts
 * from zero. The first test stores, replaces, pages, counts across two operator classes and
 * deletes by file id. The second raises retry counts and checks that only the record raised to ten
 * is returned by queryAllIllegal and removed by deleteByRetryTimes.
 */
package com.huawei.hicloud.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hidisk.common.model.been.hisearch.IndexesPushRecordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppContext2;
import unnamed.IndexPushRecordOperator;
import unnamed.IndexesPushRecordDao;

/**
 * The search-index push queue (indexes_push_recording): records are stored, read by operation and
 * page, and drained; a record pushed in vain ten times counts as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexPushQueueTest {
    private final IndexesPushRecordDao dao = new IndexesPushRecordDao();

    @Before
    public void setUp() {
        // The context is set before the first DAO call in the test, clearAll included.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        dao.clearAll();
    }

    /**
     * Only file id and operation are set. The retry test expects exactly 10 after ten increments,
     * so a new record's retry count starts at zero.
     */
    private static IndexesPushRecordBean record(String fileId, String operation) {
        IndexesPushRecordBean bean = new IndexesPushRecordBean();
        bean.setFileId(fileId);
        bean.setOperation(operation);
        return bean;
    }

    @Test
    public void queueStoresAndDrains() throws Exception {
        dao.replaceData(Arrays.asList(record("f1", "update"), record("f2", "update"), record("f3", "delete")));
        // A second entry for the same file replaces the first.
        dao.replaceData(Collections.singletonList(record("f2", "update")));

        // f1 and f2 are both update, and the second f2 replaced the first instead of adding a row,
        // so the count is 2. f3 is counted under delete.
        assertEquals(2, dao.countByOperation("update"));
        // Asks for one update row. Only its size and operation are checked, so the test does not
        // depend on whether f1 or f2 comes back.
        List<IndexesPushRecordBean> page = dao.queryByPage("update", "1", "1");
        assertEquals(1, page.size());
        assertEquals("update", page.get(0).getOperation());
        // The other operator of the same table sees the same queue.
        assertEquals(1, new IndexPushRecordOperator().countByOperation("delete"));

        // The ids cover both operations, so both counts below drop to zero.
        dao.deleteByFileIds(Arrays.asList("f1", "f2", "f3"));
        assertEquals(0, dao.countByOperation("update"));
        assertEquals(0, dao.countByOperation("delete"));
    }

    @Test
    public void recordsPushedInVainTenTimesAreTheFailedOnes() throws Exception {
        dao.replaceData(Arrays.asList(record("a", "update"), record("b", "update")));
        // a gets ten increments and b gets one.
        for (int i = 0; i < 10; i++) {
            dao.incrementRetryTimes(Collections.singletonList("a"));
        }
        dao.incrementRetryTimes(Collections.singletonList("b"));

        // b, at one retry, is not returned. Only a, at ten, is.
        List<IndexesPushRecordBean> failed = dao.queryAllIllegal();
        assertEquals(1, failed.size());
        assertEquals("a", failed.get(0).getFileId());
        assertEquals(10, failed.get(0).getRetryTimes());

        // The count is passed as a string. Afterwards b is the only row left, so the update count
        // is 1.
        dao.deleteByRetryTimes("10");
        assertTrue(dao.queryAllIllegal().isEmpty());
        assertEquals(1, dao.countByOperation("update"));
    }
}
