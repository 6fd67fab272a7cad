package unnamed;

/**
 * 块信息.
 */
public class ByteBlockInfo {

    /**
     * 块起始位置.
     */
    public long offset;


    /**
     * 块大小.
     */
    public long length;


    /**
     * 块内容.
     */
    public byte[] payload;


    /**
     * 块的hash值.
     */
    public byte[] digest;

}
