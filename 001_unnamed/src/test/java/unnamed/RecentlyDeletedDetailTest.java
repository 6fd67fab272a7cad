package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The details dialog of an item in Recently deleted: its delete button hands the item on to be
 * deleted for good.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentlyDeletedDetailTest {

    @Test
    public void deleteFromTheDetailsHandsTheItemOnForGood() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileInfo2 item = new FileInfo2();
        item.setFileName("a.txt");
        item.setSrcPath("/storage/emulated/0/Download");
        item.setFileSize(2048L);
        item.setModifyTime("2026-12-18 10:00:00");
        final Object[] handed = new Object[3];

        RecentlyDeletedUtil util = RecentlyDeletedUtil.getInstance();
        // Well past the fast-click guard, as a user's first tap is.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        util.showDetailDialog(activity, item, (isRestore, isAllChecked, bean) -> {
            handed[0] = isRestore;
            handed[1] = isAllChecked;
            handed[2] = bean;
        });
        assertNotNull(util.deleteButton);
        util.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, handed[0]);
        assertEquals(Boolean.FALSE, handed[1]);
        assertSame(item, handed[2]);
        assertFalse(util.detailDialog.isShowing());
    }
}
