package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class SourceResponseBody extends ResponseBody {
    public final long contentLength;
    public final String contentType;

    public final BufferedSource source;

    /**
     * str may be null, in which case contentType() returns null.
     */
    public SourceResponseBody(String str, long j, BufferedSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.contentType = str;
        this.contentLength = j;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public MediaType contentType() {
        String str = this.contentType;
        // The type string is parsed again on every call; nothing is cached.
        if (str == null) {
            return null;
        }
        return MediaType.Companion.parse(str);
    }

    @Override
    public BufferedSource source() {
        return this.source;
    }
}
