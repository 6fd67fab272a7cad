/*
 * Keystream cipher over ZipKeys: each byte is XORed with the current keystream byte, and then the
 * input byte advances the keys. initKeys builds a 12-byte header from SecureRandom bytes, resets
 * the keys from the password, writes two CRC bytes into the last header slots and transforms the
 * header in place for getHeader.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Random;

public class StandardEncrypter implements Decrypter {

  public final ZipKeys keys;
  public byte[] header;

  public StandardEncrypter(
      final char[] password, final long crc, final boolean forGcm)
      throws AesVersionException {
    keys = new ZipKeys();
    initKeys(password, crc, forGcm);
  }

  @Override
  public int decrypt(final byte[] buff, final int start, final int len)
      throws AesVersionException {
    if (len < 0) {
      throw new AesVersionException("invalid length specified to decrpyt data");
    }
    // Works in place on buff from start for len bytes; a length of 0 returns 0 and changes
    // nothing.
    for (int i = start; i < start + len; i++) {
      buff[i] = decryptByte(buff[i]);
    }
    return len;

  }

  public byte decryptByte(final byte inByte) {
    int t = keys.keystreamByte() & 0xff;
    byte val = (byte) (inByte ^ t);
    keys.updateKeys(inByte);
    return val;
  }

  public int decryptHeader(final byte[] buff) throws AesVersionException {
    return decrypt(buff, 0, buff.length);
  }

  public byte[] generateHeader() {
    byte[] header = new byte[12];
    Random rand = new SecureRandom();
    for (int i = 0; i < 12; i++) {
      int randByte = rand.nextInt(256);
      header[i] = decryptByte((byte) randByte);
    }
    return header;
  }

  public final void initKeys(
      final char[] password, final long crc, final boolean forGcm)
      throws AesVersionException {
    if (password != null && password.length > 0) {
      keys.initKeys(password, forGcm);
    } else {
      throw new AesVersionException("input password is null or empty, cannot initialize standard encrypter");
    }
    header = generateHeader();
    // Keys are set again because generateHeader advanced them, and the header transform has to
    // start from the password's initial key state.
    keys.initKeys(password, forGcm);

    // Example: crc 0x12345678 gives header[11] = 0x12 and header[10] = 0x34.
    header[11] = (byte) (crc >>> 24);
    header[10] = (byte) (crc >>> 16);

    decryptHeader(header);
  }

  public byte[] getHeader() {
    return header;
  }

}
