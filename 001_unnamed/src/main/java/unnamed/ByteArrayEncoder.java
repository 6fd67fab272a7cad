/*
 * Range encoder that writes its bytes into a fixed array taken from a BufferPool rather than a
 * stream. writeByte appends at position, flush returns the number of bytes written, writeTo copies
 * those bytes out, and flushInto returns the array to the pool.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class ByteArrayEncoder extends RangeEncoder {
    public final byte[] buffer;
    public int position;

    public ByteArrayEncoder(int size, BufferPool bufferPool) {
        super();
        // size fixes the capacity, and writeByte does no bounds check, so writing more than size
        // bytes throws ArrayIndexOutOfBoundsException.
        buffer = bufferPool.newByteArray(size, false);
        reset();
    }

    @Override
    public int flush() {
        try {
            super.flush();
        } catch (IOException e) {
            // Turns a checked IOException into an unchecked Error so flush() declares no checked
            // exception.
            throw new Error();
        }
        return position;
    }

    @Override
    public int getValue() {
        // Adds the bytes already written, the pending cache count and 5, then subtracts 1. For
        // example, position 10 and cacheSize 2 give 16.
        return position + (int) cacheSize + 5 - 1;
    }

    @Override
    public void reset() {
        super.reset();
        position = 0;
    }

    @Override
    public void writeByte(int b) {
        buffer[position++] = (byte) b;
    }

    public void flushInto(BufferPool bufferPool) {
        bufferPool.releaseByteArray(buffer);
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(buffer, 0, position);
    }
}
