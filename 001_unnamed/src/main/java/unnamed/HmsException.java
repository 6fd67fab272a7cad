package unnamed;

/**
 * A failure of the account kit (HMS) while getting a token, with its error code. Unlike
 * StInvalidException, the token itself may still be valid.
 */
public class HmsException extends Exception {
    private final int errorCode;

    public HmsException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "HmsException: code = " + errorCode + ", message = " + getMessage();
    }
}
