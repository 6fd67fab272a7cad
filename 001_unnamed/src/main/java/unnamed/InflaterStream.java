/*
 * Decompresses raw DEFLATE data pulled from the source given to the superclass. Each read() asks
 * the Inflater for output and refills inputBuffer through super.read only when the Inflater needs
 * more input. After decompression ends, a(PushbackInputStream) pushes back the compressed bytes
 * the Inflater did not consume, so that whatever follows can be read. close() and a(InputStream,
 * int) release the Inflater, and a(InputStream, int) also clears it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/*
 * 这个类实现了DEFLATE解压缩算法。
 */
public class InflaterStream extends dg3 {
    /**
     * Holds the latest compressed chunk handed to the Inflater.
     */
    public byte[] inputBuffer;
    public byte[] singleByte;
    public Inflater inflater;
    /**
     * Size of the last chunk, kept so a(PushbackInputStream) can find the unconsumed tail.
     */
    public int bytesRead;

    public InflaterStream(cg3<?> source, int bufSize) {
        super(source);
        this.singleByte = new byte[1];
        // Passing true means the data has no zlib header or checksum trailer.
        this.inflater = new Inflater(true);
        this.inputBuffer = new byte[bufSize];
    }

    public void a(InputStream in, int size) throws IOException {
        if (this.inflater != null) {
            this.inflater.end();
            // Cleared so that close() does not end the same Inflater a second time.
            this.inflater = null;
        }

        super.a(in, size);
    }

    public void close() throws IOException {
        if (this.inflater != null) {
            this.inflater.end();
        }

        super.close();
    }

    public int read() throws IOException {
        // The mask maps the byte to 0..255, so a 0xFF byte is not mistaken for the -1 end marker.
        return this.read(this.singleByte) == -1 ? -1 : this.singleByte[0] & 0xFF;
    }

    public final void fillInputBuffer() throws IOException {
        this.bytesRead = super.read(this.inputBuffer, 0, this.inputBuffer.length);
        // Running out of source before the Inflater reports it is finished means the compressed
        // data was cut short.
        if (this.bytesRead == -1) {
            throw new EOFException("Unexpected end of input stream");
        } else {
            this.inflater.setInput(this.inputBuffer, 0, this.bytesRead);
        }
    }

    public int read(byte[] output) throws IOException {
        return this.read(output, 0, output.length);
    }

    public int read(byte[] output, int off, int len) throws IOException {
        try {
            while (true) {
                // inflate returns 0 when it is finished, needs a dictionary, or needs more input,
                // so the checks below tell these cases apart and the loop retries after a refill.
                int inflated = this.inflater.inflate(output, off, len);
                if (inflated != 0) {
                    return inflated;
                }

                // A stream that needs a preset dictionary is treated as ended, since no dictionary
                // is ever supplied.
                if (this.inflater.finished() || this.inflater.needsDictionary()) {
                    return -1;
                }

                if (this.inflater.needsInput()) {
                    this.fillInputBuffer();
                }
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        }
    }

    public int a(PushbackInputStream stream) throws IOException {
        int remaining = this.inflater.getRemaining();
        if (remaining > 0) {
            // The unused bytes are the tail of the last chunk: with bytesRead 100 and remaining
            // 30, the 30 bytes starting at offset 70 are pushed back.
            stream.unread(this.s(), this.bytesRead - remaining, remaining);
        }

        return remaining;
    }
}
