package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/** An async timeout that closes the socket once it times out. */
public final class SocketAsyncTimeout extends xm3 {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        super();
        this.socket = socket;
    }

    /**
     * The original cause is kept so the underlying failure stays visible.
     */
    @Override public IOException newTimeoutException(IOException cause) {
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    /**
     * Closing the socket makes any read or write blocked on it fail, which ends the timed-out
     * call.
     */
    @Override public void timedOut() {
        try {
            socket.close();
        } catch (Exception e) {
            jn3.a().log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // An AssertionError is logged only when in3.a accepts it. Otherwise it is rethrown.
            if (in3.a(e)) {
                jn3.a().log(Level.WARNING, "Failed to close timed out socket " + socket, e);
            } else {
                throw e;
            }
        }
    }
}
