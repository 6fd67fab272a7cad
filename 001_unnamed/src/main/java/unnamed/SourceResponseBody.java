package unnamed;

public final class SourceResponseBody extends ResponseBody2 {
    public final long contentLength;
    public final String contentType;

    public final BufferedByteSource source;

    /**
     * str may be null, in which case contentType() returns null.
     */
    public SourceResponseBody(String str, long j, BufferedByteSource source) {
        Intrinsics.b(source, "source");
        this.contentType = str;
        this.contentLength = j;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public MediaTypes contentType() {
        String str = this.contentType;
        // The type string is parsed again on every call; nothing is cached.
        if (str == null) {
            return null;
        }
        return MediaTypes.Companion.parse(str);
    }

    @Override
    public BufferedByteSource source() {
        return this.source;
    }
}
