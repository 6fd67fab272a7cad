/*
 * Presents a new-API web socket through the deprecated WebSocket interface. Cancel, close, queue
 * size and text sends are forwarded unchanged, and their results are passed straight back. Only
 * the request and binary payloads need converting between the two type families.
 */
package com.huawei.hms.framework.network.restclient.proxy.old2new;

import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.trans.ByteString;
import com.huawei.hms.framework.network.restclient.proxy.new2old.ProxyRequest;
import com.huawei.hms.framework.network.restclient.websocket.WebSocket;

public class ProxyWebSocket implements WebSocket {
    public final com.huawei.hms.network.httpclient.websocket.WebSocket webSocket;

    public ProxyWebSocket(com.huawei.hms.network.httpclient.websocket.WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    @Override
    public void cancel() {
        webSocket.cancel();
    }

    @Override
    public boolean close(int code, String reason) {
        return webSocket.close(code, reason);
    }

    @Override
    public long queueSize() {
        return webSocket.queueSize();
    }

    @Override
    public Request request() {
        // The wrapped socket's request is converted to the old Request type on every call.
        com.huawei.hms.network.httpclient.Request request = webSocket.request();
        return ProxyRequest.request2Old(request);
    }

    @Override
    public boolean send(String text) {
        return webSocket.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        // The old interface takes a ByteString but the wrapped socket takes a byte array, so the
        // payload is unpacked with toByteArray before sending.
        return webSocket.send(bytes.toByteArray());
    }
}
