package unnamed;

import java.io.IOException;

/** Decodes a byte array into its string representation with the given charset (platform default when none is given). */
public class ByteArrayStringDecoder implements ByteArrayDecoder {

  public final String charsetName;

  public ByteArrayStringDecoder() {
    charsetName = null;
  }

  public ByteArrayStringDecoder(String charsetName) {
    this.charsetName = charsetName;
  }

  @Override
  public String decode(byte[] data) throws IOException {
    // With a null name the platform default charset is used, so results can differ by device. An
    // unknown name throws UnsupportedEncodingException.
    if (charsetName == null) {
      return new String(data);
    } else {
      return new String(data, charsetName);
    }
  }
}
