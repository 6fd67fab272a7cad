package unnamed;

/**
 * Aes Versions
 */
public enum AesVersion {
    ONE(1),
    TWO(2);

    public int version;

    AesVersion(int version) {
        this.version = version;
    }

    /**
     * Linear scan over the values; any number other than 1 or 2 throws CryptoException.
     */
    public static AesVersion fromVersion(int version) throws CryptoException {
        for (AesVersion v : AesVersion.values()) {
            if (v.version == version) {
                return v;
            }
        }
        throw new CryptoException("Unsupported Aes version");
    }

    public int getVersion() {
        return version;
    }
}
