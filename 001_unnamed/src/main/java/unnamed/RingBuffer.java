/*
 * Circular dictionary window for an LZ-style decoder that uses the XZ library's error type.
 * putByte, repeat and readFrom append decoded bytes at writePos. setLimit caps how far writing may
 * go, and copyOut hands the bytes between readPos and writePos to the caller. When writePos
 * reaches dictSize, copyOut wraps it to 0. filled keeps the high-water mark used to reject match
 * distances beyond the data seen. A match cut short by the limit is kept in pendingLen and
 * lastDist and finished by repeatPending.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.CorruptedInputException;

public final class RingBuffer {

    public final byte[] buf;
    public final int dictSize;

    public int readPos = 0;
    public int writePos = 0;
    public int filled = 0;
    public int limit = 0;
    public int pendingLen = 0;
    public int lastDist = 0;

    public RingBuffer(int dictSize, byte[] presetData, BufferPool bufferPool) {
        this.dictSize = dictSize;
        this.buf = bufferPool.newByteArray(dictSize, false);
        if (presetData != null) {
            // Only the last dictSize bytes of presetData are kept: with 10 bytes and dictSize 4,
            // bytes 6 to 9 land at 0 to 3. readPos equals writePos afterwards, so preset bytes are
            // never copied out.
            int copyLen = Math.min(presetData.length, dictSize);
            this.writePos = copyLen;
            this.filled = copyLen;
            this.readPos = copyLen;
            System.arraycopy(presetData, presetData.length - copyLen, this.buf, 0, copyLen);
        }
    }

    public void readFrom(DataInputStream in, int length) throws IOException {
        // Reads only up to the end of the array and ignores limit. With dictSize 16, writePos 12
        // and length 10, just 4 bytes are read.
        int bytesToRead = Math.min(this.dictSize - this.writePos, length);
        in.readFully(this.buf, this.writePos, bytesToRead);
        this.writePos += bytesToRead;
        if (this.filled < this.writePos) {
            this.filled = this.writePos;
        }
    }

    public int copyOut(byte[] out, int outOffset) {
        int available;
        // With writePos at dictSize, the tail from readPos is copied and both positions restart at
        // 0.
        if (this.writePos == this.dictSize) {
            available = this.dictSize - this.readPos;
            this.writePos = 0;
        } else {
            available = this.writePos - this.readPos;
        }
        System.arraycopy(this.buf, this.readPos, out, outOffset, available);
        this.readPos = this.writePos;
        return available;
    }

    public int getByte(int distance) {
        // Distance 0 is the last byte written. With writePos 2, distance 4 and dictSize 8, index
        // -3 wraps to 5.
        int index = this.writePos - distance - 1;
        if (distance >= this.writePos) {
            index += this.dictSize;
        }
        return this.buf[index] & 255;
    }

    public int getPos() {
        return this.writePos;
    }

    public boolean hasPending() {
        return this.pendingLen > 0;
    }

    public boolean hasSpace() {
        return this.writePos < this.limit;
    }

    public void release(BufferPool bufferPool) {
        bufferPool.releaseByteArray(this.buf);
    }

    public void putByte(byte b) {
        byte[] buffer = this.buf;
        int position = this.writePos;
        this.writePos = position + 1;
        buffer[position] = b;
        if (this.filled < this.writePos) {
            this.filled = this.writePos;
        }
    }

    public void repeat(int distance, int length) throws IOException {
        int availableSpace;
        if (distance < 0 || distance >= this.filled) {
            throw new CorruptedInputException();
        }
        // Copies at most limit - writePos bytes now; the rest waits in pendingLen for
        // repeatPending.
        int spaceBelowLimit = this.limit - this.writePos;
        if (length < spaceBelowLimit) {
            availableSpace = length;
        } else {
            availableSpace = spaceBelowLimit;
        }
        this.pendingLen = length - availableSpace;
        this.lastDist = distance;
        int start = (this.writePos - distance) - 1;
        if (start < 0) {
            // source wraps around the end of the buffer
            int wrappedStart = start + this.dictSize;
            int copySize = Math.min(this.dictSize - wrappedStart, availableSpace);
            byte[] buffer = this.buf;
            System.arraycopy(buffer, wrappedStart, buffer, this.writePos, copySize);
            this.writePos += copySize;
            availableSpace -= copySize;
            if (availableSpace == 0) {
                return;
            }
            start = 0;
        }
        do {
            // Each chunk is at most writePos - start, so a source that overlaps the destination is
            // copied in growing pieces. Distance 0 repeats the last byte by copying 1, then 2,
            // then 4 bytes.
            int chunkSize = Math.min(availableSpace, this.writePos - start);
            byte[] buffer = this.buf;
            System.arraycopy(buffer, start, buffer, this.writePos, chunkSize);
            this.writePos += chunkSize;
            availableSpace -= chunkSize;
        } while (availableSpace > 0);
        if (this.filled < this.writePos) {
            this.filled = this.writePos;
        }
    }

    public void repeatPending() throws IOException {
        if (this.pendingLen > 0) {
            repeat(this.lastDist, this.pendingLen);
        }
    }

    public void reset() {
        this.readPos = 0;
        this.writePos = 0;
        this.filled = 0;
        this.limit = 0;
        // Zeroing the last slot makes getByte(0) read 0 right after a reset, since writePos 0
        // wraps to index dictSize - 1.
        this.buf[this.dictSize - 1] = 0;
    }

    public void setLimit(int outMax) {
        // Example: dictSize 16, writePos 10 and outMax 8 give limit 16, the end of the array, not
        // 18.
        if (this.dictSize - this.writePos <= outMax) {
            this.limit = this.dictSize;
        } else {
            this.limit = this.writePos + outMax;
        }
    }
}
