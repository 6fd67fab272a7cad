/*
 * Checked IOException subtype for image read and write failures, carrying an optional detail
 * message. Callers can catch it on its own or as any IOException.
 */
package unnamed;

import java.io.IOException;

public class ImageIOException extends IOException {
    public static final long serialVersionUID = 3L;

    public ImageIOException() {
        super();
    }

    /**
     * @param detailMessage exception detail message
     */
    public ImageIOException(String detailMessage) {
        super(detailMessage);
    }
}
