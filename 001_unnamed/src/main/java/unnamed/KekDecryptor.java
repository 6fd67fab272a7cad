/*
 * Decrypts a credential by passing its kek bytes and algorithm to the native UcsLib.decryptKek
 * call and returning the bytes it yields.
 */
package unnamed;

import android.content.Context;

import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.nativelib.UcsLib;

public class KekDecryptor extends KekDecryptorBase {
    @Override
    public byte[] decrypt(Credential credential, Context context) throws CodedException {
        return UcsLib.decryptKek(credential.getKekBytes(), credential.getAlg());
    }
}
