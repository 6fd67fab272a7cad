/*
 * Wraps an input stream and splices a fixed header, ending in the chosen orientation byte, in
 * right after the first two source bytes. bytesRead counts bytes handed to the caller and picks
 * where each position comes from. Positions 0–1 come from the wrapped stream, 2–30 from the 29
 * EXIF_HEADER bytes, and 31 is the orientation. From 32 on, reading resumes at byte 2 of the
 * wrapped stream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class for adding Exif data to a jpeg stream.
 */
public final class ExifOrientationStream extends FilterInputStream {
    public static final byte[] EXIF_HEADER = new byte[] {
            (byte) 0xFF, (byte) 0xE1, 0x00, 0x1C, 0x45, 0x78, 0x69, 0x66, 0x00, 0x00,// header & len
            0x4D, 0x4D, 0x00, 0x00, 0x00, 0x00, 0x00,// big endian,reserved 0,
            // primary ifd offset
            0x08, 0x00, 0x01, // ifd entry count is  1.
            0x01, 0x12, 0x00, // ID 0x0112 is orientation.
            0x02, 0x00, 0x00, 0x00, 0x01, 0x00// data format 2, count 1.
    };

    public static final int EXIF_HEADER_LENGTH = EXIF_HEADER.length;

    /**
     * Position of the orientation byte: two pass-through bytes plus the header length.
     */
    public static final int EXIF_SEGMENT_END = EXIF_HEADER_LENGTH + 2;

    public final byte orientation;

    public int bytesRead;

    public ExifOrientationStream(InputStream in, int orientation) {
        super(in);
        // Accepts -1 to 8; the value is kept as one signed byte.
        if (orientation < -1 || orientation > 8) {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
        }
        this.orientation = (byte) orientation;
    }

    @Override
    public int read() throws IOException {
        int result;
        if (bytesRead < 2 || bytesRead > EXIF_SEGMENT_END) {
            result = super.read();
        } else if (bytesRead == EXIF_SEGMENT_END) {
            result = orientation;
        } else {
            result = EXIF_HEADER[bytesRead - 2] & 0xFF;
        }
        if (result != -1) {
            ++bytesRead;
        }
        return result;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes always come from the wrapped stream, whatever the position, and still
        // advance bytesRead.
        long skipped = super.skip(byteCount);
        if (skipped > 0) {
            bytesRead += (int) skipped;
        }
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int read;
        if (bytesRead > EXIF_SEGMENT_END) {
            read = super.read(buffer, offset, byteCount);
        } else if (bytesRead == EXIF_SEGMENT_END) {
            buffer[offset] = orientation;
            read = 1;
        } else if (bytesRead < 2) {
            // Asks the source only for the bytes left before position 2, so one call never crosses
            // into the header. Callers get short reads at each boundary: the header copy stops
            // before position 31, and the orientation comes back as a single byte.
            read = super.read(buffer, offset, 2 - bytesRead);
        } else {
            read = Math.min(EXIF_SEGMENT_END - bytesRead, byteCount);
            System.arraycopy(EXIF_HEADER, bytesRead - 2, buffer, offset, read);
        }
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }

    @Override
    public void mark(int readLimit) {
        // Rewinding is refused because bytesRead cannot be moved back together with the source.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void reset() throws IOException {
        throw new UnsupportedOperationException();
    }
}
