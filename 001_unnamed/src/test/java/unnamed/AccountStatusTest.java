/*
 * Checks TimeoutHelper.callWithTimeout around AccountUtils.queryStatus against a provider under
 * the account authority. Without any provider registered the call reads -1. With one, delayMs
 * decides the result: an answer of 1 inside 500 ms is taken, while a 3000 ms sleep makes the call
 * return its -1 fallback close to the 500 ms limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account status the start reads: TimeoutHelper.callWithTimeout(AccountUtils::queryStatus,
 * 500 ms, -1), as MainApplication.initCommon does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStatusTest {
    private static final String AUTHORITY = "com.huawei.hwid.api.provider";

    /**
     * Set on the test thread and read on the query thread, hence volatile; 0 answers at once, 3000
     * outlasts the 500 ms limit.
     */
    static volatile long delayMs;

    /** The device's account provider: hasLogin = 1, answered after delayMs. */
    public static class AccountProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            try {
                // Delays the answer by delayMs; if the sleep is interrupted the query returns no
                // cursor.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"hasLogin"});
            cursor.addRow(new Object[] {1});
            return cursor;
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

    @Before
    public void setUp() {
        // Gives AppContext2 the Robolectric application before each test.
        AppContext2.init(RuntimeEnvironment.getApplication());
    }

    private static int startStatus() {
        // 500 ms limit and -1 fallback, the same values the start uses.
        return TimeoutHelper.callWithTimeout(AccountUtils::queryStatus, 500L, -1);
    }

    @Test
    public void noAccountProviderReadsUnknown() {
        assertEquals(-1, startStatus());
    }

    @Test
    public void quickAnswerIsTakenSlowAnswerFallsBackAfter500Ms() {
        Robolectric.setupContentProvider(AccountProvider.class, AUTHORITY);
        delayMs = 0;
        assertEquals(1, startStatus());

        delayMs = 3000;
        long start = System.nanoTime();
        assertEquals(-1, startStatus());
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        // The slow call must end near the limit: at least 450 ms, allowing timer slack, and under
        // 2500 ms, well before the provider's 3000 ms sleep ends, so the caller did not wait for
        // the answer.
        assertTrue("took " + tookMs + " ms", tookMs >= 450 && tookMs < 2500);
    }
}
