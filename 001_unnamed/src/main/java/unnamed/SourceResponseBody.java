/*
 * An OkHttp ResponseBody over a BufferedSource that is already open, reporting the length and
 * content type given at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class SourceResponseBody extends ResponseBody {
    /**
     * contentLength() returns this as given; nothing ties it to what the source holds.
     */
    public final long contentLength;
    public final String contentType;

    public final BufferedSource source;

    /**
     * contentType may be null, in which case contentType() returns null.
     */
    public SourceResponseBody(String contentType, long contentLength, BufferedSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public MediaType contentType() {
        String type = this.contentType;
        if (type == null) {
            return null;
        }
        // The string is parsed again on every call and not stored as a MediaType.
        return MediaType.Companion.parse(type);
    }

    @Override
    public BufferedSource source() {
        return this.source;
    }
}
