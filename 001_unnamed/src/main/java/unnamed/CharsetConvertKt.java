package unnamed;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

/**
 * Both directions use the same charset, Charsets.UTF_8.
 */
public final class CharsetConvertKt {
    public static final String bytesToString(byte[] bArr) {
        Charset charset = Charsets.UTF_8;
        return new String(bArr, charset);
    }

    public static final byte[] stringToBytes(String text) {
        Charset charset = Charsets.UTF_8;
        byte[] bytes = text.getBytes(charset);
        return bytes;
    }
}
