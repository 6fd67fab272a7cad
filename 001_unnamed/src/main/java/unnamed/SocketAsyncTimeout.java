/*
 * Okio AsyncTimeout tied to one socket. When the watchdog fires timedOut, closing the socket makes
 * any read or write blocked on it fail, and Okio reports that timeout through newTimeoutException
 * as a SocketTimeoutException. Any underlying cause is kept as its cause.
 */
package unnamed;

import java.util.logging.Logger;
import okio.AsyncTimeout;
import okio.Okio;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/** An async timeout that closes the socket once it times out. */
public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        super();
        this.socket = socket;
    }

    @Override public IOException newTimeoutException(IOException cause) {
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    /**
     * A failed close is only logged as a warning. An AssertionError is rethrown unless Okio
     * identifies it as the Android getsockname error, which is logged the same way.
     */
    @Override public void timedOut() {
        try {
            socket.close();
        } catch (Exception e) {
            Logger.getLogger("okio.Okio").log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            if (Okio.isAndroidGetsocknameError(e)) {
                Logger.getLogger("okio.Okio").log(Level.WARNING, "Failed to close timed out socket " + socket, e);
            } else {
                throw e;
            }
        }
    }
}
