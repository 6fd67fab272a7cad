/*
 * Holds ZIP signature byte arrays as public constants, all filled once by the static initializer
 * when the class loads, so any reader sees them already set; subclasses extend the stream base
 * through the protected constructor.
 */
package unnamed;


import java.io.FilterOutputStream;

/**
 * zip输出流的相关工具
 */

public class ZipOutputWriter extends FilterOutputStream {
    // ZIP format header IDs
    /**
     * 本地文件头标签
     */
    public static final byte[] localHeaderSig;
    /**
     * 中心目录头
     */
    public static final byte[] centralDirSig;
    /**
     * 中心目录结尾标签
     */
    public static final byte[] endOfCentralDirSig;
    /**
     * Zip64 中心目录结尾标签
     */
    public static final byte[] zip64EndSig;
    /**
     * Zip64 中心目录定位器标签
     */
    public static final byte[] zip64LocatorSig;

    static {
        // 结果未使用
        ZipLong.toBytes(1L);
        localHeaderSig = ZipLong.LOCAL_FILE_HEADER_SIGNATURE.getBytes();
        // 结果未使用
        ZipLong.DATA_DESCRIPTOR_SIGNATURE.getBytes();
        centralDirSig = ZipLong.CENTRAL_FILE_HEADER_SIGNATURE.getBytes();
        // The three end-record signatures come from numeric literals converted with
        // ZipLong.toBytes, not from named ZipLong constants.
        endOfCentralDirSig = ZipLong.toBytes(101010256L);
        zip64EndSig = ZipLong.toBytes(101075792L);
        zip64LocatorSig = ZipLong.toBytes(117853008L);
    }

    /**
     * Protected constructor
     */
    protected ZipOutputWriter() {
        // Passes null as the wrapped stream, so no underlying stream is attached by this
        // constructor.
        super(null);
    }
}
