/*
 * Unchecked-or-checked status follows BaseException; only passes the message through.
 */
package unnamed;

public class AppException extends BaseException {
    public AppException(String errMsg) {
        super(errMsg);
    }
}
