package unnamed;

/**
 * Convert Throwable to ErrorCodeException
 *
 */
public class ExceptionConverter {
    /**
     * Returns the throwable itself if it is an ErrorCodeException, otherwise wraps it
     * in a new ErrorCodeException with error code 1000.
     *
     * @param throwable the exception that will be converted
     * @return ErrorCodeException
     */
    public static ErrorCodeException toAppException(Throwable throwable) {
        // An existing ErrorCodeException keeps its own code. Null is not an instance, so it is
        // wrapped with code 1000 like any other throwable.
        if (throwable instanceof ErrorCodeException) {
            return (ErrorCodeException) throwable;
        } else {
            return new ErrorCodeException(1000, throwable);
        }
    }
}
