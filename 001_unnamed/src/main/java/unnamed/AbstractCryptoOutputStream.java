/*
 * Base for encrypting output streams. A subclass builds its Encrypter in createCipher, and
 * write(byte[], int, int) runs each range through that cipher before passing it to the wrapped
 * CountingOutputStream. close and finish go to that stream, and getCount reports its byte count.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractCryptoOutputStream<T extends Encrypter> extends OutputStream {
    public CountingOutputStream out;
    public T cipher;

    public AbstractCryptoOutputStream(CountingOutputStream countingOut, CryptoParams params, char[] password,
                                         boolean shouldGenerateCryptoHeaderBytes) throws IOException {
        this.out = countingOut;
        // out is assigned first so it is already set when createCipher is handed it.
        this.cipher = createCipher(out, params, password, shouldGenerateCryptoHeaderBytes);
    }

    public abstract T createCipher(OutputStream out, CryptoParams params, char[] password,
                                   boolean shouldGenerateCryptoHeaderBytes) throws IOException;

    public void writeBytes(byte[] b) throws IOException {
        // writeBytes passes data to out without calling the cipher.
        out.write(b);
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }

    public void finish() throws IOException {
        this.out.finish();
    }
    public T getCipher(){
        return this.cipher;
    }

    public long getCount() {
        return out.getCount();
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int start, int len) throws IOException {
        this.cipher.encrypt(b, start, len);
        this.out.write(b, start, len);
    }

}
