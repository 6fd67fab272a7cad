package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds the charset of a zip's entry names: UTF-8 when every name reads as UTF-8, else GBK
 * (archives made on Chinese Windows).
 */
public class CharsetDetector {
    private final String zipFilePath;

    private String charset = "UTF-8";

    public CharsetDetector(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public void detect() throws IOException {
        // ISO-8859-1 keeps every byte of a name as one char, so the raw bytes can be tested.
        try (ZipFile zipFile = new ZipFile(zipFilePath, StandardCharsets.ISO_8859_1)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                byte[] raw = entries.nextElement().getName().getBytes(StandardCharsets.ISO_8859_1);
                try {
                    StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                            .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(raw));
                } catch (CharacterCodingException e) {
                    charset = "GBK";
                    return;
                }
            }
        }
    }

    public String getCharset() {
        return charset;
    }
}
