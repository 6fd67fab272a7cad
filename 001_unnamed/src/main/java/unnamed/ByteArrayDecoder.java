package unnamed;

import java.io.IOException;

/** Turns bytes into text (ByteArrayStringDecoder, CharTableDecoder). */
public interface ByteArrayDecoder {
    String decode(byte[] data) throws IOException;
}
