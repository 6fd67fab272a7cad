/*
 * Range decoder that loads a whole compressed chunk into a pooled byte array before decoding, so
 * normalize shifts bytes in from memory rather than from a stream. init validates and loads the
 * chunk, normalize consumes it, isFinished checks it was used up exactly, and release hands the
 * array back to the pool.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.CorruptedInputException;

public final class BufferedRangeDecoder extends RangeDecoder {
    public final byte[] buffer;
    public int position;

    public BufferedRangeDecoder(int inputSizeMax, BufferPool pool) {
        // The first five input bytes are consumed by init() and not kept in the buffer.
        buffer = pool.newByteArray(inputSizeMax - 5, false);
        // Starting at the end marks the buffer as empty until init fills it.
        position = buffer.length;
    }

    @Override
    public void normalize() throws IOException {
        if ((range & 0xFF_00_00_00) == 0) {
            try {
                // Running past the end raises an index error, which is reported as corrupt input.
                code = (code << 8) | (buffer[position++] & 0xFF);
                range <<= 8;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new CorruptedInputException();
            }
        }
    }

    public boolean isFinished() {
        return position == buffer.length && code == 0x00000000;
    }

    public void init(DataInputStream inData, int inputSizeMax) throws IOException {
        if (inputSizeMax < 5)
            throw new CorruptedInputException();

        if (inData.readUnsignedByte() != 0x00)
            throw new CorruptedInputException();

        code = inData.readInt();
        range = 0xFF_FF_FF_FF;
        inputSizeMax -= 5;

        // Fill the buffer so that we take use of a loop-free normalize().
        position = buffer.length - inputSizeMax;
        inData.readFully(buffer, position, inputSizeMax);
    }

    public void release(BufferPool pool) {
        pool.releaseByteArray(buffer);
    }
}
