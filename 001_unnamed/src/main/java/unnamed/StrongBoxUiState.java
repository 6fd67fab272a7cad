package unnamed;

/**
 * Which screen of the safe the entry flow shows: first run, setting up a new safe, unlocking,
 * or the opened safe.
 */
public enum StrongBoxUiState {
    UNKNOWN,
    STARTUP_UI,
    STARTUP_SECURITY_UI,
    LOGIN_UI,
    STRONG_BOX_UI
}
