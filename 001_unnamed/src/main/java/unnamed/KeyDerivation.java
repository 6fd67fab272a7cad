/*
 * Derives one byte block from a password and salt, then slices it into an AES key, an HMAC-SHA1
 * key and a two-byte check value, with sizes taken from a KeySizeSpec. deriveKey must run first,
 * and the three extract methods then read fixed offsets from its output using the same spec.
 * fillCounterBlock separately prepares a 16-byte counter block.
 */
package unnamed;

public class KeyDerivation {
    public KeyDerivation() {
    }

    public static byte[] deriveKey(byte[] salt, char[] password, KeySizeSpec spec, boolean useUtf8) throws CryptoException {
        // The generator receives the HmacSHA1 and ISO-8859-1 names, the salt and a count of 1000.
        Packet params = new Packet("HmacSHA1", "ISO-8859-1", salt, 1000);
        Pbkdf2Generator generator = new Pbkdf2Generator(params);
        int keyLength = spec.getKeyLength();
        int macLength = spec.getMacLength();
        // key bytes, MAC key bytes and a 2-byte check value
        int derivedLength = keyLength + macLength + 2;
        // For a 16-byte key and a 16-byte MAC key this requests 34 bytes: the key is bytes 0..15,
        // the MAC key 16..31 and the check value 32..33.
        byte[] derived = generator.deriveKey(password, derivedLength, useUtf8);
        // A null or short result is rejected, so the slicing methods below never read past the
        // end.
        if (derived != null && derived.length == derivedLength) {
            return derived;
        } else {
            String message = String.format("Derived Key invalid for Key Length [%d] MAC Length [%d]", keyLength, macLength);
            throw new CryptoException(message);
        }
    }

    public static AesKey createAesKey(byte[] derived, KeySizeSpec spec) throws CryptoException {
        int keyLength = spec.getKeyLength();
        byte[] key = new byte[keyLength];
        // Takes bytes 0 through keyLength - 1; a derived array shorter than that makes arraycopy
        // throw.
        System.arraycopy(derived, 0, key, 0, keyLength);
        return new AesKey(key);
    }

    public static HmacDigest createHmacKey(byte[] derived, KeySizeSpec spec) {
        int macLength = spec.getMacLength();
        byte[] macKey = new byte[macLength];
        System.arraycopy(derived, spec.getKeyLength(), macKey, 0, macLength);
        HmacDigest mac = new HmacDigest("HmacSHA1");
        mac.init(macKey);
        return mac;
    }

    public static byte[] extractCheckBytes(byte[] derived, KeySizeSpec spec) {
        byte[] checkBytes = new byte[2];
        // The check bytes sit right after both keys, at offset keyLength + macLength.
        System.arraycopy(derived, spec.getKeyLength() + spec.getMacLength(), checkBytes, 0, 2);
        return checkBytes;
    }

    // Writes the counter little-endian into the first 4 bytes and zeroes bytes 4..15.
    public static void fillCounterBlock(byte[] block, int counter) {
        // A counter of 258 gives bytes 02 01 00 00 followed by twelve zeros; the block must hold
        // at least 16 bytes.
        block[0] = (byte)counter;
        block[1] = (byte)(counter >> 8);
        block[2] = (byte)(counter >> 16);
        block[3] = (byte)(counter >> 24);

        for(int i = 4; i <= 15; ++i) {
            block[i] = 0;
        }

    }
}
