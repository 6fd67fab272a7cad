package com.huawei.hidisk.strongbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FileInfo;
import unnamed.StrongBoxManager;

/** The box engine (SafeBoxManager with msb.db and the crypto chain), driven as the safe's screens drive it. */
@RunWith(RobolectricTestRunner.class)
// MainApplication's init chain does not build yet, so the plain Application runs (as in FileManagerTest).
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SafeBoxEngineTest {
    @Before
    public void setUp() throws Exception {
        BoxTestSupport.setUp();
    }

    @Test
    public void movesFilesInEncryptedAndOutDecrypted() throws Exception {
        StrongBoxManager box = BoxTestSupport.createOpenBox();
        byte[] textBytes = "private notes".getBytes(StandardCharsets.UTF_8);
        byte[] binBytes = new byte[5000];
        for (int i = 0; i < binBytes.length; i++) {
            binBytes[i] = (byte) (i * 31);
        }
        File text = BoxTestSupport.writeFile("Documents/notes.txt", textBytes);
        File bin = BoxTestSupport.writeFile("Download/data.bin", binBytes);

        assertEquals(0, box.addFiles(new ArrayList<>(Arrays.asList(text.getPath(), bin.getPath()))));
        BoxTestSupport.waitFor("both files in the safe", () -> box.getAllFiles().size() == 2 && !box.isBusy());
        assertFalse(text.exists());
        assertFalse(bin.exists());
        FileInfo stored = null;
        for (FileInfo info : box.getAllFiles()) {
            File encrypted = new File(info.getEncryptedPath());
            assertTrue(encrypted.exists());
            byte[] plain = info.getOriginalPath().equals(text.getPath()) ? textBytes : binBytes;
            assertEquals(plain.length + 16, encrypted.length());
            assertFalse(Arrays.equals(plain, Arrays.copyOfRange(BoxTestSupport.read(encrypted), 16, plain.length + 16)));
            if (info.getOriginalPath().equals(bin.getPath())) {
                stored = info;
            }
        }
        assertNotNull(stored);

        // Locked, only the right password opens it again.
        box.closeStrongBoxSession();
        BoxTestSupport.waitFor("the lock", () -> box.getBoxState() == 1);
        assertFalse(box.verifyPassword("wrong-pass"));
        box.openBox(BoxTestSupport.PASSWORD);
        BoxTestSupport.waitFor("the unlock", () -> box.getBoxState() == 2);
        BoxTestSupport.waitIdle();

        // Open: the file is decrypted to a temporary copy.
        long id = stored.getId();
        assertEquals(0, box.openFile(id));
        BoxTestSupport.waitFor("the opened copy", () -> box.getOpenedFilePath() != null);
        assertArrayEquals(binBytes, BoxTestSupport.read(new File(box.getOpenedFilePath())));
        BoxTestSupport.waitIdle();

        // Move out: back to its folder with its bytes, and gone from the safe.
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(id);
        assertEquals(0, box.recoverFiles(ids, bin.getParent()));
        BoxTestSupport.waitFor("the file out of the safe", () -> bin.exists() && !box.isBusy());
        assertArrayEquals(binBytes, BoxTestSupport.read(bin));
        assertEquals(1, box.getAllFiles().size());
        assertFalse(new File(stored.getEncryptedPath()).exists());
    }
}
