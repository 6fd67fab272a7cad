/*
 * Carries an integer error code together with the message and cause of an SMB failure, and offers
 * static helpers that turn jcifs exceptions from both the smb and smb1 packages into such codes.
 * handleSmbException is the entry point: it checks for authentication failures on the exception
 * and on its root cause, then for network and server failures, and finally falls back to an
 * unknown-host or generic code. For any non-null input it ends by throwing. handleAuthException
 * and handleNetworkException throw only for the cases they recognise and otherwise return, which
 * is how control passes on to the next check. describe builds a log string that shows the NT
 * status in hex.
 */
package unnamed;

import android.text.TextUtils;

import java.net.UnknownHostException;

import jcifs.smb.SmbAuthException;
import jcifs.smb1.smb1.SmbException;
import jcifs.util.Hexdump;

public class SambaException extends Exception {
    public final int errorCode;

    /**
     * The code is kept in errorCode, while message and cause go to Exception, so getMessage and
     * getCause return them.
     */
    public SambaException(int errorCode, Throwable cause, String msg) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    /**
     * Returns null for null input. The message used for comparison comes from the cause when there
     * is one, else from the exception. For either jcifs SmbException type the NT status is
     * appended as eight hex digits, and the exception's own message is added only when it differs
     * from that comparison message. The finished text passes through SambaStorage.sanitize before
     * being returned.
     */
    public static String describe(Exception exception) {
        if (null != exception) {
            final StringBuilder builder = new StringBuilder();
            final String msg;
            Throwable cause = exception.getCause();
            if (null != cause) {
                msg = cause.getMessage();

                builder.append("cause : ").append(cause);
            } else {
                msg = exception.getMessage();
                builder.append("exception : ").append(exception);
            }
            if (exception instanceof jcifs.smb1.smb1.SmbException) {
                final jcifs.smb1.smb1.SmbException ex = (jcifs.smb1.smb1.SmbException) exception;
                builder.append(" ; code : ").append(Hexdump.toHexString(ex.getNtStatus(), 8));
                if (!TextUtils.equals(msg, ex.getMessage())) {
                    builder.append(" ; msg : ").append(ex.getMessage());
                }
            }
            if (exception instanceof jcifs.smb.SmbException) {
                final jcifs.smb.SmbException ex = (jcifs.smb.SmbException) exception;
                builder.append(" ; code : ").append(Hexdump.toHexString(ex.getNtStatus(), 8));
                if (!TextUtils.equals(msg, ex.getMessage())) {
                    builder.append(" ; msg : ").append(ex.getMessage());
                }
            }
            return SambaStorage.sanitize(builder.toString());
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Reads the NT status of an smb or smb1 exception.
     */
    public static int getNtStatus(Throwable exception) {
        // Any other throwable, null included, returns this starting value unchanged; a failure
        // while reading the status is logged and also leaves it unchanged.
        int errorCode = -1073741427;
        try {
            if (exception instanceof jcifs.smb.SmbException) {
                errorCode = ((jcifs.smb.SmbException) exception).getNtStatus();
            } else if (exception instanceof jcifs.smb1.smb1.SmbException) {
                errorCode = ((jcifs.smb1.smb1.SmbException) exception).getNtStatus();
            }
        } catch (Exception ex) {
            FilesLogger.logError("SambaException", "handleSmbAuthException-Exception: " + describe(ex));
        }

        return errorCode;
    }

    public static Throwable getRootCause(Exception exception) {
        if (null == exception) {
            return null;
        }
        // Starts with the plain cause and replaces it with the jcifs root cause for either
        // SmbException type, so for those types the result can lie deeper than getCause.
        Throwable rootErr = exception.getCause();
        if (exception instanceof jcifs.smb.SmbException) {
            rootErr = ((jcifs.smb.SmbException) exception).getRootCause();
        } else if (exception instanceof jcifs.smb1.smb1.SmbException) {
            rootErr = ((jcifs.smb1.smb1.SmbException) exception).getRootCause();
        }

        return rootErr;
    }

    /**
     * Maps an authentication failure to a SambaException.
     */
    public static void handleAuthException(Throwable exception) throws SambaException {
        // Throws only for logon failure, for access denied, and for NT_STATUS_UNSUCCESSFUL when
        // the text contains Login failed. Every other status is just logged and the method
        // returns, so callers have to keep classifying. The argument must not be null, since its
        // toString is read.
        int errCode = getNtStatus(exception);
        String msg = exception.toString();
        if (errCode == -1073741715) {
            // NT_STATUS_LOGON_FAILURE
            FilesLogger.logInfo("SambaException", "handleSmbAuthException-NT_STATUS_LOGON_FAILURE");
            throw new SambaException(-6, exception, msg);
        } else if (errCode == -1073741790) {
            // NT_STATUS_ACCESS_DENIED
            FilesLogger.logInfo("SambaException", "handleSmbAuthException-NT_STATUS_ACCESS_DENIED");
            throw new SambaException(-4, exception, msg);
        } else {
            if (errCode == -1073741823) {
                FilesLogger.logInfo("SambaException", "handleSmbAuthException-NT_STATUS_UNSUCCESSFUL");
                if (msg.contains("Login failed")) {
                    throw new SambaException(-6, exception, msg);
                }
            }

            FilesLogger.logInfo("SambaException", "handleSmbAuthException-errorCode:" + errCode);
        }
    }

    /**
     * Converts an smb related exception into a SambaException and throws it.
     */
    public static void handleSmbException(Exception exception) throws SambaException {
        // Null input returns without throwing. Any other input ends in a thrown SambaException,
        // since each check below either throws or falls through to the final unknown-host or
        // generic branch.
        if (null == exception) {
            return;
        }

        if (exception instanceof SambaException) {
            // An existing SambaException is thrown again as a new one with the same code and
            // message, but its cause is the original's cause rather than the original itself.
            SambaException exp = (SambaException) exception;
            throw new SambaException(exp.getErrorCode(), exception.getCause(), exception.getMessage());
        }

        // handle user auth issue first
        if (exception instanceof SmbAuthException
                || exception instanceof jcifs.smb1.smb1.SmbAuthException) {
            handleAuthException(exception);
        }

        String msg = exception.toString();
        FilesLogger.logInfo("SambaException", "handleSmbException start");
        Throwable rootErr = getRootCause(exception);

        // The root cause is checked as well, because an authentication failure can arrive wrapped
        // inside another exception.
        if (rootErr instanceof SmbAuthException
                || rootErr instanceof jcifs.smb1.smb1.SmbAuthException) {
            handleAuthException(rootErr);
        }

        if (exception instanceof jcifs.smb.SmbException
                || exception instanceof SmbException
                || rootErr instanceof jcifs.smb.SmbException
                || rootErr instanceof SmbException) {
            handleNetworkException(exception, rootErr);
        }

        // Reached only when no earlier handler threw: an UnknownHostException root cause gives -5
        // and anything else gives -3, with the root cause attached as the cause.
        if (rootErr instanceof UnknownHostException) {
            FilesLogger.logInfo("SambaException", "handleSmbException-UnknownHostException");
            throw new SambaException(-5, rootErr, msg);
        } else {
            throw new SambaException(-3, rootErr, msg);
        }
    }

    /**
     * Maps network and server errors to a SambaException.
     *
     * @param exception the exception to inspect
     * @param rootErr its root cause, may be null
     */
    public static void handleNetworkException(Throwable exception, Throwable rootErr) throws SambaException {
        // Without Wi-Fi every error maps to -1 before the NT status or the message is looked at.
        // The exception must not be null, since its toString is read.
        String msg = exception.toString();
        String rootMsg = rootErr != null ? rootErr.toString() : "";
        if (TextUtils.isEmpty(rootMsg)) {
            rootMsg = "";
        }

        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (!CommonUtil.isWifiConnected(null)) {
            FilesLogger.logInfo("SambaException", "handleSmbException-ErrCode.ERR_BAD_NETWORK");
            throw new SambaException(-1, exception, msg);
        } else {
            int errCode = getNtStatus(exception);
            if (errCode == -1073741616) {
                // NT_STATUS_REQUEST_NOT_ACCEPTED
                FilesLogger.logInfo("SambaException", "handleSmbException-NT_STATUS_REQUEST_NOT_ACCEPTED");
                throw new SambaException(-12, exception, msg);
            } else if (errCode == -1073741276) {
                // NT_STATUS_PASSWORD_MUST_CHANGE
                FilesLogger.logInfo("SambaException", "handleSmbException-NT_STATUS_PASSWORD_MUST_CHANGE");
                throw new SambaException(-6, exception, msg);
            } else {
                // The message text decides the remaining cases in a fixed order. A message
                // containing Failed to connect with a root message containing Connection timeout
                // maps to the timeout code -2 rather than -8, because the timeout test runs first.
                boolean isTimeOut = msg.contains("timeout");
                if (!isTimeOut) {
                    isTimeOut = msg.contains("Failed to connect") && rootMsg.contains("Connection timeout");
                }

                if (!isTimeOut) {
                    isTimeOut = msg.contains("timeout waiting for response to SmbComSessionSetupAndX");
                }

                if (isTimeOut) {
                    FilesLogger.logInfo("SambaException", "handleSmbException-ErrCode.ERR_NETWORK_TIMEOUT");
                    throw new SambaException(-2, exception, msg);
                } else if (msg.contains("Failed to connect")) {
                    FilesLogger.logInfo("SambaException", "handleSmbException-ErrCode.ERR_NO_CONNECT_TO_SERVER");
                    throw new SambaException(-8, exception, msg);
                } else if (msg.contains("The network name cannot be found")) {
                    FilesLogger.logInfo("SambaException", "handleSmbException-The network name cannot be found");
                    throw new SambaException(-9, exception, msg);
                } else {
                    boolean isUnknowHost = msg.contains("UnknownHostException") || rootMsg.contains("UnknownHostException");
                    if (isUnknowHost) {
                        FilesLogger.logInfo("SambaException", "handleSmbException-UnknownHostException");
                        throw new SambaException(-5, exception, msg);
                    } else {
                        // If this last test also fails, the method returns normally and
                        // handleSmbException goes on to its final mapping.
                        if (rootErr instanceof UnknownHostException) {
                            FilesLogger.logInfo("SambaException", "handleSmbException-ErrCode.ERR_UNKNOWN_HOST");
                            throw new SambaException(-5, exception, msg);
                        }
                    }
                }
            }
        }
    }

}
