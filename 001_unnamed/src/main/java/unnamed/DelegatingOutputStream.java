/*
 * Forwards close, flush and all three write overloads straight to the wrapped stream, adding no
 * buffering or checks; because out is public, calls go to whatever stream it holds at the time.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 将所有写操作委托给被包装的 OutputStream
 */
public class DelegatingOutputStream extends BaseOutputStream {
    public OutputStream out;

    public DelegatingOutputStream(OutputStream outputStream) {
        this.out = outputStream;
    }
    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(byte[] b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }
}
