package unnamed;

/**
 * Reordering constants changes their ordinal() values.
 */
public enum EncryptionMethod {

    NONE,

    /**
     * 使用 zip 标准加密方法
     */
    ZIP_STANDARD,

    ZIP_STANDARD_VARIANT_STRONG,

    AES

}
