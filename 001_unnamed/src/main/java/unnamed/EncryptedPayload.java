package unnamed;

/**
 * Holds primary and secondary payload data together with a key type. The byte arrays are copied
 * whenever they are set or read.
 */
public class EncryptedPayload {
    /**
     * The fields are public. Reading or writing them directly skips the copying that the accessors
     * perform.
     */
    public byte[] primaryData;
    public byte[] secondaryData;
    /**
     * The type stays UNKNOWN until setType is called.
     */
    public KeyType type = KeyType.UNKNOWN;

    /**
     * Gets the key type of the payload.
     *
     * @return the key type of the payload.
     */
    public KeyType getType() {
        return type;
    }

    /**
     * Gets the secondary payload data.
     *
     * @return the secondary payload data.
     */
    public byte[] getSecondaryData() {
        // The getter returns the result of ByteArrayUtil.copy instead of the field, so callers do
        // not share the stored array.
        return ByteArrayUtil.copy(secondaryData);
    }

    /**
     * Gets the primary payload data.
     *
     * @return the primary payload data.
     */
    public byte[] getPrimaryData() {
        return ByteArrayUtil.copy(primaryData);
    }

    /**
     * Sets the type of this payload.
     *
     * @param type the type of this payload.
     */
    public void setType(KeyType type) {
        // The type is stored as given, with no check. A null value replaces UNKNOWN.
        this.type = type;
    }

    /**
     * Sets secondary data in this payload.
     *
     * @param secondaryData binary data.
     */
    public void setSecondaryData(byte[] secondaryData) {
        this.secondaryData = ByteArrayUtil.copy(secondaryData);
    }

    /**
     * Sets primary data in this payload.
     *
     * @param primaryData binary data.
     */
    public void setPrimaryData(byte[] primaryData) {
        this.primaryData = ByteArrayUtil.copy(primaryData);
    }
}
