/*
 * Decrypts traditional ZIP encryption. The constructor seeds EncryptionKeys from the password,
 * runs the 12-byte encryption header through them, and throws CryptoException when the header's
 * last byte fails the check. decrypt then works in place on later buffers with the same evolving
 * keys, so buffers must arrive in stream order.
 */
package unnamed;

public class StandardDecrypter implements Decrypter{

    public EncryptionKeys keys = new EncryptionKeys();

    /**
     * 用密码初始化ZIP标准加密的密钥，并用文件头校验密码
     * @param password 密码
     * @param crc 用于校验的crc
     * @param time 用于校验的时间
     * @param header 加密文件头
     * @param modInit 密钥初始化标志
     * @throws CryptoException 密码为空或错误时抛出
     */
    public StandardDecrypter(char[] password, long crc, long time, byte[] header, boolean modInit) throws CryptoException {
        this.initKeys(header,password, time, crc, modInit);
    }

    @Override
    public int decrypt(byte[] buffer, int start, int len) throws CryptoException {
        if (start < 0 || len < 0) {
            throw new CryptoException("one of the input parameters were null in standard decrypt data");
        }

        for (int end = start + len; start < end; start++) {
            int temp = buffer[start];
            // The key byte is taken before updateKeys, and the keys advance with the plaintext
            // byte, so each output byte depends on every byte before it.
            temp = (temp ^ this.keys.nextKeyByte()) & 0xff;

            this.keys.updateKeys((byte) temp);

            buffer[start] = (byte) temp;
        }

        return len;
    }

    public final void initKeys(byte[] buff, char[] password, long time, long crc, boolean modInit)
            throws CryptoException {
        if ((password == null) || (password.length <= 0)) {
            throw new CryptoException("Wrong password!", CryptoException.ErrorType.WRONG_PASSWORD);
        }

        keys.init(password, modInit);

        byte buffIndex = buff[0];
        // buff needs at least 12 bytes, and all 12 pass through the keys so the data after the
        // header is decrypted in step.
        for (byte i = 0; i < (byte) 12; ) {
            if ((byte) (i + 1) == (byte) 12) {
                // 最后一个字节需与crc高位或时间字节一致
                byte byteValue = (byte) (this.keys.nextKeyByte() ^ buffIndex);
                // Either byte passes. For example, crc 0xA1B2C3D4 expects 0xA1, and time 0x5E3F
                // expects 0x5E.
                if (byteValue != (byte) (int) (crc >> 24) && byteValue != (byte) (int) (time >> 8)) {
                    throw new CryptoException("Wrong password!", CryptoException.ErrorType.WRONG_PASSWORD);
                }
            }
            this.keys.updateKeys((byte) (this.keys.nextKeyByte() ^ buffIndex));
            if((byte) (i + 1) != (byte) 12){
                buffIndex = buff[(byte) (i + 1)];
            }
            i ++;
        }
    }
}
