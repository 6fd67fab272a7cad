/*
 * Decodes URL-encoded text with the given charset name, turning any failure, including an unknown
 * encoding, into CloudException code 1008.
 */
package unnamed;

import java.net.URLDecoder;

public class UrlDecodeUtil {
    public static String decode(String value, String encoding) throws CloudException {
        String decoded;
        try {
            decoded = URLDecoder.decode(value, encoding);
        } catch (Exception e) {
            throw new CloudException(1008, "url decode exception");
        }
        return decoded;
    }
}
