/*
 * Throwable carrying a numeric error code; because it extends Throwable directly it is checked,
 * and getMessage prefers the message copied from the cause.
 */
package unnamed;

public class ErrorCodeException extends Throwable {
    private static final long serialVersionUID = -7042077803516981008L;
    public final int code;
    public String message;

    public ErrorCodeException(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        String str = this.message;
        return str == null ? super.getMessage() : str;
    }

    public ErrorCodeException(int code, Throwable cause) {
        super(cause);
        this.code = code;
        this.message = cause.getMessage();
    }
}
