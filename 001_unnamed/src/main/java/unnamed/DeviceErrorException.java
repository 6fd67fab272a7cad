/*
 * Coded exception that always uses code 1022 with the supplied message.
 */
package unnamed;

public class DeviceErrorException extends CodedException {
    public DeviceErrorException(String message) {
        super(1022L, message);
    }
}
