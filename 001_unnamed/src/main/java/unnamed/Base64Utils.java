/*
 * Base64-encodes the UTF-8 bytes of a string with SafeBase64 (flag 2) and turns the output back
 * into a String, and reads the account's country code, rejecting an empty one.
 */
package unnamed;

import com.huawei.secure.android.common.util.SafeBase64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class Base64Utils {

    public static final String TAG = "rl3";
    /**
     * Returns null for null input, and also when turning the output into an ASCII string throws,
     * after logging the error.
     */
    public static String encodeAscii(String string) {
        String rangeBytes = null;
        if (string == null) {
            return null;
        }
        byte[] byteArray = SafeBase64.encode(string.getBytes(Charset.forName("UTF-8")), 2);
        try {
            rangeBytes = new String(byteArray, "ASCII");
        } catch (UnsupportedEncodingException e) {
            FilesLogger.e(TAG, "ASC encode error: " + e.toString());
        }
        return rangeBytes;
    }

    /**
     * Unlike encodeAscii, a charset name the platform rejects yields an empty string, not null.
     */
    public static String encodeWithCharset(String str, String charset) {
        if (str == null) {
            return null;
        }
        byte[] bytes = SafeBase64.encode(str.getBytes(Charset.forName("UTF-8")), 2);
        String encodeStr = "";
        try {
            encodeStr = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            FilesLogger.e(TAG, "encode error: " + e.toString());
        }
        return encodeStr;
    }

    /**
     * Returns the code only after Preconditions.checkNotEmpty has accepted it.
     */
    public static String getCountryCode() throws CloudException {
        String cc = AccountManager3.getInstance().getCountryCode();
        Preconditions.checkNotEmpty(cc, "country code is null.");
        return cc;
    }
}
