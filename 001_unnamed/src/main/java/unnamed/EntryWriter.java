package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Reads the data of archive entries and writes it into a given stream.
 */

public class EntryWriter {
    public final DataSource source;

    public OutputStream outputStream;

    public DecryptingStream cipherStream;
    public ArchiveFileHeader currentHeader;
    // CRC of the data written to the output stream
    public long crc;
    // CRC of the data read for the current entry
    public long dataCrc;

    public boolean discard;

    public boolean hashSkipped;

    public long remainingBytes;

    public long totalBytes;

    public long bytesRead;

    public EntryWriter(DataSource b) {
        source = b;
    }

    /**
     * Both CRCs start at -1 (all bits set), the usual CRC seed. The part CRC is later compared
     * against the complement of the stored value.
     */
    public void reset(OutputStream stream) {
        outputStream = stream;
        remainingBytes = 0;

        discard = false;

        hashSkipped = false;
        totalBytes = 0;
        bytesRead = 0;

        // initialize the CRC value
        dataCrc = -1;
        crc = -1;
        currentHeader = null;
    }

    public void writeAndHash(byte[] buffer, int offset, int count) throws IOException {
        // With discard set nothing is written, but the bytes are still counted and hashed.
        if (!discard) {
            outputStream.write(buffer, offset, count);
        }
        totalBytes += count;

        // check whether the CRC checksum needs to be calculated
        if (!hashSkipped) {
            if (source.useShortCrc()) {
                // calculate the CRC checksum
                crc = CrcUtil.updateCrc16((short) crc, Arrays.copyOfRange(buffer, offset, offset + count), count);
            } else {
                // calculate the CRC checksum
                crc = CrcUtil.updateCrc32((int) crc, buffer, offset, count);
            }
        }
    }

    public long getCrc() {
        return crc;
    }

    public void openEntry(ArchiveFileHeader header) throws IOException, WrappedException {
        // compute the file start offset
        long fileOffset = header.getPosition() + header.dosTimeToDate(source.getFormat());
        remainingBytes = header.getPackedSize();

        // seek to the start of the entry data
        source.getInputStream().seek(fileOffset);
        // creates a stream
        cipherStream = new DecryptingStream(source.getInputStream());
        currentHeader = header;
        bytesRead = 0;
        // dataCrc restarts for each part, so the check below covers one part only.
        dataCrc = -1;

        if (header.isEncrypted()) {
            // The cipher is built from the password and the header's extra bytes. Any failure
            // surfaces as ApiException2.
            try {
                Cipher cipher =
                        PasswordCipherFactory.createDecryptCipher(source.getPassword(), header.getExtraBytes());
                cipherStream.setCipher(cipher);
            } catch (Exception e) {
                throw new ApiException2(e);
            }
        }
    }


    public ArchiveFileHeader getCurrentHeader() {
        return currentHeader;
    }


    public int readData(byte[] buffer, int offset, int size) throws IOException, WrappedException {
        int off = offset;
        int len = size;
        int totalCount = 0;
        // number of bytes of the last read
        int bytesRead = 0;
        // Without hasComment, one pass is made. Example: asking for 100 bytes with 40 left returns
        // 40. With hasComment the loop opens the next part and keeps filling.
        while (len > 0) {
            // read no more than what is left of the current part
            int n = len > remainingBytes ? (int) remainingBytes : len;
            bytesRead = cipherStream.read(buffer, off, n);
            // A short stream throws EOFException instead of returning -1.
            if (bytesRead < 0) {
                throw new EOFException();
            }
            if (currentHeader.hasComment()) {
                // calculate the file CRC checksum
                dataCrc = CrcUtil.updateCrc32((int) dataCrc, buffer, off, bytesRead);
            }

            totalCount += bytesRead;
            // update the parameters
            len -= bytesRead;
            off += bytesRead;
            remainingBytes -= bytesRead;
            this.bytesRead += bytesRead;

            source.addProcessedBytes(bytesRead);

            // all data of this part has been read, move on to the next chunk
            if (remainingBytes == 0 && currentHeader.hasComment()) {
                StreamFilter chunk = source.getStreamFilter();

                // return next chunk
                DataChunk v = chunk.filter(source, source.getCurrentVolume());
                if (v == null) {
                    // -1 ends the read when there is no next chunk, the handler rejects it, or no
                    // further header exists.
                    return -1;
                }

                ArchiveFileHeader summary2 = getCurrentHeader();

                // verify the data CRC of the finished part
                if (summary2.getHostOs() >= 20 && summary2.getAddSize() != -1 && getDataCrc() != ~summary2.getAddSize()) {
                    throw new CrcMismatchException();
                }

                ChunkHandler b = source.getChunkHandler();
                // process the chunk, if returned
                if (b != null) {
                    if (!b.accept(v)) {
                        return -1;
                    }
                }
                source.setCurrentChunk(v);
                // obtain the next file header
                ArchiveFileHeader h2 = source.nextFileHeader();
                if (h2 == null) {
                    return -1;
                }
                // reads the next file in
                openEntry(h2);
            } else {
                break;
            }
        }
       return bytesRead == -1 ? bytesRead : totalCount;
    }

    public long getDataCrc() {
        return dataCrc;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }
}
