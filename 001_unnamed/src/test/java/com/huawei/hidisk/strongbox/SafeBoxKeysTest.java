package com.huawei.hidisk.strongbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import com.huawei.hidisk.strongbox.fileencrypt.encrypt.Security;

import unnamed.CryptoUtils;
import unnamed.FileInfo;
import unnamed.MyInfoDao;
import unnamed.PasswordCipher;
import unnamed.PasswordKeyManager;
import unnamed.SafeBoxStateManager;
import unnamed.StrongBoxManager;
import unnamed.WorkInfoRecord;

/** The safe's keys: a password change and the upgrade of older key versions keep the files readable. */
@RunWith(RobolectricTestRunner.class)
// MainApplication's init chain does not build yet, so the plain Application runs (as in FileManagerTest).
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SafeBoxKeysTest {
    private static final byte[] CONTENT = "the same bytes before and after".getBytes();

    @Before
    public void setUp() throws Exception {
        BoxTestSupport.setUp();
    }

    private FileInfo addOneFile(StrongBoxManager box) throws Exception {
        File file = BoxTestSupport.writeFile("Documents/kept.txt", CONTENT);
        box.addFiles(new ArrayList<>(Collections.singletonList(file.getPath())));
        BoxTestSupport.waitFor("the file in the safe", () -> box.getAllFiles().size() == 1 && !box.isBusy());
        return box.getAllFiles().get(0);
    }

    private void assertOpens(StrongBoxManager box, long id) throws Exception {
        box.openedFilePath = null;
        box.openFile(id);
        BoxTestSupport.waitFor("the opened copy", () -> box.getOpenedFilePath() != null);
        assertArrayEquals(CONTENT, BoxTestSupport.read(new File(box.getOpenedFilePath())));
        BoxTestSupport.waitIdle();
    }

    @Test
    public void changedPasswordOpensTheSameFiles() throws Exception {
        StrongBoxManager box = BoxTestSupport.createOpenBox();
        FileInfo info = addOneFile(box);

        assertEquals(0, box.changePassword(BoxTestSupport.PASSWORD, "new-secret-9"));
        BoxTestSupport.waitIdle();
        box.closeStrongBoxSession();
        BoxTestSupport.waitFor("the lock", () -> box.getBoxState() == 1);

        assertFalse(box.verifyPassword(BoxTestSupport.PASSWORD));
        assertTrue(box.verifyPassword("new-secret-9"));
        box.openBox("new-secret-9");
        BoxTestSupport.waitFor("the unlock", () -> box.getBoxState() == 2);
        BoxTestSupport.waitIdle();
        assertOpens(box, info.getId());
    }

    /** Writes the safe's key row in an older format (0 or 1) around the same file key. */
    private void downgrade(StrongBoxManager box, int version) {
        SafeBoxStateManager state = box.getBox().stateManager;
        String fileKey = state.getKeyId();
        WorkInfoRecord record = state.passwordManager.getSettings();
        String salt;
        if (version == 1) {
            salt = CryptoUtils.randomHex(32);
            record.setWorkInfo1(PasswordCipher.deriveKey(fileKey, salt));
            record.setWorkInfo2(PasswordCipher.encrypt(BoxTestSupport.PASSWORD, fileKey));
        } else {
            salt = CryptoUtils.randomHex(16);
            String legacySalt = salt + "SALT_SUFFIX_PLACEHOLDER";
            record.setWorkInfo1(PasswordKeyManager.deriveKeyOnly(fileKey, legacySalt, 0));
            record.setWorkInfo2(Security.a.f(fileKey, PasswordKeyManager.deriveKey(BoxTestSupport.PASSWORD, legacySalt, 0)));
        }
        record.setSalt(salt);
        record.setWorkType(version);
        record.setCategory(0);
        record.setEncryptSalt1("");
        assertEquals(0, new MyInfoDao(state.database.dbHelper.getWritableDb()).update(record, "test"));
    }

    @Test
    public void olderKeyVersionsAreUpgradedAtLogin() throws Exception {
        for (int version = 0; version <= 1; version++) {
            BoxTestSupport.setUp();
            StrongBoxManager box = BoxTestSupport.createOpenBox();
            FileInfo info = addOneFile(box);
            downgrade(box, version);

            // The app starts again: the safe is found on the volume and opened with its password.
            BoxTestSupport.setUp();
            StrongBoxManager restarted = StrongBoxManager.getInstance();
            restarted.setCurrentBox(box.getCurrentBox());
            BoxTestSupport.waitFor("the safe found locked", () -> restarted.getBoxState() == 1);
            BoxTestSupport.waitIdle();
            assertEquals(version, restarted.getBox().stateManager.passwordManager.info.getWorkType());
            assertTrue(restarted.verifyPassword(BoxTestSupport.PASSWORD));
            restarted.openBox(BoxTestSupport.PASSWORD);
            BoxTestSupport.waitFor("the unlock", () -> restarted.getBoxState() == 2);
            BoxTestSupport.waitIdle();

            WorkInfoRecord stored = restarted.getBox().stateManager.fetchSettings();
            assertEquals(2, stored.getWorkType());
            assertOpens(restarted, info.getId());
            assertFalse(restarted.verifyPassword("not-the-password"));
            new File(info.getEncryptedPath()).delete();
            restarted.getBox().close();
            box.getBox().close();
            unnamed.FileDeleter.delete(new File(BoxTestSupport.root(), ".File_SafeBox"));
        }
    }
}
