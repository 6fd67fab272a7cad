/*
 * Lists protocol versions; isOld tests for OLD, so null gives false.
 */
package unnamed;

public enum ProtocolVersion {
    OLD,

    V4,

    V5;

    public static boolean isOld(ProtocolVersion v) {
        return v == OLD;
    }
}
