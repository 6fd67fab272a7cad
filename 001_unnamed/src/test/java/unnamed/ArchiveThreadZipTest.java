/*
 * Runs ArchiveThread directly on real files in Robolectric's external storage. One test compresses
 * a folder tree and extracts it back, comparing bytes; the other checks that the zip is already
 * complete at the moment MSG_COMPLETE is posted. storage() prepares the external directory, read
 * permission, a resumed activity and free-space stats before each test. Both tests go through the
 * static run, which starts the thread, waits up to 20 seconds for it and then drains the main
 * looper so posted messages are delivered.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Compress and extract through the archive thread and the zip worker it picks: a folder zipped
 * and unzipped again gives back the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveThreadZipTest {
    /**
     * The what codes the handler received, in the order the main looper delivered them.
     */
    private final List<Integer> messages = Collections.synchronizedList(new ArrayList<>());

    private File root;

    @Before
    public void storage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Adds an emulated external dir so getExternalStorageDirectory returns a usable path.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated");
        // The zip screen's activity is on top while it runs; the space check asks it for the permission.
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        root = android.os.Environment.getExternalStorageDirectory();
        root.mkdirs();
        // Stats are 1<<20 blocks in all with 1<<19 free and 1<<19 available, so the space check
        // finds room; they are registered for the root and for the volume name PathManager gives
        // for it, since either path may be queried.
        ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(PathManager.getInstance().getVolumeName(root.getPath()), 1 << 20, 1 << 19, 1 << 19);
    }

    private void run(ArchiveOperation op, List<File> sources, File target, ArchiveOptions options) throws Exception {
        // Handler on the main looper: what the thread posts waits there until run drains the
        // looper.
        run(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        }, op, sources, target, options);
    }

    private static void run(Handler handler, ArchiveOperation op, List<File> sources, File target,
            ArchiveOptions options) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArchiveThread thread = new ArchiveThread(context, handler, op, sources, target, options);
        thread.start();
        // join(20000) only bounds the wait; if the thread runs longer, the idle below still runs
        // and the assertions see whatever was done so far.
        thread.join(20000);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zippedFolderExtractsToTheSameBytes() throws Exception {
        File folder = new File(root, "docs/sub");
        assertTrue(folder.mkdirs());
        byte[] a = "first file".getBytes(StandardCharsets.UTF_8);
        // 70000 bytes where byte i is the low 8 bits of i*31; for example i = 9 gives 279, stored
        // as 23.
        byte[] b = new byte[70000];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i * 31);
        }
        Files.write(new File(root, "docs/a.txt").toPath(), a);
        Files.write(new File(folder, "b.bin").toPath(), b);
        File zip = new File(root, "docs.zip");

        // Null options for compression; the source is the docs folder itself, so entries are named
        // docs/a.txt and docs/sub/b.bin.
        run(ArchiveOperation.COMPRESS, Collections.singletonList(new File(root, "docs")), zip, null);
        assertTrue(zip.isFile());

        File out = new File(root, "out");
        // Extracting into out must recreate the docs/ paths the entries carry.
        run(ArchiveOperation.EXTRACT, Collections.singletonList(zip), out, new ArchiveOptions(null, "Auto"));
        assertArrayEquals(a, Files.readAllBytes(new File(out, "docs/a.txt").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(out, "docs/sub/b.bin").toPath()));
        assertTrue(messages.contains(ArchiveThread.MSG_COMPLETE));
    }

    @Test
    public void aZipIsWholeWhenItsCompressionIsReportedDone() throws Exception {
        File text = new File(root, "a.txt");
        Files.write(text.toPath(), "some notes".getBytes(StandardCharsets.UTF_8));
        File zip = new File(root, "a.zip");
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Reads the archive the moment the thread reports it done, as a listener on another thread may.
        Handler handler = new Handler(Looper.getMainLooper()) {
            // Overriding sendMessageAtTime runs this check on the archive thread at the instant it
            // posts, before the main looper sees the message.
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == ArchiveThread.MSG_COMPLETE) {
                    // If the archive is not yet whole the ZipFile cannot be opened, and the
                    // exception text lands in seen instead of an entry name.
                    try (java.util.zip.ZipFile read = new java.util.zip.ZipFile(zip)) {
                        seen.add(read.entries().nextElement().getName());
                    } catch (IOException e) {
                        seen.add(e.toString());
                    }
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        run(handler, ArchiveOperation.COMPRESS, Collections.singletonList(text), zip, null);
        // Exactly one name, a.txt, means the zip could be read when completion was posted and that
        // completion was posted once.
        assertEquals(Collections.singletonList("a.txt"), seen);
    }
}
