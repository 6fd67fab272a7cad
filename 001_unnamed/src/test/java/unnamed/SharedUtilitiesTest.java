package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.huawei.hidisk.cloud.view.fragment.FakeAndroidKeyStore;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the shared utilities that the cloud jobs rest on: the server's error code read from an
 * error body (as CommonUtil.getErrorCode reads it), the cloud encryption status that
 * CommonUtil.loadEncryptStatus reads once and keeps, the path check of the thumbnails and the
 * last account kept after a login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedUtilitiesTest {
    @Test
    public void theServerErrorCodeIsTheFirstErrorDetailsCode() {
        String body = "{\"error\":{\"errorDetail\":[{\"errorCode\":\"31084\"},{\"errorCode\":\"1\"}]}}";
        String error = JsonUtil.getJsonString(body, "error");
        JSONArray details = JsonUtil.getJsonArray(error, "errorDetail");
        assertEquals("31084", JsonUtil.getJsonString(details.optJSONObject(0).toString(), "errorCode"));

        // a body that is no JSON, or has no such entry, gives no code instead of failing
        assertNull(JsonUtil.getJsonString("<html>502</html>", "error"));
        assertNull(JsonUtil.getJsonArray("{\"error\":{}}", "errorDetail"));
    }

    @Test
    public void theEncryptionStatusIsHeldOnceReadAndKeptForTheNextStart() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        EncryptManager manager = EncryptManager.getInstance();
        manager.setEncryptStatus(2);
        manager.persist();

        assertTrue(manager.hasEncryptStatus());
        assertEquals(2, PrefsUtil.getInt(RuntimeEnvironment.getApplication(), "encrypt_status", "status", -1));
    }

    @Test
    public void aPathEndingInItsParentFolderIsNotSafe() {
        assertTrue(PathUtil.isSafePath("/storage/emulated/0/.thumbnail/thumbnail_a.jpg_1"));
        assertFalse(PathUtil.isSafePath("/storage/emulated/0/Download/.."));
    }

    @Test
    public void theLastAccountKeptIsTheAccountsName() {
        FakeAndroidKeyStore.install();
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = PrefsUtil.getPreferences(RuntimeEnvironment.getApplication(), "init_client");
        prefs.edit().putString("loginUserName", CryptoUtil.encrypt("ann@example.com"))
                .putBoolean("loginUsernameKeyCbc", true).commit();

        NetdiskLoginLogic.saveLastAccount();

        assertEquals("ann@example.com", CryptoUtil.decrypt(prefs.getString("lastAccountName", "")));
    }
}
