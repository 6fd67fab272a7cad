package unnamed;

/**
 * Signs data for a credential (what SignerProvider hands out).
 */
public interface SignHandler {
}
