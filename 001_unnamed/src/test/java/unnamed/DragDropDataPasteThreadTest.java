package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.common.view.dialog.DragFilePasteDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Drag and drop: a file dropped on another folder goes there through the drop's paste thread,
 * with the drag paste handler driving its progress dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DragDropDataPasteThreadTest {
    @Test
    public void droppedFileMovesIntoTheTargetFolder() throws Exception {
        HiDiskBaseActivity activity = Robolectric.buildActivity(HiDiskBaseActivity.class).setup().get();
        File root = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
        File src = new File(root, "Download/photo.jpg");
        File dest = new File(root, "Pictures");
        assertTrue(src.getParentFile().mkdirs() && dest.mkdirs());
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(src.toPath(), bytes);
        ArrayList<FileInfo2> dragged = new ArrayList<>();
        dragged.add(new FileInfo2(src));

        DragFilePasteHandler pasteHandler = new DragFilePasteHandler(activity, new DragFilePasteDialog(activity));
        DragDropDataPasteThread thread = new DragDropDataPasteThread(activity, dest, dragged, "copy",
            new Handler(Looper.getMainLooper()), false, pasteHandler);
        pasteHandler.setTask(thread);
        thread.start();
        thread.join(15000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(thread.isAlive());
        assertArrayEquals(bytes, Files.readAllBytes(new File(dest, "photo.jpg").toPath()));
        // A drop inside the phone moves: the dragged file leaves its folder.
        assertFalse(src.exists());
    }
}
