/*
 * Builds a verifier from bytes, then checks other bytes with it.
 */
package unnamed;

public interface DataVerifier {
    DataVerifier fromData(byte[] data) throws VerificationException;

    boolean verify(byte[] data) throws VerificationException;
}
