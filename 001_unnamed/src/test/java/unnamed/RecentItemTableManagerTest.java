package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.hidisk.common.model.been.RecentFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The recent cards: a group that no app owns and that lies in the device's system area is dropped;
 * groups of an app, and app-less groups in user storage, stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentItemTableManagerTest {

    private static RecentFileBean group(String pkg, String dir) {
        RecentFileBean bean = new RecentFileBean();
        bean.setPkgName(pkg);
        bean.setPrimaryDirectory(dir);
        return bean;
    }

    @Test
    public void unknownGroupsInSystemAreaAreDropped() {
        RecentFileBean systemNoApp = group(null, "/system/media/");
        RecentFileBean systemOfApp = group("com.example.app", "/system/media/");
        RecentFileBean userNoApp = group("", "/storage/emulated/0/Download/");
        ArrayList<RecentFileBean> groups = new ArrayList<>();
        groups.add(systemNoApp);
        groups.add(systemOfApp);
        groups.add(userNoApp);

        RecentItemTableManager.removeUnknownBeans(groups);

        assertEquals(2, groups.size());
        assertSame(systemOfApp, groups.get(0));
        assertSame(userNoApp, groups.get(1));
    }
}
