/*
 * Derives a key from an item id, a version, a key and an iteration input, and keeps the result as
 * bytes. create builds and initialises an instance in one step. initRootKey decodes the iteration
 * string with Base64Codec and hands it to initRootKeyBytes, which chooses the RootKeyDeriver
 * variant by API level.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

public class RootKey {

    public static final String TAG = "RootKeyUtil";

    /**
     * Null until one of the init methods has run.
     */
    public byte[] rootKey = null;

    /**
     * initRootKey
     *
     */
    public final void initRootKey(String itemId, String version, String key, String iter) {
        initRootKeyBytes(itemId, version, key, Base64Codec.decode(iter));
    }

    /**
     * getRootKeyHex
     *
     */
    public String getRootKeyHex() {
        return Base64Codec.encode(rootKey);
    }

    /**
     * create
     *
     */
    public static RootKey create(String itemId, String version, String key, String iter) {
        RootKey rootKey = new RootKey();
        rootKey.initRootKey(itemId, version, key, iter);
        return rootKey;
    }

    /**
     * getRootKey()
     *
     */
    public byte[] getRootKey() {
        // Callers get a copy, so changing the returned array leaves the stored key untouched.
        return rootKey.clone();
    }

    /**
     * init root key
     *
     */
    @SuppressLint("NewApi")
    public final void initRootKeyBytes(String itemId, String version, String key, byte[] iter) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger5.info(TAG, "initRootKey: sha1");
            // Android 8.0以下，采用sha1
            this.rootKey = RootKeyDeriver.derive(itemId, version, key, iter, false);
        } else {
            Logger5.info(TAG, "initRootKey: sha256");
            // Android 8.0及以上，采用sha256
            this.rootKey = RootKeyDeriver.derive(itemId, version, key, iter, true);
        }
    }
}
