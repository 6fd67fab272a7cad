package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.hidisk.common.view.activity.open.CustomOpenTypeActivity;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a file on a mounted share from FileManager's Browse tab: the share's folder (a folder under
 * the samba root standing for the mount) lists its file, and a tap copies it through OpenSambaFileTask
 * into the app's samba cache under its share path and opens the cached copy.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSambaFileTaskTest {

    @Test
    public void tappedShareFileOpensItsCachedCopy() throws Exception {
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        File share = new File(CacheManager2.getSambaRootPath(), "nas/docs");
        assertTrue(share.mkdirs());
        File report = new File(share, "report.txt");
        byte[] text = "quarterly figures".getBytes(StandardCharsets.UTF_8);
        Files.write(report.toPath(), text);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        shadowOf(Looper.getMainLooper()).idle();
        fileManager.getCurrentFragment().getView().findViewById(R.id.category_storage).performClick();
        Intent open = shadowOf(fileManager).getNextStartedActivity();
        open.putExtra("curr_dir", share.getPath());
        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class, open).setup().get();
        FileBrowserFragment list = storage.getBrowserFragment();
        for (int i = 0; i < 300 && list.fileListAdapter.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        ((android.widget.ListView) list.getView().findViewById(R.id.file_list)).performItemClick(null, 0, 0);
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            opened = shadowOf(storage).getNextStartedActivity();
        }
        assertEquals(CustomOpenTypeActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getData().getPath().endsWith("/samba_cache" + report.getPath()));
        assertArrayEquals(text, Files.readAllBytes(new File(CacheManager2.getCacheFolder() + report.getPath()).toPath()));
    }
}
