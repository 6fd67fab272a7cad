/*
 * Wraps a DataSource and, once enableDecryption has supplied a Cipher, decrypts what it reads
 * before handing it out; before that call reads pass straight through. Decrypted bytes beyond a
 * request wait in a FIFO queue and are served first on later reads. Seek, close and getPosition go
 * to the wrapped source unchanged, so they act on its positions.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedList;

import javax.crypto.Cipher;

//解密并读取流中的内容
public class DecryptingDataSource implements DataSource {

    private final DataSource source;


    private Cipher cipher = null;

    private boolean cipherActive = false;
    private final LinkedList<Byte> pendingBytes = new LinkedList<>();
    private final byte[] singleByte = new byte[1];

    public DecryptingDataSource(DataSource source) {
        this.source = source;
    }

    @Override
    public int read(byte[] buffer, int count) throws IOException {
        if (cipherActive) {
            int pendingBytesToEncrypt = count - pendingBytes.size();


            // Rounds the count up to a multiple of 16: count 20 with 3 bytes queued gives 17, and
            // -17 & 0xF is 15, so 32 bytes are requested.
            pendingBytesToEncrypt += -pendingBytesToEncrypt & 0xF; // Pad up to a complete block
            // 待解密的加密数据
            byte[] socketBufferEncrypted = new byte[pendingBytesToEncrypt];

            if (pendingBytesToEncrypt > 0) {
                // 从源读取加密数据并解密，结果加入pendingBytes队列
                int bytesRead = source.read(socketBufferEncrypted, pendingBytesToEncrypt);
                // End of stream ends the read only when nothing is queued; otherwise the queued
                // bytes are still returned below.
                if (bytesRead < 0 && pendingBytes.isEmpty()) {
                    return -1;
                }
                // Cipher.update may return null, or fewer bytes than it was given, while it holds
                // back an incomplete block.
                byte[] decrypted = bytesRead > 0 ? cipher.update(socketBufferEncrypted, 0, bytesRead) : null;

                for (int i = 0; decrypted != null && i < decrypted.length; i++) {
                    pendingBytes.add(decrypted[i]);
                }
            }

            // 最后的结果
            int read = 0;
            // Hands out at most count bytes in queue order, which may be 0 when the cipher has
            // produced nothing yet.
            for (int i = 0; i < count && !pendingBytes.isEmpty(); i++) {
                buffer[i] = pendingBytes.poll(); // poll出的Byte拆箱后赋值
                read++;
            }

            return read;
        } else {
            // 未启用解密时直接从源读取
            return source.read(buffer, count);
        }
    }

    /**
     * Reads through read into a temporary array, then copies it into buffer at offset; the return
     * value is read's count or -1.
     */
    public int readInto(byte[] buffer, int offset, int readLength) throws IOException {
        //初始化一个byte[]
        byte[] temp = new byte[readLength];

        int returnValue = read(temp, readLength);

        //复制temp数组的全部内容到buffer中
        System.arraycopy(temp, 0, buffer, offset, readLength);

        return returnValue;
    }


    /**
     * Enables decryption using the provided cipher.
     *
     * @param cipher The cipher that will be used to decrypt the data.
     */
    public void enableDecryption(Cipher cipher) {
        this.cipher = cipher;
        cipherActive = true;
    }

    @Override
    public void seek(long position) throws IOException {
        source.seek(position);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public long getPosition() throws IOException {
        return source.getPosition();
    }

}
