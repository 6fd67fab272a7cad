/*
 * Wraps an output stream, passes every write through to it and counts the bytes written, so a
 * position can be reported even when the target cannot seek. When the wrapped stream is a
 * RandomAccessWriter, position, length and seek-count queries go to that writer instead. The three
 * position getters check only the writer's type. Length, seekable count and writeIfSupported also
 * require the writer's own isRandomAccess() to be true. Otherwise they return 0 or false.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Counting output stream.
 */
public class CountingOutputStream extends OutputStream implements SeekableOutput {
    /**
     * The bytes written.
     */
    private long bytesWritten = 0;
    /**
     * The output.
     */
    private OutputStream out;

    /**
     * Create a counting output stream.
     *
     * @param os the OutputStream
     */
    public CountingOutputStream(final OutputStream os) {
        super();
        out = os;
    }

    /**
     * Returns false without touching the stream unless it is a random-access writer in
     * random-access mode; otherwise it returns that writer's checkBufferSize answer for i.
     */
    public boolean writeIfSupported(int i) throws AesVersionException {
        if (!isRandomAccess()) {
            return false;
        }
        return ((RandomAccessWriter) out).checkBufferSize(i);
    }

    @Override
    public long getFilePointer() throws IOException {
        // A RandomAccessWriter's own pointer is used even when its isRandomAccess() is false; the
        // byte count is used only for other streams.
        if (out instanceof RandomAccessWriter) {
            RandomAccessWriter os = (RandomAccessWriter) out;
            return os.getFilePointer();
        }
        return bytesWritten;
    }

    @Override
    public int getSeekableCount() {
        if (isRandomAccess()) {
            RandomAccessWriter os = (RandomAccessWriter) out;
            return os.getSeekableCount();
        }
        return 0;
    }

    public long getFilePosition() throws IOException {
        if (out instanceof RandomAccessWriter) {
            RandomAccessWriter os = (RandomAccessWriter) out;
            return os.getFilePointer();
        }
        return bytesWritten;
    }

    public long getCurrentPosition() throws IOException {
        if (out instanceof RandomAccessWriter) {
            RandomAccessWriter os = (RandomAccessWriter) out;
            return os.getFilePointer();
        }
        return bytesWritten;
    }

    public long getLength() {
        if (isRandomAccess()) {
            RandomAccessWriter os = (RandomAccessWriter) out;
            return os.getLength();
        }
        return 0;
    }

    public boolean isRandomAccess() {
        return out instanceof RandomAccessWriter && ((RandomAccessWriter) out).isRandomAccess();
    }

    @Override
    public void write(final int b) throws IOException {
        // Single bytes take the array path so the counter is updated in one place; only the low 8
        // bits are kept, e.g. 0x1FF is written as 0xFF.
        byte[] tab = {(byte) b};
        this.write(tab);
    }

    @Override
    public void write(final byte[] b) throws IOException {
        this.write(b, 0, b.length);
    }

    @Override
    public void write(final byte[] b, final int off, final int len)
            throws IOException {
        out.write(b, off, len);
        // The count grows only after the wrapped write returns, so a write that throws leaves it
        // unchanged; it adds len, not off + len, e.g. write(b, 4, 10) adds 10.
        bytesWritten += len;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

}
