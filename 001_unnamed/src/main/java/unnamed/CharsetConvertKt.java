package unnamed;

import java.nio.charset.Charset;

/**
 * Both directions use the same charset, qe3.b.
 */
public final class CharsetConvertKt {
    public static final String bytesToString(byte[] bArr) {
        Charset charset = qe3.b;
        return new String(bArr, charset);
    }

    public static final byte[] stringToBytes(String str) {
        Charset charset = qe3.b;
        byte[] bytes = str.getBytes(charset);
        return bytes;
    }
}
