package unnamed;

public interface SignerProvider {
    /**
     * Method to return the signature handler.
     *
     * @return the signature handler.
     * @throws AppException Thrown when the handler cannot be created.
     */
    SignHandler getSignHandler() throws AppException;

    /**
     * Method to return the signature verify handler.
     *
     * @return the signature verify handler.
     * @throws AppException Thrown when the handler cannot be created.
     */
    VerifyHandler getVerifyHandler() throws AppException;
}
