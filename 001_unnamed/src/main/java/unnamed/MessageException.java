package unnamed;

/**
 * Exception carrying a message.
 */

public class MessageException extends BaseException {
    /**
     * constructor.
     *
     * @param logMessage message.
     */
    public MessageException(String logMessage) {
        // Passes the message to BaseException unchanged.
        super(logMessage);
    }

}
