/*
 * Turns a byte array into a String through one method, with four shared ready-made encoders. The
 * first two use Android's Base64 without line breaks, standard or URL-safe alphabet, the third
 * decodes the bytes as UTF-8 text, and the fourth writes hex through HexUtils.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public interface ByteEncoder {
    String encode(byte[] data) throws ApiException2;

    ByteEncoder base64 = new ByteEncoder() {
        @Override
        public String encode(byte[] rawData) throws ApiException2 {
            // No line breaks.
            return Base64.encodeToString(rawData, Base64.NO_WRAP);
        }
    };
    ByteEncoder base64Url = new ByteEncoder() {
        @Override
        public String encode(byte[] rawData) throws ApiException2 {
            // URL_SAFE is OR-ed with NO_WRAP, so output is one line using the URL-safe alphabet.
            return Base64.encodeToString(rawData, Base64.NO_WRAP | Base64.URL_SAFE);
        }
    };
    ByteEncoder utf8 = new ByteEncoder() {
        @Override
        public String encode(byte[] rawData) {
            Charset CHARSET = StandardCharsets.UTF_8;
            return new String(rawData, CHARSET);
        }
    };
    ByteEncoder hex = new ByteEncoder() {
        @Override
        public String encode(byte[] rawData) throws ApiException2 {
            // A null array gives null instead of an exception.
            return rawData == null ? null : HexUtils.toHexString(rawData);
        }
    };
}
