/*
 * Runs a RenameSambaFileRunnable on the calling thread against a real folder under the app's files
 * dir, then judges it by the last message it posts to a main-looper handler. The first rename aims
 * at a name another file already has and must leave both files as they were. The second rename
 * moves the content to a free name and reports the new file through an OpenResult.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Renaming a file on a mounted share: the file takes the new name in its folder, and a name that
 * another file there already has is refused without touching either file.
 */
@RunWith(RobolectricTestRunner.class)
public class RenameSambaFileRunnableTest {

    /**
     * Runs the rename, then drains the main looper so every posted message is delivered, and
     * returns only the last one. A run that posts nothing makes the final get throw.
     */
    private static Message rename(File file, String newName) {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original after
                // handleMessage returns, which would clear its fields before the asserts read
                // them.
                messages.add(Message.obtain(msg));
            }
        };
        // 9 is the request code, and it comes back as arg1 of the success message.
        new RenameSambaFileRunnable(handler, 9, file.getPath(), newName).run();
        shadowOf(Looper.getMainLooper()).idle();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void renamesInPlaceAndRefusesATakenName() throws Exception {
        File share = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mnt/nas/photos");
        // mkdirs returns false when the folder already exists, so a folder left over from an
        // earlier run fails the test here.
        assertTrue(share.mkdirs());
        File draft = new File(share, "draft.txt");
        File notes = new File(share, "notes.txt");
        Files.write(draft.toPath(), "draft".getBytes(StandardCharsets.UTF_8));
        Files.write(notes.toPath(), "notes".getBytes(StandardCharsets.UTF_8));

        Message refused = rename(draft, "notes.txt");
        assertEquals(72, refused.what);
        assertEquals(2, refused.arg2);
        // Contents are compared, not just existence: an overwrite would leave notes.txt present
        // but holding draft's bytes.
        assertArrayEquals("notes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(notes.toPath()));
        assertTrue(draft.exists());

        Message renamed = rename(draft, "final.txt");
        assertEquals(9, renamed.arg1);
        assertEquals(1, renamed.arg2);
        assertEquals(new File(share, "final.txt"), ((OpenResult) renamed.obj).getFile());
        assertArrayEquals("draft".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(share, "final.txt").toPath()));
        assertFalse(draft.exists());
    }
}
