/*
 * Maps zip compression method codes to enum constants. Each constant keeps its numeric code, and
 * fromValue scans all constants to turn a code read from data back into a constant, throwing when
 * no constant matches.
 */
package unnamed;

/*********************************
* zip文件的压缩方式
**********************************/
public enum CompressionMethod {
    STORE(0),
    DEFLATE(8),
    AES_INTERNAL_ONLY(99);

    public int value;

    /*********************************
    * 初始化CompressionMethod，参值0、8、99
    *************************************/
    CompressionMethod(int value) {
        this.value = value;
    }

    /*********************************************
    * 获取与其压缩方式匹配的枚举
    * params value:获取其固定值
    * return：返回值负责其匹配的枚举STORE(0)、DEFLATE(8)、AES_INTERNAL_ONLY(99)
    *********************************************/
    public static CompressionMethod fromValue(int value) throws CryptoException {
        for (CompressionMethod compressionMethod : CompressionMethod.values()) {
            if (compressionMethod.getValue() == value) {
                return compressionMethod;
            }
        }
        // Reached for any code other than 0, 8 or 99 (for example 12), so callers get a
        // CryptoException, never null.
        throw new CryptoException("Unknown compression method");
    }

    /**********************
    * 获取当前的固定值
    *********************/
    public int getValue() {
        return this.value;
    }
}
