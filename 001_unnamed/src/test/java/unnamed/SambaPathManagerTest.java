package unnamed;

import static org.junit.Assert.assertEquals;

import com.huawei.android.os.HwMountManagerEx;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The path the details of a share file show: a file under a mounted share's folder is named by
 * "Network neighborhood", its server, its share and its path inside the share.
 */
@RunWith(RobolectricTestRunner.class)
public class SambaPathManagerTest {

    @After
    public void tearDown() {
        CifsMounter.instance = null;
        HwMountManagerEx.answer = options -> "/mnt/samba/0";
    }

    @Test
    public void shareFileDetailsNameServerShareAndInnerPath() {
        File mount = new File(RuntimeEnvironment.getApplication().getFilesDir(), "samba/nas/docs");
        CifsMounter.instance = null;
        HwMountManagerEx.answer = options -> mount.getPath();
        assertEquals(0, CifsMounter.getInstance().mount(null, "nas", "docs", "anna", "pw", 2));

        String file = mount.getPath() + "/reports/q1.txt";
        assertEquals("Network neighborhood/nas/docs/reports/q1.txt",
                SambaPathManager.getInstance().getDetailPath(file));
        assertEquals("Network neighborhood/", SambaPathManager.getInstance().getDetailPath("/sdcard/q1.txt"));
    }
}
