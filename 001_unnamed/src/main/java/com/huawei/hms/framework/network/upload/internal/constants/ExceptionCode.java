/*
 * Maps upload failures to integer error codes: general runtime codes in the 1100s and
 * network-failure codes from 110200 to 110225. getErrorCodeFromException sorts an IOException by
 * its type. For socket timeouts it calls getErrorCodeSocketTimeout, which uses
 * checkExceptionContainsKey and checkStrContainsKey to search the exception message, then each
 * stack frame, for "connect", "read" or "write". getErrorCodeFromMsg instead sorts a message by
 * known phrases. isNetworkException tells whether a code belongs to the network group.
 */
package com.huawei.hms.framework.network.upload.internal.constants;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public class ExceptionCode {
    /**
     * 运行是抛出的错误码
     */
    public static final int UNKNOW_ERROR = 1100;
    public static final int TASK_BE_INTERRUPTED = 1101;
    public static final int NETWORK_IO_EXCEPTION = 1102;
    public static final int CHECK_TASK_FAILED = 1103;
    public static final int CHECK_FILE_HASH_FAILED = 1104;
    public static final int CHECK_FILE_SIZE_FAILED = 1105;
    public static final int LOAD_SLICE_FROMDB_FAILED = 1106;
    public static final int CREATE_UPLOAD_FILE_FAILED = 1107;
    public static final int LOCAL_SPACE_NOT_ENOUGH = 1108;
    public static final int FILE_IO_EXCEPTION = 1109;
    public static final int SERVER_EXCEPTION = 1110;
    public static final int UPLOAD_TOO_SLOW = 1111;

    /**
     * 网络连接失败时返回的错误码
     */
    public static final int NETWORK_READ_TIMEOUT = 110200;
    public static final int UNEXPECTED_EOF = 110201;
    public static final int UNABLE_TO_RESOLVE_HOST = 110202;
    public static final int READ_ERROR = 110203;
    public static final int CONNECTION_RESET = 110204;
    public static final int CONNECTION_ABORT = 110205;
    public static final int CONNECT_FAILED = 110206;
    public static final int ROUTE_FAILED = 110207;
    public static final int NETWORK_UNREACHABLE = 110208;
    public static final int CONNECTION_REFUSED = 110209;
    public static final int SSL_EXCEPTION = 110210;
    public static final int SSL_HANDSHAKE_EXCEPTION = 110211;
    public static final int SSL_PEERUNVERIFIED_EXCEPTION = 110212;
    public static final int INTERRUPT_EXCEPTION = 110213;
    public static final int INTERRUPT_CONNECT_CLOSE = 110214;
    public static final int SOCKET_CLOSE = 110215;
    public static final int SOCKET_CONNECT_TIMEOUT = 110221;
    public static final int SOCKET_READ_TIMEOUT = 110223;
    public static final int SOCKET_WRITE_TIMEOUT = 110225;

    /**
     * These keys are both passed to checkExceptionContainsKey and compared in the switch of
     * getErrorCodeSocketTimeout, so the two uses stay in step. They must be lowercase, because the
     * searched text is lowercased first.
     */
    private static final String CONNECT = "connect";
    private static final String READ = "read";
    private static final String WRITE = "write";

    /**
     * 是否网络错误
     *
     * @param state 状态码
     * @return true 是网络错误
     */
    public static boolean isNetworkException(int state) {
        // NETWORK_IO_EXCEPTION (1102) lies outside the 110200–110225 range, so it is tested on its
        // own. For example, 1102 and 110216 give true, while 1109 and 110300 give false.
        if (state == NETWORK_IO_EXCEPTION) {
            return true;
        } else if (state < NETWORK_READ_TIMEOUT || state > SOCKET_WRITE_TIMEOUT) {
            return false;
        }
        return true;
    }

    /**
     * 获取具体的网络异常错误码
     *
     * @param exception 网络异常信息
     * @param exceptionStr 异常描述
     * @return 错误码
     */
    public static int getErrorCodeFromException(IOException exception, String exceptionStr) {
        if (exception instanceof SSLProtocolException) {
            return SSL_EXCEPTION;
        }
        // SocketTimeoutException is a subclass of InterruptedIOException, so this test must come
        // before the InterruptedIOException branch. Otherwise timeouts would get the interrupt
        // codes.
        if (exception instanceof SocketTimeoutException) {
            return getErrorCodeSocketTimeout(exception);
        }
        if (exception instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (exception instanceof NoRouteToHostException) {
            return ROUTE_FAILED;
        }
        if (exception instanceof SSLHandshakeException) {
            return SSL_HANDSHAKE_EXCEPTION;
        }
        if (exception instanceof SSLPeerUnverifiedException) {
            return SSL_PEERUNVERIFIED_EXCEPTION;
        }
        if (exception instanceof UnknownHostException) {
            return UNABLE_TO_RESOLVE_HOST;
        }
        if (exception instanceof InterruptedIOException) {
            // Only this branch reads exceptionStr, so a null string throws NullPointerException
            // only for interrupted I/O. The match is case-sensitive.
            if (exceptionStr.contains("connection has been shut down")) {
                return INTERRUPT_CONNECT_CLOSE;
            }

            return INTERRUPT_EXCEPTION;
        }
        // Any other IOException gets the generic network code, and so does a null exception, since
        // instanceof is false for null.
        return NETWORK_IO_EXCEPTION;
    }

    /**
     * 获取错误码方法二
     */
    public static int getErrorCodeFromMsg(String message) {
        // This default survives only when the message contains "dns failed from local" and none of
        // the earlier phrases. Any other unmatched message gets NETWORK_IO_EXCEPTION. The phrases
        // are tested in order and matched case-sensitively, so "Connection reset" does not match.
        // A message with both "read error" and "connection reset" gives READ_ERROR.
        int errorCode = UNABLE_TO_RESOLVE_HOST;
        if (message.contains("unexpected end of stream")) {
            errorCode = UNEXPECTED_EOF;
        } else if (message.contains("unable to resolve host")) {
            errorCode = UNABLE_TO_RESOLVE_HOST;
        } else if (message.contains("read error")) {
            errorCode = READ_ERROR;
        } else if (message.contains("connection reset")) {
            errorCode = CONNECTION_RESET;
        } else if (message.contains("software caused connection abort")) {
            errorCode = CONNECTION_ABORT;
        } else if (message.contains("failed to connect to")) {
            errorCode = CONNECT_FAILED;
        } else if (message.contains("no route to host ")) {
            errorCode = ROUTE_FAILED;
        } else if (message.contains("network is unreachable")) {
            errorCode = NETWORK_UNREACHABLE;
        } else if (message.contains("connection refused")) {
            errorCode = CONNECTION_REFUSED;
        } else if (message.contains("socket closed")) {
            errorCode = SOCKET_CLOSE;
        } else if (message.contains("connection timed out")) {
            errorCode = SOCKET_CONNECT_TIMEOUT;
        } else if (!message.contains("dns failed from local")) {
            errorCode = NETWORK_IO_EXCEPTION;
        }
        return errorCode;
    }

    /**
     * 获取socket超时异常具体错误码
     */
    public static int getErrorCodeSocketTimeout(IOException exception) {
        // The default of 110200 is kept when no key is found: checkExceptionContainsKey then
        // returns "" and the switch falls through to default. For example, the message "Read timed
        // out" is lowercased to "read timed out", matches "read", and gives 110223.
        int errorCode = NETWORK_READ_TIMEOUT;
        String socketTimeout =
            checkExceptionContainsKey(exception, CONNECT, READ, WRITE);
        switch (socketTimeout) {
            case CONNECT:
                errorCode = SOCKET_CONNECT_TIMEOUT;
                break;
            case READ:
                errorCode = SOCKET_READ_TIMEOUT;
                break;
            case WRITE:
                errorCode = SOCKET_WRITE_TIMEOUT;
                break;
            default:
                // do nothing
        }
        return errorCode;
    }

    /**
     * 校验异常中是否有关键字
     *
     * @param exception 异常内容
     * @param keys 关键字
     * @return 匹配到的关键字
     */
    public static String checkExceptionContainsKey(Exception exception, String... keys) {
        // The message must not be null, or toLowerCase throws NullPointerException. The message is
        // checked first. If it names no key, each stack frame's text (class, method, file and
        // line) is checked in turn, so the frame where the timeout was raised can still classify
        // it.
        String result = checkStrContainsKey(exception.getMessage().toLowerCase(Locale.ROOT), keys);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        StackTraceElement[] stackTrace = exception.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            result = checkStrContainsKey(stackTraceElement.toString().toLowerCase(Locale.ROOT), keys);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        // When neither the message nor any frame matches, result still holds the "" from the last
        // check. This is also true when the stack trace is empty.
        return result;
    }

    /**
     * 校验str中是否包含关键字
     *
     * @param text 目标str
     * @param keys 关键字
     * @return 匹配到的关键字
     */
    public static String checkStrContainsKey(String text, String... keys) {
        // Returns the first key, in argument order, that text contains. Returns "" when none
        // matches or no keys are given.
        for (int i = 0; i < keys.length; i++) {
            // Keys match as plain substrings, so "read" also matches inside "already". When one
            // text holds both, "connect" wins over "read" because keys are tried in argument
            // order.
            if (text.contains(keys[i])) {
                return keys[i];
            }
        }
        return "";
    }

}
