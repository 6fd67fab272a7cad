/*
 * Keeps the circular history buffer of an LZ-style decoder. Bytes enter through putByte, copyMatch
 * (a back-reference by distance) or readInput (a raw chunk), and flush copies out the bytes
 * written since the last flush. setLimit bounds how far pos may advance before the next flush, and
 * copyMatch keeps any part of a match past that limit in pendingLen and pendingDist for
 * repeatPending. full counts the valid history, so a distance reaching past it is rejected. The
 * buffer is taken from a BufferPool and handed back by copyBufferTo.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.CorruptedInputException;

public final class LzDecoderWindow {
    public final byte[] buf;
    public final int dictSize;
    public int full = 0;
    public int limit = 0;
    public int pendingDist = 0;
    public int pendingLen = 0;
    public int pos = 0;
    public int readPos = 0;

    public LzDecoderWindow(int size, byte[] presetDict, BufferPool pool) {
        this.dictSize = size;
        this.buf = pool.newByteArray(this.dictSize, false);

        if (presetDict != null) {
            // A preset dictionary longer than dictSize keeps only its last dictSize bytes, and
            // those count as history that matches may refer to.
            this.pos = Math.min(presetDict.length, dictSize);
            this.full = this.pos;
            this.readPos = this.pos;
            System.arraycopy(presetDict, presetDict.length - this.pos,
                    this.buf, 0, this.pos);
        }
    }

    public int getPos() {
        return this.pos;
    }

    public int getByte(int distance) {
        // Distance 0 is the byte written last. An index below zero wraps to the buffer end: with
        // pos 2, distance 4 and dictSize 8, 2-4-1 = -3 becomes 5.
        int pos = this.pos - distance - 1;
        if (distance >= this.pos)
            pos += this.dictSize;

        return this.buf[pos] & 0xFF;
    }

    public int flush(byte[] out, int outOff) {
        int copySize = this.pos - this.readPos;
        // copySize is taken before pos wraps, so the bytes up to the buffer end are still copied,
        // and readPos then restarts at 0.
        if (this.pos == this.dictSize)
            this.pos = 0;

        System.arraycopy(this.buf, this.readPos, out, outOff, copySize);
        this.readPos = this.pos;
        return copySize;
    }

    public void putByte(byte b) {
        this.buf[(this.pos++)] = b;
        if (this.full < this.pos)
            this.full = this.pos;
    }

    public void copyMatch(int distance, int length) throws IOException {
        // A distance at or beyond full would read bytes that were never written.
        if ((distance < 0) || (distance >= this.full))
            throw new CorruptedInputException();

        // Only the part up to limit is copied now; the rest stays pending.
        int copySize = Math.min(this.limit - this.pos, length);
        this.pendingLen = (length - copySize);
        this.pendingDist = distance;
        int start = this.pos - distance - 1;
        if (start < 0) {
            // The match starts before the wrap point of the circular buffer
            start += this.dictSize;
            int tmp = Math.min(this.dictSize - start, copySize);
            System.arraycopy(this.buf, start, this.buf, this.pos, tmp);
            this.pos += tmp;
            start = 0;
            copySize -= tmp;
            if (copySize == 0)
                return;
        }

        do {
            // Each chunk is at most pos - start bytes, so the source is already written. With
            // distance 0 and length 4, the chunks are 1, 2, then 1 byte, repeating one byte.
            int tmp = Math.min(copySize, this.pos - start);
            System.arraycopy(this.buf, start, this.buf, this.pos, tmp);
            this.pos += tmp;
            copySize -= tmp;
        } while (copySize > 0);

        if (this.full < this.pos)
            this.full = this.pos;
    }

    public void readInput(DataInputStream in, int len) throws IOException {
        // Copies at most up to the buffer end; limit is not consulted here.
        int copySize = Math.min(this.dictSize - this.pos, len);
        in.readFully(this.buf, this.pos, copySize);
        this.pos += copySize;
        if (this.full < this.pos)
            this.full = this.pos;
    }


    public void copyBufferTo(BufferPool pool) {
        pool.releaseByteArray(this.buf);
    }

    public void setLimit(int outMax) {
        // The limit never passes dictSize. With dictSize 8, pos 6 and outMax 5, the limit is 8, so
        // flush can drain the buffer before pos wraps.
        if (this.dictSize - this.pos <= outMax) {
            this.limit = this.dictSize;
        } else {
            this.limit = (this.pos + outMax);
        }
    }

    public boolean hasPending() {
        return this.pendingLen > 0;
    }

    public boolean hasSpace() {
        return this.pos < this.limit;
    }

    public void repeatPending() throws IOException {
        if (this.pendingLen > 0)
            copyMatch(this.pendingDist, this.pendingLen);
    }

    public void reset() {
        this.readPos = 0;
        this.pos = 0;
        this.full = 0;
        this.limit = 0;
        // getByte(0) right after reset wraps to this index, so it reads 0 rather than an earlier
        // byte.
        this.buf[(this.dictSize - 1)] = 0;
    }
}
