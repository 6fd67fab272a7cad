/*
 * Purpose bit masks; includesPurpose is true when every target bit is set, so ALL (15) includes
 * SIGN (12) but CRYPTO (3) does not.
 */
package unnamed;

public enum KeyPurpose {
    PURPOSE_CRYPTO(3), PURPOSE_SIGN(12), PURPOSE_ALL(15);

    public final int mask;

    private KeyPurpose(int mask) {
        this.mask = mask;
    }

    public static boolean includesPurpose(KeyPurpose transportKeyPurposeMask, KeyPurpose targetKeyPurpose) {
        int mask = transportKeyPurposeMask.mask;
        int purpose = targetKeyPurpose.mask;
        return (mask & purpose) == purpose;
    }

    public int getMask() {
        return this.mask;
    }
}
