/*
 * Checked exception that carries an integer status code along with its message. toString puts both
 * on one line.
 */
package unnamed;

/**
 * Exception carrying a status code.
 */
public class StInvalidException extends Exception {
    // Status code of the failure.
    public int code;

    public StInvalidException(int errCode, String msg) {
        super(msg);
        code = errCode;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        StringBuilder message = new StringBuilder();
        // The label printed here is a fixed literal, independent of the class name.
        message.append("HmsSTInvalidException: code = ").append(code).append(", ");
        message.append("message = ").append(getMessage());
        return message.toString();
    }
}
