/*
 * Device kinds, each carrying its own name as a string value.
 */
package unnamed;

public enum DeviceType {
    PHONE("PHONE"),
    PAD("PAD"),
    PC("PC"),
    UNKNOWN("UNKNOWN");
    
    public String value;

    private DeviceType(String value2) {
        this.value = value2;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Exact, case-sensitive match on the value; anything unmatched, null included, yields UNKNOWN
     * instead of throwing.
     */
    public static DeviceType fromValue(String value2) {
        DeviceType[] types = values();
        for (DeviceType type : types) {
            if (type.getValue().equals(value2)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
