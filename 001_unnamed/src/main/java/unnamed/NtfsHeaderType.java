/*
 * Maps the short header codes 256 to 261 to named kinds and back.
 */
package unnamed;

public enum NtfsHeaderType {
    EA_HEAD((short) 256),
    UO_HEAD((short) 257),
    MAC_HEAD((short) 258),
    BEEA_HEAD((short) 259),
    NTACL_HEAD((short) 260),
    STREAM_HEAD((short) 261);
    
    /**
     * Each constant has a distinct code, so the lookup in fromValue gives at most one match.
     */
    public final short value;

    private NtfsHeaderType(short value2) {
        this.value = value2;
    }

    public boolean matches(short value2) {
        return this.value == value2;
    }

    public short getValue() {
        return this.value;
    }

    /**
     * Tests the constants in declaration order; a value outside 256 to 261, such as 262 or 0,
     * returns null, so callers must handle a null result.
     */
    public static NtfsHeaderType fromValue(short value2) {
        if (EA_HEAD.matches(value2)) {
            return EA_HEAD;
        }
        if (UO_HEAD.matches(value2)) {
            return UO_HEAD;
        }
        if (MAC_HEAD.matches(value2)) {
            return MAC_HEAD;
        }
        if (BEEA_HEAD.matches(value2)) {
            return BEEA_HEAD;
        }
        if (NTACL_HEAD.matches(value2)) {
            return NTACL_HEAD;
        }
        if (STREAM_HEAD.matches(value2)) {
            return STREAM_HEAD;
        }
        return null;
    }
}
