/*
 * Uses VideoPlayProgressOperator as a store of playback positions keyed by file id. A second
 * insert for the same id returns -1 and keeps the first position, update returns 0 and replaces
 * it, and deleteByFileId returns 0, after which the query for that id gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.hidisk.common.model.been.onlineplay.VideoPlayProgressBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The players' resume positions as the audio player keeps them: the first save of a file inserts its
 * row, later saves update it, and a deleted file's row goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioResumePositionTest {
    /**
     * A row for fileId with the offset as its progress string; the current time is fixed at 1000,
     * as only progress is checked.
     */
    private static VideoPlayProgressBean position(String fileId, long offset) {
        VideoPlayProgressBean bean = new VideoPlayProgressBean();
        bean.setMFileId(fileId);
        bean.setPlayProgress(String.valueOf(offset));
        bean.setCurrentTime("1000");
        return bean;
    }

    @Test
    public void aPositionIsSavedOnceThenUpdatedAndGoesWithItsFile() {
        // Sets AppContext2's context before the operator is created.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        VideoPlayProgressOperator operator = new VideoPlayProgressOperator();

        operator.insert(position("song-1", 1500));
        assertEquals(-1, operator.insert(position("song-1", 9000)));
        assertEquals("1500", operator.queryByFileId("song-1").getPlayProgress());

        assertEquals(0, operator.update(position("song-1", 4200)));
        assertEquals("4200", operator.queryByFileId("song-1").getPlayProgress());

        assertEquals(0, operator.deleteByFileId("song-1"));
        assertNull(operator.queryByFileId("song-1"));
    }
}
