package unnamed;

import java.util.zip.ZipException;

/**
 * 压缩数据源
 * zip source
 *
 */
public interface ZipSource {

    /**
     * 写入数据
     * @param buffer data to write
     * @param start start seek position
     * @param length data length
     *
     * @throws ZipException throw exception
     */
    void write(byte[] buffer, int start, int length) throws ZipException;

    /**
     * get endRecord
     * @return TwoByteValue
     */
    TwoByteValue getEndRecord();

    /**
     * get localHeader
     * @return TwoByteValue
     */
    TwoByteValue getLocalHeader();

    /**
     * get centralDirectory
     * @return TwoByteValue
     */
    TwoByteValue getCentralDirectory();

    /**
     * get extra
     * @return byte[]
     */
    byte[] getExtra();

    /**
     * get data
     * @return byte[]
     */
    byte[] getData();
}
