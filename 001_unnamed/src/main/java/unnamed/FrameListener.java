package unnamed;

import java.io.IOException;
import java.util.List;

public interface FrameListener {

    public static final Companion holder = Companion.INSTANCE;
    /**
     * Accepts every frame and ignores it. A null argument fails the parameter check.
     */
    public static final FrameListener DEFAULT = new Companion.NoOpListener();

    public static final class Companion {

        public static final Companion INSTANCE = new Companion();

        public static final class NoOpListener implements FrameListener {
            @Override
            public boolean onHeaders(int streamId, List<HttpHeader> responseHeaders, boolean inFinished) {
                ParamChecker.checkNotNull(responseHeaders, "responseHeaders");
                return true;
            }

            @Override
            public boolean onData(int streamId, BufferSource source, int byteCount, boolean inFinished) throws IOException {
                ParamChecker.checkNotNull(source, "source");
                // The payload must be consumed so the source moves past this frame. Without it,
                // the next read would start inside the skipped data.
                source.skip(byteCount);
                return true;
            }

            @Override
            public boolean onRequest(int streamId, List<HttpHeader> requestHeaders) {
                ParamChecker.checkNotNull(requestHeaders, "requestHeaders");
                return true;
            }

            @Override
            public void onRstStream(int streamId, StreamErrorCode errorCode) {
                ParamChecker.checkNotNull(errorCode, "errorCode");
            }
        }
    }

    boolean onData(int streamId, BufferSource source, int byteCount, boolean inFinished) throws IOException;

    boolean onHeaders(int streamId, List<HttpHeader> responseHeaders, boolean inFinished);

    boolean onRequest(int streamId, List<HttpHeader> requestHeaders);

    void onRstStream(int streamId, StreamErrorCode errorCode);
}
