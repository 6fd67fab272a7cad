package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a file on a mounted share: the file is copied into the app's samba cache under its
 * share path and the screen is handed the cached copy; opened again unchanged, the cached copy is
 * handed over without a second copy.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSambaFileTaskTest {

    private static List<Message> open(File file) {
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        new OpenSambaFileTask(handler, new FileInfo2(file), true).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return messages;
    }

    private static Message last(List<Message> messages) {
        return messages.get(messages.size() - 1);
    }

    @Test
    public void openCopiesTheShareFileIntoTheCacheOnce() throws Exception {
        File share = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mnt/nas/docs");
        assertTrue(share.mkdirs());
        File report = new File(share, "report.txt");
        byte[] text = "quarterly figures".getBytes(StandardCharsets.UTF_8);
        Files.write(report.toPath(), text);

        List<Message> first = open(report);
        assertEquals(80, last(first).what);
        assertEquals(2, last(first).arg2);
        File cached = (File) last(first).obj;
        assertEquals(new File(CacheManager2.getCacheFolder() + report.getPath()), cached);
        assertArrayEquals(text, Files.readAllBytes(cached.toPath()));
        assertTrue(first.stream().anyMatch(m -> m.what == 77));

        List<Message> again = open(report);
        assertEquals(80, last(again).what);
        assertTrue(again.stream().noneMatch(m -> m.what == 77));
    }
}
