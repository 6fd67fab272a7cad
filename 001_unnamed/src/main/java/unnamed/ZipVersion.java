/*
 * Maps named ZIP feature levels to their numeric version values, stored once per constant and read
 * through getVersion.
 */
package unnamed;

public enum ZipVersion {

    DEFAULT(10),         // 默认版本

    DEFLATE_COMPRESSED(20), // 用Deflate方式压缩是最低版本

    ZIP_64_FORMAT(45),     // 支持ZIP64的最小版本

    AES_ENCRYPTED(51);      // 支持AES加密的最低版本

    public final int version;

    ZipVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
