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
     * @return ZipValue
     */
    ZipValue getEndRecord();

    /**
     * get localHeader
     * @return ZipValue
     */
    ZipValue getLocalHeader();

    /**
     * get centralDirectory
     * @return ZipValue
     */
    ZipValue getCentralDirectory();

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
