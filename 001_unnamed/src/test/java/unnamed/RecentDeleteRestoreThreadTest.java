package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Restore from the recycle bin: an item goes back from the bin to the folder it was deleted from,
 * which is made again when it is gone, and the screen's handler gets the restored item; a file
 * that took its name in the meantime is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentDeleteRestoreThreadTest {
    private final List<Message> results = new ArrayList<>();

    /** Puts note.txt of Pictures/trip into the bin as a delete leaves it and restores it. */
    private FileInfo2 recycleAndRestore(File root, byte[] bytes) throws Exception {
        // The phone's own storage is mounted (Robolectric lists no volume unless told).
        org.robolectric.shadows.ShadowStorageManager storage = org.robolectric.shadow.api.Shadow.extract(
            org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class));
        storage.addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary", root, "internal",
            android.os.Process.myUserHandle(), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        File original = new File(root, "Pictures/trip/note.txt");
        // Where the bin keeps it: <bin>/<time>/<original folder>/hw_recycle_content/<name>.
        File recycled = new File(root, ".File_Recycle/1000" + original.getParent() + "/hw_recycle_content/note.txt");
        recycled.getParentFile().mkdirs();
        Files.write(recycled.toPath(), bytes);
        FileInfo2 item = new FileInfo2();
        item.setFileName("note.txt");
        item.setFilePath(recycled.getPath());
        item.setSrcPath(original.getParent());
        ArrayList<FileInfo2> items = new ArrayList<>();
        items.add(item);
        FileOperateParam param = new FileOperateParam();
        param.setLocalOperateList(items);

        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(Message.obtain(msg));
            }
        };
        RecentDeleteRestoreThread thread = new RecentDeleteRestoreThread(screen, true, param);
        thread.start();
        thread.join(15000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recycled.exists());
        return item;
    }

    @Test
    public void restoredItemReturnsToItsOriginalFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        byte[] bytes = "remember the tickets".getBytes(StandardCharsets.UTF_8);

        FileInfo2 item = recycleAndRestore(root, bytes);

        assertArrayEquals(bytes, Files.readAllBytes(new File(root, "Pictures/trip/note.txt").toPath()));
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).what);
        assertSame(item, ((List<?>) results.get(0).obj).get(0));
    }

    @Test
    public void restoreKeepsAFileThatTookTheNameSince() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File taken = new File(root, "Pictures/trip/note.txt");
        taken.getParentFile().mkdirs();
        byte[] newer = "new note".getBytes(StandardCharsets.UTF_8);
        Files.write(taken.toPath(), newer);
        byte[] bytes = "remember the tickets".getBytes(StandardCharsets.UTF_8);

        recycleAndRestore(root, bytes);

        assertArrayEquals(newer, Files.readAllBytes(taken.toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(root, "Pictures/trip/note(1).txt").toPath()));
    }
}
