/*
 * Callback interface for HTTP/2 frames, built on okhttp and okio types, covering incoming headers,
 * data, requests and stream resets, each identified by stream id. DEFAULT is an implementation
 * that accepts every call and discards data. The nested Companion class and its INSTANCE hold that
 * no-op implementation, which is reachable through holder and DEFAULT.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

import java.io.IOException;
import java.util.List;

public interface FrameListener {

    public static final Companion holder = Companion.INSTANCE;
    public static final FrameListener DEFAULT = new Companion.NoOpListener();

    public static final class Companion {

        public static final Companion INSTANCE = new Companion();

        public static final class NoOpListener implements FrameListener {
            @Override
            public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean inFinished) {
                // Intrinsics throws on a null argument, which enforces the non-null contract of
                // each parameter.
                Intrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
                // The no-op listener returns true for headers, data and requests alike.
                return true;
            }

            @Override
            public boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException {
                Intrinsics.checkNotNullParameter(source, "source");
                // Skipping byteCount bytes consumes this frame's payload from the source, so later
                // reads start after it.
                source.skip(byteCount);
                return true;
            }

            @Override
            public boolean onRequest(int streamId, List<Header> requestHeaders) {
                Intrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
                return true;
            }

            @Override
            public void onRstStream(int streamId, ErrorCode errorCode) {
                Intrinsics.checkNotNullParameter(errorCode, "errorCode");
            }
        }
    }

    /**
     * byteCount is the number of payload bytes available from source for this frame.
     */
    boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException;

    boolean onHeaders(int streamId, List<Header> responseHeaders, boolean inFinished);

    boolean onRequest(int streamId, List<Header> requestHeaders);

    void onRstStream(int streamId, ErrorCode errorCode);
}
