package unnamed;

public class SuppressedExceptionHandler extends PlatformSupport {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        // Both checks run before addSuppressed, so a null fails naming its parameter.
        ParameterChecks.checkNotNull(cause, "cause");
        ParameterChecks.checkNotNull(exception, "exception");
        cause.addSuppressed(exception);
    }
}
