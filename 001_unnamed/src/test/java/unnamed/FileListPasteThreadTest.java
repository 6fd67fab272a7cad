package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Copy and paste through the local paste thread: a file pasted into a folder that already holds
 * its name waits for the user's answer; "keep both" gives a renamed copy next to the old file,
 * and the finished paste leaves its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListPasteThreadTest {
    private final List<Integer> conflicts = new ArrayList<>();

    private boolean progressShown;

    public static File storage() {
        // The app has its storage permission and the file screen is on top, as when the user pastes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        File root = android.os.Environment.getExternalStorageDirectory();
        // The phone's own storage is its mounted primary volume (Robolectric lists none unless told).
        org.robolectric.shadows.ShadowStorageManager volumes = org.robolectric.shadow.api.Shadow.extract(
            RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class));
        volumes.addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary", root, "internal",
            android.os.Process.myUserHandle(), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(PathManager.getInstance().getVolumeName(root.getPath()), 1 << 20, 1 << 19, 1 << 19);
        return root;
    }

    /** Pastes the clip into dest the way the file screen starts it; a conflict is answered "keep both". */
    private void paste(File src, File dest, int operation) throws Exception {
        ArrayList<FileInfo2> clip = new ArrayList<>();
        clip.add(new FileInfo2(src));
        PasteManager.getInstance().setClip(clip, operation);
        ConditionVariable answered = new ConditionVariable();
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    // The conflict dialog's "keep both" button; the copy's progress notice is up meanwhile.
                    conflicts.add(msg.arg1);
                    NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
                    progressShown = shadowOf(nm).getNotification(101002) != null;
                    PasteThread.setPendingCode(3);
                    answered.open();
                }
            }
        };
        FileListPasteThread thread = new FileListPasteThread(RuntimeEnvironment.getApplication(),
            operation == PasteManager.OPERATION_CUT, ui, PasteManager.getInstance().getCloudOption(), dest, clip,
            answered, null, false, null);
        thread.start();
        long end = System.currentTimeMillis() + 15000;
        while (thread.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(thread.isAlive());
    }

    @Test
    public void pasteOntoTheSameNameKeepsBothFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = storage();
        File src = new File(root, "Download/report.txt");
        File dest = new File(root, "Documents");
        assertTrue(src.getParentFile().mkdirs() && dest.mkdirs());
        byte[] fresh = "new report".getBytes(StandardCharsets.UTF_8);
        byte[] old = "old report".getBytes(StandardCharsets.UTF_8);
        Files.write(src.toPath(), fresh);
        Files.write(new File(dest, "report.txt").toPath(), old);

        paste(src, dest, PasteManager.OPERATION_COPY);

        assertEquals(1, conflicts.size());
        assertTrue(progressShown);
        assertArrayEquals(old, Files.readAllBytes(new File(dest, "report.txt").toPath()));
        assertArrayEquals(fresh, Files.readAllBytes(new File(dest, "report(1).txt").toPath()));
        assertTrue(src.exists());
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The copy's progress ran to its end: the "copy complete" notice is up.
        android.app.Notification done = shadowOf(nm).getNotification(101004);
        assertEquals(context.getString(com.huawei.hidisk.common.R.string.copy_complete_view),
            done.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void laterCutMovesAFolderWithItsFiles() throws Exception {
        File root = storage();
        File src = new File(root, "Music/live");
        File dest = new File(root, "Archive");
        assertTrue(src.mkdirs() && dest.mkdirs());
        byte[] song = "la la la".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(src, "song.mp3").toPath(), song);
        File note = new File(root, "note.txt");
        Files.write(note.toPath(), song);
        // An earlier paste of the session has finished (it leaves the abort flag raised).
        paste(note, dest, PasteManager.OPERATION_COPY);

        paste(src, dest, PasteManager.OPERATION_CUT);

        assertTrue(conflicts.isEmpty());
        assertArrayEquals(song, Files.readAllBytes(new File(dest, "live/song.mp3").toPath()));
        assertFalse(src.exists());
    }
}
