/*
 * Fetches the string stored under "faq_normal_config" in "r_config" and returns it AES-GCM
 * decrypted with the key from KeyProvider.
 */
package unnamed;

import android.content.Context;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;

public class FaqConfigReader {
    public static String decryptFaqConfig(Context context) {
        String key = KeyProvider.getKey(context);
        String encryptStr = SharedPrefsReader.getString(context, "r_config", "faq_normal_config");
        return AesGcm.decrypt(encryptStr, key);
    }
}
