/*
 * Decodes a whole byte array with the given charset and fails instead of inserting replacement
 * characters.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class StrictCharsetDecoder implements ByteArrayDecoder {
    public final Charset charset;

    public StrictCharsetDecoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    public String decode(byte[] bytes) throws IOException {
        // Uses a fresh decoder per call. With REPORT, malformed or unmappable bytes throw
        // CharacterCodingException, which is an IOException.
        return this.charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
    }
}
