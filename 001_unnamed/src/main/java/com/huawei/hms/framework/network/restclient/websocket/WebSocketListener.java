package com.huawei.hms.framework.network.restclient.websocket;

import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.trans.ByteString;

/**
 * Every callback has an empty default body, so a subclass overrides only the events it needs. Text
 * and binary messages arrive through separate onMessage overloads, chosen by the String or
 * ByteString argument type.
 */
@Deprecated
public abstract class WebSocketListener {
    /**
     * Invoked when the web socket has been closed.
     */
    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    /**
     * Invoked when the web socket is closing.
     */
    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    /**
     * Invoked when a web socket has been accepted by the remote peer and may begin transmitting
     * messages.
     */
    public void onOpen(WebSocket webSocket, Response response) {
    }

    /**
     * Invoked when a text message has been received.
     */
    public void onMessage(WebSocket webSocket, String message) {
    }

    /**
     * Invoked when a binary message has been received.
     */
    public void onMessage(WebSocket webSocket, ByteString bytes) {
    }

    /**
     * Invoked when an error has occurred on the web socket.
     */
    public void onFailure(WebSocket webSocket, Throwable th, Response response) {

    }
}
