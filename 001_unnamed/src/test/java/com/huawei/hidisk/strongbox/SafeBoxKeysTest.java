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

import unnamed.FileInfo;
import unnamed.MyInfoDao;
import unnamed.PasswordCipher;
import unnamed.PasswordKeyManager;
import unnamed.SafeBoxStateManager;
import unnamed.StrongBoxManager;
import unnamed.TaskStatus;
import unnamed.WorkInfoRecord;

/** The safe's keys: a password change and the upgrade of older key versions keep the files readable. */
@RunWith(RobolectricTestRunner.class)
// MainApplication's init chain does not build yet, so the plain Application runs (as in FileManagerTest).
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SafeBoxKeysTest {
    private static final byte[] CONTENT = "the same bytes before and after".getBytes();
    /** An older version's file key and salt: its key row holds the same strings in every run. */
    private static final String OLDER_FILE_KEY = "00112233445566778899aabbccddeeff0123456789abcdef0123456789abcdef";
    private static final String OLDER_SALT = "0123456789abcdef0123456789abcdef";

    @Before
    public void setUp() throws Exception {
        BoxTestSupport.setUp();
    }

    private FileInfo addOneFile(StrongBoxManager box) throws Exception {
        File file = BoxTestSupport.writeFile("Documents/kept.txt", CONTENT);
        assertEquals(0, box.addFiles(new ArrayList<>(Collections.singletonList(file.getPath()))));
        // The add ends with the file in the safe or with its failure, which the safe's status tells.
        BoxTestSupport.waitIdle();
        assertEquals("the add failed with error " + box.getCurrentStatus().getErrorCode(), 1, box.getAllFiles().size());
        return box.getAllFiles().get(0);
    }

    private void assertOpens(StrongBoxManager box, long id) throws Exception {
        box.openedFilePath = null;
        assertEquals(0, box.openFile(id));
        // The open ends with the opened copy or with its failure, which the safe's status tells.
        BoxTestSupport.waitIdle();
        TaskStatus open = box.getCurrentStatus();
        assertEquals("the open failed with error " + open.getErrorCode(), 1, open.getSuccessCount());
        assertArrayEquals(CONTENT, BoxTestSupport.read(new File(box.getOpenedFilePath())));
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

    /** Writes the safe's key row as an older version (0 or 1) made it for the password, around OLDER_FILE_KEY. */
    private void downgrade(StrongBoxManager box, int version) {
        SafeBoxStateManager state = box.getBox().stateManager;
        String fileKey = OLDER_FILE_KEY;
        WorkInfoRecord record = state.passwordManager.getSettings();
        String salt = OLDER_SALT;
        if (version == 1) {
            record.setWorkInfo1(PasswordCipher.deriveKey(fileKey, salt));
            record.setWorkInfo2(PasswordCipher.encrypt(BoxTestSupport.PASSWORD, fileKey));
        } else {
            String legacySalt = salt + "SALT_SUFFIX_PLACEHOLDER";
            record.setWorkInfo1(PasswordKeyManager.deriveKeyOnly(fileKey, legacySalt, 0));
            record.setWorkInfo2(PasswordKeyManager.decryptKey(BoxTestSupport.PASSWORD, legacySalt, fileKey, 0));
        }
        record.setSalt(salt);
        record.setWorkType(version);
        record.setCategory(0);
        record.setEncryptSalt1("");
        assertEquals(0, new MyInfoDao(state.database.dbHelper.getWritableDb()).update(record, "test"));
    }

    /** The app starts again: the safe is found on the volume, locked. */
    private StrongBoxManager restart(StrongBoxManager box) throws Exception {
        BoxTestSupport.setUp();
        StrongBoxManager restarted = StrongBoxManager.getInstance();
        restarted.setCurrentBox(box.getCurrentBox());
        BoxTestSupport.waitFor("the safe found locked", () -> restarted.getBoxState() == 1);
        BoxTestSupport.waitIdle();
        return restarted;
    }

    private void login(StrongBoxManager box) throws Exception {
        box.openBox(BoxTestSupport.PASSWORD);
        BoxTestSupport.waitFor("the unlock", () -> box.getBoxState() == 2);
        BoxTestSupport.waitIdle();
    }

    @Test
    public void olderKeyVersionsAreUpgradedAtLogin() throws Exception {
        for (int version = 0; version <= 1; version++) {
            BoxTestSupport.setUp();
            StrongBoxManager box = BoxTestSupport.createOpenBox();
            // The safe moves onto the older file key (its row in the older format, opened once) and the
            // file goes in under that key; then the row is the older version's again.
            downgrade(box, version);
            StrongBoxManager older = restart(box);
            login(older);
            FileInfo info = addOneFile(older);
            downgrade(older, version);

            // The app starts again and the safe is opened with its password.
            StrongBoxManager restarted = restart(older);
            assertEquals(version, restarted.getBox().stateManager.passwordManager.info.getWorkType());
            assertTrue(restarted.verifyPassword(BoxTestSupport.PASSWORD));
            login(restarted);

            WorkInfoRecord stored = restarted.getBox().stateManager.fetchSettings();
            assertEquals(2, stored.getWorkType());
            assertOpens(restarted, info.getId());
            assertFalse(restarted.verifyPassword("not-the-password"));
            new File(info.getEncryptedPath()).delete();
            restarted.getBox().close();
            older.getBox().close();
            box.getBox().close();
            unnamed.FileDeleter.delete(new File(BoxTestSupport.root(), ".File_SafeBox"));
        }
    }
}
