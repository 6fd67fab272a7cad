package unnamed;

/**
 * Coded exception that always carries error code 1022 along with the given message.
 */
public class DeviceErrorException extends CodedException {
    public DeviceErrorException(String str) {
        super(1022L, str);
    }
}
