package com.huawei.hms.framework.network.restclient.websocket;

import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.trans.ByteString;

/**
 * Old restclient web socket API. ProxyWebSocket implements it by forwarding each call to the
 * httpclient web socket, converting the request and binary payload types.
 */
@Deprecated
public interface WebSocket {
    /**
     * Cancels this web socket.
     */
    void cancel();

    /**
     * Requests the remote peer to close this web socket.
     */
    boolean close(int code, String reason);

    /**
     * Returns the number of bytes of message data that were queued using {@link #send(String)} or
     * {@link #send(ByteString)} and haven't been transmitted yet.
     */
    long queueSize();

    /**
     * Returns the original request that initiated this web socket.
     */
    Request request();

    /**
     * Attempts to send a text message over this web socket.
     */
    boolean send(String text);

    /**
     * Attempts to send the specified {@link ByteString} payload over this web socket as a
     * binary message.
     */
    boolean send(ByteString bytes);
}
