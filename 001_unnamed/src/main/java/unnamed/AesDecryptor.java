/*
 * Decrypts data in counter mode after checking a password. initKeys derives key material from the
 * salt and password, compares its check bytes with the expected ones, and only then builds the
 * cipher and the HMAC. decrypt feeds each ciphertext chunk to the HMAC and then XORs it with a
 * keystream block made by encrypting the counter block. getMacBytes finalizes the MAC once all
 * data has passed through. The counter starts at 1 and persists across decrypt calls, so
 * successive calls continue one stream.
 */
package unnamed;

import java.util.Arrays;

public class AesDecryptor implements Decrypter {
    public int blockCounter = 1;
    public AesKey aesCipher;
    public byte[] counterBlock = new byte[16];
    public byte[] keyStreamBlock = new byte[16];
    public HmacDigest macEngine;

    public AesDecryptor(AesHeader header, char[] password, byte[] salt, byte[] checkBytes, boolean includeCheckInKey) throws CryptoException {
        initKeys(salt, checkBytes, password, header, includeCheckInKey);
    }

    public final void initKeys(byte[] salt, byte[] checkBytes, char[] password, AesHeader header, boolean includeCheckInKey) throws CryptoException {
        if (password == null || password.length <= 0) {
            throw new CryptoException("empty or null password provided for AES decryption", CryptoException.ErrorType.WRONG_PASSWORD);
        }
        KeySizeSpec keySize = header.getKeySize();
        byte[] derivedBytes = KeyDerivation.deriveKey(salt, password, keySize, includeCheckInKey);
        // On a mismatch neither key is set and WRONG_PASSWORD is thrown, so a failed constructor
        // leaves no usable decryptor.
        if (Arrays.equals(checkBytes, KeyDerivation.extractCheckBytes(derivedBytes, keySize))) {
            this.aesCipher = KeyDerivation.createAesKey(derivedBytes, keySize);
            this.macEngine = KeyDerivation.createHmacKey(derivedBytes, keySize);
            return;
        }
        throw new CryptoException("Wrong Password", CryptoException.ErrorType.WRONG_PASSWORD);
    }

    @Override
    public int decrypt(byte[] buffer, int offset, int length) throws CryptoException {
        int limit = offset + length;
        int i = offset;
        while (i < limit) {
            int end = i + 16;
            // The final chunk may be short: length 20 gives chunks of 16 and 4 bytes.
            int chunkSize = end <= limit ? 16 : limit - i;
            // The MAC covers the ciphertext, so it must be updated before the XOR below overwrites
            // the buffer.
            this.macEngine.update(buffer, i, chunkSize);
            KeyDerivation.fillCounterBlock(this.counterBlock, this.blockCounter);
            this.aesCipher.processBlock(this.counterBlock, this.keyStreamBlock);
            for (int j = 0; j < chunkSize; j++) {
                buffer[i + j] = (byte) (buffer[i + j] ^ this.keyStreamBlock[j]);
            }
            // The counter advances once per chunk, including a short final chunk.
            this.blockCounter++;
            i = end;
        }
        return length;
    }

    public byte[] getMacBytes(int length) {
        return this.macEngine.finalizeBuffer(length);
    }
}
