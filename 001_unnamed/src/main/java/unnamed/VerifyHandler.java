package unnamed;

/**
 * Verifies signed data for a credential (what SignerProvider hands out).
 */
public interface VerifyHandler {
}
