package unnamed;

/**
 * The kind of key an EncryptedPayload holds; UNKNOWN until it is set.
 */
public enum KeyType {
    UNKNOWN
}
