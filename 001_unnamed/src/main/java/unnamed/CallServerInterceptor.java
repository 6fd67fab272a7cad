/*
 * Final interceptor step: sends one HTTP request over the chain's exchange and builds the response
 * from the server's reply. It writes the headers, then does one of four things with the body:
 * skips it, waits on an Expect: 100-continue reply, streams a duplex body, or writes and closes a
 * buffered body. It finishes the request unless the body is duplex, then reads the response
 * headers and skips an interim 100 response. It then attaches a body, which is empty for WebSocket
 * upgrades, and bars the connection from further exchanges when either side sent Connection:
 * close.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * Writes the request to the exchange and reads the server's response.
 */
public final class CallServerInterceptor implements Interceptor {
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public HttpResponse intercept(final Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // The cast requires the chain to be a RealInterceptorChain, because the exchange comes
        // from it. Any other Chain type throws ClassCastException.
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Exchange exchange = realInterceptorChain.getExchange();
        Intrinsics.checkNotNull(exchange);
        Request request = realInterceptorChain.request();
        RequestBody2 requestBody = request.body();
        // Taken before the headers go out, and recorded as sentRequestAtMillis on every response
        // built below, including a replacement after a 100.
        long sentRequestMillis = System.currentTimeMillis();
        exchange.writeRequestHeaders(request);

        boolean invokeStartEvent = true;
        HttpResponse.ResponseBuilder responseBuilder = null;
        // The body is skipped when the method does not permit one or when the request has none.
        if (!(HttpMethod.permitsRequestBody(request.method()) && requestBody != null)) {
            exchange.noRequestBody();
        } else {
            // With Expect: 100-continue, the headers are flushed and the response headers are read
            // before any body is sent. If that read yields a builder, the branch below sends no
            // body, and invokeStartEvent is cleared so the headers-start event fires only once.
            if (StringUtil.equals("100-continue",
                    request.header("Expect"), true)) {
                exchange.flushRequest();
                responseBuilder = exchange.readResponseHeaders(true);
                exchange.responseHeadersStart();
                invokeStartEvent = false;
            }
            if (responseBuilder != null) {
                exchange.noRequestBody();
                // When the body is skipped after an early response, the connection takes no new
                // exchanges unless it is multiplexed.
                if (!exchange.getConnection().isMultiplexed()) {
                    exchange.noNewExchangesOnConnection();
                }
            } else if (requestBody.isDuplex()) {
                // A duplex body is written to a sink that is not closed here. finishRequest is
                // also skipped for duplex bodies, so the request stays open while the response is
                // read.
                exchange.flushRequest();
                requestBody.writeTo(Okio.buffer(exchange.createRequestBody(request, true)));
            } else {
                BufferedSink bufferedSink = Okio.buffer(exchange.createRequestBody(request, false));
                requestBody.writeTo(bufferedSink);
                // Closing the buffered sink ends the body before finishRequest runs below.
                bufferedSink.close();
            }
        }
        if (requestBody == null || !requestBody.isDuplex()) {
            exchange.finishRequest();
        }
        // Reached when there was no Expect handshake, or when it produced no builder. The
        // invokeStartEvent flag keeps responseHeadersStart from firing twice.
        if (responseBuilder == null) {
            responseBuilder = exchange.readResponseHeaders(false);
            Intrinsics.checkNotNull(responseBuilder);
            if (invokeStartEvent) {
                exchange.responseHeadersStart();
                invokeStartEvent = false;
            }
        }
        HttpResponse response = responseBuilder
                .request(request)
                .handshake(exchange.getConnection().handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build();
        int code = response.code();
        // A 100 status is an interim response. The headers are read once more and the result
        // replaces it, keeping the original send time and taking a fresh receive time.
        if (code == 100) {
            HttpResponse.ResponseBuilder continueBuilder = exchange.readResponseHeaders(false);
            Intrinsics.checkNotNull(continueBuilder);
            if (invokeStartEvent) {
                exchange.responseHeadersStart();
            }
            response = continueBuilder.request(request).handshake(exchange.getConnection().handshake())
                    .sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
            code = response.code();
        }
        exchange.responseHeadersEnd(response);
        // A 101 response for a WebSocket gets an empty body. Every other response gets the
        // exchange's opened response body.
        if (this.forWebSocket && code == 101) {
            response = response.newBuilder()
                    .body(Util.EMPTY_RESPONSE)
                    .build();
        } else {
            response = response.newBuilder()
                    .body(exchange.openResponseBody(response))
                    .build();
        }
        // Connection: close on either the request or the response stops the connection from being
        // reused.
        if (StringUtil.equals("close", response.request().header("Connection"), true)
                || StringUtil.equals("close",
                HttpResponse.header$default(response, "Connection", null, 2, null), true)) {
            exchange.noNewExchangesOnConnection();
        }
        // 204 and 205 must carry no content. A positive Content-Length throws ProtocolException,
        // while 0, or -1 for a missing or unknown body, passes.
        if (code == 204 || code == 205) {
            ResponseBody2 responseBody = response.body();
            long contentLength = responseBody == null ? -1L : responseBody.contentLength();
            if (contentLength > 0) {
                throw new ProtocolException(new StringBuilder().append("HTTP ").append(code)
                        .append(" had non-zero Content-Length: ")
                        .append(response.body() != null ? response.body().contentLength() : null).toString());
            }
        }
        return response;
    }
}
