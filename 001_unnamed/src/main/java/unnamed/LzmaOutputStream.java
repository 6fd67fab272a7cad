/*
 * Compresses bytes written to it and frames the output on the wrapped sink as a series of chunks,
 * each either range-coded or stored raw, followed by one 0x00 end byte. write feeds input into the
 * LzEncoder window through fillWindow, and whenever LzmaEncoder.encodeBlock returns true,
 * writeChunk picks the smaller form and emits its header and payload. The three need* flags carry
 * reset state from one chunk to the next, and pendingBytes counts input not yet emitted. ioError
 * keeps the first I/O failure, so later calls rethrow it. finishStream or close ends the stream
 * and returns the encoders and the window to the pool.
 */
package unnamed;

import java.io.IOException;

/**
 * LZMA Output Stream
 */
public class LzmaOutputStream extends StreamSink {

    /**
     * Cleared after the first chunk of either kind is written, so a dictionary reset is signalled
     * at most once; a non-empty preset dictionary clears it in the constructor so the preset data
     * stays usable.
     */
    public boolean needDictReset = true;
    public boolean needStateReset = true;
    public boolean needProps = true;

    public ByteArrayEncoder window;
    public LzmaEncoder rangeEncoder;
    public LzEncoder encoder;

    public final BufferPool pool;
    public final int propsByte;
    /**
     * Input bytes accepted by fillWindow but not yet covered by an emitted chunk; writeChunk
     * subtracts each chunk's unpacked size.
     */
    public int pendingBytes = 0;

    public StreamSink out;
    public boolean finished = false;
    public IOException ioError = null;

    /**
     * Reused header buffer: five bytes for a compressed chunk plus an optional properties byte, or
     * three bytes for a stored chunk.
     */
    public final byte[] chunkHeader = new byte[6];
    public final byte[] singleByte = new byte[1];

    public LzmaOutputStream(StreamSink out, LzmaProps lzmaProps, BufferPool pool) {
        if (out == null)
            throw new NullPointerException();

        this.pool = pool;
        this.out = out;

        window = new ByteArrayEncoder(65536, pool);
        int dictSize = lzmaProps.getDictSize();
        int padding = getPadding(dictSize);
        rangeEncoder = LzmaEncoder.create(
                window, lzmaProps.getLc(), lzmaProps.getLp(), lzmaProps.getPb(),
                lzmaProps.getNiceLength(), dictSize, padding,
                lzmaProps.getMatchFinderType(), lzmaProps.getDepthLimit(),
                lzmaProps.getAlgorithmMode(), pool);
        encoder = rangeEncoder.getLzEncoder();

        byte[] presetDict = lzmaProps.getPresetDictionary();
        if (presetDict != null && presetDict.length > 0) {
            encoder.presetDictionary(dictSize, presetDict);
            needDictReset = false;
        }

        // Packs the three literal and position parameters into one byte; lc=3, lp=0, pb=2 gives
        // (2*5+0)*9+3 = 93.
        propsByte = (lzmaProps.getPb() * 5 + lzmaProps.getLp()) * 9 + lzmaProps.getLc();
    }

    // extra space reserved in front of a dictionary smaller than 64 KiB
    public static int getPadding(int dictSize) {
        // A dictSize of 4096 gives 61440, so dictionary plus padding total 65536; a dictSize of
        // 65536 or more gives 0.
        return 65536 > dictSize ? 65536 - dictSize : 0;
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            if (!finished) {
                try {
                    // An IOException from the chunk-writing part of finishStream is already stored
                    // in ioError, so ignoring it here still rethrows it below after out is closed.
                    finishStream();
                } catch (IOException ignore) {
                }
            }

            try {
                out.close();
            } catch (IOException e) {
                if (ioError == null)
                    ioError = e;
            }

            // Once out is null, a second close skips finishing and closing and only rethrows any
            // stored error.
            out = null;
        }

        if (ioError != null)
            throw ioError;
    }

    @Override
    public void flush() throws IOException {
        if (ioError != null)
            throw ioError;
        if (finished)
            throw new StreamClosedException("Stream finished or closed");

        try {
            encoder.finishBlock();
            // Every pending byte is drained into chunks before out.flush, so each flush ends the
            // current chunk.
            while (pendingBytes > 0) {
                rangeEncoder.encodeBlock();
                writeChunk();
            }

            out.flush();
        } catch (IOException e) {
            ioError = e;
            throw e;
        }
    }

    public final void writeChunk() throws IOException {
        int compressedSize = window.size();

        int blockSize = rangeEncoder.getUnpackedSize();
        // The compressed form is used only if it saves more than two bytes: for 1000 input bytes,
        // 997 compressed bytes qualify (999 < 1000) and 998 do not.
        if (compressedSize + 2 < blockSize)
            writeLzmaChunk(blockSize, compressedSize);
        else {
            rangeEncoder.encodeChunk();
            // The unpacked size is read again after encodeChunk; that value is both written raw
            // and subtracted from pendingBytes.
            blockSize = rangeEncoder.getUnpackedSize();
            writeUncompressedChunks(blockSize);
        }

        pendingBytes -= blockSize;
        rangeEncoder.resetChunk();
        window.reset();
    }

    public final void finishStream() throws IOException {
        if (ioError != null)
            throw ioError;

        encoder.startBlock();
        try {
            while (pendingBytes > 0) {
                rangeEncoder.encodeBlock();
                writeChunk();
            }

            out.write(0x00);
        } catch (IOException e) {
            ioError = e;
            throw e;
        }

        finished = true;
        rangeEncoder.release(pool);
        rangeEncoder = null;
        encoder = null;

        window.flushInto(pool);
        window = null;
    }

    public final void writeLzmaChunk(int uncompressedSize, int compressedSize) throws IOException {
        boolean writeProps = needProps;
        // control byte: props + dict reset, props + state reset, state reset, or nothing reset
        int control = writeProps ? (needDictReset ? 224 : 192) : (needStateReset ? 160 : 128);

        // Sizes are stored minus one, and bits 16 and up go into the control byte: an uncompressed
        // size of 2097152 gives 0x1FFFFF, so 31 is ORed in and the next two bytes are 0xFF and
        // 0xFF.
        control |= (uncompressedSize - 1) >>> 16;
        chunkHeader[0] = (byte) control;
        chunkHeader[1] = (byte) ((uncompressedSize - 1) >>> 8);
        chunkHeader[2] = (byte) (uncompressedSize - 1);
        chunkHeader[3] = (byte) ((compressedSize - 1) >>> 8);
        chunkHeader[4] = (byte) (compressedSize - 1);

        if (writeProps) {
            chunkHeader[5] = (byte) propsByte;
            out.write(chunkHeader, 0, 6);
        } else
            out.write(chunkHeader, 0, 5);

        window.writeTo(out);

        // After a compressed chunk, later chunks need no properties and no resets until a stored
        // chunk sets needStateReset again.
        needProps = false;
        needStateReset = false;
        needDictReset = false;
    }

    public final void writeUncompressedChunks(int uncompressedSize) throws IOException {

        while (uncompressedSize > 0) {
            int chunkSize = Math.min(uncompressedSize, 65536);

            // Each stored chunk holds at most 65536 bytes, so 100000 bytes become chunks of 65536
            // and 34464; header value 1 also resets the dictionary and 2 does not.
            chunkHeader[0] = (byte) (needDictReset ? 1 : 2);
            chunkHeader[1] = (byte) ((chunkSize - 1) >>> 8);
            chunkHeader[2] = (byte) (chunkSize - 1);
            out.write(chunkHeader, 0, 3);

            encoder.writeUncompressed(out, uncompressedSize, chunkSize);
            uncompressedSize -= chunkSize;
            needDictReset = false;
        }

        // Forces the next compressed chunk to use control 160, unless properties are still
        // pending.
        needStateReset = true;
    }

    @Override
    public void write(int b) throws IOException {
        singleByte[0] = (byte) b;
        write(singleByte, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // The check offset + length < 0 catches int overflow that would otherwise slip past the
        // upper-bound check.
        if (offset < 0 || length < 0 || offset + length < 0 || offset + length > buffer.length)
            throw new IndexOutOfBoundsException();

        if (ioError != null)
            throw ioError;
        if (finished)
            throw new StreamClosedException("Stream finished or closed");

        while (length > 0) {
            try {
                int filled = encoder.fillWindow(buffer, offset, length);
                offset += filled;
                length -= filled;
                // fillWindow may take fewer bytes than offered; the loop retries with the rest,
                // and a chunk is written each time encodeBlock reports a full block.
                pendingBytes += filled;

                if (rangeEncoder.encodeBlock())
                    writeChunk();
            } catch (IOException e) {
                ioError = e;
                throw e;
            }
        }
    }
}
