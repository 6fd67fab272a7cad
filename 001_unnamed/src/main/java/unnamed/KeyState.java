package unnamed;

/**
 * The state of a secret key held in SecureData; a new holder starts UNKNOWN.
 */
public enum KeyState {
    UNKNOWN
}
