/*
 * Describes a zip extra field that carries no data. write throws ZipException for any nonzero
 * length, getCentralDirectory returns HEADER_ID, the other two-byte getters return ZERO, and both
 * byte getters return EMPTY.
 */
package unnamed;

import java.util.zip.ZipException;

public final class JarMarkerExtraField implements ZipSource {
    /**
     * This one array instance is returned by both getData and getExtra.
     */
    public static final byte[] EMPTY = new byte[0];

    static {
        new JarMarkerExtraField();
    }

    public static final TwoByteValue HEADER_ID = new TwoByteValue(0xcafe);
    public static final TwoByteValue ZERO = new TwoByteValue(0);

    @Override
    public void write(byte[] dataBytes, int index, int byteLength) throws ZipException {
        if (byteLength != 0) {
            throw new ZipException("JarMarker doesn't expect any dataBytes");
        }
    }

    @Override
    public TwoByteValue getLocalHeader() {
        return ZERO;
    }

    @Override
    public TwoByteValue getEndRecord() {
        return ZERO;
    }

    @Override
    public TwoByteValue getCentralDirectory() {
        return HEADER_ID;
    }

    @Override
    public byte[] getData() {
        return EMPTY;
    }

    @Override
    public byte[] getExtra() {
        return EMPTY;
    }
}
