package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J7 keys: the safe's file key wrapped under the password (PBKDF2 + AES/CTR), checked against the
 * stored key hash, and re-wrapped when the password changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordCipherTest {
    private static final String FILE_KEY = "6f1c9a0b2d3e4f5a6b7c8d9e0f1a2b3c";

    @Before
    public void setUp() {
        // Android has the "BC" provider built in; the JVM under Robolectric gets it here.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    @Test
    public void wrappedKeyOpensOnlyWithItsPasswordAndFollowsAChange() throws Exception {
        FileHandle handle = new FileHandle();
        String salt = new CryptoHelper().generateKey();
        handle.setSalt(salt);
        handle.setWorkInfo1(PasswordCipher.deriveKey(FILE_KEY, salt));
        handle.setEncryptedKey(PasswordCipher.encrypt("1234abcd", FILE_KEY));
        handle.setEncodedPassword(Utf8Codec.encodeUtf8("1234abcd"));
        assertNotEquals(FILE_KEY, handle.getEncryptedKey());
        // Salt and IV are fresh each time, so the same key never wraps to the same text.
        assertNotEquals(handle.getEncryptedKey(), PasswordCipher.encrypt("1234abcd", FILE_KEY));

        PasswordCipher cipher = new PasswordCipher();
        assertTrue(cipher.deleteFile("1234abcd", handle));
        assertFalse(cipher.deleteFile("1234abce", handle));
        assertEquals(FILE_KEY, cipher.getFilePath(handle));

        assertFalse(cipher.canWrite(null, handle));
        assertTrue(cipher.canWrite("new-pass-9", handle));
        assertTrue(cipher.deleteFile("new-pass-9", handle));
        assertFalse(cipher.deleteFile("1234abcd", handle));
        assertEquals(FILE_KEY, cipher.getFilePath(handle));
        assertEquals("", PasswordCipher.decrypt("", "new-pass-9"));
    }
}
